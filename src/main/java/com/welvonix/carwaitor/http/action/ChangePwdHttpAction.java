/*
 * Asks the server to change an account's password, sending the username, the old password and the
 * new one, and parses the reply into a CommonResult. The username is copied from the Account when
 * the action is built, and the same Account goes to AccountHttpAction.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.util.MD5;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.CommonResult;

import org.json.JSONException;
import org.json.JSONObject;

public class ChangePwdHttpAction extends AccountHttpAction {
	
	public ChangePwdHttpAction(String oldPwd,String newPwd,Account account) {
		super("staff!changePassword.do", account);
		this.oldPwd = oldPwd;
		this.newPwd = newPwd;
		// Read once here, so a later change to the account's username does not reach this request.
		this.userName = account.getUsername();
	}
	
	private String oldPwd;
	private String newPwd;
	private String userName;

	@Override
	protected void setSubRequestParams() {
		putParam("username", userName);
		// Only the old password goes through MD5.md5 before being sent; the new password is put
		// into the request as it was passed in.
		putParam("oldword", MD5.md5(oldPwd));
		putParam("newword", newPwd);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		AbsServerReturnData result = new CommonResult();
		result.convertData(data);
		return result;
	}

}
