/*
 * Posts a region_id to staff/getRegion on behalf of an account and turns the JSON reply into a
 * StaffRegionResult that holds the regions it lists.
 */
package com.welvonix.carwaitor.changeaddresss;

import com.welvonix.carwaitor.http.action.AccountHttpAction;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRegionAction extends AccountHttpAction
{
	private String region_id;
	
	public GetRegionAction(String region_id,Account account)
	{
		super("staff/getRegion", account);
		this.region_id = region_id;
	}

	@Override
	protected void setSubRequestParams()
	{
		putParam("region_id", region_id);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject jsonData)throws JSONException
	{
		AbsServerReturnData data=new StaffRegionResult();
		data.convertData(jsonData);
		return data;
	}

}
