/*
 * Fetches the deposit data linked to real-name authentication for the account. It sends no
 * parameters of its own and parses the JSON into a GetRealNameAuthDepositResult.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.GetRealNameAuthDepositResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRealNameAuthDepositAction extends AccountHttpAction{

	public GetRealNameAuthDepositAction(Account account) {
		super("staff/getRealNameAuthDeposit", account);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		GetRealNameAuthDepositResult ret = new GetRealNameAuthDepositResult();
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
