/*
 * Shows a map and a bottom-sheet list of shops, first loaded around the device's position and then
 * replaced by keyword search results; picking a list item hands the shop to controller.selectShop
 * and closes the screen. The first location callback, success or failure, triggers the nearby
 * query once; later fixes only move the location dot. Both queries share one list, one marker set
 * and one empty view, and each cancels the other's in-flight request so only the latest response
 * fills shops. Marker clicks pair overlays with shops by index, and the locate button toggles
 * between fitting all shops and zooming on the user.
 */
package com.valneria.igo.bis.home.activity;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.LogoPosition;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.TextureMapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.LatLngBounds;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.valneria.igo.IgoApp;
import com.valneria.igo.R;
import com.valneria.igo.base.BaseActivity;
import com.valneria.igo.bean.NearShopBean;
import com.valneria.igo.bis.home.adapter.ShopAdapter;
import com.valneria.igo.location.LocationHelper;
import com.valneria.igo.location.LocationListener;
import com.valneria.igo.net.ApiClient;
import com.valneria.igo.net.JwtAuth;
import com.valneria.igo.net.callback.ListObserver;
import com.valneria.igo.util.DelayUtils;
import com.valneria.igo.util.KeyboardUtils;
import com.valneria.igo.util.MapViewFactory;
import com.valneria.igo.util.UserPrefs;
import com.valneria.igo.widgets.DividerDecoration;
import com.valneria.igo.widgets.MaxHeightLinearLayout;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

/**
 * 附近的门店
 */
