/*
 * Uploads a new avatar image for the staff account and parses the reply into an
 * UploadAvatarResult.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.UploadAvatarResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.util.MD5;
import com.welvonix.server.data.AbsServerReturnData;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class UploadStaffAvatarAction extends AccountHttpAction {

	private File file;
	public UploadStaffAvatarAction(File file,Account user) {
		super("upload/uploadStaffAvatar", user);
		
		this.file = file;
	}

	@Override
	protected void setSubRequestParams() {
		// otime is taken fresh each time parameters are built, and the token is the MD5 of a fixed
		// prefix followed by that same otime, so the two always match.
		String otime = System.currentTimeMillis() + "";

		String token = "YOUR_SERVER_KEY" + otime;
		token = MD5.md5(token);
		this.putParam("otime", otime);
		this.putParam("token", token);
		this.putParam("file", file);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject baseData)
			throws JSONException {
		UploadAvatarResult result = new UploadAvatarResult();
		result.convertData(baseData);
		return result;
	}

}
