/*
 * Binds one product row of an order detail: a bracketed tag prefix plus name, a formatted price,
 * the spec with quantity, and a product image loaded with a placeholder. The arrow is shown only
 * after setStatus has been called with status 0 and sub-status 1; until then both are -1 and it
 * stays hidden.
 */
package com.valneria.igo.bis.user.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valneria.igo.R;
import com.valneria.igo.base.GlideHelper;
import com.valneria.igo.bean.OrderContentBean;
import com.valneria.igo.util.StringUtils;

import java.util.List;

public class OrderDetailAdapter extends BaseQuickAdapter<OrderContentBean, BaseViewHolder> {

    private Context context;
    private String priceFormat;
    private String numberFormat;
    private int status = -1;
    private int subStatus = -1;

    public OrderDetailAdapter(Context context, List<OrderContentBean> data) {
        super(R.layout.item_order_detail_product, data);
        this.context = context;
        priceFormat = context.getString(R.string.bis_user_price_format);
        numberFormat = context.getString(R.string.order_detail_number);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderContentBean item) {
        int pos = helper.getAdapterPosition();
        if (pos == -1) {
            return;
        }
        // The divider is hidden only for the row at adapter position 1.
        helper.setGone(R.id.divider, pos == 1);
        String tags = "";
        String tag = item.getTag();
        // A tag made only of semicolons counts as empty. Otherwise at most the first two parts are
        // used: "A;B;C" gives "(A/B)" and "A" gives "(A)".
        if (!TextUtils.isEmpty(tag) && !tag.matches(";+")) {
            String[] tagArr = tag.split(";");
            tags = "(";
            if (tagArr.length == 1) {
                tags += tagArr[0];
            } else {
                tags += (tagArr[0] + "/" + tagArr[1]);
            }
            tags += ")";
        }
        helper.setText(R.id.name, tags + item.getName());
        helper.setText(R.id.price, String.format(priceFormat, StringUtils.formatMoney(item.getPrice())));
        String num = String.format(numberFormat, item.getNumber());
        String specStr = item.gettSpec();
        // When a spec exists it comes before the quantity text, separated by fixed spaces.
        if (!TextUtils.isEmpty(specStr)) {
            num = (specStr + "        " + num);
        }
        helper.setText(R.id.specs, num);
        helper.setGone(R.id.cb_arrow, !(status == 0 && subStatus == 1));
        ImageView imageView = helper.getView(R.id.icon);
        GlideHelper.with(context)
                .load(item.getPic())
                .placeholder(R.drawable.bis_user_default_product)
                .into(imageView);
    }

    /**
     * Only stores the values; rows already on screen keep their arrow state until they are bound
     * again.
     */
    public void setStatus(int status, int subStatus) {
        this.status = status;
        this.subStatus = subStatus;
    }
}
