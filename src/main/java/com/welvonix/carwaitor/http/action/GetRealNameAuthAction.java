/*
 * Fetches the account's real-name authentication data with no parameters of its own and parses it
 * into a GetRealNameAuthResult. LoginAction sends it on the login paths that refresh staff data.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.GetRealNameAuthResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRealNameAuthAction extends AccountHttpAction{

	public GetRealNameAuthAction(Account account) {
		super("staff/getRealNameAuth", account);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		GetRealNameAuthResult ret = new GetRealNameAuthResult();
		ret.convertData(data);
		return ret;
	}

	/**
	 * Empty: this request adds no parameters of its own.
	 */
	@Override
	protected void setSubRequestParams() {
		
	}

}
