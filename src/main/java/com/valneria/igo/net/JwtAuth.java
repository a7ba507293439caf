/*
 * Gets a JWT and stores it before API calls run. fetchJwtToken chains the account request and the
 * signed auth request. attachJwtToken runs a request directly when a token is already stored under
 * "jwt_token_v3". Otherwise it runs fetchJwtToken first, lets SaveTokenFunction store the token,
 * and then switches to the original request.
 */
package com.valneria.igo.net;

import android.text.TextUtils;

import com.valneria.igo.bean.JwtRsp;
import com.valneria.igo.util.ClientPersistence;
import com.valneria.igo.util.UserPrefs;

import io.reactivex.Observable;

/**
 * 获取jwt_token
 * <p>
 */
public class JwtAuth {

    public static Observable<JwtRsp> fetchJwtToken() {
        final ApiService apiService = ApiClient.getInstance().getService();
        // 获取jwt账号
        return apiService.requestJwtAccount(ClientPersistence.getDeviceId(), 1)
                .compose(RxSchedulers.ioToMain())
                .flatMap(jwtAccountRsp -> {
                    // 请求认证
                    if (!TextUtils.isEmpty(jwtAccountRsp.getJwtAccount()) &&
                            !TextUtils.isEmpty(jwtAccountRsp.getTimestamp()) &&
                            !TextUtils.isEmpty(jwtAccountRsp.getOffset())) {
                        // Encrypts the timestamp with AES/CBC, using the account bytes as the key
                        // and the first 16 offset bytes as the IV, so the offset must be at least
                        // 16 bytes.
                        String sign = RequestSigner.encryptAes(jwtAccountRsp.getTimestamp().getBytes(), jwtAccountRsp.getJwtAccount().getBytes(), jwtAccountRsp.getOffset().getBytes());
                        return apiService.requestJwtAuth(
                                jwtAccountRsp.getJwtAccount(),// jwtAccount
                                jwtAccountRsp.getTimestamp(),// timestamp
                                jwtAccountRsp.getOffset(),// offset
                                sign)// sign
                                .compose(RxSchedulers.ioToMain());
                    }
                    // Throwing inside flatMap becomes onError with the server's code, so
                    // requestJwtAuth never runs.
                    throw new SelfException(jwtAccountRsp.getCode(), "无法获取访问凭证");
                });
    }

    public static <T> Observable<T> attachJwtToken(Observable<T> observable) {
        // The scheduler switch is applied to the request in both branches, so the caller gets the
        // same threading whether or not a token fetch runs first.
        final Observable<T> mainObservable = observable.compose(RxSchedulers.ioToMain());
        String jwtToken = UserPrefs.getString2("jwt_token_v3", null);
        if (!TextUtils.isEmpty(jwtToken)) {
            return mainObservable;
        }
        // 1. 先执行请求token的方法
        // 2. 将token保存起来
        // 3. fetchJwtToken如果执行成功将执行mainObservable
        return fetchJwtToken().flatMap(new SaveTokenFunction<>(mainObservable));
    }

    public static <T> Observable<T> wrap(Observable<T> observable) {
        return attachJwtToken(observable);
    }
}
