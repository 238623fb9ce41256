/*
 * Parses a real-name verification reply into a tag code and, when present, one
 * GetRealNameAuthModel built from the fields of the "identfiy_data" object. The tag is read first
 * and is also passed into the model, so both getters agree on its value.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.carwaitor.model.GetRealNameAuthModel;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @Description: 实名验证 --- 实体
 * 
 * 
 */
public class GetRealNameAuthResult extends AbsServerReturnData {

	private int tag;

	private GetRealNameAuthModel getRealNameAuthModel;

	public int getTag() {
		return tag;
	}

	public GetRealNameAuthModel getGetRealNameAuthModel() {
		return getRealNameAuthModel;
	}

	@Override
	protected void convertSubData(JSONObject jo) throws JSONException {

		// Defaults to -1 rather than 0 when "tag" is missing or not a number, so callers can tell
		// an absent tag from a zero tag.
		tag = jo.optInt("tag", -1);
		JSONObject jorealAuth = jo.optJSONObject("identfiy_data");
		// Without "identfiy_data" no model is built, so getGetRealNameAuthModel returns null, or a
		// model left from an earlier parse of this instance.
		if (jorealAuth != null) {
			int id = jorealAuth.optInt("id");
			String real_name = jorealAuth.optString("real_name");
			String id_number = jorealAuth.optString("id_number");
			String front_id_photo = jorealAuth.optString("front_id_photo");
			String back_id_photo = jorealAuth.optString("back_id_photo");
			String address = jorealAuth.optString("address");
			String deposit_price = jorealAuth.optString("deposit_price");
			int is_payed = jorealAuth.optInt("is_payed");
			int state = jorealAuth.optInt("state");
			String state_cn = jorealAuth.optString("state_cn");
			String province_id = jorealAuth.optString("province_id");
			String province_cn = jorealAuth.optString("province_cn");
			String city_id = jorealAuth.optString("city_id");
			String city_cn = jorealAuth.optString("city_cn");
			String area_id = jorealAuth.optString("area_id");
			String area_cn = jorealAuth.optString("area_cn");
			getRealNameAuthModel = new GetRealNameAuthModel(tag, id, real_name,
					id_number, front_id_photo, back_id_photo, address,
					deposit_price, is_payed, state, state_cn, province_id,
					province_cn, city_id, city_cn, area_id, area_cn);

		}

	}

}
