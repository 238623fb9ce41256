package com.amap.api.navi;

/**
 * Stand-in for AMap's AMapNaviListener: the navigation engine's reports.
 */
public interface AMapNaviListener {
	/**
	 * AMap's interface declares many more callbacks than these three.
	 */
	void onInitNaviSuccess();

	void onCalculateRouteSuccess(int[] routeIds);

	void onCalculateRouteFailure(int errorCode);
}
