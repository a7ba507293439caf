/*
 * Adds a fixed User-Agent to every outgoing request, and an Authorization header when a stored
 * token exists, before passing the request down the chain.
 */
package com.valneria.igo.net;

import android.text.TextUtils;

import com.valneria.igo.util.UserPrefs;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;

/**
 * 统一添加token拦截器
 */
public class AuthInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        try {
            Request.Builder builder = request.newBuilder();
            builder.header("User-Agent", "IGO24");
            String token = UserPrefs.getString2("jwt_token_v3", null);
            if (!TextUtils.isEmpty(token)) {
                builder.header("Authorization", "GO " + token + "1");
            }
            builder.method(request.method(), request.body());
            request = builder.build();
        } catch (Exception x) {
            return chain.proceed(request);
        }
        return chain.proceed(request);
    }
}
