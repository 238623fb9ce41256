/*
 * Parses the "transaction_list" array of a server reply into HaveReceiveTransacitonListModel
 * objects, one per element. Each element's flat fields are read with the opt getters. Its nested
 * "car_info" object is copied into a UserCarInfo and its "user_photos" array into a list of
 * strings. All of these go into one constructor call, and getHaveReceiveTransacitonListModels
 * returns the resulting list.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.carwaitor.model.HaveReceiveTransacitonListModel;
import com.welvonix.carwaitor.model.UserCarInfo;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HaveReceiveTransacitonListResult extends AbsServerReturnData {

	/***
	 * 已预约订单列表
	 */

	private List<HaveReceiveTransacitonListModel> haveReceiveTransacitonListModels;

	/**
	 * Reassigned for each element, so after parsing it refers to the last model added.
	 */
	private HaveReceiveTransacitonListModel haveReceiveTransacitonListModel;

	/**
	 * @return the haveReceiveTransacitonListModels
	 */
	public List<HaveReceiveTransacitonListModel> getHaveReceiveTransacitonListModels() {
		return haveReceiveTransacitonListModels;
	}

	@Override
	protected void convertSubData(JSONObject jo) throws JSONException {
		JSONArray joTransactionList = jo.optJSONArray("transaction_list");
		if (joTransactionList != null) {
			// Created only when "transaction_list" exists, so the getter returns null for a reply
			// without it and an empty list for an empty array.
			haveReceiveTransacitonListModels = new ArrayList<HaveReceiveTransacitonListModel>();
			for (int i = 0; i < joTransactionList.length(); i++) {
				JSONObject joTransaction = joTransactionList
						.optJSONObject(i);
				int id = joTransaction.optInt("id");
				String order_id = joTransaction.optString("order_id");
				String service_name = joTransaction
						.optString("service_name");
				int uid = joTransaction.optInt("uid");
				String user_username = joTransaction
						.optString("user_username");
				String user_avatar = joTransaction.optString("user_avatar");
				String origin_price = joTransaction
						.optString("origin_price");
				String price = joTransaction.optString("price");
				int state = joTransaction.optInt("state");
				// Read here but passed near the end of the constructor call, after user_photos,
				// because the constructor's argument order differs from the order in which fields
				// are read.
				int price_Type = joTransaction.optInt("price_type");
				String state_cn = joTransaction.optString("state_cn");
				String coordinate = joTransaction.optString("coordinate");
				String appointment_time = joTransaction
						.optString("appointment_time");
				int carId = joTransaction.optInt("car_id");
				// A UserCarInfo is created for each transaction, so one without "car_info" still
				// gets a car object whose fields are left unset.
				UserCarInfo userCar = new UserCarInfo();
				JSONObject joUserCarInfo = joTransaction.optJSONObject("car_info");
				if (joUserCarInfo != null) {
					userCar.setSeat(joUserCarInfo.optString("seat"));
					userCar.setPlate_num(joUserCarInfo.optString("plate_num"));
					userCar.setModels(joUserCarInfo.optString("models"));
					userCar.setColor(joUserCarInfo.optString("color"));
				}
				String address = joTransaction.optString("address");
				String remark = joTransaction.optString("remark");
				String create_time_cn = joTransaction
						.optString("create_time_cn");
				String appointment_time_start = joTransaction
						.optString("appointment_time_start");
				String appointment_time_end = joTransaction
						.optString("appointment_time_end");
				// A missing photo array gives an empty list, and optString turns any non-string
				// photo entry into its string form.
				List<String> user_photos = new ArrayList<String>();
				JSONArray joUserphotosList = joTransaction
						.optJSONArray("user_photos");
				if (joUserphotosList != null) {
					for (int j = 0; j < joUserphotosList.length(); j++) {
						user_photos.add(joUserphotosList.optString(j));
					}
				}

				haveReceiveTransacitonListModel = new HaveReceiveTransacitonListModel(
						id, order_id, service_name, uid, user_username,
						user_avatar, origin_price, price, state, state_cn,
						coordinate, appointment_time, carId, userCar, address,
						remark, create_time_cn, user_photos, price_Type,
						appointment_time_start, appointment_time_end);

				haveReceiveTransacitonListModels
						.add(haveReceiveTransacitonListModel);

			}

		}

	}

}
