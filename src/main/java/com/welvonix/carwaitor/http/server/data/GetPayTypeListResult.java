/*
 * Parses the "paytype_list" array of a server reply into a list of GetPayTypeListModels, one per
 * array element, which getListModels returns.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.carwaitor.model.GetPayTypeListModels;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetPayTypeListResult extends AbsServerReturnData {

	/**
	 * A new empty list is made on every convertSubData call, so after parsing it is non-null even
	 * when the reply has no "paytype_list" array.
	 */
	private List<GetPayTypeListModels> listModels;

	/**
	 * Reassigned on each loop pass, so after parsing it refers to the last model added to
	 * listModels.
	 */
	private GetPayTypeListModels models;

	@Override
	protected void convertSubData(JSONObject jo) throws JSONException {
		listModels = new ArrayList<GetPayTypeListModels>();
		JSONArray jaPayTypeList = jo.optJSONArray("paytype_list");
		if (jaPayTypeList != null) {
			for (int i = 0; i < jaPayTypeList.length(); i++) {
				JSONObject joPayType = jaPayTypeList.optJSONObject(i);
				// The opt getters turn a missing or non-numeric int into 0 and a missing string
				// into an empty string, so an element that lacks keys still yields a model.
				int id = joPayType.optInt("id");
				int staff_id = joPayType.optInt("staff_id");
				int type = joPayType.optInt("type");
				String real_name = joPayType.optString("real_name");
				String id_number = joPayType.optString("id_number");
				String account_number = joPayType
						.optString("account_number");
				String account_bank = joPayType.optString("account_bank");
				String create_time = joPayType.optString("create_time");
				String create_time_cn = joPayType.optString("create_time_cn");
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
