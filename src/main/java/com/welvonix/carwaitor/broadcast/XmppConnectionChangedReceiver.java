/*
 * Turns an XMPP connection broadcast into an on-screen account state. Each broadcast carries an
 * int under INTENT_EXTRA_ACCOUNT_STATE. onReceive maps that int to an AccountState constant by
 * ordinal and passes the constant to the NewMainActivity given at construction. The stored Account
 * is not read by onReceive.
 */
package com.welvonix.carwaitor.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.welvonix.carwaitor.NewMainActivity;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.model.AccountState;

/**
 * 接受xmpp服务的广播
 * 
 */
public class XmppConnectionChangedReceiver extends BroadcastReceiver {
	/**
	 * The action string this receiver is meant to be registered for.
	 */
	public static final String ACTION_NAME = "com.welvonix.carwaitor.xmppconnection";
	/**
	 * Intent extra key whose int value is an AccountState ordinal.
	 */
	public static final String INTENT_EXTRA_ACCOUNT_STATE = "account_state";

	private Account account;
	private NewMainActivity nActivity;

	/**
	 * nActivity must be non-null, because onReceive calls it for every non-null intent.
	 */
	public XmppConnectionChangedReceiver(Account account,
			NewMainActivity nActivity) {
		this.account = account;
		this.nActivity = nActivity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (intent != null) {
			// When the extra is absent, the default 0 selects the first AccountState constant.
			int state = intent.getIntExtra(INTENT_EXTRA_ACCOUNT_STATE, 0);

			// The value must lie in the range 0 to values().length - 1. For example, 2 maps to the
			// third declared constant.
			nActivity.setAccountStateView(AccountState.values()[state]);
		}
	}
}
