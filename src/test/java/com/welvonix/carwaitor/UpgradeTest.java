/*
 * Drives the main screen's upgrade prompt under Robolectric. Each test logs in as staff and builds
 * NewMainActivity. It takes the screen that NewMainActivity starts, checks that it is
 * UpgradeTipActivity and builds it with that same intent. Confirming runs the download through to
 * an install request for the saved package. Cancelling finishes only the prompt, unless the
 * server's version entry has forceUpdate set, in which case the main screen finishes too.
 */
package com.welvonix.carwaitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.content.FileProvider;

import com.welvonix.carwaitor.util.CarWaitorUtil;
import com.welvonix.carwaitor.view.UpgradeTipActivity;

import java.io.File;

import org.apache.commons.io.FileUtils;
import org.junit.Test;
import org.robolectric.Robolectric;

/** J10: the main screen's upgrade check, download and install, or cancel. */
public class UpgradeTest extends AppTest {

	/**
	 * Waits for the next screen main starts and fails unless it is the upgrade prompt, so both
	 * tests build the prompt from the exact intent the main screen sent.
	 */
	private Intent upgradeTip(NewMainActivity main) throws Exception {
		Intent tip = waitForStarted(main);
		assertEquals(UpgradeTipActivity.class.getName(), tip.getComponent().getClassName());
		return tip;
	}

	@Test
	public void downloadAndInstall() throws Exception {
		loginAsStaff();
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		UpgradeTipActivity tip = Robolectric.buildActivity(UpgradeTipActivity.class, upgradeTip(main)).setup().get();
		assertEquals("1.1版本已经上线啦", text(tip, R.id.title_tv_1));
		assertEquals("1. 订单列表显示距离\n2. 修复已知问题", text(tip, R.id.upgrade_tv_description));

		click(tip, R.id.custom_dialog_confirm_btn);
		// The install request is started only once the progress reads 100%. Through the app's
		// FileProvider authority it points at the file CarWaitorUtil names for version 1.1, whose
		// contents must equal what the server sent.
		Intent install = waitForStarted(tip);
		assertEquals("已下载100%", text(tip, R.id.tv_progress));
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = CarWaitorUtil.getUpgradeApkFile("1.1");
		assertEquals(FileProvider.getUriForFile(tip, "com.welvonix.carwaitor.fileprovider", apk), install.getData());
		assertEquals("stand-in upgrade package", FileUtils.readFileToString(apk, "UTF-8"));
		assertTrue(tip.isFinishing());
	}

	@Test
	public void cancelClosesOrEndsProgramWhenForced() throws Exception {
		loginAsStaff();
		NewMainActivity main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		UpgradeTipActivity tip = Robolectric.buildActivity(UpgradeTipActivity.class, upgradeTip(main)).setup().get();
		click(tip, R.id.custom_dialog_cancel_btn);
		assertTrue(tip.isFinishing());
		assertFalse(main.isFinishing());

		// The server's version entry now forces the update, so a fresh main screen and prompt are
		// built, and this time cancelling must finish both.
		server.data.getJSONObject("version").put("forceUpdate", true);
		main = Robolectric.buildActivity(NewMainActivity.class).setup().get();
		tip = Robolectric.buildActivity(UpgradeTipActivity.class, upgradeTip(main)).setup().get();
		click(tip, R.id.custom_dialog_cancel_btn);
		assertTrue(main.isFinishing());
		assertTrue(tip.isFinishing());
	}
}
