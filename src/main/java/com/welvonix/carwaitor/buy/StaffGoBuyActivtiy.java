/*
 * Lists the vouchers that staff can buy for the cached account and takes payment for one of them.
 * onCreate loads the list through GetCartIndexAction. Tapping an item records card_type_id and
 * opens a payment dialog, where tapping an option sets pay_type. Confirming sends
 * BuyCreatePayAction with those two values. Both requests report to this activity, so doOnSuccess
 * branches on the action's type: a list result fills the adapter, and a pay result starts Alipay
 * (10), WeChat Pay (20), or finishes a balance purchase (60). The pay SDK callbacks close the
 * dialog and show a toast.
 */
package com.welvonix.carwaitor.buy;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvonix.carwaitor.BaseActivity;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.activitys.StaffBuyRecordActivity;
import com.welvonix.carwaitor.alipay.Alipay;
import com.welvonix.carwaitor.alipay.CreatePayResult;
import com.welvonix.carwaitor.alipay.PayCallBack;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.BuyCreatePayAction;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.wxapi.WXPay;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.util.AndroidUtil;
import com.welvonix.util.ViewUtil;

/**
 * 员工领券买券
 * 
 * 
 */
public class StaffGoBuyActivtiy extends BaseActivity implements
		AbsHttpAction.IHttpActionUICallBack, View.OnClickListener,
		AdapterView.OnItemClickListener, PayCallBack, WXPay.callback {
	private ImageView ib_back;
	private TextView tv_buy_record;
	/**
	 * Pull-to-refresh is disabled, so this acts as a plain list.
	 */
	private PullToRefreshListView content_lv;
	private Account account;
	private StaffGoBuyAdapter adapter;

	private View view;
	/**
	 * Replaced on every item tap. It is dismissed by the close icon, by a balance purchase
	 * succeeding, or by a payment callback.
	 */
	private Dialog dialog;
	private TextView tv_simple_descd;
	private ImageView img_cloose_dialog;
	/**
	 * This field and the option layouts belong to the current dialog's view. They stay null until
	 * the first item tap.
	 */
	private Button btn_confirm_buy;

	/*** 微信支付 **********/
	private LinearLayout linea_wex_pay;
	/*** 支付宝 **********/
	private LinearLayout linea_ali_pay;

	/********* 余额 ***********/
	private LinearLayout linea_blance_pay;
	/*** 支付方式 **********/
	private int pay_type = -1;

	/*** 卡券id ************/
	private int card_type_id = -1;

	private String getPrice = "";

	private String flag = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_staffgobuy);
		initView();
		getVoucherList();
	}

	private void initView() {
		account = CarWaitorCache.getInstance().getAccount();
		ib_back = (ImageView) findViewById(R.id.ib_back);
		tv_buy_record = (TextView) findViewById(R.id.tv_buy_record);
		content_lv = (PullToRefreshListView) findViewById(R.id.content_lv);
		ib_back.setOnClickListener(this);
		tv_buy_record.setOnClickListener(this);
		adapter = new StaffGoBuyAdapter(this);
		content_lv.setAdapter(adapter);
		content_lv.setOnItemClickListener(this);
		// The list is loaded only once, from onCreate. There is no pull gesture to reload it.
		content_lv.setMode(PullToRefreshBase.Mode.DISABLED);
	}

	private void getVoucherList() {
		// Without a cached account no request is sent, and the list stays empty.
		if (account != null) {
			GetCartIndexAction action = new GetCartIndexAction(account);
			action.setCallback(this);
			HttpManager.getInstance().requestPost(action);
		}
	}

	private void createPay() {
		// Sends whatever pay_type and card_type_id the last option tap and item tap left behind.
		BuyCreatePayAction action = new BuyCreatePayAction(pay_type,
				card_type_id, account);
		action.setCallback(this);
		HttpManager.getInstance().requestPost(action);
	}

	@Override
	public void doOnSuccess(Object data, AbsHttpAction action) {
		hideDialog();
		// Both actions share this callback, so the action's class decides how to cast data.
		if (action instanceof GetCartIndexAction) {
			StaffGoBuyResult ret = (StaffGoBuyResult) data;

			if (ret != null) {// 员工买券列表
				adapter.setList(ret.getList());
			}
		} else if (action instanceof BuyCreatePayAction) {
			CreatePayResult result = (CreatePayResult) data;
			if (result != null) {
				// The pay SDK's result comes back through paysSucceed/payFail for Alipay and
				// payok/payfialed for WeChat Pay.
				if (pay_type == 10) {// 支付宝
					Alipay alipay = new Alipay(this, result.payParams);
					alipay.doPay();
					alipay.setPayCallBack(this);
				} else if (pay_type == 20) {// 微信
					WXPay pay = new WXPay(this, result.getWxParamsBean());
					pay.doPay();
					pay.setCallback(this);
				} else if (pay_type == 60) {// 余额
					// A balance purchase has no SDK step, so success is final at this point.
					if (dialog != null) {
						dialog.dismiss();
					}
					ViewUtil.showToast("购买成功", this);
				}
			}
		}
	}

	/**
	 * A failure shows its message; the payment dialog stays open.
	 */
	@Override
	public void doOnFailure(Object data, Throwable error) {
		hideDialog();
		ViewUtil.showToast(error.getMessage(), this);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	public void onClick(View v) {
		// The option and confirm cases can only fire after showDialogs, because that method
		// attaches their listeners.
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;
		case R.id.tv_buy_record:
			Intent intent = new Intent(this, StaffBuyRecordActivity.class);
			startActivity(intent);
			break;

		/**
		 * 选择微信支付
		 */
		case R.id.linea_wex_pay:
			// Each option tap sets its pay code, paints its own box blue and paints the other two
			// grey, so exactly one box is highlighted.
			pay_type = 20;
			// View.setBackground needs API 16, which the TargetApi annotation declares.
			linea_ali_pay.setBackground(getResources().getDrawable(
					R.drawable.dd_five_grey_radius_box));

			linea_wex_pay.setBackground(getResources().getDrawable(
					R.drawable.dd_five_blue_radius_box)); // 变色后的背景
			linea_blance_pay.setBackground(getResources().getDrawable(
					R.drawable.dd_five_grey_radius_box));
			break;

		/**
		 * 选择余额支付
		 */
		case R.id.linea_blance_pay:
			pay_type = 60;
			linea_blance_pay.setBackground(getResources().getDrawable(
					R.drawable.dd_five_blue_radius_box));

			linea_ali_pay.setBackground(getResources().getDrawable(
					R.drawable.dd_five_grey_radius_box));
			linea_wex_pay.setBackground(getResources().getDrawable(
					R.drawable.dd_five_grey_radius_box));
			break;

		/**
		 * 支付宝支付
		 */
		case R.id.linea_ali_pay:
			pay_type = 10;
			linea_ali_pay.setBackground(getResources().getDrawable(
					R.drawable.dd_five_blue_radius_box));

			linea_wex_pay.setBackground(getResources().getDrawable(
					R.drawable.dd_five_grey_radius_box));
			linea_blance_pay.setBackground(getResources().getDrawable(
					R.drawable.dd_five_grey_radius_box));
			break;
		// This case is not guarded by pay_type, so a confirm before any option tap sends -1.
		case R.id.btn_confirm_buy:
			createPay();
			break;
		/**
		 * 关闭dialog
		 */
		case R.id.img_cloose_dialog:
			if (dialog != null) {
				dialog.dismiss();
			}

			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View itemView, int position, long rowId) {
		// Subtracts one to turn the list position into an adapter index: position 1 gives item 0.
		StaffGoBuyModles bean = (StaffGoBuyModles) adapter
				.getItem(position - 1);
		// The voucher id becomes the card type sent by createPay.
		card_type_id = bean.getId();
		showDialogs(bean);
	}
	
	/**
	 * 点击item弹出支付框
	 */
	@SuppressWarnings("deprecation")
	private void showDialogs(final StaffGoBuyModles bean) {
		// Each tap builds a new dialog and view and rebinds the option fields to them; no payment
		// option is chosen yet.
		pay_type = -1;
		dialog = null;
		view = null;
		// The new dialog and view replace the previous ones, and the option fields are rebound to
		// the new view.
		dialog = new Dialog(this, R.style.customDialogActivityStyle);

		view = LayoutInflater.from(this).inflate(
				R.layout.dialog_newrecharge_voucher, null);
		img_cloose_dialog = (ImageView) view
				.findViewById(R.id.img_cloose_dialog);

		linea_wex_pay = (LinearLayout) view.findViewById(R.id.linea_wex_pay);
		linea_ali_pay = (LinearLayout) view.findViewById(R.id.linea_ali_pay);
		btn_confirm_buy = (Button) view.findViewById(R.id.btn_confirm_buy);
		tv_simple_descd = (TextView) view.findViewById(R.id.tv_simple_descd);
		linea_blance_pay = (LinearLayout) view
				.findViewById(R.id.linea_blance_pay);

		img_cloose_dialog.setOnClickListener(this);
		linea_wex_pay.setOnClickListener(this);
		linea_ali_pay.setOnClickListener(this);
		btn_confirm_buy.setOnClickListener(this);
		linea_blance_pay.setOnClickListener(this);
		/**
		 * 设置各项属性
		 */
		tv_simple_descd.setText(bean.getDesc());
		// The dialog shows the tapped voucher's desc in tv_simple_descd.
		dialog.setContentView(view);
		Window dialogWindow = dialog.getWindow();
		dialogWindow.setGravity(Gravity.CENTER);
		// Width is seven eighths of the screen. For example, a 1080-pixel screen gives 1080 * 7 /
		// 8 = 945.
		dialogWindow.getAttributes().width = AndroidUtil.getSceenWidth(this)
				* 7 / 8;
		// Touching outside does not close the dialog; it closes only through the close icon or a
		// purchase outcome.
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
	}

	/**
	 * 支付成功
	 */
	@Override
	public void paysSucceed() {
		// A null check covers a callback arriving before any dialog exists.
		if(dialog != null)
			dialog.dismiss();
		ViewUtil.showToast("支付成功", this);
	}

	/**
	 * 支付失败
	 */
	@Override
	public void payFail() {
		if(dialog != null)
			dialog.dismiss();
		ViewUtil.showToast("支付失败", this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e("支付成功", "支付成功");
	}

	@Override
	public void payok() {
		// The WeChat Pay success callback behaves the same as the Alipay one.
		if(dialog != null)
			dialog.dismiss();
		ViewUtil.showToast("支付成功", this);
	}

	@Override
	public void payfialed() {
		if(dialog != null)
			dialog.dismiss();
		ViewUtil.showToast("支付失败", this);
	}
}
