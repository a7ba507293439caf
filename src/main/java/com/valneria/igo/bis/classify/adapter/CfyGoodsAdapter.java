/*
 * Fills one goods row per GoodsBean: name, sales count, take label, avatar badge, up to two tags,
 * selling and marked price, and an image loaded through GlideHelper. The row's add controls depend
 * on the item's number. Every view is set on each bind, because rows are recycled and would
 * otherwise keep the previous item's state.
 */
package com.valneria.igo.bis.classify.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valneria.igo.R;
import com.valneria.igo.base.GlideHelper;
import com.valneria.igo.bean.GoodsBean;
import com.valneria.igo.util.StringUtils;

import java.util.List;

public class CfyGoodsAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {
    /**
     * Context used only for the image loader below.
     */
    private Context context;

    public CfyGoodsAdapter(Context context, List<GoodsBean> data){
        super(R.layout.adapter_cfy_goods, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, GoodsBean item) {
        // A holder not yet attached to a position reports -1; the row is then left unbound, since
        // the divider rule below needs a real position.
        int adapterPosition = holder.getAdapterPosition();
        if (adapterPosition == -1) {
            return;
        }
        // The divider line is hidden only on the first row, so a separator appears between items
        // but not above the list.
        holder.setGone(R.id.line, adapterPosition == 0);
        holder.setText(R.id.tv_name, item.getName());
        holder.setText(R.id.tv_sell_num, "销量" + item.getSaleNumber());

        // With number above 0 the ll_add block is removed and iv_add shown; with 0 the block shows
        // and iv_add is hidden.
        holder.setGone(R.id.ll_add, item.getNumber() > 0);
        holder.setVisible(R.id.iv_add, item.getNumber() > 0);

        TextView tvTake = holder.getView(R.id.tv_take);
        StringUtils.setLabel(tvTake, item.getTake(), false);

        StringUtils.setAvatar(holder, item.getLabel(), item.getColor());

        String tag = item.getTag();
        // An empty tag or one made only of semicolons, such as ";;", hides both label containers
        // instead of showing empty labels.
        if (TextUtils.isEmpty(tag) || tag.matches(";+")) {
            holder.setGone(R.id.rl_label_one, true);
            holder.setGone(R.id.ll_label_two, true);
        } else {
            // split drops trailing empty strings, so "new;" yields one element and shows one
            // label. "new;hot;sale" shows only "new" and "hot", because extra tags are ignored.
            String[] tags = tag.split(";");
            if (tags.length == 1) {
                holder.setText(R.id.tv_label_one, tags[0]);
                holder.setGone(R.id.tv_label_one, false);
                holder.setGone(R.id.tv_label_two, true);
            } else {
                holder.setText(R.id.tv_label_one, tags[0]);
                holder.setText(R.id.tv_label_two, tags[1]);
                holder.setGone(R.id.tv_label_one, false);
                holder.setGone(R.id.tv_label_two, false);

            }
            holder.setGone(R.id.rl_label_one, false);
            holder.setGone(R.id.ll_label_two, false);
        }

        holder.setText(R.id.tv_sell_price, item.getSellingPrice());
        holder.setText(R.id.tv_market_price, item.getMarkedPrice());

        // The placeholder is set on every bind, so a recycled row shows the default goods image
        // until the new picture loads.
        GlideHelper.with(context)
                .load(item.getPic())
                .placeholder(R.drawable.default_goods)
                .into((ImageView) holder.getView(R.id.iv_img));
    }
}
