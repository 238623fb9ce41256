/*
 * Posts staff/addRealNameAuth for the logged-in account with eight string fields. These are a
 * name, an id number, two id photo values, an address, and province, city and area ids. The reply
 * is parsed into an AddRealNameAuthResult.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.AddRealNameAuthResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class AddRealNameAuthAction extends AccountHttpAction{

	private String real_name;
	private String id_number;
	private String front_id_photo;
	private String back_id_photo;
	private String address;
	private String province_id;
	private String city_id;
	private String area_id;

	/**
	 * The parameter order differs from the field order: the three region ids come first and the
	 * account comes last. Because all eight values are Strings, swapping two of them still
	 * compiles and sends wrong data.
	 */
	public AddRealNameAuthAction(String province_id, String city_id,
			String area_id, String real_name, String id_number,
			String front_id_photo, String back_id_photo, String address,
			Account account) {
		super("staff/addRealNameAuth", account);
		this.real_name = real_name;
		this.id_number = id_number;
		this.front_id_photo = front_id_photo;
		this.back_id_photo = back_id_photo;
		this.address = address;
		this.province_id = province_id;
		this.city_id = city_id;
		this.area_id = area_id;
	}

	@Override
	protected void setSubRequestParams() {
		putParam("real_name", real_name);
		putParam("id_number", id_number);
		putParam("front_id_photo", front_id_photo);
		putParam("back_id_photo", back_id_photo);
		putParam("address", address);
		putParam("province_id", province_id);
		putParam("city_id", city_id);
		putParam("area_id", area_id);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject jsonObject) throws JSONException {
		AddRealNameAuthResult result = new AddRealNameAuthResult();
		result.convertData(jsonObject);
		return result;
	}

	

	

	

}
