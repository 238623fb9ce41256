/*
 * Asks the server to open one recommendation award, identified by its income id, for the account.
 * The reply is parsed into a CommRetResult.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.CommRetResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class OpenRecommendAwardAction extends AccountHttpAction {
	private int recommend_income_id;
	public OpenRecommendAwardAction(int recommend_income_id, Account account) {
		super("staff/openRecommendAward", account);
		this.recommend_income_id = recommend_income_id;
	}

	@Override
	protected void setSubRequestParams() {
		// Sent as an int with no range check here, so zero or negative ids reach the server
		// unchanged.
		putParam("recommend_income_id", recommend_income_id);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		CommRetResult ret = new CommRetResult();
		ret.convertData(data);
		return ret;
	}

}
