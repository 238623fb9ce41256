/*
 * Requests the staff voucher-buy list from the "staff/buyList" endpoint for an account. The JSON
 * data that comes back is parsed into a StaffGoBuyResult.
 */
package com.welvonix.carwaitor.buy;

import com.welvonix.carwaitor.http.action.AccountHttpAction;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCartIndexAction extends AccountHttpAction {

	public GetCartIndexAction(Account account) {
		super("staff/buyList", account);
	}

	/**
	 * The request adds no parameters beyond those that AccountHttpAction supplies.
	 */
	@Override
	protected void setSubRequestParams() {

	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		// A new result object is built for each response, so one response's data never leaks into
		// the next.
		StaffGoBuyResult ret = new StaffGoBuyResult();

		ret.convertData(data);
		return ret;
	}

}
