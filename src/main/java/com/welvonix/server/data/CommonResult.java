/*
 * A server reply that carries only an sso member beyond ret and msg; a missing sso becomes an
 * empty string.
 */
package com.welvonix.server.data;

import org.json.JSONException;
import org.json.JSONObject;

public class CommonResult extends AbsServerReturnData {

	public String sso;

	@Override
	protected void convertSubData(JSONObject data) throws JSONException {
		sso = data.optString("sso");
	}
}
