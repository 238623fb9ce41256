/*
 * Reads the "ret" code into ret and logs it; ret starts at -1 but becomes 0 when a reply without
 * that key is parsed.
 */
package com.welvonix.carwaitor.http.server.data;

import android.util.Log;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveTransactionResult extends AbsServerReturnData {

	public int ret = -1;

	@Override
	protected void convertSubData(JSONObject jo) throws JSONException {

		ret = jo.optInt("ret");
		Log.e("", "" + ret);
	}

}
