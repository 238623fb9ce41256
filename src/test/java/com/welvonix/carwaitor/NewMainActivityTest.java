/*
 * One walk through the main screen after a cached login: its start-up work, its three tabs, the
 * message icon and the double-Back exit. Before launch the test sets the server's version record,
 * a GPS position and a pending record photo. It then waits until the screen has set the push
 * alias, uploaded the photo and reported the position. Last, it checks that the notification
 * service started with the screen and stopped on exit.
 */
package com.welvonix.carwaitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.message.PushAgent;
import com.welvonix.backend.BackendServer;
import com.welvonix.carwaitor.message.MessageActivity;
import com.welvonix.carwaitor.record.RecordTask;

import java.io.File;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.androidpn.client.NotificationService;
import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J8: the main screen's start, tabs, message icon and double Back. */
public class NewMainActivityTest extends AppTest {

	@Test
	public void mainScreen() throws Exception {
		server.data.getJSONObject("version").put("version", "1.0");
		Application app = RuntimeEnvironment.getApplication();
		setLocation(120.16, 30.28);
		File pic = new File(app.getFilesDir(), "before.jpg");
		FileUtils.writeByteArrayToFile(pic, new byte[] {1, 2, 3});
		// The photo is queued under 5 and 10, the same two keys the wait below reads back through
		// photos, and it stays on the device until the main screen uploads it.
		new RecordTask(5, 10, loginAsStaff().getDaoSession()).addRecordPic(pic.getPath());

		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return PushAgent.getInstance(null).getAliases("CHEGUANJIA").contains(BackendServer.STAFF_PHONE)
						&& server.photos("5", "10").length() == 1
						&& server.staff(BackendServer.STAFF_PHONE).getString("coordinate").equals("120.16,30.28");
			}
		});
		assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());

		// Tabs are visited income, settings, then order. The later check that the settings icon is
		// back to its unselected drawable shows that a tab loses its highlight when another one is
		// chosen.
		assertTab(main, R.id.linea_income, 1, "收入", R.id.img_income, R.drawable.icon_mian_income_select, R.id.tv_income);
		assertTab(main, R.id.linea_setting, 2, "我的", R.id.img_setting, R.drawable.icon_main_setting_select, R.id.tv_setting);
		assertTab(main, R.id.linea_order, 0, "订单", R.id.img_order, R.drawable.icon_main_order_select, R.id.tv_order);
		assertEquals(R.drawable.icon_main_setting_unselect,
				shadowOf(((ImageView) main.findViewById(R.id.img_setting)).getDrawable()).getCreatedFromResId());

		click(main, R.id.img_mag);
		assertEquals(MessageActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

		// The first Back only shows the exit hint and keeps the screen open. The second finishes
		// it once the looper has idled 100 ms, and the notification service is stopped along with
		// it.
		main.onBackPressed();
		assertEquals(main.getString(R.string.exit_hint), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		main.onBackPressed();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		assertTrue(main.isFinishing());
		assertEquals(NotificationService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	/**
	 * Clicks a tab, then checks the pager page, the title, the tab's selected icon by resource id,
	 * and its label drawn in the title color.
	 */
	private void assertTab(NewMainActivity main, int tab, int page, String title, int icon, int iconRes, int label) {
		click(main, tab);
		assertEquals(page, ((ViewPager) main.findViewById(R.id.new_main_vp)).getCurrentItem());
		assertEquals(title, text(main, R.id.tv_title));
		assertEquals(iconRes, shadowOf(((ImageView) main.findViewById(icon)).getDrawable()).getCreatedFromResId());
		assertEquals(main.getResources().getColor(R.color.title_bg_color), ((TextView) main.findViewById(label)).getCurrentTextColor());
		assertFalse(main.isFinishing());
	}
}
