/*
 * An AppCompatImageView with no behaviour of its own; it zooms only once a PhotoViewAttacher is
 * attached, as BigImageView does after a load succeeds.
 */
package com.valneria.igo.widgets.photoview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * ImageView that a {@link PhotoViewAttacher} makes zoomable.
 */
public class PhotoView extends AppCompatImageView {

    public PhotoView(Context context) {
        this(context, null);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
