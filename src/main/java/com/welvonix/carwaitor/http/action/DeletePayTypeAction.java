/*
 * Deletes one of the staff member's payment types by id and parses the reply into a CommRetResult.
 * The Account goes to AccountHttpAction, and this class adds only the pay_type_id parameter.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.CommRetResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class DeletePayTypeAction extends AccountHttpAction{
	
	private int pay_type_id;


	public DeletePayTypeAction(int pay_type_id, Account account) {
		super("staff/deletePayType", account);
		this.pay_type_id = pay_type_id;
	}

	@Override
	protected void setSubRequestParams() {
		putParam("pay_type_id", pay_type_id);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		// CommRetResult is used here rather than CommonResult, as in the other staff/ endpoints in
		// this package.
		AbsServerReturnData absServerReturnData=new CommRetResult();
		absServerReturnData.convertData(data);
		return absServerReturnData;
	}
}
