/*
 * Fetches one page of the staff account's transaction history and parses it into
 * TransactionListResult. The page number given to the constructor is the only parameter this class
 * adds.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.TransactionListResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetHistoryTransactionHttpAction extends AccountHttpAction {

	public GetHistoryTransactionHttpAction(int page, Account account) {
		super("staffTransaction/historyTransaction", account);
		this.page = page;
	}

	private int page;
	
	@Override
	protected void setSubRequestParams() {
		// The page is sent exactly as given; this class does not check its range or starting
		// value.
		putParam("page", page);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		AbsServerReturnData result = new TransactionListResult();
		result.convertData(data);
		return result;
	}

}
