package com.valneria.igo.base;

import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import com.valneria.igo.util.ToastUtils;
import com.valneria.igo.widgets.LoadingDialog;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's screens: toasts, a loading dialog, requests disposed with the screen, a guard
 * against double taps, and the shared shop and location state as {@link #controller}.
 */
public class BaseActivity extends AppCompatActivity {

    /** Taps closer together than this count as one. */
    private static final long FAST_CLICK_INTERVAL = 500;

    /** Set while a screen's own load runs, so a second one is not started. */
    protected boolean isLoading;
    /** Set from onSaveInstanceState until the screen is resumed again. */
    protected boolean stateSaved;
    /** Page number of paged lists. */
    protected int statusMode = 1;
    protected int pageIndex = 1;
    protected NearbyShopState controller = NearbyShopState.getInstance();

    private LoadingDialog loadingDialog;
    private final CompositeDisposable disposables = new CompositeDisposable();
    private long lastClickTime = -FAST_CLICK_INTERVAL;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        stateSaved = false;
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        stateSaved = false;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        stateSaved = true;
    }

    @Override
    protected void onDestroy() {
        dismissLoading();
        disposables.dispose();
        super.onDestroy();
    }

    /**
     * The toolbar's back button.
     */
    public void back(View view) {
        finish();
    }

    public void showLongToast(String text) {
        ToastUtils.showLong(text);
    }

    public void showLongToast(int textRes) {
        showLongToast(getString(textRes));
    }

    public void showShortToast(String text) {
        ToastUtils.show(text);
    }

    public void showShortToast(int textRes) {
        showShortToast(getString(textRes));
    }

    public void showLoading() {
        if (isFinishing() || isDestroyed()) {
            return;
        }
        if (loadingDialog == null) {
            loadingDialog = new LoadingDialog(this);
        }
        if (!loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    public void dismissLoadingOrShow() {
        showLoading();
    }

    public void dismissLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * True when the last accepted tap was less than 500 ms ago; otherwise this tap is accepted.
     */
    public boolean isFastClick() {
        long now = SystemClock.elapsedRealtime();
        if (now - lastClickTime < FAST_CLICK_INTERVAL) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
}
