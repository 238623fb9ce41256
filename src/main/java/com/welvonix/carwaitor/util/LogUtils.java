/*
 * Forwards error logs to Android Log only while the static flag is true.
 */
package com.welvonix.carwaitor.util;

import android.util.Log;

public class LogUtils {
	public static boolean flag = true;
	
	public static void e(String tag, String msg){
		if (flag) {
			Log.e(tag, msg);
		}
	}
	
}
