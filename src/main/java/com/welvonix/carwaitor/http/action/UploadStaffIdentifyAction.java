/*
 * Uploads an identity image for the staff account, signed with an MD5 token over a timestamp, and
 * parses the reply into an UploadStaffIdentifyResult.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.UploadStaffIdentifyResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.util.MD5;
import com.welvonix.server.data.AbsServerReturnData;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadStaffIdentifyAction extends AccountHttpAction {

	private File file;
	/**
	 * The timestamp is fixed when the action is constructed, so every build of the parameters
	 * sends the same otime and token.
	 */
	private String otime = System.currentTimeMillis() + "";
	public UploadStaffIdentifyAction(File file,Account account) {
		super("upload/uploadStaffIdentify", account);
		this.file = file;
	}

	@Override
	protected void setSubRequestParams() {
		

		// The token is the MD5 of a fixed prefix followed by this otime, matching the otime
		// parameter sent with it.
		String token = "YOUR_SERVER_KEY" + otime;
		token = MD5.md5(token);

		this.putParam("otime", otime);
		this.putParam("token", token);
		this.putParam("file", file);
		
		
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject baseData)
			throws JSONException {
		UploadStaffIdentifyResult result = new UploadStaffIdentifyResult();
		result.convertData(baseData);
		return result;
	}
 
	

}
