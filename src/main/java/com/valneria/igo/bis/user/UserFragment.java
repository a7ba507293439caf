/*
 * Renders the account screen: each data load first paints the nickname, masked phone and avatar
 * from UserPrefs. Then, if a user is logged in and a shop is selected, it fetches account details
 * through ApiClient and fills the balance, coupon count, order and reply badges and the membership
 * strip from the response. A successful fetch writes avatar, name and sex back to UserPrefs before
 * repainting, so the next load starts from those cached values. The fetch in flight is tracked in
 * requestDisposable, and a new load or destroying the view cancels it. Clicks go through
 * onViewClicked, which sends most targets to login when no user is logged in.
 */
package com.valneria.igo.bis.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.valneria.igo.R;
import com.valneria.igo.base.ButterKnifeFragment;
import com.valneria.igo.base.GlideHelper;
import com.valneria.igo.bean.UserRsp;
import com.valneria.igo.bis.login.LoginActivity;
import com.valneria.igo.bis.recycle.activity.PhotoBrowseActivity;
import com.valneria.igo.bis.recycle.activity.WebActivity;
import com.valneria.igo.bis.user.activity.AddressActivity;
import com.valneria.igo.bis.user.activity.CouponActivity;
import com.valneria.igo.bis.user.activity.FeedbackActivity;
import com.valneria.igo.bis.user.activity.FeedbackHistoryActivity;
import com.valneria.igo.bis.user.activity.HelpCenterActivity;
import com.valneria.igo.bis.user.activity.OrderActivity;
import com.valneria.igo.bis.user.activity.OrderPickActivity;
import com.valneria.igo.bis.user.activity.SettingActivity;
import com.valneria.igo.bis.user.activity.UserInfoActivity;
import com.valneria.igo.bis.user.activity.WalletActivity;
import com.valneria.igo.event.WxPayCallback;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.JwtAuth;
import com.valneria.igo.net.RequestSigner;
import com.valneria.igo.net.callback.ResultObserver;
import com.valneria.igo.util.DecimalUtils;
import com.valneria.igo.util.NotchHelper;
import com.valneria.igo.util.TimeUtils;
import com.valneria.igo.util.UserPrefs;

import io.reactivex.disposables.Disposable;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的 页面
 */
public class UserFragment extends ButterKnifeFragment {

    /**
     * Spacer at the top whose height is replaced at runtime in initView.
     */
    @BindView(R.id.view_bar)
    View viewBar;

