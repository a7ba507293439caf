/*
 * Binds HomeBannerBean pictures into home_item_banner rows, loading each one through GlideHelper
 * scoped to the owning fragment, with a placeholder and rounded corners whose radius is resolved
 * once in the constructor.
 */
package com.valneria.igo.bis.home.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.valneria.igo.R;
import com.valneria.igo.base.GlideHelper;
import com.valneria.igo.bean.HomeBannerBean;
import com.valneria.igo.home.HomeFragment;

public class HomeBannerAdapter extends BaseQuickAdapter<HomeBannerBean, BaseViewHolder> {
    private HomeFragment fragment;
    private int cornerRadius;

    public HomeBannerAdapter(HomeFragment fragment) {
        super(R.layout.home_item_banner);
        this.fragment = fragment;
        // Read once from resources as pixels, so every bind reuses it for the RoundedCorners
        // transform.
        this.cornerRadius = fragment.getResources().getDimensionPixelSize(R.dimen.dp_16); // R.dimen.dp_16
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, HomeBannerBean banner) {
        // Returns before loading when the fragment has no context, since the Glide request is
        // scoped to that fragment.
        if (fragment.getContext() == null) {
            return;
        }
        ImageView itemImageView = holder.getView(R.id.itemImageView);
        GlideHelper.with(this.fragment).load(banner.getPic())
                .placeholder(R.drawable.place_holder_4)
                .transform(new RoundedCorners(this.cornerRadius))
                .into(itemImageView);
    }
}
