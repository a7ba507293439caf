package com.valneria.igo.util;

/**
 * App foreground and background callbacks, as ActivityStack reports them.
 */
public final class AppStateCallbacks {

    /**
     * The app-state listener that services implement; AppUtils.registerListener takes it.
     */
    public interface OnAppStateListener extends AppContext.StateListener {
    }
}
