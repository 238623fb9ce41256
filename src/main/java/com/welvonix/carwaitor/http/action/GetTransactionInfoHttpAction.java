/*
 * Fetches one transaction by id for the account and parses it into a TransactionResult. It also
 * writes the parsed transaction back into the Account.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.TransactionResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTransactionInfoHttpAction extends AccountHttpAction {
	
	private long tId;
	
	public GetTransactionInfoHttpAction(long tId,Account account) {
		super("transaction!getTransactionInfo.do",account);
		this.tId = tId;
	}
	
	public long gettId() {
		return tId;
	}

	@Override
	protected void setSubRequestParams() {
		// The long id is sent as its decimal string.
		putParam("tid", "" + tId);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		TransactionResult ret = new TransactionResult();
		ret.convertData(data);
		// The account is updated while the reply is parsed. Anything that reads the account later
		// sees this transaction even if the caller ignores the result.
		account.updateTransaction(ret.transaction);
		return ret;
	}

}
