/*
 * flatMap step for JwtAuth.attachJwtToken: it takes the auth response, stores its token under
 * "jwt_token_v3", and returns the request held since construction so that it runs next. An empty
 * token ends the chain with a SelfException carrying the server's code and message.
 */
package com.valneria.igo.net;

import android.text.TextUtils;

import com.valneria.igo.bean.JwtRsp;
import com.valneria.igo.util.UserPrefs;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

/**
 * jwt token处理
 *
 */
final class SaveTokenFunction<T> implements Function<JwtRsp, Observable<T>> {

    private final Observable<T> observable;

    public SaveTokenFunction(Observable<T> observable) {
        this.observable = observable;
    }

    @Override
    public Observable<T> apply(JwtRsp rsp) throws Exception {
        String tokenString = rsp.getToken();
        if (TextUtils.isEmpty(tokenString)) {
            throw new SelfException(rsp.getCode(), rsp.getMessage());
        }
        UserPrefs.put("jwt_token_v3", tokenString);
        return observable;
    }
}
