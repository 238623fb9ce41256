/*
 * Screen shown when real-name verification fails. Back and "finish" close it, and "re-verify"
 * opens CertificationActivity.
 */
package com.welvonix.carwaitor.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonix.carwaitor.BaseActivity;
import com.welvonix.carwaitor.R;

/**
 * 实名认证失败
 *
 */
public class RealNameAuthFailActivity extends BaseActivity implements View.OnClickListener{
	private ImageView ib_back;
	private TextView re_auth;
	private TextView tv_finsh;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_authfailed);
		initView();
	}
	
	private void initView(){
		ib_back=(ImageView)findViewById(R.id.ib_back);
		re_auth=(TextView)findViewById(R.id.re_auth);
		tv_finsh=(TextView)findViewById(R.id.tv_finsh);
		
		ib_back.setOnClickListener(this);
		tv_finsh.setOnClickListener(this);
		re_auth.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
		       break;
		case R.id.tv_finsh:  //完成
			finish();
			break;
		case R.id.re_auth:  //重新验证
			// finish() after the start removes this screen from the back stack, so returning from
			// certification does not land on the failure page again.
			startActivity(new Intent(this,CertificationActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

}
