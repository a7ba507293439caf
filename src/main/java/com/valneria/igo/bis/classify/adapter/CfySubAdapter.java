/*
 * Renders the TypeB subcategory chips, putting each one's name in tv_cfy and marking it selected
 * when isChildSelected is true. Any selection-dependent styling of tv_cfy keys on that selected
 * state.
 */
package com.valneria.igo.bis.classify.adapter;

import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valneria.igo.R;
import com.valneria.igo.bean.TypeA;

import java.util.List;

public class CfySubAdapter extends BaseQuickAdapter<TypeA.TypeB, BaseViewHolder> {
    public CfySubAdapter(List<TypeA.TypeB> data) {
        super(R.layout.adapter_cfy_sub, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, TypeA.TypeB item) {

        TextView tv = holder.getView(R.id.tv_cfy);

        tv.setText(item.getTypeBName());
        tv.setSelected(item.isChildSelected());

    }
}
