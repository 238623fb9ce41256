/*
 * Builds one text row per record task returned by RecordTaskModel, each giving the transaction id,
 * a before-wash label for type 0 and an after-wash label for any other type, and the task's
 * picture count. The rows are shown through a plain list adapter and are built only once, in
 * onCreate.
 */
package com.welvonix.carwaitor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.welvonix.carwaitor.model.RecordTaskModel;
import com.welvonix.carwaitor.record.RecordTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Title-bar screen listing the record tasks still in the local store. Only the left button has any
 * effect.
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
		// The right button is hidden, and its listener ignores it anyway.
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
		// The rows are built once, so tasks added or removed later are not shown until the screen
		// is created again.
		List<String> rows = new ArrayList<String>();
		for (RecordTask task : new RecordTaskModel().getTaskList()) {
			// For example, a task with tId 12, type 1 and two picture files gives the order
			// prefix, then 12, the after-wash label and 2 followed by the count suffix.
			rows.add("订单" + task.getTId() + (task.getType() == 0 ? " 洗车前 " : " 洗车后 ") + task.getPicFiles().size() + "张");
		}
		listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, rows));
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
