/*
 * Tests that the first confirm of an order posts the new-order notification and starts
 * NewActivityHintReceviedOrder, and that the hint's confirm button switches NewMainActivity to its
 * orders page. The main test first empties ComfirmTransactionHttpAction's static
 * confirmedTransactionIds by reflection, so an id kept by an earlier test cannot suppress the
 * notice this test expects. It then confirms the same order again and checks that neither a
 * notification nor a hint follows. The other tests cover the hint's cancel button, a main screen
 * that was created again, and a hint opened with no main screen at all.
 */
package com.welvonix.carwaitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.welvonix.carwaitor.http.action.ComfirmTransactionHttpAction;
import com.welvonix.carwaitor.main.NewActivityHintReceviedOrder;

import java.lang.reflect.Field;
import java.util.Set;
import java.util.concurrent.Callable;

import org.androidpn.client.Notifier;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** J39: the first confirm of an order notifies and opens the hint, whose confirm shows the orders page. */
public class NewOrderHintTest extends AppTest {

	/**
	 * The Robolectric application, whose shadow both reads the posted notifications and queues the
	 * activities the app starts.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	/**
	 * Returns the declared field made accessible, so private and static fields can be read; a
	 * wrong name throws NoSuchFieldException.
	 */
	private static Field field(Class<?> c, String name) throws Exception {
		Field f = c.getDeclaredField(name);
		f.setAccessible(true);
		return f;
	}

	/**
	 * Reads the notification posted under Notifier.ID_NEW_ORDER from the shadow notification
	 * manager, or null when none is posted under that id.
	 */
	private Notification newOrderNotification() {
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(Notifier.ID_NEW_ORDER);
	}

	/**
	 * Drains the started-activity queue in order and builds the first hint intent it meets,
	 * passing over the others. Consumed intents are gone, so a second call only sees later starts
	 * and returns null when no hint was started.
	 */
	private NewActivityHintReceviedOrder openHint() {
		Intent started;
		while ((started = shadowOf(app).getNextStartedActivity()) != null) {
			if (NewActivityHintReceviedOrder.class.getName().equals(started.getComponent().getClassName())) {
				return Robolectric.buildActivity(NewActivityHintReceviedOrder.class, started).setup().get();
			}
		}
		return null;
	}

	@Test
	public void firstConfirmNotifiesAndHintSwitchesMainToOrders() throws Exception {
		// static state of an earlier test's app run
		((Set<?>) field(ComfirmTransactionHttpAction.class, "confirmedTransactionIds").get(null)).clear();
		loginAsStaff();
		// The main screen is built before the confirm, so the hint's confirm has a main screen to
		// switch.
		final NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		// Moves the main screen to another page first, so that finding page 0 at the end shows the
		// hint made the switch.
		click(main, R.id.linea_income);
		final TransactionDetailActivity detail = Robolectric.buildActivity(TransactionDetailActivity.class,
				new Intent().putExtra(TransactionDetailActivity.INTENT_EXTRA_TRANSACTIONID, 1L)).setup().get();
		// The detail loads asynchronously, so the test waits until the receive button is visible
		// before tapping it.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return detail.findViewById(R.id.td_receive_order_btn).getVisibility() == View.VISIBLE;
			}
		});
		click(detail, R.id.td_receive_order_btn);
		waitForToast(detail.getString(R.string.receive_order_success));
		assertEquals("你有新的订单啦,请即时处理!", newOrderNotification().extras.getCharSequence(Notification.EXTRA_TEXT).toString());

		// Only a first confirm starts the hint, so openHint must find it in the queue here.
		NewActivityHintReceviedOrder hint = openHint();
		click(hint, R.id.custom_dialog_confirm_btn);
		assertTrue(hint.isFinishing());
		// Page 0 of new_main_vp with the orders title is the state the hint's confirm must leave
		// behind.
		assertEquals(0, ((ViewPager) main.findViewById(R.id.new_main_vp)).getCurrentItem());
		assertEquals("订单", text(main, R.id.tv_title));

		// the same order seen again: no second notice
		((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
		// The second confirm's toast text is not checked, so the toast count taken here is the
		// signal that its answer has come.
		final int toasts = ShadowToast.shownToastCount();
		click(detail, R.id.td_receive_order_btn);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.shownToastCount() > toasts;
			}
		});
		// After cancelAll, any new notification would have to come from this second confirm.
		assertNull(newOrderNotification());
		assertNull(openHint());
	}

	@Test
	public void hintCancelOnlyCloses() throws Exception {
		// Built with no intent and no login, as the hint can be opened on its own.
		NewActivityHintReceviedOrder hint = Robolectric.buildActivity(NewActivityHintReceviedOrder.class).setup().get();
		click(hint, R.id.custom_dialog_cancel_btn);
		assertTrue(hint.isFinishing());
	}

	@Test
	public void hintSwitchesTheMainScreenCreatedAgain() throws Exception {
		loginAsStaff();
		// turned, the main screen is created again
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().recreate().get();
		// As in the first test, the recreated screen is moved off page 0 before the hint acts on
		// it.
		click(main, R.id.linea_income);
		// The hint is built on its own rather than from the main screen, and its confirm must
		// still reach the recreated instance.
		NewActivityHintReceviedOrder hint = Robolectric.buildActivity(NewActivityHintReceviedOrder.class).setup().get();
		click(hint, R.id.custom_dialog_confirm_btn);
		assertEquals(0, ((ViewPager) main.findViewById(R.id.new_main_vp)).getCurrentItem());
		assertEquals("订单", text(main, R.id.tv_title));
	}

	@Test
	public void hintConfirmWithoutMainScreenCloses() throws Exception {
		// opened by an order taken on the old home, before any main screen
		NewActivityHintReceviedOrder hint = Robolectric.buildActivity(NewActivityHintReceviedOrder.class).setup().get();
		// With no main screen to switch, the confirm only has to close the hint.
		click(hint, R.id.custom_dialog_confirm_btn);
		assertTrue(hint.isFinishing());
	}
}
