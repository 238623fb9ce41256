/*
 * Turns the list array of a store commission reply into FinanceModel entries, one per staff
 * member, each with id, name, avatar, order count and commission.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.carwaitor.model.FinanceModel;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 门店提成
 */
public class FinanceListResult extends AbsServerReturnData {

	private FinanceModel model;

	/**
	 * The list is created with the object, so a missing list array leaves it empty. convertSubData
	 * only appends, so parsing twice into the same instance doubles the entries.
	 */
	public List<FinanceModel> list = new ArrayList<FinanceModel>();

	@Override
	protected void convertSubData(JSONObject data) throws JSONException {

		JSONArray array = data.optJSONArray("list");
		if (array == null) {
			return;
		}
		

		for (int i = 0; i < array.length(); i++) {

			// A fresh model for each element keeps the list entries distinct even though the model
			// field is reused.
			model = new FinanceModel();

			JSONObject json = array.optJSONObject(i);

			// 门店工人id
			int staff_id = json.optInt("staff_id");

			// 门店工人名称
			String staff_name = json.optString("staff_name");

			// 门店工人头像
			String staff_avatar = json.optString("staff_avatar");

			// 订单数量
			int order_num = json.optInt("order_num");

			// 佣金
			String order_commis = json.optString("order_commis");

			model.setStaff_id(staff_id);

			model.setStaff_name(staff_name);
			model.setOrder_num(order_num);
			model.setStaff_avatar(staff_avatar);
			model.setOrder_commis(order_commis);

			list.add(model);

		}

	}

}
