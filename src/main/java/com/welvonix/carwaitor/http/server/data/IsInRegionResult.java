/*
 * Reads the "isIn" flag of a server reply into isInRegion, which is false when the key is missing.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class IsInRegionResult extends AbsServerReturnData {

	public boolean isInRegion;
	@Override
	protected void convertSubData(JSONObject jo) throws JSONException {
		isInRegion = jo.optBoolean("isIn");
	}

}
