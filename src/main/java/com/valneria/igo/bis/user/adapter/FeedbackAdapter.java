/*
 * Backs a photo grid from a list of files that the caller owns and edits; the adapter reads it on
 * every call and never changes it. Each cell carries its position in view tags, so one shared
 * click listener can act on the right entry.
 */
package com.valneria.igo.bis.user.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.valneria.igo.R;
import com.valneria.igo.base.GlideHelper;

import java.io.File;
import java.util.List;

/**
 * 反馈图片格子。null 项是“添加图片”格子；其他格子显示图片和删除按钮。
 * 图片和删除按钮的 tag 是格子的位置，点击交给 listener（img_photo / img_delete）。
 */
public class FeedbackAdapter extends BaseAdapter {

    private Context context;
    private View.OnClickListener listener;
    /**
     * Null entries are allowed and show as the add cell, but the list itself must not be null,
     * since getCount calls size on it.
     */
    private List<File> photos;

    public FeedbackAdapter(Context context, View.OnClickListener listener, List<File> photos) {
        this.context = context;
        this.listener = listener;
        this.photos = photos;
    }

    @Override
    public int getCount() {
        return photos.size();
    }

    @Override
    public Object getItem(int position) {
        return photos.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled cell is reused as it is, which is why every part of it is reset below.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_feedback_photo, parent, false);
        }
        ImageView imgPhoto = convertView.findViewById(R.id.img_photo);
        View imgDelete = convertView.findViewById(R.id.img_delete);
        // Tags and listeners are set on every bind because a recycled cell may now sit at a
        // different position.
        imgPhoto.setTag(position);
        imgDelete.setTag(position);
        imgPhoto.setOnClickListener(listener);
        imgDelete.setOnClickListener(listener);
        File file = photos.get(position);
        if (file == null) {
            // Cancels any earlier load for this view so it cannot later replace the add-photo
            // image.
            GlideHelper.with(context).clear(imgPhoto);
            imgPhoto.setImageResource(R.drawable.feedback_add_photo);
            imgDelete.setVisibility(View.GONE);
        } else {
            GlideHelper.with(context).load(file).centerCrop().into(imgPhoto);
            imgDelete.setVisibility(View.VISIBLE);
        }
        return convertView;
    }
}
