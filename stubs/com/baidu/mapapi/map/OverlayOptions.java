// Stand-in for the Baidu map SDK (com.baidu.mapapi), which no registry serves.
package com.baidu.mapapi.map;

/**
 * The description of an overlay, made into one by BaiduMap.addOverlay.
 */
public abstract class OverlayOptions {

    abstract Overlay getOverlay();
}
