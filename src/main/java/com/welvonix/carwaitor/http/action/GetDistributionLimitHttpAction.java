/*
 * Fetches the transaction distribution limit and stores it in CarWaitorCache as a side effect of
 * parsing, so the cached value is updated before the caller gets the result.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.server.data.DistributionLimitResult;
import com.welvonix.http.StrongCallbackHttpAction;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetDistributionLimitHttpAction extends StrongCallbackHttpAction {

	public GetDistributionLimitHttpAction() {
		super("distribution!getDistributionLimit.do");
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		DistributionLimitResult result = new DistributionLimitResult();
		result.convertData(data);
		// Overwrites any earlier cached limit with the value from this reply.
		CarWaitorCache.getInstance().setTransactionLimit(result.limit);
		return result;
	}

	@Override
	protected void setRequestParams() {
		
	}

}
