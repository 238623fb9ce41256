/*
 * Reports where external storage is and how much free space it has, and gives the app's private
 * files directory.
 */
package com.welvonix.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

public class SDCardStorageUtil {

	/** The external storage's path, or null when it is not mounted. */
	public static String getExternalPath() {
		if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			return null;
		}
		return Environment.getExternalStorageDirectory().getAbsolutePath();
	}

	/** Free bytes on the external storage. */
	public static long getExternalStorageSize() {
		return new StatFs(getExternalPath()).getAvailableBytes();
	}

	public static String getInternalPath_Space(Context context) {
		// The app-private files directory needs no mount check, unlike the external path.
		return context.getFilesDir().getAbsolutePath();
	}
}
