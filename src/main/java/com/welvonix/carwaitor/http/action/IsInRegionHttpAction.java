/*
 * Checks whether a coordinate lies inside a block for the given user. It extends
 * StrongCallbackHttpAction rather than the account base, so it builds every parameter itself: the
 * username and the coordinate. The reply is parsed into an IsInRegionResult.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.IsInRegionResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.http.StrongCallbackHttpAction;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class IsInRegionHttpAction extends StrongCallbackHttpAction {

	private Account account;
	private double lnt;
	private double lat;
	
	/**
	 * Longitude is taken before latitude, in the same order the coordinate string uses.
	 */
	public IsInRegionHttpAction(Account account,double lnt,double lat){
		super("block!isInBlock.do");	
		this.account = account;
		this.lnt = lnt;
		this.lat = lat;
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		IsInRegionResult ret = new IsInRegionResult();
		ret.convertData(data);		
		return ret;
	}
	
	@Override
	protected void setRequestParams() {
		putParam("username", account.getUsername());
		// lnt 121.5 and lat 31.2 produce "121.5,31.2".
		putParam("coordinate", lnt + "," + lat);
	}
}
