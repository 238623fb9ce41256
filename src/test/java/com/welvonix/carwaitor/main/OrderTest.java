/*
 * Runs the staff order flows under Robolectric against BackendServer. These cover the to-take and
 * taken tabs, taking an order, order details, service photos, the order map, navigation and the
 * paged history. openMain logs in, sets the position and starts NotificationService from the
 * intent the main screen sends; the service is kept in a field that the @After method destroys.
 * Started screens are built from their intent by open, list rows are read from laid-out children,
 * and photos are fed back as gallery or camera results. Tests that swap or remove a server route
 * do it under the server's lock and always put it back.
 */
package com.welvonix.carwaitor.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.navi.AMapNavi;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvonix.backend.BackendServer;
import com.welvonix.carwaitor.AppTest;
import com.welvonix.carwaitor.HistoryTransactionActivity;
import com.welvonix.carwaitor.NewMainActivity;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.activitys.ReceivedTransactionMapActivity;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.map.LocationTask;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.view.NewRecordActivity;

import java.io.File;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicInteger;

import org.androidpn.client.NotificationService;
import org.json.JSONObject;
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
	/**
	 * The wall-clock second of the last photo handed to a record screen. It is 0 until then, so
	 * the first addPhoto never waits.
	 */
	private long lastPhotoSecond;

	@After
	public void stopService() {
		// Destroys the service after each test, so the next test does not start with the previous
		// test's service.
		if (service != null) service.destroy();
	}


	/** The main screen for the logged-in staff member at the position, its service started as the system would. */
	private NewMainActivity openMain(double lng, double lat) {
		// The position is set before the screen is created, so a fix is already there when the
		// screen first asks for one.
		loginAsStaff();
		setLocation(lng, lat);
		ActivityController<NewMainActivity> c = Robolectric.buildActivity(NewMainActivity.class).create();
		// The service is built from the intent the activity started during create, before start
		// and resume run.
		service = Robolectric.buildService(NotificationService.class, shadowOf(c.get()).getNextStartedService()).create();
		// These calls are the steps setup would run, split up so the service could be built in
		// between.
		return c.start().postCreate(null).resume().visible().get();
	}

	/** The order list the screen shows (on the 订单 page, that of its 待接 or 已接 tab). */
	private static ListView list(Activity a, int id) {
		// The header row sits at adapter position 0 of the wrapped ListView.
		return ((PullToRefreshListView) a.findViewById(id)).getRefreshableView();
	}

	private static ListView list(NewMainActivity main) {
		return list(main, R.id.new_recevied_order);
	}

	/** Waits until the list shows n orders (the header row aside). */
	private void waitForRows(final Activity a, final int id, final int n) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Adds one for the header row: waiting for 4 orders means an adapter count of 5,
				// and j40's count of 1 means no orders at all.
				return list(a, id).getAdapter().getCount() == n + 1;
			}
		});
	}

	private void waitForRows(NewMainActivity main, int n) throws Exception {
		waitForRows(main, R.id.new_recevied_order, n);
	}

	/** The on-screen view of the item at position, laid out on a tall screen. */
	private static View child(AbsListView v, int position) {
		// Lays the view out on a 480 by 2000 screen so that it creates child views. getChildAt
		// needs the position made relative to the first visible item.
		v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, 480, 2000);
		return v.getChildAt(position - v.getFirstVisiblePosition());
	}

	/** The on-screen row of order i (after the list's header row). */
	private static View row(ListView lv, int i) {
		// i + 1 skips the header, so order 0 is child 1.
		return child(lv, i + 1);
	}

	private static String rowText(ListView lv, int i, int id) {
		return ((TextView) row(lv, i).findViewById(id)).getText().toString();
	}

	/** Opens the activity that from started, as the system would. */
	@SuppressWarnings("unchecked")
	private <T extends Activity> T open(Activity from) throws Exception {
		// Waits for the started intent and builds the activity it names with it, cast to the type
		// the caller assigns.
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

	/**
	 * Taps the grid's + cell and the source in the dialog; returns the request the screen sent out. The screen names
	 * each photo it keeps by the second it came in, so this waits for the next second, as a person is slower.
	 */
	private Intent addPhoto(NewRecordActivity record, int source) throws Exception {
		// Polls until the clock's second differs from lastPhotoSecond, so two photos added back to
		// back never share a second.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return System.currentTimeMillis() / 1000 != lastPhotoSecond;
			}
		});
		GridView grid = (GridView) record.findViewById(R.id.record_pic_gv);
		// The + cell is the last cell: with three photos the grid holds four cells and plus is 3.
		int plus = grid.getCount() - 1;
		grid.performItemClick(child(grid, plus), plus, plus);
		// The source dialog is the latest one shown, and source is the id of its gallery or camera
		// entry.
		ShadowDialog.getLatestDialog().findViewById(source).performClick();
		// Returns the request the chosen entry started, for the caller to answer with
		// receiveResult.
		return shadowOf(record).getNextStartedActivity();
	}

	/** A picture picked in the gallery, which answers with its media store entry. */
	private void addFromGallery(NewRecordActivity record) throws Exception {
		Intent pick = addPhoto(record, R.id.tv_choose_photo);
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		// Creates a media store entry and writes a picture to the file its DATA column names, so
		// the returned Uri leads to an actual image file.
		ContentValues values = new ContentValues();
		values.put(MediaStore.Images.Media.DISPLAY_NAME, "car.jpg");
		values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES);
		Uri uri = record.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
		Cursor c = record.getContentResolver().query(uri, new String[] {MediaStore.Images.Media.DATA}, null, null, null);
		c.moveToFirst();
		File file = new File(c.getString(0));
		c.close();
		// The directory may not exist in the test storage, so it is created before writing.
		file.getParentFile().mkdirs();
		writePicture(file);
		shadowOf(record).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		// Recorded after the result is delivered, so the next addPhoto waits from the second this
		// photo came in.
		lastPhotoSecond = System.currentTimeMillis() / 1000;
	}

	/** A photo taken by the camera, which writes it to the file behind the screen's FileProvider address. */
	private void addFromCamera(NewRecordActivity record) throws Exception {
		Intent capture = addPhoto(record, R.id.tv_take_photo);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
		// The camera result carries no data, so the picture must already be in the file the screen
		// named before the result is delivered.
		writePicture(record.getPhotoFile());
		shadowOf(record).receiveResult(capture, Activity.RESULT_OK, null);
		lastPhotoSecond = System.currentTimeMillis() / 1000;
	}

	/**
	 * Clicks a button of the most recent alert dialog; button is one of DialogInterface's BUTTON_
	 * constants.
	 */
	private static void clickDialog(int button) {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(button).performClick();
	}

	@Test
	public void j40PositionGoesToServerAndLists() throws Exception {
		final NewMainActivity main = openMain(116.40, 39.90);
		// There are no orders near this position, so the wait is on the no-order view. After that
		// the adapter holds only its header, and the server stores the position as lng,lat with
		// trailing zeros dropped.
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
		// Four orders to take. Taking the first moves the second to the top and sets order 1's
		// state to 30 on the server. A pull from the start still finds three, so the taken order
		// does not come back.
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
		// With tag 1 on the server's auth entry, confirming the take leads to a second dialog
		// offering real-name authentication. Order 1 then keeps state 10.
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
		// Position 2 is used because the header sits at 0, so this opens the second order.
		lv.performItemClick(row(lv, 1), 2, 1);
		NewActivityUndistributedDetail detail = open(main);
		assertEquals("XC20250601003", text(detail, R.id.tv_order_number));
		assertEquals("杭州市西湖区天目山路200号", text(detail, R.id.tv_address));
		// Taking from the detail screen must finish it and set order 3's state to 30 on the
		// server.
		click(detail, R.id.text_change_order_state);
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		waitForToast("接单成功");
		assertTrue(detail.isFinishing());
		assertEquals(30, server.order(3).getInt("state"));
	}

	@Test
	public void j13OrdersTaken() throws Exception {
		NewMainActivity main = openMain(120.1500, 30.2700);
		// The taken tab uses the same list view as the to-take tab, so the same list and row
		// helpers read it.
		click(main, R.id.received_order);
		waitForRows(main, 2);
		ListView lv = list(main);
		assertEquals("杭州市西湖区教工路88号", rowText(lv, 0, R.id.tv_location));
		assertEquals("完成服务", rowText(lv, 1, R.id.btn_order_state));
		// The detail's state button text comes from the server, so it is waited for first. The
		// phone icon starts a dial request for the customer's number.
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
		// the title bar's 提交 is the only submit control; the + cell shows a plus, not a filled square
		assertEquals(View.GONE, record.findViewById(R.id.record_submit_btn).getVisibility());
		// Before any photo the first cell is the + cell, and its bitmap is waited for because the
		// image arrives after layout.
		final ImageView plus = (ImageView) child((GridView) record.findViewById(R.id.record_pic_gv), 0).findViewById(R.id.record_pic_item_iv);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return plus.getDrawable() instanceof BitmapDrawable;
			}
		});
		Bitmap cell = ((BitmapDrawable) plus.getDrawable()).getBitmap();
		// Samples at a quarter of the width and height, which must be fully transparent (alpha 0),
		// and at the centre, which must be opaque (255).
		assertEquals(0, Color.alpha(cell.getPixel(cell.getWidth() / 4, cell.getHeight() / 4)));
		assertEquals(255, Color.alpha(cell.getPixel(cell.getWidth() / 2, cell.getHeight() / 2)));
		// Three photos are one short. The toast is read at once after the click, so the count
		// check happens before any request; the camera photo then makes four and the submit goes
		// through.
		for (int i = 0; i < 3; i++) addFromGallery(record);
		click(record, R.id.common_titlebar_rightbtn);
		assertEquals("请至少上传4张图片", ShadowToast.getTextOfLatestToast());
		addFromCamera(record);
		click(record, R.id.common_titlebar_rightbtn);
		waitForToast("您已经完成服务，请继续加油哦");
		assertTrue(record.isFinishing());
		// Order 6 reaches state 50 with four photos of kind 1 on the server. After a pull, the
		// taken tab holds one order instead of two.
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
		// Uploads four gallery photos for order 5 from the detail's start-service path, which
		// moves the order to state 40. The before-photo pager must then hold four pages, and the
		// after-photo viewer must show its txt view.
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

	@Test
	public void j16OrderMap() throws Exception {
		NewMainActivity main = openMain(120.1500, 30.2700);
		waitForRows(main, 4);
		row(list(main), 0).findViewById(R.id.tv_lookmap).performClick();
		ReceivedTransactionMapActivity map = open(main);
		// The first marker is the order's position, checked to within 1e-9. My location appears
		// once the map gets the fix that openMain set.
		final AMap aMap = ((MapView) map.findViewById(R.id.map)).getMap();
		LatLng order = aMap.getMapScreenMarkers().get(0).getPosition();
		assertEquals(30.2741, order.latitude, 1e-9);
		assertEquals(120.1551, order.longitude, 1e-9);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return aMap.getMyLocation() != null;
			}
		});
		assertEquals(30.27, aMap.getMyLocation().getLatitude(), 1e-9);
		assertEquals("车停在地下车库B2", text(map, R.id.tv_remark));
		assertEquals("1/2", text(map, R.id.tv_position));
		final ViewPager pager = (ViewPager) map.findViewById(R.id.vp_remark_img);
		// Both remark pictures must be loaded before paging. Two clicks to the right from 1/2 end
		// at 2/2, the last picture, and one click to the left returns to 1/2.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				for (int i = 0; i < 2; i++) {
					if (((ImageView) pager.getChildAt(i).findViewById(R.id.guide_item_iv)).getDrawable() == null) return false;
				}
				return true;
			}
		});
		click(map, R.id.img_right_page);
		click(map, R.id.img_right_page);
		assertEquals("2/2", text(map, R.id.tv_position));
		assertEquals(1, pager.getCurrentItem());
		click(map, R.id.img_lift_page);
		assertEquals("1/2", text(map, R.id.tv_position));
	}

	@Test
	public void j17Navigation() throws Exception {
		NewMainActivity main = openMain(120.1500, 30.2700);
		waitForRows(main, 4);
		ListView lv = list(main);
		lv.performItemClick(row(lv, 0), 1, 0);
		NewActivityUndistributedDetail detail = open(main);
		click(detail, R.id.img_navi);
		// The navigation dialog reuses the photo dialog's ids: tv_take_photo starts in-app
		// navigation, tv_choose_photo an amapuri route and tv_baidu_map a baidumap link.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
		Intent navi = waitForStarted(detail);
		// The intent carries the fix as its origin and the order as its target. NaviActivity is
		// built with it, and the engine is polled until it reports navigation type 1 with a route
		// length above 400.
		assertEquals(30.27, navi.getDoubleExtra("locationLatitude", 0), 1e-9);
		assertEquals(120.1551, navi.getDoubleExtra("targetLongitude", 0), 1e-9);
		ActivityController<NaviActivity> naviActivity = Robolectric.buildActivity(NaviActivity.class, navi).setup();
		final AMapNavi engine = AMapNavi.getInstance(naviActivity.get());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return engine.getNaviType() == 1;
			}
		});
		assertTrue(engine.getRouteLength() > 400);
		naviActivity.destroy();
		click(detail, R.id.img_navi);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_choose_photo).performClick();
		Uri route = waitForStarted(detail).getData();
		assertEquals("amapuri", route.getScheme());
		assertEquals("30.2741", route.getQueryParameter("dlat"));
		assertEquals("30.27", route.getQueryParameter("slat"));
		click(detail, R.id.img_navi);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_baidu_map).performClick();
		// The link gives the fix (30.27,120.15) as origin and the order (30.2741,120.1551) as
		// destination, latitude first in each.
		assertEquals("baidumap://map/bikenavi?origin=30.27,120.15&destination=30.2741,120.1551&coord_type=gcj02",
				waitForStarted(detail).getDataString());
	}

	@Test
	public void j18History() throws Exception {
		loginAsStaff();
		// Ten copies of order 7 with ids 100 to 109 give 10 orders on the first load, 14 after a
		// pull from the end, and 10 again after a pull from the start.
		for (int i = 0; i < 10; i++) server.orders().put(new JSONObject(server.order(7).toString()).put("id", 100 + i));
		HistoryTransactionActivity history = Robolectric.buildActivity(HistoryTransactionActivity.class).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) history.findViewById(R.id.myorder_content_lv);
		waitForRows(history, R.id.myorder_content_lv, 10);
		pull.pullFromEnd();
		waitForRows(history, R.id.myorder_content_lv, 14);
		pull.pullFromStart();
		waitForRows(history, R.id.myorder_content_lv, 10);
		ListView lv = pull.getRefreshableView();
		assertEquals("服务中", ((TextView) row(lv, 0).findViewById(R.id.tv_order_state)).getText().toString());
		lv.performItemClick(row(lv, 0), 1, 0);
		HistoryTransactionDetailActivity detail = open(history);
		waitForText(detail, R.id.tv_order_number, "XC20250531006");
		// The completion is checked on the server by polling until order 6 reaches state 50.
		click(detail, R.id.btn_complete_transacation);
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return server.order(6).getInt("state") == 50;
			}
		});
		click(detail, R.id.rela_before_pic);
		Intent photos = waitForStarted(detail);
		assertEquals(NewActivityRcordPicViewPager.class.getName(), photos.getComponent().getClassName());
		// The before-photo entry passes the order id as the tId extra.
		assertEquals(6, photos.getIntExtra("tId", -1));
	}

	@Test
	public void orderTakenMeanwhileLeavesTheList() throws Exception {
		NewMainActivity main = openMain(120.1500, 30.2700);
		waitForRows(main, 4);
		// Another staff member takes order 1 on the server after the list has loaded. Confirming
		// the stale row must drop it from the list and leave the other staff member on the order.
		server.order(1).put("state", 30).put("staff", BackendServer.UNAPPROVED_PHONE);
		row(list(main), 0).findViewById(R.id.btn_order_state).performClick();
		clickDialog(DialogInterface.BUTTON_POSITIVE);
		waitForRows(main, 3);
		assertEquals("杭州市西湖区天目山路200号", rowText(list(main), 0, R.id.tv_location));
		assertEquals(BackendServer.UNAPPROVED_PHONE, server.order(1).getString("staff"));
	}

	@Test
	public void deletedPhotoNoLongerCountsTowardFour() throws Exception {
		loginAsStaff();
		// Built directly with the extras the screen reads: order 5, record type 0 and transaction
		// state 30.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewRecordActivity.class)
				.putExtra("tid", 5L).putExtra("record_type", 0).putExtra("transaction_state", 30);
		NewRecordActivity record = Robolectric.buildActivity(NewRecordActivity.class, intent).setup().get();
		for (int i = 0; i < 4; i++) addFromGallery(record);
		// Deleting the first of four photos leaves three, so the submit is refused and the server
		// holds no photos for order 5, kind 0.
		child((GridView) record.findViewById(R.id.record_pic_gv), 0).findViewById(R.id.record_pic_item_delete_iv).performClick();
		click(record, R.id.common_titlebar_rightbtn);
		assertEquals("请至少上传4张图片", ShadowToast.getTextOfLatestToast());
		assertEquals(0, server.photos("5", "0").length());
	}

	@Test
	public void takenPhotoArrivesAfterTheScreenWasRecreated() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		loginAsStaff();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewRecordActivity.class)
				.putExtra("tid", 5L).putExtra("record_type", 0).putExtra("transaction_state", 30);
		ActivityController<NewRecordActivity> c = Robolectric.buildActivity(NewRecordActivity.class, intent).setup();
		// The photo file is named before the recreate. The recreated screen must still accept the
		// camera's result, which gives one photo plus the + cell.
		Intent capture = addPhoto(c.get(), R.id.tv_take_photo);
		writePicture(c.get().getPhotoFile());
		// the system recreates the screen while the camera is in front
		NewRecordActivity record = c.recreate().get();
		shadowOf(record).receiveResult(capture, Activity.RESULT_OK, null);
		assertEquals(2, ((GridView) record.findViewById(R.id.record_pic_gv)).getCount());
	}

	@Test
	public void detailAsksForTheStateAgainAfterAFailedRefresh() throws Exception {
		NewMainActivity main = openMain(120.1500, 30.2700);
		click(main, R.id.received_order);
		waitForRows(main, 2);
		list(main).performItemClick(row(list(main), 0), 1, 0);
		Intent intent = waitForStarted(main);
		// With the server stopped, the detail's first refresh fails. The sleep lets the failed
		// request finish, and the idle runs its callback before the server comes back.
		server.stop();
		ActivityController<NewActivityImmediatelyDetial> detail = Robolectric.buildActivity(NewActivityImmediatelyDetial.class, intent).setup();
		// the refresh finds no server
		Thread.sleep(500);
		shadowOf(Looper.getMainLooper()).idle();
		// The new server replaces the field, so later steps use it. Pausing and resuming make the
		// detail ask again, and the button text must appear.
		server = BackendServer.start();
		detail.pause().resume();
		waitForText(detail.get(), R.id.text_change_order_state, "开始服务");
	}

	@Test
	public void oldDetailOffersBeforeWashPhotosOfAnOrderInService() throws Exception {
		loginAsStaff();
		CopyNewActivityImmediatelyDetial detail = Robolectric.buildActivity(CopyNewActivityImmediatelyDetial.class,
				new Intent().putExtra("tid", 6)).setup().get();
		waitForText(detail, R.id.tv_order_number, "XC20250531006");
		assertEquals(View.VISIBLE, detail.findViewById(R.id.rela_before_wash).getVisibility());
	}

	@Test
	public void historyPageThatFailedToLoadComesWithTheNextPull() throws Exception {
		loginAsStaff();
		for (int i = 0; i < 10; i++) server.orders().put(new JSONObject(server.order(7).toString()).put("id", 100 + i));
		HistoryTransactionActivity history = Robolectric.buildActivity(HistoryTransactionActivity.class).setup().get();
		final PullToRefreshListView pull = (PullToRefreshListView) history.findViewById(R.id.myorder_content_lv);
		waitForRows(history, R.id.myorder_content_lv, 10);
		// the second page's request fails once, then comes with the next pull up
		String uri = "staffTransaction/historyTransaction";
		BackendServer.Route pages;
		// The route is removed while holding the server's monitor, as in the other route-swapping
		// test. The finally puts it back even if the wait fails, and the next pull must then bring
		// all 14.
		synchronized (server) {
			pages = server.routes.remove(uri);
		}
		try {
			pull.pullFromEnd();
			// Waits until the failed pull has ended its refresh, so the second pull starts a new
			// request.
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return !pull.isRefreshing();
				}
			});
		} finally {
			synchronized (server) {
				server.routes.put(uri, pages);
			}
		}
		pull.pullFromEnd();
		waitForRows(history, R.id.myorder_content_lv, 14);
	}

	@Test
	public void takenOrdersPageLeftIsNoLongerToldOfChanges() throws Exception {
		NewMainActivity main = openMain(120.1500, 30.2700);
		click(main, R.id.received_order);
		waitForRows(main, 2);
		click(main, R.id.undistributed_order);
		waitForRows(main, 4);
		// Reads Account's private observerList by reflection. After switching back to the to-take
		// tab, no NewReceivedOrderFragment may remain registered on the cached account.
		Field observers = Account.class.getDeclaredField("observerList");
		observers.setAccessible(true);
		for (Object observer : (List<?>) observers.get(CarWaitorCache.getInstance().getAccount())) {
			assertFalse(observer instanceof NewReceivedOrderFragment);
		}
	}

	@Test
	public void ordersToTakeWaitForAFixOnlyWhileShown() throws Exception {
		loginAsStaff();
		final String uri = "staffTransaction/canReceiveTransacitonList";
		final BackendServer.Route near = server.routes.get(uri);
		// Counts requests to the to-take list, passing each one on to the original route.
		final AtomicInteger lists = new AtomicInteger();
		synchronized (server) {
			server.routes.put(uri, new BackendServer.Route() {
				public JSONObject handle(BackendServer.Request r) throws Exception {
					lists.incrementAndGet();
					return near.handle(r);
				}
			});
		}
		try {
			// no fix yet: the page is opened and pulled twice, then the screen is left
			ActivityController<NewMainActivity> c = Robolectric.buildActivity(NewMainActivity.class).create();
			service = Robolectric.buildService(NotificationService.class, shadowOf(c.get()).getNextStartedService()).create();
			NewMainActivity main = c.start().postCreate(null).resume().visible().get();
			PullToRefreshListView pull = (PullToRefreshListView) main.findViewById(R.id.new_recevied_order);
			pull.pullFromStart();
			pull.pullFromStart();
			c.pause();
			// The fix arrives while the screen is paused. Idling the main looper for a second runs
			// what was posted meanwhile. After resume, exactly one list request must have gone
			// out.
			setLocation(120.1500, 30.2700);
			LocationTask.getInstance().startSingleLocate();
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return LocationTask.getInstance().getLastLocation() != null;
				}
			});
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
			// back on the screen: one request, with the fix
			c.resume();
			waitForRows(main, 4);
			assertEquals(1, lists.get());
		} finally {
			synchronized (server) {
				server.routes.put(uri, near);
			}
		}
	}

	@Test
	public void orderWithoutCustomerPhotosIsListed() throws Exception {
		// A null user_photos on order 3 must not keep it from being listed in its place as the
		// second order.
		server.order(3).put("user_photos", JSONObject.NULL);
		NewMainActivity main = openMain(120.1500, 30.2700);
		waitForRows(main, 4);
		assertEquals("杭州市西湖区天目山路200号", rowText(list(main), 1, R.id.tv_location));
	}
}
