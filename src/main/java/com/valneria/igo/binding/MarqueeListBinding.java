/*
 * Binds view_marquee_list, a ConstraintLayout root holding a button, two inner ConstraintLayouts,
 * three icons, a GIF view, a ScrollTextView, a MarqueeView, a RecyclerView, a SwipeRefreshLayout,
 * a RelativeLayout and several texts and plain views. inflate builds the tree and hands its root
 * to bind. bind finds twenty-two views by id and passes them, with the root, to the private
 * constructor, which stores them in final public fields. Field names match their ids except
 * actionButton (actionBtn), iconOne to iconThree (icon1 to icon3), loadingGif (loadingImg) and
 * overlay (view_overlay). A failed lookup stops bind with an exception naming the id.
 */
package com.valneria.igo.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.valneria.igo.R;
import com.valneria.igo.widgets.marquee.MarqueeView;
import com.valneria.igo.widgets.marquee.ScrollTextView;

import pl.droidsonroids.gif.GifImageView;

public final class MarqueeListBinding implements ViewBinding {
  /**
   * The view given to bind; the cast in bind requires it to be a ConstraintLayout.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button actionButton;

  /**
   * Found by id, so it is a separate view from rootView even though both are ConstraintLayouts,
   * unless the root itself carries this id.
   */
  @NonNull
  public final ConstraintLayout headerLayout;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final ImageView iconOne;

  @NonNull
  public final ImageView iconTwo;

  @NonNull
  public final ImageView iconThree;

  /**
   * A GifImageView from pl.droidsonroids.gif, found under the id loadingImg.
   */
  @NonNull
  public final GifImageView loadingGif;

  @NonNull
  public final ImageView arrowImage;

  @NonNull
  public final ImageView closeImage;

  @NonNull
  public final LinearLayout tabBar;

  @NonNull
  public final View topDivider;

  @NonNull
  public final View bottomDivider;

  /**
   * ScrollTextView and MarqueeView, below, come from the app's widgets.marquee package; bind only
   * checks that their ids resolve.
   */
  @NonNull
  public final ScrollTextView scrollText;

  @NonNull
  public final MarqueeView marquee;

  @NonNull
  public final RecyclerView itemList;

  @NonNull
  public final RelativeLayout emptyLayout;

  /**
   * Only its own id is checked here; any views inside it are found separately, each by its own id.
   */
  @NonNull
  public final SwipeRefreshLayout refreshLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView priceText;

  @NonNull
  public final TextView statusText;

  /**
   * Found under the id view_overlay.
   */
  @NonNull
  public final View overlay;

