/*
 * Binds each feedback record into a list row showing its content, its time and a badge with the
 * number of unread replies.
 */
package com.valneria.igo.bis.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valneria.igo.R;
import com.valneria.igo.bean.FeedbackResp;

/**
 * 反馈记录：内容、时间和未读回复数。
 */
public class FeedbackListAdapter extends BaseQuickAdapter<FeedbackResp.Feedback, BaseViewHolder> {

    public FeedbackListAdapter() {
        super(R.layout.item_feedback_list);
    }

    @Override
    protected void convert(BaseViewHolder holder, FeedbackResp.Feedback item) {
        holder.setText(R.id.tv_content, item.getContent());
        holder.setText(R.id.tv_time, item.getOptime());
        int replies = item.getReplyNumber();
        // The badge is hidden for a count of zero or below, so only records with replies show it.
        holder.setGone(R.id.tv_reply, replies <= 0);
        // Text is capped at two digits: 150 shows "99+", 99 shows "99". It is set even when the
        // badge is hidden.
        holder.setText(R.id.tv_reply, replies > 99 ? "99+" : String.valueOf(replies));
    }
}
