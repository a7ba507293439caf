/*
 * Wraps an already inflated root: bind finds a RelativeLayout and a TextView by id and keeps the
 * root as a plain View. There is no inflate method, so the caller must supply a root that already
 * contains both ids.
 */
package com.valneria.igo.binding;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.valneria.igo.R;

public final class RelativeTextBinding implements ViewBinding {
  /**
   * Typed as View, so bind accepts any root without a cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final RelativeLayout relativeLayout;

  @NonNull
  public final TextView titleText;

  private RelativeTextBinding(@NonNull View rootView, @NonNull RelativeLayout relativeLayout,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.relativeLayout = relativeLayout;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RelativeTextBinding bind(@NonNull View rootView) {
    // On a missing view the block is left with id set to the view that was not found.
    int id;
    missingId: {
      id = R.id.relativeLayout;
      // findViewById also matches the view it is called on, so the root itself may serve as
      // relativeLayout.
      RelativeLayout relativeLayout = rootView.findViewById(id);
      if (relativeLayout == null) {
        break missingId;
      }

      id = R.id.textTitle;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      // The root is stored as given, with no cast, so only a missing id can make bind fail.
      return new RelativeTextBinding(rootView, relativeLayout, titleText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
