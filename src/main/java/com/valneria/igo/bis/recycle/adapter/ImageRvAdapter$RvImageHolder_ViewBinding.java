/*
 * Looks up the ivGoods image and the vDivider view in a row's view and assigns them to an
 * RvImageHolder. unbind then nulls both fields.
 */
package com.valneria.igo.bis.recycle.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valneria.igo.R;

public class ImageRvAdapter$RvImageHolder_ViewBinding implements Unbinder {

	private ImageRvAdapter.RvImageHolder target;

	public ImageRvAdapter$RvImageHolder_ViewBinding(ImageRvAdapter.RvImageHolder target, View source) {
		this.target = target;

		target.ivGoods = Utils.findRequiredViewAsType(source, R.id.ivGoods, "field 'ivGoods'",
				ImageView.class);
		target.divider = Utils.findRequiredView(source, R.id.vDivider, "field 'divider'");
	}

	@Override
	public void unbind() {
		ImageRvAdapter.RvImageHolder target = this.target;
		// A second unbind throws, because the target is cleared on the first call.
		if (target == null) {
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.ivGoods = null;
		target.divider = null;
	}
}
