/*
 * Binds AddressModifyActivity's eight annotated view fields to views in the given root and clears
 * them again. The constructor looks each id up with findRequiredViewAsType, which fails at bind
 * time if a view is missing from the layout or has a different type, so a layout change that drops
 * one of these ids stops the screen from opening. unbind nulls its own target reference first and
 * then every bound field, so it can run once per binding.
 */
package com.valneria.igo.bis.user.activity;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.valneria.igo.R;

public class AddressModifyActivity_ViewBinding implements Unbinder {
    private AddressModifyActivity target;

    public AddressModifyActivity_ViewBinding(AddressModifyActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'tvTitle'", TextView.class);
        target.etName = Utils.findRequiredViewAsType(source, R.id.etName, "field 'etName'", EditText.class);
        target.rbBoy = Utils.findRequiredViewAsType(source, R.id.rbBoy, "field 'rbBoy'", RadioButton.class);
        target.rbGirl = Utils.findRequiredViewAsType(source, R.id.rbGirl, "field 'rbGirl'", RadioButton.class);
        // The phone field is bound as an AutoCompleteTextView because the activity sets a
        // suggestion adapter on it.
        target.etPhone = Utils.findRequiredViewAsType(source, R.id.etPhone, "field 'etPhone'", AutoCompleteTextView.class);
        target.tvShop = Utils.findRequiredViewAsType(source, R.id.tvShop, "field 'tvShop'", TextView.class);
        target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tvAddress, "field 'tvAddress'", TextView.class);
        target.etDoorNumber = Utils.findRequiredViewAsType(source, R.id.etDoorNumber, "field 'etDoorNumber'", EditText.class);
    }

    @Override
    public void unbind() {
        AddressModifyActivity target = this.target;
        // A second unbind finds the target already null and throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvTitle = null;
        target.etName = null;
        target.rbBoy = null;
        target.rbGirl = null;
        target.etPhone = null;
        target.tvShop = null;
        target.tvAddress = null;
        target.etDoorNumber = null;
    }
}
