/*
 * Reply type for an order timeout that carries no payload; convertSubData leaves the JSON object
 * unread.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class TimeoutTransactionResult extends AbsServerReturnData {

	/**
	 * 订单超时
	 */
	@Override
	protected void convertSubData(JSONObject jo) throws JSONException {

	}

}
