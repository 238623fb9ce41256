// Stand-in for Umeng push (UmengNotificationClickHandler): the app's subclass handles a click on a
// notification whose action is custom; the base does nothing more.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
