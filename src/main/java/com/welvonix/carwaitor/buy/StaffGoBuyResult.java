/*
 * Parses the "buy_list" array of a server response into StaffGoBuyModles objects, kept in their
 * array order. GetCartIndexAction builds this result, and the activity reads getList to fill its
 * adapter.
 */
package com.welvonix.carwaitor.buy;

import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StaffGoBuyResult extends AbsServerReturnData {
	private List<StaffGoBuyModles> list;

	/**
	 * Returns null until convertSubData has run.
	 */
	public List<StaffGoBuyModles> getList() {
		return list;
	}

	@Override
	protected void convertSubData(JSONObject obj) throws JSONException {
		// Creates a fresh list on each call, so the result is empty rather than null when
		// "buy_list" is missing.
		list = new ArrayList<StaffGoBuyModles>();
		// optJSONArray returns null when the key is absent or its value is not an array.
		JSONArray array = obj.optJSONArray("buy_list");
		if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				JSONObject detail = array.optJSONObject(i);

				// optInt yields 0 and optString yields "" for missing keys. For example, an entry
				// without "desc" gets an empty description.
				int id = detail.optInt("id");
				String name = detail.optString("name");
				String original_price = detail.optString("original_price");
				String pay_price = detail.optString("pay_price");
				String on_selling = detail.optString("on_selling");
				String desc = detail.optString("desc");
				String sort = detail.optString("sort");
				String create_time = detail.optString("create_time");
				StaffGoBuyModles bean = new StaffGoBuyModles(id, name, original_price, pay_price, on_selling, desc, sort, create_time);

				list.add(bean);
			}
		}
	}
}
