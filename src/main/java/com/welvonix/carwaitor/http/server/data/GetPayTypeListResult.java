package com.welvonix.carwaitor.http.server.data;

import com.welvonix.carwaitor.model.GetPayTypeListModels;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Parsed form of the "paytype_list" response: one GetPayTypeListModels per entry.
 */
public class GetPayTypeListResult extends AbsServerReturnData {

	private List<GetPayTypeListModels> listModels;

	private GetPayTypeListModels models;

	@Override
	protected void convertSubData(JSONObject jo) throws JSONException {
		// Created before the key check, so getListModels() returns an empty list rather than null
		// when "paytype_list" is absent.
		listModels = new ArrayList<GetPayTypeListModels>();
		JSONArray jaGetPayHistorylist = jo.optJSONArray("paytype_list");
		if (jaGetPayHistorylist != null) {
			for (int i = 0; i < jaGetPayHistorylist.length(); i++) {
				JSONObject joWorkOrder = jaGetPayHistorylist.optJSONObject(i);
				int id = joWorkOrder.optInt("id");
				int staff_id = joWorkOrder.optInt("staff_id");
				int type = joWorkOrder.optInt("type");
				String real_name = joWorkOrder.optString("real_name");
				String id_number = joWorkOrder.optString("id_number");
				String account_number = joWorkOrder
						.optString("account_number");
				String account_bank = joWorkOrder.optString("account_bank");
				String create_time = joWorkOrder.optString("create_time");
				String create_time_cn = joWorkOrder.optString("create_time_cn");
				// The models field only ever keeps the last entry parsed; the list holds them all.
				models = new GetPayTypeListModels(id, staff_id, type,
						real_name, id_number, account_number, account_bank,
						create_time, create_time_cn);
				listModels.add(models);
			}

		}

	}

	
	
	/**
	 * @return the listModels
	 */
	public List<GetPayTypeListModels> getListModels() {
		return listModels;
	}

}
