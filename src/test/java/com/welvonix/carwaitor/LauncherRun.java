/*
 * Prints a screen rather than asserting anything. It starts the launcher's loading screen, builds
 * whichever activity that screen starts, and walks that activity's view tree, writing each visible
 * text to standard output.
 */
package com.welvonix.carwaitor;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/**
 * README's Run command (left out of the normal test run by its name): starts the manifest's launcher
 * against the backend replacement, follows the screen it opens and prints that screen's visible text.
 */
public class LauncherRun extends AppTest {

	@Test
	public void run() throws Exception {
		Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
				.getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
		Activity loading = Robolectric.buildActivity(LoadingActivity.class, launcher).setup().get();
		Intent next = waitForStarted(loading);
		// The target class is looked up by name from the started intent, so the run follows
		// whatever screen the app chose.
		Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
		Activity screen = Robolectric.buildActivity(cls, next).setup().get();
		System.out.println("== " + cls.getSimpleName() + " ==");
		print(screen.getWindow().getDecorView());
	}

	private static void print(View v) {
		// Returning before the child loop skips a hidden view's whole subtree, not just its own
		// text.
		if (v.getVisibility() != View.VISIBLE) return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
			System.out.println(((TextView) v).getText());
		} else if (v instanceof TextView && ((TextView) v).getHint() != null) {
			System.out.println("[" + ((TextView) v).getHint() + "]");
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i));
		}
	}
}
