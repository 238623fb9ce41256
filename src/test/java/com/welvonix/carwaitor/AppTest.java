/*
 * Base for the Robolectric job tests. Before each test it starts the backend replacement, resets
 * it, and clears static singletons and FileProvider's cache, so no state leaks from an earlier
 * test. Helpers then seed a logged-in staff account and pump the main looper until asynchronous
 * work shows a result. Others fake a GPS position and picture files, and drive views by their id.
 */
package com.welvonix.carwaitor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.welvonix.backend.BackendServer;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.map.LocationTask;
import com.welvonix.carwaitor.record.RecordTaskPool;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.model.AccountEntity;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.concurrent.Callable;

import org.androidpn.client.NotificationService;
import org.androidpn.client.Notifier;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Shared set-up of the job tests: a fresh backend replacement state and no singleton left from another test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected BackendServer server;

	@Before
	public void startBackend() throws Exception {
		server = BackendServer.start();
		server.reset();
		for (Class<?> c : new Class<?>[] { CarWaitorCache.class, LocationTask.class, RecordTaskPool.class,
				Notifier.class, NotificationService.class,
				NewMainActivity.class, MainActivity.class }) {
			// Each listed class must declare a static field named instance, or set-up fails with
			// NoSuchFieldException; nulling it drops any singleton an earlier test created.
			Field f = c.getDeclaredField("instance");
			// setAccessible lets reflection write the field even when it is private.
			f.setAccessible(true);
			f.set(null, null);
		}
		// FileProvider keeps the folders of the first test that used it (each test has its own)
		Field roots = FileProvider.class.getDeclaredField("sCache");
		roots.setAccessible(true);
		((Map<?, ?>) roots.get(null)).clear();
	}

	/** Caches the seeded, approved staff member as logged in, as a finished login leaves it. */
	protected Account loginAsStaff() {
		// Built from the backend's seeded phone and sso, so requests can authenticate without a
		// real login round trip.
		Account account = new Account(new AccountEntity(BackendServer.STAFF_PHONE, "", BackendServer.STAFF_SSO));
		account.setHasLogin(true);
		// The account is stored in the shared cache and also returned, for tests that then change
		// its flags.
		CarWaitorCache.getInstance().setAccount(account);
		return account;
	}

	/** Runs the main looper until the condition holds (requests finish on worker threads). */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		// Allows at most 200 rounds of idling plus a 25 ms sleep, about five seconds, before
		// failing. The looper is idled first so that posted callbacks run before each check.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) return;
			Thread.sleep(25);
		}
		throw new AssertionError("condition not reached");
	}

	protected void waitForToast(final String text) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Only the latest toast is compared, so a matching toast followed by another one
				// is missed.
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	protected Intent waitForStarted(final Activity from) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// getNextStartedActivity consumes the intent, so the next call sees the following
				// one. The intent is kept in an array because the anonymous class can capture only
				// final variables.
				started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		return started[0];
	}

	/** Gives the device a position, as its location provider would. */
	protected static void setLocation(double lng, double lat) {
		// Stamped with the current time so that the position appears fresh.
		Location l = new Location(LocationManager.GPS_PROVIDER);
		l.setLongitude(lng);
		l.setLatitude(lat);
		l.setTime(System.currentTimeMillis());
		// Robolectric's shadow LocationManager then returns this as the last known GPS location.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, l);
	}

	/** Writes a small real picture, as a camera or gallery would leave it. */
	protected static File writePicture(File file) throws Exception {
		// Creates missing parent folders first, since FileOutputStream does not.
		file.getParentFile().mkdirs();
		FileOutputStream out = new FileOutputStream(file);
		// A blank 40 by 30 ARGB bitmap compressed as PNG gives bytes that decode as a real image.
		Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
		out.close();
		return file;
	}

	protected static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	protected static void click(Activity a, int id) {
		View v = a.findViewById(id);
		// performClick runs the click listener directly, without touch events; LoginTest's tap
		// takes the touch path instead.
		v.performClick();
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
