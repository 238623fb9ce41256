/*
 * Reports the staff member's current position to the server for the given account; handleData
 * builds no result object from the reply.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateStaffLocationAction extends AccountHttpAction {

	private double latitude;
	private double longitude;
	
	public UpdateStaffLocationAction(double latitude,double longitude,String address,Account account) {
		super("staff/updateCoordinate",account);
		this.latitude = latitude;
		this.longitude = longitude;
	}


	@Override
	protected void setSubRequestParams() {
		// Longitude comes first: latitude 31.2 and longitude 121.5 are sent as
		// coordinate=121.5,31.2.
		this.putParam("coordinate", longitude + "," + latitude);
		
	}


	@Override
	protected AbsServerReturnData handleData(JSONObject baseData)
			throws JSONException {
	 	return null;
	}


}
