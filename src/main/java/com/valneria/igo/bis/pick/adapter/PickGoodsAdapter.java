/*
 * Binds each PickGoodsBean to a pick_goods_item row: the name, up to two tag labels, a price with
 * a ¥ prefix, a formatted quantity, and an image loaded through Glide with a placeholder and a
 * cross-fade.
 */
package com.valneria.igo.bis.pick.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valneria.igo.R;
import com.valneria.igo.base.GlideHelper;
import com.valneria.igo.bean.PickGoodsBean;
import com.valneria.igo.util.SpanUtils;
import com.valneria.igo.util.StringUtils;

import java.util.List;

public class PickGoodsAdapter extends BaseQuickAdapter<PickGoodsBean, BaseViewHolder> {

    private Context context;
    private String quantityFormat;

    public PickGoodsAdapter(Context context, List<PickGoodsBean> datas) {
        super(R.layout.pick_goods_item, datas);

        this.context = context;
        // The quantity format string is read once here. convert fills it with the item's number
        // through String.format.
        this.quantityFormat = context.getString(R.string.x_quantity);
    }

    @Override
    protected void convert(BaseViewHolder helper, PickGoodsBean item) {
        helper.setText(R.id.tvName, item.getName());

        /* ---------- tag ---------- */
        String tag = item.getTag();
        // A null or empty tag, or one made only of semicolons, hides both labels. Otherwise the
        // split pieces feed the labels in order.
        if (TextUtils.isEmpty(tag) || tag.matches(";+")) {
            helper.setGone(R.id.tvSaledOut, true);
            helper.setGone(R.id.tvReturn, true);
        } else {
            String[] tags = tag.split(";");
            // For "A;B;C" the labels show A and B, and C is dropped. For "A;" split removes the
            // trailing empty piece, leaving one label.
            if (tags.length == 1) {
                helper.setText(R.id.tvSaledOut, tags[0]);
                helper.setGone(R.id.tvSaledOut, false);
                helper.setGone(R.id.tvReturn, true);
            } else {
                helper.setText(R.id.tvSaledOut, tags[0]);
                helper.setText(R.id.tvReturn, tags[1]);
                helper.setGone(R.id.tvSaledOut, false);
                helper.setGone(R.id.tvReturn, false);
            }
        }

        /* ---------- price ---------- */
        String priceText = StringUtils.formatMoney(item.getPrice());
        SpanUtils.SpanBuilder priceSb = SpanUtils.from("¥ ");
        priceSb.relativeSize(0.8f);
        priceSb.text(priceText);
        helper.setText(R.id.tvPrice, priceSb.build());

        /* ---------- goodsNum ---------- */
        helper.setText(R.id.tvGoodsNum, String.format(quantityFormat, item.getNumber()));

        /* ---------- ivImage ---------- */
        ImageView ivImage = helper.getView(R.id.ivImage);
        GlideHelper.with(context)
                .load(item.getPic())
                .placeholder(R.drawable.default_photo_bg)
                .transition(DrawableTransitionOptions.withCrossFade())
                .into(ivImage);
    }
}
