package com.welvonix.carwaitor.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvonix.backend.BackendServer;
import com.welvonix.carwaitor.AppTest;
import com.welvonix.carwaitor.NewMainActivity;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.view.NewRecordActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

import java.util.concurrent.Callable;

import org.androidpn.client.NotificationService;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J11-J18, J40: the orders, from the 订单 page through service to history. */
public class OrderTest extends AppTest {

	private ServiceController<NotificationService> service;
	private long lastPhotoSecond;

	@After
	public void stopService() {
		if (service != null) service.destroy();
	}

	private void setLocation(double lng, double lat) {
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLongitude(lng);
		l.setLatitude(lat);
		l.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/** The main screen for the logged-in staff member at the position, its service started as the system would. */
	private NewMainActivity openMain(double lng, double lat) {
		loginAsStaff();
		setLocation(lng, lat);
		ActivityController<NewMainActivity> c = Robolectric.buildActivity(NewMainActivity.class).create();
		service = Robolectric.buildService(NotificationService.class, shadowOf(c.get()).getNextStartedService()).create();
		return c.start().postCreate(null).resume().visible().get();
	}

	/** The order list shown on the 订单 page (its 待接 or 已接 tab). */
	private static ListView list(NewMainActivity main) {
		return ((PullToRefreshListView) main.findViewById(R.id.f_main_fragmen).findViewById(R.id.new_recevied_order)).getRefreshableView();
	}

	/** Waits until the list shows n orders (the header row aside). */
	private void waitForRows(final NewMainActivity main, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list(main).getAdapter().getCount() == n + 1;
			}
		});
	}

	/** The on-screen view of the item at position, laid out on a tall screen. */
	private static View child(AbsListView v, int position) {
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 2000);
		return v.getChildAt(position - v.getFirstVisiblePosition());
	}

	/** The on-screen row of order i (after the list's header row). */
	private static View row(ListView lv, int i) {
		return child(lv, i + 1);
	}

	private static String rowText(ListView lv, int i, int id) {
		return ((TextView) row(lv, i).findViewById(id)).getText().toString();
	}

	/** Opens the activity that from started, as the system would. */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T open(Activity from) throws Exception {
		Intent intent = waitForStarted(from);
		return (T) Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
	}

	private void waitForText(final Activity a, final int id, final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(text(a, id));
			}
		});
	}

	private static void picture(OutputStream out) throws Exception {
		Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		out.close();
	}

	/**
	 * Taps the grid's + cell and the source in the dialog; returns the request the screen sent out. The screen names
	 * each photo it keeps by the second it came in, so this waits for the next second, as a person is slower.
	 */
	private Intent addPhoto(NewRecordActivity record, int source) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() / 1000 != lastPhotoSecond;
			}
		});
		GridView grid = (GridView) record.findViewById(R.id.record_pic_gv);
		int plus = grid.getCount() - 1;
		grid.performItemClick(child(grid, plus), plus, plus);
		ShadowDialog.getLatestDialog().findViewById(source).performClick();
		return shadowOf(record).getNextStartedActivity();
	}

	/** A picture picked in the gallery, which answers with its media store entry. */
	private void addFromGallery(NewRecordActivity record) throws Exception {
		Intent pick = addPhoto(record, R.id.tv_choose_photo);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "car.jpg");
		values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
		Uri uri = record.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Cursor c = record.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		c.moveToFirst();
		File file = new File(c.getString(0));
		c.close();
		file.getParentFile().mkdirs();
		picture(new FileOutputStream(file));
		shadowOf(record).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		lastPhotoSecond = System.currentTimeMillis() / 1000;
	}

	/** A photo taken by the camera, which writes it to the file behind the screen's FileProvider address. */
	private void addFromCamera(NewRecordActivity record) throws Exception {
		Intent capture = addPhoto(record, R.id.tv_take_photo);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		picture(new FileOutputStream(record.getPhotoFile()));
		shadowOf(record).receiveResult(capture, Activity.RESULT_OK, null);
		lastPhotoSecond = System.currentTimeMillis() / 1000;
	}
	private static void clickDialog(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
	}

	@Test
	public void j40PositionGoesToServerAndLists() throws Exception {
		final NewMainActivity main = openMain(116.40, 39.90);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return main.findViewById(R.id.f_main_fragmen).findViewById(R.id.linear_noorder).getVisibility() == View.VISIBLE;
			}
		});
		assertEquals(1, list(main).getAdapter().getCount());
		assertEquals("116.4,39.9", server.staff(BackendServer.STAFF_PHONE).getString("coordinate"));
	}

	@Test
	public void j11OrdersToTake() throws Exception {
		NewMainActivity main = openMain(120.1500, 30.2700);
		waitForRows(main, 4);
		ListView lv = list(main);
		assertEquals("杭州市西湖区文三路90号", rowText(lv, 0, R.id.tv_location));
		row(lv, 0).findViewById(R.id.btn_order_state).performClick();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		waitForToast("接单成功");
		waitForRows(main, 3);
		assertEquals("杭州市西湖区天目山路200号", rowText(list(main), 0, R.id.tv_location));
		assertEquals(30, server.order(1).getInt("state"));
		((PullToRefreshListView) main.findViewById(R.id.new_recevied_order)).pullFromStart();
		waitForRows(main, 3);
	}

	@Test
	public void takingWithoutRealNameAuthOffersIt() throws Exception {
		server.staff(BackendServer.STAFF_PHONE).getJSONObject("auth").put("tag", 1);
		final NewMainActivity main = openMain(120.1500, 30.2700);
		waitForRows(main, 4);
		row(list(main), 0).findViewById(R.id.btn_order_state).performClick();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((TextView) ShadowAlertDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().equals("是否去实名认证？");
			}
		});
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		assertEquals(CertificationActivity.class.getName(), waitForStarted(main).getComponent().getClassName());
		assertEquals(10, server.order(1).getInt("state"));
	}

	@Test
	public void j12OrderToTakeDetail() throws Exception {
		NewMainActivity main = openMain(120.1500, 30.2700);
		waitForRows(main, 4);
		ListView lv = list(main);
		lv.performItemClick(row(lv, 1), 2, 1);
		NewActivityUndistributedDetail detail = open(main);
		assertEquals("XC20250601003", text(detail, R.id.tv_order_number));
		assertEquals("杭州市西湖区天目山路200号", text(detail, R.id.tv_address));
		click(detail, R.id.text_change_order_state);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		waitForToast("接单成功");
		assertTrue(detail.isFinishing());
		assertEquals(30, server.order(3).getInt("state"));
	}

	@Test
	public void j13OrdersTaken() throws Exception {
		NewMainActivity main = openMain(120.1500, 30.2700);
		click(main, R.id.received_order);
		waitForRows(main, 2);
		ListView lv = list(main);
		assertEquals("杭州市西湖区教工路88号", rowText(lv, 0, R.id.tv_location));
		assertEquals("完成服务", rowText(lv, 1, R.id.btn_order_state));
		lv.performItemClick(row(lv, 0), 1, 0);
		NewActivityImmediatelyDetial detail = open(main);
		waitForText(detail, R.id.text_change_order_state, "开始服务");
		assertEquals("XC20250531005", text(detail, R.id.tv_order_number));
		click(detail, R.id.img_call_phone);
		Intent dial = waitForStarted(detail);
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:13600000005", dial.getDataString());
	}

	@Test
	public void j14CompleteService() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		NewMainActivity main = openMain(120.1500, 30.2700);
		click(main, R.id.received_order);
		waitForRows(main, 2);
		row(list(main), 1).findViewById(R.id.btn_order_state).performClick();
		NewRecordActivity record = open(main);
		for (int i = 0; i < 3; i++) addFromGallery(record);
		click(record, R.id.common_titlebar_rightbtn);
		assertEquals("请至少上传4张图片", ShadowToast.getTextOfLatestToast());
		addFromCamera(record);
		click(record, R.id.common_titlebar_rightbtn);
		waitForToast("您已经完成服务，请继续加油哦");
		assertTrue(record.isFinishing());
		assertEquals(50, server.order(6).getInt("state"));
		assertEquals(4, server.photos("6", "1").length());
		((PullToRefreshListView) main.findViewById(R.id.new_recevied_order)).pullFromStart();
		waitForRows(main, 1);
	}

	@Test
	public void j15ServicePhotos() throws Exception {
		NewMainActivity main = openMain(120.1500, 30.2700);
		click(main, R.id.received_order);
		waitForRows(main, 2);
		list(main).performItemClick(row(list(main), 0), 1, 0);
		NewActivityImmediatelyDetial detail = open(main);
		waitForText(detail, R.id.text_change_order_state, "开始服务");
		click(detail, R.id.text_change_order_state);
		NewRecordActivity record = open(detail);
		for (int i = 0; i < 4; i++) addFromGallery(record);
		click(record, R.id.common_titlebar_rightbtn);
		waitForToast("图片上传成功");
		assertEquals(40, server.order(5).getInt("state"));
		click(detail, R.id.tv_before_pic);
		final NewActivityRcordPicViewPager before = open(detail);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewPager) before.findViewById(R.id.record_pic_view)).getAdapter().getCount() == 4;
			}
		});
		assertEquals("洗前照片", text(before, R.id.tv_record_tye));
		click(detail, R.id.tv_after_pic);
		final NewActivityRcordPicViewPager after = open(detail);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return after.findViewById(R.id.txt).getVisibility() == View.VISIBLE;
			}
		});
	}
}
