/*
 * Shows a bottom sheet that routes the user from the last known location to a fixed destination,
 * using the in-app NaviActivity, the Amap app or the Baidu Maps app. The dialog is built on the
 * first chooseNivDialog call and reused after that. onClick dismisses it before launching the
 * chosen route. Each launch reads LocationTask's last location at click time, and failures end in
 * a toast rather than an exception.
 */
package com.welvonix.carwaitor.util;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.main.NaviActivity;
import com.welvonix.carwaitor.map.LocationTask;
import com.welvonix.util.AndroidUtil;
import com.welvonix.util.ViewUtil;

public class ChooseNaviUtil implements View.OnClickListener {

	private Context context;
	private Window window;
	private View view;
	private Dialog showDg;
	private TextView tv_take_photo;
	private TextView tv_choose_photo;
	private TextView tv_cancle;
	private TextView tv_baidu_map;
	private String endLatitude;
	private String endLongitude;
	private String address;
	

	/**
	 * The coordinates are kept as strings and parsed only when a route is launched, so malformed
	 * values surface as a toast at that point.
	 */
	public ChooseNaviUtil(Context context , String endLatitude , String endLongitude , String address) {
		this.context = context;
		this.endLatitude = endLatitude;
		this.endLongitude = endLongitude;
		this.address = address;
		
	}

	public void chooseNivDialog() {
		if (showDg == null) {
			showDg = new Dialog(context, R.style.CustomProgressDialogStyle);
			// The context must be an Activity, or this cast throws ClassCastException.
			int screenWidthPx = AndroidUtil.getSceenWidth((Activity) context);
			view = LayoutInflater.from(context).inflate(
					R.layout.d_activity_dialog_select_navi, null);
			tv_take_photo = (TextView) view.findViewById(R.id.tv_take_photo);
			tv_choose_photo = (TextView) view.findViewById(R.id.tv_choose_photo);
			tv_baidu_map = (TextView) view.findViewById(R.id.tv_baidu_map);
			
			// The three option rows are labelled in-app navigation, Amap navigation and Baidu
			// navigation; onClick dispatches on their ids in that same order.
			tv_take_photo.setText("进入导航");
			tv_choose_photo.setText("高德导航");
			tv_baidu_map.setText("百度导航");
			
			tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

			tv_take_photo.setOnClickListener(this);
			tv_choose_photo.setOnClickListener(this);
			tv_cancle.setOnClickListener(this);
			tv_baidu_map.setOnClickListener(this);
			showDg.setContentView(view);
			window = showDg.getWindow();
			window.setGravity(Gravity.BOTTOM);
			WindowManager.LayoutParams llp = window.getAttributes();
			// Sizes the sheet for four 50-dip rows plus 20 dip and stretches it to the full screen
			// width.
			llp.height = (DensityUtil.dip2pix(context, 50) * 4) + DensityUtil.dip2pix(context, 20);
			llp.width = screenWidthPx;
			window.setAttributes(llp);
		}
		showDg.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_take_photo:
			showDg.dismiss();
			aMapLocation();
			break;
		case R.id.tv_choose_photo:
			showDg.dismiss();
			intentNai();
			break;
		case R.id.tv_cancle:
			showDg.dismiss();
			break;
			
		case R.id.tv_baidu_map:
			showDg.dismiss();
			baiduNai();
			break;

		default:
			break;
		}
		
	}
	
	
	
	private void aMapLocation() {
		AMapLocation aMapLocation = LocationTask.getInstance().getLastLocation();
		if (aMapLocation != null) {
			try {
				Intent intent = new Intent(context, NaviActivity.class);
				intent.putExtra("locationLatitude", aMapLocation.getLatitude());
				intent.putExtra("locationLongitude", aMapLocation.getLongitude());
				intent.putExtra("locationAddress", aMapLocation.getAddress());

				// A destination that does not parse as a double throws NumberFormatException,
				// which is caught below and shown as a "cannot navigate" toast.
				intent.putExtra("targetLatitude", Double.parseDouble(endLatitude));
				intent.putExtra("targetLongitude", Double.parseDouble(endLongitude));
				intent.putExtra("targetAddress", address);
				context.startActivity(intent);
			} catch (Exception e) {
				ViewUtil.showToast("无法导航", context);
			}
			

		} else {

			ViewUtil.showToast("无法导航", context);
		}
		
	}
	
	private void intentNai() {
		
		AMapLocation aMapLocation = LocationTask.getInstance().getLastLocation();
		if (aMapLocation != null) {
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW); 
				// Builds the Amap route query from slat/slon/sname for the current position and
				// dlat/dlon/dname for the destination, then appends the fixed dev and t
				// parameters.
				StringBuffer destination = new StringBuffer("&dlat=").append(endLatitude)
			            .append("&dlon=").append(endLongitude)
			            .append("&dname=").append(address)
			            ;
			    
			    StringBuffer origin = new StringBuffer("&slat=").append(aMapLocation.getLatitude())
			            .append("&slon=").append(aMapLocation.getLongitude())
			            .append("&sname=").append(aMapLocation.getAddress());
			    
				intent.setData(Uri.parse("amapuri://route/plan/?"+origin.toString()+destination.toString()+"&dev=0&t=3"));
				context.startActivity(intent);
			} catch (Exception e) {
				// Starting the intent throws when no app handles the amapuri scheme, and this
				// toast reports that case.
				ViewUtil.showToast("请检查高德地图是否正常安装", context);
			}
			

		} else {

			ViewUtil.showToast("无法导航", context);
		}
	}
	
	private void baiduNai() {

		
		try {
			// A null last location throws on the next line and is handled by the catch below,
			// which shows the Baidu install toast.
			AMapLocation aMapLocation = LocationTask.getInstance().getLastLocation();
			Intent intent = new Intent();
			intent.setData(Uri.parse("baidumap://map/bikenavi?origin="+aMapLocation.getLatitude()+","+aMapLocation.getLongitude()+"&destination="+endLatitude+","+endLongitude+"&coord_type=gcj02"));
			context.startActivity(intent);
		} catch (Exception e) {
			e.printStackTrace();
			ViewUtil.showToast("请检查百度地图是否正常安装", context);
		}
		
	}
	
	

}
