/*
 * Fetches the staff member's transaction list for the given Account and parses it into
 * TransactionListResult, without touching any login state. It uses the same endpoint as
 * GetDealingTransactionHttpAction.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.TransactionListResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDealingTransactionAccountHttpAction extends AccountHttpAction {

	public GetDealingTransactionAccountHttpAction(Account account) {
		super("transaction!getStaffTransactionList.do", account);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		TransactionListResult result = new TransactionListResult();
		result.convertData(data);
		return result;
	}

	/**
	 * Left empty: no parameters beyond what AccountHttpAction adds.
	 */
	@Override
	protected void setSubRequestParams() {

	}

}
