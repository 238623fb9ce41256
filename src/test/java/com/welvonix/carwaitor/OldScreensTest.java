/*
 * Exercises the older screens of the app (MainActivity, the order detail, cancel and delay
 * screens, the maps, car-butler orders, RecordActivity and a title-bar screen) against the test
 * BackendServer. Each test logs in with loginAsStaff, often sets a position with setLocation, and
 * builds activities through Robolectric. It waits for their asynchronous loads with waitFor, then
 * checks what the screen shows, the intents it started, and what it wrote into server.order and
 * server.data. Some tests swap a route in server.routes while holding the server's lock and put
 * the original back in a finally block, so later tests meet the normal server. The @After hook
 * destroys any NotificationService a test created, because getInstance is static and would
 * otherwise still return it in the next test.
 */
package com.welvonix.carwaitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Adapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.MapView;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.PolygonOptions;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvonix.backend.BackendServer;
import com.welvonix.carwaitor.fragment.AppointmentListFragment;
import com.welvonix.carwaitor.map.LocationTask;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.model.AccountState;
import com.welvonix.carwaitor.model.CanReceiveTransactionListModel;

import java.io.File;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import org.androidpn.client.NotificationService;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J30-J37: the older screens, opened by their manifest intents. */
public class OldScreensTest extends AppTest {

	/**
	 * Runs after every test whether or not it started the service; getInstance returning null
	 * means there is nothing to stop.
	 */
	@After
	public void stopNotificationService() {
		if (NotificationService.getInstance() != null) NotificationService.getInstance().onDestroy();
	}

	/**
	 * Builds the row view at position from the adapter, with no convertView and no parent, and
	 * reads one TextView from it. Positions count the extra row described at waitForRows, so the
	 * first order is position 1.
	 */
	private static String rowText(Adapter adapter, int position, int id) {
		return ((TextView) adapter.getView(position, null, null).findViewById(id)).getText().toString();
	}

