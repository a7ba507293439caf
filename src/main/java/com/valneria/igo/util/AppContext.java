package com.valneria.igo.util;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

/**
 * Static access to the Application, which IgoApp hands in with init when it is created. The four
 * getters return the same object.
 */
public class AppContext {

    private static Application app;

    public static void init(Application application) {
        app = application;
    }

    public static Application get() {
        return app;
    }

    public static Context getContext() {
        return get();
    }

    public static Application getInstance() {
        return get();
    }

    public static Application getApp() {
        return get();
    }

    /** What ActivityNavigator.addListener takes; nothing in the app adds one, so ActivityStack keeps none. */
    public interface ActivityCallback {
    }

    /**
     * Told when the app as a whole comes to the foreground or goes to the background, with the
     * activity that caused it.
     */
    public interface StateListener {
        void onForeground(Activity activity);

        void onBackground(Activity activity);
    }
}
