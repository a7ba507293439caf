/*
 * Shows the confirmation screen for an order the server has already created. It lets the user
 * choose in-store pickup (takeType 0) or home delivery (takeType 2), then an address, a delivery
 * slot, remarks and a coupon, and submits the order. initViews reads the order from the Intent or
 * saved state, wires the header and footer views, then calls initDeliveryTime and updateTakeType.
 * updateTakeType refreshes the goods list and, through updatePriceSummary, the payable amount.
 * Clicks go through onClick, and child screens report back through onActivityResult. commitOrder
 * sends the request with payFee; on success it removes the ordered items from the local cart and
 * opens the payment screen.
 */
package com.valneria.igo.bis.cart.activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import androidx.core.view.ViewCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.bean.AddressBean;
import com.valneria.igo.bean.CouponBean;
import com.valneria.igo.bean.DeliveryTimeBean;
import com.valneria.igo.bean.GoodsBean;
import com.valneria.igo.bean.OrderAddInfo;
import com.valneria.igo.bean.OrderAddRsp;
import com.valneria.igo.bean.OrderCommitReq;
import com.valneria.igo.bean.OrderCommitRsp;
import com.valneria.igo.bean.OrderContentBean;
import com.valneria.igo.bean.OrderPromptRsp;
import com.valneria.igo.bis.cart.adapter.OrderCommitGoodsAdapter;
import com.valneria.igo.bis.user.activity.AddressActivity;
import com.valneria.igo.event.PayFlag;
import com.valneria.igo.event.WxPayReqBase;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.RequestSigner;
import com.valneria.igo.net.RxSchedulers;
import com.valneria.igo.net.callback.ResultObserver;
import com.valneria.igo.util.CartHelper;
import com.valneria.igo.util.DataManager;
import com.valneria.igo.util.DialogUtils;
import com.valneria.igo.util.NetworkUtils;
import com.valneria.igo.util.SpanUtils;
import com.valneria.igo.util.StringUtils;
import com.valneria.igo.util.ToastUtils;
import com.valneria.igo.widgets.AlertDialogBuilder;
import com.valneria.igo.widgets.wheelview.WheelAdapter;
import com.valneria.igo.widgets.wheelview.WheelView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 提交订单页
 */