	/**
	 * The list's adapter counts one row above the data, so a list of n orders gives a count of n +
	 * 1; for example, waitForRows(dealing, 2) waits for a count of 3. The null check covers the
	 * time before the first load sets an adapter.
	 */
	private void waitForRows(final PullToRefreshListView list, final int rows) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getRefreshableView().getAdapter() != null && list.getRefreshableView().getAdapter().getCount() == rows + 1;
			}
		});
	}

	@Test
	public void oldHomeListsOrdersSwitchesPagesStateAndExits() throws Exception {
		// The cached account is kept so its state can be checked after the work switch and after
		// exit.
		final Account account = loginAsStaff();
		// This position is the one the later work step treats as outside the service area, so the
		// hint must show.
		setLocation(120.15, 30.195);
		// The controller is kept so the activity can be paused, stopped and destroyed at the end.
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity a = c.get();
		// the androidpn service, started as the system would, logs in and the work-state switch shows
		Robolectric.buildService(NotificationService.class, shadowOf(a).getNextStartedService()).create();
		// The work-state switch stays hidden until the service has logged in, hence the wait for
		// it to become visible.
		final View slip = a.findViewById(R.id.main_title_state_sb);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return slip.getVisibility() == View.VISIBLE;
			}
		});

		// 我的订单: the orders in hand, also counted in the title; a row opens its order, its buttons
		// the after-wash record and the map
		PullToRefreshListView dealing = (PullToRefreshListView) a.findViewById(R.id.tf_content_lv);
		// Two orders in hand, so the adapter count is 3 and the rows are at positions 1 and 2.
		waitForRows(dealing, 2);
		Adapter rows = dealing.getRefreshableView().getAdapter();
		assertEquals("杭州市西湖区教工路88号", rowText(rows, 1, R.id.tv_location));
		assertEquals(BackendServer.STAFF_PHONE, text(a, R.id.main_title_account_tv));
		// The limit line counts the same two orders and marks them full.
		assertEquals("未处理订单:2(满)  延迟订单:0", text(a, R.id.main_title_limit_tv));
		while (shadowOf(a).getNextStartedActivity() != null) ;
		// Position 2 is the second order, order 6; opening it passes the id as the long extra
		// transactionid.
		shadowOf(dealing.getRefreshableView()).performItemClick(2);
		assertEquals(6L, shadowOf(a).getNextStartedActivity().getLongExtra("transactionid", 0));
		// The buttons are clicked on a fresh view from getView, so the listeners the adapter binds
		// for position 2 are the ones under test.
		rows.getView(2, null, null).findViewById(R.id.btn_order_state).performClick();
		Intent record = shadowOf(a).getNextStartedActivity();
		assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
		assertEquals(6L, record.getLongExtra("tid", 0));
		// record_type 1 marks the after-wash record; the detail screen's before-wash button passes
		// 0.
		assertEquals(1, record.getIntExtra("record_type", -1));
		rows.getView(2, null, null).findViewById(R.id.tv_lookmap).performClick();
		assertEquals(TransactionMapActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

		// to work: a location is taken, outside the area the hint shows
		slip.performClick();
		// The state changes as soon as the switch is clicked, before the location answer that
		// decides the hint.
		assertEquals(AccountState.WORKING, account.getState());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(R.id.hint_rl).getVisibility() == View.VISIBLE;
			}
		});

		// 附近订单 by its radio button, pulled: the timed-out open orders near the position, nearest
		// first with its distance; a row opens its order, its buttons the map and taking it
		ViewPager pager = (ViewPager) a.findViewById(R.id.main_vp);
		((RadioGroup) a.findViewById(R.id.main_rg)).check(R.id.main_personal_rb);
		// Checking the radio button moves the pager to page 1, the nearby list.
		assertEquals(1, pager.getCurrentItem());
		PullToRefreshListView near = (PullToRefreshListView) pager.findViewById(R.id.myorder_content_lv);
		// The nearby list loads only when pulled, so the pull starts the request.
		near.pullFromStart();
		// Four open orders near the position, giving an adapter count of 5.
		waitForRows(near, 4);
		rows = near.getRefreshableView().getAdapter();
		assertEquals("杭州市上城区解放路18号", rowText(rows, 1, R.id.tv_location));
		// The nearest order's distance, in metres, is shown in the row's state field.
		assertEquals("6747米", rowText(rows, 1, R.id.tv_order_state));
		shadowOf(near.getRefreshableView()).performItemClick(1);
		assertEquals(4L, shadowOf(a).getNextStartedActivity().getLongExtra("transactionid", 0));
		rows.getView(1, null, null).findViewById(R.id.tv_lookmap).performClick();
		Intent map = shadowOf(a).getNextStartedActivity();
		// transactionType 2 is the open-order map; the in-hand list uses 1, as
		// distributionMapShowsOwnLocationAndOrdersOfEitherKind also checks.
		assertEquals(2, map.getIntExtra("transactionType", 0));
		assertEquals(4, ((CanReceiveTransactionListModel) map.getSerializableExtra("transaction")).getId());
		rows.getView(1, null, null).findViewById(R.id.btn_order_state).performClick();
		// Taking order 4 records this staff member on it, and the list then drops it: 4 rows
		// become 3.
		waitForToast("接单成功");
		assertEquals(BackendServer.STAFF_PHONE, server.order(4).getString("staff"));
		waitForRows(near, 3);

		// 更多: the 我的 page; its tab coloured apart from the others
		pager.setCurrentItem(2);
		// Moving the pager also checks the matching radio button, so pager and tabs stay in step
		// in both directions.
		assertEquals(R.id.main_more_rb, ((RadioGroup) a.findViewById(R.id.main_rg)).getCheckedRadioButtonId());
		assertTrue(((RadioButton) a.findViewById(R.id.main_more_rb)).getCurrentTextColor()
				!= ((RadioButton) a.findViewById(R.id.main_personal_rb)).getCurrentTextColor());
		assertEquals(BackendServer.STAFF_PHONE, ((TextView) pager.findViewById(R.id.tv_phonenum)).getText().toString());

		// exit: in work time after the confirm; the account rests and the service stops
		shadowOf(a).clickMenuItem(R.id.menu_exit);
		// The exit confirm appears only between 08:00 and 17:59. Reading the hour here lets the
		// test pass at any time; for example, at 19:00 no dialog shows and the exit goes straight
		// on.
		int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(hour >= 8 && hour < 18, confirm != null);
		if (confirm != null) confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals(AccountState.RESTING, account.getState());
		// Runs the main looper for one second so the delayed stop of the service happens before
		// the check.
		shadowOf(a.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals(NotificationService.class.getName(), shadowOf(a).getNextStoppedService().getComponent().getClassName());
		// The controller is driven to destroy so the activity releases what it holds before the
		// next test.
		c.pause().stop().destroy();
	}

	@Test
	public void orderDetailGrabsDialsRoutesAndRecords() throws Exception {
		Account account = loginAsStaff();
		// A position set and located before the detail opens, so routing has a start point.
		setLocation(120.15, 30.27);
		LocationTask.getInstance().startSingleLocate();
		final TransactionDetailActivity a = Robolectric.buildActivity(TransactionDetailActivity.class,
				new Intent().putExtra("transactionid", 1L)).setup().get();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The order number appears only once the detail has loaded.
				return "XC20250601001".equals(text(a, R.id.td_order_number_tv));
			}
		});
		assertEquals("浙A12345 白色 大众朗逸", text(a, R.id.td_car_info_tv));
		click(a, R.id.td_receive_order_btn);
		waitForToast("接单成功");
		// Taking an order sets its state to 30; the cancel test later shows 60 and the delay test
		// 35.
		assertEquals(30, server.order(1).getInt("state"));
		assertEquals(BackendServer.STAFF_PHONE, server.order(1).getString("staff"));
		// The account's own list of orders in hand now holds order 1 as well.
		assertEquals(1L, account.getDealingTransactionById(1).getId());
		assertEquals(View.VISIBLE, a.findViewById(R.id.td_record_before_wash_btn).getVisibility());
		while (shadowOf(a).getNextStartedActivity() != null) ;

		// Tapping the number starts a tel: intent, and the contact time is reported to the server
		// separately, hence the wait for contacted_time.
		click(a, R.id.td_mobileno_tv);
		assertEquals("tel:13600000001", shadowOf(a).getNextStartedActivity().getDataString());
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.order(1).has("contacted_time");
			}
		});
		click(a, R.id.td_car_address_layout);
		// The address opens a route in the AMap app through its URI scheme.
		assertTrue(shadowOf(a).getNextStartedActivity().getDataString().startsWith("androidamap://route?"));
		click(a, R.id.td_record_before_wash_btn);
		Intent record = shadowOf(a).getNextStartedActivity();
		assertEquals(RecordActivity.class.getName(), record.getComponent().getClassName());
		assertEquals(1L, record.getLongExtra("tid", 0));
		// record_type 0 marks the before-wash record.
		assertEquals(0, record.getIntExtra("record_type", -1));
	}

	@Test
	public void cancelWithPresetReason() throws Exception {
		loginAsStaff();
		final CancelTransactionActivity a = Robolectric.buildActivity(CancelTransactionActivity.class,
				new Intent().putExtra("tid", 5L)).setup().get();
		ListView reasons = (ListView) a.findViewById(R.id.er_lastest_remark_lv);
		// Position 1 of the preset list is copied into the remark field as the cancel reason.
		reasons.performItemClick(null, 1, 1);
		assertEquals("时间原因,用户要求取消订单", text(a, R.id.er_remark_et));
		click(a, R.id.common_titlebar_rightbtn);
		// The confirm dialog must be accepted before the cancel request is sent.
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitForToast("取消成功");
		assertTrue(a.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(a).getResultCode());
		// The cancel stores state 60 together with the chosen reason.
		assertEquals(60, server.order(5).getInt("state"));
		assertEquals("时间原因,用户要求取消订单", server.order(5).getString("cancel_reason"));
	}

	@Test
	public void delayServiceToAFreeSlotOfTheSecondDay() throws Exception {
		loginAsStaff();
		// Tomorrow's date in yyyy-MM-dd, formatted with Locale.US so the digits do not depend on
		// the default locale.
		Calendar c = Calendar.getInstance();
		c.add(Calendar.DAY_OF_MONTH, 1);
		String day2 = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(c.getTime());
		// Booking order 6 at 09:00 tomorrow fills that slot for the delay screen.
		server.order(6).put("appointment_time", day2 + " 09:00:00");
		final ChooseAppointmentTimeActivity a = openDelayScreen();
		assertEquals(day2, text(a, R.id.appointment_rb_day2));
		ListView slots = slots(a, 1);
		// A full slot's row shows its time followed by the full marker.
		assertEquals(day2 + " 09:00:00（预约已满）", rowText(slots.getAdapter(), 1, R.id.appointment_list_item_tv));
		// The full 09:00 slot is tapped first, then the 10:00 slot; the stored 10:00 time proves
		// the first tap did not set the appointment.
		slots.performItemClick(null, 1, 1);
		slots.performItemClick(null, 2, 2);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.isFinishing();
			}
		});
		// A delay sets state 35 and the new appointment time.
		assertEquals(35, server.order(5).getInt("state"));
		assertEquals(day2 + " 10:00:00", server.order(5).getString("appointment_time"));
	}

	@Test
	public void distributionMapShowsOwnLocationAndOrdersOfEitherKind() throws Exception {
		loginAsStaff();
		setLocation(120.15, 30.27);
		LocationTask.getInstance().startSingleLocate();
		// The map needs a location fix for its own marker, so the test waits for one before
		// opening it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return LocationTask.getInstance().getLastLocation() != null;
			}
		});
		// Type 1 shows the orders in hand (2 markers), type 2 the open orders (4 markers).
		for (int type = 1; type <= 2; type++) {
			final TransactionMapActivity a = Robolectric.buildActivity(TransactionMapActivity.class,
					new Intent().putExtra("transactionType", type)).setup().get();
			final AMap map = ((MapView) a.findViewById(R.id.map)).getMap();
			final int orders = type == 1 ? 2 : 4;
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return map.getMapScreenMarkers().size() == orders && map.getMyLocation() != null;
				}
			});
			// The first marker's latitude tells which of the two order lists was drawn.
			assertEquals(type == 1 ? 30.2760 : 30.2741, map.getMapScreenMarkers().get(0).getPosition().latitude, 1e-6);
			// 刷新 after an order left the list on the server: its markers replace the shown ones
			server.order(type == 1 ? 5 : 1).put("state", 60);
			// The refresh must replace the markers rather than add to them, so the count drops by
			// exactly one.
			click(a, R.id.common_titlebar_rightbtn);
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return map.getMapScreenMarkers().size() == orders - 1;
				}
			});
		}
	}

	@Test
	public void carButlerOrderUploadsEachAreasPhotos() throws Exception {
		loginAsStaff();
		final CreateCarButlerOrderActivity a = Robolectric.buildActivity(CreateCarButlerOrderActivity.class).setup().get();
		type(a, R.id.car_model_edt, "大众朗逸");
		type(a, R.id.photo_info_edt, "左侧车门划痕");
		// Adds two areas, choosing items 0 and 1 of the area dialog in turn.
		for (int area = 0; area < 2; area++) {
			click(a, R.id.append_new_area_btn);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(area);
		}
		LinearLayout areas = (LinearLayout) a.findViewById(R.id.append_parent_view);
		// Removing the second area leaves the parent with two children.
		areas.getChildAt(1).findViewById(R.id.remove_area_iv).performClick();
		assertEquals(2, areas.getChildCount());
		GridView grid = (GridView) areas.getChildAt(0).findViewById(R.id.photo_gv);
		// Tapping grid position 0 opens the popup with the picture choices.
		grid.performItemClick(null, 0, 0);
		PopupWindow popwin = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		popwin.getContentView().findViewById(R.id.ap_popwin_select_pic_layout).performClick();
		// The started pick intent is kept so its result can be answered.
		Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
		File picture = new File(a.getCacheDir(), "scratch.jpg");
		writePicture(picture);
		shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
		// One picked photo raises the grid's count to 2.
		assertEquals(2, grid.getAdapter().getCount());
		click(a, R.id.common_titlebar_rightbtn);
		waitForToast("创建订单成功");
		assertTrue(a.isFinishing());
		// The server keeps the order with one photo group per area left; only the first area, with
		// its photo, remains.
		JSONObject order = server.data.getJSONArray("carbutler_orders").getJSONObject(0);
		assertEquals("大众朗逸", order.getString("car_model"));
		JSONObject photos = order.getJSONArray("photos").getJSONObject(0);
		assertEquals("左侧面", photos.getString("area"));
		String url = photos.getJSONArray("photos").getString(0);
		// The uploaded photo's URL ends in the name the server stored it under in server.files.
		assertTrue(server.files.containsKey(url.substring(url.lastIndexOf('/') + 1)));
	}

	@Test
	public void myAreaShowsTheStaffsBlockAndOwnLocation() throws Exception {
		loginAsStaff();
		setLocation(120.15, 30.27);
		MyLocationActivity a = Robolectric.buildActivity(MyLocationActivity.class).setup().get();
		final AMap map = ((MapView) a.findViewById(R.id.map)).getMap();
		// AMap exposes no polygon list, so its private polygons field is read by reflection.
		final Field polygons = AMap.class.getDeclaredField("polygons");
		polygons.setAccessible(true);
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ((List<?>) polygons.get(map)).size() == 1 && map.getMyLocation() != null;
			}
		});
		// The outline's corners are likewise read from the private points field of PolygonOptions.
		Field points = PolygonOptions.class.getDeclaredField("points");
		points.setAccessible(true);
		List<?> outline = (List<?>) points.get(((List<?>) polygons.get(map)).get(0));
		assertEquals(4, outline.size());
		// Corner 2 of the four-point block lies at 120.25, 30.35.
		assertEquals(120.25, ((LatLng) outline.get(2)).longitude, 1e-9);
		assertEquals(30.35, ((LatLng) outline.get(2)).latitude, 1e-9);
		// The own-location marker follows the position set by setLocation.
		assertEquals(30.27, map.getMyLocation().getLatitude(), 1e-9);
	}

	@Test
	public void recordPhotoArrivesAfterTheScreenWasRecreated() throws Exception {
		loginAsStaff();
		// Order 5, record type 0 (before wash), transaction_state 1; the same intent is used again
		// after the screen is left.
		Intent open = new Intent().putExtra("tid", 5L).putExtra("record_type", 0).putExtra("transaction_state", 1);
		ActivityController<RecordActivity> c = Robolectric.buildActivity(RecordActivity.class, open).setup();
		((GridView) c.get().findViewById(R.id.record_pic_gv)).performItemClick(null, 0, 0);
		// The photo dialog's take-photo choice starts the camera for a result.
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_take_photo).performClick();
		Intent camera = shadowOf(c.get()).getNextStartedActivityForResult().intent;
		// The picture is written to the file the activity gave, as a camera would, before the
		// screen is recreated.
		writePicture(c.get().getPhotoFile());
		// the system recreates the screen while the camera is in front
		RecordActivity a = c.recreate().get();
		// The result goes to the recreated instance with an empty intent, so the photo can only be
		// found through the file path that outlived the recreation.
		shadowOf(a).receiveResult(camera, Activity.RESULT_OK, new Intent());
		// The taken photo plus one more cell gives a count of 2.
		assertEquals(2, ((GridView) a.findViewById(R.id.record_pic_gv)).getAdapter().getCount());
		// left without sending, then opened again: the stored photo is shown
		a.finish();
		// A new instance with the same intent must show the stored photo without anything being
		// sent.
		RecordActivity again = Robolectric.buildActivity(RecordActivity.class, open).setup().get();
		assertEquals(2, ((GridView) again.findViewById(R.id.record_pic_gv)).getAdapter().getCount());
	}

	@Test
	public void titleBarScreenClosesByItsLeftButton() throws Exception {
		// Built with no login and no intent.
		AAAActivity a = Robolectric.buildActivity(AAAActivity.class).setup().get();
		click(a, R.id.common_titlebar_leftbtn);
		assertTrue(a.isFinishing());
	}

	@Test
	public void oldHomeCreatedAgainShowsTheOutOfAreaHint() throws Exception {
		// at work, outside the service area
		loginAsStaff().setState(AccountState.WORKING);
		// This position lies outside the service area, as in the first test.
		setLocation(120.15, 30.195);
		// turned, the old home is created again
		final MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().recreate().get();
		// After recreation the hint must appear again without the work switch being tapped.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return a.findViewById(R.id.hint_rl).getVisibility() == View.VISIBLE;
			}
		});
	}

	@Test
	public void oldHomeShowsFullOnceATakenOrderReachesTheLimit() throws Exception {
		// Working state is set on the cached account directly, without the switch.
		loginAsStaff().setState(AccountState.WORKING);
		setLocation(120.15, 30.195);
		// one order in hand, of the limit of two
		server.order(5).put("state", 60);
		// With order 5 cancelled, only order 6 is in hand.
		MainActivity a = Robolectric.buildActivity(MainActivity.class).setup().get();
		// The service is created from the intent the activity started, as the system would.
		Robolectric.buildService(NotificationService.class, shadowOf(a).getNextStartedService()).create();
		// One order in hand gives an adapter count of 2.
		waitForRows((PullToRefreshListView) a.findViewById(R.id.tf_content_lv), 1);
		((RadioGroup) a.findViewById(R.id.main_rg)).check(R.id.main_personal_rb);
		PullToRefreshListView near = (PullToRefreshListView) ((ViewPager) a.findViewById(R.id.main_vp)).findViewById(R.id.myorder_content_lv);
		near.pullFromStart();
		waitForRows(near, 4);
		// Taking the nearest open order brings the hand to two, the limit.
		near.getRefreshableView().getAdapter().getView(1, null, null).findViewById(R.id.btn_order_state).performClick();
		waitForToast("接单成功");
		// The title must now read full after one order was taken, not only when the screen first
		// loaded.
		assertEquals("未处理订单:2(满)  延迟订单:0", text(a, R.id.main_title_limit_tv));
	}

	@Test
	public void orderDetailThatFailedToLoadOffersNoStepAndCannotRoute() throws Exception {
		loginAsStaff();
		setLocation(120.15, 30.27);
		LocationTask.getInstance().startSingleLocate();
		// an order the server no longer knows: the load fails
		TransactionDetailActivity a = Robolectric.buildActivity(TransactionDetailActivity.class,
				new Intent().putExtra("transactionid", 99L)).setup().get();
		// The loading dialog closing is the sign that the failed load of order 99 is over.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		// Without a loaded order no step is offered.
		assertEquals(View.GONE, a.findViewById(R.id.td_operate_layout).getVisibility());
		click(a, R.id.td_car_address_layout);
		// Without an address the route tap only shows a toast.
		assertEquals("无法导航", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void delayToASlotTakenMeanwhileIsRefusedAndSaidSo() throws Exception {
		loginAsStaff();
		ChooseAppointmentTimeActivity a = openDelayScreen();
		ListView slots = slots(a, 1);
		// another order is booked at the second day's 09:00 after the list was shown
		server.order(6).put("appointment_time", rowText(slots.getAdapter(), 1, R.id.appointment_list_item_tv));
		// The slot still looks free in the shown list, so the tap reaches the confirm dialog.
		slots.performItemClick(null, 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// The server refuses the taken slot and the screen shows its message.
		waitForToast("该时间已约满");
		// After the refusal the dialog is closed, the screen stays open, and order 5 keeps state
		// 30.
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(a.isFinishing());
		assertEquals(30, server.order(5).getInt("state"));
	}

	@Test
	public void delayScreenOpensWithSlotsOfOneDayOrWithoutAList() throws Exception {
		loginAsStaff();
		// The slot route is wrapped so its answer can be cut down, then restored in finally.
		final String uri = "transaction!getAppointmentList.do";
		final BackendServer.Route slots = server.routes.get(uri);
		String day1 = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Calendar.getInstance().getTime());
		try {
			// the server answers the first day's 13 slots only, then no list at all
			for (final int kept : new int[] {13, -1}) {
				// routes is changed while holding the server's lock, the same lock held when the
				// route is restored.
				synchronized (server) {
					server.routes.put(uri, new BackendServer.Route() {
						public JSONObject handle(BackendServer.Request r) throws Exception {
							// The real route answers first and its list is then trimmed, so the
							// slots keep their usual form.
							JSONObject reply = slots.handle(r);
							JSONArray all = (JSONArray) reply.remove("appointmentList");
							// With kept below zero the reply goes back with no list at all.
							if (kept < 0) return reply;
							JSONArray first = new JSONArray();
							for (int i = 0; i < kept; i++) first.put(all.get(i));
							return reply.put("appointmentList", first);
						}
					});
				}
				ChooseAppointmentTimeActivity a = openDelayScreen();
				// With slots the first tab shows their date; with no list it falls back to the
				// fixed label.
				assertEquals(kept < 0 ? "今天" : day1, text(a, R.id.appointment_rb_day1));
				assertEquals("明天", text(a, R.id.appointment_rb_day2));
				// Math.max turns -1 into an expected count of 0.
				assertEquals(Math.max(kept, 0), slots(a, 0).getAdapter().getCount());
			}
		} finally {
			synchronized (server) {
				server.routes.put(uri, slots);
			}
		}
	}

	@Test
	public void carButlerOrderAfterAFailedSubmitSendsOnlyTheAreasLeft() throws Exception {
		loginAsStaff();
		final CreateCarButlerOrderActivity a = Robolectric.buildActivity(CreateCarButlerOrderActivity.class).setup().get();
		type(a, R.id.car_model_edt, "大众朗逸");
		type(a, R.id.photo_info_edt, "左侧车门划痕");
		LinearLayout areas = (LinearLayout) a.findViewById(R.id.append_parent_view);
		// Each of two areas gets one picked picture.
		for (int area = 0; area < 2; area++) {
			click(a, R.id.append_new_area_btn);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(area);
			((GridView) areas.getChildAt(area).findViewById(R.id.photo_gv)).performItemClick(null, 0, 0);
			shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
					.findViewById(R.id.ap_popwin_select_pic_layout).performClick();
			Intent pick = shadowOf(a).getNextStartedActivityForResult().intent;
			File picture = writePicture(new File(a.getCacheDir(), "area" + area + ".jpg"));
			shadowOf(a).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
			// the screen names each photo it keeps by the second it came in; a person is slower
			final long second = System.currentTimeMillis() / 1000;
			// The wait runs until the wall-clock second changes, so the two pictures get different
			// names; both picked in second 100 would share a name.
			waitFor(new Callable<Boolean>() {
				public Boolean call() {
					return System.currentTimeMillis() / 1000 != second;
				}
			});
		}
		// the first submit fails on the server; the user then drops the second area and submits again
		final String uri = "Carbutler!addCarbutlerOrder.do";
		// With the route removed, the first submit fails.
		BackendServer.Route order;
		synchronized (server) {
			order = server.routes.remove(uri);
		}
		// The route goes back even if the failure toast never comes.
		try {
			click(a, R.id.common_titlebar_rightbtn);
			waitForToast("创建订单失败");
		} finally {
			synchronized (server) {
				server.routes.put(uri, order);
			}
		}
		// The second area is dropped after the failed submit.
		areas.getChildAt(1).findViewById(R.id.remove_area_iv).performClick();
		// Resetting the toasts lets the count of 1 prove the retry showed a single success toast.
		ShadowToast.reset();
		click(a, R.id.common_titlebar_rightbtn);
		waitForToast("创建订单成功");
		assertEquals(1, ShadowToast.shownToastCount());
		JSONArray photos = server.data.getJSONArray("carbutler_orders").getJSONObject(0).getJSONArray("photos");
		// Only the remaining area's photos were sent, one group with one photo.
		assertEquals(1, photos.length());
		assertEquals("左侧面", photos.getJSONObject(0).getString("area"));
		assertEquals(1, photos.getJSONObject(0).getJSONArray("photos").length());
	}

	/** The delay screen for order 5, once its slots have come. */
	private ChooseAppointmentTimeActivity openDelayScreen() throws Exception {
		// Opens the screen for order 5 with a coordinate, type 1 and childType 1.
		final ChooseAppointmentTimeActivity a = Robolectric.buildActivity(ChooseAppointmentTimeActivity.class, new Intent()
				.putExtra("tid", 5L).putExtra("coordinate", "120.1520,30.2760").putExtra("type", 1).putExtra("childType", 1))
				.setup().get();
		// The pager gets its adapter once the slots have come. The looper is then idled so the
		// page fragments are created before slots reads them.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((ViewPager) a.findViewById(R.id.appointment_vp)).getAdapter() != null;
			}
		});
		shadowOf(a.getMainLooper()).idle();
		return a;
	}

	/** The slot list of the delay screen's page (0: first day, 1: second day). */
	private static ListView slots(ChooseAppointmentTimeActivity a, int page) {
		// getFragments is taken in page order, so index 0 is the first day and index 1 the second.
		AppointmentListFragment fragment = (AppointmentListFragment) a.getSupportFragmentManager().getFragments().get(page);
		return (ListView) fragment.getView().findViewById(R.id.fragment_appointment_lv);
	}
}
