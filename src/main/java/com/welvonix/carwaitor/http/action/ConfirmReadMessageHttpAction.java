/*
 * Tells the server that an announcement has been read by sending its id as aid, and parses the
 * reply into a CommonResult. The inherited account supplies whatever the request carries beyond
 * aid.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.CommonResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ConfirmReadMessageHttpAction extends AccountHttpAction {

	public ConfirmReadMessageHttpAction(Account account, long aid) {
		super("announcement!readAnnouncement.do", account);
		this.aid = aid;
	}

	private long aid;

	@Override
	protected void setSubRequestParams() {
		// The long id is turned into its decimal string, for example 105 becomes "105".
		putParam("aid", aid + "");
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		AbsServerReturnData result = new CommonResult();
		result.convertData(data);
		return result;
	}

}
