/*
 * Turns the server's "transaction_list" array into a list of HistoryTransacationListModel objects,
 * one for each array entry that is a JSON object. Each entry's flat fields and its nested
 * "car_info" object are read with org.json opt getters, so missing keys become 0 or empty strings
 * instead of errors.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.carwaitor.model.HistoryTransacationListModel;
import com.welvonix.carwaitor.model.UserCarInfo;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionListResult extends AbsServerReturnData {
	/**
	 * Stays null when the response has no "transaction_list" array; an empty array gives an empty
	 * list.
	 */
	public List<HistoryTransacationListModel> list;
	/**
	 * Holds only the most recently built model, because each loop pass overwrites it before adding
	 * it to list.
	 */
	private HistoryTransacationListModel model;

	@Override
	protected void convertSubData(JSONObject dataObject) throws JSONException {
		JSONArray transactionArr = dataObject.optJSONArray("transaction_list");
		if (transactionArr != null) {
			list = new ArrayList<HistoryTransacationListModel>();
			for (int i = 0; i < transactionArr.length(); i++) {
				JSONObject jsonWrapper = transactionArr.optJSONObject(i);
				// Entries that are not JSON objects are skipped, so list can be shorter than the
				// array.
				if (jsonWrapper != null){
					int id =jsonWrapper.optInt("id");
					String order_id = jsonWrapper.optString("order_id");
					String service_name = jsonWrapper.optString("service_name");
					int uid = jsonWrapper.optInt("uid");
					String user_username = jsonWrapper.optString("user_username");
					String user_avatar = jsonWrapper.optString("user_avatar");
					String origin_price = jsonWrapper.optString("origin_price");
					String price = jsonWrapper.optString("price");
					int state = jsonWrapper.optInt("state");
					String state_cn = jsonWrapper.optString("state_cn");
					String coordinate = jsonWrapper.optString("coordinate");
					String appointment_time = jsonWrapper.optString("appointment_time");
					int car_id = jsonWrapper.optInt("car_id");
					JSONObject user_car_info = jsonWrapper.optJSONObject("car_info");
					String color,models,plate_num,seat;
					color=null;
					models=null;
					plate_num=null;
					seat=null;
					// Created even when "car_info" is absent, so every model gets a non-null
					// UserCarInfo whose setters were simply never called.
					UserCarInfo carInfo = new UserCarInfo();
					if(user_car_info!=null){
						color=user_car_info.optString("color");
						carInfo.setColor(color);
						models=user_car_info.optString("models");
						carInfo.setModels( models);
						plate_num=user_car_info.optString("plate_num");
						carInfo.setPlate_num(plate_num);
						seat=user_car_info.optString("seat");
						carInfo.setSeat(seat);
					}
					String address = jsonWrapper.optString("address");
					String remark = jsonWrapper.optString("remark");
					String create_time_cn = jsonWrapper.optString("create_time_cn");
					String appointment_time_start=jsonWrapper.optString("appointment_time_start");
					String appointment_time_end=jsonWrapper.optString("appointment_time_end");
					// The argument order must match the model's constructor exactly, because many
					// neighbouring parameters share the String or int type and a swap would still
					// compile.
					model = new HistoryTransacationListModel(id, order_id, service_name, uid, 
							user_username, user_avatar, origin_price, price, state, state_cn, coordinate, appointment_time,
							car_id, carInfo, address, remark, create_time_cn,appointment_time_start,appointment_time_end);
					list.add(model);
				}
			}
		}
	}

}
