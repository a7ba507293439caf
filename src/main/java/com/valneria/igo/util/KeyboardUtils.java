package com.valneria.igo.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;

import com.valneria.igo.R;

/**
 * Hides the soft keyboard and reports its height while it is shown.
 */
public final class KeyboardUtils {

    public interface OnKeyboardHeightListener {
        /**
         * @param height the keyboard height in px, 0 when it is hidden
         */
        void onKeyboardHeightChanged(int height);
    }

    public static void hideKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Hides the keyboard of the focused view, or of the window when nothing has focus.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        hideKeyboard(view);
    }

    public static void hideSoftInput(View view) {
        hideKeyboard(view);
    }

    public static void hideSoftInput(Activity activity) {
        hideKeyboard(activity);
    }

    /**
     * The height is the part of the window that the visible frame no longer covers; the listener
     * hears each change. unregisterKeyboardListener removes it.
     */
    public static void registerKeyboardListener(Activity activity, OnKeyboardHeightListener listener) {
        Window window = activity.getWindow();
        unregisterKeyboardListener(window);
        View decorView = window.getDecorView();
        int[] lastHeight = {0};
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
            Rect frame = new Rect();
            decorView.getWindowVisibleDisplayFrame(frame);
            int height = decorView.getRootView().getHeight() - frame.bottom;
            // a small remainder is the navigation bar, not a keyboard
            if (height < decorView.getRootView().getHeight() / 5) {
                height = 0;
            }
            if (height != lastHeight[0]) {
                lastHeight[0] = height;
                listener.onKeyboardHeightChanged(height);
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        decorView.setTag(R.id.keyboard_listener, layoutListener);
    }

    public static void unregisterKeyboardListener(Window window) {
        View decorView = window.getDecorView();
        Object tag = decorView.getTag(R.id.keyboard_listener);
        if (tag instanceof ViewTreeObserver.OnGlobalLayoutListener) {
            decorView.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) tag);
            decorView.setTag(R.id.keyboard_listener, null);
        }
    }
}
