/*
 * Requests share data for the account with no parameters of its own and parses the reply into a
 * ShareResult.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.ShareResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareAction extends AccountHttpAction{

	public ShareAction(Account account) {
		super("staff/share", account);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		ShareResult ret = new ShareResult();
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
