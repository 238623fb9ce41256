/*
 * Turns the "announceInfo" object of a server reply into a single NoticeMessage, which is kept in
 * noticeMessage and also appended to list.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.carwaitor.message.NoticeMessage;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class MessageDetailResult extends AbsServerReturnData {

	public List<NoticeMessage> list = new ArrayList<NoticeMessage>();
	public NoticeMessage noticeMessage;

	@Override
	protected void convertSubData(JSONObject jo) throws JSONException {

		JSONObject announceInfo = jo.optJSONObject("announceInfo");
		if (announceInfo != null) {
			noticeMessage = new NoticeMessage();
			int state = announceInfo.optInt("state");
			String content = announceInfo.optString("content");
			long id = announceInfo.optLong("id");
			String title = announceInfo.optString("title");
			String sendTime = announceInfo.optString("send_time");
			// Any nonzero state marks the message as read; a missing state reads as 0 and so marks
			// it unread.
			noticeMessage.setHasRead(state != 0 ? true : false);
			noticeMessage.setContent(content);
			noticeMessage.setId(id);
			noticeMessage.setTitle(title);
			noticeMessage.setSendTime(sendTime);
			// list is created with the instance and is only ever appended to, so parsing twice
			// into the same instance leaves two entries.
			list.add(noticeMessage);
		}

	}

}
