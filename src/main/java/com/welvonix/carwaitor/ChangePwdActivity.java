/*
 * Collects the old password and a new one typed twice, checks them locally, and posts a change
 * request for the cached account. The account is read from the cache after the views are set up
 * and before any click can submit. Success shows a toast and closes the screen; failure shows a
 * toast and leaves the fields filled for another attempt.
 */
package com.welvonix.carwaitor;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.ChangePwdHttpAction;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.util.ViewUtil;

public class ChangePwdActivity extends BaseActivity implements AbsHttpAction.IHttpActionUICallBack {

	private Button titleLeftButton;
	private Button titleRightButton;
	private TextView titleTextView;
	private Button changePwdButton;
	private EditText oldPwdEditText;
	private EditText newPwdEditText;
	private EditText confPwdEditText;
	private Account account;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_change_pwd);
		initView();
		
		// Read once; every submit from this screen uses this same account object.
		account = CarWaitorCache.getInstance().getAccount();
	}

	private void initView() {
		titleRightButton = (Button) findViewById(R.id.common_titlebar_rightbtn);
		titleRightButton.setVisibility(View.GONE);

		titleLeftButton = (Button) findViewById(R.id.common_titlebar_leftbtn);
		oldPwdEditText = (EditText) findViewById(R.id.old_pwd_edt);
		newPwdEditText = (EditText) findViewById(R.id.new_pwd_edt);
		confPwdEditText = (EditText) findViewById(R.id.conf_pwd_btn);
		changePwdButton = (Button) findViewById(R.id.change_pwd_btn);
		titleTextView = (TextView) findViewById(R.id.common_titlebar_titletv);
		titleTextView.setText("修改密码");

		changePwdButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				changePwd();
			}
		});
		
		titleLeftButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				ChangePwdActivity.this.finish();
			}
		});
	}

	private void changePwd() {
		// 获取输入框中的内容

		String oldPwd = oldPwdEditText.getEditableText().toString().trim();
		String newPwd = newPwdEditText.getEditableText().toString().trim();
		String confPwd = confPwdEditText.getEditableText().toString().trim();

		// Values are trimmed first, so a field holding only spaces counts as empty, and spaces at
		// either end of a password are never sent.
		if (oldPwd.length() == 0 || newPwd.length() == 0	|| confPwd.length() == 0) {
			ViewUtil.showToast("输入不能为空 ", ChangePwdActivity.this);
			return;
		}

		// The comparison is exact and case-sensitive on the trimmed values; the old password is
		// not compared with the new one.
		if (!newPwd.equals(confPwd)) {
			ViewUtil.showToast("两次输入的密码不一致 ", ChangePwdActivity.this);
			return;
		}

		ChangePwdHttpAction action = new ChangePwdHttpAction(oldPwd, newPwd, account);
		action.setCallback(this);
		HttpManager.getInstance().requestPost(action);
		// The dialog opens after the request is handed to the manager; both callbacks hide it.
		showDialog();
	}
	
	@Override
	public void doOnSuccess(Object result, AbsHttpAction action) {
		Log.d("ChangePwdActivity", "doOnSuccess:" + result);
		hideDialog();
		ViewUtil.showToast("修改密码成功", ChangePwdActivity.this);
		finish();
	}

	@Override
	public void doOnFailure(Object result, Throwable error) {
		Log.d("ChangePwdActivity", "doOnFailure:" + result);
		hideDialog();
		ViewUtil.showToast("修改密码失败", ChangePwdActivity.this);
	}
}
