/*
 * Tests the 我的 page (NewSettingFragment) of NewMainActivity and the screens it opens: avatar
 * upload, real-name authentication, the region picker, the tool shop, sharing, phone and password
 * changes, settings, logout and feedback. openProfile logs a staff member in, opens the main
 * screen and stores the mainScreen, main and page fields that backToProfile, tapGrid and
 * waitForAuthState rely on, so it must run first in any test that uses them. started and open take
 * the next started intent of a given class and build that activity from it, while takePicture and
 * pickFile answer the camera and gallery requests a screen made. Server effects are checked
 * afterwards in server.staff, server.files and server.data.
 */
package com.welvonix.carwaitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Switch;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.umeng.message.PushAgent;
import com.umeng.socialize.ShareAction;
import com.welvonix.backend.BackendServer;
import com.welvonix.carwaitor.activitys.SettingActivity;
import com.welvonix.carwaitor.activitys.ShareActivity;
import com.welvonix.carwaitor.activitys.StaffBuyRecordActivity;
import com.welvonix.carwaitor.buy.StaffGoBuyActivtiy;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.changeaddresss.StaffAddRegionActivity;
import com.welvonix.carwaitor.main.CertificationActivity;
import com.welvonix.carwaitor.main.EditAddressActivity;
import com.welvonix.carwaitor.main.NewSettingFragment;
import com.welvonix.carwaitor.main.RealNameAuthFailActivity;
import com.welvonix.carwaitor.main.RealNameAuthSucceedActivity;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.model.AccountEntity;
import com.welvonix.carwaitor.util.MD5;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collections;
import java.util.concurrent.Callable;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** J4-J7, J24-J29: the 我的 page of the main screen and the screens it opens. */
public class ProfileTest extends AppTest {

	/**
	 * Set by openProfile and used by backToProfile to pause and resume the main screen.
	 */
	private ActivityController<NewMainActivity> mainScreen;
	private NewMainActivity main;
	/**
	 * The settings fragment found on the main screen after the 我的 tab is tapped; its private tag
	 * field holds the real-name state.
	 */
	private NewSettingFragment page;

	/** Caches phone's staff member as logged in (a fresh sso for one that has none yet). */
	private void loginAs(String phone) throws Exception {
		// The preset staff member goes through loginAsStaff. Others get an sso on the server and a
		// logged-in Account built locally with the same value, so requests made with it are
		// accepted.
		if (phone.equals(BackendServer.STAFF_PHONE)) {
			loginAsStaff();
			return;
		}
		server.staff(phone).put("sso", "sso-" + phone);
		Account account = new Account(new AccountEntity(phone, "", "sso-" + phone));
		account.setHasLogin(true);
		CarWaitorCache.getInstance().setAccount(account);
	}

