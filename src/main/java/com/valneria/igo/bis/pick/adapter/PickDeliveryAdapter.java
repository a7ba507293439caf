/*
 * Binds each DeliveryBean to a pick_delivery_item row showing the order id, the station name and a
 * button label, all tinted with the app's primary colour. The check tag is greyed out unless the
 * item's enable flag is 1. Each row also runs a frame animation in its loading image: it is
 * started when the row is bound or attached and stopped when it is detached.
 */
package com.valneria.igo.bis.pick.adapter;

import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valneria.igo.R;
import com.valneria.igo.bean.DeliveryBean;
import com.valneria.igo.util.AppContext;

import java.util.List;

public class PickDeliveryAdapter extends BaseQuickAdapter<DeliveryBean, BaseViewHolder> {

    /**
     * Both colours are resolved once in the constructor and reused for every row.
     */
    private int primaryColor;
    private int grayColor;

    public PickDeliveryAdapter(List<DeliveryBean> datas) {
        super(R.layout.pick_delivery_item, datas);

        grayColor = Color.parseColor("#b2b2b2");
        primaryColor = ContextCompat.getColor(AppContext.get(), R.color.colorPrimary);
    }

    @Override
    protected void convert(BaseViewHolder helper, DeliveryBean item) {
        int pos = helper.getAdapterPosition();
        // A holder with no adapter position can't be compared against the end of the list, so
        // binding is skipped.
        if (pos == RecyclerView.NO_POSITION) {
            return;
        }

        /* ---------- 重新设置布局参数 ---------- */
        ConstraintLayout cl = helper.getView(R.id.cl_item);
        // The layout's start padding is reused for the other sides. With three items, rows 0 and 1
        // get bottom padding 0 and row 2 keeps the full padding, so only the end of the list has a
        // gap.
        int pading = cl.getPaddingStart();
        cl.setPadding(pading,
                pading,
                pading,
                // 只有最后一个的bottom不为0
                pos != getData().size() - 1 ? 0 : pading);

        /* ---------- 内容 ---------- */
        helper.setText(R.id.tv_order_no, String.valueOf(item.getOrderId()));
        helper.setText(R.id.tv_market_name, item.getStationName());
        helper.setText(R.id.tv_check, item.getButName());
        // 操作提示
        View vIndicator = helper.getView(R.id.v_indicator);
        TextView tvTip = helper.getView(R.id.tv_tip);
        TextView tvCheckTag = helper.getView(R.id.tv_check);
        GradientDrawable bgIndicator = (GradientDrawable) vIndicator.getBackground();
        // mutate gives this row its own drawable, so setting grey or primary here doesn't recolour
        // other rows that share the background.
        GradientDrawable bgCheckTag = (GradientDrawable) tvCheckTag.getBackground().mutate();
        // 全部使用同一个颜色值
        bgIndicator.setColor(primaryColor);
        tvTip.setTextColor(primaryColor);
        bgCheckTag.setColor(item.getEnable() == 1 ? primaryColor : grayColor);

        /* ---------- 动画 ---------- */
        ImageView ivLoading = helper.getView(R.id.iv_loading);
        // 开始动画
        AnimationDrawable ad = (AnimationDrawable) ivLoading.getBackground();
        // Start is posted to the view's queue rather than called during binding. The isRunning
        // check keeps a running animation from being restarted.
        if (!ad.isRunning()) {
            ivLoading.post(ad::start);
        }
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        ImageView ivLoading = holder.getViewOrNull(R.id.iv_loading);
        if(ivLoading == null) {
            return;
        }
        // 开始动画
        AnimationDrawable ad = (AnimationDrawable) ivLoading.getBackground();
        if (!ad.isRunning()) {
            ivLoading.post(ad::start);
        }
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        // getViewOrNull returns null when the row has no iv_loading, and then nothing is done.
        ImageView ivLoading = holder.getViewOrNull(R.id.iv_loading);
        if(ivLoading == null) {
            return;
        }
        // 停止动画
        AnimationDrawable ad = (AnimationDrawable) ivLoading.getBackground();
        if (ad.isRunning()) {
            ad.stop();
        }
    }
}
