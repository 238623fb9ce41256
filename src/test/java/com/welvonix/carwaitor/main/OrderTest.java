package com.welvonix.carwaitor.main;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvonix.backend.BackendServer;
import com.welvonix.carwaitor.AppTest;
import com.welvonix.carwaitor.NewMainActivity;
import com.welvonix.carwaitor.R;

import java.util.concurrent.Callable;

import org.androidpn.client.NotificationService;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

/** J11-J18, J40: the orders, from the 订单 page through service to history. */
public class OrderTest extends AppTest {

	private ServiceController<NotificationService> service;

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

	/** The on-screen row of order i. */
	private static View row(ListView lv, int i) {
		lv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		lv.layout(0, 0, 480, 2000);
		return lv.getChildAt(i + 1 - lv.getFirstVisiblePosition());
	}

	private static String rowText(ListView lv, int i, int id) {
		return ((TextView) row(lv, i).findViewById(id)).getText().toString();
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
}
