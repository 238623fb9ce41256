/*
 * Parses an order-detail reply into one TransactionInfoModels instance, which getModels returns.
 * The fields sit directly on the JSON object passed to convertSubData rather than in a nested
 * object. Flat values are read with the opt getters, and the nested "car_info" object is copied
 * into a UserCarInfo. Everything is passed in one constructor call whose argument order follows
 * the reading order.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.carwaitor.model.TransactionInfoModels;
import com.welvonix.carwaitor.model.UserCarInfo;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class TransacationInfoResut extends AbsServerReturnData {

	/**
	 * 订单详情
	 */

	private TransactionInfoModels models;

	/**
	 * @return the models
	 */
	public TransactionInfoModels getModels() {
		return models;
	}

	/* (non-Javadoc)
	 * @see com.welvonix.server.data.AbsServerReturnData#convertSubData(org.json.JSONObject)
	 */
	@Override
	protected void convertSubData(JSONObject jo) throws JSONException {
		
		// If jo is null no model is built and getModels returns null; a non-null jo yields a model
		// even when every key is missing.
		if(jo != null){
		int id = jo.optInt("id");
		String orderId = jo.optString("order_id");
		int priceType = jo.optInt("price_type");
		String serviceName = jo.optString("service_name");
		int serviceTime = jo.optInt("service_time");
		int uid = jo.optInt("uid");
		String userName = jo.optString("user_name");
		String userUserName = jo.optString("user_username");
		String userAvatar = jo.optString("user_avatar");
		int staffId = jo.optInt("staff_id");
		String staffName = jo.optString("staff_name");
		String staffAvatar = jo.optString("staff_avatar");
		String staffTelephone = jo.optString("staff_telephone");
		String staffOrderNum = jo.optString("staff_order_num");
		String staffReviewNum = jo.optString("staff_review_num");
		// Flags such as is_payed and the is_can_* values read as 0 when absent, while price and
		// count fields are kept as strings.
		int isPayed = jo.optInt("is_payed");
		String isPayedCn = jo.optString("is_payed_cn");
		String payTypeCn = jo.optString("pay_type_cn");
		String originPrice = jo.optString("origin_price");
		String price = jo.optString("price");
		int state = jo.optInt("state");
		String stateCn = jo.optString("state_cn");
		String coordinate = jo.optString("coordinate");
		String apptime = jo.optString("appointment_time");
		int carId = jo.optInt("car_id");
		
		JSONObject joCarInfo=jo.optJSONObject("car_info");
		// Created whether or not "car_info" is present, so the model always gets a car object;
		// without "car_info" its fields stay at their defaults.
		UserCarInfo userCarInfo = new UserCarInfo();
		if(joCarInfo != null){
			userCarInfo.setSeat(joCarInfo.optString("seat"));
			userCarInfo.setPlate_num(joCarInfo.optString("plate_num"));
			userCarInfo.setModels(joCarInfo.optString("models"));
			userCarInfo.setColor(joCarInfo.optString("color"));
		}
		
		int voucherId = jo.optInt("voucher_id");
		String voucherPrice = jo.optString("voucher_price");
		int cityId  = jo.optInt("city_id");
		String cityName = jo.optString("city_name");
		String address = jo.optString("address");
		String remark = jo.optString("remark");
		String createTimeCn = jo.optString("create_time_cn");
		String reviewsLevel = jo.optString("reviews_level");
		int isCanCancel = jo.optInt("is_can_cancel");
		int isCanPay = jo.optInt("is_can_pay");
		int isCanReview = jo.optInt("is_can_review");
		String appointmentTimeStart = jo.optString("appointment_time_start");
		String appointmentTimeEnd = jo.optString("appointment_time_end");
		// Arguments must stay in the constructor's declared order, because neighbouring int and
		// String parameters could be swapped without a compile error.
		models = new TransactionInfoModels(id, orderId, priceType, serviceName,
				serviceTime, uid, userName, userUserName, userAvatar, staffId,
				staffName, staffAvatar, staffTelephone, staffOrderNum,
				staffReviewNum, isPayed, isPayedCn, payTypeCn, originPrice,
				price, state, stateCn, coordinate, apptime, carId,
				userCarInfo, voucherId, voucherPrice, cityId, cityName,
				address, remark, createTimeCn, reviewsLevel, isCanCancel,
				isCanPay, isCanReview, appointmentTimeStart, appointmentTimeEnd);
		
		}
	}
	

}
