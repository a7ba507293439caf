/*
 * Passes each stream item straight to onSuccess, with no status check, and sends errors through
 * handleError.
 */
package com.valneria.igo.net.callback;

import io.reactivex.Observer;

public abstract class RawObserver<T> extends BaseObserver<T> implements Observer<T> {
    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
        onStart(d);
    }

    @Override
    public void onNext(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        handleError(e);
    }

    @Override
    public void onComplete() {

    }

    public abstract void onStart(io.reactivex.disposables.Disposable d);
}
