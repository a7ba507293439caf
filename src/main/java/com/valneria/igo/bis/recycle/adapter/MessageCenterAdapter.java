/*
 * Binds each message category row: its type name, content, logo with a placeholder, and an
 * unread-count badge.
 */
package com.valneria.igo.bis.recycle.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valneria.igo.R;
import com.valneria.igo.base.GlideHelper;
import com.valneria.igo.bean.NewsCenter;

import java.util.List;

public class MessageCenterAdapter extends BaseQuickAdapter<NewsCenter, BaseViewHolder> {

    private Context context;

    public MessageCenterAdapter(Context context,
                                List<NewsCenter> list) {
        super(R.layout.item_message_center, list);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewsCenter bean) {
        helper.setText(R.id.tvTypeName, bean.getTypeName());
        helper.setText(R.id.tvContent, bean.getContent());
        int number = bean.getUnreadNews();
        // A count of zero or less hides the badge.
        helper.setGone(R.id.tvNum, !(number > 0));// 是否显示数量格子
        // Counts above 99 are capped in the text, so 150 shows "99+" while 42 shows "42".
        helper.setText(R.id.tvNum, number > 99 ? "99+" : String.valueOf(number));
        GlideHelper.with(context).load(bean.getNewsLogo()).placeholder(R.drawable.ic_default_image).into((ImageView) helper.getView(R.id.ivIcon));
    }
}
