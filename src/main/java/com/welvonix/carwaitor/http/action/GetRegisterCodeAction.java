/*
 * Asks the SMS endpoint to send an authentication code for the given username. It extends the
 * plain action base, so it needs no account. The reply becomes a CommRetResult.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.CommRetResult;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRegisterCodeAction extends AbsHttpAction {

	private String username;
	
	public GetRegisterCodeAction(String username){
		super("sms/sendAuthCodeStaff");
		this.username = username;
	}
	
	@Override
	protected void setRequestParams() {
		// The username is sent exactly as given, with no format or empty check here.
		putParam("username", username);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		CommRetResult ret = new CommRetResult();
		ret.convertData(data);
		return ret;
	}

}
