/*
 * Shows the shared title bar layout with a left and a right button; both go to one click listener,
 * and only the left button does anything, closing the screen.
 */
package com.welvonix.carwaitor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;

public class AAAActivity extends BaseActivity {

	private Button leftButton;
	private Button rightButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.common_titlebar);
		initViews();
		initListener();
		initContent();
	}

	
	private void initViews() {
		leftButton = (Button)findViewById(R.id.common_titlebar_leftbtn);
		rightButton = (Button)findViewById(R.id.common_titlebar_rightbtn);
	}
	
	private void initListener() {
		ClickListener clickListener = new ClickListener();
		leftButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);
	}
	
	private void initContent() {
	}
	
	
	
	/**
	 * Matches the clicked view by identity against the stored fields, so initViews must run before
	 * any click arrives; a right-button click passes through with no effect.
	 */
	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			
			if(v == leftButton) {
				finish();
			}
		}
		
	}
	
	private class ActHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
		}
	}
}