    @BindView(R.id.iv_avatar)
    ImageView ivAvatar;
    @BindView(R.id.iv_vip)
    ImageView ivVip;
    @BindView(R.id.tv_nick)
    TextView tvNick;
    @BindView(R.id.tv_phone)
    TextView tvPhone;
    @BindView(R.id.ll_vip)
    LinearLayout llVip;
    @BindView(R.id.tv_vip)
    TextView tvVip;
    @BindView(R.id.tv_to_vip)
    TextView tvToVip;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_coupon)
    TextView tvCoupon;
    @BindView(R.id.iv_coupon_read)
    ImageView ivCouponRead;
    @BindView(R.id.tv_pay_num)
    TextView tvPayNum;
    @BindView(R.id.tv_take_num)
    TextView tvTakeNum;
    @BindView(R.id.tv_feedback_num)
    TextView tvFeedbackNum;

    /**
     * Handle of the account request in flight; set in onStart and disposed before a new request
     * starts or when the view is destroyed.
     */
    private Disposable requestDisposable;
    /**
     * Membership page address from the last response; null when the membership block is absent or
     * disabled, and opened when the membership strip is clicked.
     */
    private String vipUrl;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    public void initView() {
        // The callback sets the spacer to the height the helper reports; until it runs, the spacer
        // keeps the height from the layout.
        NotchHelper.getNotchHeight(activity, height -> {
            ViewGroup.LayoutParams layoutParams = viewBar.getLayoutParams();
            layoutParams.height = height;
            viewBar.setLayoutParams(layoutParams);
        });
    }

    @Override
    public void onInit(Bundle savedInstanceState) {
        // Sets the inherited flag so that onEventMainThread receives WxPayCallback posts.
        eventBusEnabled = true;
    }

    @Override
    public void loadData() {
        // Reset before anything else, so a logged-out user, a skipped request or a failed request
        // leaves a count of zero. Only a successful response sets it again.
        UserPrefs.put("reply_num", 0);
        if (!UserPrefs.isLogined()) {
            showLoggedOutState();
            return;
        }
        //优先使用缓存的数据
        updateUserInfo(null);
        // Without a selected shop no request is made, so only the cached profile is on screen.
        if (!controller.isShopSelected()) return;

        // Cancels an earlier request still in flight, for example when a pay event arrives during
        // a load, so an older response cannot overwrite newer data.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        // The three signing values go in positionally after the market id, so their order must
        // match the parameters of getUserInfo.
        String[] params = RequestSigner.buildSignParams();
        JwtAuth.attachJwtToken(ApiClient.getInstance().getService().getUserInfo(UserPrefs.getMarketId(),
                params[0], params[1], params[2])).subscribe(new ResultObserver<UserRsp>() {
            @Override
            public void onStart(Disposable disposable) {
                requestDisposable = disposable;
            }

            @Override
            public void onSuccess(UserRsp rsp) {
                // The profile fields are saved first because updateUserInfo reads nickname and
                // avatar from UserPrefs, not from rsp.
                UserRsp.ClientInfo clientInfo = rsp.getClientInfo();
                UserPrefs.put("user_photo_v3", clientInfo.getAvatar());
                UserPrefs.put("user_name_v3", clientInfo.getName());
                UserPrefs.put("user_sex_v3", clientInfo.getSex());
                updateUserInfo(rsp);
            }

            @Override
            public void onFailure(Integer code, String msg) {
                // On failure only the cached profile is repainted; balance, counts and badges keep
                // their previous values.
                updateUserInfo(null);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancelling here keeps a late response from updating views after the view is torn down.
        if (requestDisposable != null && !requestDisposable.isDisposed()) {
            requestDisposable.dispose();
        }
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(WxPayCallback event) {
        // The inherited shouldLoadData check decides whether to reload. When it passes, the whole
        // loadData sequence runs again, including cancelling any request in flight.
        if (shouldLoadData()) {
            loadData();
        }
    }

    /**
     * Resets the screen for a logged-out user. The counters and coupon dot use INVISIBLE, which
     * keeps their layout space, while the member badge uses GONE.
     */
    private void showLoggedOutState() {
        ivAvatar.setImageResource(R.drawable.user_avatar_default);
        ivVip.setVisibility(View.GONE);
        tvNick.setText("立即登录");
        tvPhone.setText("登录后可享用优惠券");
        llVip.setVisibility(View.INVISIBLE);
        tvPayNum.setVisibility(View.INVISIBLE);
        tvTakeNum.setVisibility(View.INVISIBLE);
        tvFeedbackNum.setVisibility(View.INVISIBLE);
        ivCouponRead.setVisibility(View.INVISIBLE);
        tvMoney.setText("0.00");
        tvCoupon.setText("0");
    }

    /**
     * Always paints the cached profile fields from UserPrefs. With a null rsp it stops there;
     * otherwise it also fills the balance, coupons, badges and membership strip from the response
     * and stores the reply count.
     */
    private void updateUserInfo(UserRsp rsp) {
        //昵称
        tvNick.setText(UserPrefs.getString2("user_name_v3", "爱购达人"));
        //手机号码
        String phoneNumber = UserPrefs.getString2("user_phone_v3", "");
        // Masks the middle four digits of an eleven-digit run: 12345678901 becomes 123****8901.
        // Shorter or empty values are shown unchanged.
        tvPhone.setText(phoneNumber.replaceAll("(\\d{3})\\d{4}(\\d{4})", "$1****$2"));
        //头像
        String url = UserPrefs.getString2("user_photo_v3", "");
        // A URL that ends in the text null is treated like no avatar, so the default image is set
        // and no load is attempted.
        if (TextUtils.isEmpty(url) || url.endsWith("null")) {
            ivAvatar.setImageResource(R.drawable.user_avatar_default);
        } else {
            GlideHelper.with(this)
                    .load(url)
                    .placeholder(R.drawable.user_avatar_default)
                    .circleCrop()
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .into(ivAvatar);
        }

        // A null rsp means a repaint from cache only, as at the start of a load and after a failed
        // request.
        if (rsp == null) return;
        String money = rsp.getMoney();
        //余额
        if (TextUtils.isEmpty(money)) {
            // An empty balance is passed on as zero, so the field shows a rounded zero instead of
            // staying blank.
            money = "0";
        }
        tvMoney.setText(DecimalUtils.roundToScale(money, 2));
        //卡券数
        int couponNumber = rsp.getCouponNumber();
        tvCoupon.setText(String.valueOf(couponNumber));
        //是否有新的卡券
        boolean newCoupon = rsp.isNewCoupon();
        // The dot shows only while the response flags a new coupon.
        ivCouponRead.setVisibility(newCoupon ? View.VISIBLE : View.GONE);
        //待付款和待提货数量
        int dfkOrder = rsp.getDfkOrder();
        final int dqhOrder = rsp.getDqhOrder();
        // Zero hides the badge with INVISIBLE. Values above 99 are capped, so 150 shows 99+ while
        // 7 shows 7.
        if (dfkOrder == 0) { //等于零时不显示
            tvPayNum.setVisibility(View.INVISIBLE);
        } else {
            tvPayNum.setText(dfkOrder > 99 ? "99+" : String.valueOf(dfkOrder));
            tvPayNum.setVisibility(View.VISIBLE);
        }
        if (dqhOrder == 0) { //等于零时不显示
            tvTakeNum.setVisibility(View.INVISIBLE);
        } else {
            tvTakeNum.setText(dqhOrder > 99 ? "99+" : String.valueOf(dqhOrder));
            tvTakeNum.setVisibility(View.VISIBLE);
        }
        //待回复数量
        final int replyNumber = rsp.getReplyNumber();
        if (replyNumber == 0) { //等于零时不显示
            tvFeedbackNum.setVisibility(View.INVISIBLE);
        } else {
            tvFeedbackNum.setText(replyNumber > 99 ? "99+" : String.valueOf(replyNumber));
            tvFeedbackNum.setVisibility(View.VISIBLE);
        }
        // Stores the fresh count, overwriting the zero written at the start of loadData.
        UserPrefs.put("reply_num", replyNumber);

        //vip信息
        UserRsp.VIPBean vip = rsp.getVip();
        // The membership strip shows only when the block exists and enable is non-zero. Otherwise
        // vipUrl is cleared and the strip is hidden.
        if (vip != null && vip.getEnable() != 0) {
            vipUrl = vip.getUrl();
            int station = vip.getStation();
            // Station 0 shows the join offer. Any other value shows the renewal text, with the
            // expiry from geteTime formatted by TimeUtils.
            if (station == 0) { //申请vip
                ivVip.setImageResource(R.drawable.user_gopay);
                tvVip.setText("开通会员享受更多优惠");
                tvToVip.setText("成为会员");
            } else { //在有效期
                ivVip.setImageResource(R.drawable.user_inpay);
                String eTime = TimeUtils.formatTime(vip.geteTime(), "yyyy年MM月dd日");
                tvVip.setText(String.format("会员权益将在%s过期", eTime));
                tvToVip.setText("续费");
            }
            ivVip.setVisibility(View.VISIBLE);
            llVip.setVisibility(View.VISIBLE);
        } else {
            vipUrl = null;
            ivVip.setVisibility(View.GONE);
            llVip.setVisibility(View.INVISIBLE);
        }
    }

    @OnClick({R.id.iv_setting, R.id.iv_avatar, R.id.tv_nick, R.id.tv_phone, R.id.ll_vip,
            R.id.ll_wallet, R.id.ll_coupon, R.id.ll_order_all,
            R.id.ll_order_pay, R.id.ll_order_take, R.id.ll_order_refund, R.id.ll_address,
            R.id.ll_help, R.id.ll_feedback})
    public void onViewClicked(View view) {
        // Settings and help open without the shop and login checks below.
        if (view.getId() == R.id.iv_setting) {
            startActivity(new Intent(activity, SettingActivity.class));
            return;
        } else if (view.getId() == R.id.ll_help) {
            startActivity(new Intent(activity, HelpCenterActivity.class));
            return;
        }
        // Every other target does nothing without a selected shop and sends a logged-out user to
        // login instead.
        if (!controller.isShopSelected()) return;
        if (!UserPrefs.isLogined()) {
            LoginActivity.start(activity);
            return;
        }

        switch (view.getId()) {
            case R.id.tv_phone:
            case R.id.tv_nick:
                startActivity(new Intent(activity, UserInfoActivity.class));
                break;
            case R.id.iv_avatar:
                // The default is null, but TextUtils.isEmpty covers that, so a missing avatar
                // opens the profile screen instead of the photo viewer.
                String url = UserPrefs.getString2("user_photo_v3", null);
                if (TextUtils.isEmpty(url) || url.endsWith("null")) {
                    startActivity(new Intent(activity, UserInfoActivity.class));
                } else {
                    // The viewer gets a single-entry URL array, index 0 and the avatar view.
                    PhotoBrowseActivity.start(activity,
                            new String[]{url}, 0, ivAvatar);
                }
                break;
            case R.id.ll_vip:
                WebActivity.start(activity, vipUrl);
                break;
            case R.id.ll_wallet:
                startActivity(new Intent(activity, WalletActivity.class));
                break;
            case R.id.ll_coupon:
                startActivity(new Intent(activity, CouponActivity.class));
                break;
            case R.id.ll_feedback:
                // Opens the history screen only while the reply badge is visible, which means the
                // last successful load reported a non-zero reply count.
                Class clazz = tvFeedbackNum.getVisibility() == View.VISIBLE ?
                        FeedbackHistoryActivity.class : FeedbackActivity.class;
                startActivity(new Intent(activity, clazz));
                break;
            case R.id.ll_order_all:
                // OrderActivity gets the int argument as written: 0 here, 1 for pay and 3 for
                // refund. Pickup orders go to OrderPickActivity instead.
                OrderActivity.start(activity, 0);
                break;
            case R.id.ll_order_pay:
                OrderActivity.start(activity, 1);
                break;
            case R.id.ll_order_take:
                OrderPickActivity.start(activity, 0);
                break;
            case R.id.ll_order_refund:
                OrderActivity.start(activity, 3);
                break;
            case R.id.ll_address:
                startActivity(new Intent(activity, AddressActivity.class));
                break;
        }
    }
}
