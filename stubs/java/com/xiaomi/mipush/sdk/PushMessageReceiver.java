// Stand-in for Xiaomi MiPush (PushMessageReceiver): the SDK's broadcast carries the message
// (EXTRA_MESSAGE, a MiPushMessage) or the command result (EXTRA_COMMAND, a MiPushCommandMessage)
// and EXTRA_TYPE, which picks the method that receives it.
package com.xiaomi.mipush.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class PushMessageReceiver extends BroadcastReceiver {
	public static final String ACTION_RECEIVE_MESSAGE = "com.xiaomi.mipush.RECEIVE_MESSAGE";
	public static final String EXTRA_TYPE = "message_type";
	public static final String EXTRA_MESSAGE = "message";
	public static final String EXTRA_COMMAND = "command";
	public static final int TYPE_PASS_THROUGH = 1;
	public static final int TYPE_NOTIFICATION_ARRIVED = 2;
	public static final int TYPE_NOTIFICATION_CLICKED = 3;
	public static final int TYPE_COMMAND_RESULT = 4;
	public static final int TYPE_REGISTER_RESULT = 5;

	@Override
	public void onReceive(Context context, Intent intent) {
		MiPushMessage message = (MiPushMessage) intent.getSerializableExtra(EXTRA_MESSAGE);
		MiPushCommandMessage command = (MiPushCommandMessage) intent.getSerializableExtra(EXTRA_COMMAND);
		switch (intent.getIntExtra(EXTRA_TYPE, 0)) {
		case TYPE_PASS_THROUGH:
			onReceivePassThroughMessage(context, message);
			break;
		case TYPE_NOTIFICATION_ARRIVED:
			onNotificationMessageArrived(context, message);
			break;
		case TYPE_NOTIFICATION_CLICKED:
			onNotificationMessageClicked(context, message);
			break;
		case TYPE_COMMAND_RESULT:
			onCommandResult(context, command);
			break;
		case TYPE_REGISTER_RESULT:
			onReceiveRegisterResult(context, command);
			break;
		}
	}

	public void onReceivePassThroughMessage(Context context, MiPushMessage message) {
	}

	public void onNotificationMessageArrived(Context context, MiPushMessage message) {
	}

	public void onNotificationMessageClicked(Context context, MiPushMessage message) {
	}

	public void onCommandResult(Context context, MiPushCommandMessage message) {
	}

	public void onReceiveRegisterResult(Context context, MiPushCommandMessage message) {
	}
}
