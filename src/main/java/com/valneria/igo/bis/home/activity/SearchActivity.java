/*
 * Shows the saved search history newest first and starts a search either from the keyboard, the OK
 * button or a tapped history entry, each time opening ShowSearchActivity and closing itself. Typed
 * keywords are saved to DataManager before the results screen opens; tapped entries are not saved
 * again. Long-press deletes one entry and the footer's clear action deletes all, both after a
 * confirmation dialog, keeping the store, the local list and the adapter in step. The voice button
 * opens SoundSearchActivity instead.
 */
package com.valneria.igo.bis.home.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.bis.home.adapter.SearchAdapter;
import com.valneria.igo.domain.SearchEntity;
import com.valneria.igo.util.DataManager;
import com.valneria.igo.util.DialogUtils;
import com.valneria.igo.util.KeyboardUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 搜索商品
 */
public class SearchActivity extends BaseActivity {
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    SearchAdapter adapter;
    View footerView;
    DataManager historyManager;
    /**
     * The same list backs the adapter, so removals and clears on it show after
     * notifyDataSetChanged.
     */
    List<SearchEntity> history;

    @SuppressLint("ClickableViewAccessibility")
    private void initView() {
        historyManager = DataManager.getInstance();
        history = historyManager.getSearches();
        // A null result from the store is treated as empty history.
        if (history == null) history = new ArrayList<>();

        // 最新的搜索记录显示在前
        Collections.reverse(history);
        adapter = new SearchAdapter(history);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(adapter);

        View headerView = getLayoutInflater().inflate(R.layout.item_search_header, (ViewGroup) recyclerView.getParent(), false);
        adapter.addHeaderView(headerView);
        // The footer with the clear action is only added when there is history; it is removed once
        // history becomes empty.
        if (history.size() != 0) {
            footerView = getLayoutInflater().inflate(R.layout.item_search_footer, (ViewGroup) recyclerView.getParent(), false);
            footerView.findViewById(R.id.tv_clear).setOnClickListener(this::onClick);
            adapter.addFooterView(footerView);
        }

        adapter.setOnItemClickListener((adapter, view, position) -> {
            KeyboardUtils.hideKeyboard(this);
            ShowSearchActivity.open(this, history.get(position).getKeyword());
            finish();
        });

        adapter.setOnItemLongClickListener((adapter, view, position) -> {
            DialogUtils.showConfirmDialog(this, R.string.hint_delete, confirm -> {
                // Deletes from the store by the entry's id before removing it from the list, so
                // position still points at that entry.
                historyManager.deleteSearch(history.get(position).getId());
                history.remove(position);
                adapter.notifyDataSetChanged();
                // 搜索历史为空时
                if (history.size() == 0) adapter.removeFooterView(footerView);
            });
            return true;
        });

        etSearch.requestFocus();

        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = v.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    showLongToast("请输入搜索物品");
                    return true;
                }
                historyManager.saveSearch(new SearchEntity(keyword));
                ShowSearchActivity.open(this, keyword);
                finish();
            }
            return false;
        });

        // Touching the list hides the keyboard; returning false lets the list still scroll and
        // handle clicks.
        recyclerView.setOnTouchListener((v, event) -> {
            KeyboardUtils.hideKeyboard(this);
            return false;
        });
    }

    public static void start(Context context) {
        context.startActivity(new Intent(context, SearchActivity.class));
    }

    /**
     * Besides the two annotated buttons, the footer's tv_clear is wired here by hand in initView,
     * so this method handles three ids.
     */
    @OnClick({R.id.btn_voice, R.id.btn_ok})
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.tv_clear) {
            DialogUtils.showConfirmDialog(this, R.string.hint_clear_search_history, view1 -> {
                historyManager.clearSearches();
                history.clear();
                adapter.notifyDataSetChanged();
                adapter.removeFooterView(footerView);
            });
        } else if (id == R.id.btn_ok) {
            String keyword = etSearch.getText().toString().trim();
            // A blank keyword shows a toast and keeps the screen open instead of saving an empty
            // search.
            if (TextUtils.isEmpty(keyword)) {
                showLongToast("请输入搜索物品");
                return;
            }
            historyManager.saveSearch(new SearchEntity(keyword));
            ShowSearchActivity.open(this, keyword);
            finish();
        } else if(id == R.id.btn_voice){
            SoundSearchActivity.open(this);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        ButterKnife.bind(this);
        initView();
    }
}
