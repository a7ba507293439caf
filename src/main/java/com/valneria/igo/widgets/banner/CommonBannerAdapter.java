/*
 * Binds each banner entry, a string image source, into the banner_image view of the
 * general_banner_item layout through GlideHelper, with a loading placeholder.
 */
package com.valneria.igo.widgets.banner;

import android.content.Context;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valneria.igo.R;
import com.valneria.igo.base.GlideHelper;

public class CommonBannerAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

    private Context context;

    public CommonBannerAdapter(Context context){
        super(R.layout.general_banner_item);
        this.context = context;
    }

    @Override
    protected void convert(BaseViewHolder holder, String s) {
        GlideHelper.with(context)
                .load(s)
                .placeholder(R.drawable.image_loading)
                .into((ImageView) holder.getView(R.id.banner_image));
    }
}
