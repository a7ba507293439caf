/*
 * Assigns SoundSearchActivity's title, prompt text, mic icon and wave image from the layout into
 * its fields. unbind clears them again and throws if it is called a second time.
 */
package com.valneria.igo.bis.home.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valneria.igo.R;

public class SoundSearchActivity_ViewBinding implements Unbinder {
  private SoundSearchActivity target;

  /**
   * Each lookup throws, naming the field, if its id is absent from source. No click listeners are
   * set here because the activity attaches its own.
   */
  public SoundSearchActivity_ViewBinding(SoundSearchActivity target, View source) {
    this.target = target;

    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvSound = Utils.findRequiredViewAsType(source, R.id.tv_sound, "field 'tvSound'", TextView.class);
    target.ivSound = Utils.findRequiredViewAsType(source, R.id.iv_sound, "field 'ivSound'", ImageView.class);
    target.ivWave = Utils.findRequiredViewAsType(source, R.id.iv_wave, "field 'ivWave'", ImageView.class);
  }

  @Override
  public void unbind() {
    SoundSearchActivity target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.tvTitle = null;
    target.tvSound = null;
    target.ivSound = null;
    target.ivWave = null;
  }
}
