/*
 * Chooses a map view from the stored "map_type" preference: 0, which is also the default, yields a
 * new Baidu MapView, while any other value turns on hardware acceleration for the activity window
 * and returns null.
 */
package com.valneria.igo.util;

import android.app.Activity;
import android.view.WindowManager;

import com.baidu.mapapi.map.MapView;

public class MapViewFactory {
  public static MapView createMapView(Activity activity) {
    if (UserPrefs.getInt2("map_type", 0) == 0) {
      return new MapView(activity);
    } else {
      activity.getWindow().setFlags(
          WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED,
          WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED
      );
      return null;
    }
  }

  public static MapView getMapView(Activity activity) {
    return createMapView(activity);
  }
}
