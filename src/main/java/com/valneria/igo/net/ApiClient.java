/*
 * Holds the app's single HTTP stack. A lazily created singleton builds one OkHttp client with
 * timeouts and interceptors, puts a Retrofit instance on top of it, and creates the ApiService
 * proxy that callers use. newRetrofit builds extra Retrofit instances for other base URLs that
 * share the same OkHttp client, so they get the same headers, timeouts and clock tracking.
 */
package com.valneria.igo.net;

import com.valneria.igo.util.LoginStore;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import java.util.concurrent.TimeUnit;

/**
 * 服务器请求处理工具类
 */
public class ApiClient {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ApiClient client;

    private OkHttpClient httpClient;
    private Retrofit retrofit;

    private ApiService service;

    private ApiClient() {

        OkHttpClient.Builder client = new OkHttpClient.Builder();
        client.connectTimeout(30L, TimeUnit.SECONDS);
        client.readTimeout(30L, TimeUnit.SECONDS);
        client.writeTimeout(30L, TimeUnit.SECONDS);
        client.retryOnConnectionFailure(true);
        client.addInterceptor(new AuthInterceptor());
        client.addInterceptor(new ResponseTimeInterceptor());
        // Login state is read only once, when the singleton is built, so this instance keeps the
        // logging choice made then.
        if (LoginStore.isLoggedIn()) {
            okhttp3.logging.HttpLoggingInterceptor logging = new okhttp3.logging.HttpLoggingInterceptor(s -> {});
            logging.setLevel(okhttp3.logging.HttpLoggingInterceptor.Level.BODY);
            client.addInterceptor(logging);
        }

        httpClient = client.build();

        Retrofit.Builder builder = new Retrofit.Builder();
        // The igo.api.url system property overrides the base URL; without it, the built-in default
        // is used.
        builder.baseUrl(System.getProperty("igo.api.url", "https://a.24igo.com/igo/"));
        builder.client(httpClient);
        // Retrofit asks converter factories in order. The text factory must come before Gson so
        // that String parameters and results pass as raw text instead of JSON.
        builder.addConverterFactory(new TextConverterFactory());
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        builder.addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create());

        retrofit = builder.build();

        service = retrofit.create(ApiService.class);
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

    public Retrofit newRetrofit(String baseUrl) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(baseUrl);
        builder.client(httpClient);
        builder.addConverterFactory(new TextConverterFactory());
        builder.addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create());
        builder.addCallAdapterFactory(retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory.create());

        return builder.build();
    }

    public ApiService getService() {
        return service;
    }

    public ApiService getApiService() {
        return getService();
    }

}
