/*
 * Fetches one announcement by id for the account and parses it into a MessageDetailResult. The id
 * goes out as the aid parameter in decimal text, so 7 becomes "7".
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.MessageDetailResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailHttpAction extends AccountHttpAction{
	private long aid;
	
	public MessageDetailHttpAction(Account account, long aid) {
		super("announcement!getAnnouncementInfo.do",account);
		this.aid = aid;
	}

	@Override
	protected void setSubRequestParams() {
		putParam("aid","" + aid); 
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		MessageDetailResult ret = new MessageDetailResult();
		ret.convertData(data);
		return ret;
	}

}
