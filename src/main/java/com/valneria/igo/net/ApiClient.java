package com.valneria.igo.net;

import com.valneria.igo.util.LoginStore;

import f.x;

import j.n;

import java.util.concurrent.TimeUnit;

/**
 * 服务器请求处理工具类
 */
public class ApiClient {

    private static ApiClient client;

    private x httpClient;
    private n retrofit;

    private ApiService service;

    private ApiClient() {

        x.b_2 client = new x.b_2();
        client.d(30L, TimeUnit.SECONDS);
        client.f(30L, TimeUnit.SECONDS);
        client.h(30L, TimeUnit.SECONDS);
        client.g(true);
        client.a(new AuthInterceptor());
        client.a(new ResponseTimeInterceptor());
        // Checked once, when the singleton is built. Logging in later does not add the body
        // logger, and logging out does not remove it. The logger callback discards every line.
        if (LoginStore.isLoggedIn()) {
            f.h0.a_2 logging = new f.h0.a_2(s -> {});
            logging.d(f.h0.a_2.a_3.BODY);
            client.a(logging);
        }

        httpClient = client.c();

        n.b_2 builder = new n.b_2();
        builder.c("https://a.24igo.com/igo/");
        builder.g(httpClient);
        // Added first so String parameters and results are claimed by TextConverterFactory before
        // the next converter factory sees them.
        builder.b(new TextConverterFactory());
        builder.b(j.r.a.a_2.d());
        builder.a(j.q.a.h_2.d());

        retrofit = builder.e();

        service = retrofit.d(ApiService.class);
    }

    public static ApiClient getInstance() {
        if (null == client) {
            synchronized (ApiClient.class) {
                if (null == client) {
                    client = new ApiClient();
                }
            }
        }
        return client;
    }

    /**
     * Shares httpClient, so this instance gets the same timeouts and interceptors, only a
     * different base URL.
     */
    public n newRetrofit(String baseUrl) {
        n.b_2 builder = new n.b_2();
        builder.c(baseUrl);
        builder.g(httpClient);
        builder.b(new TextConverterFactory());
        builder.b(j.r.a.a_2.d());
        builder.a(j.q.a.h_2.d());

        return builder.e();
    }

    public ApiService getService() {
        return service;
    }

}
