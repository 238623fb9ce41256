// Stand-in for Xiaomi MiPush (MiPushClient): no MiPush server here, so nothing registers (the
// registration id stays null) and there is no alias to remove.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {

	public static String getRegId(Context context) {
		return null;
	}

	public static void unsetAlias(Context context, String alias, String category) {
	}
}
