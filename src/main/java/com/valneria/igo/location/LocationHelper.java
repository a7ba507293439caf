/*
 * Wraps one LocationClient per helper and adds option building, listener registration and
 * start/stop around it. A caller builds options with createOption, applies them with setOption,
 * registers a LocationListener, then calls start, and fixes arrive through the listener. The lock
 * serializes creating, starting and stopping the client.
 */
package com.valneria.igo.location;

import android.content.Context;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class LocationHelper {

    /**
     * Created once in the constructor. Every other method uses it, and only start and stop check
     * it for null.
     */
    private LocationClient client = null;
    private final Object lock = new Object();

    /**
     * 构造函数
     */
    public LocationHelper(Context context) {
        synchronized (lock) {
            if (client == null) {
                client = new LocationClient(context);
            }
        }
    }

    /**
     * 创建默认定位参数
     */
    public LocationClientOption createOption() {
        // Each call returns a new option object, so a caller can adjust it before setOption
        // without affecting later calls.
        LocationClientOption mOption = new LocationClientOption();
        // 设置定位模式：高精度
        mOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        // 使用gps
        mOption.setOpenGps(true);
        // 返回百度经纬度坐标
        mOption.setCoorType("bd09ll");
        // 定位请求间隔，0 表示单次定位
        mOption.setScanSpan(0);
        // 不需要位置提醒
        mOption.setLocationNotify(false);
        // 不需要位置描述
        mOption.setIsNeedLocationDescribe(false);
        // 不需要设备方向
        mOption.setNeedDeviceDirect(false);
        // stop 时不杀死定位进程
        mOption.setIgnoreKillProcess(true);
        // 不收集 Crash 信息
        mOption.SetIgnoreCacheException(true);
        // 不需要 POI 结果
        mOption.setIsNeedLocationPoiList(false);
        // 不需要海拔信息
        mOption.setIsNeedAltitude(false);
        // 不需要地址信息
        mOption.setIsNeedAddress(false);

        return mOption;
    }

    public void registerListener(LocationListener listener) {
        if (listener != null) {
            client.registerLocationListener(listener);
        }
    }

    public void unregisterListener(LocationListener listener) {
        if (listener != null) {
            client.unRegisterLocationListener(listener);
        }
    }

    /**
     * 设置相关参数
     */
    public void setOption(LocationClientOption option) {
        // A running client is stopped before the options are applied, so start must be called
        // again afterward to resume locating.
        if (client.isStarted()) {
            client.stop();
        }
        // A null option still stops the client but keeps the previous options.
        if (option != null) {
            client.setLocOption(option);
        }
    }

    /**
     * 开始定位
     */
    public void start() {
        synchronized (lock) {
            if (client != null) {
                // Calling start on a client that is already running restarts it rather than
                // starting it twice, so repeated calls to start are allowed.
                if (client.isStarted()) {
                    client.restart();
                } else {
                    client.start();
                }
            }
        }
    }

    /**
     * 停止定位
     */
    public void stop() {
        synchronized (lock) {
            if (client != null && client.isStarted()) {
                client.stop();
            }
        }
    }

}