  private MarqueeListBinding(@NonNull ConstraintLayout rootView, @NonNull Button actionButton,
      @NonNull ConstraintLayout headerLayout, @NonNull ConstraintLayout footerLayout,
      @NonNull ImageView iconOne, @NonNull ImageView iconTwo, @NonNull ImageView iconThree,
      @NonNull GifImageView loadingGif, @NonNull ImageView arrowImage,
      @NonNull ImageView closeImage, @NonNull LinearLayout tabBar, @NonNull View topDivider,
      @NonNull View bottomDivider, @NonNull ScrollTextView scrollText, @NonNull MarqueeView marquee,
      @NonNull RecyclerView itemList, @NonNull RelativeLayout emptyLayout,
      @NonNull SwipeRefreshLayout refreshLayout, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView priceText, @NonNull TextView statusText,
      @NonNull View overlay) {
    this.rootView = rootView;
    this.actionButton = actionButton;
    this.headerLayout = headerLayout;
    this.footerLayout = footerLayout;
    this.iconOne = iconOne;
    this.iconTwo = iconTwo;
    this.iconThree = iconThree;
    this.loadingGif = loadingGif;
    this.arrowImage = arrowImage;
    this.closeImage = closeImage;
    this.tabBar = tabBar;
    this.topDivider = topDivider;
    this.bottomDivider = bottomDivider;
    this.scrollText = scrollText;
    this.marquee = marquee;
    this.itemList = itemList;
    this.emptyLayout = emptyLayout;
    this.refreshLayout = refreshLayout;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.priceText = priceText;
    this.statusText = statusText;
    this.overlay = overlay;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * The inflater always gets false, and the root is attached by hand, so a given parent only
   * shapes the layout params, and attachToParent true needs a non-null parent.
   */
  @NonNull
  public static MarqueeListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.view_marquee_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MarqueeListBinding bind(@NonNull View rootView) {
    // On a missing view the block is left with id set to the view that was not found.
    int id;
    // Lookups run in the same order as the fields are declared. If scrollText and overlay are both
    // missing, for example, id holds R.id.scrollText when the block is left, and only scrollText
    // is named.
    missingId: {
      id = R.id.actionBtn;
      Button actionButton = rootView.findViewById(id);
      if (actionButton == null) {
        break missingId;
      }

      id = R.id.headerLayout;
      ConstraintLayout headerLayout = rootView.findViewById(id);
      if (headerLayout == null) {
        break missingId;
      }

      id = R.id.footerLayout;
      ConstraintLayout footerLayout = rootView.findViewById(id);
      if (footerLayout == null) {
        break missingId;
      }

      id = R.id.icon1;
      ImageView iconOne = rootView.findViewById(id);
      if (iconOne == null) {
        break missingId;
      }

      id = R.id.icon2;
      ImageView iconTwo = rootView.findViewById(id);
      if (iconTwo == null) {
        break missingId;
      }

      id = R.id.icon3;
      ImageView iconThree = rootView.findViewById(id);
      if (iconThree == null) {
        break missingId;
      }

      id = R.id.loadingImg;
      GifImageView loadingGif = rootView.findViewById(id);
      if (loadingGif == null) {
        break missingId;
      }

      id = R.id.arrowImage;
      ImageView arrowImage = rootView.findViewById(id);
      if (arrowImage == null) {
        break missingId;
      }

      id = R.id.closeImage;
      ImageView closeImage = rootView.findViewById(id);
      if (closeImage == null) {
        break missingId;
      }

      id = R.id.tabBar;
      LinearLayout tabBar = rootView.findViewById(id);
      if (tabBar == null) {
        break missingId;
      }

      id = R.id.topDivider;
      View topDivider = rootView.findViewById(id);
      if (topDivider == null) {
        break missingId;
      }

      id = R.id.bottomDivider;
      View bottomDivider = rootView.findViewById(id);
      if (bottomDivider == null) {
        break missingId;
      }

      id = R.id.scrollText;
      ScrollTextView scrollText = rootView.findViewById(id);
      if (scrollText == null) {
        break missingId;
      }

      id = R.id.marquee;
      MarqueeView marquee = rootView.findViewById(id);
      if (marquee == null) {
        break missingId;
      }

      id = R.id.itemList;
      RecyclerView itemList = rootView.findViewById(id);
      if (itemList == null) {
        break missingId;
      }

      id = R.id.emptyLayout;
      RelativeLayout emptyLayout = rootView.findViewById(id);
      if (emptyLayout == null) {
        break missingId;
      }

      id = R.id.refreshLayout;
      SwipeRefreshLayout refreshLayout = rootView.findViewById(id);
      if (refreshLayout == null) {
        break missingId;
      }

      id = R.id.titleText;
      TextView titleText = rootView.findViewById(id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitleText;
      TextView subtitleText = rootView.findViewById(id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextView priceText = rootView.findViewById(id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.statusText;
      TextView statusText = rootView.findViewById(id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.view_overlay;
      View overlay = rootView.findViewById(id);
      if (overlay == null) {
        break missingId;
      }

      // Reached only when all twenty-two lookups succeeded; the cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new MarqueeListBinding((ConstraintLayout) rootView, actionButton, headerLayout,
          footerLayout, iconOne, iconTwo, iconThree, loadingGif, arrowImage, closeImage, tabBar,
          topDivider, bottomDivider, scrollText, marquee, itemList, emptyLayout, refreshLayout,
          titleText, subtitleText, priceText, statusText, overlay);
    }
    // Turns the failing id into its full package:type/entry resource name, so the message points
    // at the exact view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
