/*
 * Message list adapter with the library's load-more support. The layout and placeholder image are
 * chosen by the caller. The type field picks which header views each row shows.
 */
package com.valneria.igo.bis.recycle.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.module.LoadMoreModule;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valneria.igo.R;
import com.valneria.igo.base.GlideHelper;
import com.valneria.igo.bean.MessageBean;
import com.valneria.igo.util.TimeUtils;

import java.util.Date;
import java.util.List;

public class MessageAdapter extends BaseQuickAdapter<MessageBean, BaseViewHolder> implements LoadMoreModule {

	private int type;
	private Context context;
	private int placeholderRes;

	public MessageAdapter(int layoutResId,
						  List<MessageBean> data,
						  Context context,
						  int type,
						  int placeholderRes) {
		super(layoutResId, data);
		this.context = context;
		this.type = type;
		this.placeholderRes = placeholderRes;
	}

	@Override
	protected void convert(BaseViewHolder helper, MessageBean bean) {
		int position = helper.getAdapterPosition();
		// Skip holders without an adapter position.
		if (position == -1) {
			return;
		}
		// The v_gap view is shown on the first row only.
		helper.setGone(R.id.v_gap, position != 0);
		// optime is read as epoch milliseconds for the Date passed to the chat-time formatter.
		helper.setText(R.id.tvTimeFlag, TimeUtils.formatChatTime(new Date(bean.getOptime())));
		helper.setText(R.id.tvSubTitle, bean.getSubTitle());
		if (type == 0) {
			helper.setText(R.id.tvTitle, bean.getTitle());
		}
		// Type 0 sets the title and hides both the state icon and the logo. Type 1 hides only the
		// state icon and loads the logo. Any other type shows the state icon and loads the logo.
		helper.setGone(R.id.ivState, type == 0 || type == 1);// 是否显示状态标志
		helper.setGone(R.id.ivLogo, type == 0);
		if (type != 0) {
			ImageView img = helper.getView(R.id.ivLogo);
			GlideHelper.with(context).load(bean.getPic()).centerCrop().placeholder(placeholderRes).into(img);
		}
	}
}
