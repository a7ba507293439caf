// Stand-in for the Weibo SDK (com.sina.weibo.sdk): the served one (core 11.11.1) loads native
// libraries built for Android on ARM only when the app registers, so it cannot run here.
package com.sina.weibo.sdk.auth;

import android.content.Context;

/**
 * The app's key, redirect URL and permission scope at Weibo.
 */
public final class AuthInfo {

    private final String appKey;
    private final String redirectUrl;
    private final String scope;

    public AuthInfo(Context context, String appKey, String redirectUrl, String scope) {
        this.appKey = appKey;
        this.redirectUrl = redirectUrl;
        this.scope = scope;
    }
}
