/*
 * Exercises the staff income screens under Robolectric against BackendServer data: the income page
 * on NewMainActivity, the paged details in IncomeInfo, withdrawal, payout accounts and red
 * packets. A screen that another screen starts is taken from its started intent and built by open.
 * Results between screens are handed back by hand with receiveResult. Lists are read through their
 * adapters, and the wait helpers poll until a row count or a text matches, because the server
 * answers asynchronously. Tests change server data before a screen loads and check server balances
 * afterwards.
 */
package com.welvonix.carwaitor.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvonix.backend.BackendServer;
import com.welvonix.carwaitor.AppTest;
import com.welvonix.carwaitor.NewMainActivity;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.SignUpActivity;
import com.welvonix.carwaitor.activitys.IncomeInfo;

import java.util.concurrent.Callable;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** J19-J23: the income page, income details, withdrawal, payout accounts and red packets. */
public class IncomeTest extends AppTest {

	/**
	 * A pull-to-refresh list wraps a ListView, and rows and counts are read from the wrapped view.
	 */
	private static ListView list(View root, int id) {
		return ((PullToRefreshListView) root.findViewById(id)).getRefreshableView();
	}

	/** The row the list shows at position (0 is the header row). */
	private static View row(ListView lv, int position) {
		// Asks the adapter for a fresh view with no recycled view, so this works whether or not
		// the list has been laid out.
		return lv.getAdapter().getView(position, null, lv);
	}

	private static String rowText(ListView lv, int position, int id) {
		return ((TextView) row(lv, position).findViewById(id)).getText().toString();
	}

