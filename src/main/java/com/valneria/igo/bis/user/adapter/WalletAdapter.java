/*
 * Binds one wallet history row: its description, its time formatted as year-month-day hour:minute,
 * and a signed amount whose color follows the entry type.
 */
package com.valneria.igo.bis.user.adapter;

import android.content.Context;
import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valneria.igo.R;
import com.valneria.igo.bean.WalletDetailBean;
import com.valneria.igo.util.TimeUtils;

import java.util.List;

public class WalletAdapter extends BaseQuickAdapter<WalletDetailBean, BaseViewHolder> implements LoadMoreModule {

    private Context context;

    public WalletAdapter(Context context, List<WalletDetailBean> data) {
        super(R.layout.item_user_wallet, data);
        this.context = context;
    }


    @Override
    protected void convert(BaseViewHolder helper, WalletDetailBean item) {
        helper.setText(R.id.name, item.getContent());
        helper.setText(R.id.date, TimeUtils.formatTime(item.getOptime(), "yyyy-MM-dd HH:mm"));
        // Type 1 gets a plus sign and one color; every other type gets a minus sign and the other
        // color. The amount is placed into the bis_user_price_format string.
        String amount = (item.getType() == 1 ? "+ " : "- ") + context.getString(R.string.bis_user_price_format, item.getOpMoney());
        helper.setText(R.id.amount, amount);
        helper.setTextColor(R.id.amount, Color.parseColor(item.getType() == 1 ? "#333333" : "#ff6b06"));
    }
}
