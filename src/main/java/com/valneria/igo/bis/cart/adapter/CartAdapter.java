/*
 * Binds the cart screen's mixed list of CartItem rows: the constructor registers one layout per
 * item type, and convert fills each row by its type. Shop rows show a name, and group rows show a
 * name plus an optional hint and button. Goods rows show the CartBean's check state, name, spec,
 * labels, tags, prices, quantity and picture, and recommended rows show a GoodsBean. Pictures load
 * through GlideHelper with the CartActivity passed to the constructor. A goods row also reads the
 * item just before it in getData() to decide whether to draw its top divider.
 */
package com.valneria.igo.bis.cart.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.google.android.material.internal.CheckableImageButton;
import com.valneria.igo.R;
import com.valneria.igo.base.GlideHelper;
import com.valneria.igo.bean.CartBean;
import com.valneria.igo.bean.CartGroup;
import com.valneria.igo.bean.CartItem;
import com.valneria.igo.bean.GoodsBean;
import com.valneria.igo.bis.cart.activity.CartActivity;
import com.valneria.igo.util.SpanUtils;
import com.valneria.igo.util.StringUtils;

import java.util.List;

public class CartAdapter extends BaseMultiItemQuickAdapter<CartItem, BaseViewHolder> {

    /**
     * Used as the GlideHelper context when loading pictures in convert.
     */
    private CartActivity activity;

    public CartAdapter(CartActivity activity, List<CartItem> data) {
        super(data);
        // 店铺名称
        addItemType(1, R.layout.item_cart_shop);
        // 分组
        addItemType(2, R.layout.item_cart_group);
        // 购物车商品
        addItemType(3, R.layout.item_cart_goods);
        addItemType(4, R.layout.item_cart_empty);
        addItemType(5, R.layout.item_cart_invalid);
        addItemType(6, R.layout.item_cart_recommend_header);
        // 推荐商品
        addItemType(7, R.layout.item_cart_recommend);
        this.activity = activity;
    }

    @Override
    protected void convert(BaseViewHolder helper, CartItem item) {
        // getAdapterPosition returns -1 when the holder has no current position; returning early
        // keeps the goods case from calling getData().get(-2).
        int position = helper.getAdapterPosition();
        if (position == -1) {
            return;
        }
        switch (item.getItemType()) {
            case 1:
                helper.setText(R.id.tv_shop_name, item.getShopName());
                break;
            case 2:
                CartGroup group = item.getGroup();
                helper.setText(R.id.tv_group, group.getName());
                // When more is 0, both the hint and the group button are gone and the hint text is
                // left as it was; any other value, negative included, shows both and sets the
                // hint.
                int more = group.getMore();
                helper.setGone(R.id.tv_hint, more == 0);
                helper.setGone(R.id.btn_group, more == 0);
                if (more != 0) {
                    helper.setText(R.id.tv_hint, group.getHint());
                }
                break;
            case 3:
                CartBean cart = item.getCart();
                // A quantity of zero or less marks the row as invalid: it gets a gray background
                // and shows ic_top, and the checkbox and quantity controls become invisible but
                // keep their space, because setVisible is used rather than setGone.
                int number = cart.getcNumber();
                helper.setBackgroundColor(R.id.content, number > 0 ? Color.WHITE : Color.parseColor("#FAFAFA"));
                // 是否失效
                helper.setVisible(R.id.ic_top, number <= 0);
                helper.setVisible(R.id.check, number > 0);
                helper.setVisible(R.id.layout_number, number > 0);
                // 已选中
                CheckableImageButton check = helper.getView(R.id.check);
                // The row shows as selected only when the check value is exactly 1.
                check.setChecked(cart.getCheck() == 1);
                // 商品名称
                TextView tvName = helper.getView(R.id.tv_name);
                tvName.setText(cart.getName());
                // 商品规格
                helper.setText(R.id.tv_spec, cart.gettSpec());
                // 自提服务标签
                StringUtils.setLabel(helper.getView(R.id.tv_label), cart.getTake(), true);
                StringUtils.setAvatar(helper, cart.getLabel(), cart.getColor());
                // 标签
                String tag = cart.getTag();
                // The ";+" test catches strings made only of separators, such as ";;". Split would
                // turn those into an empty array, and tags[0] would then fail.
                if (TextUtils.isEmpty(tag) || tag.matches(";+")) {
                    // 无
                    helper.setGone(R.id.tv_tag1, true);
                    helper.setGone(R.id.tv_tag2, true);
                } else {
                    String[] tags = tag.split(";");
                    // Split drops trailing empty parts, so "hot;" gives one tag. "hot;new;sale"
                    // takes the default branch and shows only "hot" and "new".
                    switch (tags.length) {
                        case 1:
                            helper.setText(R.id.tv_tag1, tags[0]);
                            helper.setGone(R.id.tv_tag1, false);
                            helper.setGone(R.id.tv_tag2, true);
                            break;
                        default:
                            helper.setText(R.id.tv_tag1, tags[0]);
                            helper.setText(R.id.tv_tag2, tags[1]);
                            helper.setGone(R.id.tv_tag1, false);
                            helper.setGone(R.id.tv_tag2, false);
                            break;
                    }
                }
                // 售价
                SpanUtils.Builder builder = SpanUtils.from("¥ ");
                builder.relativeSize(0.8f);
                builder.text(cart.getSellingPrice());
                helper.setText(R.id.tv_selling_price, builder.build());
                // 原售价
                if (TextUtils.isEmpty(cart.getMarkedPrice())) {
                    tvName.setMaxLines(2);
                    helper.setText(R.id.tv_marked_price, "");
                    helper.setGone(R.id.tv_marked_price, true);
                } else {
                    tvName.setMaxLines(1);
                    helper.setText(R.id.tv_marked_price, "原售价：¥" + cart.getMarkedPrice());
                    helper.setGone(R.id.tv_marked_price, false);
                }
                // 数量
                helper.setText(R.id.tv_number, String.valueOf(number));
                // 商品图片
                GlideHelper.with(activity).load(cart.getPic()).placeholder(R.drawable.default_img_rect).into((ImageView) helper.getView(R.id.iv_pic));
                // The top divider is removed when the previous row is a group row. This needs
                // position to be at least 1, so a goods row must never be the first item in the
                // data.
                helper.setGone(R.id.top_line, getData().get(position - 1).getItemType() == 2);
                break;
            case 7:
                GoodsBean rec = item.getRec();
                // 商品名称
                helper.setText(R.id.tv_name, rec.getName());
                // 售价
                helper.setText(R.id.tv_selling_price, "¥" + rec.getSellingPriceSimple());
                helper.setText(R.id.tv_rec_marked_price, rec.getMarkedPrice());
                // The share icon is gone when the recommended goods' number is 0.
                helper.setGone(R.id.iv_share, rec.getNumber() == 0);
                // 商品图片
                GlideHelper.with(activity).load(rec.getPic()).placeholder(R.drawable.default_img_rect).into((ImageView) helper.getView(R.id.iv_pic));
                break;
        }
    }

}
