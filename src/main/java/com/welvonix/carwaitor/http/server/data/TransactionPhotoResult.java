/*
 * Parses one photo list of an order from the "pic" JSON array into URL strings, exposed through
 * getPic.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 订单某一类（洗前/洗后，按请求的 photo_type）照片的地址列表："pic": ["url", ...]
 */
public class TransactionPhotoResult extends AbsServerReturnData {

	private List<String> pic = new ArrayList<String>();

	public List<String> getPic() {
		return pic;
	}

	@Override
	protected void convertSubData(JSONObject data) throws JSONException {
		// A missing or non-array "pic" leaves the list empty instead of throwing.
		JSONArray array = data.optJSONArray("pic");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				pic.add(array.optString(i));
			}
		}
	}

}
