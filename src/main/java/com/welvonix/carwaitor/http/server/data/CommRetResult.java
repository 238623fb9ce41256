/*
 * Parses a generic reply that carries only a ret code, read with optInt so a missing ret becomes
 * 0.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class CommRetResult extends AbsServerReturnData {
	
	private int ret;

	public CommRetResult() {
		super();
	}

	@Override
	protected void convertSubData(JSONObject data) throws JSONException {
		ret = data.optInt("ret");
	}
	
	
}
