/*
 * Binds view_linear_button, whose root is a LinearLayout. inflate builds the tree, and bind
 * collects a button, an icon and a message text by id. The root also serves as contentLayout, so
 * contentLayout and getRoot return the same object. bind throws, naming the id, when any of the
 * three lookups fails.
 */
package com.valneria.igo.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.valneria.igo.R;

public final class LinearButtonBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final Button confirmButton;

  /**
   * Not looked up by id; bind sets it to the root itself.
   */
  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final TextView messageText;

  private LinearButtonBinding(@NonNull LinearLayout rootView, @NonNull Button confirmButton,
      @NonNull LinearLayout contentLayout, @NonNull ImageView iconImage,
      @NonNull TextView messageText) {
    this.rootView = rootView;
    this.confirmButton = confirmButton;
    this.contentLayout = contentLayout;
    this.iconImage = iconImage;
    this.messageText = messageText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater always gets false, and attachment happens by hand, so attachToParent true
   * requires a non-null parent for addView.
   */
  @NonNull
  public static LinearButtonBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_linear_button, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LinearButtonBinding bind(@NonNull View rootView) {
    // On a missing view the block is left with id set to the view that was not found.
    int id;
    missingId: {
      id = R.id.confirmBtn;
      Button confirmButton = rootView.findViewById(id);
      if (confirmButton == null) {
        break missingId;
      }

      // Cast rather than looked up, so it needs no id. It runs after confirmBtn is found, so a
      // missing confirmBtn is reported before a root of the wrong type causes a
      // ClassCastException.
      LinearLayout contentLayout = (LinearLayout) rootView;

      id = R.id.iconImage;
      ImageView iconImage = rootView.findViewById(id);
      if (iconImage == null) {
        break missingId;
      }

      id = R.id.messageText;
      TextView messageText = rootView.findViewById(id);
      if (messageText == null) {
        break missingId;
      }

      // The root is cast twice, once here and once for contentLayout, giving two references to one
      // view.
      return new LinearButtonBinding((LinearLayout) rootView, confirmButton, contentLayout,
          iconImage, messageText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
