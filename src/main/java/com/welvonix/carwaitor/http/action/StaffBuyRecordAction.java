/*
 * Requests one page of the staff member's purchase records for the given account and parses the
 * reply into a StaffBuyRecordResult. The base class drives the call: setSubRequestParams adds the
 * page number, then handleData converts the returned JSON.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.StaffBuyRecordResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class StaffBuyRecordAction extends AccountHttpAction {

	private int page;
	public StaffBuyRecordAction(int page,Account user) {
		super("staff/getStaffBuyRecordList", user);
		this.page = page;
	}

	@Override
	protected void setSubRequestParams() {
		this.putParam("page", page);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject baseData)
			throws JSONException {
		StaffBuyRecordResult result = new StaffBuyRecordResult();
		result.convertData(baseData);
		
		return result;
	}
	
}
