/*
 * Updates the staff member's address with province, city and area ids plus a free-text address,
 * and parses the reply into a CommRetResult. The Account goes to AccountHttpAction, and this class
 * adds only the four address parameters.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.CommRetResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class EditAddressAction extends AccountHttpAction{
	
	private String address;
	private String province_id;
	private String city_id;
	private String area_id;

	/**
	 * The free-text address is the fourth argument, after the three ids, even though it is
	 * declared as the first field. Swapping arguments compiles without error because all four are
	 * Strings.
	 */
	public EditAddressAction(String province_id,String city_id,String area_id,String address ,Account account) {
		super("staff/editAddress", account);
		this.address = address;
		this.province_id = province_id;
		this.city_id = city_id;
		this.area_id = area_id;
	}

	@Override
	protected void setSubRequestParams() {
		// All four are sent unchecked; null or empty values are passed to putParam as they are.
		putParam("address", address);
		putParam("province_id", province_id);
		putParam("city_id", city_id);
		putParam("area_id", area_id);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		AbsServerReturnData absServerReturnData=new CommRetResult();
		absServerReturnData.convertData(data);
		return absServerReturnData;
	}
}
