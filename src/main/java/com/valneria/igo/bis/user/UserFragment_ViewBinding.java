/*
 * Connects UserFragment's view fields and click handler to an inflated layout. The constructor
 * looks up each id in source, stores the views in the fragment's fields and gives every clickable
 * view a debouncing listener that forwards to onViewClicked. Each clickable view is also kept in a
 * private field so that unbind can detach its listener later. unbind clears the fragment's fields
 * and these references, and it may run only once per instance.
 */
package com.valneria.igo.bis.user;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valneria.igo.R;

public class UserFragment_ViewBinding implements Unbinder {
    /**
     * The fragment receiving the bindings. unbind sets it to null, and that null is what marks the
     * binding as cleared.
     */
    private UserFragment target;

    /**
     * Clickable views kept only so unbind can remove their listeners. Some of them, such as the
     * settings icon, have no field in the fragment.
     */
    private View viewIvAvatar;
    private View viewIvSetting;
    private View viewTvNick;
    private View viewTvPhone;
    private View viewLlVip;
    private View viewLlWallet;
    private View viewLlOrderAll;
    private View viewLlCoupon;
    private View viewLlOrderPay;
    private View viewLlOrderTake;
    private View viewLlOrderRefund;
    private View viewLlAddress;
    private View viewLlHelp;
    private View viewLlFeedback;

    /**
     * Expects source to contain every listed id. findRequiredView fails on a missing one, so
     * layout changes must keep these ids.
     */
    public UserFragment_ViewBinding(final UserFragment target, View source) {
        this.target = target;

        View view;
        // The spacer is bound as a field but gets no click handler.
        target.viewBar = Utils.findRequiredView(source, R.id.view_bar, "field 'viewBar'");
        // A view that is both a field and a click target is looked up once and then cast to the
        // field's type. The message string names both uses for the error raised on failure.
        view = Utils.findRequiredView(source, R.id.iv_avatar, "field 'ivAvatar' and method 'onViewClicked'");
        target.ivAvatar = Utils.castView(view, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
        viewIvAvatar = view;
        // Each listener forwards the clicked view itself, so onViewClicked tells the targets apart
        // by getId.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // Field-only views are found and typed in one call and get no listener.
        target.ivVip = Utils.findRequiredViewAsType(source, R.id.iv_vip, "field 'ivVip'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_nick, "field 'tvNick' and method 'onViewClicked'");
        target.tvNick = Utils.castView(view, R.id.tv_nick, "field 'tvNick'", TextView.class);
        viewTvNick = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'onViewClicked'");
        target.tvPhone = Utils.castView(view, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        viewTvPhone = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_vip, "field 'llVip' and method 'onViewClicked'");
        target.llVip = Utils.castView(view, R.id.ll_vip, "field 'llVip'", LinearLayout.class);
        viewLlVip = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.tvVip = Utils.findRequiredViewAsType(source, R.id.tv_vip, "field 'tvVip'", TextView.class);
        target.tvToVip = Utils.findRequiredViewAsType(source, R.id.tv_to_vip, "field 'tvToVip'", TextView.class);
        target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
        target.tvCoupon = Utils.findRequiredViewAsType(source, R.id.tv_coupon, "field 'tvCoupon'", TextView.class);
        target.ivCouponRead = Utils.findRequiredViewAsType(source, R.id.iv_coupon_read, "field 'ivCouponRead'", ImageView.class);
        target.tvPayNum = Utils.findRequiredViewAsType(source, R.id.tv_pay_num, "field 'tvPayNum'", TextView.class);
        target.tvTakeNum = Utils.findRequiredViewAsType(source, R.id.tv_take_num, "field 'tvTakeNum'", TextView.class);
        target.tvFeedbackNum = Utils.findRequiredViewAsType(source, R.id.tv_feedback_num, "field 'tvFeedbackNum'", TextView.class);
        // From here on, each view is a click target with no fragment field, so only the private
        // reference keeps it for unbind.
        view = Utils.findRequiredView(source, R.id.iv_setting, "method 'onViewClicked'");
        viewIvSetting = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_wallet, "method 'onViewClicked'");
        viewLlWallet = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_coupon, "method 'onViewClicked'");
        viewLlCoupon = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_order_all, "method 'onViewClicked'");
        viewLlOrderAll = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_order_pay, "method 'onViewClicked'");
        viewLlOrderPay = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_order_take, "method 'onViewClicked'");
        viewLlOrderTake = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_order_refund, "method 'onViewClicked'");
        viewLlOrderRefund = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_address, "method 'onViewClicked'");
        viewLlAddress = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_help, "method 'onViewClicked'");
        viewLlHelp = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.ll_feedback, "method 'onViewClicked'");
        viewLlFeedback = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        UserFragment target = this.target;
        // A second call throws, because target is already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling target before the rest means any later call to unbind fails the check above.
        this.target = null;

        // Drops the fragment's references to every view bound in the constructor.
        target.viewBar = null;
        target.ivAvatar = null;
        target.ivVip = null;
        target.tvNick = null;
        target.tvPhone = null;
        target.llVip = null;
        target.tvVip = null;
        target.tvToVip = null;
        target.tvMoney = null;
        target.tvCoupon = null;
        target.ivCouponRead = null;
        target.tvPayNum = null;
        target.tvTakeNum = null;
        target.tvFeedbackNum = null;

        // Each anonymous listener captures target, so removing the listeners keeps the views from
        // holding on to the fragment after unbind.
        viewIvAvatar.setOnClickListener(null);
        viewIvAvatar = null;
        viewTvNick.setOnClickListener(null);
        viewTvNick = null;
        viewTvPhone.setOnClickListener(null);
        viewTvPhone = null;
        viewLlVip.setOnClickListener(null);
        viewLlVip = null;
        viewIvSetting.setOnClickListener(null);
        viewIvSetting = null;
        viewLlWallet.setOnClickListener(null);
        viewLlWallet = null;
        viewLlCoupon.setOnClickListener(null);
        viewLlCoupon = null;
        viewLlOrderAll.setOnClickListener(null);
        viewLlOrderAll = null;
        viewLlOrderPay.setOnClickListener(null);
        viewLlOrderPay = null;
        viewLlOrderTake.setOnClickListener(null);
        viewLlOrderTake = null;
        viewLlOrderRefund.setOnClickListener(null);
        viewLlOrderRefund = null;
        viewLlAddress.setOnClickListener(null);
        viewLlAddress = null;
        viewLlHelp.setOnClickListener(null);
        viewLlHelp = null;
        viewLlFeedback.setOnClickListener(null);
        viewLlFeedback = null;
    }
}
