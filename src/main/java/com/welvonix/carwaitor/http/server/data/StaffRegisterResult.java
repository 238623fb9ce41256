/*
 * Stores the "sso" string of a registration reply; getSso returns an empty string instead of null
 * before parsing.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 业务员注册时返回的数据
 */
public class StaffRegisterResult extends AbsServerReturnData {

	private String sso;

	public String getSso() {
		return sso == null ? "" : sso;
	}

	@Override
	protected void convertSubData(JSONObject jo) throws JSONException {
		sso = jo.optString("sso");
	}

}
