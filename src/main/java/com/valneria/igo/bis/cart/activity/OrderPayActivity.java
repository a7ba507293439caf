/*
 * Runs the payment screen for a submitted order. It reads the order from the intent or saved
 * state, counts down to the order's pay deadline, loads the wallet balance and lets the user pay
 * by balance, WeChat or Alipay, or by balance plus one of the two. The pay button turns the
 * checked boxes into a payType/compType/comp triple that commitOrder sends; a balance-only payment
 * finishes there, otherwise the returned pay parameters go to PayHelper. Alipay results return as
 * Messages on PayResultHandler and WeChat results as WxPayEvent on the EventBus, and both end in
 * onPaySuccess or onPayFailed. The flags committed, payEnabled, timedOut and wechatPaying are
 * shared by these callbacks and decide whether clicks count and how a timeout is handled.
 */
package com.valneria.igo.bis.cart.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.internal.CheckableImageButton;
import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.bean.OrderCommitReq;
import com.valneria.igo.bean.OrderCommitRsp;
import com.valneria.igo.bean.OrderPayRsp;
import com.valneria.igo.bean.PayParamBean;
import com.valneria.igo.bean.WalletRsp;
import com.valneria.igo.bis.pay.AlipayResult;
import com.valneria.igo.bis.pay.PayHelper;
import com.valneria.igo.bis.user.activity.OrderActivity;
import com.valneria.igo.event.WxPayEvent;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.RequestSigner;
import com.valneria.igo.net.RxSchedulers;
import com.valneria.igo.net.callback.ResultObserver;
import com.valneria.igo.util.CartHelper;
import com.valneria.igo.util.NetworkUtils;
import com.valneria.igo.util.SpanUtils;
import com.valneria.igo.util.StringUtils;
import com.valneria.igo.util.ToastUtils;
import com.valneria.igo.util.UserPrefs;

