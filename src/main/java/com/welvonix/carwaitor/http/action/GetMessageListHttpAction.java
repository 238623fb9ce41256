/*
 * Requests a list of announcements for the account and parses the JSON reply into a
 * NoticeListResult. The stored lastId is sent as the listId parameter, and setLastId can change it
 * on an existing instance.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.NoticeListResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetMessageListHttpAction extends AccountHttpAction {

	private long lastId;
	
	public GetMessageListHttpAction(Account account, long lastId) {
		super("announcement!getAnnouncementList.do",account);
		setLastId(lastId);
	}

	@Override
	protected void setSubRequestParams() {
		// The long is sent as its decimal text, so 42 becomes "42".
		putParam("listId",""+lastId);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		NoticeListResult ret = new NoticeListResult();
		ret.convertData(data);
		return ret;
	}

	public long getLastId() {
		return lastId;
	}

	public void setLastId(long lastId) {
		this.lastId = lastId;
	}

}
