/*
 * Looks up the profile screen's title, avatar, nickname, sex and phone views in a source view and
 * stores them in the UserInfoActivity fields. It then routes clicks on the avatar, nickname and
 * sex rows to the activity's single onClick. The constructor does all the lookups at once, and
 * unbind undoes them once. The three row views are also kept here, because unbind must detach
 * their listeners after the activity's own fields are cleared.
 */
package com.valneria.igo.bis.user.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.valneria.igo.R;

public class UserInfoActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null means the binding has already been
   * released, and a second unbind then throws.
   */
  private UserInfoActivity target;

  private View viewClickAvatar;

  private View viewClickNick;

  private View viewClickSex;

  /**
   * Each required lookup fails with an exception naming the field if the id is missing or the view
   * has another type, so a layout lacking one of these views fails at bind time rather than later.
   * The three rows share one handler, which must tell them apart by the clicked view.
   */
  public UserInfoActivity_ViewBinding(final UserInfoActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivAvatar = Utils.findRequiredViewAsType(source, R.id.iv_avatar, "field 'ivAvatar'", ImageView.class);
    target.tvNick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tvNick'", TextView.class);
    target.tvSex = Utils.findRequiredViewAsType(source, R.id.tv_sex, "field 'tvSex'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rl_avatar, "method 'onClick'");
    viewClickAvatar = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_nick, "method 'onClick'");
    viewClickNick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_sex, "method 'onClick'");
    viewClickSex = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    // The reference is copied and the field nulled before clearing, so any later call sees null
    // and throws instead of clearing twice.
    UserInfoActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivAvatar = null;
    target.tvNick = null;
    target.tvSex = null;
    target.tvPhone = null;

    // Listeners are removed before the stored views are dropped, so the rows no longer hold a
    // handler that reaches the released activity.
    viewClickAvatar.setOnClickListener(null);
    viewClickAvatar = null;
    viewClickNick.setOnClickListener(null);
    viewClickNick = null;
    viewClickSex.setOnClickListener(null);
    viewClickSex = null;
  }
}
