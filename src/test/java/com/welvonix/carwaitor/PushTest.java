/*
 * Drives each push entry point the way the system or a push SDK would, then checks what the app
 * did. MiPush results arrive as broadcasts through the application and are read back from posted
 * notifications and the log file. MipushActivity is launched with JSON bodies, and the activity it
 * starts is inspected. The Umeng click handler that the application registered on PushAgent is
 * called directly. Broadcasts are delivered on the main looper, so anything they post is read only
 * after that looper is idled.
 */
package com.welvonix.carwaitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.umeng.message.PushAgent;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;
import com.welvonix.carwaitor.application.logger.ConfigureLog4J;
import com.welvonix.carwaitor.broadcast.MainServiceRecever;
import com.welvonix.carwaitor.broadcast.ObiterRecever;
import com.welvonix.carwaitor.mipush.MipushActivity;
import com.welvonix.carwaitor.model.AccountState;
import com.welvonix.carwaitor.util.CarWaitorUtil;
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.androidpn.client.NotificationService;
import org.androidpn.client.Notifier;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

/** J38: the push entry points that the host or a push SDK starts. */
public class PushTest extends AppTest {

	/**
	 * The Robolectric application serves as the context for sending broadcasts, reaching system
	 * services and querying the package manager.
	 */
	private final Application app = RuntimeEnvironment.getApplication();
	/** The click handler the application registered at start. */
	private final UmengNotificationClickHandler clickHandler = PushAgent.getInstance(app).getNotificationClickHandler();

	/**
	 * Idles the main looper first so that queued broadcasts have run their receivers, then returns
	 * the notification posted under this id, or null if none was posted.
	 */
	private Notification posted(int id) {
		shadowOf(Looper.getMainLooper()).idle();
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
	}

	/**
	 * Builds the intent that the MiPush receiver listens for, limited to this package so only the
	 * app's own receiver gets it; the type selects the callback, and the payload goes under the
	 * given extra key.
	 */
	private void miPush(int type, String extra, java.io.Serializable value) {
		app.sendBroadcast(new Intent(PushMessageReceiver.ACTION_RECEIVE_MESSAGE).setPackage(app.getPackageName())
				.putExtra(PushMessageReceiver.EXTRA_TYPE, type).putExtra(extra, value));
	}

