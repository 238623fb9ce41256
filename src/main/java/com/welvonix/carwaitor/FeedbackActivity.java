/*
 * Collects free-text feedback, posts it together with the cached account, and shows the app's
 * version name. The title bar's left button is hidden, and the back image and the right submit
 * button share one ClickListener. Submitting rejects empty text, shows a progress dialog and sends
 * a FeedBackAction through HttpManager. Both callbacks hide the dialog, and on success a toast is
 * shown and the screen closes.
 */
package com.welvonix.carwaitor;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.FeedBackAction;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.util.ViewUtil;

public class FeedbackActivity extends BaseActivity implements
		AbsHttpAction.IHttpActionUICallBack {

	private Button leftButton, rightButton;
	private TextView tv_versionneme;
	private ImageView ib_back;
	private EditText feedbackEt;
	private Account account;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.feedback_act);
		initViews();
		initListener();
		initContent();
	}

	private void initViews() {
		this.leftButton = (Button) this.findViewById(R.id.common_titlebar_leftbtn);
		this.rightButton = (Button) this.findViewById(R.id.common_titlebar_rightbtn);
		this.ib_back = (ImageView) this.findViewById(R.id.ib_back);
		this.ib_back.setVisibility(View.VISIBLE);
		this.rightButton.setText(R.string.submit);
		((TextView) this.findViewById(R.id.common_titlebar_titletv)).setText(R.string.feedback);
		this.feedbackEt = (EditText) this.findViewById(R.id.feedback_feedback_et);
		this.tv_versionneme=(TextView) this.findViewById(R.id.tv_versionneme);
		this.leftButton.setVisibility(View.GONE);
	}

	private void initListener() {
		ClickListener cl = new ClickListener();
		this.leftButton.setOnClickListener(cl);
		this.rightButton.setOnClickListener(cl);
		this.ib_back.setOnClickListener(cl);
	}

	/**
	 * If the package lookup throws NameNotFoundException, the stack trace is printed and the
	 * version label keeps whatever the layout gave it.
	 */
	private void initContent(){
		account = CarWaitorCache.getInstance().getAccount();
		String packageName=this.getPackageName();
		PackageInfo info;
		try {
			info = this.getPackageManager().getPackageInfo(packageName, PackageManager.GET_CONFIGURATIONS);
			tv_versionneme.setText("版本号:"+info.versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
	}

	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == ib_back) {
				finish();
			} else if (v == rightButton) {
				String feedback = FeedbackActivity.this.feedbackEt.getText()
						.toString();
				// Only completely empty text is rejected; the input is not trimmed, so
				// whitespace-only feedback is sent.
				if (feedback.length() < 1) {
					ViewUtil.showToast(R.string.please_input_feedback,
							FeedbackActivity.this);
					return;
				}
				
				// The dialog is shown before the request starts, so hideDialog in either callback
				// closes it.
				showDialog();
				setFeedback(feedback);
			} 

		}

	}

	private void setFeedback(String feedback) {
		FeedBackAction action = new FeedBackAction(feedback, account);
		action.setCallback(this);

		HttpManager.getInstance().requestPost(action);
	}

	@Override
	public void doOnSuccess(Object result, AbsHttpAction action) {
		
		hideDialog();
		
		// Only a FeedBackAction result triggers the success toast and closes the screen.
		if (action instanceof FeedBackAction) {
			ViewUtil.showToast(R.string.submit_success, FeedbackActivity.this);
			finish();
		}

	}

	@Override
	public void doOnFailure(Object object, Throwable throwable) {
		// A failure only hides the dialog, which leaves the typed feedback in place for another
		// attempt.
		hideDialog();
	}

}
