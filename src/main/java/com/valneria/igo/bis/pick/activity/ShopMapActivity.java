/*
 * Shows the shop on a Baidu map with a marker and a popup and, while NearbyShopState reports a
 * ready location, follows the position it holds in courierLocation. onCreate builds the map,
 * marker and popup. onResume starts a three-second timer that copies that position and calls
 * updateOverlays, and onPause stops the timer and the orientation sensor. updateOverlays draws the
 * position as the my-location dot, turned by the heading that onSensorChanged keeps, plus a dashed
 * line to the shop. myLocation moves the camera, cycling through shop, courier and both on
 * successive calls.
 */
package com.valneria.igo.bis.pick.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.base.NearbyShopState;
import com.valneria.igo.util.DelayUtils;
import com.valneria.igo.util.DensityUtils;
import com.valneria.igo.util.MapViewFactory;
import com.valneria.igo.util.UserPrefs;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 门店地图
 */
public class ShopMapActivity extends BaseActivity implements SensorEventListener {

    @BindView(R.id.flContent)
    FrameLayout flContent;
    @BindView(R.id.tvTitle)
    TextView tvTitle;

    /**
     * 百度地图
     */
    private BaiduMap baiduMap;
    /**
     * Only one of textureMapView and mapView is used: mapView when MapViewFactory returns one,
     * otherwise a TextureMapView made in onCreate. Each lifecycle method forwards to whichever one
     * is non-null, checking mapView first.
     */
    private TextureMapView textureMapView;
    private MapView mapView;
    /**
     * 标点
     */
    private BitmapDescriptor markerIcon;
    /**
     * 自定义View
     */
    private InfoWindow infoWindow;
    /**
     * 门店位置
     */
    private LatLng userLocation;
    /**
     * 骑手位置
     */
    private LatLng courierLocation;
    /**
     * 模式：0=门店，1=骑手，2=全部
     */
    private int locateMode = 0;
    /**
     * 骑手定位刷新定时器
     */
    private Disposable refreshTimer;
    /**
     * 线
     */
    private Polyline routeLine;
    /**
     * 线上的点
     */
    private List<LatLng> routePoints;

