/*
 * Sends the account's request to staff/addCashApply with a pay type id and a cash amount, then
 * parses the reply into an AddcCashApplyResult.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.AddcCashApplyResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class AddCashApplyAction extends AccountHttpAction{

	private int pay_type_id;
	private String cash_amount;
	
	public AddCashApplyAction(int pay_type_id, String cash_amount, Account account) {
		super("staff/addCashApply", account);
		this.pay_type_id = pay_type_id;
		this.cash_amount = cash_amount;
	}
	
	@Override
	protected void setSubRequestParams() {
		putParam("pay_type_id", pay_type_id);
		// The amount is sent as the caller's string, and no parsing or format check happens here.
		putParam("cash_amount", cash_amount);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject jsonObject) throws JSONException {
		AddcCashApplyResult result = new AddcCashApplyResult();
		result.convertData(jsonObject);
		return result;
	}

	

	

	

}
