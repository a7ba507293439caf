/*
 * Connects a GoodsDetailActivity to its layout. The constructor finds each required view in a
 * source view, assigns it to the activity's fields, and routes clicks on seven views to one
 * onViewClicked handler, keeping those seven views in its own fields. unbind reverses this by
 * nulling the activity's view fields and detaching the click listeners, and it may run only once
 * per binding. The one-argument constructor searches the window's decor view, so it must be called
 * after the activity's content view is set.
 */
package com.valneria.igo.bis.recycle.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.Space;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valneria.igo.R;
import com.valneria.igo.widgets.ObservableScrollView;
import com.valneria.igo.widgets.banner.Banner;
import com.valneria.igo.widgets.bigimageview.view.BigImageView;

public class GoodsDetailActivity_ViewBinding implements Unbinder {
  /**
   * The bound activity; it becomes null after unbind, which is how a second unbind is detected.
   */
  private GoodsDetailActivity target;

  /**
   * Holds the ll_footer view so unbind can remove its click listener.
   */
  private View view7f08017f;

  /**
   * Holds the tv_more view for the same reason.
   */
  private View view7f0802df;

  /**
   * Holds the rl_cart view for the same reason.
   */
  private View view7f0801f9;

  /**
   * tv_buy is bound only for its click and has no activity field, so this reference is the only
   * way unbind can reach it.
   */
  private View viewTvBuy;

  /**
   * Like viewTvBuy, kept only so its listener can be removed; the minus, add and share views have
   * no activity fields either.
   */
  private View viewIvMinus;

  private View viewIvAdd;

  private View viewIvShare;

