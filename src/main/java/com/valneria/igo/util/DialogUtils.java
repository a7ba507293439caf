package com.valneria.igo.util;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.valneria.igo.widgets.AlertDialogBuilder;

/**
 * The app's common dialogs. Those without an Activity open on the activity in front; with none
 * alive they show nothing. Dialogs that a flow waits on (single and two-button ones) can only be
 * closed with their buttons.
 */
public final class DialogUtils {

    private static Activity getTopActivity() {
        for (Activity activity : ActivityStack.INSTANCE.getActivities()) {
            if (!activity.isFinishing() && !activity.isDestroyed()) {
                return activity;
            }
        }
        return null;
    }

    private static void showDialog(Activity activity, CharSequence title, CharSequence message, boolean cancelable,
                                   String positiveText, View.OnClickListener positive,
                                   String negativeText, View.OnClickListener negative) {
        if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        AlertDialogBuilder builder = new AlertDialogBuilder(activity);
        if (title != null) {
            builder.setTitleText(title);
            builder.setTitleGravity(Gravity.CENTER);
        }
        builder.setMessage(message);
        builder.setMessageGravity(Gravity.CENTER);
        builder.setPositiveText(positiveText);
        builder.setPositiveListener(positive);
        if (negativeText != null) {
            builder.setNegativeText(negativeText);
            builder.setNegativeListener(negative);
        }
        builder.setCancelableOnBack(cancelable);
        builder.setCancelableOnTouchOutside(cancelable);
        builder.show();
    }

    /**
     * Asks to confirm: OK runs the listener, Cancel just closes.
     */
    public static void showConfirmDialog(Activity activity, int messageRes, View.OnClickListener listener) {
        showDialog(activity, null, activity.getText(messageRes), true, "确定", listener, "取消", null);
    }

    public static void showConfirm(Activity activity, int messageRes, View.OnClickListener listener) {
        showConfirmDialog(activity, messageRes, listener);
    }

    public static void showSingleButtonDialog(int messageRes, View.OnClickListener listener) {
        Activity activity = getTopActivity();
        if (activity != null) {
            showDialog(activity, null, activity.getText(messageRes), false, "确定", listener, null, null);
        }
    }

    public static void showTipDialog(int messageRes, View.OnClickListener listener) {
        showSingleButtonDialog(messageRes, listener);
    }

    public static void showRationaleDialog(int messageRes, View.OnClickListener listener) {
        showSingleButtonDialog(messageRes, listener);
    }

    /**
     * OK runs the first listener, Cancel the second.
     */
    public static void showTwoButtonDialog(int messageRes, View.OnClickListener positive, View.OnClickListener negative) {
        Activity activity = getTopActivity();
        if (activity != null) {
            showDialog(activity, null, activity.getText(messageRes), false, "确定", positive, "取消", negative);
        }
    }

    public static void showChoiceDialog(int messageRes, View.OnClickListener positive, View.OnClickListener negative) {
        showTwoButtonDialog(messageRes, positive, negative);
    }

    public static void showSettingsDialog(int messageRes, View.OnClickListener positive, View.OnClickListener negative) {
        showTwoButtonDialog(messageRes, positive, negative);
    }

    /**
     * An order problem pushed by the shop: the message, and a button that dials the shop's phone.
     */
    public static void showPayloadDialog(String orderId, String phone, String payload) {
        showDialog(getTopActivity(), "订单 " + orderId, payload, true, "联系门店",
                v -> AppUtils.dial(v.getContext(), phone), "知道了", null);
    }

    public static void showOrderErrorDialog(String orderId, String phone, String payload) {
        showPayloadDialog(orderId, phone, payload);
    }

    /**
     * A dialog with its own layout: full width, wrapping its content, on a transparent window so
     * the layout's own shape shows.
     */
    public static void setupDialog(Dialog dialog) {
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    public static void applyDialogStyle(Dialog dialog) {
        setupDialog(dialog);
    }

    public static void init(Dialog dialog) {
        setupDialog(dialog);
    }

    /**
     * As setupDialog, at the bottom of the screen.
     */
    public static void setupWindow(Dialog dialog) {
        setupDialog(dialog);
        Window window = dialog.getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
        }
    }
}
