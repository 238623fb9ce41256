/*
 * Registers a staff member by phone number and verification code. Typing into the phone field
 * enables the get-code button only while the text passes the mobile-number check. Both the code
 * request and the registration require a non-empty phone and a ticked agreement checkbox, and
 * registration also requires a code. On a successful registration the cache's account is created
 * or updated with the new entity and the main screen opens. On a successful code request the
 * countdown button starts; that button is recycled in onDestroy.
 */
package com.welvonix.carwaitor;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.GetRegisterCodeAction;
import com.welvonix.carwaitor.http.action.RegisterAction;
import com.welvonix.carwaitor.http.server.data.StaffRegisterResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.model.AccountEntity;
import com.welvonix.carwaitor.util.GlideRoundTransform;
import com.welvonix.custom.TimeButton;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.carwaitor.util.StringMatcherUtil;
import com.welvonix.util.ViewUtil;

public class SignUpActivity extends BaseActivity implements View.OnClickListener, AbsHttpAction.IHttpActionUICallBack{
    private ImageView ib_back;
    private ImageView img_logo;
    private EditText ed_input_phone,input_verification,input_recommend_phone;
    private TimeButton tv_get_code;
    private Button btn_verification;
    private CheckBox checkBox;
    private TextView tv_service;
    /**
     * Recomputed on every edit of the phone field; it drives whether the get-code button is
     * enabled.
     */
    private boolean isMobile = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);
        initView();
    }

    private void initView(){
        ib_back = (ImageView) findViewById(R.id.ib_back);
        ed_input_phone = (EditText) findViewById(R.id.ed_input_phone);
        input_verification = (EditText) findViewById(R.id.input_verification);
        input_recommend_phone = (EditText) findViewById(R.id.input_recommend_phone);
        img_logo = (ImageView) findViewById(R.id.img_logo);
        btn_verification = (Button) findViewById(R.id.btn_verification);
        tv_get_code = (TimeButton) findViewById(R.id.tv_get_code);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
        tv_service = (TextView) findViewById(R.id.tv_service);

        ib_back.setOnClickListener(this);
        tv_get_code.setOnClickListener(this);
        btn_verification.setOnClickListener(this);
        tv_service.setOnClickListener(this);

        Glide.with(this)
                .load(R.drawable.icon_logo)
                .centerCrop()
                .transform(
                        new GlideRoundTransform(this, 6))
                .into(img_logo);
        ed_input_phone.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The whole current text is checked on each change, so deleting one digit from a
                // valid number disables the button again.
                isMobile = StringMatcherUtil.checkIsMobileno(s.toString());
                if (isMobile) {
                    tv_get_code.setEnabled(true);
                } else {
                    tv_get_code.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
            // The keyboard is hidden before finishing so it does not linger over the previous
            // screen.
            hideKeyboard();
                finish();
                break;
            case R.id.tv_get_code:
                getCode();
                break;
            case R.id.btn_verification:
                getRegster();
                break;
            case R.id.tv_service:
            	// Opens the service agreement in a web view screen, passing its title and URL as
            	// extras.
            	Intent intent = new Intent(SignUpActivity.this, SimpleWebViewActivity.class);
            	intent.putExtra("title", "服务协议");
            	intent.putExtra("url", "https://www.carservice.example/website/introduce/staff_service_protocol.html");
    			startActivity(intent);
            	break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The countdown button is recycled before the base class tears down the activity.
        tv_get_code.recycle();
        super.onDestroy();
    }

    /**
     * The checks run in order (phone empty, code empty, agreement unticked), and only the first
     * failing one shows a toast; the phone's format is not checked again here.
     */
    private void getRegster(){
        if (ed_input_phone.getText().toString().equals("")) {
            ViewUtil.showToast("请输入手机号",this);
            return;
        }
        if (input_verification.getText().toString().equals("")){
            ViewUtil.showToast("请输入验证码",this);
            return;
        }
        if (!checkBox.isChecked()) {
            ViewUtil.showToast("请阅读并接受服务协议",this);
            return;
        }
        // The referrer phone is optional and is sent as typed, even when empty.
        RegisterAction action = new RegisterAction(ed_input_phone.getText().toString(),input_verification.getText().toString(),input_recommend_phone.getText().toString()+"");
        action.setCallback(SignUpActivity.this);
        HttpManager.getInstance().requestPost(
                action);
    }
    /**
     * Checks only that the phone is non-empty and the agreement is ticked before posting the code
     * request.
     */
    private void getCode(){
        if (ed_input_phone.getText().toString().equals("")) {
            ViewUtil.showToast("请输入手机号",this);
            return;
        }
        if (!checkBox.isChecked()) {
            ViewUtil.showToast("请阅读并接受服务协议",this);
            return;
        }
        GetRegisterCodeAction action = new GetRegisterCodeAction(ed_input_phone.getText().toString());
        action.setCallback(SignUpActivity.this);
        HttpManager.getInstance().requestPost(
                action);
    }

    @Override
    public void doOnSuccess(Object response, AbsHttpAction action) {
        if(action instanceof RegisterAction){
            // A null result skips the account update, but the main screen is still started below.
            StaffRegisterResult result = (StaffRegisterResult) response;
            if (result != null) {
                // The entity takes the typed phone and the result's sso value for both of its
                // other two arguments.
                AccountEntity en = new AccountEntity(ed_input_phone.getText().toString(), result.getSso(),result.getSso());
                Account account= CarWaitorCache.getInstance().getAccount();
                // With no cached account a new one is created, flagged and stored; otherwise the
                // existing account is flagged and given the new entity in place.
                if (account == null) {
                    Account newAccount=new Account(en);
                    newAccount.setResiger(true);
                    CarWaitorCache.getInstance().setAccount(
                            newAccount);
                }else{
                    account.setResiger(true);
                    account.setEntity(en);
                }
            }
            // This screen is not finished, so it stays in the back stack under the main screen.
            startActivity(new Intent(this, NewMainActivity.class));
        }else if(action instanceof GetRegisterCodeAction){
            ViewUtil.showToast("发送成功",this);
            // The countdown starts only after the server has confirmed the code was sent, so a
            // failed request leaves the button ready to use.
            tv_get_code.setStart();
        }
    }

    /**
     * Failures of both requests show the error's message, and the button state does not change.
     */
    @Override
    public void doOnFailure(Object response, Throwable cause) {
        ViewUtil.showToast(cause.getMessage(), this);
    }
}
