/*
 * Stores the "openkey" string from a login reply in the public openkey field, which is empty when
 * the key is absent.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 登录时返回的数据
 */
public class LoginResult extends AbsServerReturnData {

	public String openkey;
	@Override
	protected void convertSubData(JSONObject jo) throws JSONException {
		openkey = jo.optString("openkey");
	}

}
