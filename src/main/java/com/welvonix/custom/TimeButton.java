/*
 * The countdown runs on a Handler bound to the main looper, so every text and enabled change
 * happens on the UI thread.
 */
package com.welvonix.custom;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.Button;

/**
 * 倒计时按钮: setStart disables it and shows the seconds left; at the end its own text and the
 * enabled state come back. recycle stops the countdown.
 */
public class TimeButton extends Button {
	private static final int SECONDS = 60;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private CharSequence text;
	/**
	 * Seconds left; 0 means no countdown is running, and setStart uses that to decide whether to
	 * save the label.
	 */
	private int remaining;

	private final Runnable tick = new Runnable() {
		@Override
		public void run() {
			// Runs once a second: remaining is 60 at the start, the first tick shows 59, and the
			// tick that reaches 0 restores the label, 60 seconds after setStart.
			remaining--;
			if (remaining > 0) {
				setText(remaining + "秒后重新获取");
				handler.postDelayed(this, 1000);
			} else {
				setText(text);
				setEnabled(true);
			}
		}
	};

	public TimeButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setStart() {
		// Saving only when idle keeps a restart in mid-countdown from saving the countdown text as
		// the label; removing the pending tick then keeps two countdowns from running at once.
		if (remaining == 0) {
			text = getText();
		}
		handler.removeCallbacks(tick);
		remaining = SECONDS;
		setEnabled(false);
		setText(remaining + "秒后重新获取");
		handler.postDelayed(tick, 1000);
	}

	public void recycle() {
		// Leaves the button disabled and remaining unchanged.
		handler.removeCallbacks(tick);
	}
}
