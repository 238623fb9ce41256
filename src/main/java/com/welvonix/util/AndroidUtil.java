/*
 * Small device lookups: the secure Android ID, the app's version name, the screen width in pixels,
 * and dip-to-pixel conversion.
 */
package com.welvonix.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;

public class AndroidUtil {

	public static String getDeviceID(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static String getAppVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// The app asks about its own package, so this branch is not expected; if it runs, the
			// caller gets an empty string.
			return "";
		}
	}

	public static int getSceenWidth(Context context) {
		return context.getResources().getDisplayMetrics().widthPixels;
	}

	public static int dip2px(Context context, float dip) {
		// Adding 0.5 before the int cast rounds to the nearest pixel: 3 dip at density 1.5 gives
		// 4.5 + 0.5 = 5, where a plain cast would give 4.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
