/*
 * Gives typed, non-null access to the eighteen views of view_constraint_groups. The three-argument
 * inflate builds the tree and passes its root to bind, which finds each view by id and hands them
 * to the private constructor. The constructor fills each generic-named field, then points twelve
 * second-name fields at the very same view objects. Both names of a pair therefore always refer to
 * one widget, and a change made through either name shows through the other. Nothing besides these
 * references is stored, and a missing id stops bind with an exception naming it.
 */
package com.valneria.igo.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;

import com.valneria.igo.R;
import com.valneria.igo.widgets.CustomFontTextView;

/**
 * Typed handles to every view of view_constraint_groups, looked up once in bind and never null
 * afterwards. Several fields are named apart from their ids: rightImage is rdbRouteView,
 * subtitleText is cardHelp, fontText is title4, valueText is ivClose, labelText is ivBack,
 * hintText and countText are title7 and title8, and bottomDivider is view. The second names below
 * are those of the pick-up screen.
 */
public final class ConstraintGroupsBinding implements ViewBinding {
  /**
   * The view given to bind; the cast in bind requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Found by id inside the tree, so it is a separate view from rootView unless the root itself
   * carries this id. findViewById also checks the view it is called on.
   */
  @NonNull
  public final ConstraintLayout constraintLayout;

  @NonNull
  public final View divider;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final Group firstGroup;

  @NonNull
  public final Group secondGroup;

  @NonNull
  public final Group thirdGroup;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final ImageView rightImage;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView captionText;

  @NonNull
  public final CustomFontTextView fontText;

  @NonNull
  public final TextView valueText;

  @NonNull
  public final TextView labelText;

  /**
   * Has no second name, like countText, divider, frame, topDivider and bottomDivider; it is
   * reachable only under this field.
   */
  @NonNull
  public final TextView hintText;

  @NonNull
  public final TextView countText;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  @NonNull
  public final ConstraintLayout layoutContent;

  /**
   * These three are set in the constructor rather than looked up, and alias firstGroup,
   * secondGroup and thirdGroup in that order.
   */
  @NonNull
  public final Group layoutLocated, layoutLocateFailed, layoutFarTip;

  /**
   * ivState aliases leftImage and rdbRouteView aliases rightImage; rdbRouteView is also the id
   * both rightImage and rdbRouteView are found under.
   */
  @NonNull
  public final ImageView ivState, rdbRouteView;

  /**
   * In order, these alias titleText, subtitleText, captionText, valueText and labelText, so each
   * is the same TextView under a second field name.
   */
  @NonNull
  public final TextView tvTip, tvStatement, tvDistanceUnit, tvCancel, tvConfirm;

  /**
   * Aliases fontText and keeps its CustomFontTextView type, so font-specific methods stay
   * reachable through either name.
   */
  @NonNull
  public final CustomFontTextView tvDistance;

  /**
   * Takes only the eighteen looked-up views plus the root; the twelve alias fields are derived
   * here. A new alias pair must be assigned in this constructor, since every final field has to be
   * set before it returns.
   */
  private ConstraintGroupsBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout constraintLayout, @NonNull View divider,
      @NonNull FrameLayout frame, @NonNull Group firstGroup, @NonNull Group secondGroup,
      @NonNull Group thirdGroup, @NonNull ImageView leftImage, @NonNull ImageView rightImage,
      @NonNull TextView titleText, @NonNull TextView subtitleText, @NonNull TextView captionText,
      @NonNull CustomFontTextView fontText, @NonNull TextView valueText, @NonNull TextView labelText,
      @NonNull TextView hintText, @NonNull TextView countText, @NonNull View topDivider,
      @NonNull View bottomDivider) {
    this.rootView = rootView;
    this.constraintLayout = constraintLayout;
    this.divider = divider;
    this.frame = frame;
    this.firstGroup = firstGroup;
    this.secondGroup = secondGroup;
    this.thirdGroup = thirdGroup;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.captionText = captionText;
    this.fontText = fontText;
    this.valueText = valueText;
    this.labelText = labelText;
    this.hintText = hintText;
    this.countText = countText;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    // Each alias assignment copies a reference, not a view. For example, tvDistance.setText acts
    // on the same widget as fontText.setText.
    this.layoutContent = constraintLayout;
    this.layoutLocated = firstGroup;
    this.layoutLocateFailed = secondGroup;
    this.layoutFarTip = thirdGroup;
    this.ivState = leftImage;
    this.rdbRouteView = rightImage;
    this.tvTip = titleText;
    this.tvStatement = subtitleText;
    this.tvDistanceUnit = captionText;
    this.tvDistance = fontText;
    this.tvCancel = valueText;
    this.tvConfirm = labelText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attachment, so LayoutInflater does not turn the root's layout_
   * attributes into layout params until the view is added somewhere.
   */
  @NonNull
  public static ConstraintGroupsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater always gets false, and the root is attached by hand afterwards, so a given parent
   * only shapes the layout params. A true attachToParent with a null parent throws at addView.
   */
  @NonNull
  public static ConstraintGroupsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_constraint_groups, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ConstraintGroupsBinding bind(@NonNull View rootView) {
    // On a missing view the block is left with id set to the view that was not found.
    int id;
    // Eighteen lookups run in the order below, and the first to come back null ends the block.
    // With both group2 and title7 missing, for example, only group2 is named.
    missingId: {
      id = R.id.constraintLayout;
      ConstraintLayout constraintLayout = rootView.findViewById(id);
      if (constraintLayout == null) {
        break missingId;
      }

      id = R.id.divider;
      View divider = rootView.findViewById(id);
      if (divider == null) {
        break missingId;
      }

      id = R.id.frame;
      FrameLayout frame = rootView.findViewById(id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.group1;
      Group firstGroup = rootView.findViewById(id);
      if (firstGroup == null) {
        break missingId;
      }

      id = R.id.group2;
      Group secondGroup = rootView.findViewById(id);
      if (secondGroup == null) {
        break missingId;
      }

      id = R.id.group3;
      Group thirdGroup = rootView.findViewById(id);
      if (thirdGroup == null) {
        break missingId;
      }

      id = R.id.leftImg;
      ImageView leftImage = rootView.findViewById(id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.rdbRouteView;
      ImageView rightImage = rootView.findViewById(id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.title;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.cardHelp;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.title3;
      TextView captionText = rootView.findViewById(id);
      if (captionText == null) {
        break missingId;
      }

      id = R.id.title4;
      CustomFontTextView fontText = rootView.findViewById(id);
      if (fontText == null) {
        break missingId;
      }

      id = R.id.ivClose;
      TextView valueText = rootView.findViewById(id);
      if (valueText == null) {
        break missingId;
      }

      id = R.id.ivBack;
      TextView labelText = rootView.findViewById(id);
      if (labelText == null) {
        break missingId;
      }

      id = R.id.title7;
      TextView hintText = rootView.findViewById(id);
      if (hintText == null) {
        break missingId;
      }

      id = R.id.title8;
      TextView countText = rootView.findViewById(id);
      if (countText == null) {
        break missingId;
      }

      id = R.id.topLine;
      View topDivider = rootView.findViewById(id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.view;
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      // Reached only when all eighteen lookups succeeded; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new ConstraintGroupsBinding((ConstraintLayout) rootView, constraintLayout, divider,
          frame, firstGroup, secondGroup, thirdGroup, leftImage, rightImage, titleText, subtitleText,
          captionText, fontText, valueText, labelText, hintText, countText, topDivider,
          bottomDivider);
    }
    // Reports the full resource name of the failing id, in package:type/entry form, so the message
    // points at the exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
