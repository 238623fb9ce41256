/*
 * Posts a start-of-service notice for a transaction, carrying an id, a username and the
 * transaction id, without needing an account.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.http.AbsHttpAction;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class SendServiceNoticeAction extends AbsHttpAction {
	
	private String id;
	private long tid;
	private String username;
	
	public SendServiceNoticeAction(String id,String username,long tid){
		
		super("transaction!sendStartServiceNotice.do");
		this.id = id;
		this.username = username;
		this.tid = tid;
		
	}

	@Override
	protected void setRequestParams() {
		
		putParam("id",id);
		putParam("username",username);
		// tid is passed as a long, not turned into a string as some other actions do.
		putParam("tid",tid);

	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data) throws JSONException {
	
		// Returns null instead of parsing the reply, so no result object comes from this action.
		return null;
		
	}

}
