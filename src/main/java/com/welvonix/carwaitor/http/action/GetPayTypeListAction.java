/*
 * Requests the list of payment types of a given kind for the account and wraps the JSON reply in a
 * GetPayTypeListResult.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.GetPayTypeListResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetPayTypeListAction extends AccountHttpAction {
	private int type;
	public GetPayTypeListAction(int type, Account account) {
		super("staff/payTypeList", account);
		this.type = type;
	}

	@Override
	protected void setSubRequestParams() {
		// The int type goes to putParam unconverted and is not range-checked here, so any value
		// reaches the server.
		putParam("type", type);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		GetPayTypeListResult ret = new GetPayTypeListResult();
		ret.convertData(data);
		return ret;
	}

}
