/*
 * Receives WeChat's payment callback intent, hands it to the app's WeChat API, and, when a
 * response arrives, republishes it on the default EventBus as a WxPayEvent before closing itself.
 */
package com.valneria.igo.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.valneria.igo.IgoApp;
import com.valneria.igo.event.WxPayEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * WeChat opens this screen with the result of a payment; the result goes out as a WxPayEvent.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((IgoApp) getApplication()).getWxApi().handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Keeps getIntent returning the latest intent when this activity is reused for a new one.
        setIntent(intent);
        ((IgoApp) getApplication()).getWxApi().handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WxPayEvent event = new WxPayEvent();
        event.setErrCode(resp.errCode);
        event.setErrStr(resp.errStr);
        event.setTransaction(resp.transaction);
        event.setOpenId(resp.openId);
        EventBus.getDefault().post(event);
        // The screen closes right after posting, so the result is handled by whoever subscribes to
        // WxPayEvent.
        finish();
    }
}