	private void waitForRows(final ListView lv, final int rows) throws Exception {
		// Polls until the adapter holds exactly rows entries, header included. On the account
		// list, for example, 3 means the header, one account and the add row.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return lv.getAdapter().getCount() == rows;
			}
		});
	}

	private void waitForText(final View root, final int id, final String text) throws Exception {
		// Compares the whole text, so a value that is still loading or partly formatted keeps the
		// wait going.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return text.equals(((TextView) root.findViewById(id)).getText().toString());
			}
		});
	}

	@SuppressWarnings("unchecked")
	private <T extends Activity> T open(Intent intent) {
		try {
			// Builds whichever activity the intent names, with that intent, so the screen sees
			// exactly the extras its starter put in. An unknown class name fails the test as an
			// AssertionError.
			return (T) Robolectric.buildActivity((Class<T>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void j19IncomePage() throws Exception {
		loginAsStaff();
		// Changes order 3's state and staff before the screen loads; the finance list below is
		// then expected to show two staff rows.
		server.order(3).put("state", 50).put("staff", BackendServer.UNAPPROVED_PHONE);
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		click(main, R.id.linea_income);
		// The amounts arrive after the page switch, so the first one is waited for and the rest
		// are read at once.
		waitForText(main.getWindow().getDecorView(), R.id.tv_total_amount, "¥566.00");
		assertEquals("¥366.00", text(main, R.id.tv_can_cash_amount));
		assertEquals("¥56.00", text(main, R.id.tv_car_amount));
		assertEquals("¥28.00", text(main, R.id.tv_everyorder_amount));
		assertEquals("¥10.00", text(main, R.id.tv_recommend_amount));
		assertEquals("¥15.00", text(main, R.id.tv_redpacket_amount));
		// This is a plain ListView with no header row, so positions 0 and 1 are both staff
		// entries.
		ListView finance = (ListView) main.findViewById(R.id.lv_finance);
		waitForRows(finance, 2);
		assertEquals("李师傅", rowText(finance, 0, R.id.tv_staff_name));
		assertEquals("收  入：78.00", rowText(finance, 0, R.id.tv_incomes));
		assertEquals("张师傅", rowText(finance, 1, R.id.tv_staff_name));
		assertEquals("收  入：56.00", rowText(finance, 1, R.id.tv_incomes));

		click(main, R.id.linea_total_amount);
		// The total-income screen is built from main's own started intent, so its amounts arrive
		// through the extras main put in.
		Activity total = open(waitForStarted(main));
		assertEquals("¥566.00", text(total, R.id.tv_total_amount));
		assertEquals("¥366.00", text(total, R.id.tv_can_otal_amount));
		// The remaining entries are checked only by the class of the screen each one starts,
		// without building that screen.
		click(main, R.id.rela_income_detail);
		assertEquals(IncomeInfo.class.getName(), waitForStarted(main).getComponent().getClassName());
		click(main, R.id.rela_redpackge);
		assertEquals(RedPackgeActivity.class.getName(), waitForStarted(main).getComponent().getClassName());
	}

	@Test
	public void j20IncomeDetails() throws Exception {
		loginAsStaff();
		JSONArray orders = server.data.getJSONArray("orders");
		// Adds ten copies of order 7 with ids 100 to 109, so the details run past the first load
		// and pulling from the end has more to fetch.
		for (int i = 0; i < 10; i++) {
			orders.put(new JSONObject(server.order(7).toString()).put("id", 100 + i));
		}
		IncomeInfo info = Robolectric.buildActivity(IncomeInfo.class).setup().get();
		PullToRefreshListView pull = (PullToRefreshListView) info.findViewById(R.id.lv_income_detail);
		ListView lv = pull.getRefreshableView();
		// The list has 11 rows on the first load and 13 after pulling from the end. Pulling from
		// the start brings it back to 11, so it reloads rather than appends.
		waitForRows(lv, 11);
		pull.pullFromEnd();
		waitForRows(lv, 13);
		assertEquals("+36.00", rowText(lv, 1, R.id.tv_icome_money));
		// Position 1 is the first entry after the header, and its detail screen receives the order
		// id as the tid extra.
		lv.performItemClick(row(lv, 1), 1, 1);
		Intent detail = waitForStarted(info);
		assertEquals(HistoryTransactionDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(8, detail.getIntExtra("tid", 0));
		waitForText(open(detail).getWindow().getDecorView(), R.id.tv_order_number, "XC20250529008");
		pull.pullFromStart();
		waitForRows(lv, 11);
	}

	/** The withdrawal screen, as AccountTotalIncomeActivity opens it, with its balance shown. */
	private WithdrawalActivity openWithdrawal() throws Exception {
		loginAsStaff();
		// With these extras, the withdrawal screen's balance text ends in 366.00, and
		// openWithdrawal waits for that before returning.
		Activity total = Robolectric.buildActivity(AccountTotalIncomeActivity.class, new Intent()
				.putExtra("total_amount", "566.00").putExtra("can_cash_amount", "366.00")).setup().get();
		click(total, R.id.liean_witndraw);
		WithdrawalActivity w = open(waitForStarted(total));
		waitForText(w.getWindow().getDecorView(), R.id.tv_balance, "提现金额必须大于等于100元且是100的整数倍，例如：100、200、300...等，当前账户余额366.00元。");
		return w;
	}

	/** Picks the first bank card in ChooseBankCardAliActivity and hands the result back. */
	private void chooseBankCard(WithdrawalActivity w) throws Exception {
		// The first click opens the choice of method and the second picks bank cards, which starts
		// the account list of that type.
		click(w, R.id.rela_select_cashway);
		click(w, R.id.tv_select_banck);
		Intent choose = waitForStarted(w);
		Activity c = open(choose);
		ListView lv = list(c.getWindow().getDecorView(), R.id.lv_bank_ali);
		waitForRows(lv, 3);
		// Position 1 is the first card after the header; picking it must finish the list with a
		// result.
		lv.performItemClick(row(lv, 1), 1, 1);
		assertTrue(c.isFinishing());
		// The finished screen's result code and intent are delivered to the withdrawal screen by
		// hand, matched against the original request.
		shadowOf(w).receiveResult(choose, shadowOf(c).getResultCode(), shadowOf(c).getResultIntent());
	}

	@Test
	public void j21Withdraw() throws Exception {
		WithdrawalActivity w = openWithdrawal();
		// Each refused attempt adds one missing piece: first an amount, then an account, then 250,
		// which the balance text rules out as not a multiple of 100. Only after that is 200
		// accepted.
		assertTrue(w.findViewById(R.id.btn_cash).isClickable());
		click(w, R.id.btn_cash);
		waitForToast("请输入金额");
		type(w, R.id.ed_withdrawal_money, "200");
		click(w, R.id.btn_cash);
		waitForToast("请选择提款账户");
		chooseBankCard(w);
		assertEquals("中国工商银行(3445)", text(w, R.id.acconnt));
		type(w, R.id.ed_withdrawal_money, "250");
		click(w, R.id.btn_cash);
		waitForToast("请输入正确的金额");
		type(w, R.id.ed_withdrawal_money, "200");
		click(w, R.id.btn_cash);
		waitForToast("提交成功");
		// 366 minus the 200 withdrawn leaves 166 on the server.
		assertEquals(166, server.staff(BackendServer.STAFF_PHONE).getDouble("balance"), 0);
		Intent records = waitForStarted(w);
		// The first bank card is deleted before the record list is opened, yet both records still
		// show the bank and its last digits, so a record keeps its account details after the
		// account is gone.
		ListView accounts = list(openAccounts(1).get().getWindow().getDecorView(), R.id.lv_bank_ali);
		waitForRows(accounts, 3);
		deleteFirst(accounts);
		Activity record = open(records);
		ListView lv = list(record.getWindow().getDecorView(), R.id.lv_cash_record);
		waitForRows(lv, 3);
		assertEquals("¥200.00", rowText(lv, 1, R.id.tv_money));
		assertEquals("申请提现", rowText(lv, 1, R.id.tv_record_state));
		assertEquals("中国工商银行  3445", rowText(lv, 1, R.id.tv_name_namber));
		assertEquals("中国工商银行  3445", rowText(lv, 2, R.id.tv_name_namber));
	}

	@Test
	public void withdrawalAboveBalanceIsRefused() throws Exception {
		// 400 meets the multiple-of-100 rule but exceeds the 366 balance. It is refused, the
		// balance stays the same and the staff member's cash_applies list stays at one entry.
		WithdrawalActivity w = openWithdrawal();
		chooseBankCard(w);
		type(w, R.id.ed_withdrawal_money, "400");
		click(w, R.id.btn_cash);
		waitForToast("提现金额超过可提现余额");
		assertEquals(366, server.staff(BackendServer.STAFF_PHONE).getDouble("balance"), 0);
		assertEquals(1, server.staff(BackendServer.STAFF_PHONE).getJSONArray("cash_applies").length());
	}

	/** The account list of a type, as WithdrawalActivity opens it. */
	private ActivityController<ChooseBankCardAliActivity> openAccounts(int type) {
		loginAsStaff();
		// Returns the controller rather than the activity, so j22 can pause and resume the list
		// around the add screen. Type 1 is the list titled as the bank card list in j22.
		return Robolectric.buildActivity(ChooseBankCardAliActivity.class, new Intent().putExtra("type", type)).setup();
	}

	@Test
	public void j22PayoutAccounts() throws Exception {
		ActivityController<ChooseBankCardAliActivity> controller = openAccounts(1);
		ChooseBankCardAliActivity c = controller.get();
		assertEquals("银行卡列表", text(c, R.id.title_text));
		ListView lv = list(c.getWindow().getDecorView(), R.id.lv_bank_ali);
		waitForRows(lv, 3);
		assertEquals("3445", rowText(lv, 1, R.id.tv_number));
		// With one card, the rows are the header, the card, and the add row at position 2.
		TextView add = (TextView) row(lv, 2).findViewById(R.id.tv_add_card);
		assertEquals("+添加银行卡", add.getText().toString());
		add.performClick();
		// Pausing mirrors the add screen covering the list. After the add screen finishes,
		// resuming should bring the list to 4 rows, with the new card at position 2.
		controller.pause();
		Activity a = open(waitForStarted(c));
		click(a, R.id.tv_choose_bank);
		// The bank picker is an alert dialog built on demand. The wait ends once its item list
		// exists; item 1 is then the bank shown on the button.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowAlertDialog.getLatestAlertDialog().getListView() != null;
			}
		});
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		assertEquals("中国建设银行", text(a, R.id.tv_choose_bank));
		type(a, R.id.ed_real_name, "张三");
		type(a, R.id.ed_id_number, "330106199001011234");
		type(a, R.id.ed_card_number, "6217000010012345678");
		click(a, R.id.btn_add_card);
		waitForToast("添加成功");
		assertTrue(a.isFinishing());
		controller.resume();
		waitForRows(lv, 4);
		assertEquals("中国建设银行", rowText(lv, 2, R.id.tv_name));
		assertEquals("5678", rowText(lv, 2, R.id.tv_number));
	}

	/** Deletes the list's first account as a person does: long press, confirm. */
	private void deleteFirst(ListView lv) throws Exception {
		// Calls the long-click listener directly for position 1, the first account after the
		// header, then presses the positive button of the dialog it opens.
		lv.getOnItemLongClickListener().onItemLongClick(lv, row(lv, 1), 1, 1);
		ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE).performClick();
		waitForToast("删除成功");
	}

	@Test
	public void deletedAccountLeavesTheList() throws Exception {
		ChooseBankCardAliActivity c = openAccounts(2).get();
		ListView lv = list(c.getWindow().getDecorView(), R.id.lv_bank_ali);
		waitForRows(lv, 3);
		// With type 2 the list holds one account. Deleting it leaves 2 rows, the header and the
		// add row, and the server keeps one pay_types entry.
		assertEquals("13800138000", rowText(lv, 1, R.id.tv_number));
		deleteFirst(lv);
		waitForRows(lv, 2);
		assertEquals(1, server.staff(BackendServer.STAFF_PHONE).getJSONArray("pay_types").length());
	}

	private static ListView packets(RedPackgeActivity r, int page) {
		// FragmentPagerAdapter tags each page's fragment as android:switcher:<pager
		// id>:<position>, so pages 0 and 1 are found through the fragment manager. The fragment's
		// view must already exist.
		return list(r.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.coupon_vp + ":" + page).getView(),
				R.id.redpackge_list);
	}

	@Test
	public void j23RedPackets() throws Exception {
		// Signs up a new user with the staff phone as recommender. The unopened list below then
		// holds one more packet than in lastOpenedRedPacketLeavesTheList.
		SignUpActivity s = Robolectric.buildActivity(SignUpActivity.class).setup().get();
		type(s, R.id.ed_input_phone, "13700137000");
		((CheckBox) s.findViewById(R.id.checkBox)).setChecked(true);
		click(s, R.id.tv_get_code);
		waitForToast("发送成功");
		type(s, R.id.input_verification, server.lastSmsCode("13700137000"));
		type(s, R.id.input_recommend_phone, BackendServer.STAFF_PHONE);
		click(s, R.id.btn_verification);
		waitForStarted(s);

		loginAsStaff();
		RedPackgeActivity r = Robolectric.buildActivity(RedPackgeActivity.class).setup().get();
		ListView unopened = packets(r, 0), opened = packets(r, 1);
		// The unopened list shows the header and two packets. Opening the first shows a dialog
		// with its 15.00 amount, drops it from the list and raises the balance from 366 to 381.
		waitForRows(unopened, 3);
		waitForRows(opened, 2);
		row(unopened, 1).findViewById(R.id.tv_open).performClick();
		assertEquals("恭喜获得15.00元红包", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_money)).getText().toString());
		waitForRows(unopened, 2);
		assertEquals(381, server.staff(BackendServer.STAFF_PHONE).getDouble("balance"), 0);

		// Tapping the second tab moves the pager to page 1. The opened list shows the new packet
		// only after a pull from the start, going from 2 rows to 3. Moving the pager back must
		// check the first tab again.
		click(r, R.id.coupon_label_detail_rb);
		assertEquals(1, ((ViewPager) r.findViewById(R.id.coupon_vp)).getCurrentItem());
		((PullToRefreshListView) opened.getParent()).pullFromStart();
		waitForRows(opened, 3);
		assertEquals("¥15.00", rowText(opened, 1, R.id.tv_income));
		((ViewPager) r.findViewById(R.id.coupon_vp)).setCurrentItem(0);
		assertTrue(((RadioButton) r.findViewById(R.id.coupon_label_state_rb)).isChecked());
	}

	@Test
	public void lastOpenedRedPacketLeavesTheList() throws Exception {
		loginAsStaff();
		RedPackgeActivity r = Robolectric.buildActivity(RedPackgeActivity.class).setup().get();
		ListView unopened = packets(r, 0);
		// One packet plus the header; opening it must leave only the header row.
		waitForRows(unopened, 2);
		row(unopened, 1).findViewById(R.id.tv_open).performClick();
		waitForRows(unopened, 1);
	}

	@Test
	public void redPacketOpenedAfterPullUpListsPageOneOnce() throws Exception {
		JSONArray awards = server.staff(BackendServer.STAFF_PHONE).getJSONArray("awards");
		// Eleven more unopened awards are added, more than the first load shows: 11 rows at first,
		// then 13 after a pull from the end.
		for (int i = 0; i < 11; i++) {
			awards.put(new JSONObject().put("id", server.nextId()).put("recommended_staff_id", 2).put("income", 5)
					.put("state", 1).put("create_time", "2025-05-20 12:00:00"));
		}
		loginAsStaff();
		RedPackgeActivity r = Robolectric.buildActivity(RedPackgeActivity.class).setup().get();
		ListView unopened = packets(r, 0);
		waitForRows(unopened, 11);
		((PullToRefreshListView) unopened.getParent()).pullFromEnd();
		waitForRows(unopened, 13);
		// Opening one packet reloads from the first page, giving 11 rows. The next pull from the
		// end must add only the one packet left, giving 12 rows, rather than listing page one
		// again.
		row(unopened, 1).findViewById(R.id.tv_open).performClick();
		waitForRows(unopened, 11);
		((PullToRefreshListView) unopened.getParent()).pullFromEnd();
		waitForRows(unopened, 12);
	}
}
