/*
 * Parses how much the staff member can withdraw, the minimum withdrawal amount and a state code,
 * and exposes them through getters.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetCashPriceResult extends AbsServerReturnData {

	// 可以提现现金
	private String can_cash_amount;
	// 最小提现金额
	private String min_can_cash_amount;
	// 0为可以提现金额小于0，1为可以提现正常,2为已到最低提现限额
	private int state;

	@Override
	protected void convertSubData(JSONObject data) throws JSONException {
		// Missing amounts come back as empty strings and a missing state as 0, the code the field
		// comment gives for a withdrawable amount below 0.
		can_cash_amount = data.optString("can_cash_amount");
		min_can_cash_amount = data.optString("min_can_cash_amount");

		state = data.optInt("state");
	}


	public String getCan_cash_amount() {
		return can_cash_amount;
	}

	public String getMin_can_cash_amount() {
		return min_can_cash_amount;
	}

	public int getState() {
		return state;
	}
	
	

}
