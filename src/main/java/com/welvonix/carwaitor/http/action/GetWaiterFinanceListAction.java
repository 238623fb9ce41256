/*
 * Requests the finance list of a given type, sending both the type and the account's username. The
 * reply is parsed into a FinanceListResult.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.FinanceListResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetWaiterFinanceListAction extends AccountHttpAction {
	
	private String type;
	/**
	 * This class keeps its own account reference. setSubRequestParams reads the username from it
	 * when the parameters are built.
	 */
	private Account account;

	public GetWaiterFinanceListAction(String type, Account account) {
		super("StaffStat!financeList.do", account);	
		this.type = type;
		this.account = account;
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		FinanceListResult ret = new FinanceListResult();
		ret.convertData(data);
		return ret;
	}

	@Override
	protected void setSubRequestParams() {
		putParam("type", type);
		putParam("username", account.getUsername());
	}

}
