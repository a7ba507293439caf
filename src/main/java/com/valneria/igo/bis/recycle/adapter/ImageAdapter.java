/*
 * Shows one centre-cropped order picture per item_img row and hides the divider above the first
 * row only.
 */
package com.valneria.igo.bis.recycle.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valneria.igo.R;
import com.valneria.igo.base.GlideHelper;
import com.valneria.igo.bean.OrderContentBean;

public class ImageAdapter extends BaseQuickAdapter<OrderContentBean, BaseViewHolder> {

	private Context context;

	public ImageAdapter(Context context) {
		super(R.layout.item_img);
		this.context = context;
	}

	@Override
	protected void convert(BaseViewHolder helper, OrderContentBean bean) {
		// A position of -1 means the holder is not attached to an adapter position, so binding is
		// skipped. Without this, the divider check would use a meaningless index.
		int position = helper.getAdapterPosition();
		if (position == -1) {
			return;
		}

		helper.setGone(R.id.vDivider, position == 0);

		ImageView ivGoods = helper.getView(R.id.ivGoods);
		GlideHelper.with(context).load(bean.getPic())// 商品图片
				.centerCrop()
				.placeholder(R.drawable.ic_default_image)// 默认图片
				.into(ivGoods);// 目标控件
	}
}
