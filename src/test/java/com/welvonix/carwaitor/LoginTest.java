/*
 * Drives the login and sign-up screens against the backend replacement. It covers requesting an
 * SMS code, the countdown that guards the code button, logging in with a wrong code and then the
 * right one, resuming a stored login, and registering with a recommender. Each test reads the code
 * the backend sent through lastSmsCode. It then checks what the screens show and what the backend
 * and the account cache hold afterwards.
 */
package com.welvonix.carwaitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import com.umeng.message.PushAgent;
import com.welvonix.backend.BackendServer;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.model.Account;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** J2 log in, J3 sign up, and the rules they rest on. */
public class LoginTest extends AppTest {

	private LoginActivity requestLoginCode() throws Exception {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// A ten-digit number keeps the code button disabled; the seeded staff phone enables it.
		type(login, R.id.login_mobileno_et, "1380013800");
		assertFalse(login.findViewById(R.id.btn_get_code).isEnabled());
		type(login, R.id.login_mobileno_et, BackendServer.STAFF_PHONE);
		assertTrue(login.findViewById(R.id.btn_get_code).isEnabled());
		click(login, R.id.btn_get_code);
		// The request is asynchronous, so the success toast marks the point where the backend has
		// issued a code.
		waitForToast("发送成功");
		return login;
	}

	@Test
	public void logInWithSmsCode() throws Exception {
		// PushAgent is not among the singletons AppTest resets, so aliases left by another test
		// are cleared here first.
		PushAgent.getInstance(null).getAliases("CHEGUANJIA").clear();
		final LoginActivity login = requestLoginCode();
		// Right after a successful request, the button shows a countdown that starts at 60
		// seconds.
		assertEquals("60秒后重新获取", text(login, R.id.btn_get_code));
		click(login, R.id.login_login_btn);
		// An empty code is refused before any request is made, so the toast is already there
		// without waiting.
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		type(login, R.id.login_pwd_et, "0");
		click(login, R.id.login_login_btn);
		// With a wrong code, the test waits for the progress dialog to close; the screen must then
		// still be open, with nothing started.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !login.dialog.isShowing();
			}
		});
		assertNull(shadowOf(login).getNextStartedActivity());
		assertFalse(login.isFinishing());

		type(login, R.id.login_pwd_et, server.lastSmsCode(BackendServer.STAFF_PHONE));
		click(login, R.id.login_login_btn);
		assertEquals(NewMainActivity.class.getName(), waitForStarted(login).getComponent().getClassName());
		assertTrue(login.isFinishing());
		Account account = CarWaitorCache.getInstance().getAccount();
		assertTrue(account.isHasLogin());
		// The stored account's password field holds the backend's sso for this staff member, not
		// the SMS code.
		assertEquals(server.staff(BackendServer.STAFF_PHONE).getString("sso"), account.getEntity().getPwd());
		// the login itself fetches the staff info, whose phone becomes the push alias
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return PushAgent.getInstance(null).getAliases("CHEGUANJIA").contains(BackendServer.STAFF_PHONE);
			}
		});
	}

	@Test
	public void codeButtonRefusesTapsDuringCountdown() throws Exception {
		LoginActivity login = requestLoginCode();
		String code = server.lastSmsCode(BackendServer.STAFF_PHONE);
		Button button = (Button) login.findViewById(R.id.btn_get_code);
		// A touch-driven tap during the countdown. At 50 seconds the button is still disabled and
		// shows countdown text; after 62 seconds in total it is enabled and its label is reset.
		tap(button);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(50));
		assertFalse(button.isEnabled());
		assertTrue(button.getText().toString().endsWith("秒后重新获取"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(12));
		assertTrue(button.isEnabled());
		assertEquals("获取验证码", button.getText().toString());
		// The unchanged code and a single toast show that the earlier tap sent no second request.
		assertEquals(code, server.lastSmsCode(BackendServer.STAFF_PHONE));
		assertEquals(1, ShadowToast.shownToastCount());
		// After the countdown, a tap requests again: a second toast appears, and the button is
		// disabled for a new countdown.
		tap(button);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() == 2;
			}
		});
		assertFalse(button.isEnabled());
	}

	@Test
	public void storedLoginResumesWithoutCode() throws Exception {
		loginAsStaff();
		// Dropping the cache singleton forces the account to be read again, so the logged-in flag
		// must have been kept in storage by loginAsStaff.
		Field cache = CarWaitorCache.class.getDeclaredField("instance");
		cache.setAccessible(true);
		cache.set(null, null);
		assertTrue(CarWaitorCache.getInstance().getAccount().isHasLogin());
		Robolectric.buildActivity(NewMainActivity.class).setup();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return PushAgent.getInstance(null).getAliases("CHEGUANJIA").contains(BackendServer.STAFF_PHONE);
			}
		});
		assertTrue(CarWaitorCache.getInstance().getAccount().isHasLogin());
		// No SMS code was ever requested for the staff phone, so the main screen resumed the
		// session with the stored sso alone.
		assertNull(server.lastSmsCode(BackendServer.STAFF_PHONE));
	}

	@Test
	public void signUpWithRecommender() throws Exception {
		String phone = "13700137000";
		SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
		type(signUp, R.id.ed_input_phone, phone);
		click(signUp, R.id.checkBox);
		click(signUp, R.id.tv_get_code);
		waitForToast("发送成功");
		type(signUp, R.id.input_verification, server.lastSmsCode(phone));
		type(signUp, R.id.input_recommend_phone, BackendServer.STAFF_PHONE);
		// Submitting the code together with a recommender's phone registers the new staff member
		// and opens the main screen.
		click(signUp, R.id.btn_verification);
		Intent main = waitForStarted(signUp);
		assertEquals(NewMainActivity.class.getName(), main.getComponent().getClassName());

		JSONObject staff = server.staff(phone);
		// The new staff member's auth tag is 0. The cached account uses the new phone as username
		// and its sso as password.
		assertEquals(0, staff.getJSONObject("auth").getInt("tag"));
		Account account = CarWaitorCache.getInstance().getAccount();
		assertEquals(phone, account.getUsername());
		assertEquals(staff.getString("sso"), account.getEntity().getPwd());
		JSONArray awards = server.staff(BackendServer.STAFF_PHONE).getJSONArray("awards");
		// The recommender's newest award, the last entry in the array, must name the new staff
		// member's id and have state 1.
		JSONObject award = awards.getJSONObject(awards.length() - 1);
		assertEquals(staff.getInt("staff_id"), award.getInt("recommended_staff_id"));
		assertEquals(1, award.getInt("state"));

		click(signUp, R.id.tv_service);
		// The service-terms link starts an intent; the web view screen shows it under its title
		// and loads that intent's url extra.
		Intent agreement = shadowOf(signUp).getNextStartedActivity();
		SimpleWebViewActivity web = Robolectric.buildActivity(SimpleWebViewActivity.class, agreement).setup().get();
		assertEquals("服务协议", text(web, R.id.common_titlebar_titletv));
		assertEquals(agreement.getStringExtra("url"),
				shadowOf((WebView) web.findViewById(R.id.simple_webview)).getLastLoadedUrl());
	}

	/** A finger's tap: down and up on the view, as the touch system delivers it. */
	private static void tap(View v) {
		// Both events share the down time t, and the up comes 50 ms later, a short press. Idling
		// the looper then runs the click, which the view posts rather than running inline.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 1, 1, 0));
		shadowOf(Looper.getMainLooper()).idle();
	}
}
