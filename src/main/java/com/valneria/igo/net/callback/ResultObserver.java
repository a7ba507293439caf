/*
 * Checks the code carried in each BaseRsp item: 200 goes to onSuccess, and anything else goes to
 * onFailure with the item's own code and message. Unlike the other observers, onStart is optional
 * here.
 */
package com.valneria.igo.net.callback;

import com.valneria.igo.bean.BaseRsp;

import io.reactivex.Observer;

public abstract class ResultObserver<T extends BaseRsp> extends BaseObserver<T> implements Observer<T> {

    @Override
    public void onNext(T t) {
        if (t.getCode() == 200) {
            onSuccess(t);
        } else {
            onFailure(t.getCode(), t.getMessage());
        }
    }

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
        onStart(d);
    }

    @Override
    public void onError(Throwable e) {
        handleError(e);
    }

    public void onStart(io.reactivex.disposables.Disposable d) {

    }

    @Override
    public void onComplete() {

    }
}