    /* sensor */
    /**
     * 传感器管理
     */
    private SensorManager sensorManager;
    /**
     * 百度地图坐标走向
     */
    private Double lastAzimuth = 0.0;
    /**
     * Whole-degree heading, passed as the direction of the my-location data. onSensorChanged
     * updates it and each timer tick reads it.
     */
    private int heading = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_map);
        ButterKnife.bind(this);
        tvTitle.setText(UserPrefs.getMarketName());

        // map view
        mapView = MapViewFactory.createMapView(this);
        // MapViewFactory may return null, and then a TextureMapView stands in. The same null test
        // picks which view is added and which one supplies baiduMap.
        if (mapView == null) {
            textureMapView = new TextureMapView(this);
        }
        flContent.addView(mapView == null ? textureMapView : mapView);

        if (mapView == null) {
            // map
            textureMapView.setLogoPosition(LogoPosition.logoPostionRightBottom);
            baiduMap = textureMapView.getMap();
        } else {
            // map
            mapView.setLogoPosition(LogoPosition.logoPostionRightBottom);
            baiduMap = mapView.getMap();
        }
        baiduMap.setCompassEnable(true);
        // 设置地图边距
        baiduMap.setViewPadding(DensityUtils.dp2px(ShopMapActivity.this, 50), 0, 0, 0);
        // 普通地图
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        // The shop position from UserPrefs anchors the marker, the popup, the shop end of the
        // route line and every camera mode.
        userLocation = UserPrefs.getMarketLatLng();

        // 创建标点
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.point_market);
        MarkerOptions options = new MarkerOptions()
                .position(userLocation)
                .icon(markerIcon)
                .period(10)
                .draggable(false)
                .perspective(true)
                .animateType(MarkerOptions.MarkerAnimateType.grow);
        // The returned Marker is kept only so the click listener can recognise this overlay by
        // identity.
        Marker marker = (Marker) baiduMap.addOverlay(options);

        // 我的位置图层
        baiduMap.setMyLocationEnabled(true);
        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(
                MyLocationConfiguration.LocationMode.NORMAL,
                true, null));

        // 标点弹出框
        View view = getLayoutInflater().inflate(R.layout.my_map_item, null);
        TextView tvName = view.findViewById(R.id.tvName);
        TextView tvAddress = view.findViewById(R.id.tvAddress);
        tvName.setText(UserPrefs.getMarketName());
        tvAddress.setText(UserPrefs.getMarketLocation());
        // A negative y offset equal to the marker bitmap's height places the popup above the icon.
        // Tapping the popup hides it.
        infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view),  // 自定义View
                userLocation,  // 位置
                -markerIcon.getBitmap().getHeight(),  // Y轴偏移距离
                () -> baiduMap.hideInfoWindow());
        // The popup is shown at once and shown again when the marker is tapped. The listener
        // returns true for every marker, which consumes the click.
        baiduMap.showInfoWindow(infoWindow);
        baiduMap.setOnMarkerClickListener(marker1 -> {
            if (marker1 == marker) {
                baiduMap.showInfoWindow(infoWindow);
            }
            return true;
        });

        // 默认定位至门店位置
        DelayUtils.postDelayed(() -> myLocation(null), 200);
    }

    /**
     * The map view is destroyed before super.onDestroy, and both view fields are then cleared. The
     * marker bitmap is recycled last.
     */
    @Override
    protected void onDestroy() {
        // 关闭定位图层
        if (baiduMap != null) {
            baiduMap.setMyLocationEnabled(false);
        }
        // 退出地图
        // 在activity执行onDestroy时执行mapView.onDestroy()，实现地图生命周期管理
        if (mapView != null) {
            mapView.onDestroy();
        } else if (textureMapView != null) {
            textureMapView.onDestroy();
        }
        mapView = null;
        textureMapView = null;

        super.onDestroy();
        // 回收BitmapDescriptor对象
        if (markerIcon != null) {
            markerIcon.recycle();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // 在activity执行onPause时执行mapView.onPause()，实现地图生命周期管理
        if (mapView != null) {
            mapView.onPause();
        } else if (textureMapView != null) {
            textureMapView.onPause();
        }
        // 关闭定时器
        if (refreshTimer != null && !refreshTimer.isDisposed()) {
            // Disposing here stops position updates while paused. onResume assigns a fresh timer
            // when it runs again.
            refreshTimer.dispose();
        }
        // 取消注册传感器监听
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // 在activity执行onResume时执行mapView.onResume()，实现地图生命周期管理
        if (mapView != null) {
            mapView.onResume();
        } else if (textureMapView != null) {
            textureMapView.onResume();
        }
        // 启动定时器
        if (NearbyShopState.getInstance().isLocationReady()) {
            // The sensor manager is obtained only while NearbyShopState has a position, so
            // heading changes only in that case.
            if (sensorManager == null) {
                sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
            }
            // The callback reads the courier position and redraws. updateOverlays dereferences
            // courierLocation, so NearbyShopState.getLatLng() must return a position here.
            refreshTimer = Observable.interval(0L, 3L, TimeUnit.SECONDS, AndroidSchedulers.mainThread())
                    .subscribe(timer -> {
                        // 骑手位置
                        courierLocation = NearbyShopState.getInstance().getLatLng();
                        updateOverlays();
                    });
        }
        // 注册传感器监听
        if (sensorManager != null) {
            // The orientation sensor reports azimuth in values[0]. Registration pairs with the
            // unregister in onPause, so readings arrive only while resumed.
            Sensor sensor = sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION);
            sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_UI);
        }
    }

    /**
     * 设置定位方式
     */
    public void myLocation(View view) {
        // move camera
        if (locateMode == 0) {
            // Mode 0 centres on the shop at zoom 18. The first call, posted 200 ms after onCreate,
            // runs with mode 0 and leaves the next tap on mode 1.
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(userLocation, 18));
        } else if (locateMode == 1) {
            // Mode 1 falls back to the shop while no courier position has arrived yet.
            LatLng latLng = (courierLocation == null) ? userLocation : courierLocation;
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 18));
        } else if (locateMode == 2) {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            builder.include(userLocation);
            if (courierLocation != null) {
                builder.include(courierLocation);
            }
            // Mode 2 fits a box around the shop and the courier, or only the shop if there is no
            // courier position, with 200 px padding on every side.
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(builder.build(), 200, 200, 200, 200));
        }
        // next mode
        locateMode++;
        // Wraps the counter so the modes cycle 0, 1, 2, 0: after mode 2 runs, the value 3 becomes
        // 0.
        locateMode = (locateMode == 3) ? 0 : locateMode;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // DATA_X is index 0, the azimuth in degrees.
        double x = event.values[SensorManager.DATA_X];
        // heading follows only moves of more than 1 degree from the last heading set, e.g. 90.0
        // then 90.8 keeps the old heading, then 91.2 sets 91.
        if (Math.abs(x - lastAzimuth) > 1) {
            heading = (int) x;
            lastAzimuth = x;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    /**
     * 更新图层
     */
    private void updateOverlays() {
        /* 图层 */
        // 骑手
        MyLocationData locData = new MyLocationData.Builder()
                .accuracy(NearbyShopState.getInstance().getAccuracy())
                // 此处设置开发者获取到的方向信息，顺时针0-360
                .direction(heading).latitude(courierLocation.latitude).longitude(courierLocation.longitude).build();
        // Replaces the dot on each tick. Accuracy comes from NearbyShopState and direction comes
        // from heading.
        baiduMap.setMyLocationData(locData);

        /* 线 */
        if (routePoints == null) {
            routePoints = new ArrayList<>();
        } else {
            // The point list is reused across ticks and cleared first, so it never holds more than
            // two points.
            routePoints.clear();
        }
        if (routeLine != null) {
            // The previous line is removed before drawing, so only one route line is on the map at
            // a time.
            routeLine.remove();
        }
        // 设置路线
        routePoints.add(courierLocation);
        routePoints.add(userLocation);
        // The line runs from the courier point to the shop point, 10 px wide. 0xAAFF0000 is red
        // with alpha 0xAA, which is partly transparent.
        PolylineOptions routeOverlay = new PolylineOptions().width(10).color(0xAAFF0000).points(routePoints);
        routeLine = (Polyline) baiduMap.addOverlay(routeOverlay);
        routeLine.setDottedLine(true);
    }
}
