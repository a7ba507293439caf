/*
 * Binds GoodsBean items into home_item_goods cards for the horizontal goods list that HomeAdapter
 * builds inside each row. Besides text, tags, prices and picture, convert stores the goods id,
 * name and picture on the cart icon, and the goods id on the item view. HomeAdapter's click
 * handlers read those tags to learn what was tapped. The cart icon is registered as a child click
 * view, so its taps go to the child click listener.
 */
package com.valneria.igo.bis.home.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valneria.igo.R;
import com.valneria.igo.base.GlideHelper;
import com.valneria.igo.bean.GoodsBean;
import com.valneria.igo.home.HomeFragment;
import com.valneria.igo.util.StringUtils;

public class HomeGoodsAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {
    private HomeFragment fragment;

    public HomeGoodsAdapter(HomeFragment fragment) {
        super(R.layout.home_item_goods);
        this.fragment = fragment;
        // Registering the cart icon lets HomeAdapter.onItemChildClick receive its taps.
        this.addChildClickViewIds(R.id.itemImageCart);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GoodsBean goods) {
        if (fragment.getContext() == null) {
            return;
        }
        // 设置商品名称
        holder.setText(R.id.itemNameView, goods.getName());
        // 设置titleStatus
        holder.setGone(R.id.titleStatusView, goods.getNumber() > 0);
        // 设置头像
        StringUtils.setAvatar(holder, goods.getLabel(), goods.getColor());
        // 设置标签
        String goodTag = goods.getTag();
        // Uses the same split rule as the flash list. An empty tag or one of semicolons only hides
        // both tag views; otherwise the first one or two segments fill tag1 and tag2.
        if (TextUtils.isEmpty(goodTag) || goodTag.matches(";+")) {
            holder.setGone(R.id.tag1View, true);
            holder.setGone(R.id.tag2View, true);
        } else {
            String[] tagSplit = goodTag.split(";");
            if (tagSplit.length == 1) {
                holder.setText(R.id.tag1View, tagSplit[0]);
                holder.setGone(R.id.tag1View, false);
                holder.setGone(R.id.tag2View, true);
            } else {
                holder.setText(R.id.tag1View, tagSplit[0]);
                holder.setText(R.id.tag2View, tagSplit[1]);
                holder.setGone(R.id.tag1View, false);
                holder.setGone(R.id.tag2View, false);
            }
        }
        // 设置售价
        holder.setText(R.id.goodsSellingPrice, goods.getSellingPrice());
        // 设置市场价
        SpannableStringBuilder markedPrice = goods.getMarkedPrice();
        holder.setText(R.id.goodsMarkedPrice, markedPrice);
        // Hides the marked price when the builder is null or empty.
        holder.setGone(R.id.goodsMarkedPrice, TextUtils.isEmpty(markedPrice)); // 没有市场价时隐藏

        // 设置图片
        ImageView itemImageView = holder.getView(R.id.itemImageView);
        GlideHelper.with(this.fragment).load(goods.getPic()).placeholder(R.drawable.place_holder_2).into(itemImageView);

        // 设置Cart
        ImageView itemImageCart = holder.getView(R.id.itemImageCart);
        // These tags are all that HomeAdapter.onItemChildClick reads to add the goods to the cart.
        // They are set again on every bind, so a recycled card never carries another item's id.
        itemImageCart.setTag(R.id.goodsId, goods.getGoodsId());
        itemImageCart.setTag(R.id.goodsName, goods.getName());
        itemImageCart.setTag(R.id.goodsPic, goods.getPic());
        if (goods.getNumber() > 0) {
            itemImageCart.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE hides the cart action for sold-out goods and still keeps
            // its space in the card layout.
            itemImageCart.setVisibility(View.INVISIBLE);
        }

        // 设置商品id
        holder.itemView.setTag(R.id.goodsId, goods.getGoodsId());
    }
}
