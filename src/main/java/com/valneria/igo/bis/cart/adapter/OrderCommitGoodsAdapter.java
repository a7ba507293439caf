/*
 * Binds the order-confirmation list, which holds pickup-time label rows (type 1) and goods rows
 * (type 2). A label row uses the item's goodsType as an index into pickupLabels for its text and
 * into pickupColors for its color. The constructor resolves those colors from resources in the
 * same order as the labels. Goods rows show name, spec, quantity, price and picture, with dividers
 * and background set from isFirst and isLast in one of two styles selected through setMode.
 */
package com.valneria.igo.bis.cart.adapter;

import android.content.Context;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valneria.igo.R;
import com.valneria.igo.base.GlideHelper;
import com.valneria.igo.bean.GoodsBean;

import java.util.List;

/**
 * 确认订单页商品列表适配器<br/>
 */

public class OrderCommitGoodsAdapter extends BaseMultiItemQuickAdapter<GoodsBean, BaseViewHolder> {

    private Context context;
    /**
     * Read only in convert: 0 takes the first goods-row branch and any other value the second; the
     * field starts at 0.
     */
    private int mode;
    /**
     * Indexed by goodsType in label rows, so goodsType must be 0, 1 or 2; each entry pairs with
     * the color at the same index in pickupColors.
     */
    private String[] pickupLabels = new String[]{
            "立即可取", "15分钟可取", "次日可取"
    };
    private int[] pickupColors;

    public OrderCommitGoodsAdapter(Context context, List<GoodsBean> data) {
        super(data);
        // 自提时间
        addItemType(1, R.layout.item_order_commit_label);
        // 商品
        addItemType(2, R.layout.item_order_commit_goods);

        this.context = context;
        // Resolved once, from the context passed in, in the same order as pickupLabels.
        pickupColors = new int[]{
                ContextCompat.getColor(context, R.color.pickup_now),
                ContextCompat.getColor(context, R.color.pickup_quarter),
                ContextCompat.getColor(context, R.color.pickup_next_day),
        };
    }

    @Override
    protected void convert(BaseViewHolder helper, GoodsBean item) {
        if (helper.getAdapterPosition() == -1) {
            return;
        }
        switch (item.getItemType()) {
            case 1:
                int goodsType = item.getGoodsType();
                helper.setText(R.id.tv_label, pickupLabels[goodsType]);
                helper.setTextColor(R.id.tv_label, pickupColors[goodsType]);
                break;
            case 2:
                helper.setText(R.id.tv_name, item.getName());
                helper.setText(R.id.tv_spec, item.gettSpec());
                helper.setText(R.id.tv_number, "x" + item.getcNumber());
                helper.setText(R.id.tv_selling_price, item.getSellingPrice());
                GlideHelper.with(context).load(item.getPic()).placeholder(R.drawable.default_img_rect).into((ImageView) helper.getView(R.id.iv_pic));

                // In mode 0 the top line shows only on the first row, and the top stroke shows on
                // every row but the last. The bottom line shows only on the last row, which alone
                // gets the bottom background variant, so even the first row gets plain
                // shape_white.
                if (mode == 0) {
                    helper.setVisible(R.id.let_top_line, item.isFirst());
                    helper.setVisible(R.id.iv_top_stroke, !item.isLast());
                    helper.setGone(R.id.bottom_line, !item.isLast());
                    helper.setBackgroundResource(R.id.container, item.isLast() ? R.drawable.shape_white_solid_bottom : R.drawable.shape_white);
                } else {
                    // Any other mode matches OrderCommitDeliveryAdapter: top line on all rows but
                    // the first, no top stroke, and a background chosen from the four first/last
                    // cases.
                    helper.setVisible(R.id.let_top_line, !item.isFirst());
                    helper.setVisible(R.id.iv_top_stroke, false);
                    helper.setGone(R.id.bottom_line, !item.isLast());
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
                break;
        }
    }

    /**
     * Only stores the value. Rows already bound keep their old style until the adapter rebinds
     * them, so a notify call is needed after changing it.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }

}
