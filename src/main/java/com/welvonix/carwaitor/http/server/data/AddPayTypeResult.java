/*
 * Parses the reply to adding a payment type, reading pay_type_id into a field, which stays 0 when
 * the key is absent.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPayTypeResult extends AbsServerReturnData {
	
	private int pay_type_id;

	@Override
	protected void convertSubData(JSONObject data) throws JSONException {
		pay_type_id = data.optInt("pay_type_id");
	}
	
	
}
