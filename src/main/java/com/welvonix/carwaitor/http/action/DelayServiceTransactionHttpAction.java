/*
 * Sends a transaction id and a new appointment time to the delay endpoint through
 * StrongCallbackHttpAction. handleData builds nothing from the reply and returns null, so callers
 * receive no parsed result object.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.http.StrongCallbackHttpAction;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class DelayServiceTransactionHttpAction extends StrongCallbackHttpAction {

	private long tid;
	private String appointmentTime;
	
	public DelayServiceTransactionHttpAction(long tid, String appointmentTime) {
		super("transaction!delayServiceTransaction.do");
		this.tid = tid;
		this.appointmentTime = appointmentTime;
	}

	@Override
	protected void setRequestParams() {
		putParam("tid", tid);
		// appointmentTime goes to the server as given; no format is checked or applied here.
		putParam("appointmentTime", appointmentTime);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		return null;
	}

}
