/*
 * Builds the list of orders available to grab from the transaction_list array. Each element is
 * read field by field into locals, with car details and user photos assembled separately, and then
 * passed to the CanReceiveTransactionListModel constructor. The canreceivemodel and car_info
 * fields are reused for each element and end up holding the last one.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.carwaitor.model.CanReceiveTransactionListModel;
import com.welvonix.carwaitor.model.UserCarInfo;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取可抢订单列表
 */
public class CanReceiveResult extends AbsServerReturnData {
	 
	private List<CanReceiveTransactionListModel> listCanReceive ;
	private CanReceiveTransactionListModel canreceivemodel;
	private UserCarInfo car_info;
	@Override
	protected void convertSubData(JSONObject data) throws JSONException {

		JSONArray canreceivearray = data.optJSONArray("transaction_list");
		// The list is recreated on every call, so a missing transaction_list leaves an empty list
		// rather than null or stale entries from an earlier parse.
		listCanReceive = new ArrayList<CanReceiveTransactionListModel>();
		if (canreceivearray != null) {
			for (int j = 0; j < canreceivearray.length(); j++) {
				JSONObject json = canreceivearray.optJSONObject(j);
				// 订单id
				int id = json.optInt("id");
				// 订单编号
				String order_id = json.optString("order_id");
				// 服务名称
				String service_name = json.optString("service_name");
				// 用户id
				int uid = json.optInt("uid");
				// 用户名称
				String user_username = json.optString("user_username");
				// 用户头像
				String user_avatar = json.optString("user_avatar");
				// 原价
				String origin_price = json.optString("origin_price");
				// 价格
				String price = json.optString("price");
				// 状态
				int state = json.optInt("state");

				int price_type = json.optInt("price_type");
				// 状态转义
				String state_cn = json.optString("state_cn");

				String coordinate = json.optString("coordinate");

				String appointment_time = json.optString("appointment_time");
				// 车辆id
				int car_id = json.optInt("car_id");

				JSONObject jsoncarinfo = json.optJSONObject("car_info");

				// A new UserCarInfo is made for every order even when there is no car_info object;
				// in that case its fields are left unset.
				car_info = new UserCarInfo();
				if (jsoncarinfo != null) {
					// 颜色
					String color = jsoncarinfo.optString("color");
					// 型号
					String models = jsoncarinfo.optString("models");
					// 牌照
					String plate_num = jsoncarinfo.optString("plate_num");
					// 座位数
					String seat = jsoncarinfo.optString("seat");
					car_info.setColor(color);
					car_info.setModels(models);
					car_info.setPlate_num(plate_num);
					car_info.setSeat(seat);
				}

				// 地址
				String address = json.optString("address");
				// 备注
				String remark = json.optString("remark");

				String create_time_cn = json.optString("create_time_cn");

				String distance = json.optString("distance");
				// 用户名称
				String user_name = json.optString("user_name");

				String appointment_time_start = json.optString("appointment_time_start");
				String appointment_time_end = json.optString("appointment_time_end");

				// 用户照片
				List<String> user_photos = new ArrayList<String>();
				JSONArray user_photos_array = json
						.optJSONArray("user_photos");
				// A missing user_photos array yields an empty list; entries that are not strings
				// are converted by optString.
				for (int i = 0; user_photos_array != null && i < user_photos_array.length(); i++) {
					user_photos.add(user_photos_array.optString(i));
				}

				// Argument order matters and does not follow the JSON order: price_type and the
				// appointment start and end times go last, after user_photos.
				canreceivemodel = new CanReceiveTransactionListModel(id,
						order_id, service_name, uid, user_username,
						user_avatar, origin_price, price, state, state_cn,
						coordinate, appointment_time, car_id, car_info,
						address, remark, create_time_cn, distance, user_name,
						user_photos,price_type,appointment_time_start,appointment_time_end);
				listCanReceive.add(canreceivemodel);
			}
		}

	}
	/**
	 * Returns null until convertSubData has run.
	 */
	public List<CanReceiveTransactionListModel> getListCanReceive() {
		return listCanReceive;
	}


	

}
