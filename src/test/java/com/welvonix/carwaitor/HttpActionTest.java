/*
 * Exercises the shared HTTP action layer against the backend replacement. post() sends an action
 * through HttpManager and blocks until its callback fires, then returns the result and any error.
 * The tests cover an account action that logs in before its request, and a failed request that
 * still delivers the parsed server reply. They also cover a file upload whose returned URL serves
 * back the same bytes.
 */
package com.welvonix.carwaitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.welvonix.backend.BackendServer;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.GetRegisterCodeAction;
import com.welvonix.carwaitor.http.action.GetWaiterInfoHttpAction;
import com.welvonix.carwaitor.http.action.RegisterAction;
import com.welvonix.carwaitor.http.action.UploadStaffAvatarAction;
import com.welvonix.carwaitor.http.server.data.StaffInfoResult;
import com.welvonix.carwaitor.http.server.data.UploadAvatarResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.server.data.AbsServerReturnData;

import java.io.File;
import java.net.URL;
import java.util.Arrays;
import java.util.concurrent.Callable;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The foundation's rules: re-login of account actions, failures with the server's result, uploads. */
public class HttpActionTest extends AppTest {

	/** Posts the action and waits for its callback: {result, error (null on success)}. */
	private Object[] post(AbsHttpAction action) throws Exception {
		// Slot 2 is a completion flag. On success slot 1 stays null, and the result itself could
		// be null, so neither of them can show that the callback ran.
		final Object[] reply = new Object[3];
		AbsHttpAction.IHttpActionUICallBack callback = new AbsHttpAction.IHttpActionUICallBack() {
			public void doOnSuccess(Object result, AbsHttpAction a) {
				reply[0] = result;
				reply[2] = true;
			}

			public void doOnFailure(Object result, Throwable error) {
				reply[0] = result;
				reply[1] = error;
				reply[2] = true;
			}
		};
		action.setCallback(callback);
		HttpManager.getInstance().requestPost(action);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return reply[2] != null;
			}
		});
		return reply;
	}

	@Test
	public void accountActionLogsInFirst() throws Exception {
		Account account = loginAsStaff();
		// The account is cached but flagged as logged out, so the action must log in on its own
		// before fetching staff info; on success the flag is set again.
		account.setHasLogin(false);
		Object[] reply = post(new GetWaiterInfoHttpAction(account));
		assertNull(reply[1]);
		assertEquals(BackendServer.STAFF_PHONE, ((StaffInfoResult) reply[0]).getMobilePhone());
		assertTrue(account.isHasLogin());

		// With no cached account, the automatic login fails. The action then reports an error with
		// that message, and the cache stays empty.
		CarWaitorCache.getInstance().setAccount(null);
		account.setHasLogin(false);
		reply = post(new GetWaiterInfoHttpAction(account));
		assertEquals("account loginFailure", ((Throwable) reply[1]).getMessage());
		assertNull(CarWaitorCache.getInstance().getAccount());
	}

	@Test
	public void wrongSmsCodeReachesFailureWithServerResult() throws Exception {
		String phone = "13700137000";
		post(new GetRegisterCodeAction(phone));
		// Code "0" is not the code the backend sent, so registration is rejected. The failure
		// callback still gets the parsed reply with ret 1004, and the error message equals the
		// server's msg. No staff record is created.
		Object[] reply = post(new RegisterAction(phone, "0", ""));
		assertEquals(1004, ((AbsServerReturnData) reply[0]).ret);
		assertEquals("验证码错误", ((Throwable) reply[1]).getMessage());
		assertNull(server.staff(phone));
	}

	@Test
	public void fileGoesUpAsMultipartAndComesBackAsUrl() throws Exception {
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "avatar.png");
		byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 0, 13, 10};
		FileUtils.writeByteArrayToFile(file, bytes);
		// The upload runs as the seeded staff member. The avatar URL in the reply must equal the
		// one the backend stored for that staff member, and it must serve back exactly the bytes
		// written.
		Object[] reply = post(new UploadStaffAvatarAction(file, loginAsStaff()));
		String url = ((UploadAvatarResult) reply[0]).getAvatar();
		assertEquals(url, server.staff(BackendServer.STAFF_PHONE).getString("avatar"));
		assertTrue(Arrays.equals(bytes, IOUtils.toByteArray(new URL(url))));
	}
}
