/*
 * Shows the user's wallet balance and a grid of recharge options, and runs a recharge through
 * Alipay or WeChat Pay. loadWallet fetches the balance and options, formats them into the list
 * shared with the grid adapter, and preselects the first option if it fits the limits; grid taps
 * change that selection under the same check. The charge button opens a bottom sheet to pick a
 * payment method, and pay() requests order parameters from the server. The result comes back
 * through WalletHandler for Alipay or as a WxPayEvent on EventBus for WeChat. The canOperate and
 * paying flags block further taps until one of those results, or onResume after WeChat, clears
 * them.
 */
package com.valneria.igo.bis.user.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.bean.WalletChargeRsp;
import com.valneria.igo.bean.WalletPayRsp;
import com.valneria.igo.bis.pay.AlipayResult;
import com.valneria.igo.bis.pay.PayHelper;
import com.valneria.igo.bis.recycle.activity.WebFileActivity;
import com.valneria.igo.bis.user.adapter.WalletChargeAdapter;
import com.valneria.igo.event.WxPayEvent;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.JwtAuth;
import com.valneria.igo.net.RequestSigner;
import com.valneria.igo.net.RxSchedulers;
import com.valneria.igo.net.callback.ResultObserver;
import com.valneria.igo.util.DecimalUtils;
import com.valneria.igo.util.FontUtils;
import com.valneria.igo.util.NetworkUtils;
import com.valneria.igo.util.ScreenUtils;
import com.valneria.igo.util.SpanUtils;
import com.valneria.igo.util.StringUtils;
import com.valneria.igo.util.ToastUtils;
import com.valneria.igo.util.UserPrefs;
import com.valneria.igo.widgets.AlertDialogBuilder;
import com.valneria.igo.widgets.LoadingDialog;
import com.valneria.igo.widgets.NumberRunningTextView;

