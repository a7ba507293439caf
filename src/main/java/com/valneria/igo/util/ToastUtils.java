/*
 * Shows one toast at a time from any thread. The private show(text, iconRes, duration) drops empty
 * text and re-posts itself to the main looper when called from elsewhere. It then cancels the
 * toast held in the static field and builds the new one. Resource-id variants first resolve their
 * string through AppContext, then take the same path.
 */
package com.valneria.igo.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valneria.igo.R;

/**
 * Shows toasts from any thread. With an icon the toast shows the icon above the text, in the
 * middle of the screen. The other names hand on to {@link #show(CharSequence, int, int)}.
 */
public final class ToastUtils {

    /**
     * Bound to the main looper; it carries calls made on other threads over to the main thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    /**
     * The last toast built. It is only read and replaced on the main thread, because show()
     * re-posts itself before touching it.
     */
    private static Toast toast;

    private static void show(CharSequence text, int iconRes, int duration) {
        // Null or empty text shows nothing, including a resource string that resolves to empty.
        if (TextUtils.isEmpty(text)) {
            return;
        }
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The same arguments run again on the main thread, where the looper check then passes.
            MAIN.post(() -> show(text, iconRes, duration));
            return;
        }
        Context context = AppContext.get();
        // A new toast replaces the one still showing, so quick repeats do not queue up.
        if (toast != null) {
            toast.cancel();
        }
        toast = Toast.makeText(context, text, duration);
        // An iconRes of 0 keeps the plain system toast at its default position.
        if (iconRes != 0) {
            // The custom layout holds both the icon and its own copy of the text, because setView
            // replaces the toast's default view.
            View view = LayoutInflater.from(context).inflate(R.layout.toast_icon, null);
            ((ImageView) view.findViewById(R.id.toast_icon)).setImageResource(iconRes);
            ((TextView) view.findViewById(R.id.toast_text)).setText(text);
            toast.setView(view);
            toast.setGravity(Gravity.CENTER, 0, 0);
        }
        toast.show();
    }

    /**
     * An unknown id throws Resources.NotFoundException before any toast is made.
     */
    private static CharSequence text(int res) {
        return AppContext.get().getString(res);
    }

    public static void show(CharSequence text) {
        show(text, 0, Toast.LENGTH_SHORT);
    }

    public static void show(CharSequence text, int iconRes) {
        show(text, iconRes, Toast.LENGTH_SHORT);
    }

    public static void showLong(CharSequence text) {
        show(text, 0, Toast.LENGTH_LONG);
    }

    /**
     * This is the only method that gives a long toast with an icon; showLong has no icon.
     */
    public static void showLongWithIcon(CharSequence text, int iconRes) {
        show(text, iconRes, Toast.LENGTH_LONG);
    }

    public static void showRes(int res) {
        show(text(res));
    }

    public static void showRes(int res, int iconRes) {
        show(text(res), iconRes);
    }

    public static void showToast(CharSequence text) {
        show(text);
    }

    public static void showToast(CharSequence text, int iconRes) {
        show(text, iconRes);
    }

    public static void showToast(int res, int iconRes) {
        showRes(res, iconRes);
    }

    public static void showText(CharSequence text) {
        show(text);
    }

    public static void showInfo(CharSequence text) {
        show(text);
    }

    public static void showError(CharSequence text) {
        show(text);
    }

    public static void showMessage(CharSequence text, int iconRes) {
        show(text, iconRes);
    }

    public static void showNotice(CharSequence text, int iconRes) {
        show(text, iconRes);
    }

    public static void showIcon(int res, int iconRes) {
        showRes(res, iconRes);
    }

    public static void showIconText(CharSequence text, int iconRes) {
        show(text, iconRes);
    }

    public static void showIconToast(CharSequence text, int iconRes) {
        show(text, iconRes);
    }

    public static void showIconToast(int res, int iconRes) {
        showRes(res, iconRes);
    }

    public static void showWithIcon(CharSequence text, int iconRes) {
        show(text, iconRes);
    }

    public static void showResToast(int res, int iconRes) {
        showRes(res, iconRes);
    }

    public static void showResWithIcon(int res, int iconRes) {
        showRes(res, iconRes);
    }

    public static void showSuccessToast(CharSequence text, int iconRes) {
        show(text, iconRes);
    }
}
