package com.valneria.igo.util;

import android.content.pm.ApplicationInfo;

public class DebugUtils {

    /**
     * True for a debuggable build of the app.
     */
    public static boolean isDebug() {
        return (AppContext.get().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
