/*
 * Broadcast receiver that, for any intent it receives, creates a WeChat API object for the context
 * and registers the app ID with it.
 */
package com.valneria.igo.bis.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 注册到微信
 */

public class WxRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final String APP_ID = "YOUR_WECHAT_APP_ID";
        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(APP_ID);
    }
}
