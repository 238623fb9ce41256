/*
 * Parses the "recommend_award" array of a server reply into GetRedPackgeModel records, one per
 * element, which getListRedPackge returns.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.carwaitor.model.GetRedPackgeModel;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetRedPackgeResult extends AbsServerReturnData {

	/**
	 * 获取邀请好友红包记录
	 */

	private List<GetRedPackgeModel> listRedPackge;

	/**
	 * Reassigned on each loop pass, so after parsing it points at the last record added.
	 */
	private GetRedPackgeModel model;

	/**
	 * @return the listRedPackge
	 */
	public List<GetRedPackgeModel> getListRedPackge() {
		return listRedPackge;
	}

	@Override
	protected void convertSubData(JSONObject jo) throws JSONException {
		JSONArray joListRedPackge = jo.optJSONArray("recommend_award");
		// The list is created only when the array exists, so getListRedPackge returns null for a
		// reply without "recommend_award", while an empty array gives an empty list.
		if (joListRedPackge != null) {
			listRedPackge = new ArrayList<GetRedPackgeModel>();
			for (int i = 0; i < joListRedPackge.length(); i++) {
				JSONObject joRedPackgeM = joListRedPackge.optJSONObject(i);
				int id = joRedPackgeM.optInt("id");
				int staff_id = joRedPackgeM.optInt("staff_id");
				int recommendStaffId = joRedPackgeM
						.optInt("recommended_staff_id");
				// A missing id reads as 0 through optInt.
				int recommenedUid = joRedPackgeM.optInt("recommended_uid");
				String income = joRedPackgeM.optString("income");
				int state = joRedPackgeM.optInt("state");
				String create_time = joRedPackgeM.optString("create_time");
				String create_time_cn = joRedPackgeM
						.optString("create_time_cn");
				model = new GetRedPackgeModel(id, staff_id, recommendStaffId,
						recommenedUid, income, state, create_time,
						create_time_cn);
				listRedPackge.add(model);
			}
		}

	}

}
