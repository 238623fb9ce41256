package com.amap.api.navi;

/**
 * Stand-in for AMap's AMapNaviViewListener. The stand-in navigation view draws no controls, so it
 * raises no events.
 */
public interface AMapNaviViewListener {
}
