/*
 * Binds view_frame_images, a FrameLayout root holding two images. inflate creates the tree, and
 * bind finds imageView and imageView2 and stores them as firstImage and secondImage. If either id
 * is missing, bind ends with an exception naming it.
 */
package com.valneria.igo.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valneria.igo.R;

public final class FrameImagesBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ImageView firstImage;

  @NonNull
  public final ImageView secondImage;

  private FrameImagesBinding(@NonNull FrameLayout rootView, @NonNull ImageView firstImage,
      @NonNull ImageView secondImage) {
    this.rootView = rootView;
    this.firstImage = firstImage;
    this.secondImage = secondImage;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the result is detached and has no parent-derived layout params
   * until it is added to a parent.
   */
  @NonNull
  public static FrameImagesBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FrameImagesBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_frame_images, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameImagesBinding bind(@NonNull View rootView) {
    // On a missing view the block is left with id set to the view that was not found.
    int id;
    missingId: {
      id = R.id.imageView;
      ImageView firstImage = rootView.findViewById(id);
      if (firstImage == null) {
        break missingId;
      }

      id = R.id.imageView2;
      ImageView secondImage = rootView.findViewById(id);
      if (secondImage == null) {
        break missingId;
      }

      // The root must be a FrameLayout for this cast to succeed. The two images are found anywhere
      // in the tree and need not be its direct children.
      return new FrameImagesBinding((FrameLayout) rootView, firstImage, secondImage);
    }
    // imageView is checked first, so if both ids are absent the message names imageView.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
