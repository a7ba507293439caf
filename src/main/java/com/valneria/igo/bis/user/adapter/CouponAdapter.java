/*
 * Fills item_coupon rows from CouponBean values and marks the entry whose couponId matches the
 * coupon passed in.
 */
package com.valneria.igo.bis.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valneria.igo.R;
import com.valneria.igo.bean.CouponBean;
import com.valneria.igo.util.StringUtils;
import com.valneria.igo.util.TimeUtils;

import java.util.List;

/**
 * 优惠券列表。type 1 是满减券，显示金额；其他是折扣券，percent 是付款的百分比（90 为 9 折）。
 * 给了 selected 时，与它同一张的券标为已选。
 */
public class CouponAdapter extends BaseQuickAdapter<CouponBean, BaseViewHolder> {

    /**
     * May be null, in which case no row is marked; it is set only in the constructor.
     */
    private CouponBean selected;

    public CouponAdapter(List<CouponBean> data, CouponBean selected) {
        super(R.layout.item_coupon, data);
        this.selected = selected;
    }

    @Override
    protected void convert(BaseViewHolder holder, CouponBean item) {
        if (item.getType() == 1) {
            holder.setText(R.id.tv_value, "¥" + StringUtils.formatMoney(item.getValue()));
        } else {
            holder.setText(R.id.tv_value, StringUtils.formatMoney(item.getPercent() / 10) + "折");
        }
        holder.setText(R.id.tv_title, item.getTitle());
        holder.setText(R.id.tv_name, item.getName());
        // The validity range shows dates only, so any time of day in sTime and eTime is dropped.
        holder.setText(R.id.tv_date, TimeUtils.formatTime(item.getsTime(), "yyyy.MM.dd") + " - "
                + TimeUtils.formatTime(item.geteTime(), "yyyy.MM.dd"));
        // Matching by id rather than by object identity lets a coupon from a freshly loaded list
        // still show as selected.
        boolean isSelected = selected != null && selected.getCouponId() == item.getCouponId();
        holder.setText(R.id.tv_use, isSelected ? R.string.coupon_selected : R.string.coupon_use);
        // The same flag drives both the label and the view's selected state.
        holder.getView(R.id.tv_use).setSelected(isSelected);
    }
}
