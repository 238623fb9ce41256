/*
 * String constants for SharedPreferences: an underscore divider, three file names, and key names
 * whose prefixes group them into account, account-behavior and system entries.
 */
package com.welvonix.carwaitor.constant;

public class SharePrefConstant {

	public static final String SP_DIVIDER = "_";
	
	public static final String SP_FILE_ACCOUNT = "account";
	public static final String SP_FILE_SYSTEM = "system";
	public static final String SP_FILE_ACCOUNT_BEHAVIOR = "account_behavior";
	    
	public static final String ACCOUNT_NAME = "name";
	public static final String ACCOUNT_PWD = "pwd";
	public static final String ACCOUNT_HASLOGIN = "haslogin";
	/**
	 * The stored key is "relogin", which does not spell out the constant's name, so code must use
	 * the constant, not a guessed literal.
	 */
	public static final String ACCOUNT_REGSTERLOGIN = "relogin";
	public static final String ACCOUNT_BUSY = "busy";
	public static final String ACCOUNT_STATE = "state";
	public static final String ACCOUNT_MOBILENO = "mobileno";
	
	public static final String ACCOUNT_BEHAVIOR_CAR_ID = "car_id"; 
	public static final String ACCOUNT_BEHAVIOR_ADDRESS_ID = "address_id";
	
	public static final String SYSTEM_LOGIN_ACCOUNT = "login_account";
	public static final String SYSTEM_UPGRADE_APP_VERSION = "upgrade_app_version";
}
