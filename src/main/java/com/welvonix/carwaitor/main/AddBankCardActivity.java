/*
 * Lets a user add a payout account. The "type" intent extra picks the bank-card form (1) or one of
 * two non-bank forms (2, 3), and the filled fields plus the chosen bank are posted as an
 * AddPayTypeAction. For bank cards, tapping the bank field first fetches the bank list with
 * GetBankListAction and shows it in a picker. Both requests report to this activity's callbacks.
 */
package com.welvonix.carwaitor.main;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.welvonix.carwaitor.BaseActivity;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.AddPayTypeAction;
import com.welvonix.carwaitor.http.action.GetBankListAction;
import com.welvonix.carwaitor.http.server.data.GetBankListResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.model.GetBankListModels;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.util.ViewUtil;

import java.util.List;

public class AddBankCardActivity extends BaseActivity implements View.OnClickListener,
		AbsHttpAction.IHttpActionUICallBack {
	private TextView tv_title, tv_choose_bank;
	/**
	 * -1 when the extra is missing, which matches no branch in initView and leaves the layout's
	 * default title, hint and chooser visibility.
	 */
	private int type;
	private ImageView ib_back;
	/**
	 * Stays empty until a bank is picked, so types 2 and 3, and a bank card with no pick, post an
	 * empty bank name.
	 */
	private String account_bank = "";
	private EditText ed_real_name, ed_id_number, ed_card_number;
	private Button btn_add_card;
	private Account account;
	private OptionsPickerView optionsPickerView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_bank_card);

		initView();
	}

	private void initView() {
		type = getIntent().getIntExtra("type", -1);
		account = CarWaitorCache.getInstance().getAccount();
		ib_back = (ImageView) findViewById(R.id.ib_back);
		tv_title = (TextView) findViewById(R.id.tv_title);
		tv_choose_bank = (TextView) findViewById(R.id.tv_choose_bank);
		ed_real_name = (EditText) findViewById(R.id.ed_real_name);
		ed_id_number = (EditText) findViewById(R.id.ed_id_number);
		ed_card_number = (EditText) findViewById(R.id.ed_card_number);
		btn_add_card = (Button) findViewById(R.id.btn_add_card);
		ib_back.setOnClickListener(this);
		btn_add_card.setOnClickListener(this);
		tv_choose_bank.setOnClickListener(this);
		if (type == 1) {
			tv_title.setText("添加银行卡");
			tv_choose_bank.setVisibility(View.VISIBLE);
			ed_card_number.setHint("银行卡账号");
			// Only the bank-card form limits input to digits; the other forms keep the layout's
			// input type.
			ed_card_number.setInputType(InputType.TYPE_CLASS_NUMBER);
		} else if (type == 2) {
			tv_title.setText("添加支付宝");
			ed_card_number.setHint("支付宝账号");
			tv_choose_bank.setVisibility(View.GONE);
		} else if (type == 3) {
			tv_title.setText("添加微信");
			ed_card_number.setHint("微信账号");
			tv_choose_bank.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			hideKeyboard();
			finish();
			break;
		case R.id.btn_add_card:
			addPayCard();
			break;
		case R.id.tv_choose_bank:
			hideKeyboard();
			getCardList();
			break;
		default:
			break;
		}

	}

	// 添加银行卡
	private void addPayCard() {
		String account_name = ed_real_name.getText().toString();
		String identity_card = ed_id_number.getText().toString();
		String account_code = ed_card_number.getText().toString();
		// The field texts are passed as typed, together with type, the picked bank name and the
		// cached account.
		AddPayTypeAction addPayTypeAction = new AddPayTypeAction(type, account_name,
				identity_card, account_code, account_bank, account);
		addPayTypeAction.setCallback(this);
		HttpManager.getInstance().requestPost(addPayTypeAction);
	}

	@Override
	public void doOnSuccess(Object result, AbsHttpAction action) {
		// Both requests share this callback, so success is routed by the action's class. A null
		// bank-list result opens no picker.
		if (action instanceof GetBankListAction) {
			GetBankListResult getBankListResult = (GetBankListResult) result;
			if (getBankListResult != null) {
				initPickerView(getBankListResult.getLisModles());
			}
		} else if (action instanceof AddPayTypeAction) {
			ViewUtil.showToast("添加成功", this);
			hideKeyboard();
			finish();
		}
	}

	@Override
	public void doOnFailure(Object error, Throwable e) {
		// A failure of either request is shown the same way, as a toast of the throwable's
		// message.
		ViewUtil.showToast(e.getMessage(), this);
	}

	// 获取银行列表
	private void getCardList() {
		GetBankListAction getBankListAction = new GetBankListAction(account);
		getBankListAction.setCallback(this);
		HttpManager.getInstance().requestPost(getBankListAction);
	}

	/**
	 * A new picker is built on every bank-list response. The first selected index maps straight
	 * into models, and its text becomes both the label and the bank name sent with the card.
	 */
	private void initPickerView(final List<GetBankListModels> models) {
		optionsPickerView = new OptionsPickerView.Builder(this,
				new OptionsPickerView.OnOptionsSelectListener() {

					@Override
					public void onOptionsSelect(int options1, int option2, int options3, View v) {
						account_bank = models.get(options1).getPickerViewText();
						tv_choose_bank.setText(account_bank);
					}
				}).setCancelColor(getResources().getColor(R.color.gray_front_color))
				.setContentTextSize(25).build();
		optionsPickerView.setPicker(models);
		optionsPickerView.show();
	}
}
