/*
 * Wraps the view_banner_recycler layout in typed, non-null references. inflate builds the view
 * tree and hands its root to bind. bind looks up thirteen views by id and stores them, with the
 * root, in the final fields of a new instance. The instance keeps no other state, so callers just
 * read the public fields or getRoot once inflate or bind returns. A layout that lacks any of the
 * thirteen ids fails at once with an exception naming the first absent id, so no partly filled
 * binding is ever returned.
 */
package com.valneria.igo.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.valneria.igo.R;
import com.valneria.igo.widgets.banner.Banner;

import pl.droidsonroids.gif.GifImageView;

public final class BannerRecyclerBinding implements ViewBinding {
  /**
   * The view given to bind, stored as the layout's root type; the cast in bind requires that root
   * to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Banner bannerView;

  @NonNull
  public final Group primaryGroup;

  @NonNull
  public final Group secondaryGroup;

  @NonNull
  public final ImageView leftImage;

  @NonNull
  public final ImageView rightImage;

  /**
   * A GIF-capable view from the pl.droidsonroids.gif library, found under the id mImageView.
   */
  @NonNull
  public final GifImageView animatedGif;

  /**
   * Found under the id redImg.
   */
  @NonNull
  public final ImageView badgeImage;

  @NonNull
  public final RecyclerView topList;

  @NonNull
  public final RecyclerView bottomList;

  @NonNull
  public final TextView headingText;

  @NonNull
  public final TextView bodyText;

  @NonNull
  public final View dividerTop;

  /**
   * Found under the id view1.
   */
  @NonNull
  public final View dividerBottom;

  private BannerRecyclerBinding(@NonNull ConstraintLayout rootView, @NonNull Banner bannerView,
      @NonNull Group primaryGroup, @NonNull Group secondaryGroup, @NonNull ImageView leftImage,
      @NonNull ImageView rightImage, @NonNull GifImageView animatedGif,
      @NonNull ImageView badgeImage, @NonNull RecyclerView topList,
      @NonNull RecyclerView bottomList, @NonNull TextView headingText,
      @NonNull TextView bodyText, @NonNull View dividerTop, @NonNull View dividerBottom) {
    this.rootView = rootView;
    this.bannerView = bannerView;
    this.primaryGroup = primaryGroup;
    this.secondaryGroup = secondaryGroup;
    this.leftImage = leftImage;
    this.rightImage = rightImage;
    this.animatedGif = animatedGif;
    this.badgeImage = badgeImage;
    this.topList = topList;
    this.bottomList = bottomList;
    this.headingText = headingText;
    this.bodyText = bodyText;
    this.dividerTop = dividerTop;
    this.dividerBottom = dividerBottom;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater always gets false, and the root is attached by hand afterwards, so a given parent
   * only shapes the root's layout params. A true attachToParent therefore needs a non-null parent,
   * because addView is called on it.
   */
  @NonNull
  public static BannerRecyclerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_banner_recycler, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BannerRecyclerBinding bind(@NonNull View rootView) {
    // On a missing view the block is left with id set to the view that was not found.
    int id;
    // Lookups run in a fixed order, so only the first missing view is reported. For example, with
    // banner present but primaryGroup absent, the block is left at primaryGroup and later ids are
    // never checked.
    missingId: {
      id = R.id.banner;
      Banner bannerView = rootView.findViewById(id);
      if (bannerView == null) {
        break missingId;
      }

      id = R.id.primaryGroup;
      Group primaryGroup = rootView.findViewById(id);
      if (primaryGroup == null) {
        break missingId;
      }

      id = R.id.secondaryGroup;
      Group secondaryGroup = rootView.findViewById(id);
      if (secondaryGroup == null) {
        break missingId;
      }

      id = R.id.bannerLeftImg;
      ImageView leftImage = rootView.findViewById(id);
      if (leftImage == null) {
        break missingId;
      }

      id = R.id.bannerRightImg;
      ImageView rightImage = rootView.findViewById(id);
      if (rightImage == null) {
        break missingId;
      }

      id = R.id.mImageView;
      GifImageView animatedGif = rootView.findViewById(id);
      if (animatedGif == null) {
        break missingId;
      }

      id = R.id.redImg;
      ImageView badgeImage = rootView.findViewById(id);
      if (badgeImage == null) {
        break missingId;
      }

      id = R.id.topList;
      RecyclerView topList = rootView.findViewById(id);
      if (topList == null) {
        break missingId;
      }

      id = R.id.bottomList;
      RecyclerView bottomList = rootView.findViewById(id);
      if (bottomList == null) {
        break missingId;
      }

      id = R.id.headingText;
      TextView headingText = rootView.findViewById(id);
      if (headingText == null) {
        break missingId;
      }

      id = R.id.bodyText;
      TextView bodyText = rootView.findViewById(id);
      if (bodyText == null) {
        break missingId;
      }

      id = R.id.dividerTop;
      View dividerTop = rootView.findViewById(id);
      if (dividerTop == null) {
        break missingId;
      }

      id = R.id.view1;
      View dividerBottom = rootView.findViewById(id);
      if (dividerBottom == null) {
        break missingId;
      }

      // Reached only when all thirteen lookups succeeded; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new BannerRecyclerBinding((ConstraintLayout) rootView, bannerView, primaryGroup,
          secondaryGroup, leftImage, rightImage, animatedGif, badgeImage, topList, bottomList,
          headingText, bodyText, dividerTop, dividerBottom);
    }
    // Turns the failing id into its full resource name, in package:type/entry form, for example
    // one ending in id/redImg when the badge image is absent. It is thrown as a
    // NullPointerException, so a caller never receives a binding with a null field.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