  @UiThread
  public GoodsDetailActivity_ViewBinding(GoodsDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GoodsDetailActivity_ViewBinding(final GoodsDetailActivity target, View source) {
    this.target = target;

    // Reused for each of the seven clickable views in turn; each view is copied into its own field
    // before the variable is reassigned.
    View view;
    // findRequiredViewAsType throws when the id is missing or the view has another type, so
    // renaming or retyping any of these ids in the layout breaks the screen as soon as it opens.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ObservableScrollView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.llDesc = Utils.findRequiredViewAsType(source, R.id.ll_desc, "field 'llDesc'", LinearLayout.class);
    target.llLove = Utils.findRequiredViewAsType(source, R.id.ll_love, "field 'llLove'", LinearLayout.class);
    target.llFormat = Utils.findRequiredViewAsType(source, R.id.ll_format, "field 'llFormat'", LinearLayout.class);
    target.llMoreTitle = Utils.findRequiredViewAsType(source, R.id.ll_more_title, "field 'llMoreTitle'", LinearLayout.class);
    // Views that are both a field and a click target are found once as plain views and then cast
    // into the field; the description names both uses so the error message covers either.
    view = Utils.findRequiredView(source, R.id.ll_footer, "field 'llFooter' and method 'onViewClicked'");
    target.llFooter = Utils.castView(view, R.id.ll_footer, "field 'llFooter'", LinearLayout.class);
    view7f08017f = view;
    // DebouncingOnClickListener ignores a click that arrives before the previous click's re-enable
    // post has run on the main thread, so a rapid double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All seven click targets share onViewClicked, which has to tell them apart by the clicked
        // view's id.
        target.onViewClicked(p0);
      }
    });
    target.llBar = Utils.findRequiredViewAsType(source, R.id.ll_bar, "field 'llBar'", LinearLayout.class);
    target.banner = Utils.findRequiredViewAsType(source, R.id.banner, "field 'banner'", Banner.class);
    target.tvGoodsName = Utils.findRequiredViewAsType(source, R.id.tv_goods_name, "field 'tvGoodsName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_more, "field 'tvMore' and method 'onViewClicked'");
    target.tvMore = Utils.castView(view, R.id.tv_more, "field 'tvMore'", TextView.class);
    view7f0802df = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tvTakeType = Utils.findRequiredViewAsType(source, R.id.tv_take_type, "field 'tvTakeType'", TextView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tvPrice'", TextView.class);
    target.tvOriginPrice = Utils.findRequiredViewAsType(source, R.id.tv_origin_price, "field 'tvOriginPrice'", TextView.class);
    target.tvStoreDesc = Utils.findRequiredViewAsType(source, R.id.tv_store_desc, "field 'tvStoreDesc'", TextView.class);
    target.tvNumber = Utils.findRequiredViewAsType(source, R.id.tv_number, "field 'tvNumber'", TextView.class);
    target.tvTag1 = Utils.findRequiredViewAsType(source, R.id.tv_tag1, "field 'tvTag1'", TextView.class);
    target.tvTag2 = Utils.findRequiredViewAsType(source, R.id.tv_tag2, "field 'tvTag2'", TextView.class);
    target.tvLabel1 = Utils.findRequiredViewAsType(source, R.id.tv_label1, "field 'tvLabel1'", TextView.class);
    target.tvLabel2 = Utils.findRequiredViewAsType(source, R.id.tv_label2, "field 'tvLabel2'", TextView.class);
    target.tvCartNumber = Utils.findRequiredViewAsType(source, R.id.tv_cart_number, "field 'tvCartNumber'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_cart, "field 'rlCart' and method 'onViewClicked'");
    target.rlCart = Utils.castView(view, R.id.rl_cart, "field 'rlCart'", RelativeLayout.class);
    view7f0801f9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.rlMore = Utils.findRequiredViewAsType(source, R.id.rl_more, "field 'rlMore'", RelativeLayout.class);
    target.bigImageView = Utils.findRequiredViewAsType(source, R.id.big_image_view, "field 'bigImageView'", BigImageView.class);
    target.llLabel = Utils.findRequiredViewAsType(source, R.id.ll_label, "field 'llLabel'", LinearLayout.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.ivLeft = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'ivLeft'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvIntroduction = Utils.findRequiredViewAsType(source, R.id.tv_introduction, "field 'tvIntroduction'", TextView.class);
    target.spaceIntroduction = Utils.findRequiredViewAsType(source, R.id.space_introduction, "field 'spaceIntroduction'", Space.class);
    target.rvFormat = Utils.findRequiredViewAsType(source, R.id.rv_format, "field 'rvFormat'", RecyclerView.class);
    target.rvLove = Utils.findRequiredViewAsType(source, R.id.rv_love, "field 'rvLove'", RecyclerView.class);
    target.flBanner = Utils.findRequiredViewAsType(source, R.id.fl_banner, "field 'flBanner'", FrameLayout.class);
    // Here the description names only the method, because the view is found just to receive a
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_buy, "method 'onViewClicked'");
    viewTvBuy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_minus, "method 'onViewClicked'");
    viewIvMinus = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add, "method 'onViewClicked'");
    viewIvAdd = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onViewClicked'");
    viewIvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GoodsDetailActivity target = this.target;
    // A second unbind throws here because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before anything else marks the binding as spent.
    this.target = null;

    // Drops the activity's references to its views; code in the activity that reads one of these
    // fields after unbind gets null.
    target.scrollView = null;
    target.progressBar = null;
    target.llDesc = null;
    target.llLove = null;
    target.llFormat = null;
    target.llMoreTitle = null;
    target.llFooter = null;
    target.llBar = null;
    target.banner = null;
    target.tvGoodsName = null;
    target.tvMore = null;
    target.tvTakeType = null;
    target.tvPrice = null;
    target.tvOriginPrice = null;
    target.tvStoreDesc = null;
    target.tvNumber = null;
    target.tvTag1 = null;
    target.tvTag2 = null;
    target.tvLabel1 = null;
    target.tvLabel2 = null;
    target.tvCartNumber = null;
    target.rlCart = null;
    target.rlMore = null;
    target.bigImageView = null;
    target.llLabel = null;
    target.ivRight = null;
    target.ivLeft = null;
    target.tvTitle = null;
    target.tvIntroduction = null;
    target.spaceIntroduction = null;
    target.rvFormat = null;
    target.rvLove = null;
    target.flBanner = null;

    // Each listener captures target, and these views stay reachable from the layout, so removing
    // the listeners stops a late click from calling into the activity.
    view7f08017f.setOnClickListener(null);
    view7f08017f = null;
    view7f0802df.setOnClickListener(null);
    view7f0802df = null;
    view7f0801f9.setOnClickListener(null);
    view7f0801f9 = null;
    viewTvBuy.setOnClickListener(null);
    viewTvBuy = null;
    viewIvMinus.setOnClickListener(null);
    viewIvMinus = null;
    viewIvAdd.setOnClickListener(null);
    viewIvAdd = null;
    viewIvShare.setOnClickListener(null);
    viewIvShare = null;
  }
}
