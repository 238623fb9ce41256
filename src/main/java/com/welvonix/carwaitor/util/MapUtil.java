/*
 * Parses "a,b" into a LatLng with a as latitude and b as longitude; fewer parts or non-numeric
 * text give null.
 */
package com.welvonix.carwaitor.util;

import com.amap.api.maps.model.LatLng;

public class MapUtil {
	public static LatLng convertStringToLngLat(String lngLat){
		String[] ll = lngLat.split(",");
		if(ll.length > 1){
			try {
				double lng = Double.parseDouble(ll[1]);
				double lat = Double.parseDouble(ll[0]);
				return new LatLng(lat,lng);
			} catch (Exception e) {
				e.printStackTrace();
				return null;
			}
		}
		
		return null;
		
	}
}
