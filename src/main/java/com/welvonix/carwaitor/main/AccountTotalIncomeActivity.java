/*
 * Shows the total and withdrawable amounts passed in as the "total_amount" and "can_cash_amount"
 * intent extras, each prefixed with ¥. It also offers back and withdraw actions.
 */
package com.welvonix.carwaitor.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonix.carwaitor.BaseActivity;
import com.welvonix.carwaitor.R;

public class AccountTotalIncomeActivity extends BaseActivity implements View.OnClickListener {
	private String total_amount = "";
	private String can_cash_amount = "";
	private ImageView ib_back;
	private TextView tv_total_amount, tv_can_otal_amount;
	private LinearLayout liean_witndraw;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_total_money);
		initView();
	}

	private void initView() {
		// getStringExtra returns null for a missing extra, which overrides the "" defaults and
		// shows up as the text null after the ¥.
		total_amount = getIntent().getStringExtra("total_amount");
		can_cash_amount = getIntent().getStringExtra("can_cash_amount");
		ib_back = (ImageView) findViewById(R.id.ib_back);
		tv_total_amount = (TextView) findViewById(R.id.tv_total_amount);
		tv_can_otal_amount = (TextView) findViewById(R.id.tv_can_otal_amount);
		liean_witndraw = (LinearLayout) findViewById(R.id.liean_witndraw);
		// Both clickable views go to onClick, which picks the action by view id.
		ib_back.setOnClickListener(this);
		liean_witndraw.setOnClickListener(this);
		tv_total_amount.setText("¥" + total_amount);
		tv_can_otal_amount.setText("¥" + can_cash_amount);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		// Opens WithdrawalActivity without passing the amounts, and leaves this screen on the back
		// stack.
		case R.id.liean_witndraw:
			//提现
			startActivity(new Intent(this,WithdrawalActivity.class));	
			break;
		default:
			break;
		}
	}
}
