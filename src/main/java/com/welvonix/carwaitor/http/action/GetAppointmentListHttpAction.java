/*
 * Asks the server for appointment options near a coordinate for a service type and child type, and
 * parses the reply into AppointmentTimeData. It extends AbsHttpAction directly, so no account is
 * attached and the three constructor values are the whole request.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.AppointmentTimeData;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetAppointmentListHttpAction extends  AbsHttpAction {

	private int type;
	private int childType;
	private String coordinate;
	
	/**
	 * The coordinate comes first here, while the two int arguments are type and then childType.
	 * Swapping the two ints compiles without error.
	 */
	public GetAppointmentListHttpAction(String coordinate,int type, int childType) {
		super("transaction!getAppointmentList.do");
		this.type = type;
		this.childType = childType;
		this.coordinate = coordinate;
	}

	@Override
	protected void setRequestParams() {
		putParam("coordinate", coordinate);
		// The ints are passed to putParam directly rather than turned into strings first.
		putParam("type", type);
		putParam("childType", childType);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		AbsServerReturnData result = new AppointmentTimeData();
		result.convertData(data);
		return result;
	}

}
