/*
 * Double-tap and single-tap handler for a PhotoViewAttacher. A double tap steps the zoom through
 * the attacher's medium, maximum and minimum scales, centered on the tap point. A single tap goes
 * to the photo-tap listener, with coordinates relative to the displayed image, and then to the
 * view-tap listener. Each callback returns false without acting when no attacher is set.
 */
package com.valneria.igo.widgets.photoview;

import android.graphics.RectF;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * The gesture listener used by {@link PhotoViewAttacher}.
 */
public class PhotoViewGestureListener implements GestureDetector.OnDoubleTapListener {
    private PhotoViewAttacher attacher;

    public PhotoViewGestureListener(PhotoViewAttacher attacher) {
        setAttacher(attacher);
    }

    public void setAttacher(PhotoViewAttacher attacher) {
        this.attacher = attacher;
    }

    @Override
    public boolean onDoubleTap(MotionEvent e) {
        if (attacher == null) {
            return false;
        }

        try {
            float scale = attacher.getScale();
            float x = e.getX();
            float y = e.getY();

            // Below medium goes to medium; from medium up to below maximum goes to maximum; at
            // maximum or above goes back to minimum. For example, with scales 1, 1.75 and 3, a
            // current scale of 2 zooms to 3.
            if (scale < attacher.getMediumScale()) {
                attacher.setScale(attacher.getMediumScale(), x, y, true);
            } else if (scale >= attacher.getMediumScale() && scale < attacher.getMaximumScale()) {
                attacher.setScale(attacher.getMaximumScale(), x, y, true);
            } else {
                attacher.setScale(attacher.getMinimumScale(), x, y, true);
            }
        } catch (ArrayIndexOutOfBoundsException e1) {
            // ignored
        }

        return true;
    }

    @Override
    public boolean onDoubleTapEvent(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onSingleTapConfirmed(MotionEvent e) {
        if (attacher == null)
            return false;

        ImageView imageView = attacher.getImageView();
        if (attacher.getOnPhotoTapListener() != null) {
            RectF displayRect = attacher.getDisplayRect();
            if (null != displayRect) {
                float x = e.getX(), y = e.getY();
                // Check to see if the user tapped on the photo
                if (displayRect.contains(x, y)) {
                    // Gives the tap position as a fraction of the displayed photo; for example, a
                    // tap 50 px into a 200 px wide rect gives 0.25.
                    float xResult = (x - displayRect.left) / displayRect.width();
                    float yResult = (y - displayRect.top) / displayRect.height();
                    attacher.getOnPhotoTapListener().onViewTap(imageView, xResult, yResult);
                    // A tap on the photo returns here, so the view-tap listener is skipped. A tap
                    // outside the photo falls through to that listener.
                    return true;
                } else {
                    attacher.getOnPhotoTapListener().onOutsidePhotoTap();
                }
            }
        }

        if (attacher.getOnViewTapListener() != null) {
            attacher.getOnViewTapListener().onViewTap(imageView, e.getX(), e.getY());
        }

        // Returns false even after the view-tap listener has been called.
        return false;
    }
}
