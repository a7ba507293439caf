// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves. A map is a
// renderer: this view draws no map, only a plain background, and its BaiduMap keeps the markers,
// overlays, info window and camera status that the app sets.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Color;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final BaiduMap map = new BaiduMap();
    private LogoPosition logoPosition = LogoPosition.logoPostionRightBottom;
    private boolean zoomControlsShown = true;
    private boolean scaleControlShown = true;

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xE8, 0xEC, 0xE0));
    }

    public BaiduMap getMap() {
        return map;
    }

    public void setLogoPosition(LogoPosition position) {
        logoPosition = position;
    }

    public void showZoomControls(boolean show) {
        zoomControlsShown = show;
    }

    public void showScaleControl(boolean show) {
        scaleControlShown = show;
    }

    /**
     * Touches on the map reach the map's touch listener, as a pan or a tap would.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        map.onTouch(event);
        return super.dispatchTouchEvent(event);
    }

    public void onResume() {
        map.paused = false;
    }

    public void onPause() {
        map.paused = true;
    }

    public void onDestroy() {
        map.clear();
    }
}
