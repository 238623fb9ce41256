/*
 * Requests the staff account's income summary and parses the reply into IncomeInfoResult. Only the
 * Account given to AccountHttpAction shapes the request.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.IncomeInfoResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 基本信息
 */
public class GetInComeInfoAction extends AccountHttpAction{

	public GetInComeInfoAction(Account account) {
		super("staff/getIncomeInfo", account);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		AbsServerReturnData absServerReturnData =new IncomeInfoResult();
		absServerReturnData.convertData(data);
		return absServerReturnData;
	}

	/**
	 * Left empty: no parameters of its own.
	 */
	@Override
	protected void setSubRequestParams() {

	}

}
