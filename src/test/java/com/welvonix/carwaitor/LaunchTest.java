/*
 * Checks where the app's launcher entry leads. The package manager's launch intent must name
 * LoadingActivity. The activity it then starts is the login screen when there is no account, and
 * the main screen once an account is cached.
 */
package com.welvonix.carwaitor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** J1: the manifest's launcher opens the login screen, or the main screen for a cached account. */
public class LaunchTest extends AppTest {

	private String launch() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity loading = Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get();
		assertEquals(LoadingActivity.class.getName(), launcher.getComponent().getClassName());
		// Returns only the class name of the first activity started, read once the loading
		// screen's asynchronous work has posted it.
		return waitForStarted(loading).getComponent().getClassName();
	}

	@Test
	public void withoutAccountOpensLogin() throws Exception {
		assertEquals(LoginActivity.class.getName(), launch());
	}

	@Test
	public void withCachedAccountOpensMainScreen() throws Exception {
		loginAsStaff();
		assertEquals(NewMainActivity.class.getName(), launch());
	}
}
