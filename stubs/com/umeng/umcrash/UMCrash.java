// Stand-in for Umeng's crash reporting (com.umeng.umcrash, the apm SDK): it needs Umeng's common
// library, whose bytecode lacks the stack map frames that a JVM checks, so it fails to load
// here. The crash service is not rebuilt: custom logs go to the log.
package com.umeng.umcrash;

import android.util.Log;

public class UMCrash {

    public static void generateCustomLog(Throwable e, String type) {
        Log.e("UMCrash", type, e);
    }
}