	/** Opens the main screen as the launcher does and taps the 我的 tab once the staff info is in. */
	private void openProfile(String phone) throws Exception {
		loginAs(phone);
		mainScreen = Robolectric.buildActivity(NewMainActivity.class).setup();
		main = mainScreen.get();
		// The main screen's staff request fills in the staff name, so the wait marks its arrival.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return CarWaitorCache.getInstance().getAccount().getStaffName() != null;
			}
		});
		// Taps the 我的 tab; idling the main looper commits the fragment transaction so getFragments
		// lists the page.
		click(main, R.id.linea_setting);
		shadowOf(Looper.getMainLooper()).idle();
		// When several NewSettingFragment instances are listed, the last one found is kept.
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof NewSettingFragment) page = (NewSettingFragment) f;
		}
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// the page's own staff info request keeps the bound phone in the account
				return CarWaitorCache.getInstance().getAccount().getTelephone() != null;
			}
		});
		// Starts queued while the page loaded are cleared so started() only sees the test's own
		// taps.
		shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
	}

	/** Waits for the page's real-name state (a grid tap before it only asks again). */
	private void waitForAuthState(final int state) throws Exception {
		// tag is private, so it is read by reflection. Passing -1 waits for any value other than
		// -1; any other value waits for that exact state.
		final Field tag = NewSettingFragment.class.getDeclaredField("tag");
		tag.setAccessible(true);
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return state == -1 ? tag.getInt(page) != -1 : tag.getInt(page) == state;
			}
		});
	}

	/** Back on the main screen from another screen: the page asks for its data again. */
	private void backToProfile() {
		// Pausing and resuming runs the page's resume path, which asks for its data again.
		mainScreen.pause().resume();
	}

	private void tapGrid(int position) throws Exception {
		// A tap before the real-name state is known only asks for it again, so the tap waits for
		// it.
		waitForAuthState(-1);
		((GridView) main.findViewById(R.id.gd_myitem)).performItemClick(null, position, position);
	}

	/** The next started activity of class c (others, e.g. an upgrade tip, are passed over). */
	private Intent started(final Class<?> c) throws Exception {
		// A one-element array, because the anonymous Callable cannot assign a local variable.
		final Intent[] found = new Intent[1];
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Drains the queue until a match is found; intents of other classes, or with no
				// component, are consumed and lost.
				for (Intent i; found[0] == null && (i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
					if (i.getComponent() != null && i.getComponent().getClassName().equals(c.getName())) found[0] = i;
				}
				return found[0] != null;
			}
		});
		return found[0];
	}

	/** Opens the screen that the app has just started, with the intent it was started with. */
	private <T extends Activity> T open(Class<T> c) throws Exception {
		// The activity gets the very intent it was started with, extras included.
		return Robolectric.buildActivity(c, started(c)).setup().get();
	}

	/** Answers the camera intent the activity started, writing a picture where it asked for one. */
	private static void takePicture(Activity a) throws Exception {
		// Checks that the request was a capture and writes a picture under the last path segment
		// of EXTRA_OUTPUT in the external pictures directory. It then answers OK with no data, so
		// the activity must read the file it named.
		IntentForResult capture = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
		Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		writePicture(new File(a.getExternalFilesDir(Environment.DIRECTORY_PICTURES), output.getLastPathSegment()));
		shadowOf(a).receiveResult(capture.intent, Activity.RESULT_OK, null);
	}

	/** Answers the gallery intent the activity started with file. */
	private static void pickFile(Activity a, File file) {
		// Answers the gallery pick with a file: URI, accepting only an ACTION_PICK request.
		IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
		shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
	}

	private static void tapDialog(int id) {
		// Uses the latest dialog, so the view must belong to the dialog opened last.
		Dialog d = ShadowDialog.getLatestDialog();
		d.findViewById(id).performClick();
	}

	private static void confirm() {
		((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	private static void clickRow(ListView list, int position) {
		list.performItemClick(null, position, position);
	}

	private static String rowText(ListView list, int position, int id) {
		// getView gets the list itself as parent, unlike the position-only clicks of clickRow.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	/**
	 * Compares the raw adapter count, so any extra row the list adds above the data is counted
	 * too.
	 */
	private void waitForRows(final ListView list, final int count) throws Exception {
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter() != null && list.getAdapter().getCount() == count;
			}
		});
	}

	/** J26 from caller: 浙江省, back, 浙江省 (江苏省 tapped too soon) -> 杭州市 -> 拱墅区; the result goes back to caller. */
	private void pickRegion(Activity caller) throws Exception {
		// The request the caller started is used to build the picker and later to deliver its
		// result back.
		IntentForResult request = shadowOf(caller).getNextStartedActivityForResult();
		StaffAddRegionActivity picker = Robolectric.buildActivity(StaffAddRegionActivity.class, request.intent).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.lv_region);
		// Two provinces at first, with 浙江省 in row 0.
		waitForRows(list, 2);
		assertEquals("浙江省", rowText(list, 0, R.id.tv_region));
		clickRow(list, 0);
		// rowIs waits until row 0 shows the first city, meaning the cities have loaded.
		waitFor(rowIs(list, "杭州市"));
		// Back returns to the province list, where 江苏省 is row 1.
		click(picker, R.id.ib_back);
		assertEquals("江苏省", rowText(list, 1, R.id.tv_region));
		clickRow(list, 0);
		// a second tap lands on the province list still shown while the cities load
		clickRow(list, 1);
		// Despite the extra tap, the cities of the first province come, and row 1 of its districts
		// is chosen.
		waitFor(rowIs(list, "杭州市"));
		clickRow(list, 0);
		waitFor(rowIs(list, "上城区"));
		clickRow(list, 1);
		// The picker finishes by itself once a district is chosen.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return picker.isFinishing();
			}
		});
		Intent result = shadowOf(picker).getResultIntent();
		// District 330105 is the row chosen above; the caller shows the three names joined by
		// tabs.
		assertEquals("330105", result.getStringExtra("district_id"));
		// The picker's result code and intent are handed to the caller as if the system returned
		// them.
		shadowOf(caller).receiveResult(request.intent, shadowOf(picker).getResultCode(), result);
	}

	/** Waits until the screen holds the uploaded id of one ID photo side. */
	private void waitForUpload(final CertificationActivity cert, String side) throws Exception {
		// side is the private field name, front_id_photo or back_id_photo; the wait holds until
		// its string is non-empty.
		final Field field = CertificationActivity.class.getDeclaredField(side);
		field.setAccessible(true);
		waitFor(new Callable<Boolean>() {
			public Boolean call() throws Exception {
				return ((String) field.get(cert)).length() > 0;
			}
		});
	}

	/**
	 * Checks row 0 only; the count guard keeps getView away from an empty list.
	 */
	private static Callable<Boolean> rowIs(final ListView list, final String name) {
		return new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 0 && name.equals(rowText(list, 0, R.id.tv_region));
			}
		};
	}

	@Test
	public void profileShowsStaffAndCameraAvatarIsUploaded() throws Exception {
		openProfile(BackendServer.STAFF_PHONE);
		// The staff name and phone come from the page's own staff request.
		assertEquals("张师傅", text(main, R.id.tv_username));
		assertEquals(BackendServer.STAFF_PHONE, text(main, R.id.tv_phonenum));
		// of the rows under the grid only the one the page answers is shown
		for (int id : new int[] {R.id.rela_real_name_authentication, R.id.rela_real_add_card, R.id.rela_order_history,
				R.id.rela_change_pwd, R.id.rela_feedback, R.id.rela_service_area, R.id.rela_service_agreement,
				R.id.rela_service_portatol, R.id.rela_service, R.id.btn_exit}) {
			// Every row is hidden for this staff member except the phone-change row.
			assertEquals(View.GONE, main.findViewById(id).getVisibility());
		}
		assertEquals(View.VISIBLE, main.findViewById(R.id.rela_change_phone).getVisibility());

		// The camera permission is granted so the take-photo choice reaches the camera intent.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		final ImageView avatar = (ImageView) main.findViewById(R.id.img_userphoto);
		// the placeholder avatar stands out from the header it sits on
		Bitmap placeholder = ((BitmapDrawable) avatar.getDrawable()).getBitmap();
		// The placeholder's centre pixel must differ from the title background colour.
		assertNotEquals(main.getResources().getColor(R.color.title_bg_color), placeholder.getPixel(placeholder.getWidth() / 2, placeholder.getHeight() / 2));
		click(main, R.id.img_userphoto);
		tapDialog(R.id.tv_take_photo);
		takePicture(main);
		waitForToast("头像上传成功");
		// The server stores the avatar as a URL under BASE_URL/files/.
		assertTrue(server.staff(BackendServer.STAFF_PHONE).getString("avatar").startsWith(BackendServer.BASE_URL + "files/"));
		// Each check idles the main looper for 100 ms so batched image loads are delivered; a
		// bitmap 40 pixels wide marks the uploaded picture replacing the placeholder.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Picasso hands its loads over in batches a moment apart
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Drawable d = avatar.getDrawable();
				return d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap().getWidth() == 40;
			}
		});

		// For approved staff, grid positions 0 to 5 open these screens in this order.
		Class<?>[] screens = {RealNameAuthSucceedActivity.class, StaffGoBuyActivtiy.class, HistoryTransactionActivity.class,
				EditAddressActivity.class, ShareActivity.class, SettingActivity.class};
		for (int i = 0; i < screens.length; i++) {
			tapGrid(i);
			started(screens[i]);
		}
	}

	@Test
	public void avatarFromGalleryMustBeAPicture() throws Exception {
		openProfile(BackendServer.STAFF_PHONE);
		// The file count before is kept, so the end can prove exactly one upload happened.
		int files = server.files.size();
		File dir = RuntimeEnvironment.getApplication().getExternalFilesDir(null);
		// An empty .txt file must be refused with a toast and not uploaded.
		File notes = new File(dir, "notes.txt");
		new FileOutputStream(notes).close();
		click(main, R.id.img_userphoto);
		tapDialog(R.id.tv_choose_photo);
		pickFile(main, notes);
		assertEquals("请选择图片", ShadowToast.getTextOfLatestToast());

		click(main, R.id.img_userphoto);
		tapDialog(R.id.tv_choose_photo);
		// An upper-case .PNG extension is still accepted as a picture.
		pickFile(main, writePicture(new File(dir, "face.PNG")));
		waitForToast("头像上传成功");
		assertEquals(files + 1, server.files.size());
	}

	@Test
	public void gridOfUnauthenticatedStaff() throws Exception {
		openProfile(BackendServer.UNAPPROVED_PHONE);
		// An unapproved staff member may not change the address and only gets a toast.
		tapGrid(3);
		assertEquals("实名认证尚未通过，暂无法修改地址", ShadowToast.getTextOfLatestToast());
		tapGrid(0);
		started(CertificationActivity.class);

		// tag 2 on the server marks a failed check; the page learns it only after it reloads.
		server.staff(BackendServer.UNAPPROVED_PHONE).getJSONObject("auth").put("tag", 2);
		backToProfile();
		waitForAuthState(2);
		tapGrid(0);
		RealNameAuthFailActivity failed = open(RealNameAuthFailActivity.class);
		// The fail screen offers a new attempt through the certification screen.
		click(failed, R.id.re_auth);
		started(CertificationActivity.class);
	}

	@Test
	public void realNameAuthentication() throws Exception {
		openProfile(BackendServer.UNAPPROVED_PHONE);
		tapGrid(0);
		final CertificationActivity cert = open(CertificationActivity.class);
		// The screen's price line comes from the server, so the test waits for it before acting.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(cert, R.id.tv_money).equals("注：购买设备需支付199.00元");
			}
		});
		// Submitting with nothing filled in stops at the first missing field, the real name.
		click(cert, R.id.btn_submit_audit);
		assertEquals("请输入真实姓名", ShadowToast.getTextOfLatestToast());

		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
		// The front side uses the camera and the back side the gallery, so both paths are
		// exercised.
		click(cert, R.id.linea_idpic_front);
		tapDialog(R.id.tv_take_photo);
		takePicture(cert);
		waitForUpload(cert, "front_id_photo");
		click(cert, R.id.linea_id_reverse);
		tapDialog(R.id.tv_choose_photo);
		pickFile(cert, writePicture(new File(cert.getExternalFilesDir(null), "back.jpg")));
		waitForUpload(cert, "back_id_photo");
		click(cert, R.id.linea_select_address);
		pickRegion(cert);
		assertEquals("浙江省\t杭州市\t拱墅区", text(cert, R.id.tv_privoce_address));
		type(cert, R.id.edit_real_name, "李四");
		type(cert, R.id.edit_idcard_number, "330106199202023456");
		type(cert, R.id.edit_adress, "天目山路1号");
		click(cert, R.id.btn_submit_audit);
		// The payment dialog opening shows the audit data was accepted.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog().findViewById(R.id.tv_submit) != null;
			}
		});
		JSONObject auth = server.staff(BackendServer.UNAPPROVED_PHONE).getJSONObject("auth");
		// After a submit the server holds tag 1 with the name, both photo URLs and the picked
		// district as area_id.
		assertEquals(1, auth.getInt("tag"));
		assertEquals("李四", auth.getString("real_name"));
		assertTrue(auth.getString("front_id_photo").startsWith(BackendServer.BASE_URL + "files/"));
		assertFalse(auth.getString("front_id_photo").equals(auth.getString("back_id_photo")));
		assertEquals("330105", server.staff(BackendServer.UNAPPROVED_PHONE).getString("area_id"));

		// The payment fails in the test setup, and is_payed stays 0.
		tapDialog(R.id.tv_submit);
		waitForToast("支付失败");
		assertEquals(0, auth.getInt("is_payed"));
	}

	@Test
	public void passedAuthenticationAndAddressEdit() throws Exception {
		openProfile(BackendServer.STAFF_PHONE);
		tapGrid(0);
		final RealNameAuthSucceedActivity shown = open(RealNameAuthSucceedActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// The address shown joins the province, city and district with the street.
				return text(shown, R.id.tv_real_address).equals("浙江省杭州市西湖区文三路100号");
			}
		});
		assertEquals("张三", text(shown, R.id.tv_real_name));

		tapGrid(3);
		EditAddressActivity edit = open(EditAddressActivity.class);
		// An empty address is refused before any request is sent.
		type(edit, R.id.feedback_feedback_et, "");
		click(edit, R.id.common_titlebar_rightbtn);
		assertEquals("请输入住址", ShadowToast.getTextOfLatestToast());
		type(edit, R.id.feedback_feedback_et, "教工路8号");
		click(edit, R.id.common_titlebar_rightbtn);
		waitForToast("地址修改成功");
		assertTrue(edit.isFinishing());

		// After the edit, the success screen must show the new street.
		backToProfile();
		tapGrid(0);
		final RealNameAuthSucceedActivity again = open(RealNameAuthSucceedActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(again, R.id.tv_real_address).equals("浙江省杭州市西湖区教工路8号");
			}
		});
	}

	@Test
	public void regionPickerReturnsTheDistrict() throws Exception {
		openProfile(BackendServer.STAFF_PHONE);
		tapGrid(3);
		EditAddressActivity edit = open(EditAddressActivity.class);
		click(edit, R.id.linea_select_address);
		pickRegion(edit);
		assertEquals("浙江省\t杭州市\t拱墅区", text(edit, R.id.tv_privoce_address));
	}

	@Test
	public void toolPurchase() throws Exception {
		openProfile(BackendServer.STAFF_PHONE);
		tapGrid(1);
		StaffGoBuyActivtiy shop = open(StaffGoBuyActivtiy.class);
		ListView list = ((PullToRefreshListView) shop.findViewById(R.id.content_lv)).getRefreshableView();
		// An adapter count of 4, with the first item in row 1.
		waitForRows(list, 4);
		assertEquals("洗车工具包", rowText(list, 1, R.id.tv_name));

		clickRow(list, 1);
		tapDialog(R.id.linea_blance_pay);
		tapDialog(R.id.btn_confirm_buy);
		waitForToast("购买成功");
		// The item cost 99 of a balance of 366, leaving 267.
		assertEquals(366 - 99, server.staff(BackendServer.STAFF_PHONE).getDouble("balance"), 0.001);

		clickRow(list, 2);
		// The WeChat path fails in the test setup.
		tapDialog(R.id.linea_wex_pay);
		tapDialog(R.id.btn_confirm_buy);
		waitForToast("支付失败");
		// Resetting the toasts makes the next wait see a fresh failure toast rather than the
		// earlier one.
		ShadowToast.reset();
		clickRow(list, 2);
		tapDialog(R.id.linea_ali_pay);
		tapDialog(R.id.btn_confirm_buy);
		waitForToast("支付失败");

		click(shop, R.id.tv_buy_record);
		StaffBuyRecordActivity records = open(StaffBuyRecordActivity.class);
		ListView recordList = ((PullToRefreshListView) records.findViewById(R.id.content_lv)).getRefreshableView();
		// The single balance purchase made above is the only record.
		waitForRows(recordList, 2);
		assertEquals("洗车工具包", rowText(recordList, 1, R.id.tv_buy_name));
	}

	@Test
	public void balancePaymentAboveTheBalanceIsRefused() throws Exception {
		// A balance of 50 is below the first item's 99 but covers the second item.
		server.staff(BackendServer.STAFF_PHONE).put("balance", 50);
		openProfile(BackendServer.STAFF_PHONE);
		tapGrid(1);
		StaffGoBuyActivtiy shop = open(StaffGoBuyActivtiy.class);
		ListView list = ((PullToRefreshListView) shop.findViewById(R.id.content_lv)).getRefreshableView();
		waitForRows(list, 4);
		clickRow(list, 1);
		tapDialog(R.id.linea_blance_pay);
		tapDialog(R.id.btn_confirm_buy);
		clickRow(list, 2);
		tapDialog(R.id.linea_blance_pay);
		tapDialog(R.id.btn_confirm_buy);
		// The second item succeeds: 50 - 45 = 5 is left, with one purchase record.
		waitForToast("购买成功");
		JSONObject staff = server.staff(BackendServer.STAFF_PHONE);
		assertEquals(5, staff.getDouble("balance"), 0.001);
		assertEquals(1, staff.getJSONArray("buy_records").length());
		assertEquals("洗车液(5L)", staff.getJSONArray("buy_records").getJSONObject(0).getString("buy_name"));
	}

	@Test
	public void recommendAndShare() throws Exception {
		openProfile(BackendServer.STAFF_PHONE);
		tapGrid(4);
		final ShareActivity share = open(ShareActivity.class);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text(share, R.id.tv_desc).equals("邀请好友注册成为技师，好友注册成功后您将获得推荐红包。");
			}
		});
		click(share, R.id.btn_share);
		tapDialog(R.id.img_share_wx);
		waitForToast("分享失败");
		// getLastShared returns what was handed to the share, whose URL carries the staff phone as
		// recommend.
		assertEquals("http://localhost:18080/share?recommend=" + BackendServer.STAFF_PHONE, ShareAction.getLastShared().getMedia().toUrl());
	}

	@Test
	public void changePhone() throws Exception {
		openProfile(BackendServer.STAFF_PHONE);
		// The push alias of type CHEGUANJIA is the bound phone and must follow the change.
		assertEquals(Collections.singleton(BackendServer.STAFF_PHONE), PushAgent.getInstance(main).getAliases("CHEGUANJIA"));
		click(main, R.id.rela_change_phone);
		ChangePhoneActivity change = open(ChangePhoneActivity.class);
		assertEquals(BackendServer.STAFF_PHONE, text(change, R.id.cur_telephone_tv));
		click(change, R.id.change_phone_btn);
		// An empty number is refused with a toast.
		assertEquals("输入不能为空", ShadowToast.getTextOfLatestToast());
		type(change, R.id.change_phone_edt, "13700137000");
		click(change, R.id.change_phone_btn);
		waitForToast("修改成功");
		assertEquals("13700137000", server.staff(BackendServer.STAFF_PHONE).getString("telephone"));
		assertEquals(Collections.singleton("13700137000"), PushAgent.getInstance(main).getAliases("CHEGUANJIA"));

		// After resuming, the page's staff request stores the new number in the cached account.
		backToProfile();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "13700137000".equals(CarWaitorCache.getInstance().getAccount().getTelephone());
			}
		});
		click(main, R.id.rela_change_phone);
		assertEquals("13700137000", text(open(ChangePhoneActivity.class), R.id.cur_telephone_tv));
	}

	@Test
	public void changePassword() throws Exception {
		// Built without the main screen; only the cached login is needed.
		loginAsStaff();
		ChangePwdActivity change = Robolectric.buildActivity(ChangePwdActivity.class).setup().get();
		type(change, R.id.old_pwd_edt, "123456");
		type(change, R.id.new_pwd_edt, "654321");
		// A confirmation that differs from the new password is refused locally; the expected toast
		// includes its trailing space.
		type(change, R.id.conf_pwd_btn, "654320");
		click(change, R.id.change_pwd_btn);
		assertEquals("两次输入的密码不一致 ", ShadowToast.getTextOfLatestToast());
		// A wrong old password is refused by the server.
		type(change, R.id.old_pwd_edt, "111111");
		type(change, R.id.conf_pwd_btn, "654321");
		click(change, R.id.change_pwd_btn);
		waitForToast("修改密码失败");
		type(change, R.id.old_pwd_edt, "123456");
		click(change, R.id.change_pwd_btn);
		waitForToast("修改密码成功");
		// The server stores the new password as MD5.md5 of its text.
		assertEquals(MD5.md5("654321"), server.staff(BackendServer.STAFF_PHONE).getString("password"));
	}

	@Test
	public void settingsAndLogout() throws Exception {
		openProfile(BackendServer.STAFF_PHONE);
		tapGrid(5);
		SettingActivity settings = open(SettingActivity.class);
		final Switch push = (Switch) settings.findViewById(R.id.switch_messge);
		assertTrue(push.isChecked());
		// Turning push off needs the confirm, after which the switch clears and the server holds
		// push_button 0.
		click(settings, R.id.img_openpush);
		confirm();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !push.isChecked();
			}
		});
		assertEquals(0, server.staff(BackendServer.STAFF_PHONE).getInt("push_button"));

		click(settings, R.id.rela_faceback);
		started(FeedbackActivity.class);
		click(settings, R.id.rela_service_agreement);
		// The service agreement opens a web page whose url extra is an https address.
		assertTrue(started(SimpleWebViewActivity.class).getStringExtra("url").startsWith("https://"));
		click(settings, R.id.rela_servicer);
		assertEquals(Intent.ACTION_DIAL, shadowOf(settings).getNextStartedActivity().getAction());

		click(settings, R.id.rela_layout);
		// After the logout confirm, LoginActivity is started, the cached account is cleared and
		// settings finishes.
		confirm();
		started(LoginActivity.class);
		assertNull(CarWaitorCache.getInstance().getAccount());
		assertTrue(settings.isFinishing());

		// Clearing CarWaitorCache's static instance by reflection makes LoadingActivity start with
		// no account, so it must go to login.
		Field cache = CarWaitorCache.class.getDeclaredField("instance");
		cache.setAccessible(true);
		cache.set(null, null);
		Activity loading = Robolectric.buildActivity(LoadingActivity.class).setup().get();
		assertEquals(LoginActivity.class.getName(), waitForStarted(loading).getComponent().getClassName());
	}

	@Test
	public void feedback() throws Exception {
		loginAsStaff();
		SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
		click(settings, R.id.rela_faceback);
		FeedbackActivity feedback = open(FeedbackActivity.class);
		// An empty feedback is refused before any request.
		click(feedback, R.id.common_titlebar_rightbtn);
		assertEquals("请输入反馈内容", ShadowToast.getTextOfLatestToast());
		type(feedback, R.id.feedback_feedback_et, "希望增加夜间订单");
		click(feedback, R.id.common_titlebar_rightbtn);
		waitForToast("提交成功");
		assertTrue(feedback.isFinishing());
		// The server keeps each feedback in data.feedback.
		assertEquals("希望增加夜间订单", server.data.getJSONArray("feedback").getJSONObject(0).getString("content"));
	}

	@Test
	public void idPhotoUploadKeepsTheSideItWasPickedFor() throws Exception {
		loginAs(BackendServer.UNAPPROVED_PHONE);
		CertificationActivity cert = Robolectric.buildActivity(CertificationActivity.class).setup().get();
		File dir = cert.getExternalFilesDir(null);
		click(cert, R.id.linea_idpic_front);
		tapDialog(R.id.tv_choose_photo);
		pickFile(cert, writePicture(new File(dir, "front.jpg")));
		// the reverse tile is tapped before the front photo's upload has answered
		click(cert, R.id.linea_id_reverse);
		waitForUpload(cert, "front_id_photo");
		tapDialog(R.id.tv_choose_photo);
		pickFile(cert, writePicture(new File(dir, "back.jpg")));
		waitForUpload(cert, "back_id_photo");
		Field front = CertificationActivity.class.getDeclaredField("front_id_photo");
		Field back = CertificationActivity.class.getDeclaredField("back_id_photo");
		front.setAccessible(true);
		back.setAccessible(true);
		// Both fields are filled, with two different uploaded ids.
		assertNotEquals(front.get(cert), back.get(cert));
	}

	@Test
	public void regionPickerReturnsACityWithoutDistricts() throws Exception {
		// Adds a third province whose only city has no districts.
		server.data.getJSONArray("regions").put(new JSONObject().put("region_id", "440000").put("parent_id", "1").put("region_name", "广东省").put("region_type", "1"))
				.put(new JSONObject().put("region_id", "441900").put("parent_id", "440000").put("region_name", "东莞市").put("region_type", "2"));
		loginAsStaff();
		final StaffAddRegionActivity picker = Robolectric.buildActivity(StaffAddRegionActivity.class).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.lv_region);
		// Three provinces, with the added one in row 2.
		waitForRows(list, 3);
		clickRow(list, 2);
		waitFor(rowIs(list, "东莞市"));
		// Choosing a city with no districts ends the pick at once.
		clickRow(list, 0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return picker.isFinishing();
			}
		});
		Intent result = shadowOf(picker).getResultIntent();
		// With no district, strRegion ends in a tab and district_id is empty, while city_id
		// carries the city.
		assertEquals("广东省\t东莞市\t", result.getStringExtra("strRegion"));
		assertEquals("441900", result.getStringExtra("city_id"));
		assertEquals("", result.getStringExtra("district_id"));
	}

	@Test
	public void nextItemWaitsForItsOwnPaymentOption() throws Exception {
		openProfile(BackendServer.STAFF_PHONE);
		tapGrid(1);
		StaffGoBuyActivtiy shop = open(StaffGoBuyActivtiy.class);
		ListView list = ((PullToRefreshListView) shop.findViewById(R.id.content_lv)).getRefreshableView();
		waitForRows(list, 4);
		// A balance purchase sets a payment option for the first item.
		clickRow(list, 1);
		tapDialog(R.id.linea_blance_pay);
		tapDialog(R.id.btn_confirm_buy);
		waitForToast("购买成功");
		clickRow(list, 2);
		// The second item is confirmed without picking its own option, and the app refuses it.
		tapDialog(R.id.btn_confirm_buy);
		waitForToast("不支持的支付方式");
		// The balance and records are as after the first purchase only: 366 - 99 and one record.
		assertEquals(366 - 99, server.staff(BackendServer.STAFF_PHONE).getDouble("balance"), 0.001);
		assertEquals(1, server.staff(BackendServer.STAFF_PHONE).getJSONArray("buy_records").length());
	}

	@Test
	public void changePhoneWithoutCachedAccountFails() throws Exception {
		// No login step runs in this test before the screen opens.
		ChangePhoneActivity change = Robolectric.buildActivity(ChangePhoneActivity.class).setup().get();
		type(change, R.id.change_phone_edt, "13700137000");
		click(change, R.id.change_phone_btn);
		assertEquals("修改失败", ShadowToast.getTextOfLatestToast());
		// On failure the screen stays open for another try.
		assertFalse(change.isFinishing());
	}
}