import io.reactivex.disposables.Disposable;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WalletActivity extends BaseActivity {
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_empty)
    ImageView ivEmpty;
    @BindView(R.id.tv_empty)
    TextView tvEmpty;
    @BindView(R.id.btn_empty)
    Button btnEmpty;
    @BindView(R.id.empty_view)
    LinearLayout emptyView;
    @BindView(R.id.load_view)
    LinearLayout loadView;
    @BindView(R.id.btn_charge)
    Button btnCharge;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.chargeGrid)
    GridView gv;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_agreement1)
    TextView tvAgreement1;
    @BindView(R.id.tv_agreement2)
    TextView tvAgreement2;
    @BindView(R.id.tvMoney)
    NumberRunningTextView tvMoney;

    /**
     * Records which SDK the current payment went to, so that onResume only unlocks the screen on
     * return from a WeChat payment.
     */
    boolean isWechatPay;
    /**
     * False from a successful order request until a payment result arrives; onViewClicked ignores
     * every tap while it is false.
     */
    boolean canOperate = true;

    WalletHandler handler;
    LoadingDialog loadingDialog5;
    AlertDialogBuilder tipDialog1;
    WalletChargeAdapter chargeAdapter;
    /**
     * The same list instance the adapter was built with; loadWallet clears and refills it in
     * place, so the adapter sees new items after notifyDataSetChanged.
     */
    List<WalletChargeRsp.ListBean> chargeItems;
    BottomSheetDialog bottomSheetDialog;
    BottomSheetBehavior bottomSheetBehavior;
    WalletChargeRsp.WalletBean wallet;
    /**
     * The option currently checked, or null; pay() refuses to order unless it is set and still
     * checked.
     */
    WalletChargeRsp.ListBean selectedItem;

    /**
     * 钱包余额
     */
    String money;
    /**
     * True while an external payment is in progress; onResume reads it to decide whether to
     * unlock.
     */
    boolean paying;
    /**
     * 支付方式 ： 1 支付宝 ； 2 微信
     */
    int payType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        initView();
        loadWallet();
    }

    /**
     * Runs once from onCreate before loadWallet, leaving only the loading view visible until the
     * response chooses between the content and the empty view.
     */
    private void initView() {
        tvTitle.setText(R.string.title_wallet);
        tvRight.setText(R.string.title_detail);
        tvRight.setVisibility(View.VISIBLE);

        FontUtils.applyFont(tvMoney, getString(R.string.font_regular));

        // Scales the spacing from a 1080x1920 reference screen with integer math; for example, a
        // 720-pixel-wide screen gives 22*720/1080 = 14 pixels horizontally.
        gv.setHorizontalSpacing(22 * ScreenUtils.getScreenWidth() / 1080);
        gv.setVerticalSpacing(28 * ScreenUtils.getScreenHeight() / 1920);

        chargeItems = new ArrayList<>();
        chargeAdapter = new WalletChargeAdapter(this, chargeItems);
        gv.setAdapter(chargeAdapter);
        gv.setOnItemClickListener((parent, view, position, id) -> {
            WalletChargeRsp.ListBean item = chargeItems.get(position);
            // Tapping the option that is already checked does nothing, and the adapter is not
            // refreshed.
            if (item.isChecked()) return;

            // The previous option is unchecked first, so at most one item is ever checked,
            // whatever happens to the new one.
            if (selectedItem != null) {
                selectedItem.setChecked(false);
            }
            if (isAffordable(item)) {
                selectedItem = item;
                selectedItem.setChecked(true);
                btnCharge.setEnabled(true);
            } else {
                // An option over the limits leaves nothing selected and the charge button
                // disabled. The limits dialog is then shown by reusing the click handler, so it is
                // subject to the same fast-click and canOperate guards.
                selectedItem = null;
                btnCharge.setEnabled(false);
                onViewClicked(tvAgreement1);
            }
            chargeAdapter.notifyDataSetChanged();
        });

        // A fixed lead-in is followed by the highlighted agreement title; tapping this text opens
        // the agreement page through onViewClicked.
        String string = "点击充值即表示同意";
        SpanUtils.Builder builder = SpanUtils.from(string);
        builder.text("《充值协议》");
        builder.foregroundColor(Color.parseColor("#ff6b06"));
        tvAgreement2.setText(builder.build());
        ivEmpty.setImageResource(R.drawable.img_wallet);
        btnEmpty.setText(R.string.retry);
        // pay() passes this handler to PayHelper for Alipay and WeChat, and handlePayMessage reads
        // the messages it receives.
        handler = new WalletHandler(this);
        loadingDialog5 = new LoadingDialog(this);

        loadView.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        scrollView.setVisibility(View.GONE);
    }

    /**
     * Accepts an option only if the balance plus its reObtain (recharge plus reward, combined in
     * loadWallet) stays at or under 5000, and the recharge itself is at most 2000. For example, a
     * 4500.00 balance and an option of 500 + 50 gives 5050, so that option is rejected. It parses
     * money, so it must not run before loadWallet has set it; the grid is empty until then.
     */
    private boolean isAffordable(WalletChargeRsp.ListBean item) {
        String money2 = DecimalUtils.add2(money, item.getReObtain());
        double v1 = Double.parseDouble(money2);
        return v1 <= 5000 && Double.parseDouble(item.getRecharge()) <= 2000;
    }

    /**
     * Holds only a weak reference, so a payment message still queued after the activity is gone
     * does not keep it in memory and is simply dropped.
     */
    private static class WalletHandler extends Handler {
        private final WeakReference<WalletActivity> weakReference;

        WalletHandler(WalletActivity activity) {
            weakReference = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            WalletActivity activity = weakReference.get();
            if (activity != null) {
                activity.handlePayMessage(msg);
            }
        }
    }

    private void handlePayMessage(Message msg) {
        // A what of -1 carries a failure text in obj, and a what of 1 carries the Alipay result
        // map; any other what is ignored and leaves the flags unchanged.
        switch (msg.what) {
            case -1: {
                String tips = (String) msg.obj;
                onChargeFailed(tips);
                break;
            }
            case 1: {
                @SuppressWarnings("unchecked")
                Map<String, String> result = (Map<String, String>) msg.obj;
                // 支付结果解析
                AlipayResult payResult = new AlipayResult(result);
                // 判断resultStatus 为9000则代表支付成功
                String resultStatus = payResult.getResultStatus();
                if (TextUtils.equals(resultStatus, "9000")) {
                    onChargeSuccess();
                } else {
                    // 6001 gets its own cancellation text; every other status shows the result
                    // memo, or a generic failure text when the memo is empty.
                    if (TextUtils.equals(resultStatus, "6001")) {
                        onChargeFailed("取消充值");
                    } else {
                        String reason = payResult.getMemo();
                        if (TextUtils.isEmpty(reason)) reason = "充值失败";
                        onChargeFailed(reason);
                    }
                }
                break;
            }
        }
    }

    /**
     * Unlocks the screen after a failure or cancellation; unlike onChargeSuccess, it does not
     * reload the wallet.
     */
    private void onChargeFailed(String tips) {
        canOperate = true;
        paying = false;
        ToastUtils.showIconToast(tips, R.drawable.toast_icon_30);
    }

    /**
     * Reloads the wallet so that the balance and options are fetched again; loadWallet keeps the
     * charge button disabled until that response arrives.
     */
    private void onChargeSuccess() {
        canOperate = true;
        paying = false;
        ToastUtils.showIconToast("充值成功", R.drawable.toast_icon_30_success);
        loadWallet();
    }

    private void loadWallet() {
        // Disabled up front so no charge can start while the request is in flight; only a
        // successful response with an affordable first option enables it again.
        btnCharge.setEnabled(false);
        // The three signing values are passed by position, so their order must match the service
        // method's parameters.
        String[] signParams = RequestSigner.buildSignParams();
        JwtAuth.attachJwtToken(ApiClient.getInstance().getService()
                .getRechargeList(signParams[0], signParams[1], signParams[2]))
                .subscribe(new ResultObserver<WalletChargeRsp>() {
                    @Override
                    public void onStart(Disposable d) {
                        addDisposable(d);
                    }

                    @Override
                    public void onSuccess(WalletChargeRsp rsp) {
                        wallet = rsp.getWallet();
                        money = wallet.getMoney();
                        // Rounded to two decimals; a zero or negative balance is shown as 00.00,
                        // which still parses as 0 in isAffordable.
                        money = DecimalUtils.roundToScale(money, 2);
                        if (Double.parseDouble(money) <= 0) {
                            money = "00.00";
                        }
                        tvMoney.setContent(money);
                        // Cleared even when the response has no options, so an empty response
                        // empties the grid.
                        chargeItems.clear();
                        List<WalletChargeRsp.ListBean> items = rsp.getList();
                        if (items != null && items.size() > 0) {
                            chargeItems.addAll(items);
                            // Recharge and reward are formatted before reObtain is computed, so
                            // the sum and the later limit check both use the formatted strings.
                            for (WalletChargeRsp.ListBean chargeItem : chargeItems) {
                                String format = StringUtils.formatMoneyString(chargeItem.getRecharge());
                                chargeItem.setRecharge(format);
                                String format2 = StringUtils.formatMoneyString(chargeItem.getReward());
                                chargeItem.setReward(format2);
                                String obtain = DecimalUtils.add2(chargeItem.getRecharge(),
                                        chargeItem.getReward());
                                chargeItem.setReObtain(obtain);
                            }
                            // Only the first option is tried; if it breaks a limit, nothing is
                            // preselected and the charge button stays disabled.
                            if (isAffordable(chargeItems.get(0))) {
                                selectedItem = chargeItems.get(0);
                                selectedItem.setChecked(true);
                                btnCharge.setEnabled(true);
                            }
                        }
                        chargeAdapter.notifyDataSetChanged();
                        scrollView.setVisibility(View.VISIBLE);
                        emptyView.setVisibility(View.GONE);
                        loadView.setVisibility(View.GONE);
                    }

                    @Override
                    public void onFailure(Integer errorCode, String tips) {
                        // An empty message falls back to the network hint; the retry button in the
                        // empty view calls loadWallet again.
                        tvEmpty.setText(TextUtils.isEmpty(tips) ? getString(R.string.networkHint)
                                : tips);
                        emptyView.setVisibility(View.VISIBLE);
                        scrollView.setVisibility(View.GONE);
                        loadView.setVisibility(View.GONE);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register in onCreate, so EventBus stops delivering WxPayEvent to a
        // destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxPayEvent message) {
        // 0成功 ； -1错误 ； -2取消
        int errCode = message.getErrCode();
        // Codes other than 0, -1 and -2 change nothing here, and the screen stays locked until
        // onResume clears it.
        if (errCode == 0) {
            onChargeSuccess();
        } else if (errCode == -1) {
            onChargeFailed("充值失败");
        } else if (errCode == -2) {
            onChargeFailed("取消支付");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning to this screen after a WeChat payment unlocks it even if no WxPayEvent
        // arrived; an Alipay payment stays locked until WalletHandler gets its result.
        if (paying) {
            if (isWechatPay) {
                paying = false;
                canOperate = true;
            }
        }
    }

    @OnClick({R.id.btn_charge, R.id.tv_agreement1, R.id.tv_agreement2, R.id.btn_empty, R.id.tv_right})
    public void onViewClicked(View view) {
        // Both guards apply to every bound view, so the detail and retry buttons are ignored too
        // while a payment is pending.
        if (isFastClick()) return;
        if (!canOperate) return;
        switch (view.getId()) {
            case R.id.btn_charge: {
                // The sheet is built on the first tap and reused; later taps only reset it and
                // show it.
                if (bottomSheetDialog == null) {
                    View itemView = getLayoutInflater().inflate(R.layout.layout_pay_choose, null);
                    TextView tvPayAli = itemView.findViewById(R.id.tv_payAli);
                    TextView tvPayWeChat = itemView.findViewById(R.id.tv_payWeChat);
                    TextView tvCancel = itemView.findViewById(R.id.tv_cancel);
                    tvPayAli.setText("支付宝");
                    tvPayWeChat.setText("微信");
                    tvPayAli.setOnClickListener(payTypeClickListener);
                    tvPayWeChat.setOnClickListener(payTypeClickListener);
                    tvCancel.setOnClickListener(payTypeClickListener);
                    bottomSheetDialog = new BottomSheetDialog(this);
                    bottomSheetDialog.setContentView(itemView);
                    View parent = (View) itemView.getParent();
                    bottomSheetBehavior = BottomSheetBehavior.from(parent);
                    // Zero specs measure unspecified, giving the content's natural height, which
                    // becomes the peek height so the collapsed sheet shows every choice.
                    itemView.measure(0, 0);
                    bottomSheetBehavior.setPeekHeight(itemView.getMeasuredHeight());
                    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams)
                            parent.getLayoutParams();
                    layoutParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
                    parent.setLayoutParams(layoutParams);
                }
                // Reset to collapsed on every show, so a sheet that was dragged open last time
                // starts at the peek height again.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                bottomSheetDialog.show();
                break;
            }
            case R.id.tv_agreement1: {
                if (tipDialog1 == null) {
                    tipDialog1 = new AlertDialogBuilder(this);
                    // These limits are the same 2000 and 5000 that isAffordable checks, so the two
                    // must change together.
                    String hint = "单次充值金额不可超过2000元\n余额账户最多可存放5000元";
                    tipDialog1.setMessage(hint);
                    tipDialog1.setGravity(Gravity.CENTER);
                    tipDialog1.setPositiveButton("已知悉");
                }
                tipDialog1.show();
                break;
            }
            case R.id.tv_agreement2: {
                WebFileActivity.start(this, "星河商城充值协议", "file:///android_asset/walletRule.html");
                break;
            }
            case R.id.btn_empty: {
                // Shows the loading view again before retrying, the same state initView sets.
                loadView.setVisibility(View.VISIBLE);
                emptyView.setVisibility(View.GONE);
                scrollView.setVisibility(View.GONE);
                loadWallet();
                break;
            }
            case R.id.tv_right: {
                Intent intent = new Intent(this, WalletDetailActivity.class);
                startActivity(intent);
                break;
            }
        }
    }

    /**
     * Dismisses the sheet for every choice; after cancel has returned, anything other than the
     * WeChat row counts as Alipay.
     */
    View.OnClickListener payTypeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            bottomSheetDialog.dismiss();
            if (v.getId() == R.id.tv_cancel) return;
            payType = 1;
            if (v.getId() == R.id.tv_payWeChat) {
                payType = 2;
            }
            pay();
        }
    };

    private void pay() {
        // Without a checked option, no order is requested and a data-error toast is shown instead.
        if (selectedItem != null && selectedItem.isChecked()) {
            if (!NetworkUtils.isConnected()) {
                ToastUtils.showResToast(R.string.networkHint, R.drawable.toast_icon_30);
                return;
            }
            loadingDialog5.show();
            // The order request carries the market id, the option's formatted recharge amount, the
            // signing values and a fresh timestamp.
            String timestamp = NetworkUtils.getTimestamp(true);
            String[] signParams = RequestSigner.buildSignParams();
            ApiClient.getInstance().getService().recharge(UserPrefs.getMarketId(),
                    selectedItem.getRecharge(), signParams[0], signParams[1], signParams[2], timestamp)
                    .compose(RxSchedulers.ioToMain())
                    .subscribe(new ResultObserver<WalletPayRsp>() {
                        @Override
                        public void onSuccess(WalletPayRsp rsp) {
                            loadingDialog5.dismiss();
                            // The screen is locked before an SDK is launched, so only the result
                            // handlers and onResume can unlock it.
                            paying = true;
                            canOperate = false;
                            if (payType == 1) {
                                isWechatPay = false;
                                // Alipay gets the activity and the handler; WeChat gets only the
                                // handler, and its result arrives as a WxPayEvent.
                                PayHelper.payAlipay(WalletActivity.this, handler,
                                        rsp.getZfbParam().getSign());
                            } else if (payType == 2) {
                                isWechatPay = true;
                                PayHelper.payWechat(handler, rsp.getWxParam());
                            }
                        }

                        @Override
                        public void onFailure(Integer errorCode, String tips) {
                            // A failed order request leaves paying and canOperate as they were, so
                            // the user can try again at once.
                            loadingDialog5.dismiss();
                            tips = TextUtils.isEmpty(tips) ? getString(R.string.networkHint)
                                    : tips;
                            ToastUtils.showIconToast(tips, R.drawable.toast_icon_30);
                        }
                    });
        } else {
            ToastUtils.showToast("数据错误");
        }
    }
}
