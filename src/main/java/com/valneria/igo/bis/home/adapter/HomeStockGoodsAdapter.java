/*
 * Binds each GoodsBean to an item_router_goods row: name, stock count, label avatar, selling and
 * marked prices, and a picture loaded through the hosting HomeFragment. The cart icon is
 * registered as a child click view, so its taps reach the adapter's child-click listener.
 */
package com.valneria.igo.bis.home.adapter;

import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valneria.igo.R;
import com.valneria.igo.base.GlideHelper;
import com.valneria.igo.bean.GoodsBean;
import com.valneria.igo.home.HomeFragment;
import com.valneria.igo.util.StringUtils;

/**
 * Goods list using item_router_goods. Unlike HomeGoodsAdapter, it shows the stock count and no
 * tags, and sets no goods tags on the cart icon.
 */
public class HomeStockGoodsAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {
    /**
     * Supplies both the context check in convert and the host for image loading.
     */
    private HomeFragment fragment;

    public HomeStockGoodsAdapter(HomeFragment fragment) {
        super(R.layout.item_router_goods);
        this.addChildClickViewIds(R.id.itemImageCart);
        this.fragment = fragment;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, GoodsBean goods) {
        // Returns without binding while the fragment has no context, leaving a recycled row
        // showing whatever it held before.
        if (fragment.getContext() == null) {
            return;
        }
        // 设置商品名称
        holder.setText(R.id.itemNameView, goods.getName());
        // 设置titleStatus
        holder.setGone(R.id.titleStatusView, goods.getNumber() > 0);
        // 设置购物车按钮显示隐藏
        holder.setVisible(R.id.itemImageCart, goods.getNumber() > 0);
        // 设置剩余几件商品
        holder.setText(R.id.goodCanBuyNum, "剩余" + goods.getNumber() + "件");
        // 设置头像
        StringUtils.setAvatar(holder, goods.getLabel(), goods.getColor());
        // 设置售价
        holder.setText(R.id.goodsSellingPrice, goods.getSellingPrice());
        // 设置市场价
        SpannableStringBuilder markedPrice = goods.getMarkedPrice();
        holder.setText(R.id.goodsMarkedPrice, markedPrice);
        holder.setGone(R.id.goodsMarkedPrice, TextUtils.isEmpty(markedPrice)); // 没有市场价时隐藏

        // 设置图片
        ImageView itemImageView = holder.getView(R.id.itemImageView);
        GlideHelper.with(this.fragment).load(goods.getPic()).placeholder(R.drawable.place_holder_2).into(itemImageView);
    }
}
