/*
 * Shows how far the user is from the store before a pick-up, using a map, a dashed route and a
 * distance readout. When NearbyShopState reports a location, initMap builds the map, the store
 * marker and the my-location layer; otherwise a location-failed layout is shown. While the page is
 * resumed, a three-second timer reads the latest position and refreshRoute redraws the route and
 * the distance texts. The orientation sensor supplies the heading shown for the user, and onPause
 * stops both the timer and the sensor. At most one of mapView and textureMapView exists, and each
 * lifecycle call goes to whichever one does.
 */
package com.valneria.igo.bis.pick.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;

import androidx.fragment.app.Fragment;

import androidx.core.view.ViewCompat;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.map.UiSettings;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.baidu.mapapi.utils.DistanceUtil;
import com.valneria.igo.R;
import com.valneria.igo.base.NearbyShopState;
import com.valneria.igo.bis.recycle.activity.WebFileActivity;
import com.valneria.igo.binding.ConstraintGroupsBinding;
import com.valneria.igo.util.DelayUtils;
import com.valneria.igo.util.DecimalUtils;
import com.valneria.igo.util.MapViewFactory;
import com.valneria.igo.util.StatusBarUtils;
import com.valneria.igo.util.UserPrefs;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ReadyPickActivity extends Activity implements SensorEventListener {

    /**
     * Shared location source; isLocationReady decides between the map layout and the failure
     * layout.
     */
    private NearbyShopState locationHelper = NearbyShopState.getInstance();
    private LatLng storeLatLng;
    private LatLng userLatLng;
    private MapView mapView;
    private TextureMapView textureMapView;
    /**
     * Pixel text sizes for the distance, read only when a location is ready; compactTextSize is
     * for four-character kilometre values.
     */
    private int normalTextSize;
    private int compactTextSize;
    private Disposable locationSubscription;
    private SensorManager sensorManager;
    private BaiduMap baiduMap;
    private BitmapDescriptor markerIcon;
    private Polyline routeLine;
    private List<LatLng> routePoints;
    /**
     * Next camera target for the route button: 0 is the store, 1 the user and 2 both; it wraps
     * back to 0 after 2.
     */
    private int viewMode = 0;
    /**
     * Last heading accepted from the sensor, in degrees; azimuth holds its integer part for the
     * location marker.
     */
    private Double lastAzimuth = 0d;
    private int azimuth = 0;
    private ConstraintGroupsBinding binding;

    /**
     * Returns without starting anything when the fragment is detached; the result goes back to the
     * fragment under requestCode.
     */
    public static void startFromFragment(Fragment fragment, int requestCode) {
        if (fragment.getActivity() == null) {
            return;
        }
        fragment.startActivityForResult(new Intent(fragment.getActivity(),
                ReadyPickActivity.class), requestCode);
        fragment.getActivity().overridePendingTransition(R.anim.act_open_enter, R.anim.act_open_exit);
    }

    @Override
    public void finish() {
        super.finish();
        // The close animation follows every finish, including the one from the back key.
        overridePendingTransition(R.anim.act_open_exit, R.anim.act_close_exit);
    }

    @Override
    public void onBackPressed() {
        // Back finishes without setting a result, so the caller gets the activity's default
        // cancelled result.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance closes itself instead of rebuilding the map and timers.
        if (savedInstanceState != null) {
            finish();
        } else {
            binding = ConstraintGroupsBinding.inflate(getLayoutInflater());
            setContentView(binding.getRoot());
            initView();
        }
    }

    private void initView() {
        StatusBarUtils.initStatusBar(this);
        ViewCompat.setElevation(binding.layoutContent, getResources()
                .getDimensionPixelSize(R.dimen.user_size_100));
        // The map and text sizes are set up only with a known location; onResume checks the same
        // flag and a non-null baiduMap before polling.
        if (locationHelper.isLocationReady()) {
            binding.layoutLocated.setVisibility(View.VISIBLE);
            binding.layoutLocateFailed.setVisibility(View.INVISIBLE);
            normalTextSize = getResources().getDimensionPixelSize(R.dimen.user_size_48);
            compactTextSize = getResources().getDimensionPixelSize(R.dimen.user_size_40);
            //初始化地图
            initMap();
        } else {
            // Without a location, a warning icon and the failure tip are shown instead of the
            // far-away tip.
            binding.layoutFarTip.setVisibility(View.INVISIBLE);
            binding.ivState.setImageResource(R.drawable.ic_warning);
            binding.ivState.setVisibility(View.VISIBLE);
            binding.tvTip.setText("您的定位失败，小爱提醒您\n如果强制取货可能被其他人取走哦！");
            binding.layoutLocated.setVisibility(View.INVISIBLE);
            binding.layoutLocateFailed.setVisibility(View.VISIBLE);
        }
        binding.tvStatement.setOnClickListener(this::onViewClicked);
        binding.rdbRouteView.setOnClickListener(this::onViewClicked);
        binding.tvCancel.setOnClickListener(this::onViewClicked);
        binding.tvConfirm.setOnClickListener(this::onViewClicked);
    }

    private void initMap() {
        // The factory may return null, and then a TextureMapView is used instead; the lifecycle
        // methods check both fields.
        mapView = MapViewFactory.createMapView(this);
        if (mapView == null) {
            textureMapView = new TextureMapView(this);
        }
        binding.frame.addView(mapView == null ? textureMapView : mapView);
        if (mapView == null) {
            textureMapView.setLogoPosition(LogoPosition.logoPostionRightBottom);
            textureMapView.showScaleControl(false);
            textureMapView.showZoomControls(false);
            baiduMap = textureMapView.getMap();
        } else {
            mapView.setLogoPosition(LogoPosition.logoPostionRightBottom);
            mapView.showScaleControl(false);
            mapView.showZoomControls(false);
            baiduMap = mapView.getMap();
        }
        baiduMap.setViewPadding(0, 0, 0, 0);
        UiSettings settings = baiduMap.getUiSettings();
        // Compass, rotate and overlook gestures are turned off, so the user cannot rotate or tilt
        // the map.
        settings.setCompassEnabled(false);
        settings.setRotateGesturesEnabled(false);
        settings.setOverlookingGesturesEnabled(false);
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);
        // The store position comes from saved preferences and stays fixed for the page; only the
        // user position changes.
        storeLatLng = UserPrefs.getMarketLatLng();
        markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker);
        MarkerOptions markerOptions = new MarkerOptions()
                .position(storeLatLng)
                .icon(markerIcon)
                .zIndex(0)
                .period(10)
                .draggable(false)
                .flat(true)
                .perspective(true)
                .animateType(MarkerOptions.MarkerAnimateType.grow);
        baiduMap.addOverlay(markerOptions);
        // Creating the sensor manager here lets onResume register the orientation listener;
        // without a location it stays null and no listener is registered.
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        baiduMap.setMyLocationEnabled(true);
        MyLocationConfiguration configuration = new MyLocationConfiguration(MyLocationConfiguration
                .LocationMode.NORMAL, true, null);
        baiduMap.setMyLocationConfiguration(configuration);
        // A delayed simulated click of the route button zooms to the store while viewMode is 0 and
        // moves viewMode to 1.
        DelayUtils.runDelayed(() -> onViewClicked(binding.rdbRouteView), 200L);
    }

    private void updateDistance() {
        // DistanceUtil returns meters; up to 1000 the value is shown as whole meters rounded down,
        // and above that in kilometres rounded down to one decimal.
        double distance = DistanceUtil.getDistance(storeLatLng, userLatLng);
        if (distance <= 1000) {
            binding.tvDistance.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            binding.tvDistance.setText(DecimalUtils.roundWithMode(String.valueOf(distance), RoundingMode.DOWN, 0));
            binding.tvDistanceUnit.setText("便利店距离(m)");
        } else {
            String value = DecimalUtils.roundWithMode(String.valueOf(distance / 1000), RoundingMode.DOWN, 1);
            double newValue = Double.parseDouble(value);
            // Below 10 km the first three characters keep one decimal, as in "2.3"; from 10 up to
            // 10000 the decimal is cut, so "123.4" gives "123"; larger values are capped at
            // "9999".
            if (newValue < 10) {
                value = value.substring(0, 3);
            } else if (newValue < 10000) {
                value = value.substring(0, value.indexOf("."));
            } else {
                value = "9999";
            }
            // Four-character values such as "1234" or the "9999" cap use the compact size so they
            // fit.
            if (value.length() == 4) {
                binding.tvDistance.setTextSize(TypedValue.COMPLEX_UNIT_PX, compactTextSize);
            } else {
                binding.tvDistance.setTextSize(TypedValue.COMPLEX_UNIT_PX, normalTextSize);
            }
            binding.tvDistance.setText(value);
            binding.tvDistanceUnit.setText("便利店距离(Km)");
        }
        // Beyond 30 m the far-away warning is shown; within 30 m the arrival tip with the place
        // icon replaces it.
        if (distance > 30) {
            binding.layoutFarTip.setVisibility(View.VISIBLE);
            binding.ivState.setVisibility(View.INVISIBLE);
            binding.tvTip.setText("小爱检测到您距离便利店太远，\n误点取货可能被其他人取走哦！");
        } else {
            binding.layoutFarTip.setVisibility(View.INVISIBLE);
            binding.ivState.setImageResource(R.drawable.ic_place);
            binding.ivState.setVisibility(View.VISIBLE);
            binding.tvTip.setText("已到达便利店附近，\n小爱提醒您确认订单分配取货柜编号。\n不在取货柜前取货会被其他人取走哦！");
        }
    }

    /**
     * Needs userLatLng to be set; the timer in onResume assigns it just before each call.
     */
    private void refreshRoute() {
        // Pushes the user position to the my-location layer, with the latest sensor heading and
        // the helper's accuracy.
        MyLocationData locationData = new MyLocationData.Builder()
                .accuracy(locationHelper.getAccuracy())
                .direction(azimuth)
                .latitude(userLatLng.latitude)
                .longitude(userLatLng.longitude)
                .build();
        baiduMap.setMyLocationData(locationData);
        if (routePoints == null) {
            routePoints = new ArrayList<>();
        } else {
            routePoints.clear();
        }
        // The previous polyline is removed so each refresh leaves a single dotted line from the
        // user to the store.
        if (routeLine != null) {
            routeLine.remove();
        }
        routePoints.add(userLatLng);
        routePoints.add(storeLatLng);
        PolylineOptions polylineOptions = new PolylineOptions().width(10)
                .color(0xAAFF0000).points(routePoints);
        routeLine = (Polyline) baiduMap.addOverlay(polylineOptions);
        routeLine.setDottedLine(true);
        updateDistance();
    }

    @Override
    protected void onDestroy() {
        if (baiduMap != null) {
            // My-location is turned off before the map view is destroyed.
            baiduMap.setMyLocationEnabled(false);
        }
        if (mapView != null) {
            mapView.onDestroy();
        } else if (textureMapView != null) {
            textureMapView.onDestroy();
        }
        mapView = null;
        textureMapView = null;
        super.onDestroy();
        if (markerIcon != null) {
            // The marker bitmap exists only if initMap ran, hence the null check.
            markerIcon.recycle();
        }
        binding = null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mapView != null) {
            mapView.onPause();
        } else if (textureMapView != null) {
            textureMapView.onPause();
        }
        // Stopping the timer and sensor here means no route or heading updates run in the
        // background; onResume starts them again.
        if (locationSubscription != null && !locationSubscription.isDisposed()) {
            locationSubscription.dispose();
        }
        if (sensorManager != null) {
            sensorManager.unregisterListener(this);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mapView != null) {
            mapView.onResume();
        } else if (textureMapView != null) {
            textureMapView.onResume();
        }
        if (locationHelper.isLocationReady() && baiduMap != null) {
            if (sensorManager == null) {
                sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
            }
            // Emits at once and then every 3 seconds on the main thread, so the map and views are
            // always updated on the UI thread.
            locationSubscription = Observable.interval(0L, 3L, TimeUnit.SECONDS, io.reactivex.android.schedulers
                    .AndroidSchedulers.mainThread()).subscribe(ignored -> {
                userLatLng = locationHelper.getLatLng();
                refreshRoute();
            });
        }
        // The listener is registered whenever a sensor manager exists, and that happens only after
        // initMap or the block above.
        if (sensorManager != null) {
            sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION),
                    SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        double value = event.values[0];
        // Changes of 1 degree or less are ignored: from 90.0, a reading of 90.8 keeps azimuth at
        // 90, while 92.3 sets it to 92.
        if (Math.abs(value - lastAzimuth) > 1.0) {
            int x = (int) value;
            azimuth = x;
            lastAzimuth = value;
        }
    }

    @SuppressLint("NonConstantResourceId")
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ivClose:
                // Close reports RESULT_CANCELED and back reports RESULT_OK to the starting
                // fragment.
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.ivBack:
                setResult(RESULT_OK);
                finish();
                break;
            case R.id.cardHelp:
                WebFileActivity.start(this, "免责声明", "file:///android_asset/statement.html");
                break;
            case R.id.rdbRouteView:
                // Mode 0 zooms to level 18 on the store. Mode 1 uses the user position, falling
                // back to the store before any position is known. Mode 2 fits both points into
                // view.
                if (viewMode == 0) {
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(storeLatLng, 18));
                } else if (viewMode == 1) {
                    LatLng latLng = userLatLng == null ? storeLatLng : userLatLng;
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(latLng, 18));
                } else if (viewMode == 2) {
                    LatLngBounds.Builder builder = new LatLngBounds.Builder();
                    builder.include(storeLatLng);
                    if (userLatLng != null) {
                        builder.include(userLatLng);
                    }
                    baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(builder.build(), 20, 20, 20, 20));
                }
                // Advancing after the move makes repeated clicks cycle 0, 1, 2 and back to 0.
                viewMode += 1;
                if (viewMode == 3) {
                    viewMode = 0;
                }
                break;
        }
    }
}
