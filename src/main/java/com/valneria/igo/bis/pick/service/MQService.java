package com.valneria.igo.bis.pick.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * Bound by the pick tab while it is visible and logged in, which switches listening on and off.
 * The shop's message queue can't be had here, so no order message arrives while listening.
 */
public class MQService extends Service {
    private final IBinder binder = new LocalBinder();
    private boolean listening = false;

    public class LocalBinder extends Binder {
        public MQService getService() {
            return MQService.this;
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    public void startListening() {
        listening = true;
    }

    public void stopListening() {
        listening = false;
    }
}
