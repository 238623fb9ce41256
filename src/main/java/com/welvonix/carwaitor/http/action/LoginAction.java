/*
 * Runs staff login. It first checks the cached account and finishes without a login request when
 * that account already counts as logged in or can be marked so. Otherwise it posts a
 * LoginHttpAction and waits for its callback. The paths that refresh data fire staff-info and
 * real-name-auth requests whose replies come back to this object; a staff phone number then sets
 * the push alias. The listener from setCallback is cleared after it is notified, and each finish
 * clears the shared running flag.
 */
package com.welvonix.carwaitor.http.action;

import android.os.Looper;

import com.welvonix.carwaitor.application.CarWaitorApplication;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.server.data.StaffInfoResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import java.util.concurrent.atomic.AtomicBoolean;

import org.apache.log4j.Logger;

/**
 * 此action不能自己运行，要放在UI线程中由主线程运行
 *
 */
public class LoginAction implements AbsHttpAction.IHttpActionUICallBack {
	
	private static Logger logger = Logger.getLogger(LoginAction.class);
	
	/**
	 * This flag is shared by every instance. endRunning sets it to false and calls notifyAll on
	 * it, so any thread waiting on this object wakes when a login attempt ends.
	 */
	private static AtomicBoolean running = new AtomicBoolean(false);
	private String username;
	private String pwd;
	private ILoginResultListener callback;
	
	
	/**
	 * Returns true only on the main looper's thread. doAction returns silently on any other
	 * thread, and no listener is notified.
	 */
	public static boolean canDoLoginAction(){
		if(Looper.myLooper() != Looper.getMainLooper()) return false;
		return true;
	}
	
	public LoginAction(String username,String pwd){
		this.username = username;
		this.pwd = pwd;
	}
	
	public void setCallback(ILoginResultListener callback){
		this.callback = callback;
	}
	
	/**
	 * Three cached-account cases finish without a login request. An account already logged in
	 * refreshes staff info and auth, then reports success. A registered account, or one whose
	 * entity has a non-empty password, only gets the login flag set, then reports success.
	 */
	public void doAction(){
		
		if(!canDoLoginAction()) return;
		// The cache is read once, and the branches are tried in order. An account already logged
		// in never reaches the registered check.
		Account account = CarWaitorCache.getInstance().getAccount();
		if(account != null && account.isHasLogin()){
			getStaffInfo(account);
			getRealNameAuth(account);
			callSuccess();
			return;
		}else if(account != null && account.isResiger()){
			account.setHasLogin(true);
			callSuccess();
			return;
		}else if(account != null && account.getEntity() != null && !account.getEntity().getPwd().equals("")) {
			account.setHasLogin(true);
			callSuccess();
			return;
		}
		// This is reached only when no cached case applies. The inner callback reads the cache
		// again because LoginHttpAction.handleData may have created the account or replaced its
		// entity.
		LoginHttpAction action = new LoginHttpAction(username, pwd);
		action.setCallback(new AbsHttpAction.IHttpActionUICallBack() {
			@Override
			public void doOnSuccess(Object result, AbsHttpAction action) {
				Account account = CarWaitorCache.getInstance().getAccount();
				account.setHasLogin(true);
				if(account!=null){
					getStaffInfo(account);
					getRealNameAuth(account);
					callSuccess();
					// Clears the logging-in flag that LoginHttpAction's constructor set. The
					// failure callback clears it too.
					CarWaitorCache.getInstance().setLogining(false);
				}else{
					callFailure();
				}

			}

			@Override
			public void doOnFailure(Object result, Throwable error) {
				callFailure();
				CarWaitorCache.getInstance().setLogining(false);
			}
		});
		HttpManager.getInstance().requestPost(action);
	}
	
	private void getStaffInfo(Account account){
		GetWaiterInfoHttpAction action = new GetWaiterInfoHttpAction(account);
		// The reply returns to this object's doOnSuccess, which tells the two follow-up requests
		// apart by their action type.
		action.setCallback(this);
		HttpManager.getInstance().requestPost(action);		
	}
	
	private void getRealNameAuth(Account account){
		GetRealNameAuthAction action = new GetRealNameAuthAction(account);
		action.setCallback(this);
		HttpManager.getInstance().requestPost(action);		
	}

	@Override
	public void doOnSuccess(Object result, AbsHttpAction action) {
		// Only the staff-info reply is acted on. The real-name-auth reply and every failure are
		// ignored.
		if(action instanceof GetWaiterInfoHttpAction){
			StaffInfoResult ret = (StaffInfoResult)result;
			// The alias is set only for a non-null, non-empty phone number. Null or "" skips it.
			if (ret.getMobilePhone() != null && ret.getMobilePhone().length() > 0){
				PushAgent.getInstance(CarWaitorApplication.getInstance()).setAlias(ret.getMobilePhone(), "CHEGUANJIA", new UTrack.ICallBack() {
					@Override
					public void onMessage(boolean isSuccess, String message) {
					}
				});
			}
		}
	}

	@Override
	public void doOnFailure(Object result, Throwable error) {
		
	}


	
	private void callSuccess(){
		System.out.println("callSuccess...");
		endRunning();
		if(callback != null){
			callback.doSuccess();
			// The listener is cleared after use, so a later callSuccess or callFailure cannot
			// notify it again.
			callback = null;
		}else{
			System.out.println("callback is null");
		}
	}
	
	private void callFailure(){
		System.out.println("callFailure...");
		endRunning();
		if(callback != null){
			callback.doFailure();
			callback = null;
		}
	}
	
	private void endRunning(){
		synchronized(running){
			running.set(false);
			running.notifyAll();
			logger.info("notify all...");
		}
	}
	
	public interface ILoginResultListener{
		void doSuccess();
		void doFailure();
	}
}
