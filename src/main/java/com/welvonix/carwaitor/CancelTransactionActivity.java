/*
 * Lets the user pick or type a reason for cancelling a transaction and sends it to the server. The
 * transaction id arrives as an intent extra. Tapping a preset reason copies it into the edit
 * field, and the text watcher shows the clear and submit buttons only while the field holds text.
 * Submit asks for confirmation before it posts the request with the cached account. On success the
 * screen returns RESULT_OK with a true shouldFinish extra and closes; on failure it only hides the
 * progress dialog.
 */
package com.welvonix.carwaitor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.CancelTransactionHttpAction;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.transaction.RemarkTextAdapter;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.util.ViewUtil;

import java.util.Arrays;

import org.apache.commons.lang3.StringUtils;

/**
 * 取消交易Activity
 *
 */
public class CancelTransactionActivity extends BaseActivity implements AbsHttpAction.IHttpActionUICallBack {

	/**
	 * Preset reasons listed under the edit field; a tap copies one into the field word for word.
	 */
	private static final String[] CANCEL_REASONS = {
		"天气原因,用户要求取消订单",
		"时间原因,用户要求取消订单",
		"用户主动致电取消订单!",
		"线上测试,取消订单"
	};
	
	/**
	 * Intent key for the transaction id, read with a default of 0 when the extra is absent.
	 */
	public static final String INTENT_EXTRA_TID = "tid";
	public static final String INTENT_RESULT_REMARK = "remark";
	
	private Button leftButton;
	private Button rightButton;
	private TextView titleTv;
	private EditText remarkEt;
	private ImageView clearIv;
	private ListView lastestRemarkLv;
	private Account account;
	private long tId;
	private RemarkTextAdapter adapter;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.edit_remark_act);
		
		initViews();
		initListener();
		initContent();
	}

	private void initViews() {
		leftButton = (Button)findViewById(R.id.common_titlebar_leftbtn);
		rightButton = (Button)findViewById(R.id.common_titlebar_rightbtn);
		titleTv = (TextView)findViewById(R.id.common_titlebar_titletv);
		remarkEt = (EditText)findViewById(R.id.er_remark_et);
		clearIv = (ImageView)findViewById(R.id.er_clear_iv);
		lastestRemarkLv = (ListView)findViewById(R.id.er_lastest_remark_lv);
	}
	
	private void initListener() {
		ClickListener clickListener = new ClickListener();
		leftButton.setOnClickListener(clickListener);
		rightButton.setOnClickListener(clickListener);
		clearIv.setOnClickListener(clickListener);
		remarkEt.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty text removes the clear icon from the layout but only makes the submit
				// button invisible, so the title bar keeps its space.
				if(s.length() > 0) {
					clearIv.setVisibility(View.VISIBLE);
					rightButton.setVisibility(View.VISIBLE);
				} else {
					clearIv.setVisibility(View.GONE);
					rightButton.setVisibility(View.INVISIBLE);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) { }
			
			@Override
			public void afterTextChanged(Editable s) { }
		});
		
		lastestRemarkLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The item's string form replaces any typed text; setting it fires the text
				// watcher, which reveals the submit button.
				remarkEt.setText(adapter.getItem(position).toString());
			}
		});
	}
	
	private void initContent() {
		account = CarWaitorCache.getInstance().getAccount();
		tId = getIntent().getLongExtra(INTENT_EXTRA_TID, 0L);
		
		titleTv.setText(R.string.cancel_transaction);
		// Moves the cursor to the end of any text already in the field.
		remarkEt.setSelection(remarkEt.getText().toString().length());
		
		adapter = new RemarkTextAdapter(CancelTransactionActivity.this, Arrays.asList(CANCEL_REASONS));
		lastestRemarkLv.setAdapter(adapter);
	}
	
	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if(v == leftButton) {
				finish();
			} else if(v == clearIv) {
				remarkEt.setText("");
			} else if(v == rightButton) {
				final String reason = remarkEt.getText().toString();
				
				// Blank means empty or whitespace only, so a reason made of spaces is rejected
				// even though the submit button is visible.
				if(StringUtils.isBlank(reason)) {
					ViewUtil.showToast("请输入取消订单的理由", CancelTransactionActivity.this);
					return;
				}
				
				new AlertDialog.Builder(CancelTransactionActivity.this).setMessage("确定要取消订单吗？").setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The progress dialog opens before posting and is hidden in both
						// doOnSuccess and doOnFailure.
						showDialog();
						CancelTransactionHttpAction action = new CancelTransactionHttpAction(account, tId, reason);
						action.setCallback(CancelTransactionActivity.this);
						HttpManager.getInstance().requestPost(action);
					}
				}).setNegativeButton("退出", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) { }
				}).show();
			}
		}
	}

	@Override
	public void doOnSuccess(Object result, AbsHttpAction action) {
		
		// Results from other action types are ignored.
		if(action instanceof CancelTransactionHttpAction) {
			hideDialog();
			ViewUtil.showToast(R.string.cancel_success, this);
			
			Intent intent = new Intent();
			intent.putExtra("shouldFinish", true);
			setResult(RESULT_OK, intent);
			finish();
		}
	}
	
	@Override
	public void doOnFailure(Object result, Throwable error) {
		hideDialog();
	}

}
