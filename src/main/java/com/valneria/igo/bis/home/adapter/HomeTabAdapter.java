/*
 * Binds HomeTypeBBean tabs, showing the name and marking the selected tab through the text view's
 * selected state and an underline that shows only when selected. Each item view is tagged with
 * getTypeAPosition, which HomeAdapter.onItemClick reads as the outer row index for selectTypeB.
 */
package com.valneria.igo.bis.home.adapter;

import android.widget.TextView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valneria.igo.R;
import com.valneria.igo.bean.HomeTypeBBean;

public class HomeTabAdapter extends BaseQuickAdapter<HomeTypeBBean, BaseViewHolder> {
    public HomeTabAdapter() {
        super(R.layout.home_item_type_b);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, HomeTypeBBean typeB) {
        if (holder.getAdapterPosition() == -1) {
            return;
        }
        // 设置typeB的名称
        TextView typeBNameView = holder.getView(R.id.typeBName);
        typeBNameView.setText(typeB.getTypeBName());
        typeBNameView.setSelected(typeB.isSelected()); // 设置字体的颜色

        // 设置typeB的下划线
        holder.setGone(R.id.typeBLine, !typeB.isSelected());

        // 设置tag
        holder.itemView.setTag(R.id.tag, typeB.getTypeAPosition());
    }
}
