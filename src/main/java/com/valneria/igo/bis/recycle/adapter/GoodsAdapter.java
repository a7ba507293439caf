/*
 * Binds a GoodsBean to each item_goods row: name, a quantity badge shown only when the number is
 * positive, labels and avatar set through StringUtils, up to two tags, the selling and marked
 * prices, and a picture loaded through GlideHelper with a default placeholder.
 */
package com.valneria.igo.bis.recycle.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valneria.igo.R;
import com.valneria.igo.base.GlideHelper;
import com.valneria.igo.bean.GoodsBean;
import com.valneria.igo.util.StringUtils;

import java.util.List;

public class GoodsAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {

	private Context context;

	public GoodsAdapter(Context context, List<GoodsBean> list) {
		super(R.layout.item_goods, list);
		this.context = context;
	}

	@Override
	protected void convert(BaseViewHolder helper, GoodsBean bean) {

		helper.setText(R.id.tvName, bean.getName());

		helper.setGone(R.id.flGoodsCount, bean.getNumber() <= 0);// 是否显示数量格子
		helper.setVisible(R.id.tvCount, bean.getNumber() > 0);// 是否显示数量

		StringUtils.setLabel((TextView) helper.getView(R.id.tvLabel), bean.getTake(), true);// 设置取餐标签

		StringUtils.setAvatar(helper, bean.getLabel(), bean.getColor());

		String tag = bean.getTag();// 设置商品标签
		// A null, empty or separators-only tag such as ";;" hides both tag views.
		if (TextUtils.isEmpty(tag) || tag.matches(";+")) {
			helper.setGone(R.id.tvTag1, true);
			helper.setGone(R.id.tvTag2, true);
		} else {
			// split drops trailing empty pieces, so "hot;" gives one tag. "hot;new;sale" shows
			// only "hot" and "new", because any pieces after the second are ignored.
			String[] tagArr = tag.split(";");
			if (tagArr.length == 1) {
				helper.setText(R.id.tvTag1, tagArr[0]);
				helper.setGone(R.id.tvTag1, false);
				helper.setGone(R.id.tvTag2, true);
			} else {
				helper.setText(R.id.tvTag1, tagArr[0]);
				helper.setText(R.id.tvTag2, tagArr[1]);
				helper.setGone(R.id.tvTag1, false);
				helper.setGone(R.id.tvTag2, false);
			}
		}

		helper.setText(R.id.tvFormatPrice, bean.getSellingPrice());// 售价
		helper.setText(R.id.tvPrice, bean.getMarkedPrice());// 原价
		ImageView ivGoods = helper.getView(R.id.ivGoods);
		GlideHelper.with(context).load(bean.getPic())// 商品图片
				.placeholder(R.drawable.ic_default_image).into(ivGoods);
	}
}
