/*
 * Sends the username and code to the login endpoint. From the parsed reply it builds an account
 * entity with the username, an empty password and the returned sso value, and stores it in the
 * cache. The constructor marks the cache as logging in. canSend blocks the request once the cached
 * account counts as logged in.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.application.CarWaitorApplication;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.model.AccountEntity;
import com.welvonix.http.StrongCallbackHttpAction;
import com.welvonix.server.data.CommonResult;
import com.welvonix.util.AndroidUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginHttpAction extends StrongCallbackHttpAction {
	
	private String username;
	private String pwd;
	private String imei;
	
	public LoginHttpAction(String username,String pwd){
		super("staff/login");
		// The flag is set at construction, before any send, and LoginAction clears it in both its
		// success and failure callbacks.
		CarWaitorCache.getInstance().setLogining(true);
		this.username = username;
		this.pwd = pwd;
		imei = AndroidUtil.getDeviceID(CarWaitorApplication.getInstance());
	}

	@Override
	protected CommonResult handleData(JSONObject data)
			throws JSONException {
		CommonResult result = new CommonResult();
		result.convertData(data);
		
		AccountEntity aentity = new AccountEntity(username,"",result.sso);
		Account account = CarWaitorCache.getInstance().getAccount();
		// A new account is marked logged in here. An existing one only gets its entity replaced,
		// and LoginAction then sets its login flag.
		if(account == null){
			Account newAccount = new Account(aentity);
			newAccount.setHasLogin(true);
			CarWaitorCache.getInstance().setAccount(newAccount);
		}else{
			account.setEntity(aentity);
		}
		
		return result;
	}

	@Override
	protected void setRequestParams() {
		putParam("username", username);
		// The password value is sent under the authcode key.
		putParam("authcode", pwd);
	}

	@Override
	protected boolean canSend() {
		Account account = CarWaitorCache.getInstance().getAccount();
		return account==null || !account.isHasLogin();
	}

	
}
