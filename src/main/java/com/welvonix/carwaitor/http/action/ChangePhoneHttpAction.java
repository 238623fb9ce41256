/*
 * Sends a username and a new telephone number to the staff update-info endpoint and turns the JSON
 * reply into a generic result. It extends AbsHttpAction directly, so no Account is involved: the
 * two strings given to the constructor are the whole request.
 */
package com.welvonix.carwaitor.http.action;

import android.util.Log;

import com.welvonix.http.AbsHttpAction;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePhoneHttpAction extends AbsHttpAction {

	public ChangePhoneHttpAction(String userName, String telephone) {
		super("staff!updateUserInfo.do");
		this.userName = userName;
		this.telephone = telephone;
	}
	
	private String userName;
	private String telephone;

	@Override
	protected void setRequestParams() {
		putParam("username", userName);
		putParam("telephone", telephone);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		// The raw reply is logged under the class name before parsing, and the log shows "null"
		// when data is null.
		Log.d("ChangePhoneHttpAction","" + data);
		// The anonymous subclass has an empty convertSubData, so convertData fills only the fields
		// common to every AbsServerReturnData and reads no extra data.
		AbsServerReturnData result = new AbsServerReturnData() {
			
			@Override
			protected void convertSubData(JSONObject data) throws JSONException {
				
			}
		};
		result.convertData(data);
		return result;
	}

}
