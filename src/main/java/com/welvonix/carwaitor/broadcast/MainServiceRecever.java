/*
 * A broadcast receiver whose onReceive body is empty, so any intent delivered to it is ignored.
 */
package com.welvonix.carwaitor.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public class MainServiceRecever extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
	}
}
