/*
 * Supplies a transformer for compose that subscribes and disposes on the IO scheduler and delivers
 * results on the Android main thread.
 */
package com.valneria.igo.net;

import io.reactivex.ObservableTransformer;

public class RxSchedulers {
    public static <T> ObservableTransformer<T, T> ioToMain() {
        return upstream -> upstream
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .unsubscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread());
    }

    /**
     * Alias that returns the same transformer as ioToMain.
     */
    public static <T> ObservableTransformer<T, T> applySchedulers() {
        return ioToMain();
    }
}
