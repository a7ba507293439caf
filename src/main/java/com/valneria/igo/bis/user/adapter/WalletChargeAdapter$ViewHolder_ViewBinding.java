/*
 * Connects the three view fields of WalletChargeAdapter.ViewHolder to the views inside one grid
 * cell and clears them again on unbind.
 */
package com.valneria.igo.bis.user.adapter;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valneria.igo.R;

public class WalletChargeAdapter$ViewHolder_ViewBinding implements Unbinder {
  private WalletChargeAdapter.ViewHolder target;

  public WalletChargeAdapter$ViewHolder_ViewBinding(WalletChargeAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the field, if the id is missing or the view has another type.
    target.llContent = Utils.findRequiredViewAsType(source, R.id.ll_content, "field 'llContent'", LinearLayout.class);
    target.tvRecharge = Utils.findRequiredViewAsType(source, R.id.tv_recharge, "field 'tvRecharge'", TextView.class);
    target.tvReward = Utils.findRequiredViewAsType(source, R.id.tv_reward, "field 'tvReward'", TextView.class);
  }

  @Override
  public void unbind() {
    WalletChargeAdapter.ViewHolder target = this.target;
    // unbind may run only once; a second call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llContent = null;
    target.tvRecharge = null;
    target.tvReward = null;
  }
}
