/*
 * Sends a feedback text to the staff feedback endpoint on behalf of the given account and parses
 * the reply into a CommRetResult. The only parameter this class adds is the content string.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.CommRetResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 反馈
 */
public class FeedBackAction extends AccountHttpAction{
	
	private String content;


	public FeedBackAction(String content, Account account) {
		super("feedback/feedbackStaff", account);
		this.content = content;
	}

	@Override
	protected void setSubRequestParams() {
		// The text is sent as given, with no length or empty check here.
		putParam("content", content);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		AbsServerReturnData absServerReturnData = new CommRetResult();
		absServerReturnData.convertData(data);
		return absServerReturnData;
	}

}
