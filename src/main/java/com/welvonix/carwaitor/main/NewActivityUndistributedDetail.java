/*
 * Shows one order that can still be taken, passed in as the serializable extra "model", and lets
 * the user navigate to it, call the customer or accept it. Accepting asks for confirmation, then
 * posts a ReceiveTransactionAction with the order id and the cached account. Success closes the
 * screen, failure code 700029 offers CertificationActivity, and any other failure is ignored
 * silently. The order-detail layout is reused, with its photo sections hidden and its state button
 * turned into the accept button.
 */
package com.welvonix.carwaitor.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonix.carwaitor.BaseActivity;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.ReceiveTransactionAction;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.model.CanReceiveTransactionListModel;
import com.welvonix.carwaitor.util.ChooseNaviUtil;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.util.OpenFiles;
import com.welvonix.util.ViewUtil;

/**
 * 可接订单详情：显示订单信息，可导航、拨号和接单。订单由extra "model"传入
 */
public class NewActivityUndistributedDetail extends BaseActivity implements View.OnClickListener, AbsHttpAction.IHttpActionUICallBack {

	private CanReceiveTransactionListModel model;
	private Account account;
	private ChooseNaviUtil chooseNaviUtil;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unre_order_detail);
		account = CarWaitorCache.getInstance().getAccount();
		// The extra is required: every field below reads model without a null check.
		model = (CanReceiveTransactionListModel) getIntent().getSerializableExtra("model");
		((TextView) findViewById(R.id.tv_order_number)).setText(model.getOrder_id());
		((TextView) findViewById(R.id.tv_service_time)).setText(model.getShowTime());
		((TextView) findViewById(R.id.tv_service_items)).setText(model.getService_name());
		((TextView) findViewById(R.id.tv_car)).setText(model.getCar_info().getModels() + "\t" + model.getCar_info().getPlate_num() + "\t" + model.getCar_info().getColor());
		((TextView) findViewById(R.id.tv_address)).setText(model.getAddress());
		((TextView) findViewById(R.id.tv_phone)).setText(model.getUser_username());
		TextView tv_money = (TextView) findViewById(R.id.tv_money);
		// 价格类型2显示原价
		if (model.getPrice_type() == 2) {
			tv_money.setText("¥" + model.getOrigin_price());
		} else {
			// For other price types the amount view is hidden entirely rather than left empty.
			tv_money.setVisibility(View.GONE);
		}
		// 未接的订单还没有服务照片
		findViewById(R.id.rela_before_pic).setVisibility(View.GONE);
		findViewById(R.id.rela_after_pic).setVisibility(View.GONE);
		// The layout's state button serves as the accept button; its click goes through onClick
		// like the other buttons.
		TextView text_change_order_state = (TextView) findViewById(R.id.text_change_order_state);
		text_change_order_state.setText("确认抢单");
		text_change_order_state.setOnClickListener(this);
		((ImageView) findViewById(R.id.ib_back)).setOnClickListener(this);
		((ImageView) findViewById(R.id.img_navi)).setOnClickListener(this);
		((ImageView) findViewById(R.id.img_call_phone)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.img_call_phone:
			// The customer's username serves as the phone number, both on screen and in the dial
			// intent.
			startActivity(OpenFiles.getDialIntent(model.getUser_username()));
			break;
		case R.id.img_navi:
			// The navigation helper is built on the first tap from the order's coordinates and
			// address, then reused on later taps.
			if (chooseNaviUtil == null) {
				chooseNaviUtil = new ChooseNaviUtil(this, model.getLatLng().latitude + "", model.getLatLng().longitude + "", model.getAddress());
			}
			chooseNaviUtil.chooseNivDialog();
			break;
		case R.id.text_change_order_state:
			// The button never sends the request itself: only the dialog's positive button calls
			// orderReceiving, and cancel does nothing.
			new AlertDialog.Builder(this).setMessage("是否立即接单？")
					.setPositiveButton("接单", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							orderReceiving();
						}
					})
					.setNegativeButton("取消", null)
					.show();
			break;
		}
	}

	/**
	 * 接单
	 */
	private void orderReceiving() {
		// Without a cached account nothing is sent and the confirmation has no visible effect.
		if (account != null) {
			ReceiveTransactionAction action = new ReceiveTransactionAction(model.getId(), account);
			action.setCallback(this);
			HttpManager.getInstance().requestPost(action);
		}
	}

	@Override
	public void doOnSuccess(Object result, AbsHttpAction action) {
		// Only the accept action reports success here; finishing returns to the previous screen.
		if (action instanceof ReceiveTransactionAction) {
			ViewUtil.showToast("接单成功", this);
			finish();
		}
	}

	@Override
	public void doOnFailure(Object result, Throwable error) {
		// 700029：需要实名认证
		if (result instanceof AbsServerReturnData && ((AbsServerReturnData) result).ret == 700029) {
			new AlertDialog.Builder(this).setMessage("是否去实名认证？")
					.setPositiveButton("是", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// This only opens certification; the order is not retried afterwards.
							startActivity(new Intent(NewActivityUndistributedDetail.this, CertificationActivity.class));
						}
					})
					.setNegativeButton("否", null)
					.show();
		}
	}
}
