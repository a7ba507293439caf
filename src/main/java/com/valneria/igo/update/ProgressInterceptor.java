/*
 * Wraps each OkHttp response body in a ProgressResponseBody, so that reading the body reports
 * progress to the listener.
 */
package com.valneria.igo.update;

import okhttp3.Interceptor;
import okhttp3.Response;

import java.io.IOException;

public class ProgressInterceptor implements Interceptor {

  private ProgressListener listener;

  public ProgressInterceptor(ProgressListener listener) {
    this.listener = listener;
  }

  @Override
  public Response intercept(Chain chain) throws IOException {
    // 拦截
    Response originalResponse = chain.proceed(chain.request());
    // 包装响应体并返回
    Response.Builder responseBuilder = originalResponse.newBuilder();
    // Only the body is replaced; the status and headers come from the original response.
    responseBuilder.body(new ProgressResponseBody(originalResponse.body(), listener));
    return responseBuilder.build();
  }
}
