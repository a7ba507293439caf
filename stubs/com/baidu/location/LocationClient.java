// Stand-in for the Baidu location SDK (com.baidu.location), which no registry serves. A
// location provider is a device: this client reports the position of the setting
// -Digo.location=LATITUDE,LONGITUDE[,RADIUS] (bd09ll degrees, radius in metres), or, without it,
// that no position can be had (type 62). A test can also hand its own BDLocation to the
// registered listeners.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public final class LocationClient {

    /** The setting that gives the device's position. */
    public static final String POSITION_PROPERTY = "igo.location";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption option = new LocationClientOption();
    private boolean started;
    private final Runnable report = this::report;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDAbstractLocationListener listener) {
        listeners.remove(listener);
    }

    public boolean isStarted() {
        return started;
    }

    /**
     * Starts locating; the first result reaches the listeners on the main thread.
     */
    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(report);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(report);
    }

    public void restart() {
        stop();
        start();
    }

    private void report() {
        if (!started) {
            return;
        }
        BDLocation location = readPosition();
        for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
            listener.onReceiveLocation(location);
        }
        if (option.scanSpan >= 1000 && started) {
            handler.postDelayed(report, option.scanSpan);
        }
    }

    private static BDLocation readPosition() {
        BDLocation location = new BDLocation();
        String setting = System.getProperty(POSITION_PROPERTY, "").trim();
        String[] parts = setting.split(",");
        try {
            if (parts.length >= 2) {
                location.setLatitude(Double.parseDouble(parts[0].trim()));
                location.setLongitude(Double.parseDouble(parts[1].trim()));
                location.setRadius(parts.length > 2 ? Float.parseFloat(parts[2].trim()) : 30f);
                location.setLocType(BDLocation.TypeGpsLocation);
                return location;
            }
        } catch (NumberFormatException e) {
            // a malformed setting gives no position, as an unset one does
        }
        return location;
    }
}
