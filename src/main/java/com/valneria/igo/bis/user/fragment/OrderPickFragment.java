/*
 * Shows a paged, pull-to-refresh list of orders of one type through OrderAdapter and reports the
 * loaded count to the hosting OrderPickActivity as a badge. onRefresh resets the page to 1 and
 * onLoadMore advances it, and both go through loadOrders, which cancels any earlier request. The
 * inherited initialized flag is true while a request runs and blocks item taps. The empty view
 * serves two states: an error with a reload button, and no orders with a button that opens the
 * main screen.
 */
package com.valneria.igo.bis.user.fragment;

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

import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.valneria.igo.R;
import com.valneria.igo.base.LoadingFragment;
import com.valneria.igo.bean.OrderBean;
import com.valneria.igo.bean.OrderContentBean;
import com.valneria.igo.bis.user.activity.OrderDetailActivity;
import com.valneria.igo.bis.user.activity.OrderPickActivity;
import com.valneria.igo.bis.user.adapter.OrderAdapter;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.JwtAuth;
import com.valneria.igo.net.RequestSigner;
import com.valneria.igo.net.callback.ListObserver;
import com.valneria.igo.util.ActivityNavigator;
import com.valneria.igo.util.UserPrefs;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class OrderPickFragment extends LoadingFragment implements SwipeRefreshLayout.OnRefreshListener,
        OnLoadMoreListener {
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private List<OrderBean> orders;
    private OrderAdapter adapter;
    private View emptyView;
    private ImageView emptyImage;
    private TextView emptyText;
    private Button actionButton;
    private View loadingView;
    private Disposable requestCall;
    /**
     * Read from saved state or arguments in onInit; it is sent with each request, and 0 updates
     * the pick badge while any other value updates the delivery badge.
     */
    private int type = 0;

    /**
     * Failure path for a first-page load: shows the reload variant of the empty view, drops all
     * loaded orders, stops and disables pull-to-refresh and sets the badge to 0. The host activity
     * must be an OrderPickActivity, or the cast throws.
     */
    private void showEmptyView(String msg) {
        emptyImage.setImageResource(R.drawable.no_service);
        emptyText.setText(msg);
        actionButton.setText(R.string.common_reload);
        adapter.setEmptyView(emptyView);
        orders.clear();
        adapter.notifyDataSetChanged();
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(false);
        OrderPickActivity activity1 = (OrderPickActivity) activity;
        if (type == 0) {
            activity1.setPickBadgeCount(0);
        } else {
            activity1.setDeliveryBadgeCount(0);
        }
    }

    /**
     * The type travels in the arguments under param_type, the same key that onInit and
     * onSaveInstanceState use.
     */
    public static OrderPickFragment newInstance(int type) {
        OrderPickFragment fragment = new OrderPickFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("param_type", type);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onDestroyView() {
        // Cancels a pending request so its callbacks do not touch views that are being destroyed.
        if (requestCall != null && !requestCall.isDisposed()) {
            requestCall.dispose();
        }
        super.onDestroyView();
    }

    private void loadOrders(boolean isMore) {
        // Only the latest request may deliver results, so one still running is cancelled first.
        if (requestCall != null && !requestCall.isDisposed()) {
            requestCall.dispose();
        }
        initialized = true;
        // The loading view shows only while the list is empty; it is replaced by emptyView when
        // the request succeeds or a first-page load fails.
        adapter.setEmptyView(loadingView);
        String[] signHeaders = RequestSigner.buildSignParams();
        // statusMode is the page number sent with the request, and the last argument 10 matches
        // the threshold in onSuccess that decides whether more pages exist.
        JwtAuth.attachJwtToken(ApiClient.getInstance().getService().getOrderList(
                UserPrefs.getMarketId(),
                signHeaders[0],
                signHeaders[1],
                signHeaders[2],
                2,
                type,
                statusMode,
                10
        )).subscribe(new ListObserver<OrderBean>() {
            @Override
            public Class<OrderBean> getType() {
                return OrderBean.class;
            }

            @Override
            public void onFailure(Integer code, String msg) {
                // A failed load-more rolls statusMode back so the retry asks for the same page,
                // e.g. 3 goes back to 2 and the next onLoadMore makes it 3 again.
                if (isMore) {
                    --statusMode;
                    adapter.getLoadMoreModule().loadMoreFail();
                    swipeRefreshLayout.setEnabled(orders.size() != 0);
                } else {
                    showEmptyView(msg == null ? getString(R.string.common_network_error) : msg);
                }
                initialized = false;
            }

            @Override
            public void onStart(Disposable disposable) {
                requestCall = disposable;
            }

            @Override
            public void onSuccess(List<OrderBean> list) {
                // Each order shows the total quantity of its items
                for (OrderBean order : list) {
                    // e.g. items with quantities 2 and 3 give 5; an order with no content gets 0.
                    int num = 0;
                    if (order.getContent() != null) {
                        for (OrderContentBean temp : order.getContent()) {
                            num += temp.getNumber();
                        }
                    }
                    order.setNumber(num);
                }
                // A page shorter than 10 ends paging; a full page keeps load-more on, and this is
                // where it first gets enabled.
                if (list.size() < 10) {
                    adapter.getLoadMoreModule().loadMoreEnd();
                } else {
                    adapter.getLoadMoreModule().loadMoreComplete();
                    adapter.getLoadMoreModule().setEnableLoadMore(true);
                }
                // After any success the empty view switches to the no-orders variant, so an empty
                // result shows that instead of the error.
                emptyImage.setImageResource(R.drawable.order_empty);
                emptyText.setText(R.string.order_empty);
                actionButton.setText(R.string.to_order);
                adapter.setEmptyView(emptyView);
                // A refresh replaces the list; a load-more appends to it.
                if (!isMore) {
                    orders.clear();
                }
                orders.addAll(list);
                adapter.notifyDataSetChanged();
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(orders.size() == 0 ? false : true);
                OrderPickActivity activity1 = (OrderPickActivity) activity;
                // The badge shows how many orders are loaded so far.
                if (type == 0) {
                    activity1.setPickBadgeCount(orders.size());
                } else {
                    activity1.setDeliveryBadgeCount(orders.size());
                }
                initialized = false;
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_order_list;
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        // Saved state wins over the arguments, so a recreated fragment keeps its type.
        if (savedInstanceState != null && savedInstanceState.containsKey("param_type")) {
            type = savedInstanceState.getInt("param_type");
        } else if (getArguments() != null) {
            type = getArguments().getInt("param_type");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("param_type", type);
    }

    @Override
    public void initView() {
        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_green_light,
                android.R.color.holo_red_light);
        swipeRefreshLayout.setOnRefreshListener(this);
        swipeRefreshLayout.setEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        orders = new ArrayList<>();
        // Order type 2 makes OrderAdapter use main_btn_color for store names.
        adapter = new OrderAdapter(activity, orders, 2);
        adapter.getLoadMoreModule().setOnLoadMoreListener(this);
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener((quickAdapter, v, position) -> {
            // Taps are ignored while a request runs, because the orders list may be cleared or
            // replaced when it returns.
            if (initialized) {
                return;
            }
            OrderDetailActivity.start(activity, orders.get(position).getOrderId());
        });
        emptyView = LayoutInflater.from(activity).inflate(R.layout.view_empty, (ViewGroup) recyclerView.getParent(), false);
        emptyView.findViewById(R.id.padding).setVisibility(View.VISIBLE);
        emptyImage = emptyView.findViewById(R.id.iv_image);
        emptyText = emptyView.findViewById(R.id.tv_text);
        actionButton = emptyView.findViewById(R.id.btn_action);
        // The action is chosen by the button's current label, which showEmptyView and onSuccess
        // set: the order label opens main tab 0 and the reload label refreshes.
        actionButton.setOnClickListener(view -> {
            String actionText = actionButton.getText().toString();
            if (TextUtils.equals(actionText, getString(R.string.to_order))) {
                ActivityNavigator.openMainTab(activity, 0);
            } else if (TextUtils.equals(actionText, getString(R.string.common_reload))) {
                onRefresh();
            }
        });
        loadingView = LayoutInflater.from(activity).inflate(R.layout.view_loading, (ViewGroup) recyclerView.getParent(), false);
    }

    @Override
    public void loadData() {
        onRefresh();
    }

    @Override
    public void onRefresh() {
        statusMode = 1;
        // Load-more is turned off during a refresh so it cannot advance statusMode while page 1 is
        // loading.
        adapter.getLoadMoreModule().setEnableLoadMore(false);
        loadOrders(false);
    }

    @Override
    public void onLoadMore() {
        statusMode += 1;
        // Pull-to-refresh is turned off during a load-more. The load turns it back on, and only
        // when orders exist.
        swipeRefreshLayout.setEnabled(false);
        loadOrders(true);
    }
}
