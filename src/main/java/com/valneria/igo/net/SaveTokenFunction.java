package com.valneria.igo.net;

import android.text.TextUtils;

import com.valneria.igo.bean.JwtRsp;
import com.valneria.igo.util.UserPrefs;

import d.a.e_2;
import d.a.n.d_2;

/**
 * jwt token处理
 *
 */
final class SaveTokenFunction<T> implements d_2<JwtRsp, e_2<T>> {

    private final e_2<T> observable;

    public SaveTokenFunction(e_2<T> observable) {
        this.observable = observable;
    }

    @Override
    public e_2<T> a(JwtRsp rsp) throws Exception {
        String tokenString = rsp.getToken();
        if (TextUtils.isEmpty(tokenString)) {
            throw new SelfException(rsp.getCode(), rsp.getMessage());
        }
        UserPrefs.put("jwt_token_v3", tokenString);
        return observable;
    }
}
