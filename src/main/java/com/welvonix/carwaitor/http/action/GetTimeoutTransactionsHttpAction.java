/*
 * Sends the device position to the rest-calculation endpoint for the account and parses the reply
 * into a TransactionListResult.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.TransactionListResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTimeoutTransactionsHttpAction extends AccountHttpAction {
	
	private float latitude;
	private float longitude;
	
	public GetTimeoutTransactionsHttpAction(float latitude, float longitude,Account account) {
		super("rest!calculateRest.do",account);
		this.latitude = latitude;
		this.longitude = longitude;
	}
	
	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		TransactionListResult ret = new TransactionListResult();
		ret.convertData(data);
		return ret;
	}

	@Override
	protected void setSubRequestParams() {
		// Longitude comes first, joined to latitude by a comma. For example, latitude 31.2 and
		// longitude 121.5 give "121.5,31.2", the same order IsInRegionHttpAction uses.
		putParam("coordinate", longitude + "," + latitude);
	}

}
