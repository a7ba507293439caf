/*
 * Shows one order's details, loaded from the server by the id passed in the "param_id" extra, and
 * offers cancel, pay, pick-up or delete actions depending on the order's station value. onResume
 * calls loadOrderDetail, whose success stores the response in orderDetail and hands off to
 * bindOrderDetail, which fills the header, footer and goods list and picks which buttons show. The
 * shared isLoading flag keeps detail requests from overlapping and blocks button taps while set;
 * the failure path and the end of bindOrderDetail both clear it. A successful cancel or delete
 * closes the screen, and so does a paid order reported back through onActivityResult.
 */
package com.valneria.igo.bis.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.bean.BaseRsp;
import com.valneria.igo.bean.OrderCommitRsp;
import com.valneria.igo.bean.OrderContentBean;
import com.valneria.igo.bean.OrderDetailRsp;
import com.valneria.igo.bis.cart.activity.OrderPayActivity;
import com.valneria.igo.bis.pick.activity.PickUpActivity;
import com.valneria.igo.bis.user.adapter.OrderDetailAdapter;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.ApiService;
import com.valneria.igo.net.JwtAuth;
import com.valneria.igo.net.RequestSigner;
import com.valneria.igo.net.RxSchedulers;
import com.valneria.igo.net.callback.ResultObserver;
import com.valneria.igo.util.DialogUtils;
import com.valneria.igo.util.NetworkUtils;
import com.valneria.igo.util.StringUtils;
import com.valneria.igo.util.ToastUtils;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class OrderDetailActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.tv_title) TextView tvTitle;
    @BindView(R.id.swipe_refresh_layout) SwipeRefreshLayout swipeRefreshLayout;
    @BindView(R.id.recycler_view) RecyclerView recyclerView;

    /**
     * The views below are found by id in the header and footer inflated in initViews, not by
     * ButterKnife, so they stay null until initViews has run.
     */
    OrderDetailAdapter orderDetailAdapter;
    LinearLayout deliveryLayout;
    TextView deliveryName, deliveryAddress, deliveryTime;
    LinearLayout pickupLayout;
    TextView pickupCabinetView;
    TextView orderIdView, orderTimeView, payTypeView, marketView;
    TextView goodsCountView, discountView, deliveryFeeView, payFeeView;
    Button cancelButton, actionButton;

    /**
     * The error and loading views are never added to the layout directly; loadOrderDetail and
     * bindOrderDetail swap them in as the adapter's empty view.
     */
    ImageView errorImage;
    TextView errorText;
    Button retryButton;
    View errorView;
    View loadingView;

    /**
     * Sent with every request on this screen; 0 means no usable order and makes initViews finish
     * the activity.
     */
    long orderId;
    /**
     * Backing list handed to the adapter, so it is cleared and refilled in place and never
     * replaced, keeping the adapter on the same reference.
     */
    List<OrderContentBean> goodsList;
    /**
     * Last successful detail response; it stays null until the first load succeeds and is read by
     * onClick and payOrder.
     */
    OrderDetailRsp orderDetail;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_detail_v3);
        ButterKnife.bind(this);
        initViews(savedInstanceState);
    }

    private void initViews(Bundle savedInstanceState) {
        orderId = getIntent().getLongExtra("param_id", 0);
        // When the activity is recreated and the intent carried a nonzero id, the id written by
        // onSaveInstanceState replaces it; a missing saved value gives 0, which closes the screen
        // just below.
        if (orderId != 0 && savedInstanceState != null) {
            orderId = savedInstanceState.getLong("param_id", 0);
        }
        if (orderId == 0) {
            ToastUtils.showToast("无效订单号", R.drawable.icon_net_exception_small);
            finish();
            return;
        }

        tvTitle.setText(R.string.order_title);

        swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_orange_light,
                android.R.color.holo_green_light, android.R.color.holo_red_light);
        // Pull-to-refresh stays off until bindOrderDetail finishes a successful load, so after a
        // failure only the error view's retry button reloads.
        swipeRefreshLayout.setEnabled(false);
        swipeRefreshLayout.setOnRefreshListener(this::loadOrderDetail);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        goodsList = new ArrayList<>();
        orderDetailAdapter = new OrderDetailAdapter(this, goodsList);
        recyclerView.setAdapter(orderDetailAdapter);

        // Inflated against the RecyclerView's parent for layout params but not attached; the
        // adapter places it above the goods rows.
        View headerView = getLayoutInflater().inflate(R.layout.layout_order_detail_header_v3, (ViewGroup)recyclerView.getParent(), false);
        deliveryLayout = headerView.findViewById(R.id.layout_delivery);
        deliveryName = headerView.findViewById(R.id.tv_receive_name);
        deliveryAddress = headerView.findViewById(R.id.tv_receive_address);
        deliveryTime = headerView.findViewById(R.id.tv_receive_time);
        orderIdView = headerView.findViewById(R.id.tv_order_id);
        orderTimeView = headerView.findViewById(R.id.tv_order_time);
        payTypeView = headerView.findViewById(R.id.tv_pay_type);
        pickupLayout = headerView.findViewById(R.id.layout_pickup);
        pickupCabinetView = headerView.findViewById(R.id.tv_pickup_cabinet);
        marketView = headerView.findViewById(R.id.tv_market_address);
        goodsCountView = headerView.findViewById(R.id.tv_count);
        orderDetailAdapter.addHeaderView(headerView);

        // The footer carries the fee totals and both action buttons, whose taps go to onClick.
        View footerView = getLayoutInflater().inflate(R.layout.layout_order_detail_footer_v3, (ViewGroup)recyclerView.getParent(), false);
        discountView = footerView.findViewById(R.id.tv_discount_fee);
        deliveryFeeView = footerView.findViewById(R.id.tv_delivery_fee);
        payFeeView = footerView.findViewById(R.id.tv_pay_fee);
        cancelButton = footerView.findViewById(R.id.btn_cancel);
        actionButton = footerView.findViewById(R.id.btn_action);
        cancelButton.setOnClickListener(this);
        actionButton.setOnClickListener(this);
        orderDetailAdapter.addFooterView(footerView);

        errorView = getLayoutInflater().inflate(R.layout.layout_error, (ViewGroup)recyclerView.getParent(), false);
        errorImage = errorView.findViewById(R.id.iv_error);
        errorText = errorView.findViewById(R.id.tv_error_text);
        retryButton = errorView.findViewById(R.id.btn_retry);
        errorImage.setImageResource(R.drawable.img_load_error);
        retryButton.setText(R.string.retry);
        // Retry runs the same load as onResume; the isLoading guard drops the tap if a load is
        // already pending.
        retryButton.setOnClickListener((View v) -> loadOrderDetail());

        loadingView = getLayoutInflater().inflate(R.layout.layout_loading, (ViewGroup)recyclerView.getParent(), false);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putLong("param_id", orderId);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 0 with RESULT_OK closes this screen, and payOrder passes 0 to
        // OrderPayActivity.startForResult. Every other result gets the default handling.
        if (requestCode != 0 || resultCode != RESULT_OK) {
            super.onActivityResult(requestCode, resultCode, data);
        } else {
            finish();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, including the return from OrderPayActivity or PickUpActivity,
        // so the station and buttons reflect the server's current state.
        loadOrderDetail();
    }

    @Override
    public void onClick(View v) {
        // While a detail load is pending, taps are refused with a toast rather than acting on an
        // orderDetail that is about to change.
        if (isLoading) {
            showLongToast(R.string.can_not_click);
            return;
        }

        if (isFastClick()) {
            return;
        }

        switch (v.getId()) {
            case R.id.btn_cancel:
                DialogUtils.showConfirmDialog(this, R.string.order_detail_cancel_confirm, (View view) -> cancelOrDeleteOrder(0));
                break;
            case R.id.btn_action:
                // The action is chosen from the same station value bindOrderDetail used for the
                // button label: 1 pays, 2 opens the pick-up screen with the order type, 3 asks
                // before deleting; other stations hide the button.
                int orderStation = orderDetail.getOrderStation();
                if (orderStation == 1) {
                    payOrder();
                } else if (orderStation == 2) {
                    PickUpActivity.start(this, orderDetail.getOrderType());
                } else if (orderStation == 3) {
                    DialogUtils.showConfirmDialog(this, R.string.order_detail_delete_confirm, (View view) -> cancelOrDeleteOrder(1));
                }
                break;
        }
    }

    // operation 0 cancels the order, any other value deletes it
    private void cancelOrDeleteOrder(int operation) {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showResToast(R.string.network_error, R.drawable.icon_net_exception_small);
            return;
        }

        // The three signing values go into each request in the same order here, in payOrder and in
        // loadOrderDetail.
        String[] tokens = RequestSigner.getSignParams();
        ApiService apiService = ApiClient.getInstance().getApiService();
        // Cancel and delete share the signing arguments and the observer below, so only the
        // endpoint differs between them.
        Observable<BaseRsp> e = operation == 0
                ? apiService.cancelOrder(orderId, tokens[0], tokens[1], tokens[2])
                : apiService.deleteOrder(orderId, tokens[0], tokens[1], tokens[2]);

        showLoading();
        e.compose(RxSchedulers.applySchedulers()).subscribe(new ResultObserver<BaseRsp>() {
            @Override
            public void onFailure(Integer errno, String message) {
                dismissLoading();
                // Falls back to the generic network message when the server sends no text.
                ToastUtils.showToast(TextUtils.isEmpty(message) ? getString(R.string.network_error) : message,
                        R.drawable.icon_net_exception_small);
            }

            @Override
            public void onSuccess(BaseRsp response) {
                dismissLoading();
                ToastUtils.showSuccessToast(response.getMessage(), R.drawable.icon_success);
                // After a cancel or delete the screen closes instead of reloading the order.
                finish();
            }
        });
    }

    private void payOrder() {
        if (!NetworkUtils.isNetworkAvailable()) {
            ToastUtils.showResToast(R.string.network_error, R.drawable.icon_net_exception_small);
            return;
        }

        String[] tokens = RequestSigner.getSignParams();
        showLoading();
        // The recommit request also carries the device IP from NetworkUtils.getIpAddress(true)
        // alongside the order id.
        ApiClient.getInstance().getApiService().recommitOrder(tokens[0], tokens[1], tokens[2], NetworkUtils.getIpAddress(true), orderId)
                .compose(RxSchedulers.applySchedulers()).subscribe(new ResultObserver<OrderCommitRsp>() {
            @Override
            public void onFailure(Integer errno, String message) {
                dismissLoading();
                ToastUtils.showToast(TextUtils.isEmpty(message) ? getString(R.string.network_error) : message,
                        R.drawable.icon_net_exception_small);
            }

            @Override
            public void onSuccess(OrderCommitRsp response) {
                dismissLoading();
                // The recommit response is filled with this order's id and pay fee before it goes
                // to the pay screen with request code 0, the code onActivityResult checks.
                response.setOrderId(orderId);
                response.setPayFee(orderDetail.getPayFee());
                OrderPayActivity.startForResult(OrderDetailActivity.this, response, 0);
            }
        });
    }

    /**
     * Entry point for other screens; the id travels in the "param_id" extra that initViews reads,
     * and an id of 0 makes the screen close at once.
     */
    public static void start(Context context, long id) {
        Intent starter = new Intent(context, OrderDetailActivity.class);
        starter.putExtra("param_id", id);
        context.startActivity(starter);
    }

    private void loadOrderDetail() {
        // Drops a second request from onResume, the retry button or pull-to-refresh while one is
        // still pending.
        if (isLoading) {
            return;
        }
        isLoading = true;
        orderDetailAdapter.setEmptyView(loadingView);

        String[] tokens = RequestSigner.getSignParams();
        Observable<OrderDetailRsp> e = ApiClient.getInstance().getApiService()
                .getOrderDetail(orderId, tokens[0], tokens[1], tokens[2]);
        // JwtAuth.attachJwtToken wraps the request before subscribing, and onStart registers the
        // disposable with the base activity.
        JwtAuth.attachJwtToken(e).subscribe(new ResultObserver<OrderDetailRsp>() {
            @Override
            public void onStart(Disposable d) {
                addDisposable(d);
            }

            @Override
            public void onFailure(Integer errno, String message) {
                errorText.setText(TextUtils.isEmpty(message) ? getString(R.string.network_error) : message);
                orderDetailAdapter.setEmptyView(errorView);

                // A failure clears earlier goods so the error view replaces old rows, and
                // pull-to-refresh is switched off again.
                goodsList.clear();
                orderDetailAdapter.notifyDataSetChanged();
                isLoading = false;
                swipeRefreshLayout.setRefreshing(false);
                swipeRefreshLayout.setEnabled(false);
            }

            @Override
            public void onSuccess(OrderDetailRsp response) {
                orderDetail = response;
                bindOrderDetail();
            }
        });
    }

    private void bindOrderDetail() {
        // This local list shadows the field; this.goodsList below is the adapter's list.
        List<OrderContentBean> goodsList = orderDetail.getContentList();
        // The size only detects an empty order; count is then reused for the total quantity.
        int count = goodsList.size();
        // An order with no goods is shown as an error rather than a blank list, and the header,
        // footer and buttons keep their previous contents.
        if (count == 0) {
            this.goodsList.clear();

            orderDetailAdapter.notifyDataSetChanged();
            errorText.setText("订单状态错误：无商品");
            orderDetailAdapter.setEmptyView(errorView);
            isLoading = false;
            swipeRefreshLayout.setRefreshing(false);
            swipeRefreshLayout.setEnabled(false);
            return;
        }

        // The goods count text uses the summed quantities, not the number of lines: lines with 2
        // and 3 items give 5.
        count = 0;
        for(OrderContentBean goods : goodsList) {
            count += goods.getNumber();
        }

        int orderStation = orderDetail.getOrderStation();
        int orderType = orderDetail.getOrderType();

        // Any nonzero order type uses the delivery layout with receiver details and a delivery
        // fee; type 0 uses the pick-up layout and hides the fee.
        if(orderType != 0) {
            tvTitle.setText("订单详情(配送)");
            // A null or empty phone becomes "" so the format below does not print "null" for it.
            String phone = TextUtils.isEmpty(orderDetail.getDeliveryPhone()) ? "" : orderDetail.getDeliveryPhone();
            // Mask the middle four digits of the phone number
            phone = phone.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2");
            // With the mask above, "12345678901" becomes "123****8901"; text without eleven
            // consecutive digits passes through unchanged.
            deliveryName.setText(String.format("%s(%s)", orderDetail.getDeliveryName(), phone));
            deliveryAddress.setText(orderDetail.getDeliveryAddress());
            deliveryTime.setText(orderDetail.getDeliveryTime());

            deliveryLayout.setVisibility(View.VISIBLE);
            pickupLayout.setVisibility(View.GONE);
            deliveryFeeView.setText(String.format("配送费 ¥%s", StringUtils.formatPrice(orderDetail.getDeliveryFee())));
            deliveryFeeView.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText("订单详情(自提)");
            deliveryLayout.setVisibility(View.GONE);
            String cabinet = orderDetail.getTakeCabinet();
            // With no cabinet given, the label comes from the station value instead; otherwise one
            // trailing "、" separator is cut, so "A1、B2、" becomes "A1、B2".
            if(TextUtils.isEmpty(cabinet)) {
                if (orderStation == 1) {
                    cabinet = "待支付";
                } else if(orderStation == 2) {
                    cabinet = "待取货";
                } else if(orderStation == 3) {
                    cabinet = "已取货";
                } else {
                    cabinet = "——";
                }
            } else if(cabinet.endsWith("、")) {
                int len = cabinet.length();
                cabinet = cabinet.substring(0, len - 1);
            }
            pickupCabinetView.setText(cabinet);
            pickupLayout.setVisibility(View.VISIBLE);
            deliveryFeeView.setVisibility(View.GONE);
        }

        orderIdView.setText(String.valueOf(orderDetail.getOrderId()));
        orderTimeView.setText(orderDetail.getOrderTime());
        // A missing pay type shows a dash placeholder instead of an empty field.
        payTypeView.setText(TextUtils.isEmpty(orderDetail.getPayType()) ? "——" : orderDetail.getPayType());
        marketView.setText(orderDetail.getMarket());
        goodsCountView.setText(getString(R.string.order_detail_goods_count, count));

        discountView.setText(String.format("商品优惠 ¥%s", StringUtils.formatPrice(orderDetail.getDiscount())));
        payFeeView.setText(getString(R.string.order_detail_pay_fee, StringUtils.formatPrice(orderDetail.getPayFee())));

        // Station 1 shows both buttons, 2 and 3 show only the action button, and any other value
        // hides both; these labels must stay in step with the actions in onClick.
        actionButton.setVisibility(View.VISIBLE);
        if(orderStation == 1) {
            cancelButton.setText("取消订单");
            actionButton.setText("立即支付");
            cancelButton.setVisibility(View.VISIBLE);
        } else if(orderStation == 2) {
            // Only the label differs by order type here; in both cases onClick opens
            // PickUpActivity with the type.
            if (orderDetail.getOrderType() != 0) {
                actionButton.setText("查看发货");
                cancelButton.setVisibility(View.GONE);
            } else {
                actionButton.setText("前往取货");
                cancelButton.setVisibility(View.GONE);
            }
        } else if(orderStation == 3) {
            actionButton.setText("删除订单");
            cancelButton.setVisibility(View.GONE);
        } else {
            actionButton.setVisibility(View.GONE);
            cancelButton.setVisibility(View.GONE);
        }

        // The adapter's list is refilled only after every header and footer field is set, and then
        // refresh is enabled.
        this.goodsList.clear();
        this.goodsList.addAll(goodsList);
        // The adapter receives the order type and done flag before the redraw, so the rows render
        // for this order.
        orderDetailAdapter.setStatus(orderDetail.getOrderType(), orderDetail.getOrderDone());
        orderDetailAdapter.notifyDataSetChanged();
        isLoading = false;
        swipeRefreshLayout.setRefreshing(false);
        swipeRefreshLayout.setEnabled(true);
    }
}
