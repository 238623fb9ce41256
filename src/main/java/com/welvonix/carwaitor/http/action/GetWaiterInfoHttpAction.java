/*
 * Fetches the staff profile for the account and parses it into a StaffInfoResult. LoginAction
 * reads the mobile phone number from this result to set the push alias.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.StaffInfoResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWaiterInfoHttpAction extends AccountHttpAction{

	public GetWaiterInfoHttpAction(Account account) {
		super("staff/getStaffInfo", account);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		StaffInfoResult ret = new StaffInfoResult();
		ret.convertData(data);
		return ret;
	}

	@Override
	protected void setSubRequestParams() {
		
	}

}
