/*
 * Loads the user's recharge records a page at a time into a list the adapter shares. onRefresh
 * restarts at page 1 and replaces the rows, while onLoadMore advances the inherited pageIndex and
 * appends. Both go through loadRecords, which numbers each request so that only the latest reply
 * is applied.
 */
package com.valneria.igo.bis.user.activity;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.bean.WalletDetailBean;
import com.valneria.igo.bis.user.adapter.WalletAdapter;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.JwtAuth;
import com.valneria.igo.net.callback.ListObserver;
import com.valneria.igo.util.UserPrefs;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * The wallet's recharge records, a page at a time; an empty page ends the list.
 */
public class WalletDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    private SwipeRefreshLayout swipeRefreshLayout;
    private WalletAdapter adapter;
    /**
     * Shared with WalletAdapter, so it is cleared and refilled in place.
     */
    private final List<WalletDetailBean> records = new ArrayList<>();
    /**
     * If a load-more for page 3 takes generation 4 and a refresh then takes 5, the page-3 reply
     * sees 4 against 5 and is dropped, so it cannot be appended after the fresh page 1.
     */
    private int loadGeneration;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet_detail);
        ((TextView) findViewById(R.id.tv_title)).setText("充值记录");
        swipeRefreshLayout = findViewById(R.id.swipeRefreshLayout);
        swipeRefreshLayout.setOnRefreshListener(this);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new WalletAdapter(this, records);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        recyclerView.setAdapter(adapter);
        // The first load goes through onRefresh so that pageIndex is set to 1 rather than left at
        // its inherited value.
        onRefresh();
    }

    private void loadRecords(boolean loadMore) {
        isLoading = true;
        final int generation = ++loadGeneration;
        JwtAuth.attachJwtToken(ApiClient.getInstance().getService()
                .getRechargeRecords(UserPrefs.getUserId(), pageIndex))
                .subscribe(new ListObserver<WalletDetailBean>() {
                    @Override
                    public Class<WalletDetailBean> getType() {
                        return WalletDetailBean.class;
                    }

                    @Override
                    public void onStart(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(List<WalletDetailBean> data) {
                        if (generation != loadGeneration) {
                            return;
                        }
                        if (!loadMore) {
                            records.clear();
                        }
                        records.addAll(data);
                        adapter.notifyDataSetChanged();
                        // Only an empty page ends the list and stops the load-more footer; a short
                        // but non-empty page leaves further loading possible.
                        if (data.isEmpty()) {
                            adapter.getLoadMoreModule().loadMoreEnd();
                        } else {
                            adapter.getLoadMoreModule().loadMoreComplete();
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        isLoading = false;
                    }

                    @Override
                    public void onFailure(Integer code, String message) {
                        // A stale failure is ignored as well, so it cannot step back pageIndex
                        // under a newer request.
                        if (generation != loadGeneration) {
                            return;
                        }
                        if (loadMore) {
                            // Undoes onLoadMore's increment so a retry asks for the same page: a
                            // failure on page 3 leaves pageIndex at 2, and the retry raises it
                            // back to 3.
                            pageIndex--;
                            adapter.getLoadMoreModule().loadMoreFail();
                        } else {
                            // A failed refresh keeps the rows already shown and only reports the
                            // error.
                            showShortToast(message == null ? getString(R.string.no_network) : message);
                        }
                        swipeRefreshLayout.setRefreshing(false);
                        isLoading = false;
                    }
                });
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        loadRecords(false);
    }

    @Override
    public void onLoadMore() {
        // Load-more waits while any request is out, so pageIndex is never advanced twice for one
        // page; refresh has no such guard and overrides older requests by generation instead.
        if (isLoading) {
            return;
        }
        pageIndex++;
        loadRecords(true);
    }
}
