/*
 * Lets a logged-in user replace the phone number on the cached account. The entered number is
 * trimmed and checked for emptiness, then posted with the account's username, and the progress
 * dialog opens once the request is queued. On success the push alias bound to the old telephone is
 * removed and one for the new number is added under the same alias type, then the screen closes.
 * On failure a toast is shown and the screen stays open.
 */
package com.welvonix.carwaitor;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvonix.carwaitor.application.CarWaitorApplication;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.ChangePhoneHttpAction;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.util.ViewUtil;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

public class ChangePhoneActivity extends BaseActivity implements AbsHttpAction.IHttpActionUICallBack {

	private Button titleLeftButton;
	private Button titleRightButton;
	private TextView titleTextView;
	private EditText changePhoneEdt;
	private Button confBtn;
	private Account account;
	private TextView curTv;
	/**
	 * Holds the trimmed number from the last submit so doOnSuccess can register it as the new push
	 * alias.
	 */
	private String newPhone;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_phone);
		initView();
	}

	private void initView() {
		titleRightButton = (Button) findViewById(R.id.common_titlebar_rightbtn);
		titleRightButton.setVisibility(View.GONE);

		titleLeftButton = (Button) findViewById(R.id.common_titlebar_leftbtn);
		titleLeftButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ChangePhoneActivity.this.finish();
			}
		});

		titleTextView = (TextView) findViewById(R.id.common_titlebar_titletv);
		titleTextView.setText("修改手机号");

		confBtn = (Button) findViewById(R.id.change_phone_btn);
		confBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changePhone();
			}
		});

		changePhoneEdt = (EditText) findViewById(R.id.change_phone_edt);
		curTv = (TextView) findViewById(R.id.cur_telephone_tv);

		// The cached account is read once here; its telephone is the old alias that doOnSuccess
		// removes.
		account = CarWaitorCache.getInstance().getAccount();
		if (null != account) {
			curTv.setText(account.getTelephone());
		}
	}

	private void changePhone() {
		newPhone = changePhoneEdt.getEditableText().toString().trim();
		// Only emptiness after trimming is checked; no format check is made here.
		if (newPhone.length() == 0) {
			ViewUtil.showToast("输入不能为空", ChangePhoneActivity.this);
			return;
		}
		// The account is read again from the cache at submit time, and a missing one ends the
		// attempt with the failure toast.
		if (CarWaitorCache.getInstance().getAccount() == null) {
			ViewUtil.showToast("修改失败", ChangePhoneActivity.this);
			return;
		}

		ChangePhoneHttpAction action = new ChangePhoneHttpAction(CarWaitorCache.getInstance().getAccount().getUsername(), newPhone);
		action.setCallback(this);
		HttpManager.getInstance().requestPost(action);
		
		showDialog();
	}

	@Override
	public void doOnSuccess(Object result, AbsHttpAction action) {
		Log.d("ChangePhoneActivity", "doOnSuccess");
		hideDialog();

		PushAgent pushAgent = PushAgent.getInstance(CarWaitorApplication.getInstance());
		// Both alias callbacks ignore their result, so a failed alias update does not affect the
		// success toast or the finish.
		pushAgent.deleteAlias(account.getTelephone(), "CHEGUANJIA", new UTrack.ICallBack() {
			@Override public void onMessage(boolean arg0, String arg1) { }
		});
		pushAgent.addAlias(newPhone, "CHEGUANJIA", new UTrack.ICallBack() {
			@Override public void onMessage(boolean arg0, String arg1) { }
		});
		
		ViewUtil.showToast("修改成功", ChangePhoneActivity.this);
		finish();
	}

	@Override
	public void doOnFailure(Object result, Throwable error) {
		Log.d("ChangePhoneActivity", "doOnFailure");
		hideDialog();
		ViewUtil.showToast("修改失败", ChangePhoneActivity.this);
	}
}
