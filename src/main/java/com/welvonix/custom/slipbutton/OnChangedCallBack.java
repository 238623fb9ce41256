/*
 * Receives the view and its new state after each SlipButton click.
 */
package com.welvonix.custom.slipbutton;

import android.view.View;

public interface OnChangedCallBack {
	void OnChanged(View view, boolean CheckState);
}
