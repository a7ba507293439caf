package com.valneria.igo.net.callback;

import c.c.c.j_2;
import c.c.c.o;

import com.valneria.igo.AppSingletons;
import com.valneria.igo.bean.BaseRsp;

import d.a.h_2;

import java.util.ArrayList;
import java.util.List;

public abstract class ListObserver<T> extends BaseObserver<List<T>> implements h_2<String>, ClassProvider<T> {

    @Override
    public void g(d.a.l.b_2 d) {
        onStart(d);
    }

    @Override
    public void k(String s) {
        // The body must be a JSON array. Anything else, including an exception thrown by
        // onSuccess, falls through to the catch.
        try {
            List<T> data = new ArrayList<>();
            for (j_2 j : new o().c(s).a()) {
                data.add(AppSingletons.JsonUtils.g(j, getType()));
            }
            onSuccess(data);
        } catch (Exception x) {
            // The text is read again as a BaseRsp to report the server's code and message. If that
            // also fails, the code is null.
            try {
                BaseRsp rsp = AppSingletons.JsonUtils.k(s, BaseRsp.class);
                onFailure(rsp.getCode(), rsp.getMessage());
            } catch (Exception x2) {
                onFailure(null, "无法解析数据");
            }
        }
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
