/*
 * Handles a tap on a push notification's custom action. A "type" extra of 1001 opens the main
 * screen with that code when an account is cached, and the loading screen otherwise; other types
 * get only the default handling.
 */
package com.welvonix.carwaitor.umpush;

import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

public class CarWaiterUmengNotificationClickHandler extends UmengNotificationClickHandler {

	@Override
	public void dealWithCustomAction(Context context, UMessage msg) {
		super.dealWithCustomAction(context, msg);
		Log.e("uMessage", "uMessage=" + msg.extra.toString());

		// A missing or non-numeric "type" makes parseLong throw NumberFormatException.
		long type = Long.parseLong(msg.extra.get("type"));
		if (type == 1001L) {
			Intent intent = new Intent();
			if (CarWaitorCache.getInstance().getAccount() != null) {
				intent.setClassName(context, "com.welvonix.carwaitor.NewMainActivity");
				intent.putExtra("int", 1001);
			}else{
				intent.setClassName(context, "com.welvonix.carwaitor.LoadingActivity");
			}
			// NEW_TASK is needed because the given context need not be an Activity.
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			context.startActivity(intent);
		}

	}

}
