package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for Bugly's crash reporting (com.tencent.bugly:crashreport), whose server can't be had
 * here and whose crash handler ends the whole process, the test JVM included. Only the members the
 * app calls: the reports and the user id go to the log.
 */
public class CrashReport {
    private static final String TAG = "CrashReport";

    public static void initCrashReport(Context context, String appId, boolean isDebug) {
        Log.i(TAG, "crash reports for " + appId + " go to the log");
    }

    public static void setUserId(String userId) {
        Log.i(TAG, "user " + userId);
    }
}
