package com.gyf.barlibrary;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Stand-in for ImmersionBar: only what Android offers itself, dark status bar text (API 23+); the
 * darkening alpha for older systems is not applied.
 */
public class ImmersionBar {
	private Activity activity;
	private boolean darkFont;

	private ImmersionBar(Activity activity) {
		this.activity = activity;
	}

	public static ImmersionBar with(Activity activity) {
		return new ImmersionBar(activity);
	}

	public ImmersionBar statusBarDarkFont(boolean isDarkFont, float statusAlpha) {
		darkFont = isDarkFont;
		return this;
	}

	public void init() {
		if (darkFont && Build.VERSION.SDK_INT >= 23) {
			View decor = activity.getWindow().getDecorView();
			decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
		}
	}

	public void destroy() {
		activity = null;
	}
}
