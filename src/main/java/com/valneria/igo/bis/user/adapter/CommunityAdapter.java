/*
 * Fills item_community rows from CommunityBean values with name, address and a formatted distance.
 */
package com.valneria.igo.bis.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valneria.igo.R;
import com.valneria.igo.bean.CommunityBean;

import java.util.List;

/**
 * 小区列表：名称、地址和距离。
 */
public class CommunityAdapter extends BaseQuickAdapter<CommunityBean, BaseViewHolder> {

    public CommunityAdapter(List<CommunityBean> data) {
        super(R.layout.item_community, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, CommunityBean item) {
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_address, item.getAddress());
        // Distances are in metres; from 1000 on they read in kilometres.
        double distance = item.getDistance();
        // 1234.0 gives 1.2km, and 999.6 gives 1000m because rounding happens only below the
        // threshold; Locale.US keeps the point as the decimal separator.
        holder.setText(R.id.tv_distance, distance < 1000 ? Math.round(distance) + "m"
                : String.format(java.util.Locale.US, "%.1fkm", distance / 1000));
    }
}
