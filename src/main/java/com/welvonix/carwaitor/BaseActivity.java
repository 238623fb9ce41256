/*
 * Base screen that keeps one lazily created progress dialog per activity, shows and hides it on
 * request, dismisses it when the activity is destroyed, and can close the soft keyboard.
 */
package com.welvonix.carwaitor;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Base of the app's screens: offers a progress dialog.
 */
public class BaseActivity extends FragmentActivity {

	protected ProgressDialog dialog;

	@Override
	protected void onDestroy() {
		// Dismissing before super.onDestroy keeps the dialog's window from outliving the activity
		// that owns it.
		hideDialog();
		super.onDestroy();
	}

	public void showDialog() {
		// Created once and reused, so repeated calls show the same dialog rather than stacking new
		// ones.
		if (dialog == null) {
			dialog = new ProgressDialog(this);
			dialog.setMessage("加载中...");
		}
		// A finishing activity's window can no longer show a dialog, and an already visible one
		// needs no second show.
		if (!isFinishing() && !dialog.isShowing()) {
			dialog.show();
		}
	}

	public void hideDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	public void hideKeyboard() {
		View view = getCurrentFocus();
		if (view != null) {
			InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
}
