package com.valneria.igo.bis.pick.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import com.valneria.igo.event.WxPayConstants;
import com.valneria.igo.event.WxPayRespBase;
import com.valneria.igo.net.RequestSigner;
import com.valneria.igo.standin.OrderQueue;

import org.greenrobot.eventbus.EventBus;

/**
 * Bound by the pick tab while it is visible and logged in, which switches listening on and off.
 * While listening it is subscribed to the logged-in user's order messages on the shop's message
 * queue (its stand-in, stubs' OrderQueue, at the API's server): each order that changes station
 * posts WxPayConstants for a self pick-up, which refreshes the 自提 list, and WxPayRespBase for a
 * delivery, which refreshes the 配送 list.
 */
public class MQService extends Service {
    private final IBinder binder = new LocalBinder();
    private boolean listening = false;
    private OrderQueue queue;

    public class LocalBinder extends Binder {
        public MQService getService() {
            return MQService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public void onDestroy() {
        stopListening();
        super.onDestroy();
    }

    public void startListening() {
        if (listening) {
            return;
        }
        listening = true;
        queue = OrderQueue.subscribe(System.getProperty("igo.api.url", "https://a.24igo.com/igo/"),
                RequestSigner.buildSignParams(), message -> EventBus.getDefault().post(
                        message.get("takeType").getAsInt() == 0 ? new WxPayConstants() : new WxPayRespBase()));
    }

    public void stopListening() {
        if (!listening) {
            return;
        }
        listening = false;
        queue.close();
    }
}
