/*
 * Logs in as staff, opens the announcement list and waits for it to fill, then checks each row's
 * title and read state. It then taps the first announcement and checks that its dialog shows the
 * title and text, that its row turns read, and that the server recorded the read.
 */
package com.welvonix.carwaitor.message;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvonix.backend.BackendServer;
import com.welvonix.carwaitor.AppTest;
import com.welvonix.carwaitor.R;

import java.util.concurrent.Callable;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;

/** J9: the announcement list, one opened and marked read. */
public class MessageActivityTest extends AppTest {

	@Test
	public void openAnnouncement() throws Exception {
		loginAsStaff();
		MessageActivity messages = Robolectric.buildActivity(MessageActivity.class).setup().get();
		final ListView list = ((PullToRefreshListView) messages.findViewById(R.id.lv_message)).getRefreshableView();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Four children means the pull header plus three announcement rows, so the rows 0
				// to 2 read below are all present.
				return list.getChildCount() == 4;
			}
		});
		assertEquals("提现到账时间调整 未读", row(list, 0));
		assertEquals("端午节接单奖励 未读", row(list, 1));
		assertEquals("平台服务规范 已读", row(list, 2));

		// Position 1 is adapter row 0, the first announcement, because the header takes position
		// 0.
		list.performItemClick(list.getChildAt(1), 1, 0);
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				// Waiting until row 0 turns read makes sure the tap has been handled before the
				// dialog and the server are checked.
				return "提现到账时间调整 已读".equals(row(list, 0));
			}
		});
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("提现到账时间调整", shadowOf(dialog).getTitle().toString());
		assertEquals("提现申请将在3个工作日内处理完毕。", shadowOf(dialog).getMessage().toString());
		// The staff's server-side read list must now hold 3 as its second entry.
		assertEquals(3, server.staff(BackendServer.STAFF_PHONE).getJSONArray("read").getInt(1));
	}

	/** Title and read state of adapter row i (list position i + 1, after the pull header). */
	private static String row(ListView list, int i) {
		View v = list.getChildAt(i + 1);
		return ((TextView) v.findViewById(R.id.tv_title)).getText() + " " + ((TextView) v.findViewById(R.id.tv_read_state)).getText();
	}
}
