/*
 * Fetches the account's list of cash-out applications and parses the reply into
 * GetCashRecordResult. Only the Account given to AccountHttpAction shapes the request.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.GetCashRecordResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCashRecordAction extends AccountHttpAction{
	public GetCashRecordAction(Account account) {
		super("staff/cashApplyList", account);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		AbsServerReturnData absServerReturnData =new GetCashRecordResult();
		absServerReturnData.convertData(data);
		return absServerReturnData;
	}

	/**
	 * Left empty: the request carries only what AccountHttpAction adds.
	 */
	@Override
	protected void setSubRequestParams() {

	}
}
