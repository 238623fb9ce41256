/*
 * Start screen that routes on the cached account: a non-null account opens the main screen,
 * otherwise the login screen opens.
 */
package com.welvonix.carwaitor;

import android.content.Intent;
import android.os.Bundle;

import com.welvonix.carwaitor.cache.CarWaitorCache;

/**
 * 启动页：已登录的账号进入主界面，否则进入登录界面
 */
public class LoadingActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.loading_act);
		if (CarWaitorCache.getInstance().getAccount() != null) {
			startActivity(new Intent(this, NewMainActivity.class));
		} else {
			startActivity(new Intent(this, LoginActivity.class));
		}
		// Finishing here drops the start screen from the back stack, so Back from either target
		// screen doesn't return to it.
		finish();
	}
}
