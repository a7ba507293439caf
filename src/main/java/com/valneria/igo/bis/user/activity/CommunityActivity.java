/*
 * Shows the communities returned for the user's current market and lets the user pick one. The
 * chosen name goes back to the caller as the "param_request_address" extra with RESULT_OK, and the
 * activity then finishes. onCreate binds the views, builds both lists in initViews and then starts
 * loadCommunities. The communities list is the only data that filterSearchResults scans to fill
 * searchResults. Focus on the search box decides which of the two RecyclerViews is visible, and
 * the search bar stays hidden until a load returns at least one entry.
 */
package com.valneria.igo.bis.user.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.bean.CommunityBean;
import com.valneria.igo.bis.user.adapter.CommunityAdapter;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.RxSchedulers;
import com.valneria.igo.net.callback.ListObserver;
import com.valneria.igo.util.KeyboardUtils;
import com.valneria.igo.util.UserPrefs;
import com.valneria.igo.widgets.DividerDecoration;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区页
 */
public class CommunityActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.ll_search)
    LinearLayout llSearch;

    @BindView(R.id.et_search)
    EditText etSearch;

    @BindView(R.id.iv_clear)
    ImageView ivClear;

    @BindView(R.id.tv_cancel)
    TextView tvCancel;

    @BindView(R.id.rv_data)
    RecyclerView rvData;

    @BindView(R.id.rv_search)
    RecyclerView rvSearch;

    /**
     * Serves as both the "nothing found" view and the failure view; each load callback rewrites
     * its icon and text before setting it as the empty view.
     */
    View errorView;
    ImageView errorIcon;
    TextView errorText;
    /**
     * Set as the adapter's empty view while a request is pending, and replaced by errorView once
     * the request ends.
     */
    View loadingView;

    /**
     * The same list instance is handed to communityAdapter, so it is changed in place and then
     * notified rather than reassigned.
     */
    List<CommunityBean> communities;
    CommunityAdapter communityAdapter;

    /**
     * Also shared by reference with searchAdapter; it holds only the subset of communities that
     * matches the current query.
     */
    List<CommunityBean> searchResults;
    CommunityAdapter searchAdapter;

    /**
     * Reads every bound view, so it must run after ButterKnife.bind; the text watcher is added
     * after setText(null), so that initial reset does not trigger a filter pass.
     */
    private void initViews() {
        tvTitle.setText("附近小区");
        rvData.setHasFixedSize(true);
        rvData.setLayoutManager(new LinearLayoutManager(this));
        rvData.addItemDecoration(new DividerDecoration(this, true));
        communities = new ArrayList<>();
        communityAdapter = new CommunityAdapter(communities);
        // The position indexes communities directly because the adapter was built over that same
        // list; the keyboard is hidden before finish so it does not stay open over the caller.
        communityAdapter.setOnItemClickListener((adapter, view, position) -> {
            KeyboardUtils.hideKeyboard(this);
            Intent data = new Intent();
            data.putExtra("param_request_address", communities.get(position).getName());
            setResult(Activity.RESULT_OK, data);
            finish();
        });
        rvData.setAdapter(communityAdapter);
        // Inflated with the list's parent only for layout params and not attached (false), because
        // the adapter shows it as its empty view.
        errorView = LayoutInflater.from(this).inflate(R.layout.layout_error, (ViewGroup) rvData.getParent(), false);
        errorView.findViewById(R.id.rl_container).setVisibility(View.VISIBLE);
        errorIcon = errorView.findViewById(R.id.iv_icon);
        errorText = errorView.findViewById(R.id.tv_text);
        Button button = errorView.findViewById(R.id.btn_button);
        button.setText(R.string.refresh);
        // Retrying runs a full load again, which hides the search bar and shows loadingView until
        // the response arrives.
        button.setOnClickListener(view -> loadCommunities());
        loadingView = LayoutInflater.from(this).inflate(R.layout.layout_loading, (ViewGroup) rvData.getParent(), false);
        rvSearch.setHasFixedSize(true);
        rvSearch.setLayoutManager(new LinearLayoutManager(this));
        rvSearch.addItemDecoration(new DividerDecoration(this, true));
        searchResults = new ArrayList<>();
        searchAdapter = new CommunityAdapter(searchResults);
        searchAdapter.setOnItemClickListener((adapter, view, position) -> {
            KeyboardUtils.hideKeyboard(this);
            Intent data = new Intent();
            data.putExtra("param_request_address", searchResults.get(position).getName());
            setResult(Activity.RESULT_OK, data);
            finish();
        });
        rvSearch.setAdapter(searchAdapter);
        // In the search empty view only the icon is shown; INVISIBLE on the text and button keeps
        // their space in the layout. Tapping it behaves exactly like tapping cancel.
        View emptyView = LayoutInflater.from(this).inflate(R.layout.layout_error, (ViewGroup) rvSearch.getParent(), false);
        emptyView.setOnClickListener(view -> onViewClicked(tvCancel));
        emptyView.findViewById(R.id.rl_container).setVisibility(View.VISIBLE);
        emptyView.findViewById(R.id.tv_text).setVisibility(View.INVISIBLE);
        emptyView.findViewById(R.id.btn_button).setVisibility(View.INVISIBLE);
        ((ImageView) emptyView.findViewById(R.id.iv_icon)).setImageResource(R.drawable.empty);
        searchAdapter.setEmptyView(emptyView);
        rvSearch.setVisibility(View.GONE);
        etSearch.setText(null);
        ivClear.setVisibility(View.GONE);
        tvCancel.setVisibility(View.GONE);
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every edit, including the setText(null) calls from clear and cancel, so
                // the results always follow the current text.
                filterSearchResults();
            }
        });
        // Gaining focus shows the search list in place of the full list, and losing focus swaps
        // them back. Cancel clears the text before it clears focus, so the search list is empty
        // the next time it appears.
        etSearch.setOnFocusChangeListener((view, hasFocus) -> {
            if (hasFocus) {
                tvCancel.setVisibility(View.VISIBLE);
                rvSearch.setVisibility(View.VISIBLE);
                rvData.setVisibility(View.GONE);
            } else {
                tvCancel.setVisibility(View.GONE);
                rvData.setVisibility(View.VISIBLE);
                rvSearch.setVisibility(View.GONE);
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_community);
        ButterKnife.bind(this);
        initViews();
        loadCommunities();
    }

    @OnClick({R.id.iv_clear, R.id.tv_cancel})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clear:
                etSearch.setText(null);
                break;
            case R.id.tv_cancel:
                KeyboardUtils.hideKeyboard(this);
                etSearch.setText(null);
                etSearch.clearFocus();
                break;
        }
    }

    /**
     * Hides the search bar first so nobody can search a list that is being replaced; it stays
     * hidden on failure or on an empty result.
     */
    private void loadCommunities() {
        llSearch.setVisibility(View.GONE);
        communityAdapter.setEmptyView(loadingView);
        ApiClient.getInstance().getService().getCommunities(UserPrefs.getMarketId()).compose(RxSchedulers.ioToMain()).subscribe(new ListObserver<CommunityBean>() {
            @Override
            public void onStart(io.reactivex.disposables.Disposable disposable) {
                // Hands the subscription to addDisposable rather than keeping it in this observer.
                addDisposable(disposable);
            }

            @Override
            public void onSuccess(List<CommunityBean> communityBeans) {
                communities.clear();
                communities.addAll(communityBeans);
                communityAdapter.notifyDataSetChanged();
                // Resets the shared view to its "empty" look so that a message from an earlier
                // failure does not remain when the result is simply empty.
                errorIcon.setImageResource(R.drawable.empty);
                errorText.setText(R.string.empty);
                communityAdapter.setEmptyView(errorView);
                // An empty result keeps the search bar hidden and leaves errorView, with its
                // refresh button, as the only content.
                if (communities.size() != 0) {
                    llSearch.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(Integer code, String msg) {
                errorIcon.setImageResource(R.drawable.net_error);
                // A blank server message falls back to the net_error string.
                errorText.setText(TextUtils.isEmpty(msg) ? getString(R.string.net_error) : msg);
                communityAdapter.setEmptyView(errorView);
                // Clears any earlier data so that the error view appears even after a load that
                // had succeeded.
                communities.clear();
                communityAdapter.notifyDataSetChanged();
            }

            @Override
            public Class<CommunityBean> getType() {
                return CommunityBean.class;
            }
        });
    }

    /**
     * Visibility of the clear button uses the untrimmed text, so input such as "  " shows the
     * button but matches nothing once trimmed.
     */
    private void filterSearchResults() {
        String searchText = etSearch.getText().toString();
        ivClear.setVisibility(TextUtils.isEmpty(searchText) ? View.GONE : View.VISIBLE);
        searchText = searchText.trim();
        searchResults.clear();
        if (!TextUtils.isEmpty(searchText)) {
            for (CommunityBean bean : communities) {
                // Plain case-sensitive substring test on address or name; for example, "Park"
                // matches the name "Oak Park" but not "oak park".
                if (bean.getAddress().contains(searchText) || bean.getName().contains(searchText)) {
                    searchResults.add(bean);
                }
            }
        }
        searchAdapter.notifyDataSetChanged();
    }
}
