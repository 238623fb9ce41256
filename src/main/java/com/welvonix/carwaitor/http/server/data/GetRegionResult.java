/*
 * Parses the "block" array of a server reply, where each element is a two-number array, and
 * appends one LngLat per element to regionPoints.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRegionResult extends AbsServerReturnData {

	public List<LngLat> regionPoints = new LinkedList<GetRegionResult.LngLat>();
	
	@Override
	protected void convertSubData(JSONObject jo) throws JSONException {
		JSONArray jaBlock = jo.optJSONArray("block");
		if(jaBlock != null){
			for(int i = 0;i < jaBlock.length();i++){
				JSONArray jaPoint = jaBlock.optJSONArray(i);
				LngLat lngLat = new LngLat();
				// Index 0 is taken as longitude and index 1 as latitude; a missing or non-numeric
				// entry becomes NaN.
				lngLat.lng = jaPoint.optDouble(0);
				lngLat.lat = jaPoint.optDouble(1);
				regionPoints.add(lngLat);
			}
		}
	}
	
	public class LngLat{
		public double lng;
		public double lat;
	}
}
