/*
 * Base class for requests that need a logged-in account. Every request carries the username and
 * the stored password (sent as "sso"), followed by the subclass's own params. canSend blocks the
 * request while the account is not logged in and runs a LoginAction instead. If login succeeds,
 * this same action is posted again. If login fails, the failure is reported to the action's UI
 * callback if one is still held.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.model.Account;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;

import java.lang.ref.WeakReference;

public abstract class AccountHttpAction extends AbsHttpAction{

	protected Account account;
	
	public AccountHttpAction(String uri, Account account) {
		super(uri);
		this.account = account;
	}

	@Override
	protected boolean canSend() {
		boolean isHasLogin = account.isHasLogin();
		if(isHasLogin){
			return true;
		}else{
			logger.info("req:cannot send:" + getUrl());
			LoginAction action = new LoginAction(account.getUsername(), account.getEntity().getPwd());
			action.setCallback(new LoginAction.ILoginResultListener() {
				@Override
				public void doSuccess() {
					logger.info("login->callback success...");
					// Posting the same action again sends it back through canSend, which now
					// passes.
					HttpManager.getInstance().requestPost(AccountHttpAction.this);
				}
				@Override
				public void doFailure() {
					WeakReference<IHttpActionUICallBack> callback2Act= callback;
					if(callback2Act == null || callback2Act.get() == null){
						logger.info("req:callback is null...");
					}else{
						callback2Act.get().doOnFailure("failure", new Exception("account loginFailure"));
					}
				}
			});
			action.doAction();
			// Returning false stops this attempt; the re-post on login success is the only retry.
			return false;
		}
	}

	/**
	 * Called after username and sso are set, so subclasses add params after those two.
	 */
	protected abstract void setSubRequestParams();

	@Override
	protected void setRequestParams() {
		putParam("username", account.getUsername());
		putParam("sso", account.getEntity().getPwd());
		setSubRequestParams();
	}
	
}
