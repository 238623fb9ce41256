/*
 * Uploads the app's log files together with a feedback text, plus a time string and a token
 * derived from that time. Both log files are looked up in the app's sdcard directory at the moment
 * the request parameters are built, not when the action is constructed. The reply is parsed into a
 * CommonResult.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.application.CarWaitorApplication;
import com.welvonix.carwaitor.application.logger.ConfigureLog4J;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.util.CarWaitorUtil;
import com.welvonix.carwaitor.util.MD5;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.CommonResult;
import com.welvonix.util.DateUtil;

import java.io.File;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackHttpAction extends AccountHttpAction {

	public FeedbackHttpAction(Account account, String feedback) {
		super("upload!uploadStaffLog.do", account);
		this.feedback = feedback;
	}

	private String feedback;
	
	// uploads the log files, if present, together with the feedback text
	@Override
	protected void setSubRequestParams() {
		// Both paths join the app's sdcard directory with the two log file names from
		// ConfigureLog4J.
		File file = new File(CarWaitorUtil.getAppSdcardDir(CarWaitorApplication.getInstance()) + File.separator + ConfigureLog4J.LOGGER_FILE_NAME);
		File file1 = new File(CarWaitorUtil.getAppSdcardDir(CarWaitorApplication.getInstance()) + File.separator + ConfigureLog4J.LOGGER_FILE_NAME_1);
		// Each file is attached only if it exists, so a request may carry zero, one or two files,
		// keyed file0 and file1.
		if (file.exists()) {
			putParam("file0", file);
		}
		if (file1.exists()) {
			putParam("file1", file1);
		}
		Date date = new Date();
		// otime is computed once and used both as a parameter and inside the token, so the server
		// gets a matching pair.
		String otime = DateUtil.getAllFormalDateStr(date);
		putParam("otime", otime);
		putParam("content", feedback);
		// The token is the MD5 of a fixed prefix joined with the same otime string, so it changes
		// with every call.
		String token = MD5.md5("YOUR_TOKEN_SALT" + otime);
		putParam("token", token);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		AbsServerReturnData result = new CommonResult();
		result.convertData(data);
		return result;
	}

}
