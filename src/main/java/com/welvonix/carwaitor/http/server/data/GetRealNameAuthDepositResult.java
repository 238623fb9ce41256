/*
 * Reads the "deposit" field of a server reply into the public deposit string, which is empty when
 * the key is absent.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetRealNameAuthDepositResult extends AbsServerReturnData {

	public String deposit;
	
	@Override
	protected void convertSubData(JSONObject jo) throws JSONException {
		deposit = jo.optString("deposit");

	}

}
