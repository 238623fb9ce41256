/*
 * Requests the staff block data for the account with no extra parameters and returns it as a
 * GetRegionResult.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.GetRegionResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRegionHttpAction  extends AccountHttpAction {
	
	public GetRegionHttpAction(Account account){
		super("block!getStaffBlock.do",account);
	}

	/**
	 * Empty: the endpoint and the account are all this request needs.
	 */
	@Override
	protected void setSubRequestParams() {
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		GetRegionResult ret = new GetRegionResult();
		ret.convertData(data);
		return ret;
	}

}
