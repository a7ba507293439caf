package com.valneria.igo.net.callback;

import d.a.h_2;

/**
 * Every item is passed to onSuccess with no code check. Errors still go through handleError.
 */
public abstract class RawObserver<T> extends BaseObserver<T> implements h_2<T> {
    @Override
    public void g(d.a.l.b_2 d) {
        onStart(d);
    }

    @Override
    public void k(T t) {
        onSuccess(t);
    }

    @Override
    public void onError(Throwable e) {
        handleError(e);
    }

    @Override
    public void onComplete() {

    }

    public abstract void onStart(d.a.l.b_2 d);
}
