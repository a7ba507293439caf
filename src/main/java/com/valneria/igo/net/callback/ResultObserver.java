package com.valneria.igo.net.callback;

import com.valneria.igo.bean.BaseRsp;

import d.a.h_2;

public abstract class ResultObserver<T extends BaseRsp> extends BaseObserver<T> implements h_2<T> {

    @Override
    public void k(T t) {
        // Only code 200 counts as success. Any other code in a parsed response goes to onFailure
        // with the server's message.
        if (t.getCode() == 200) {
            onSuccess(t);
        } else {
            onFailure(t.getCode(), t.getMessage());
        }
    }

    @Override
    public void g(d.a.l.b_2 d) {
        onStart(d);
    }

    @Override
    public void onError(Throwable e) {
        handleError(e);
    }

    /**
     * Does nothing by default; override it to keep the disposable.
     */
    public void onStart(d.a.l.b_2 d) {

    }

    @Override
    public void onComplete() {

    }
}
