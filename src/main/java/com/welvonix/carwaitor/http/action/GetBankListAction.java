/*
 * Requests the bank list for the staff account and parses the reply into GetBankListResult. Only
 * the Account given to AccountHttpAction shapes the request.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.GetBankListResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取银行
 */
public class GetBankListAction extends AccountHttpAction{

	public GetBankListAction(Account account) {
		super("staff/bankList", account);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		AbsServerReturnData absServerReturnData = new GetBankListResult();
		absServerReturnData.convertData(data);
		return absServerReturnData;
	}

	/**
	 * Left empty: this endpoint needs no parameters beyond those AccountHttpAction adds.
	 */
	@Override
	protected void setSubRequestParams() {

	}
}
