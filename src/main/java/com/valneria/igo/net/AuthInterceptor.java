package com.valneria.igo.net;

import android.text.TextUtils;

import com.valneria.igo.util.UserPrefs;

import f.a0;
import f.c0;
import f.u;

import java.io.IOException;

/**
 * 统一添加token拦截器
 */
public class AuthInterceptor implements u {
    @Override
    public c0 a(u.a_2 chain) throws IOException {
        a0 request = chain.e();
        // Any exception while adding headers falls back to the original request, which then
        // carries none of them.
        try {
            a0.a_2 builder = request.g();
            builder.c("User-Agent", "IGO24");
            String token = UserPrefs.getString("jwt_token_v3", null);
            // Without a stored non-empty token, no Authorization header is set.
            if (!TextUtils.isEmpty(token)) {
                builder.c("Authorization", "GO " + token + "1");
            }
            builder.e(request.f(), request.a());
            return chain.d(builder.b());
        } catch (Exception x) {
            return chain.d(request);
        }

    }
}
