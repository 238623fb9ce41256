/*
 * Loads one page of recommendation awards for the account, filtered by a state code, and parses
 * the reply into a GetRedPackgeResult.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.GetRedPackgeResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRedPackgeAction extends AccountHttpAction {
	private int page;
	private int state;
	public GetRedPackgeAction(int page, int state, Account account) {
		super("staff/recommendAwardList", account);
		this.page = page;
		this.state = state;
	}

	@Override
	protected void setSubRequestParams() {
		// Both values are sent as ints and are not checked here. The server decides which page
		// number comes first and what each state code means.
		putParam("page", page);
		putParam("state", state);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		GetRedPackgeResult ret = new GetRedPackgeResult();
		ret.convertData(data);
		return ret;
	}

}
