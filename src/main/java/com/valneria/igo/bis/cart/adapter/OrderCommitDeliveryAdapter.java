/*
 * Binds one order-confirmation goods row per GoodsBean into a single layout, showing name, spec,
 * quantity prefixed with "x", price and picture. Dividers and background are picked from the
 * item's isFirst and isLast flags.
 */
package com.valneria.igo.bis.cart.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valneria.igo.R;
import com.valneria.igo.base.GlideHelper;
import com.valneria.igo.bean.GoodsBean;

/**
 * 确认订单商品的适配器<br/>
 */
public class OrderCommitDeliveryAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {

    private Context context;

    protected OrderCommitDeliveryAdapter() {
        // Every row uses this single layout, so no item types are registered.
        super(R.layout.item_order_commit_goods);
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {
        if (helper.getAdapterPosition() == -1) {
            return;
        }
        helper.setText(R.id.tv_name, item.getName());
        helper.setText(R.id.tv_spec, item.gettSpec());
        helper.setText(R.id.tv_number, "x" + item.getcNumber());
        helper.setText(R.id.tv_selling_price, item.getSellingPrice());
        // The picture loads with the item view's own context.
        GlideHelper.with(helper.itemView.getContext()).load(item.getPic()).placeholder(R.drawable.default_img_rect).into((ImageView) helper.getView(R.id.iv_pic));
        // The top line shows on every row but the first, the top stroke never shows, and the
        // bottom line shows only on the last row.
        helper.setVisible(R.id.let_top_line, !item.isFirst());
        helper.setVisible(R.id.iv_top_stroke, false);
        helper.setGone(R.id.bottom_line, !item.isLast());
        // There are four background cases. A lone item (first and last) gets shape_white_solid,
        // the first of several gets the top variant, the last gets the bottom variant, and middle
        // rows get plain shape_white.
        if (item.isFirst() && item.isLast()) {
            helper.setBackgroundResource(R.id.container, R.drawable.shape_white_solid);
        } else if (item.isFirst()) {
            helper.setBackgroundResource(R.id.container, R.drawable.shape_white_solid_top);
        } else if (item.isLast()) {
            helper.setBackgroundResource(R.id.container, R.drawable.shape_white_solid_bottom);
        } else {
            helper.setBackgroundResource(R.id.container, R.drawable.shape_white);
        }
    }
}