public class NearShopActivity extends BaseActivity implements SensorEventListener {
    @BindView(R.id.ll_content)
    LinearLayout llContent;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.fl_content)
    FrameLayout flContent;
    @BindView(R.id.iv_location)
    ImageView ivLocation;
    @BindView(R.id.bottom_view)
    MaxHeightLinearLayout bottomView;
    @BindView(R.id.et_search)
    EditText etSearch;
    @BindView(R.id.btn_clear)
    ImageButton btnClear;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    /**
     * Only one of textureMapView and mapView is in use; mapView == null means the TextureMapView
     * is the live one, and every lifecycle method uses that test to pick which to forward to.
     */
    TextureMapView textureMapView;
    MapView mapView;
    BaiduMap baiduMap;
    /**
     * The shop whose market id equals UserPrefs.getMarketId() is drawn with markerIcon; every
     * other shop gets markerIconSelected. Both are recycled in onDestroy.
     */
    BitmapDescriptor markerIcon = BitmapDescriptorFactory.fromResource(R.drawable.icon_caidian1);
    BitmapDescriptor markerIconSelected = BitmapDescriptorFactory.fromResource(R.drawable.icon_caidian2);
    /**
     * Filled by showShopMarkers in the same order as shops, so markers.get(i) belongs to
     * shops.get(i); null until the first query succeeds.
     */
    List<Overlay> markers;

    ShopAdapter shopAdapter;
    BottomSheetBehavior bottomSheetBehavior;
    List<NearShopBean> shops;
    View emptyView;
    TextView emptyText;
    View loadingView;

    Disposable nearbyRequest;

    /**
     * 定位回调时是否加载附近门店（第一次刷新）
     */
    boolean pendingLocate = true;

    /**
     * 是否已显示当前门店的信息窗口
     */
    boolean shopLocated = false;

    /**
     * Set on each location fix and cleared on failure; decides whether the user's position is
     * included when fitting the map and whether the locate button can zoom to it.
     */
    boolean locationReady = false;

    /**
     * 传感器管理
     */
    SensorManager sensorManager;

    /**
     * 方向
     */
    Double lastAzimuth = 0d;
    /**
     * Last heading in whole degrees, fed into the location dot's direction on the next fix.
     */
    int azimuth = 0;

    String keyword;

    Disposable searchRequest;

    /**
     * 0：附近门店，1：搜索结果
     */
    int searchMode = 0;

    /**
     * Must run after ButterKnife.bind because every bound view is touched here.
     */
    private void initView() {
        tvTitle.setText(R.string.title_top_3);

        // Posted so llContent has been measured; before layout its height would be 0 and the max
        // height negative. The sheet is capped to the content height minus dp_116.
        llContent.post(() -> bottomView.setMaxHeight(llContent.getHeight() - getResources().getDimensionPixelSize(R.dimen.dp_116)));
        bottomSheetBehavior = BottomSheetBehavior.from(bottomView);
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
        bottomSheetBehavior.setPeekHeight(getResources().getDimensionPixelSize(R.dimen.dp_148));

        // 获取传感器管理
        sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

        mapView = MapViewFactory.getMapView(this);
        if (mapView == null) {
            textureMapView = new TextureMapView(this);
        }
        flContent.addView(mapView == null ? textureMapView : mapView);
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
        baiduMap.setMapType(BaiduMap.MAP_TYPE_NORMAL);

        baiduMap.setCompassEnable(true);
        baiduMap.setMyLocationEnabled(true);

        // 设置定位图层配置信息
        baiduMap.setMyLocationConfiguration(new MyLocationConfiguration(MyLocationConfiguration.LocationMode.NORMAL, true, null));

        // Any map touch hides the keyboard and collapses the sheet so the map is visible.
        baiduMap.setOnMapTouchListener(event -> {
            KeyboardUtils.hideKeyboard(this);
            etSearch.clearFocus();
            if (bottomSheetBehavior.getState() != BottomSheetBehavior.STATE_COLLAPSED)
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
        });

        // Finds the tapped marker by reference among markers and opens the info window of the shop
        // at the same index; the min bound keeps the loop inside both lists if they differ in
        // size. Returning true consumes the click.
        baiduMap.setOnMarkerClickListener(marker -> {
            for (int i = 0; i < Math.min(markers.size(), shops.size()); i++) {
                Overlay marker1 = markers.get(i);
                if (marker1 == marker) {
                    showShopInfoWindow(shops.get(i));
                }
            }
            return true;
        });

        // An empty or blank keyword swallows the search action without querying. Otherwise the
        // keyboard is hidden and the search runs 200 ms later; false is returned after a real
        // search so the editor still handles the action.
        etSearch.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                keyword = etSearch.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) return true;
                KeyboardUtils.hideKeyboard(this);
                DelayUtils.postDelayed(this::searchShops, 200L);
            }
            return false;
        });

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear button only shows while there is text.
                btnClear.setVisibility(s.length() == 0 ? View.GONE : View.VISIBLE);
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(manager);
        recyclerView.addItemDecoration(new DividerDecoration(this, true));
        recyclerView.setNestedScrollingEnabled(true);
        shops = new ArrayList<>();
        shopAdapter = new ShopAdapter(shops);
        recyclerView.setAdapter(shopAdapter);

        // Shown after a query finishes with no shops; tapping it repeats whichever query
        // searchMode says was last run.
        emptyView = getLayoutInflater().inflate(R.layout.item_empty_action, (ViewGroup) recyclerView.getParent(), false);
        emptyView.findViewById(R.id.iv_title).setVisibility(View.GONE);
        emptyView.findViewById(R.id.iv_icon).setVisibility(View.INVISIBLE);
        emptyText = emptyView.findViewById(R.id.tv_action);
        emptyText.setText(R.string.tip_refresh_try);
        emptyView.setOnClickListener(v -> {
            if (searchMode == 0) {
                loadNearbyShops();
            } else {
                searchShops();
            }
        });

        // Shown while a request is pending and set as the empty view from the start, before the
        // first location callback arrives.
        loadingView = getLayoutInflater().inflate(R.layout.item_empty_action, (ViewGroup) recyclerView.getParent(), false);
        loadingView.findViewById(R.id.iv_title).setVisibility(View.GONE);
        loadingView.findViewById(R.id.iv_icon).setVisibility(View.INVISIBLE);
        TextView loadingText = loadingView.findViewById(R.id.tv_action);
        loadingText.setText(R.string.tip_refresh_try);
        shopAdapter.setEmptyView(loadingView);
        // Picking a shop hands it to controller.selectShop and closes the screen.
        shopAdapter.setOnItemClickListener((adapter, view, position) -> {
            controller.selectShop(shops.get(position));
            finish();
        });
    }

    /**
     * Clearing pendingLocate first means later location callbacks no longer reload the list. Both
     * requests are disposed so a slower earlier response cannot overwrite this one.
     */
    private void loadNearbyShops() {
        pendingLocate = false;
        searchMode = 0;
        shopAdapter.setEmptyView(loadingView);
        if (nearbyRequest != null && !nearbyRequest.isDisposed()) nearbyRequest.dispose();
        if (searchRequest != null && !searchRequest.isDisposed()) searchRequest.dispose();
        // Queries with controller's latitude and longitude; after a failed fix these are whatever
        // controller already held.
        JwtAuth.attachJwtToken(ApiClient.getInstance().getService().queryMarketByLocation(controller.getLatitude(), controller.getLongitude(), UserPrefs.getUserId())).subscribe(new ListObserver<NearShopBean>() {
            @Override
            public Class<NearShopBean> getType() {
                return NearShopBean.class;
            }

            @Override
            public void onFailure(Integer code, String message) {
                // A blank server message falls back to the generic network-error text, and the
                // list and markers from any earlier query are wiped from the list.
                emptyText.setText(TextUtils.isEmpty(message) ? getString(R.string.tip_network_error) : message);
                shopAdapter.setEmptyView(emptyView);
                shops.clear();
                shopAdapter.notifyDataSetChanged();
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }

            @Override
            public void onStart(Disposable disposable) {
                nearbyRequest = disposable;
            }

            // Replaces the list contents in place because shopAdapter holds the same shops list;
            // then redraws markers from it.
            @Override
            public void onSuccess(List<NearShopBean> beans) {
                shops.clear();
                shops.addAll(beans);
                shopAdapter.notifyDataSetChanged();
                emptyText.setText(R.string.tip_refresh_nearby);
                shopAdapter.setEmptyView(emptyView);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                showShopMarkers();
            }
        });
    }

    /**
     * Same flow as loadNearbyShops but sends keyword and sets searchMode to 1, so a retry tap
     * repeats the search. It leaves pendingLocate untouched.
     */
    private void searchShops() {
        searchMode = 1;
        shopAdapter.setEmptyView(loadingView);
        if (nearbyRequest != null && !nearbyRequest.isDisposed()) nearbyRequest.dispose();
        if (searchRequest != null && !searchRequest.isDisposed()) searchRequest.dispose();
        JwtAuth.attachJwtToken(ApiClient.getInstance().getService().searchLocation(controller.getLatitude(), controller.getLongitude(), UserPrefs.getUserId(), keyword)).subscribe(new ListObserver<NearShopBean>() {
            @Override
            public Class<NearShopBean> getType() {
                return NearShopBean.class;
            }

            @Override
            public void onFailure(Integer code, String message) {
                emptyText.setText(TextUtils.isEmpty(message) ? getString(R.string.tip_network_error) : message);
                shopAdapter.setEmptyView(emptyView);
                shops.clear();
                shopAdapter.notifyDataSetChanged();
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }

            @Override
            public void onStart(Disposable disposable) {
                searchRequest = disposable;
            }

            @Override
            public void onSuccess(List<NearShopBean> beans) {
                shops.clear();
                shops.addAll(beans);
                shopAdapter.notifyDataSetChanged();
                emptyText.setText(R.string.tip_refresh_nearby);
                shopAdapter.setEmptyView(emptyView);
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                showShopMarkers();
            }
        });
    }

    /**
     * Rebuilds all markers from shops and fits the camera around them. Latitude and longitude
     * strings go through Double.parseDouble, which throws on a non-numeric value.
     */
    private void showShopMarkers() {
        baiduMap.clear();
        List<OverlayOptions> options = new ArrayList<>();
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        for (NearShopBean shop : shops) {
            LatLng latLng = new LatLng(Double.parseDouble(shop.getLatitude()), Double.parseDouble(shop.getLongitude()));
            OverlayOptions option = new MarkerOptions().position(latLng)
                    .icon(UserPrefs.getMarketId() == shop.getMarketId() ? markerIcon : markerIconSelected)
                    .period(10)
                    .draggable(false)
                    .perspective(true);
            options.add(option);
            builder.include(latLng);
            // The current market's info window opens only the first time it appears in any result,
            // so later reloads do not reopen it.
            if (UserPrefs.getMarketId() == shop.getMarketId() && !shopLocated) {
                shopLocated = true;
                showShopInfoWindow(shop);
            }
        }

        markers = baiduMap.addOverlays(options);

        // 定位成功时把当前位置也纳入视野
        if (locationReady) builder.include(controller.getLatLng());
        // With no shops and no fix the bounds builder has no points, so the camera is left alone;
        // with only a fix the bounds shrink to the user's position.
        if (shops.isEmpty() && !locationReady) return;
        // Fits the bounds with 200 px padding on every side and records that the map now shows all
        // shops.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(builder.build(), 200, 200, 200, 200));
        mapFitState = 1;
    }

    /**
     * Anchors the popup one marker-bitmap height above the shop's point so it sits over the marker
     * rather than covering it; tapping the popup hides it.
     */
    private void showShopInfoWindow(NearShopBean shop) {
        InfoWindow.OnInfoWindowClickListener listener = baiduMap::hideInfoWindow;
        View view = LayoutInflater.from(this).inflate(R.layout.info_window, null);
        ((TextView) view.findViewById(R.id.tv_name)).setText(shop.getName());
        ((TextView) view.findViewById(R.id.tv_location)).setText(shop.getLocation());
        InfoWindow infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), new LatLng(Double.parseDouble(shop.getLatitude()), Double.parseDouble(shop.getLongitude())), -markerIcon.getBitmap().getHeight(), listener);
        baiduMap.showInfoWindow(infoWindow);
    }

    // 1：地图显示全部门店，0：地图以当前位置为中心
    private int mapFitState = 0;

    /**
     * Toggle for the locate button. Example: after a fit (state 1) with a fix, a tap zooms to
     * level 18 on the user and sets state 0; the next tap fits all shops again and sets state 1.
     * Without a fix every tap refits, and with neither shops nor a fix the tap does nothing.
     */
    public void myLocation(View view) {
        if (shops.size() == 0 && !locationReady) return;

        if (mapFitState == 1 && locationReady) {
            baiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLngZoom(controller.getLatLng(), 18.0F));
            mapFitState = 0;
        } else {
            LatLngBounds.Builder builder = new LatLngBounds.Builder();
            for (NearShopBean shop : shops) {
                LatLng latLng = new LatLng(Double.parseDouble(shop.getLatitude()), Double.parseDouble(shop.getLongitude()));
                builder.include(latLng);
            }
            if (locationReady) builder.include(controller.getLatLng());
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLngZoom(builder.build(), 200, 200, 200, 200));
            mapFitState = 1;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_near_shop);
        ButterKnife.bind(this);
        initView();
    }

    /**
     * Requests are disposed first so no callback touches views or the map after it is destroyed;
     * the bitmaps are recycled last, after the map no longer draws them.
     */
    @Override
    protected void onDestroy() {
        if (nearbyRequest != null && !nearbyRequest.isDisposed()) nearbyRequest.dispose();
        if (searchRequest != null && !searchRequest.isDisposed()) searchRequest.dispose();
        baiduMap.setMyLocationEnabled(false);
        if (mapView == null) textureMapView.onDestroy();
        else mapView.onDestroy();
        mapView = null;
        textureMapView = null;
        super.onDestroy();
        markerIcon.recycle();
        markerIconSelected.recycle();
    }

    @Override
    public void onPause() {
        if (mapView == null) textureMapView.onPause();
        else mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        if (mapView == null) textureMapView.onResume();
        else mapView.onResume();
        super.onResume();
    }

    /**
     * DATA_X of the orientation sensor is the heading in degrees. Changes of 1 degree or less are
     * ignored: from 90.0, a reading of 90.6 is dropped, while 91.5 is kept and stored as 91.
     */
    @Override
    public void onSensorChanged(SensorEvent event) {
        double azimuth = event.values[SensorManager.DATA_X];//绕地理坐标系的z（天空）轴 航向角。

        // 设置方向
        if (Math.abs(azimuth - lastAzimuth) > 1) {
            this.azimuth = (int) azimuth;
            lastAzimuth = azimuth;
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    /**
     * Location updates and the orientation sensor run only while the screen is started; onStop
     * undoes both in matching order.
     */
    @Override
    protected void onStart() {
        super.onStart();
        // 启动定位
        LocationHelper sdkHelper = ((IgoApp) getApplication()).getSdkHelper();
        LocationClientOption option = sdkHelper.createOption();
        // The location purpose is set on a fresh option before the listener is registered and the
        // client started.
        option.setLocationPurpose(LocationClientOption.BDLocationPurpose.Sport);
        sdkHelper.setOption(option);
        sdkHelper.registerListener(locationListener);
        sdkHelper.start();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ORIENTATION), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onStop() {
        LocationHelper sdkHelper = ((IgoApp) getApplication()).getSdkHelper();
        sdkHelper.unregisterListener(locationListener);
        sdkHelper.stop();
        sensorManager.unregisterListener(this);
        super.onStop();
    }

    /**
     * On the first callback, pendingLocate is still true and the nearby query fires; afterwards
     * callbacks only update location state.
     */
    private LocationListener locationListener = new LocationListener() {
        @Override
        public void onLocationFailed() {
            locationReady = false;
            if (pendingLocate) loadNearbyShops();
        }

        @Override
        public void onLocationReceived(BDLocation location) {
            // Accuracy comes from the fix radius and direction from the last sensor heading.
            MyLocationData locData = new MyLocationData.Builder()
                    .accuracy(location.getRadius())
                    .direction(azimuth)
                    .latitude(location.getLatitude())
                    .longitude(location.getLongitude())
                    .build();
            baiduMap.setMyLocationData(locData);

            // 保存当前位置
            controller.setLocation(location.getLatitude(), location.getLongitude(), location.getRadius());
            locationReady = true;
            if (pendingLocate) loadNearbyShops();
        }
    };

    /**
     * Clearing the search returns to the nearby list after a 200 ms delay, and also switches
     * searchMode back to 0.
     */
    @OnClick({R.id.btn_clear})
    public void onViewClicked() {
        KeyboardUtils.hideKeyboard(this);
        etSearch.clearFocus();
        etSearch.setText(null);
        DelayUtils.postDelayed(this::loadNearbyShops, 200L);
    }
}
