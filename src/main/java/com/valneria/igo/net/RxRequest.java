package com.valneria.igo.net;

import io.reactivex.Observable;

/**
 * 附带jwt_token的请求，即JwtAuth.attachJwtToken
 */
public class RxRequest {

    public static <T> Observable<T> of(Observable<T> observable) {
        return JwtAuth.attachJwtToken(observable);
    }
}