	@Test
	public void miPushPassThroughBecomesAnnouncementAndResultsAreLogged() throws Exception {
		// A pass-through message must post the announcement notification under
		// Notifier.ID_ANNOUNCEMENT, and its text is fixed whatever the message holds.
		miPush(PushMessageReceiver.TYPE_PASS_THROUGH, PushMessageReceiver.EXTRA_MESSAGE, new MiPushMessage("公告", "", "新公告"));
		assertEquals("您有新的公告", posted(Notifier.ID_ANNOUNCEMENT).extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// Result code 0 on register is treated as success and code 1 on set-alias as failure;
		// these results only show up in the log, so the log file is what gets checked.
		miPush(PushMessageReceiver.TYPE_REGISTER_RESULT, PushMessageReceiver.EXTRA_COMMAND, new MiPushCommandMessage("register", 0));
		miPush(PushMessageReceiver.TYPE_COMMAND_RESULT, PushMessageReceiver.EXTRA_COMMAND, new MiPushCommandMessage("set-alias", 1));
		// Idle so that both broadcasts are handled before the log file in the app's sdcard
		// directory is read.
		shadowOf(Looper.getMainLooper()).idle();
		String log = new String(Files.readAllBytes(new File(CarWaitorUtil.getAppSdcardDir(app),
				ConfigureLog4J.LOGGER_FILE_NAME).toPath()), StandardCharsets.UTF_8);
		assertTrue(log.contains("小米push服务注册成功"));
		assertTrue(log.contains("别名命令返回失败"));
	}

	/** The activity that the system opens for the intent that a push of this type and order id starts. */
	private String openedFor(int type, long id) throws Exception {
		// The body has the form {"extra":{"type":type,"id":id}}. ActivityInfo.targetActivity is
		// set only for an activity-alias, so the name returned is the real class behind the alias
		// that the started intent resolves to.
		JSONObject body = new JSONObject().put("extra", new JSONObject().put("type", type).put("id", id));
		MipushActivity push = Robolectric.buildActivity(MipushActivity.class,
				new Intent().putExtra("body", body.toString())).setup().get();
		return app.getPackageManager().resolveActivity(shadowOf(push).getNextStartedActivity(), 0).activityInfo.targetActivity;
	}

	@Test
	public void mipushActivityOpensUrlHomeOrLoadingByType() throws Exception {
		// Type 3 with a url must hand the url to ACTION_VIEW and finish MipushActivity.
		JSONObject body = new JSONObject().put("extra", new JSONObject().put("type", 3).put("url", "https://wash.test/a"));
		MipushActivity web = Robolectric.buildActivity(MipushActivity.class,
				new Intent().putExtra("body", body.toString())).setup().get();
		Intent opened = shadowOf(web).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, opened.getAction());
		assertEquals(Uri.parse("https://wash.test/a"), opened.getData());
		assertTrue(web.isFinishing());

		// A body that is not JSON falls back to NewMainActivity, started by component. Type 4 with
		// id -1 routes through an alias to NewMainActivity, and type 2 with id 7 routes to
		// LoadingActivity.
		MipushActivity home = Robolectric.buildActivity(MipushActivity.class,
				new Intent().putExtra("body", "not json")).setup().get();
		assertEquals(NewMainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertEquals(NewMainActivity.class.getName(), openedFor(4, -1));
		assertEquals(LoadingActivity.class.getName(), openedFor(2, 7));
	}

	@Test
	public void umengClickOfType1001OpensOrdersOrLoading() throws Exception {
		// The type is given as the string "1001", not as a number.
		UMessage msg = new UMessage(new JSONObject().put("extra", new JSONObject().put("type", "1001")));
		// Before any login, the handler sends the user to LoadingActivity.
		clickHandler.dealWithCustomAction(app, msg);
		Intent loading = shadowOf(app).getNextStartedActivity();
		assertEquals(LoadingActivity.class.getName(), loading.getComponent().getClassName());

		// After a staff login, the same message opens NewMainActivity and passes 1001 as its "int"
		// extra.
		loginAsStaff();
		clickHandler.dealWithCustomAction(app, msg);
		Intent main = shadowOf(app).getNextStartedActivity();
		assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());
		assertEquals(1001, main.getIntExtra("int", 0));
	}

	@Test
	public void xmppConnectionBroadcastSetsMainStateView() throws Exception {
		loginAsStaff();
		Robolectric.buildActivity(NewMainActivity.class).setup();
		// Robolectric only records the service start, so the service is then created by hand for
		// the broadcast to reach it.
		assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create();
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// The state travels as an AccountState ordinal; RESTING must post the run-in-background
		// notification.
		app.sendBroadcast(new Intent("com.welvonix.carwaitor.xmppconnection")
				.putExtra("account_state", AccountState.RESTING.ordinal()));
		assertNotNull(posted(Notifier.ID_RUN_BACKGROUND));
		service.destroy();
	}

	@Test
	public void mainServiceAndObiterReceiversAreRegistered() throws Exception {
		// Each receiver must be declared exactly once for an explicit intent; sending that intent
		// then runs its onReceive.
		for (Class<?> c : new Class<?>[] { MainServiceRecever.class, ObiterRecever.class }) {
			Intent intent = new Intent().setClass(app, c);
			assertEquals(1, app.getPackageManager().queryBroadcastReceivers(intent, 0).size());
			app.sendBroadcast(intent);
		}
	}

	@Test
	public void mipushActivityOpensHomeForABodyWithoutExtraOrKnownType() throws Exception {
		// Four bodies with no usable route: no body at all, an empty object, an empty extra, and
		// the unknown type 9. Each must fall back to NewMainActivity and finish.
		for (String body : new String[] { null, "{}", new JSONObject().put("extra", new JSONObject()).toString(),
				new JSONObject().put("extra", new JSONObject().put("type", 9)).toString() }) {
			MipushActivity push = Robolectric.buildActivity(MipushActivity.class, new Intent().putExtra("body", body)).setup().get();
			assertEquals(NewMainActivity.class.getName(), shadowOf(push).getNextStartedActivity().getComponent().getClassName());
			assertTrue(push.isFinishing());
		}
	}
}
