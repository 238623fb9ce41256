/*
 * Reply type with no payload of its own: convertSubData reads nothing from the JSON object.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenRecommendAwardResult extends AbsServerReturnData {
	@Override
	protected void convertSubData(JSONObject jo) throws JSONException {
	}

}
