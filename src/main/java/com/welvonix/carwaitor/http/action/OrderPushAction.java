/*
 * Sends the account's push_button value to the staff push-button update endpoint and parses the
 * reply as a generic CommonResult.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.CommonResult;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderPushAction  extends AccountHttpAction{
	private int push_button;
	public OrderPushAction(int push_button, Account account) {
		super("staff/updateStaffPushButton", account);
		this.push_button = push_button;
	}

	@Override
	protected void setSubRequestParams() {
		// The value is forwarded unchanged, and the server decides what each number means.
		putParam("push_button", push_button);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		CommonResult ret = new CommonResult();
		ret.convertData(data);
		return ret;
	}

}
