/*
 * Keeps a process-wide login flag in a static field; both getters return the value last passed to
 * setLoggedIn.
 */
package com.valneria.igo.util;

public class LoginStore {
    private static boolean loggedIn = false;

    public static boolean isLoggedIn() {
        return loggedIn;
    }

    public static boolean isLoggedInState() {
        return loggedIn;
    }

    public static void setLoggedIn(boolean loggedIn) {
        LoginStore.loggedIn = loggedIn;
    }
}
