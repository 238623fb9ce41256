/*
 * Parses the reply to a real-name verification request; identify_id is read into a public field
 * and is 0 when the key is missing.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class AddRealNameAuthResult extends AbsServerReturnData {
	public int identify_id;
	@Override
	protected void convertSubData(JSONObject data) throws JSONException {

		identify_id = data.optInt("identify_id");
		
	}

}
