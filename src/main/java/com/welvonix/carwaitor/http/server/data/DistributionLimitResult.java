/*
 * Parses a reply carrying a single limit value into a public field, defaulting to 0 when absent.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class DistributionLimitResult extends AbsServerReturnData {

	public int limit;
	@Override
	protected void convertSubData(JSONObject data) throws JSONException {
		limit = data.optInt("limit");
	}

	
}
