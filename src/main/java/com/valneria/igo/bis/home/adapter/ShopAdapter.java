/*
 * Binds NearShopBean entries with name, location and a colored status badge whose text and color
 * come from two parallel arrays indexed by the shop's station value.
 */
package com.valneria.igo.bis.home.adapter;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valneria.igo.R;
import com.valneria.igo.bean.NearShopBean;

import java.util.List;

public class ShopAdapter extends BaseQuickAdapter<NearShopBean, BaseViewHolder> {
    /**
     * Indexed by station + 1, so station -1, 0 and 1 select the first, second and third entries; a
     * text and the color at the same index belong together.
     */
    private String[] statusTexts = new String[]{"维护中", "上货中", "运营中"};
    private int[] statusColors = new int[]{Color.RED, Color.parseColor("#fd7f2a"), Color.parseColor("#0bddfc")};

    public ShopAdapter(List<NearShopBean> data) {
        super(R.layout.home_shop_item_layout, data);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, NearShopBean shop) {
        holder.setText(R.id.itemNameView, shop.getName());
        holder.setText(R.id.itemLocation, shop.getLocation());

        TextView itemStatusView = holder.getView(R.id.itemStatusView); // 设置状态view
        // mutate gives this view its own drawable state, so setting the color does not change the
        // badge of other rows that share the same background.
        GradientDrawable statusDrawable = (GradientDrawable) itemStatusView.getBackground().mutate();
        // Station must be -1, 0 or 1. For example, station 1 gives index 2, which selects the
        // third text and the third color.
        itemStatusView.setText(statusTexts[shop.getStation() + 1]);
        statusDrawable.setColor(statusColors[shop.getStation() + 1]);
    }
}
