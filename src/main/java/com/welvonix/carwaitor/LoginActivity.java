/*
 * Signs a user in with a mobile number and password, and can ask the server for a login code for
 * that number. A text watcher on the number field enables the code button only while the field's
 * text passes the mobile-number check. A login click sends a LoginAction and shows a dialog, which
 * doSuccess or doFailure hides again; on success NewMainActivity opens and this screen closes.
 * Code requests go through HttpManager, and their results come back to doOnSuccess, which starts
 * the button countdown, or to doOnFailure, which shows the error.
 */
package com.welvonix.carwaitor;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvonix.carwaitor.application.CarWaitorApplication;
import com.welvonix.carwaitor.http.action.GetLoginCodeAction;
import com.welvonix.carwaitor.http.action.LoginAction;
import com.welvonix.carwaitor.util.GlideRoundTransform;
import com.welvonix.custom.TimeButton;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.carwaitor.util.StringMatcherUtil;
import com.welvonix.util.ViewUtil;

public class LoginActivity extends BaseActivity implements LoginAction.ILoginResultListener,
		AbsHttpAction.IHttpActionUICallBack {

	private EditText mobilenoEt, pwdEt;
	private Button loginBtn;
	private TextView sign_up;
	private TimeButton btn_get_code;
	private ImageView img_loginlogo;
	/**
	 * Result of the most recent mobile-number check, rewritten by the text watcher on every edit.
	 */
	private boolean isMobile = false;

	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before initView, because findViewById only finds views after this layout has
		// been inflated.
		setContentView(R.layout.d_newlogin_act);
		initView();
		initListener();
	}

	private void initView() {
		loginBtn = (Button) findViewById(R.id.login_login_btn);
		mobilenoEt = (EditText) findViewById(R.id.login_mobileno_et);
		pwdEt = (EditText) findViewById(R.id.login_pwd_et);
		sign_up = (TextView) findViewById(R.id.sign_up);
		img_loginlogo = (ImageView) findViewById(R.id.img_loginlogo);
		btn_get_code = (TimeButton) findViewById(R.id.btn_get_code);
		// The logo is center-cropped and then passed through GlideRoundTransform with argument 6.
		Glide.with(this).load(R.drawable.icon_logo).centerCrop().transform(new GlideRoundTransform(this, 6)).into(img_loginlogo);
	}

	private void initListener() {
		ClickListener clickListener = new ClickListener();
		loginBtn.setOnClickListener(clickListener);
		sign_up.setOnClickListener(clickListener);
		btn_get_code.setOnClickListener(clickListener);
		// The code button is only enabled while the input is a valid mobile number
		mobilenoEt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Checks the whole current text, not just the edited range, so the button state
				// always matches what is in the field.
				isMobile = StringMatcherUtil.checkIsMobileno(s.toString());
				if (isMobile) {
					btn_get_code.setEnabled(true);
				} else {
					btn_get_code.setEnabled(false);
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {

			}
		});
	}

	@Override
	protected void onDestroy() {
		btn_get_code.recycle();
		super.onDestroy();
	}

	@Override
	public void onBackPressed() {
		// Back does not just close this screen; it ends the whole program through the application
		// object.
		CarWaitorApplication.getInstance().finishProgram();
	}

	private class ClickListener implements android.view.View.OnClickListener {

		@Override
		public void onClick(View v) {
			// Views are told apart by identity, using the fields bound in initView.
			if (v == loginBtn) {
				final String pwd = pwdEt.getText().toString();
				// Only an empty password is rejected here; the mobile number is sent as typed,
				// with no check in this branch.
				if (pwd.length() < 1) {
					ViewUtil.showToast(R.string.please_input_password, LoginActivity.this);
					return;
				}
				final String mobileNo = mobilenoEt.getText().toString();
				LoginAction loginAction = new LoginAction(mobileNo, pwd);
				loginAction.setCallback(LoginActivity.this);
				loginAction.doAction();
				// The dialog stays up until doSuccess or doFailure calls hideDialog.
				showDialog();
			} else if (v == sign_up) {
				Intent intent = new Intent(LoginActivity.this, SignUpActivity.class);
				startActivity(intent);
			} else if (v == btn_get_code) {
				getCode();
			}
		}
	}

	@Override
	public void doSuccess() {
		hideDialog();
		startActivity(new Intent(LoginActivity.this, NewMainActivity.class));
		// Finishing after the start means Back from the main screen cannot return here.
		finish();
	}

	@Override
	public void doFailure() {
		hideDialog();
	}

	/**
	 * 发送验证码
	 */
	private void getCode() {
		// Reads the number field at click time.
		GetLoginCodeAction getLoginCodeAction = new GetLoginCodeAction(mobilenoEt.getText().toString());
		getLoginCodeAction.setCallback(this);
		HttpManager.getInstance().requestPost(getLoginCodeAction);
	}

	@Override
	public void doOnSuccess(Object data, AbsHttpAction action) {
		// Only code-request results are handled here; any other action's success is ignored.
		if (action instanceof GetLoginCodeAction) {
			ViewUtil.showToast("发送成功", this);
			// The countdown starts only after the server confirms the code was sent.
			btn_get_code.setStart();
		}
	}

	@Override
	public void doOnFailure(Object data, Throwable error) {
		int errCode = -1;
		if (data instanceof AbsServerReturnData) {
			errCode = ((AbsServerReturnData) data).ret;
		}
		// The toast uses the Throwable's message, so error must not be null.
		ViewUtil.showToast(error.getMessage(), this);
	}
}
