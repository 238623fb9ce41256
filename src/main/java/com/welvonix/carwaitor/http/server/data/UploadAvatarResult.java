/*
 * Keeps the "avatar" string from the response data; it is empty when the key is absent and null
 * before conversion runs.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadAvatarResult extends AbsServerReturnData {
	
	private String avatar;
	
	public String getAvatar(){
		return avatar;
	}

	@Override
	protected void convertSubData(JSONObject dataObject) throws JSONException {
		//获得头像数据
		avatar = dataObject.optString("avatar");
	}

}
