/*
 * Cancels a transaction by posting its id, a reason and a fixed user type of "1". After the reply
 * is parsed, the transaction is also removed from the local account.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.CommonResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelTransactionHttpAction extends AccountHttpAction{

	private long tId;
	private String reason;
	
	public CancelTransactionHttpAction(Account account, long tId, String reason) {
		super("transaction!cancelTransaction.do", account);
		this.tId = tId;
		this.reason = reason;
	}

	@Override
	protected void setSubRequestParams() {
		putParam("tid", tId + "");
		putParam("reason", reason);
		putParam("user_type", "1");
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject jsonObject)
			throws JSONException {
		CommonResult result = new CommonResult();
		result.convertData(jsonObject);
		// Runs right after convertData returns normally, without reading the parsed result, so the
		// local cancel follows any reply that parses.
		account.cancelTransaction(tId);
		return result;
	}

}
