/*
 * Builds NoticeMessage entries from the "announcementList" array of a server reply and appends
 * them to the public result list.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.carwaitor.message.NoticeMessage;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NoticeListResult extends AbsServerReturnData {

	public List<NoticeMessage> result = new ArrayList<NoticeMessage>();
	@Override
	protected void convertSubData(JSONObject jo) throws JSONException {

		JSONArray jsonArray = jo.optJSONArray("announcementList");
		if (jsonArray == null) {
			return;
		}
		for (int i = 0; i < jsonArray.length(); i++) {
			JSONObject j = jsonArray.optJSONObject(i);
			String title = j.optString("title");
			int state = j.optInt("state");
			long id = j.optLong("id");
			String sendTime=j.optString("send_time"); 
			// Entries whose id is missing or not positive are skipped, since optLong gives 0 for a
			// missing id, so result can be shorter than the array; any nonzero state marks an
			// entry as read.
			if (id > 0) {
				NoticeMessage msg = new NoticeMessage();
				msg.setId(id);
				msg.setHasRead(state != 0 ? true : false);
				msg.setTitle(title);
				msg.setSendTime(sendTime);
				result.add(msg);
			}
		}
	}

}
