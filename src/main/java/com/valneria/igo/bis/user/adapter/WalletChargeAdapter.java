/*
 * Supplies the grid of recharge options: each cell shows a recharge amount and a reward amount,
 * and the item's checked flag switches the cell between a selected and an unselected background
 * and text colors. Cells are recycled, with their ViewHolder stored as the view's tag.
 */
package com.valneria.igo.bis.user.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valneria.igo.R;
import com.valneria.igo.bean.WalletChargeRsp;

import java.util.List;

public class WalletChargeAdapter extends BaseAdapter {

    /**
     * The caller's list is kept, not copied, so changes to it show up on the next getView.
     */
    List<WalletChargeRsp.ListBean> items;
    Context context;

    public WalletChargeAdapter(Context context, List<WalletChargeRsp.ListBean> list) {
        this.context = context;
        items = list;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Item ids are positions, so they do not stay with an item when the list changes.
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Inflates and binds a holder only for a new cell; a recycled cell brings its holder back
        // from the tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_grid_wallet_charge, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        WalletChargeRsp.ListBean item = items.get(position);
        holder.tvRecharge.setText(item.getRecharge() + "元");
        holder.tvReward.setText("赠" + item.getReward() + "元");
        // Both colors and the background are set in every case, so a recycled cell never keeps the
        // previous item's selected look.
        boolean isSelected = item.isChecked();
        holder.llContent.setBackgroundResource(isSelected ? R.drawable.shape_red_radius_4 : R.drawable.shape_border_gray);
        holder.tvRecharge.setTextColor(isSelected ? Color.WHITE : Color.parseColor("#121212"));
        holder.tvReward.setTextColor(isSelected ? Color.WHITE : Color.parseColor("#ff6b06"));

        return convertView;
    }

    static class ViewHolder {
        @BindView(R.id.ll_content)
        LinearLayout llContent;
        @BindView(R.id.tv_recharge)
        TextView tvRecharge;
        @BindView(R.id.tv_reward)
        TextView tvReward;

        ViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }
}
