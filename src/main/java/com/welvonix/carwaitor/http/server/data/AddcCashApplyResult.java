/*
 * Parses the reply to a cash withdrawal application, reading cash_apply_id, which defaults to 0
 * when absent.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class AddcCashApplyResult extends AbsServerReturnData {

	@Override
	protected void convertSubData(JSONObject data) throws JSONException {

		int cash_apply_id = data.optInt("cash_apply_id");

	}

}
