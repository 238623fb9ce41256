/*
 * Parses the "buy_record_list" array of a server reply into StaffBuyRecordModel entries of name,
 * price, state text and creation time, which getList returns.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.carwaitor.model.StaffBuyRecordModel;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StaffBuyRecordResult extends AbsServerReturnData{
	
	private List<StaffBuyRecordModel> list;
	/**
	 * Reassigned for each element, so after parsing it holds the last model added.
	 */
	private StaffBuyRecordModel model;

	/**
	 * @return the list
	 */
	public List<StaffBuyRecordModel> getList() {
		return list;
	}

	/* (non-Javadoc)
	 * @see com.welvonix.server.data.AbsServerReturnData#convertSubData(org.json.JSONObject)
	 */
	@Override
	protected void convertSubData(JSONObject jo) throws JSONException {
		JSONArray jaList = jo.optJSONArray("buy_record_list");
		if (jaList != null) {
			// The list exists only when the array does, so getList returns null otherwise.
			// Elements that are not JSON objects are skipped, and missing strings default to
			// empty.
			list = new ArrayList<StaffBuyRecordModel>();
			for (int i = 0; i < jaList.length(); i++) {
				JSONObject joList = jaList.optJSONObject(i);
				if (joList != null) {
				String buyName = joList.optString("buy_name", "");
				String price = joList.optString("price","");
				String stateCn = joList.optString("state_cn", "");
				String createTimeCn = joList.optString("create_time_cn", "");
				model = new StaffBuyRecordModel(buyName, price, stateCn, createTimeCn);
				list.add(model);
				}
				
			}
		}
	}

	
	
}
