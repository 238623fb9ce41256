/*
 * Follows record photos from RecordActivity into a stored RecordTask that RecordTaskPool uploads
 * to the test backend. RecordTaskModel reads the local store back, and a task count of zero marks
 * that uploads are done. Upload failures are forced by changing the staff's sso on the server. A
 * staff login comes first, because a task is built on the account's DaoSession.
 */
package com.welvonix.carwaitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvonix.backend.BackendServer;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.interfaces.UploadPicCallBack;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.model.RecordTaskModel;
import com.welvonix.carwaitor.record.RecordTask;
import com.welvonix.carwaitor.record.RecordTaskPool;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** J32: record photos go to the local store and RecordTaskPool uploads them; the rules it rests on. */
public class RecordTaskTest extends AppTest {

	private void waitForUpload(final String tid, final int photos) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				// Passes only once both sides agree: the server holds exactly this many kind-"0"
				// photos for the order, and the local store is empty.
				return server.photos(tid, "0").length() == photos && new RecordTaskModel().getTaskCount() == 0;
			}
		});
	}

	/**
	 * Writes a picture file into the application's cache directory and returns that file.
	 */
	private File picture(String name) throws Exception {
		return writePicture(new File(RuntimeEnvironment.getApplication().getCacheDir(), name));
	}

	@Test
	public void beforeWashPhotosStartServiceAndAreUploaded() throws Exception {
		loginAsStaff();
		// Order 5, record_type 0 (the same kind "0" that the server is queried for),
		// transaction_state 1.
		Intent open = new Intent().putExtra("tid", 5L).putExtra("record_type", 0).putExtra("transaction_state", 1);
		RecordActivity a = Robolectric.buildActivity(RecordActivity.class, open).setup().get();
		GridView grid = (GridView) a.findViewById(R.id.record_pic_gv);
		// The first grid cell opens the photo dialog, and "take photo" starts the camera for a
		// result. The test writes the picture to the activity's photo file before returning
		// RESULT_OK, as the camera would.
		grid.performItemClick(null, 0, 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
		Intent camera = shadowOf(a).getNextStartedActivityForResult().intent;
		writePicture(a.getPhotoFile());
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
		assertEquals(2, grid.getAdapter().getCount());

		// the task waits in the store, listed by RecordTaskListActivity
		Activity list = Robolectric.buildActivity(RecordTaskListActivity.class).setup().get();
		ListView rows = (ListView) list.findViewById(R.id.record_task_lv);
		// The row shows the order id, the kind and the count of one photo.
		assertEquals("订单5 洗车前 1张", ((TextView) rows.getAdapter().getView(0, null, rows)).getText().toString());

		// The title bar's right button submits. Once the upload lands, order 5 is in state 40 and
		// the activity finishes.
		click(a, R.id.common_titlebar_rightbtn);
		waitForUpload("5", 1);
		assertEquals(40, server.order(5).getInt("state"));
		assertTrue(a.isFinishing());
	}

	@Test
	public void aStoredTaskIsUploadedAfterARestart() throws Exception {
		Account account = loginAsStaff();
		File photo = picture("stored.jpg");
		new RecordTask(6, 0, account.getDaoSession()).addRecordPic(photo.getPath());
		// a new run: fresh account, session and pool, then the home screen
		for (Class<?> c : new Class<?>[] { CarWaitorCache.class, RecordTaskPool.class }) {
			Field f = c.getDeclaredField("instance");
			f.setAccessible(true);
			f.set(null, null);
		}
		loginAsStaff();
		assertEquals(1, new RecordTaskModel().getTaskCount());
		// The home screen starts the pool, which uploads the stored task and deletes its photo
		// file.
		Robolectric.buildActivity(NewMainActivity.class).setup();
		waitForUpload("6", 1);
		assertFalse(photo.exists());
	}

	@Test
	public void aTaskIsDroppedAtItsFifthFailedUpload() throws Exception {
		Account account = loginAsStaff();
		File photo = picture("failing.jpg");
		RecordTask task = new RecordTask(6, 0, account.getDaoSession());
		task.addRecordPic(photo.getPath());
		server.staff(BackendServer.STAFF_PHONE).put("sso", "changed");
		// Each of the four failures raises tryTime by one and keeps the task.
		for (int i = 1; i <= 4; i++) {
			task.upload(account);
		}
		assertEquals(4L, (long) new RecordTaskModel().getTaskList().get(0).getTryTime());
		// The fifth failure drops the task and deletes its photo, and nothing reaches the server.
		task.upload(account);
		assertEquals(0, new RecordTaskModel().getTaskCount());
		assertFalse(photo.exists());
		assertEquals(0, server.photos("6", "0").length());
	}

	@Test
	public void aFailedUploadIsReportedAsFailed() throws Exception {
		Account account = loginAsStaff();
		RecordTask task = new RecordTask(6, 0, account.getDaoSession());
		task.addRecordPic(picture("refused.jpg").getPath());
		server.staff(BackendServer.STAFF_PHONE).put("sso", "changed");
		final List<String> reported = new ArrayList<String>();
		// Records which callback runs; a refused upload must call UploadFailded once and nothing
		// else.
		task.setUploadPicCallBack(new UploadPicCallBack() {
			public void UpLoadSucceed() {
				reported.add("succeeded");
			}

			public void UploadFailded() {
				reported.add("failed");
			}
		});
		task.upload(account);
		assertEquals(Arrays.asList("failed"), reported);
	}
}
