package com.valneria.igo.net;

import com.valneria.igo.util.UserPrefs;

import f.a0;
import f.c0;
import f.u;

import java.io.IOException;
import java.util.Date;

public class ResponseTimeInterceptor implements u {
    @Override
    public c0 a(u.a_2 chain) throws IOException {
        a0 request = chain.e();
        // Errors from the call itself propagate; only the clock-offset step below is guarded.
        c0 response = chain.d(request);
        try {
            // Stores device clock minus the server date header in milliseconds, so device 12:00:05
            // against header 12:00:00 gives 5000. Parse errors are ignored.
            Date date = response.K().c("date");
            if (date != null) {
                UserPrefs.put("between_time_v3", System.currentTimeMillis() - date.getTime());
            }
        } catch (Exception x) {

        }
        return response;
    }
}
