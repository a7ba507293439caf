// Stand-in for Umeng's common SDK (com.umeng.commonsdk): every served version holds classes
// whose bytecode lacks the stack map frames that a JVM checks, so it fails to load here. The
// statistics service is not rebuilt.
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
