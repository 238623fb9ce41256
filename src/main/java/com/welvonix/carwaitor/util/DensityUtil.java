/*
 * Converts a dp length to whole pixels for the screen's density.
 */
package com.welvonix.carwaitor.util;

import android.content.Context;

public class DensityUtil {

	public static int dip2pix(Context context, float dip) {
		// Adding 0.5 before truncating rounds to the nearest pixel: 5dp at density 2.75 is 13.75,
		// plus 0.5 is 14.25, which gives 14.
		return (int) (dip * context.getResources().getDisplayMetrics().density + 0.5f);
	}
}
