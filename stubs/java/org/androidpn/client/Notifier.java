// Stand-in for the androidpn client (Notifier): posts the app's notifications through Android's
// NotificationManager; a click opens the screen that the notification is about.
package org.androidpn.client;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.welvonix.carwaitor.application.CarWaitorApplication;

public class Notifier {
	public static final int ID_NEW_ORDER = 1;
	public static final int ID_ANNOUNCEMENT = 2;
	public static final int ID_RUN_BACKGROUND = 3;
	private static final String CHANNEL_ID = "carwaitor";
	private static Notifier instance;

	private Context context;
	private NotificationManager manager;

	public static synchronized Notifier getInstance() {
		if (instance == null) {
			instance = new Notifier(CarWaitorApplication.getInstance());
		}
		return instance;
	}

	private Notifier(Context context) {
		this.context = context;
		manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		if (Build.VERSION.SDK_INT >= 26) {
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "通知", NotificationManager.IMPORTANCE_DEFAULT));
		}
	}

	/** A new order: the click opens the main screen on its orders page. */
	public void notify(String message) {
		Intent intent = activity("com.welvonix.carwaitor.NewMainActivity");
		intent.putExtra("notice_new_order", true);
		post(ID_NEW_ORDER, message, intent, false);
	}

	public void notifyAnnouncement() {
		post(ID_ANNOUNCEMENT, "您有新的公告", activity("com.welvonix.carwaitor.message.MessageActivity"), false);
	}

	public void notifyRunBackground() {
		post(ID_RUN_BACKGROUND, "正在后台运行", activity("com.welvonix.carwaitor.NewMainActivity"), true);
	}

	private Intent activity(String className) {
		Intent intent = new Intent();
		intent.setClassName(context, className);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		return intent;
	}

	private void post(int id, String text, Intent intent, boolean ongoing) {
		Notification.Builder builder = Build.VERSION.SDK_INT >= 26
				? new Notification.Builder(context, CHANNEL_ID) : new Notification.Builder(context);
		builder.setSmallIcon(android.R.drawable.stat_notify_chat)
				.setContentTitle(context.getApplicationInfo().loadLabel(context.getPackageManager()))
				.setContentText(text)
				.setOngoing(ongoing)
				.setAutoCancel(!ongoing)
				.setContentIntent(PendingIntent.getActivity(context, id, intent,
						PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
		manager.notify(id, builder.build());
	}
}
