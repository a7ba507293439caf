/*
 * Renders the left-hand list of TypeA categories, one row per item showing its name. The selected
 * group gets a white background, darker text and a visible left marker. Unselected rows get a grey
 * background and lighter text.
 */
package com.valneria.igo.bis.classify.adapter;

import android.graphics.Color;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valneria.igo.R;
import com.valneria.igo.bean.TypeA;

import java.util.List;

public class CfyAdapter extends BaseQuickAdapter<TypeA, BaseViewHolder> {

    public CfyAdapter(List<TypeA> data) {
        super(R.layout.adapter_cfy, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TypeA item) {
        holder.setText(R.id.tv_cfy_name, item.getTypeAName());
        // All three styling calls key on the same isGroupSelected flag, so toggling it and
        // refreshing the row switches background, text color and marker together.
        holder.setBackgroundColor(R.id.ll_cfy_name, item.isGroupSelected() ? Color.WHITE : Color.parseColor("#f8f8f8"));
        holder.setTextColor(R.id.tv_cfy_name, item.isGroupSelected() ? Color.parseColor("#333333") : Color.parseColor("#747474"));
        holder.setGone(R.id.view_left, !item.isGroupSelected());
    }
}
