/*
 * Binds a GoodsBean to each item_goods_rv row: avatar, name, a quantity badge shown only for a
 * positive number, the selling and marked prices, and a picture with a placeholder. It has no tag
 * or take-label handling.
 */
package com.valneria.igo.bis.recycle.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valneria.igo.R;
import com.valneria.igo.base.GlideHelper;
import com.valneria.igo.bean.GoodsBean;
import com.valneria.igo.util.StringUtils;

import java.util.List;

/**
 * 商品适配器列表
 */

public class GoodsRvAdapter extends BaseQuickAdapter<GoodsBean, BaseViewHolder> {

	private Context context;

	public GoodsRvAdapter(Context context, List<GoodsBean> list) {
		super(R.layout.item_goods_rv, list);
		this.context = context;
	}

	@Override
	protected void convert(BaseViewHolder helper, GoodsBean bean) {

		StringUtils.setAvatar(helper, bean.getLabel(), bean.getColor());

		helper.setText(R.id.tvName, bean.getName());// 商品名称
		helper.setGone(R.id.flGoodsCount, bean.getNumber() <= 0);// 数量格子是否显示
		helper.setVisible(R.id.tvCount, bean.getNumber() > 0);// 数量是否显示

		helper.setText(R.id.tvFormatPrice, bean.getSellingPrice());// 商品售价
		helper.setText(R.id.tvPrice, bean.getMarkedPrice());// 商品原价

		ImageView ivGoods = helper.getView(R.id.ivGoods);
		GlideHelper.with(context).load(bean.getPic())
				.placeholder(R.drawable.ic_default_image).into(ivGoods);// 商品图片

	}
}
