/*
 * After each response, records how far the device clock is from the server's Date header and
 * stores the difference under between_time_v3.
 */
package com.valneria.igo.net;

import com.valneria.igo.util.UserPrefs;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Date;

public class ResponseTimeInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        Response response = chain.proceed(request);
        try {
            Date date = response.headers().getDate("date");
            if (date != null) {
                // Stored as local time minus server time in milliseconds. With the device at
                // 12:00:05 and a server Date of 12:00:00 the value is 5000; a negative value means
                // the device is behind.
                UserPrefs.put("between_time_v3", System.currentTimeMillis() - date.getTime());
            }
        } catch (Exception x) {

        }
        return response;
    }
}
