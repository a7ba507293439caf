// Stand-in for the QQ SDK (com.tencent.tauth, com.tencent.connect), which no registry serves.
// QQ's sign-in and share service is not rebuilt: the stand-in answers that QQ is not installed.
package com.tencent.tauth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class Tencent {

    /** The error code of a share that QQ is not there to take. */
    public static final int ERROR_QQ_NOT_INSTALLED = -6;

    private Tencent() {
    }

    public static synchronized Tencent createInstance(String appId, Context context) {
        return new Tencent();
    }

    /**
     * Shares to QQ, which is not installed: the listener hears so at once.
     */
    public void shareToQQ(Activity activity, Bundle params, IUiListener listener) {
        if (listener != null) {
            listener.onError(new UiError(ERROR_QQ_NOT_INSTALLED, "QQ未安装", null));
        }
    }

    /**
     * Hands QQ's activity result to the listener; with no QQ there never is one.
     */
    public static boolean onActivityResultData(int requestCode, int resultCode, Intent data, IUiListener listener) {
        return false;
    }
}