@SuppressLint("SetTextI18n")
public class OrderCommitActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.ll_bottom)
    LinearLayout llBottom;
    @BindView(R.id.tv_pay_fee)
    TextView tvPayFee;

    /**
     * 0 means in-store pickup and 2 means home delivery. It is flipped between these two values
     * only after the server returns order info for the new type.
     */
    private int takeType;
    /**
     * Order created before this screen. It supplies the goods lists, fees, bag and remarks flags,
     * and whether the take type may be switched. It is replaced only on restore.
     */
    private OrderAddRsp orderAddRsp;
    /**
     * Per-take-type info holding coupons, delivery slots and the prompt message. It is replaced
     * whenever the take type switches.
     */
    private OrderAddInfo orderAddInfo;

    private List<GoodsBean> goodsList;
    private OrderCommitGoodsAdapter goodsAdapter;

    ImageView takeTypeIcon;
    TextView takeTypeTitle;
    TextView takeTypeAction;
    View addressDivider;
    LinearLayout addressLayout;
    TextView addressText;
    /**
     * Days with their time slots. The picker dialog reads them, and initDeliveryTime preselects
     * from them.
     */
    private ArrayList<DeliveryTimeBean> deliveryTimes;
    TextView deliveryTimeText;
    TextView goodsFeeText;
    TextView discountText;
    LinearLayout deliveryFeeLayout;
    TextView deliveryFeeText;
    ConstraintLayout remarksLayout;
    TextView remarksText;
    TextView couponText;
    TextView couponHint;
    ImageView couponArrow;
    TextView tipText;
    private ImageView promptIcon;
    /**
     * Built lazily and reused. initDeliveryTime sets it to null so the next open rebuilds it from
     * a new slot list.
     */
    private Dialog deliveryDialog;

    private AddressBean selectedAddress;
    /**
     * Stored as "day,hour" for the request. It stays empty when no slot could be chosen.
     */
    private String deliveryTime;
    private CouponBean selectedCoupon;
    /**
     * Formatted total from updatePriceSummary. commitOrder parses it back to a double for both the
     * request and the payment response.
     */
    String payFee;
    /**
     * Goods fee minus discount, before the coupon. checkMinFee compares it against the minimum
     * order amount, so it must be set by updatePriceSummary before any check.
     */
    double discountedGoodsFee;
    private AlertDialogBuilder bagDialog;

    public static void start(Context context, OrderAddRsp orderAddRsp, OrderAddInfo orderAddInfo) {
        Intent starter = new Intent(context, OrderCommitActivity.class);
        starter.putExtra("param_order", orderAddRsp);
        starter.putExtra("param_order_info", orderAddInfo);
        context.startActivity(starter);
    }

    /**
     * Only the commit button is bound here. The header rows reach this same method through
     * this::onClick listeners set in initViews.
     */
    @OnClick({R.id.tv_order_commit})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_order_commit:
                // Delivery orders must pass the minimum-fee check and have both an address and a
                // slot before the bag question is shown. Pickup orders skip all three checks.
                if (takeType != 0) {
                    if (checkMinFee()) return;
                    if (selectedAddress == null) {
                        showLongToast("请选择配送地址");
                        return;
                    }
                    if (TextUtils.isEmpty(deliveryTime)) {
                        showLongToast("请选择配送时间");
                        return;
                    }
                }
                showBagDialog();
                break;
            case R.id.ll_take_type:
                // The minimum fee is checked only when switching from pickup to delivery, so the
                // user can always switch back to pickup.
                if (takeType == 0 && checkMinFee()) return;
                // Requests order info for the opposite take type and applies the switch only when
                // a non-null result arrives, so a failed load leaves the screen unchanged.
                CartHelper.loadOrderInfo(this, orderAddRsp.getOrderId(),
                        takeType == 0 ? 2 : 0, null, result -> {
                            if (result == null) return;
                            orderAddInfo = result;
                            takeType = takeType == 0 ? 2 : 0;
                            // The old coupon belongs to the previous info's coupon list, so it is
                            // dropped. The summary then shows the coupon count of the new info.
                            selectedCoupon = null;
                            if (takeType == 2) initDeliveryTime();
                            updateTakeType();
                        });
                break;
            case R.id.ll_address_1:
                if (checkMinFee()) return;
                // The third argument is the same number as the address case in onActivityResult.
                AddressActivity.start(this, selectedAddress, 1);
                break;
            case R.id.ll_time:
                if (checkMinFee()) return;
                showDeliveryTimePicker();
                break;
            case R.id.ll_remarks:
                RemarksActivity.start(this, remarksText.getText().toString(),2);
                break;
            case R.id.ll_coupon:
                // With no coupons the tap does nothing, which matches the arrow being hidden in
                // updatePriceSummary.
                ArrayList<CouponBean> couponBeans = orderAddInfo.getCoupons();
                if (couponBeans == null || couponBeans.size() == 0) return;
                if (takeType != 0 && checkMinFee()) return;
                ValidCouponActivity.start(this, couponBeans, selectedCoupon, 0);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Cancelled results fall through to the superclass and leave the current selections
        // untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 0: // 优惠券
                    // A missing extra clears the coupon rather than keeping the old one, and the
                    // total is then recomputed.
                    selectedCoupon = data == null || !data.hasExtra("param_order_coupon")
                            ? null : (CouponBean) data.getParcelableExtra("param_order_coupon");
                    updatePriceSummary();
                    break;
                case 1: // 收货地址
                    selectedAddress = data == null || !data.hasExtra("param_order_address")
                            ? null : (AddressBean) data.getParcelableExtra("param_order_address");
                    if (selectedAddress == null) {
                        addressText.setText("选择配送地址");
                    } else {
                        // The name and phone go on the first line and the address with the door
                        // number on the second, both at 90% size. updateTakeType renders the same
                        // format.
                        addressText.setText(SpanUtils.from(selectedAddress.getName()).text("    ")
                                .text(selectedAddress.getPhone()).relativeSize(0.9f).text("\n")
                                .text(selectedAddress.getAddress() + selectedAddress.getDoorNumber())
                                .relativeSize(0.9f).build());
                    }
                    break;
                case 2: // 配送留言
                    if(data != null) {
                        remarksText.setText(data.getStringExtra("param_remarks"));
                    }
                    break;
                default:
                    super.onActivityResult(requestCode, resultCode, data);
                    break;
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Returns true when the order is blocked and shows the toast. For example, with initFee 30 and
     * discountedGoodsFee 25.5 the caller stops.
     */
    private boolean checkMinFee() {
        if (discountedGoodsFee < orderAddRsp.getInitFee()) {
            ToastUtils.showNotice("配送订单满" + orderAddRsp.getInitFee() + "元起送\n(不含配送费)",
                    R.drawable.toast_fail);
            return true;
        } else return false;
    }

    /**
     * When the bag option is disabled, the order is committed at once with bagType 0. Otherwise
     * the dialog is built once and reused, and the chosen answer becomes bagType 0 or 1.
     */
    private void showBagDialog() {
        if (orderAddRsp.getBagEnable() == 0) {
            commitOrder(0);
            return;
        }
        if (bagDialog == null) {
            AlertDialogBuilder builder = new AlertDialogBuilder(this);
            builder.setMessage("免费赠送您购物袋，是否需要？");
            builder.setNegativeText("不需要");
            builder.setOnNegativeClickListener(v -> commitOrder(0));
            builder.setPositiveText("需要");
            builder.setOnPositiveClickListener(v -> commitOrder(1));
            bagDialog = builder;
        }
        bagDialog.show();
    }

    private void commitOrder(int bagType) {
        dismissLoadingOrShow();

        // A coupon id of 0 and an address id of 0 stand for none. Pickup orders send "0" as the
        // delivery time instead of the stored slot.
        long couponId = selectedCoupon == null ? 0 : selectedCoupon.getCouponId();
        String netInfo = NetworkUtils.getNetInfo(true);
        String remarks = remarksText.getText().toString();

        OrderCommitReq req = new OrderCommitReq(orderAddRsp.getOrderId(), bagType,
                takeType, couponId, Double.parseDouble(payFee),
                selectedAddress == null ? 0 : selectedAddress.getAddressId(),
                takeType == 0 ? "0" : deliveryTime, netInfo, remarks);

        String[] authParams = RequestSigner.buildSignParams();
        ApiClient.getInstance().getService()
                .commitOrder(authParams[0], authParams[1], authParams[2], req)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<OrderCommitRsp>() {

                    @Override
                    public void onFailure(Integer code, String message) {
                        dismissLoading();
                        // A null server message falls back to the generic network error text.
                        message = message == null ? getString(R.string.net_error_tip) : message;
                        ToastUtils.showToast(message, R.drawable.toast_fail);
                    }

                    @Override
                    public void onSuccess(OrderCommitRsp rsp) {
                        dismissLoading();
                        DataManager dataManager = DataManager.getInstance();
                        // Each ordered goods and spec pair is removed from the local cart data
                        // before the cart badge is refreshed.
                        for (OrderContentBean content : rsp.getOrderContent()) {
                            dataManager.removeGoods(content.getGoodsId(),
                                    content.gettSpec());
                        }
                        controller.refreshCartCount();
                        EventBus.getDefault().post(new PayFlag());
                        EventBus.getDefault().post(new WxPayReqBase());
                        // The response is completed with the order id and the amount shown here
                        // before it is handed to the payment screen. This screen then finishes, so
                        // going back does not return to it.
                        rsp.setOrderId(orderAddRsp.getOrderId());
                        rsp.setPayFee(Double.parseDouble(payFee));
                        OrderPayActivity.start2(OrderCommitActivity.this, rsp);
                        finish();
                    }
                });
    }

    private void showDeliveryTimePicker() {
        // An empty deliveryTime means initDeliveryTime found no slot. In that case, or when no
        // slot list is loaded, the picker is not opened.
        if (TextUtils.isEmpty(deliveryTime) || deliveryTimes == null || deliveryTimes.isEmpty()) return;

        // The prompt icon is shown only when the prompt state is non-zero and its message is
        // non-empty.
        OrderPromptRsp promptRsp = orderAddInfo.getPrompt();
        String promptMessage = promptRsp.getState() == 0 ? null : promptRsp.getMessage();
        // The dialog is built once per slot list. The prompt icon is still refreshed on every show, because
        // orderAddInfo is replaced whenever the take type is switched.
        if (deliveryDialog != null) {
            promptIcon.setVisibility(TextUtils.isEmpty(promptMessage) ? View.INVISIBLE : View.VISIBLE);
            deliveryDialog.show();
            return;
        }

        View view = LayoutInflater.from(this).inflate(R.layout.wan_wheel_view_dialog, null);

        promptIcon = view.findViewById(R.id.iv_prompt);
        promptIcon.setVisibility(TextUtils.isEmpty(promptMessage) ? View.INVISIBLE : View.VISIBLE);

        WheelView wheelView1 = view.findViewById(R.id.wheel_view_1);
        WheelView wheelView2 = view.findViewById(R.id.wheel_view_2);
        wheelView1.setCyclic(false);
        wheelView2.setCyclic(false);
        wheelView1.setAdapter(new WheelAdapter<>(deliveryTimes));
        // The second wheel starts with the first day's slots. This relies on deliveryTimes being
        // non-empty, which is checked above.
        wheelView2.setAdapter(new WheelAdapter<>(deliveryTimes.get(0).getTime()));
        // Choosing a different day reloads the second wheel with that day's slots and resets it to
        // the first slot, so the slot index stays within range of the new list.
        wheelView1.setOnItemSelectedListener(index -> {
            wheelView2.setAdapter(new WheelAdapter<>(deliveryTimes.get(index).getTime()));
            wheelView2.setCurrentItem(0);
        });

        deliveryDialog = new Dialog(this, R.style.MyDialogStyleBotZoom);
        deliveryDialog.setContentView(view);
        DialogUtils.setupWindow(deliveryDialog);
        deliveryDialog.show();

        // The message is read again on each tap from the current orderAddInfo, because a reused
        // dialog may outlive a take-type switch.
        promptIcon.setOnClickListener(v -> {
            OrderPromptRsp promptRsp2 = orderAddInfo.getPrompt();
            String promptMessage2 = promptRsp2.getState() == 0 ? null : promptRsp2.getMessage();
            if (TextUtils.isEmpty(promptMessage2)) return;

            AlertDialogBuilder dialog = new AlertDialogBuilder(this);
            dialog.setMessage(promptMessage2);
            dialog.setMessageGravity(Gravity.CENTER);
            dialog.setPositiveText("已知悉");
            dialog.show();
        });

        view.findViewById(R.id.tv_cancel).setOnClickListener(v -> deliveryDialog.dismiss());
        // The two wheel positions index into deliveryTimes and that day's slots. For example, day
        // "D" with slot "H" stores "D,H" and displays "D  H".
        view.findViewById(R.id.tv_confirm).setOnClickListener(v -> {
            deliveryDialog.dismiss();
            DeliveryTimeBean time = deliveryTimes.get(wheelView1.getCurrentItem());
            String day = time.getDay();
            String hour = time.getTime().get(wheelView2.getCurrentItem());
            deliveryTime = day + "," + hour;
            deliveryTimeText.setText(day + "  " + hour);
        });
    }

    /**
     * Refreshes the goods list and prompt first, then the header rows, and recomputes the price
     * last, because the delivery fee row depends on takeType.
     */
    private void updateTakeType() {
        updateGoodsList();
        if (takeType == 0) {
            takeTypeIcon.setVisibility(View.VISIBLE);
            takeTypeTitle.setText("到店自提");
            takeTypeAction.setText("我要送货上门");
            addressDivider.setVisibility(View.GONE);
            addressLayout.setVisibility(View.GONE);
        } else {
            takeTypeIcon.setVisibility(View.GONE);
            takeTypeTitle.setText("送货上门");
            takeTypeAction.setText("我要自提");
            // The last chosen address is kept across switches, so it reappears when the user
            // returns to delivery.
            if (selectedAddress == null) {
                addressText.setText("选择配送地址");
            } else {
                addressText.setText(SpanUtils.from(selectedAddress.getName()).text("    ")
                        .text(selectedAddress.getPhone()).relativeSize(0.9f).text("\n")
                        .text(selectedAddress.getAddress() + selectedAddress.getDoorNumber())
                        .relativeSize(0.9f).build());
            }
            addressDivider.setVisibility(View.VISIBLE);
            addressLayout.setVisibility(View.VISIBLE);
        }
        updatePriceSummary();
    }

    /**
     * Preselects the first slot of the first day. If the list or that day's slots are empty,
     * deliveryTime keeps its earlier value and is shown as is, or a placeholder is shown when it
     * is empty.
     */
    private void initDeliveryTime() {
        deliveryTimes = orderAddInfo.getDeliveryTimes();
        deliveryDialog = null;
        if (deliveryTimes != null && !deliveryTimes.isEmpty()) {
            DeliveryTimeBean timeBean = deliveryTimes.get(0);
            String day = timeBean.getDay();
            List<String> timeList = timeBean.getTime();
            if (!timeList.isEmpty()) {
                String hour = timeList.get(0);
                deliveryTime = day + "," + hour;
                deliveryTimeText.setText(day + "  " + hour);
                return;
            }
        }
        deliveryTimeText.setText(TextUtils.isEmpty(deliveryTime) ?
                "无法解析配送时间" : deliveryTime);
    }

    private void updateGoodsList() {
        goodsList.clear();
        // Pickup shows the today, fifteen and next-day groups one after another. Delivery shows
        // the single goods list.
        if (takeType == 0) {
            goodsList.addAll(orderAddRsp.getTodayGoods());
            goodsList.addAll(orderAddRsp.getFifteenGoods());
            goodsList.addAll(orderAddRsp.getNextDayGoods());
        } else {
            goodsList.addAll(orderAddRsp.getGoods());
        }
        goodsAdapter.setMode(takeType);
        goodsAdapter.notifyDataSetChanged();
        OrderPromptRsp promptRsp = orderAddInfo.getPrompt();
        String promptMessage = promptRsp.getState() == 0 ? null : promptRsp.getMessage();
        if (TextUtils.isEmpty(promptMessage)) {
            tipText.setText(null);
        } else {
            // Each newline is first turned into ";" and each ";" then into a blank line. For
            // example, "a\nb;c" becomes "a\n\nb\n\nc".
            tipText.setText(SpanUtils.from("温馨提示：\n\n")
                    .text(promptMessage.replace("\n", ";")
                            .replace(";", "\n\n"))
                    .relativeSize(0.9f).build());
        }
    }

    /**
     * Example: goods 100, discount 10, hyperFee 20 and delivery fee 5 give discountedGoodsFee 90
     * and a coupon base of 70. A type 1 coupon worth 15 cuts min(70, 15) = 15. Any other type at
     * 80 percent cuts 70 × 0.2 = 14. The delivery total with the first coupon is 90 − 15 + 5 = 80.
     */
    private void updatePriceSummary() {
        double goodsFee = orderAddRsp.getGoodsFee(), discount = orderAddRsp.getDiscount();
        double hyperFee = orderAddRsp.getHyperFee();
        goodsFeeText.setText("¥" + StringUtils.formatMoney(goodsFee));
        discountText.setText("- ¥" + StringUtils.formatMoney(discount));

        discountedGoodsFee = goodsFee - discount;
        // 优惠券只作用于扣除 hyperFee 后的金额
        goodsFee = discountedGoodsFee - hyperFee;
        double couponFee = 0;
        if (selectedCoupon != null) {
            if (selectedCoupon.getType() == 1) couponFee = Math.min(goodsFee, selectedCoupon.getValue());
            else couponFee = goodsFee * (1 - selectedCoupon.getPercent() / 100.0);
            couponText.setTextColor(Color.parseColor("#FF6B06"));
            couponText.setText("本次可减");
            couponHint.setText("¥" +  StringUtils.formatMoney(couponFee));
            couponHint.setVisibility(View.VISIBLE);
            couponArrow.setVisibility(View.VISIBLE);
        } else {
            int size = orderAddInfo.getCoupons() == null ? 0 : orderAddInfo.getCoupons().size();
            String hint = size == 0 ? "无可使用优惠券" : "有" + size + "张优惠券可使用";
            couponText.setTextColor(Color.parseColor(size == 0 ? "#929292" : "#FF6B06"));
            couponText.setText(hint);
            couponHint.setVisibility(View.GONE);
            couponArrow.setVisibility(size == 0 ? View.GONE : View.VISIBLE);
        }
        double deliveryFee = 0;
        if (takeType != 0) {
            deliveryFee = orderAddRsp.getDeliveryFee();
            deliveryFeeText.setText("+ ¥" + StringUtils.formatMoney(deliveryFee));
            deliveryFeeLayout.setVisibility(View.VISIBLE);
        } else {
            deliveryFeeLayout.setVisibility(View.GONE);
        }
        // The coupon is subtracted from discountedGoodsFee, not from the hyperFee-reduced base.
        // The delivery fee is added only when takeType is not 0.
        payFee = StringUtils.formatMoney(discountedGoodsFee - couponFee + deliveryFee);
        tvPayFee.setText(getString(R.string.pay_amount_with_unit, payFee));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.wan_activity_order_commit);
        ButterKnife.bind(this);
        initViews(savedInstanceState);
    }

    private void initViews(Bundle savedInstanceState) {
        // On restore, only the two order objects and takeType come from the bundle. The address,
        // slot and coupon are derived again below, and the coupon starts empty.
        if (savedInstanceState != null) {
            orderAddRsp = savedInstanceState.getParcelable("param_order");
            orderAddInfo = savedInstanceState.getParcelable("param_order_info");
            takeType = savedInstanceState.getInt("takeType");
        } else {
            Intent intent = getIntent();
            orderAddRsp = intent.getParcelableExtra("param_order");
            orderAddInfo = intent.getParcelableExtra("param_order_info");
            if (orderAddRsp != null) {
                takeType = orderAddRsp.getTakeType();
                // -1 means the server leaves the choice open, and the screen then starts in
                // pickup.
                takeType = takeType == -1 ? 0 : takeType;
            }
        }

        // Without both order objects nothing can be shown, so the screen closes before any view is
        // set up.
        if (orderAddRsp == null || orderAddInfo == null) {
            finish();
            return;
        }

        tvTitle.setText("提交订单");
        ViewCompat.setElevation(llBottom, getResources().getDimensionPixelSize(R.dimen.dp_25));

        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The list is created before the adapter, which holds this same instance. updateGoodsList
        // refills it in place.
        goodsList = new ArrayList<>();

        goodsAdapter = new OrderCommitGoodsAdapter(this, goodsList);
        recyclerView.setAdapter(goodsAdapter);

        View headView = getLayoutInflater().inflate(R.layout.wan_order_commit_head_view,
                (ViewGroup) recyclerView.getParent(), false);
        goodsAdapter.addHeaderView(headView);

        TextView hintText = headView.findViewById(R.id.tv_hint);
        hintText.setText(TextUtils.isEmpty(orderAddRsp.getHint()) ?
                "温馨提示" : orderAddRsp.getHint());

        LinearLayout takeLayout = headView.findViewById(R.id.ll_take_type);
        takeLayout.setOnClickListener(this::onClick);
        takeTypeIcon = headView.findViewById(R.id.iv_take_type);
        takeTypeTitle = headView.findViewById(R.id.tv_take_type);
        takeTypeAction = headView.findViewById(R.id.tv_take_action);
        ImageView takeArrow = headView.findViewById(R.id.iv_take_arrow);
        // Any take type other than -1 is fixed by the server, so the switch row is hidden and
        // disabled.
        if (orderAddRsp.getTakeType() != -1) {
            takeTypeAction.setVisibility(View.GONE);
            takeArrow.setVisibility(View.GONE);
            takeLayout.setEnabled(false);
        }

        addressDivider = headView.findViewById(R.id.view_address_divider);
        addressLayout = headView.findViewById(R.id.ll_address);
        View addressLayout1 = headView.findViewById(R.id.ll_address_1);
        addressLayout1.setOnClickListener(this::onClick);
        addressText = headView.findViewById(R.id.tv_address);

        View timeLayout = headView.findViewById(R.id.ll_time);
        timeLayout.setOnClickListener(this::onClick);
        deliveryTimeText = headView.findViewById(R.id.tv_time);
        goodsFeeText = headView.findViewById(R.id.tv_goods_fee);
        discountText = headView.findViewById(R.id.tv_discount);

        deliveryFeeLayout = headView.findViewById(R.id.ll_delivery_fee);
        deliveryFeeText = headView.findViewById(R.id.tv_delivery_fee);

        remarksLayout = headView.findViewById(R.id.ll_remarks);
        remarksText = headView.findViewById(R.id.tv_remarks);
        remarksLayout.setOnClickListener(this::onClick);
        remarksLayout.setVisibility(orderAddRsp.getIsRemarks() == 1 ? View.VISIBLE : View.GONE);

        View couponLayout = headView.findViewById(R.id.ll_coupon);
        couponLayout.setOnClickListener(this::onClick);
        couponText = headView.findViewById(R.id.tv_coupon);
        couponHint = headView.findViewById(R.id.tv_coupon_hint);
        couponArrow = headView.findViewById(R.id.iv_coupon_arrow);

        View footView = getLayoutInflater().inflate(R.layout.wan_order_commit_foot_view,
                (ViewGroup) recyclerView.getParent(), false);
        tipText = footView.findViewById(R.id.tv_tip);
        goodsAdapter.addFooterView(footView);

        selectedAddress = orderAddRsp.getCurAddress();
        // This must run after every header view is found, because both calls write to those views,
        // and updateTakeType reads the address set just above.
        initDeliveryTime();

        updateTakeType();
    }

    /**
     * Saves only what initViews reads back. The address, slot, coupon and remarks are not saved.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("param_order", orderAddRsp);
        outState.putParcelable("param_order_info", orderAddInfo);
        outState.putInt("takeType", takeType);
    }
}
