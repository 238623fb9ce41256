/*
 * Asks the server to send a login SMS code for a username, and parses the reply into a
 * CommRetResult. It extends AbsHttpAction rather than AccountHttpAction because it runs before any
 * account is logged in.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.CommRetResult;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取登录验证码
 */
public class GetLoginCodeAction extends AbsHttpAction{
	
	private String username;


	public GetLoginCodeAction(String username) {
		super("sms/sendAuthCodeStaffLogin");
		this.username = username;
	}

	@Override
	protected void setRequestParams() {
		// The username is the only parameter; it is sent without any check or trimming.
		putParam("username", username);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		AbsServerReturnData absServerReturnData =new CommRetResult();
		absServerReturnData.convertData(data);
		return absServerReturnData;
	}
}