import java.lang.ref.WeakReference;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderPayActivity extends BaseActivity {

    /**
     * These keys are used both as intent extras and as saved-state keys, so a recreated activity
     * reads the same values it was started with.
     */
    private static final String KEY_PAY_FROM = "param_pay_from";
    private static final String KEY_ORDER_COMMIT = "param_order_pay";
    private static final String KEY_PAY_DEADLINE = "param_pay_deadline";
    /**
     * payFrom values; with PAY_FROM_COMMIT, pressing back also opens OrderActivity.
     */
    private static final int PAY_FROM_COMMIT = 0;
    private static final int PAY_FROM_CART = 1;

    /**
     * Holds -1 when neither the intent nor the saved state carries it, and initData then finishes
     * the activity.
     */
    int payFrom;

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_pay_fee)
    TextView tvPayFee;
    @BindView(R.id.tv_hint)
    TextView tvHint;
    @BindView(R.id.tv_shop)
    TextView tvShop;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.tv_balance_state)
    TextView tvBalanceState;
    @BindView(R.id.cb_balance)
    CheckableImageButton cbBalance;
    @BindView(R.id.cb_wechat)
    CheckableImageButton cbWechat;
    @BindView(R.id.cb_alipay)
    CheckableImageButton cbAlipay;

    /**
     * Source of the fee, order id, take type, order contents and the remaining pay time.
     */
    OrderCommitRsp orderCommit;
    CountDownTimer countDownTimer;
    /** Elapsed-realtime moment at which the pay window ends. */
    long payDeadline;
    PayResultHandler handler;
    /**
     * Stays 0 until loadWallet succeeds, so the balance branches of the click handler treat an
     * unloaded wallet as empty.
     */
    double balance;
    double payFee;

    /**
     * onViewClicked ignores every click while this is false. A successful commit clears it, and
     * onPaySuccess, onPayFailed or a resume after a WeChat payment set it again.
     */
    boolean payEnabled = true;

    /**
     * True from a successful commit until a pay result arrives. While it is set, the countdown's
     * end only shows a toast instead of closing the screen.
     */
    boolean committed;
    /**
     * Set when the countdown ends; after that, the next onPayFailed closes the screen with
     * RESULT_OK.
     */
    boolean timedOut;
    /**
     * Records which gateway the last commit used, so onResume can reset the state only for WeChat.
     */
    boolean wechatPaying;

    /**
     * Reaches the activity through a WeakReference, so a pending Alipay message does not keep a
     * destroyed activity alive; once the activity is collected, messages are dropped.
     */
    private static class PayResultHandler extends Handler {
        private final WeakReference<OrderPayActivity> mActivity;

        PayResultHandler(OrderPayActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            OrderPayActivity activity = mActivity.get();
            if(activity != null) activity.handlePayMessage(msg);
        }
    }

    // 1 为支付宝返回的结果，-1 带有失败信息
    private void handlePayMessage(Message msg) {
        // what 1 carries the Alipay result map, and what -1 carries a failure text; any other what
        // is ignored.
        switch(msg.what){
            case 1: {
                @SuppressWarnings("unchecked")
                AlipayResult payResult = new AlipayResult((Map<String,String>)msg.obj);
                String resultStatus = payResult.getResultStatus();
                // The code treats status "9000" as success and "6001" as a cancel. Any other
                // status fails with the result's memo, or with a default text when the memo is
                // empty.
                if(TextUtils.equals(resultStatus, "9000")) {
                    // 支付成功
                    onPaySuccess();
                } else if(TextUtils.equals(resultStatus, "6001")) {
                    onPayFailed("取消支付");
                } else {
                    onPayFailed(TextUtils.isEmpty(payResult.getMemo()) ? "订单支付失败" : payResult.getMemo());
                }
                break;
            }
            case -1:
                onPayFailed((String) msg.obj);
                break;
        }
    }

    private void initData(Bundle savedInstanceState) {
        // Saved state takes priority over the intent, so a recreated activity keeps the order it
        // was showing.
        if(savedInstanceState != null) {
            payFrom = savedInstanceState.getInt(KEY_PAY_FROM, -1);
            orderCommit = savedInstanceState.getParcelable(KEY_ORDER_COMMIT);
        } else {
            Intent data = getIntent();
            payFrom = data.getIntExtra(KEY_PAY_FROM, -1);
            orderCommit = data.getParcelableExtra(KEY_ORDER_COMMIT);
        }
        if(payFrom == -1 || orderCommit == null) {
            finish();
            return;
        }
        payFee = orderCommit.getPayFee();
        tvTitle.setText("在线支付");
        tvShop.setText(UserPrefs.getMarketName());
        tvPayFee.setText(getString(R.string.pay_amount_with_unit, StringUtils.formatMoney(payFee)));
        tvBalance.setText("钱包支付");
        tvBalanceState.setVisibility(View.GONE);

        // On a fresh start, the time left comes from the order. On restore it is the saved
        // deadline minus the current elapsed time, so time spent while the activity was gone still
        // counts. Example: deadline 500000 ms, restored at 380000 ms, gives after = 120000, which
        // is two minutes left.
        long after = orderCommit.getAfterTime();
        if(savedInstanceState != null && savedInstanceState.containsKey(KEY_PAY_DEADLINE)) {
            after = savedInstanceState.getLong(KEY_PAY_DEADLINE) - SystemClock.elapsedRealtime();
        }
        payDeadline = SystemClock.elapsedRealtime() + after;
        // No time left: the screen closes at once with RESULT_OK, before the timer, handler and
        // wallet load are set up.
        if(after <= 0L) {
            ToastUtils.show("订单超时，已关闭交易", R.drawable.toast_alert_icon);
            setResult(Activity.RESULT_OK);
            finish();
            return;
        }
        countDownTimer = new CountDownTimer(after, 1000L) {
            @Override
            public void onFinish() {
                timedOut = true;
                // A payment is in progress, so the screen stays open; if that payment then fails,
                // onPayFailed sees timedOut and closes it.
                if(committed) {
                    ToastUtils.show("订单超时，已关闭交易", R.drawable.toast_alert_icon);
                } else {
                    setResult(Activity.RESULT_OK);
                    finish();
                }
            }

            @Override
            public void onTick(long millisUntilFinished) {
                // Example: 125000 ms gives minutes = 2 and seconds = (125000 - 120000) / 1000 = 5,
                // shown as "02:05"; single digits get a leading zero.
                long minutes = millisUntilFinished / 60000L;
                long seconds = (millisUntilFinished - minutes * 60000) / 1000L;
                String minute = minutes > 9 ? (minutes + "") : ("0" + minutes);
                String second = seconds > 9 ? (seconds + "") : ("0" + seconds);
                tvHint.setText(String.format("剩余支付时间 %s:%s", minute, second));
            }
        }.start();

        handler = new PayResultHandler(this);

        loadWallet();
    }

    /**
     * Signs the request and fetches the wallet. On failure it shows the server message, or a
     * default text, and finishes the screen; on success it stores the balance and updates the
     * checkboxes.
     */
    private void loadWallet() {
        showLoading();
        String[] signParams = RequestSigner.buildSignParams();
        ApiClient.getInstance().getService()
                .getWallet(signParams[0], signParams[1], signParams[2])
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<WalletRsp>() {
                    @Override
                    public void onFailure(Integer code, String message) {
                        dismissLoading();
                        ToastUtils.show(message == null ? getString(R.string.request_failed) : message, R.drawable.toast_alert_icon);
                        finish();
                    }

                    @Override
                    public void onSuccess(WalletRsp rsp) {
                        dismissLoading();
                        balance = rsp.getMoney();
                        refreshBalance();
                    }
                });
    }

    /**
     * Sends the full payFee with the order id, take type, device IP and the mode triple. A failure
     * only shows a toast and leaves payEnabled true, so the user can tap pay again.
     */
    private void commitOrder(final int payType, final int compType, final int comp) {
        showLoading();
        OrderCommitReq req = new OrderCommitReq(orderCommit.getOrderId(),
                orderCommit.getTakeType(), payFee,
                NetworkUtils.getIpAddress(true), payType, compType, comp);
        String[] signParams = RequestSigner.buildSignParams();
        ApiClient.getInstance().getService()
                .payOrder(signParams[0], signParams[1], signParams[2], req)
                .compose(RxSchedulers.ioToMain())
                .subscribe(new ResultObserver<OrderPayRsp>() {
                    @Override
                    public void onFailure(Integer code, String message) {
                        dismissLoading();
                        ToastUtils.showMessage(message == null ? getString(R.string.request_failed) : message, R.drawable.toast_alert_icon);
                    }

                    @Override
                    public void onSuccess(OrderPayRsp rsp) {
                        dismissLoading();
                        // From here clicks are blocked until a pay result, or onResume after
                        // WeChat, re-enables them.
                        committed = true;
                        payEnabled = false;
                        // The all-zero triple is sent for balance-only payments and for a zero
                        // fee, so the server's success response already completes the payment.
                        if(payType == 0 && compType == 0 && comp == 0) {
                            // 余额支付成功
                            onPaySuccess();
                        } else {
                            PayParamBean payParamBean = rsp.getPayParam();
                            // The gateway is chosen from the checkbox states at response time; the
                            // Alipay call gets the handler that later receives the what = 1 result
                            // message.
                            if(cbAlipay.isChecked()) {
                                wechatPaying = false;
                                PayHelper.payAlipay(OrderPayActivity.this, handler, payParamBean.getSign());
                            } else if(cbWechat.isChecked()) {
                                wechatPaying = true;
                                PayHelper.payWechat(handler, payParamBean);
                            }
                        }
                    }
                });
    }

    /**
     * Plain start tagged PAY_FROM_COMMIT, so back navigation opens OrderActivity.
     */
    public static void start2(Activity activity, OrderCommitRsp orderCommit) {
        Intent intent = new Intent(activity, OrderPayActivity.class);
        intent.putExtra(KEY_PAY_FROM, PAY_FROM_COMMIT);
        intent.putExtra(KEY_ORDER_COMMIT, orderCommit);
        activity.startActivity(intent);
    }

    /**
     * Start tagged PAY_FROM_CART; the caller receives RESULT_OK when the order times out.
     */
    public static void startForResult(Activity activity, OrderCommitRsp orderCommit, int requestCode) {
        Intent data = new Intent(activity, OrderPayActivity.class);
        data.putExtra(KEY_PAY_FROM, PAY_FROM_CART);
        data.putExtra(KEY_ORDER_COMMIT, orderCommit);
        activity.startActivityForResult(data, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_pay);
        ButterKnife.bind(this);
        // Registered before initData, which may finish early; onDestroy unregisters in every case.
        EventBus.getDefault().register(this);

        initData(savedInstanceState);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops onFinish from running on a destroyed activity.
        if(countDownTimer != null) {
            countDownTimer.cancel();
        }

        CartHelper.clearHandler(handler);
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(KEY_PAY_FROM, payFrom);
        outState.putParcelable(KEY_ORDER_COMMIT, orderCommit);
        // The deadline is saved only when the timer was started; without it, a restore falls back
        // to the order's own time left.
        if(countDownTimer != null) {
            outState.putLong(KEY_PAY_DEADLINE, payDeadline);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A WeChat payment returning to this screen re-enables paying without waiting for a result
        // event. Alipay state is reset only by its handler result.
        if(committed) {
            if(wechatPaying) {
                committed = false;
                payEnabled = true;
            }
        }

    }

    @Override
    public void onBackPressed() {
        // Does nothing while stateSaved is set.
        if(stateSaved) return;
        if(payFrom == PAY_FROM_COMMIT) {
            OrderActivity.start(this, 0);
        }
        super.onBackPressed();
    }

    @Override
    public void back(View v) {
        onBackPressed();
    }

    @SuppressWarnings("unused")
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxPayEvent event) {
        // errCode 0 is success, -1 failure and -2 cancel; any other code changes nothing.
        int code = event.getErrCode();
        if(code == 0) {
            onPaySuccess();
        } else if(code == -1) {
            onPayFailed("订单支付失败");
        } else if(code == -2) {
            onPayFailed("取消支付");
        }
    }

    // 支付 UI 控制
    private void onPayFailed(String msg) {
        // Re-enables paying and shows the message first. If the countdown has already ended, it
        // also shows the timeout toast and closes with RESULT_OK.
        payEnabled = true;
        committed = false;
        ToastUtils.showMessage(msg, R.drawable.toast_alert_icon);

        if(timedOut) {
            ToastUtils.show("订单超时，已关闭交易", R.drawable.toast_alert_icon);
            setResult(Activity.RESULT_OK);
            finish();
        }
    }

    private void onPaySuccess() {
        payEnabled = true;
        committed = false;
        // PaySuccessActivity.start also finishes this activity. The fee is passed as its decimal
        // string, and the take type goes in as that screen's payType.
        PaySuccessActivity.start(this, orderCommit.getOrderContent(), String.valueOf(payFee), orderCommit.getTakeType());
    }

    /**
     * Shows the balance in the price colour.
     */
    private void refreshBalance() {
        SpanUtils.Builder builder = SpanUtils.from("钱包支付（余额");
        builder.append(getString(R.string.pay_amount_with_unit, StringUtils.formatMoney(balance)));
        builder.setForegroundColor(ContextCompat.getColor(this, R.color.colorPrice));
        builder.append("）");
        tvBalance.setText(builder.create());
        // With nothing to pay, all three boxes are hidden and the pay button sends the all-zero
        // triple.
        if(payFee <= 0.0) {
            cbBalance.setVisibility(View.INVISIBLE);
            cbWechat.setVisibility(View.INVISIBLE);
            cbAlipay.setVisibility(View.INVISIBLE);
            return;
        }
        // A partial balance is pre-checked and the state hint is shown, leaving the user to add
        // WeChat or Alipay. A balance that covers the fee leaves every box unchecked.
        if(balance > 0 && balance < payFee) {
            cbBalance.setChecked(true);
            tvBalanceState.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.btn_pay, R.id.ll_balance, R.id.ll_wechat, R.id.ll_alipay})
    public void onViewClicked(View view) {
        // The debounce and payEnabled checks come first, so a click during an ongoing payment
        // changes neither the boxes nor the request.
        if(isFastClick()) return;
        if(!payEnabled) return;
        int id = view.getId();
        switch(id) {
            case R.id.ll_balance:
                if(payFee <= 0.0) return;
                if(balance <= 0.0) {
                    showLongToast("余额为0");
                    return;
                }
                // A short balance toggles on its own, so it can combine with a gateway. A balance
                // that covers the fee is exclusive and clears both gateways.
                if(payFee > balance) {
                    cbBalance.setChecked(!cbBalance.isChecked());
                } else {
                    cbBalance.setChecked(true);
                    cbWechat.setChecked(false);
                    cbAlipay.setChecked(false);
                }
                break;
            case R.id.ll_wechat:
                if(payFee <= 0.0) return;
                // WeChat and Alipay exclude each other. The balance stays checked only when it
                // cannot cover the fee and so acts as the combined part.
                cbWechat.setChecked(true);
                cbAlipay.setChecked(false);
                if(balance >= payFee) {
                    cbBalance.setChecked(false);
                }
                break;
            case R.id.ll_alipay:
                if(payFee <= 0.0) return;
                cbAlipay.setChecked(true);
                cbWechat.setChecked(false);
                if(balance >= payFee) {
                    cbBalance.setChecked(false);
                }
                break;
            case R.id.btn_pay:
                if(!NetworkUtils.isConnected()) {
                    ToastUtils.showRes(R.string.request_failed, R.drawable.toast_alert_icon);
                    return;
                }
                int payType = 0, compType = 0, comp = 0;
                if(payFee > 0.0) {
                    // 由选中的支付方式组合出标志位
                    int mode = 0;
                    if(cbBalance.isChecked()) mode |= 1;
                    if(cbWechat.isChecked()) mode |= (1 << 1);
                    if(cbAlipay.isChecked()) mode |= (1 << 2);

                    if(mode == 0) {
                        ToastUtils.showMessage("请选择支付方式", R.drawable.toast_alert_icon);
                        return;
                    } else if(mode == 1 && payFee > balance) {
                        ToastUtils.showMessage("请选择微信或支付宝组合支付", R.drawable.toast_alert_icon);
                        return;
                    }

                    switch(mode) {
                        case 1:
                            payType = 0;
                            compType = 0;
                            comp = 0;
                            break;
                        case 3:
                            payType = 0;
                            compType = 1;
                            comp = 2;
                            break;
                        case 5:
                            payType = 0;
                            compType = 1;
                            comp = 1;
                            break;
                        case 2:
                            payType = 2;
                            compType = 0;
                            comp = 0;
                            break;
                        case 4:
                            payType = 1;
                            compType = 0;
                            comp = 0;
                            break;
                        // Modes 6 and 7 would keep the zero triple; the click handlers never leave
                        // WeChat and Alipay both checked.
                        default:
                            break;
                    }
                }
                String payInfo = "支付参数 payType:" + payType
                        + ", compType:" + compType + ", comp:" + comp;
                commitOrder(payType, compType, comp);
                break;
        }
    }
}
