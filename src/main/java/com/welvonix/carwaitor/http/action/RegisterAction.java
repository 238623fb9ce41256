/*
 * Registers a staff member with a username, an authentication code and a recommending person. It
 * needs no account and parses the reply into a StaffRegisterResult.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.StaffRegisterResult;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterAction extends AbsHttpAction {

	private String username;
	private String authcode;
	private String recommend_people;
	public RegisterAction(String username, String authcode,String recommend_people){
		super("staff/register");
		this.username = username;
		this.authcode = authcode;
		this.recommend_people = recommend_people;
	}
	@Override
	protected void setRequestParams() {
		putParam("username", username);
		putParam("authcode", authcode);
		// None of the three values is checked here, so empty or null strings go straight to
		// putParam.
		putParam("recommend_people",recommend_people);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		StaffRegisterResult ret = new StaffRegisterResult();
		ret.convertData(data);
		return ret;
	}

}
