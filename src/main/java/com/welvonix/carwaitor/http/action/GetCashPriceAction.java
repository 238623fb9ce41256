/*
 * Requests the cash-out amount information for the staff account and parses the reply into
 * GetCashPriceResult. Only the Account given to AccountHttpAction shapes the request.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.GetCashPriceResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提现金额
 */
public class GetCashPriceAction extends AccountHttpAction{

	public GetCashPriceAction(Account account) {
		super("staff/cashPrice", account);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		AbsServerReturnData absServerReturnData = new GetCashPriceResult();
		absServerReturnData.convertData(data);
		return absServerReturnData;
	}

	/**
	 * Left empty: this endpoint takes no parameters of its own.
	 */
	@Override
	protected void setSubRequestParams() {

	}
}
