/*
 * Fills item_address rows from AddressBean values; the context is kept only to read the title and
 * label strings.
 */
package com.valneria.igo.bis.user.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valneria.igo.R;
import com.valneria.igo.bean.AddressBean;

import java.util.List;

/**
 * 收货地址列表：联系人、电话、地址和门牌号，默认标记，编辑和删除按钮。
 */
public class AddressAdapter extends BaseQuickAdapter<AddressBean, BaseViewHolder> {

    private Context context;

    public AddressAdapter(Context context, List<AddressBean> data) {
        // The list is passed to the base adapter, so changes to it show after a notify call.
        super(R.layout.item_address, data);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, AddressBean item) {
        // Sex 1 is a man; every other value a woman, as AddressModifyActivity saves it.
        holder.setText(R.id.tv_name, item.getName() + " "
                + context.getString(item.getSex() == 1 ? R.string.address_sir : R.string.address_madam));
        holder.setText(R.id.tv_phone, item.getPhone());
        holder.setText(R.id.tv_address, item.getAddress() + " " + item.getDoorNumber());
        // Only isDefault 1 counts as the default; this one flag sets the icon's selected state and
        // switches the label between is-default and set-as-default.
        boolean isDefault = item.getIsDefault() == 1;
        holder.getView(R.id.iv_default).setSelected(isDefault);
        holder.setText(R.id.tv_default, isDefault ? R.string.address_is_default : R.string.address_set_default);
    }
}
