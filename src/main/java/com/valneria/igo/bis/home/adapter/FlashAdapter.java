/*
 * Binds each GoodsBean of a flash-sale list into flash_item_view and picks a remind-style or
 * buy-style action button from the type given at construction. The constructor resolves the remind
 * label and both button colors once, so convert only applies them to each row. In remind mode,
 * convert asks DataManager whether a reminder exists for the activityId and goods id, and changes
 * the button text to match. The tag string is split on semicolons into at most two tag views, and
 * the picture loads through GlideHelper.
 */
package com.valneria.igo.bis.home.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valneria.igo.R;
import com.valneria.igo.base.GlideHelper;
import com.valneria.igo.bean.GoodsBean;
import com.valneria.igo.util.DataManager;
import com.valneria.igo.util.StringUtils;

import java.util.List;

public class FlashAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {
    private int type; // 0=提醒 其他=立即抢购
    /**
     * Paired with each goods id as the lookup key for DataManager.findRemind in convert.
     */
    private long activityId;
    private Context context;
    /**
     * Resolved once in the constructor and used as the prefix of the remind button text on every
     * row.
     */
    private String remindText;
    private int remindColor;
    private int buyColor;

    public FlashAdapter(Context context, List<GoodsBean> list, long activityId, int type) {
        super(R.layout.flash_item_view, list);
        this.context = context;
        this.activityId = activityId;
        this.type = type;

        context.getString(R.string.mall_activity_page_state_2);
        this.remindText = context.getString(R.string.mall_activity_page_state_1);
        this.remindColor = Color.parseColor("#0bddfc"); // 青色
        this.buyColor = ContextCompat.getColor(context, R.color.colorFlashButton);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder holder, GoodsBean goods) {
        // Visibility follows stock. With number 0 or below, the status title shows and the
        // remaining-count view hides. The button stays visible when stock is positive or in remind
        // mode, so a sold-out row in buy mode has no button. Example: number 3 with type 1 hides
        // the status and shows the button and count.
        holder.setVisible(R.id.titleStatusView, goods.getNumber() <= 0)
                .setVisible(R.id.activeButtonView, (goods.getNumber() > 0 || type == 0))
                .setVisible(R.id.goodCanBuyNum, (goods.getNumber() > 0));
        TextView activeButtonView = holder.getView(R.id.activeButtonView); /* 控制按钮的背景颜色和文本 */
        // The cast needs the layout to give the button a GradientDrawable background; both
        // branches below set its color, so a recycled row never keeps the other mode's color.
        GradientDrawable buttonDrawable = (GradientDrawable) activeButtonView.getBackground();
        if (type == 0) { // 提醒
            // A null lookup means no reminder is stored for this activity and goods pair, so the
            // row offers to set one; otherwise it shows the already-set state string.
            if (DataManager.getInstance().findRemind(activityId, goods.getGoodsId()) == null) {
                activeButtonView.setText(remindText + " 提醒我");
            } else {
                activeButtonView.setText(R.string.mall_activity_page_state_4);
            }
            buttonDrawable.setColor(remindColor);
        } else { // 抢购
            activeButtonView.setText("立即抢购");
            buttonDrawable.setColor(buyColor);
        }
        // 设置商品名称
        holder.setText(R.id.itemNameView, goods.getName());
        // 设置剩余几件商品
        holder.setText(R.id.goodCanBuyNum, "剩余" + goods.getNumber() + "件");
        // 设置头像
        StringUtils.setAvatar(holder, goods.getLabel(), goods.getColor());
        // 设置标签
        String goodTag = goods.getTag();
        // An empty tag, or one made only of semicolons such as ";;", hides both tag views. Without
        // the regex check, split would return an empty array and tagSplit[0] would throw.
        if (TextUtils.isEmpty(goodTag) || goodTag.matches(";+")) {
            holder.setGone(R.id.tag1View, true);
            holder.setGone(R.id.tag2View, true);
        } else {
            String[] tagSplit = goodTag.split(";");
            // Only the first two segments are shown: "a;b;c" fills tag1 with a and tag2 with b.
            // Both "a" and "a;" give one segment, because split drops trailing empty strings, and
            // tag2 stays hidden.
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
        holder.setText(R.id.goodsMarkedPrice, goods.getMarkedPrice());
        // 设置图片
        ImageView itemImageView = holder.getView(R.id.itemImageView);
        // Glide shows place_holder_2 in the recycled view until this row's picture is loaded.
        GlideHelper.with(this.context).load(goods.getPic()).placeholder(R.drawable.place_holder_2).into(itemImageView);
    }
}
