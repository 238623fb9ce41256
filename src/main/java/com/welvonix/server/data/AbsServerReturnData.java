/*
 * Base for parsed server replies: convertData fills the shared ret and msg, then passes the same
 * JSON object on to the subclass.
 */
package com.welvonix.server.data;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A server reply: {"ret":0,"msg":"...", ...}. ret 0 is success; the other members are read by
 * each subclass's convertSubData.
 */
public abstract class AbsServerReturnData {

	public int ret;
	public String msg;

	public AbsServerReturnData() {
	}

	public void convertData(JSONObject data) throws JSONException {
		// optInt and optString give 0 and an empty string for a missing member, so a reply without
		// ret reads as success.
		ret = data.optInt("ret");
		msg = data.optString("msg");
		convertSubData(data);
	}

	protected abstract void convertSubData(JSONObject data) throws JSONException;
}
