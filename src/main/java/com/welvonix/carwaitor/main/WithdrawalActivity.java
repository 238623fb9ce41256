/*
 * Lets the user apply for a cash withdrawal. It loads the withdrawable balance, lets the user pick
 * a payout account on another screen, and posts the amount. onCreate builds the views with the
 * submit button disabled and sends GetCashPriceAction. That reply sets the balance text and
 * enables the button unless its state is 0. Picking a payout way opens ChooseBankCardAliActivity,
 * and onActivityResult stores the chosen type and account. toCash checks the amount and the type
 * before posting AddCashApplyAction, and a success opens the cash record screen.
 */
package com.welvonix.carwaitor.main;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvonix.carwaitor.BaseActivity;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.AddCashApplyAction;
import com.welvonix.carwaitor.http.action.GetCashPriceAction;
import com.welvonix.carwaitor.http.server.data.GetCashPriceResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.util.ViewUtil;

/**
 * 提现
 */
public class WithdrawalActivity extends BaseActivity implements
		View.OnClickListener, AbsHttpAction.IHttpActionUICallBack,TextWatcher{

	private ImageView ib_back;
	private TextView btn_cash, tv_balance, tv_select_zhifubao, tv_cash_record,tv_select_banck,tv_select_wx;
	private EditText ed_withdrawal_money;
	private Account account;
	/**
	 * True while the list of payout ways is hidden. Each tap on the selector row flips it, and
	 * picking a way sets it back to true.
	 */
	private boolean visiFlag = true;
	private ImageView img_select;
	private RelativeLayout rela_select_cashway;
	private LinearLayout line_select_case_way;
	/**
	 * Stays -1 until a payout account comes back from the chooser; toCash refuses to submit while
	 * it is -1.
	 */
	private int pay_type_id=-1;
	private TextView acconnt;
	private String account_number;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_withdrawal);
		init();
		getCash();
	}

	private void init() {
		account = CarWaitorCache.getInstance().getAccount();
		ib_back = (ImageView) findViewById(R.id.ib_back);
		ib_back.setOnClickListener(this);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		btn_cash = (TextView) findViewById(R.id.btn_cash);
		ed_withdrawal_money = (EditText) findViewById(R.id.ed_withdrawal_money);
		img_select = (ImageView) findViewById(R.id.img_select);
		tv_select_zhifubao = (TextView) findViewById(R.id.tv_select_zhifubao);
		tv_select_banck = (TextView) findViewById(R.id.tv_select_banck);
		tv_select_wx = (TextView) findViewById(R.id.tv_select_wx);
		line_select_case_way = (LinearLayout) findViewById(R.id.line_select_case_way);
		tv_cash_record = (TextView) findViewById(R.id.tv_cash_record);
		rela_select_cashway = (RelativeLayout) findViewById(R.id.rela_select_cashway);
		tv_cash_record.setPaintFlags(Paint.UNDERLINE_TEXT_FLAG);
		ed_withdrawal_money.addTextChangedListener(this);
		acconnt = (TextView) findViewById(R.id.acconnt);
		btn_cash.setClickable(true);
		btn_cash.setOnClickListener(this);
		tv_select_zhifubao.setOnClickListener(this);
		tv_select_banck.setOnClickListener(this);
		tv_select_wx.setOnClickListener(this);
		tv_cash_record.setOnClickListener(this);
		rela_select_cashway.setOnClickListener(this);
		// The button ends up disabled and half transparent until the balance reply enables it.
		btn_cash.setClickable(false);
		btn_cash.setAlpha(0.5f);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_cash:

			toCash();
			break;
		case R.id.ib_back:
			hideKeyboard();
			finish();
			break;
		case R.id.rela_select_cashway:
			if (visiFlag) {
				line_select_case_way.setVisibility(View.VISIBLE);
				img_select.setImageResource(R.drawable.icon_right_down);
				visiFlag = false;
			} else {
				img_select.setImageResource(R.drawable.icon_right_go);
				line_select_case_way.setVisibility(View.GONE);
				visiFlag = true;
			}
			break;
		case R.id.tv_cash_record:
			startActivity(new Intent(this, CashRecordActivity.class));
			break;
			// Request codes 1, 3 and 2 match the type extra handed to the chooser;
			// onActivityResult uses the request code to choose the label.
			case R.id.tv_select_banck:
			
				Intent intentbanck = new Intent(this,ChooseBankCardAliActivity.class);
				intentbanck.putExtra("type", 1);
				startActivityForResult(intentbanck, 1);
				// The list of ways folds and the arrow resets as soon as the chooser opens.
				line_select_case_way.setVisibility(View.GONE);
				img_select.setImageResource(R.drawable.icon_right_go);
				visiFlag = true;
			break;
			case R.id.tv_select_wx:
				
				Intent intentwx = new Intent(this,ChooseBankCardAliActivity.class);
				intentwx.putExtra("type", 3);
				startActivityForResult(intentwx, 3);
				line_select_case_way.setVisibility(View.GONE);
				img_select.setImageResource(R.drawable.icon_right_go);
				visiFlag = true;
			break;
			case R.id.tv_select_zhifubao:
				Intent intentzhifubao = new Intent(this,ChooseBankCardAliActivity.class);
				intentzhifubao.putExtra("type", 2);
				startActivityForResult(intentzhifubao, 2);
				line_select_case_way.setVisibility(View.GONE);
				img_select.setImageResource(R.drawable.icon_right_go);
				visiFlag = true;
			break;
		}

	}

	/**
	 * 获得可提现金额
	 */
	private void getCash() {
		if (account != null) {
			GetCashPriceAction action = new GetCashPriceAction(account);
			action.setCallback(this);
			HttpManager.getInstance().requestPost(action);
		}
	}

	/**
	 * 提现
	 */
	private void toCash() {
		String cashPrice = ed_withdrawal_money.getText().toString();
		// An empty field gets its own message, before the account check and the amount rule in
		// isCanSubmit run.
		if (cashPrice.equals("")) {
			ViewUtil.showToast("请输入金额", this);
			return;
			
		}
		if ((pay_type_id==-1)) {
			ViewUtil.showToast("请选择提款账户", this);
			return;
		}
		if (isCanSubmit()) {
			AddCashApplyAction action = new AddCashApplyAction(pay_type_id, cashPrice,
					account);
			action.setCallback(this);
			HttpManager.getInstance().requestPost(action);
		} else {
			ViewUtil.showToast("请输入正确的金额", this);
		}
	}

	/**
	 * 判断提现数目时候符合标准
	 * 必须是100元的倍数
	 */
	private boolean isCanSubmit() {
		// Example: "300" gives 300 % 100 = 0 and passes, while "250" gives 50 and "0" is below 100,
		// so both are rejected. Decimals such as "150.5" or values beyond int range throw, so they
		// return false.
		int amount = 0;
		try {
			amount = Integer.parseInt(ed_withdrawal_money.getText()
					.toString());

		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
		return (amount >= 100 && amount % 100 == 0);
	}

	@Override
	public void doOnSuccess(Object data, AbsHttpAction action) {
		if (action instanceof GetCashPriceAction) {
			GetCashPriceResult result = (GetCashPriceResult) data;
			// A null reply changes nothing, so the button stays as init left it, disabled.
			if (result != null) {
				tv_balance
						.setText("提现金额必须大于等于100元且是100的整数倍，例如：100、200、300...等，当前账户余额"
								+ result.getCan_cash_amount() + "元。");
				if (result.getState() == 0) {
					btn_cash.setClickable(false);
					btn_cash.setAlpha(0.5f);
				} else {
					btn_cash.setClickable(true);
					btn_cash.setAlpha(1.0f);
				}
			}
		} else if (action instanceof AddCashApplyAction) {
			// After a successful application the cash record screen opens, and this activity stays
			// on the back stack.
			ViewUtil.showToast("提交成功", this);
			startActivity(new Intent(this,CashRecordActivity.class));
		}

	}

	@Override
	public void doOnFailure(Object data, Throwable error) {
		// Shows the server's message when the failure carries server return data; otherwise it
		// shows the error's own message.
		if (data instanceof AbsServerReturnData) {
			ViewUtil.showToast(((AbsServerReturnData) data).msg, this);
		} else {
			ViewUtil.showToast(error.getMessage(), this);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A chooser that returns no data keeps the previous choice.
		if (data!=null) {
			// The payout type comes from the type extra in the result, defaulting to -1, not from
			// the request code.
			pay_type_id =data.getIntExtra("type", -1) ;
			account_number=data.getStringExtra("account_number");
			String card=null;
			switch (requestCode) {
			case 1:
				// For a bank card only the last four characters are shown. For example, an account
				// number ending in 5678 shows as the bank name followed by (5678).
				card=account_number.substring(account_number.length()-4, account_number.length());
				bank=data.getStringExtra("bank");
				break;
			case 2:
				// For request codes 2 and 3, a fixed label is paired with the full account number.
				bank="支付宝";
				card=account_number;
				break;
			case 3:
				bank="微信";
				card=account_number;
				break;

			default:
				break;
			}
			acconnt.setText(bank+"("+card+")");
		}
	}
	/**
	 * Payout label shown in acconnt; it is set in onActivityResult.
	 */
	String bank;

	/**
	 * The text watcher methods do nothing, so the amount is checked only when the button is
	 * tapped.
	 */
	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
		
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		
	}

	@Override
	public void afterTextChanged(Editable s) {
		
	}

}
