/*
 * Reads the "id" value from the response data as a string; optString also turns a numeric id into
 * text.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadStaffIdentifyResult extends AbsServerReturnData {
	
	public String id;

	@Override
	protected void convertSubData(JSONObject dataObject) throws JSONException {
		
		id = dataObject.optString("id");

	}

}
