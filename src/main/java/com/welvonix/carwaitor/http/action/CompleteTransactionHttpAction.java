/*
 * Marks a transaction as complete on the server by sending its id, then marks it complete in the
 * local Account as well. The id is kept so callers can read it back through gettId.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.CommonResult;

import org.json.JSONException;
import org.json.JSONObject;

public class CompleteTransactionHttpAction extends AccountHttpAction {

	public CompleteTransactionHttpAction(Account account, long tId) {
		super("staffTransaction/completeTransaction", account);
		this.tId = tId;
	}

	private long tId;

	@Override
	protected void setSubRequestParams() {
		putParam("tid",tId + "");
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		CommonResult tResult = new CommonResult();
		tResult.convertData(data);
		// This runs on every reply that parses, whatever result code the server returned, so the
		// local account changes even if the server reports a failure.
		account.completeTransaction(tId);
		return tResult;
	}

	/**
	 * Returns the id given to the constructor, so a callback can tell which transaction this
	 * request was about.
	 */
	public long gettId() {
		return tId;
	}
}
