/*
 * Shows a paged list of the user's orders filtered by one order state, which comes from the saved
 * state or the launch intent and also picks the title. Every resume calls onRefresh, which resets
 * to page 1 and calls loadOrders, and reaching the end of the list calls onLoadMore, which
 * advances the page. loadOrders cancels any request still running, fetches ten orders per page,
 * and either replaces or extends the shared orders list. While a load runs, isLoading blocks item
 * taps, and the empty view switches between a spinner, a retry prompt and a no-orders prompt.
 */
package com.valneria.igo.bis.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.bean.OrderBean;
import com.valneria.igo.bean.OrderContentBean;
import com.valneria.igo.bis.user.adapter.OrderAdapter;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.JwtAuth;
import com.valneria.igo.net.RequestSigner;
import com.valneria.igo.net.callback.ListObserver;
import com.valneria.igo.util.ActivityNavigator;
import com.valneria.igo.util.UserPrefs;
import com.valneria.igo.widgets.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class OrderActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, OnLoadMoreListener {

    @BindView(R.id.tv_title)
    TextView tvTitle;

    @BindView(R.id.srl_orders)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.rv_orders)
    RecyclerView recyclerView;

    /**
     * Indexed by orderStation, so the station must be 0 to 3.
     */
    String[] titles = { "我的全部订单", "待付款", "待收取", "已完成" };

    OrderAdapter adapter;
    /**
     * The same list instance is handed to the adapter, so it is cleared and filled in place rather
     * than replaced.
     */
    List<OrderBean> orders;
    View emptyView;
    View loadingView;
    ImageView emptyImage;
    TextView emptyText;
    Button emptyButton;
    /**
     * The request in flight, captured in onStart so that a newer load or onDestroy can cancel it.
     */
    io.reactivex.disposables.Disposable disposable;
    /**
     * Order state sent to the server and to the adapter; 0 is used when the intent carries none.
     */
    int orderStation = 0;

    private void showEmpty(String message) {
        emptyImage.setImageResource(R.drawable.empty_order);
        emptyText.setText(message);
        emptyButton.setText(R.string.retry);
        adapter.setEmptyView(emptyView);
        orders.clear();
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        // Pull-to-refresh is turned off here, so after a failed first load only the retry button
        // can reload.
        swipeRefreshLayout.setEnabled(false);
    }

    private void initViews() {
        tvTitle.setText(titles[orderStation]);

        new LoadingDialog(this);

        swipeRefreshLayout.setColorSchemeResources(
            android.R.color.holo_orange_light,
            android.R.color.holo_green_light,
            android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        // Refresh and load-more both start disabled, and the load callbacks enable them once a
        // page has arrived.
        swipeRefreshLayout.setEnabled(false);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        orders = new ArrayList<>();
        adapter = new OrderAdapter(this, orders, orderStation);
        adapter.getLoadMoreModule()
            .setOnLoadMoreListener(this);
        adapter.getLoadMoreModule()
            .setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((bqa, view, positon) -> {
            // Taps during a reload are ignored, because the list may be cleared or replaced when
            // the response arrives.
            if (isLoading) {
                return;
            }
            OrderDetailActivity.start(this, orders.get(positon).getOrderId());
        });
        emptyView = LayoutInflater
            .from(this)
            .inflate(R.layout.view_empty, (ViewGroup) recyclerView.getParent(), false);
        emptyView.findViewById(R.id.loading).setVisibility(View.VISIBLE);
        emptyImage = emptyView.findViewById(R.id.empty_image);
        emptyText = emptyView.findViewById(R.id.empty_text);
        emptyButton = emptyView.findViewById(R.id.btn);
        // The button either leads to ordering or retries, depending on its current text
        emptyButton.setOnClickListener(view -> {
            String buttonText = emptyButton.getText()
                .toString();
            if (TextUtils.equals(buttonText, getString(R.string.to_order))) {
                ActivityNavigator.openMainTab(this, 0);
            } else if (TextUtils.equals(buttonText, getString(R.string.retry))) {
                onRefresh();
            }
        });
        loadingView = LayoutInflater
            .from(this)
            .inflate(R.layout.view_loading_spinner, (ViewGroup) recyclerView.getParent(), false);
    }

    private void loadOrders(boolean loadMore) {
        // Cancels the previous request so a slow earlier response cannot be merged into the list
        // after a newer one.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        isLoading = true;
        // The spinner shows only while the list is empty, as on a first load or after a failure.
        adapter.setEmptyView(loadingView);
        String[] signParams = RequestSigner.buildSignParams();
        // The arguments are the market id, the three signing values, the order state, -1, the page
        // index and a page size of 10.
        JwtAuth.attachJwtToken(ApiClient.getInstance()
            .getService()
            .getOrderList(UserPrefs.getMarketId(),
                signParams[0], signParams[1], signParams[2], orderStation, -1, pageIndex, 10))
            .subscribe(new ListObserver<OrderBean>() {
                @Override
                public Class<OrderBean> getType() {
                    return OrderBean.class;
                }

                @Override
                public void onFailure(Integer code, String message) {
                    if (loadMore) {
                        // Rolls back the page advanced in onLoadMore so the next load-more asks
                        // for the same page again; for example, a failing page 2 leaves pageIndex
                        // at 1.
                        pageIndex--;
                        adapter.getLoadMoreModule()
                            .loadMoreFail();
                        swipeRefreshLayout.setEnabled(orders.size() != 0);
                    } else {
                        showEmpty(message == null ? getString(R.string.no_network) : message);
                    }
                    isLoading = false;
                }

                @Override
                public void onStart(io.reactivex.disposables.Disposable current) {
                    disposable = current;
                }

                @Override
                public void onSuccess(List<OrderBean> data) {
                    // Total item count of each order
                    for (OrderBean orderBean : data) {
                        // Sums the quantities of the order's lines; lines of 2 and 3 give 5.
                        int count = 0;
                        for (OrderContentBean orderContent : orderBean.getContent()) {
                            count += orderContent.getNumber();
                        }
                        orderBean.setNumber(count);
                    }
                    // A short page is the last one: 10 results keep load-more on so the next page
                    // can be requested, while 7 results end paging.
                    if (data.size() < 10) {
                        adapter.getLoadMoreModule()
                            .loadMoreEnd();
                    } else {
                        adapter.getLoadMoreModule()
                            .loadMoreComplete();
                        adapter.getLoadMoreModule()
                            .setEnableLoadMore(true);
                    }

                    // After any successful load the empty view becomes the no-orders prompt, whose
                    // button opens the first main tab instead of retrying.
                    emptyImage.setImageResource(R.drawable.empty_good);
                    emptyText.setText(R.string.order_empty);
                    emptyButton.setText(R.string.to_order);
                    adapter.setEmptyView(emptyView);

                    // A refresh replaces the list and a load-more appends to it.
                    if (!loadMore) {
                        orders.clear();
                    }
                    orders.addAll(data);
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                    swipeRefreshLayout.setEnabled(orders.size() != 0);
                    isLoading = false;
                }
            });
    }

    public static void start(Context context, int station) {
        Intent intent = new Intent(context, OrderActivity.class);
        intent.putExtra("param_order_station", station);
        context.startActivity(intent);
    }

    @Override
    public void onRefresh() {
        pageIndex = 1;
        // Load-more is disabled until the first page returns, so it cannot advance the page
        // mid-refresh.
        adapter.getLoadMoreModule()
            .setEnableLoadMore(false);
        loadOrders(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bis_orders);
        ButterKnife.bind(this);
        // Saved state takes precedence over the intent, so a recreated activity keeps the state it
        // showed.
        if (savedInstanceState != null && savedInstanceState.containsKey("param_order_station")) {
            orderStation = savedInstanceState.getInt("param_order_station");
        } else {
            orderStation = getIntent().getIntExtra("param_order_station", 0);
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        // Stops a pending request so its callbacks do not touch the views after destruction.
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
        }
        super.onDestroy();
    }

    @Override
    public void onLoadMore() {
        pageIndex++;
        // Disabled during load-more so a pull cannot start a refresh that would cancel it; the
        // callbacks turn it back on.
        swipeRefreshLayout.setEnabled(false);
        loadOrders(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads from page 1 on every resume, including the first one after onCreate, so orders
        // changed elsewhere are shown.
        onRefresh();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("param_order_station", orderStation);
    }
}
