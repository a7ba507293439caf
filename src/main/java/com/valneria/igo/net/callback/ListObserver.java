/*
 * Takes the response body as a String, parses it as a JSON array and converts each element to the
 * type returned by getType. An empty array gives onSuccess an empty list.
 */
package com.valneria.igo.net.callback;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import com.valneria.igo.AppSingletons;
import com.valneria.igo.bean.BaseRsp;

import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.List;

public abstract class ListObserver<T> extends BaseObserver<List<T>> implements Observer<String>, ClassProvider<T> {

    @Override
    public void onSubscribe(io.reactivex.disposables.Disposable d) {
        onStart(d);
    }

    @Override
    public void onNext(String s) {
        try {
            List<T> data = new ArrayList<>();
            // Any failure inside this try, including an exception thrown by onSuccess itself,
            // falls through to the error parsing below.
            for (JsonElement j : new JsonParser().parse(s).getAsJsonArray()) {
                data.add(AppSingletons.JsonUtils.fromJson(j, getType()));
            }
            onSuccess(data);
        } catch (Exception x) {
            // A body that is not an array is read as a BaseRsp to report the server's code and
            // message. If that also fails, the code is null.
            try {
                BaseRsp rsp = AppSingletons.JsonUtils.fromJson(s, BaseRsp.class);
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

    public abstract void onStart(io.reactivex.disposables.Disposable d);
}
