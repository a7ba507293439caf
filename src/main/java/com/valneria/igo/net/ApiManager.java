package com.valneria.igo.net;

/**
 * 服务器请求处理工具类，即ApiClient
 */
public class ApiManager {

    public static ApiClient getInstance() {
        return ApiClient.getInstance();
    }
}
