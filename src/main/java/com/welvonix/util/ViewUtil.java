/*
 * Shows short toasts from either a literal string or a string resource id, using the given
 * context.
 */
package com.welvonix.util;

import android.content.Context;
import android.widget.Toast;

public class ViewUtil {

	public static void showToast(String text, Context context) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}

	public static void showToast(int resId, Context context) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}
}
