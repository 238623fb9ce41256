/*
 * Shows the details of one order, identified by the "tid" intent extra, and gives actions to call
 * the owner, navigate to the address, or open wash photos. onCreate binds the views and starts a
 * TransactionInfoAction request, with this activity as its callback and a progress dialog shown
 * meanwhile. On success the returned TransactionInfoModels is stored in models and written into
 * the views by setView. Until that happens models is null, so the navigation action checks for it
 * before use.
 */
package com.welvonix.carwaitor.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.welvonix.carwaitor.BaseActivity;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.TransactionInfoAction;
import com.welvonix.carwaitor.http.server.data.TransacationInfoResut;
import com.welvonix.carwaitor.map.LocationTask;
import com.welvonix.carwaitor.model.TransactionInfoModels;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.server.data.TransactionState;
import com.welvonix.util.OpenFiles;
import com.welvonix.util.ViewUtil;

public class CopyNewActivityImmediatelyDetial extends BaseActivity implements
		View.OnClickListener, AbsHttpAction.IHttpActionUICallBack {
	private ImageView ib_back;

	private TextView tv_order_number;// 订单编号
	private TextView tv_service_time;// 预约时间
	private TextView tv_owner_name;// 车主
	private TextView tv_service_items;// 服务项目
	private TextView tv_total;// 总计
	private TextView tv_remark;// 备注
	private TextView tv_car;// 车
	private TextView tv_address;// 地址
	private TextView tv_relation_owner;// 联系车主
	private RelativeLayout rela_relation_owner;// 联系车主
	private RelativeLayout rela_enter_navigation;// 进入导航
	private RelativeLayout rela_before_wash;// 洗车前
	private RelativeLayout rela_after_wash;// 洗车后
	private RelativeLayout rela_data_analysis;// 数据分析

	/**
	 * Set from the "tid" extra and defaults to -1 when the extra is absent. That value is still
	 * sent in the request.
	 */
	private int tid;
	/**
	 * Null until the first successful response that carries a payload.
	 */
	private TransactionInfoModels models;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.d_order_detail);
		tid = getIntent().getIntExtra("tid", -1);
		initView();

		getOrderInfo();
	}

	private void initView() {
		ib_back = (ImageView) findViewById(R.id.ib_back);

		tv_order_number = (TextView) findViewById(R.id.tv_order_number);// 订单编号
		tv_service_time = (TextView) findViewById(R.id.tv_service_time);// 预约时间
		tv_owner_name = (TextView) findViewById(R.id.tv_owner_name);// 车主
		tv_service_items = (TextView) findViewById(R.id.tv_service_items);// 服务项目
		tv_total = (TextView) findViewById(R.id.tv_total);// 总计
		tv_remark = (TextView) findViewById(R.id.tv_remark);// 备注
		tv_car = (TextView) findViewById(R.id.tv_car);// 车
		tv_address = (TextView) findViewById(R.id.tv_address);// 地址
		tv_relation_owner = (TextView) findViewById(R.id.tv_relation_owner);// 联系车主
		rela_relation_owner = (RelativeLayout) findViewById(R.id.rela_relation_owner);
		rela_enter_navigation = (RelativeLayout) findViewById(R.id.rela_enter_navigation);// 进入导航
		rela_before_wash = (RelativeLayout) findViewById(R.id.rela_before_wash);// 洗车前
		rela_after_wash = (RelativeLayout) findViewById(R.id.rela_after_wash);// 洗车后
		rela_data_analysis = (RelativeLayout) findViewById(R.id.rela_data_analysis);// 数据分析

		rela_relation_owner.setOnClickListener(this);
		rela_enter_navigation.setOnClickListener(this);
		rela_before_wash.setOnClickListener(this);
		rela_after_wash.setOnClickListener(this);
		// Both wash-photo rows start hidden, and setView reveals only the before-wash row, so its
		// click handler runs only once models is set.
		rela_before_wash.setVisibility(View.GONE);
		rela_after_wash.setVisibility(View.GONE);

		rela_data_analysis.setOnClickListener(this);

		ib_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.rela_relation_owner:
			// The number dialed is whatever text tv_relation_owner shows, which setView fills with
			// the owner's user_username. Any exception while starting the dial intent is turned
			// into a toast.
			try {
				startActivity(OpenFiles.getDialIntent(tv_relation_owner
						.getText().toString()));
			} catch (Exception e) {
				ViewUtil.showToast("拨号失败", this);
			}
			break;
		case R.id.rela_after_wash: {// 洗车后
			Intent intent = new Intent(CopyNewActivityImmediatelyDetial.this,
					NewActivityRcordPicViewPager.class);
			intent.putExtra("tId", models.getId());
			intent.putExtra("record_type", 0);
			startActivity(intent);
		}
			break;
		case R.id.rela_before_wash: {// 洗车前
			Intent intent = new Intent(CopyNewActivityImmediatelyDetial.this,
					NewActivityRcordPicViewPager.class);
			intent.putExtra("tId", models.getId());
			intent.putExtra("record_type", 0);
			startActivity(intent);
		}
			break;
		case R.id.rela_enter_navigation:// 进入导航
			aMapLocation();
			break;
		default:
			break;
		}
	}

	/**
	 * The request carries tid and the cached account. The dialog opened here is closed in both
	 * doOnSuccess and doOnFailure.
	 */
	private void getOrderInfo() {
		TransactionInfoAction action = new TransactionInfoAction(tid,
				CarWaitorCache.getInstance().getAccount());
		action.setCallback(this);
		HttpManager.getInstance().requestPost(action);
		showDialog();
	}

	// 高德导航
	private void aMapLocation() {
		if (models == null) {
			ViewUtil.showToast("请刷新后重试！", this);
			return;
		}
		// The last position known to LocationTask is used as the route start. It may be null, and
		// navigation then fails with a toast.
		AMapLocation location = LocationTask.getInstance().getLastLocation();
		if (models.getLatLng() != null && location != null) {
			try {
				// NaviActivity receives start and target as separate latitude, longitude and
				// address extras. The target is the order's LatLng and address.
				Intent naviIntent = new Intent(this, NaviActivity.class);
				naviIntent.putExtra("locationLatitude", location.getLatitude());
				naviIntent
						.putExtra("locationLongitude", location.getLongitude());
				naviIntent.putExtra("locationAddress", location.getAddress());
				naviIntent.putExtra("targetLatitude",
						models.getLatLng().latitude);
				naviIntent.putExtra("targetLongitude",
						models.getLatLng().longitude);
				naviIntent.putExtra("targetAddress", models.getAddress());
				startActivity(naviIntent);
			} catch (Exception e) {
				ViewUtil.showToast("无法导航", this);
			}
		} else {
			ViewUtil.showToast("无法导航", this);
		}
	}

	/**
	 * Does nothing when models is null. Otherwise it copies each model field into its view.
	 */
	private void setView() {
		if (models != null) {
			tv_order_number.setText(models.getOrder_id());// 订单编号
			tv_service_time.setText(models.getAppointment_time());// 预约时间
			tv_owner_name.setText(models.getUser_name());// 车主
			tv_service_items.setText(models.getService_name());// 服务项目
			// The total is the origin price with a currency prefix, for example 25 becomes "¥25".
			tv_total.setText("¥" + models.getOrigin_price());// 总计
			tv_remark.setText(models.getRemark());// 备注
			tv_car.setText(models.getCar_info().getModels());// 车
			tv_address.setText(models.getAddress());// 地址
			tv_relation_owner.setText(models.getUser_username());// 联系车主
			// Only the SERVICING state reveals the before-wash row. Any other state leaves both
			// wash rows as they were.
			if (models.getState() == TransactionState.SERVICING.getState()) {
				rela_before_wash.setVisibility(View.VISIBLE);
				rela_after_wash.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void doOnSuccess(Object result, AbsHttpAction action) {
		hideDialog();
		// Other action types that report through this callback are ignored apart from closing the
		// dialog.
		if (action instanceof TransactionInfoAction) {
			// Only a non-null payload replaces this.models, so a response without one keeps the
			// previous state.
			TransacationInfoResut infoResult = (TransacationInfoResut) result;
			if (infoResult.getModels() != null) {
				this.models = infoResult.getModels();
				setView();
			}
		}

	}

	@Override
	public void doOnFailure(Object result, Throwable error) {
		hideDialog();
	}
}
