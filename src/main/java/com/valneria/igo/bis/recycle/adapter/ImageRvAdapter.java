/*
 * Plain RecyclerView adapter over an OrderContentBean list. It inflates item_img rows and lets
 * ButterKnife fill each holder's views in its constructor. Each bind loads the item's picture
 * centre-cropped with a placeholder.
 */
package com.valneria.igo.bis.recycle.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.valneria.igo.R;
import com.valneria.igo.base.GlideHelper;
import com.valneria.igo.bean.OrderContentBean;

import java.util.ArrayList;

public class ImageRvAdapter extends RecyclerView.Adapter<ImageRvAdapter.RvImageHolder> {

	Context context;

	ArrayList<OrderContentBean> items;

	public ImageRvAdapter(Context context, ArrayList<OrderContentBean> items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public void onBindViewHolder(RvImageHolder holder, int position) {
		// Divider visible on every row except the last. With three items, rows 0 and 1 show it and
		// row 2 hides it. ImageAdapter instead hides it on the first row.
		if (position != items.size() - 1) {
			holder.divider.setVisibility(View.VISIBLE);
		} else {
			holder.divider.setVisibility(View.GONE);
		}

		OrderContentBean item = items.get(position);
		GlideHelper.with(context).load(item.getPic())// 商品图片
				.centerCrop()
				.placeholder(R.drawable.ic_default_image)// 默认图片
				.into(holder.ivGoods);// 目标控件
	}

	@Override
	public RvImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Passing false for attachToRoot is required because RecyclerView attaches the row itself.
		View view = LayoutInflater.from(context).inflate(R.layout.item_img, parent, false);
		return new RvImageHolder(view);
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public static class RvImageHolder extends RecyclerView.ViewHolder {

		@BindView(R.id.ivGoods)
		ImageView ivGoods;
		@BindView(R.id.vDivider)
		View divider;

		public RvImageHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}
}
