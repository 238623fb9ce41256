/*
 * Fetches the staff member's transaction list for the account held in CarWaitorCache and parses it
 * into TransactionListResult. The first successful parse also finishes the login state: it sets
 * the account's hasLogin flag and clears the cache's logining flag. The same Account object is
 * used for both the request and the state change.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.server.data.TransactionListResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.http.StrongCallbackHttpAction;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDealingTransactionHttpAction extends StrongCallbackHttpAction {

	public GetDealingTransactionHttpAction() {
		super("transaction!getStaffTransactionList.do");
		System.out.println("GetDealingTransactionHttpAction");
	}


	/**
	 * Taken from the cache when the instance is created, so a later account swap in the cache does
	 * not affect this action.
	 */
	private Account account = CarWaitorCache.getInstance().getAccount();

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		TransactionListResult result = new TransactionListResult();
		result.convertData(data);
		// Runs only while hasLogin is false, so only the first reply after login changes the two
		// flags; later replies leave them alone.
		if(!account.isHasLogin()){
			account.setHasLogin(true);
			CarWaitorCache.getInstance().setLogining(false);
		}
		return result;
	}

	@Override
	protected void setRequestParams() {
		putParam("username", account.getUsername());
	}

}
