package com.welvonix.carwaitor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

/**
 * Title-bar screen showing a list view. Only the left button has any effect.
 */
public class RecordTaskListActivity extends BaseActivity {
	private Button leftButton;
	private Button rightButton;
	private ListView listView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_task_list_act);
		
		initViews();
		initListener();
		initContent();
	}
	
	private void initViews() {
		leftButton = (Button) findViewById(R.id.common_titlebar_leftbtn);
		rightButton = (Button) findViewById(R.id.common_titlebar_rightbtn);
		// The right button is hidden. The shared listener ignores it anyway and only closes the
		// screen for the left button.
		rightButton.setVisibility(View.GONE);
		TextView titleTv = (TextView) findViewById(R.id.common_titlebar_titletv);
		titleTv.setText("未上单记录列表");
		listView = (ListView) findViewById(R.id.record_task_lv);
	}

	private void initListener() {
		ClickListener cl = new ClickListener();
		leftButton.setOnClickListener(cl);
		rightButton.setOnClickListener(cl);
	}	
	private void initContent() {

	}
	
	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == leftButton) {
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
