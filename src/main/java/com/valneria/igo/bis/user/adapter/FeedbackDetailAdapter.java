/*
 * Binds one message of a feedback conversation into a row that holds both a user bubble and a
 * reply bubble. convert shows one bubble, hides the other and writes the text into the shown one;
 * the time is shown on every row.
 */
package com.valneria.igo.bis.user.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valneria.igo.R;
import com.valneria.igo.bean.FeedbackResp;

/**
 * 反馈对话：type 0 是用户的留言，靠右；其他是客服的回复，靠左。
 */
public class FeedbackDetailAdapter extends BaseQuickAdapter<FeedbackResp.Feedback, BaseViewHolder> {

    public FeedbackDetailAdapter() {
        super(R.layout.item_feedback_detail);
    }

    @Override
    protected void convert(BaseViewHolder holder, FeedbackResp.Feedback item) {
        // Type 0 is the only value taken as the user's own message; any other type, even an
        // unknown one, is laid out as a reply.
        boolean mine = item.getType() == 0;
        holder.setText(R.id.tv_time, item.getOptime());
        // Both visibilities are set on every bind because rows are recycled, so a row last used
        // for the other side must be flipped back.
        holder.setGone(R.id.ll_reply, mine);
        holder.setGone(R.id.ll_mine, !mine);
        holder.setText(mine ? R.id.tv_mine : R.id.tv_reply, item.getContent());
    }
}
