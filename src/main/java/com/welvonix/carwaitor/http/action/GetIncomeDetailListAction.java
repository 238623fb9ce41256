/*
 * Fetches one page of the account's income and expense details and parses the reply into
 * GerIncomeDetailResult. The page number is the only parameter this class adds.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.GerIncomeDetailResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收支明细
 */
public class GetIncomeDetailListAction extends AccountHttpAction{

	public GetIncomeDetailListAction(int page, Account account) {
		super("staff/transactionIncomeList", account);
		this.page = page;
	}

	private int page;

	@Override
	protected void setSubRequestParams() {
		// Sent unchanged, with no check on its range or starting value.
		putParam("page", page);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		AbsServerReturnData absServerReturnData = new GerIncomeDetailResult();
		absServerReturnData.convertData(data);
		return absServerReturnData;
	}

}
