package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * Stand-in for AndPermission's SettingService: opens the app's page in the system settings.
 */
public class SettingService {
	private final Activity activity;

	SettingService(Activity activity) {
		this.activity = activity;
	}

	public void execute(int requestCode) {
		Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.fromParts("package", activity.getPackageName(), null));
		activity.startActivityForResult(intent, requestCode);
	}
}
