/*
 * Shows the user's verified real-name details. onCreate reads the cached account and posts a
 * GetRealNameAuthAction. doOnSuccess then fills the name, ID number, joined address and both ID
 * photos from the returned model. Failures are ignored, so the views keep their layout defaults.
 * The back icon closes the screen.
 */
package com.welvonix.carwaitor.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvonix.carwaitor.BaseActivity;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.GetRealNameAuthAction;
import com.welvonix.carwaitor.http.server.data.GetRealNameAuthResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.model.GetRealNameAuthModel;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;

/**
 * 实名认证成功
 *
 */
public class RealNameAuthSucceedActivity extends BaseActivity implements AbsHttpAction.IHttpActionUICallBack,View.OnClickListener{
	private ImageView ib_back;
	private ImageView img_front;
	private ImageView img_back;
	private TextView tv_real_name;
	private TextView tv_real_id;
	private TextView tv_real_address;
	private Account account;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		account = CarWaitorCache.getInstance().getAccount();
		setContentView(R.layout.activity_authsucceed);
		// The request goes out before initView. doOnSuccess writes to the views that initView
		// binds, so those views must be set before a response is handled.
		getRealNameAuthAction();
		initView();
	}
	
	private void initView(){
		tv_real_name=(TextView)findViewById(R.id.tv_real_name);
		tv_real_id=(TextView)findViewById(R.id.tv_real_id);
		img_front=(ImageView)findViewById(R.id.img_front);
		img_back=(ImageView)findViewById(R.id.img_back);
		ib_back=(ImageView)findViewById(R.id.ib_back);
		tv_real_address=(TextView)findViewById(R.id.tv_real_address);
		
		ib_back.setOnClickListener(this);
	}
	
	private void getRealNameAuthAction() {
		// With no cached account the request is skipped and the screen keeps its layout contents.
		if(account!=null){
			GetRealNameAuthAction getRealNameAuthAction = new GetRealNameAuthAction(account);
			getRealNameAuthAction.setCallback(this);
			HttpManager.getInstance().requestPost(getRealNameAuthAction);
		}
	}

	@Override
	public void doOnSuccess(Object response, AbsHttpAction action) {
		if(action instanceof GetRealNameAuthAction){
			GetRealNameAuthResult result = (GetRealNameAuthResult) response;
			if(result!=null){
				GetRealNameAuthModel getRealNameAuthModel = result.getGetRealNameAuthModel();
				// Concatenating with an empty string turns any value into text, and a null value
				// becomes the word "null".
				tv_real_name.setText(""+getRealNameAuthModel.getReal_name()); 
				tv_real_id.setText(""+getRealNameAuthModel.getId_number());
				// Province, city, area and street are joined with no separator between them.
				tv_real_address.setText(getRealNameAuthModel.getProvince_cn()+getRealNameAuthModel.getCity_cn()+getRealNameAuthModel.getArea_cn()+getRealNameAuthModel.getAddress());
				// A null photo address is replaced by an empty string before Glide loads it into
				// the front image; the back image is handled the same way.
				Glide.with(this).load(getRealNameAuthModel.getFront_id_photo()==null?"":getRealNameAuthModel.getFront_id_photo()).into(img_front);
				Glide.with(this).load(getRealNameAuthModel.getBack_id_photo()==null?"":getRealNameAuthModel.getBack_id_photo()).into(img_back);
			}
		}
	}

	/**
	 * Failures leave the screen unchanged.
	 */
	@Override
	public void doOnFailure(Object response, Throwable exception) {
		
	}
	@Override
	public void onClick(View v) {
	  switch (v.getId()) {
	case R.id.ib_back:
		finish();
		break;

	default:
		break;
	}
	}
}
