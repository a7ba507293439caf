/*
 * Builds one Dialog over an inflated layout in the constructor, and callers then fill its parts.
 * Each setter writes into the held views and reveals them, so show() only displays the dialog and
 * sizes its window. The button click wrappers are installed once and read the listener fields at
 * click time, so listeners can be set or swapped before or after show(). Many setters are aliases
 * that forward to a single implementation for each part.
 */
package com.valneria.igo.widgets;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.valneria.igo.R;

/**
 * A reusable alert: title, message or a custom view, and up to two buttons. Each part shows once
 * it is set. A button closes the dialog and then calls its listener. The builder keeps its dialog,
 * so show() can be called again.
 */
public class AlertDialogBuilder {

    /**
     * Used to resolve text and colour resources and to read the display width.
     */
    private final Context context;
    private final Dialog dialog;
    private final TextView titleView;
    private final TextView messageView;
    private final FrameLayout customContainer;
    /**
     * Row holding both buttons. Either button-text setter shows it, and nothing in this class
     * hides it again.
     */
    private final View buttonBar;
    private final TextView positiveButton;
    private final TextView negativeButton;
    /**
     * Null until set; a click with no listener still dismisses the dialog.
     */
    private View.OnClickListener positiveListener;
    private View.OnClickListener negativeListener;

    public AlertDialogBuilder(Context context) {
        this.context = context;
        dialog = new Dialog(context);
        // Must come before setContentView below, because requesting a window feature after the
        // content is set throws.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        View root = LayoutInflater.from(context).inflate(R.layout.dialog_alert_builder, null);
        titleView = root.findViewById(R.id.alert_title);
        messageView = root.findViewById(R.id.alert_message);
        customContainer = root.findViewById(R.id.alert_custom);
        buttonBar = root.findViewById(R.id.alert_buttons);
        positiveButton = root.findViewById(R.id.alert_positive);
        negativeButton = root.findViewById(R.id.alert_negative);
        // The dialog is dismissed before the listener runs, so a listener that calls show() again
        // reopens it.
        positiveButton.setOnClickListener(v -> {
            dialog.dismiss();
            if (positiveListener != null) {
                positiveListener.onClick(v);
            }
        });
        negativeButton.setOnClickListener(v -> {
            dialog.dismiss();
            if (negativeListener != null) {
                negativeListener.onClick(v);
            }
        });
        dialog.setContentView(root);
    }

    public void show() {
        dialog.show();
        // The window is sized only after dialog.show(); if the window is null, the default size
        // stays.
        Window window = dialog.getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Width is 80% of the display width, truncated: 1080 px gives 864 px. Height follows
            // the content.
            int width = (int) (context.getResources().getDisplayMetrics().widthPixels * 0.8f);
            window.setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    // title

    public void setTitleText(CharSequence title) {
        // Setting a title also shows the title view, and no method here hides it again.
        titleView.setText(title);
        titleView.setVisibility(View.VISIBLE);
    }

    public void setTitleText(int titleRes) {
        // getText keeps the styling spans of a styled string resource.
        setTitleText(context.getText(titleRes));
    }

    public void setTitleRes(int titleRes) {
        setTitleText(titleRes);
    }

    public void title(CharSequence title) {
        setTitleText(title);
    }

    public void setTitleGravity(int gravity) {
        titleView.setGravity(gravity);
    }

    // message

    /**
     * Links in the text can be clicked.
     */
    public void setMessage(CharSequence message) {
        messageView.setText(message);
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        messageView.setVisibility(View.VISIBLE);
    }

    public void setMessageText(int messageRes) {
        setMessage(context.getText(messageRes));
    }

    public void setMessageRes(int messageRes) {
        setMessageText(messageRes);
    }

    public void content(CharSequence message) {
        setMessage(message);
    }

    public void setMessageGravity(int gravity) {
        messageView.setGravity(gravity);
    }

    /**
     * Both setGravity and gravity change only the message, never the title.
     */
    public void setGravity(int gravity) {
        setMessageGravity(gravity);
    }

    public void gravity(int gravity) {
        setMessageGravity(gravity);
    }

    public void setCustomView(View view) {
        // Any earlier custom view is removed, so the container holds at most one. The message and
        // the custom view can be visible at the same time.
        customContainer.removeAllViews();
        customContainer.addView(view);
        customContainer.setVisibility(View.VISIBLE);
    }

    // positive button

    public void setPositiveText(CharSequence text) {
        positiveButton.setText(text);
        positiveButton.setVisibility(View.VISIBLE);
        // Making either button visible also shows the shared button row.
        buttonBar.setVisibility(View.VISIBLE);
    }

    public void setPositiveText(int textRes) {
        setPositiveText(context.getText(textRes));
    }

    public void setPositiveRes(int textRes) {
        setPositiveText(textRes);
    }

    public void setPositiveButton(CharSequence text) {
        setPositiveText(text);
    }

    public void positiveText(CharSequence text) {
        setPositiveText(text);
    }

    public void setPositiveListener(View.OnClickListener listener) {
        // Read by the click wrapper from the constructor; passing null leaves the button able only
        // to close the dialog.
        positiveListener = listener;
    }

    public void setOnPositiveClickListener(View.OnClickListener listener) {
        setPositiveListener(listener);
    }

    public void onPositive(View.OnClickListener listener) {
        setPositiveListener(listener);
    }

    // negative button

    public void setNegativeText(CharSequence text) {
        negativeButton.setText(text);
        negativeButton.setVisibility(View.VISIBLE);
        buttonBar.setVisibility(View.VISIBLE);
    }

    public void setNegativeRes(int textRes) {
        setNegativeText(context.getText(textRes));
    }

    public void negativeText(CharSequence text) {
        setNegativeText(text);
    }

    /**
     * Takes a colour resource id, not a colour value, and resolves it through ContextCompat.
     */
    public void setNegativeTextColor(int colorRes) {
        negativeButton.setTextColor(ContextCompat.getColor(context, colorRes));
    }

    public void setNegativeListener(View.OnClickListener listener) {
        negativeListener = listener;
    }

    public void setOnNegativeClickListener(View.OnClickListener listener) {
        setNegativeListener(listener);
    }

    public void onNegative(View.OnClickListener listener) {
        setNegativeListener(listener);
    }

    // cancelling

    public void setCancelableOnBack(boolean cancelable) {
        // Cancelling with Back or an outside touch does not go through the button wrappers, so
        // neither listener runs.
        dialog.setCancelable(cancelable);
    }

    public void setBackCancelable(boolean cancelable) {
        setCancelableOnBack(cancelable);
    }

    public void cancelable(boolean cancelable) {
        setCancelableOnBack(cancelable);
    }

    public void setCancelableOnTouchOutside(boolean cancelable) {
        dialog.setCanceledOnTouchOutside(cancelable);
    }

    public void setOutsideCancelable(boolean cancelable) {
        setCancelableOnTouchOutside(cancelable);
    }

    public void cancelOnTouchOutside(boolean cancelable) {
        setCancelableOnTouchOutside(cancelable);
    }
}
