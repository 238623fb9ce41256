/*
 * Sends a receive request for one transaction, by id, for the account and parses the reply into a
 * ReceiveTransactionResult.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.ReceiveTransactionResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveTransactionAction extends AccountHttpAction {
	private int tid;
	public ReceiveTransactionAction(int tid, Account account) {
		super("staffTransaction/receiveTransaction", account);
		this.tid = tid;
	}

	@Override
	protected void setSubRequestParams() {
		// The id is sent as an int, unlike GetTransactionInfoHttpAction, which sends its tid as a
		// string.
		putParam("tid", tid);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		ReceiveTransactionResult ret = new ReceiveTransactionResult();
		ret.convertData(data);
		return ret;
	}

	/**
	 * This only delegates, so failure handling is exactly the base class's behaviour. It is the
	 * hook for any transaction-specific failure handling.
	 */
	@Override
	protected void handleFailData(AbsServerReturnData result) {
		super.handleFailData(result);
	}
	
	

}
