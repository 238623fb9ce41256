/*
 * Runs an Alipay payment off the main thread and reports success or failure to a PayCallBack on
 * the main thread; setPayCallBack must be called before doPay.
 */
package com.welvonix.carwaitor.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

/**
 * 支付宝支付: payV2 blocks, so it runs on its own thread; the result comes back on the main thread.
 */
public class Alipay {
	private Activity activity;
	private String orderInfo;
	private PayCallBack payCallBack;

	public Alipay(Activity activity, String orderInfo) {
		this.activity = activity;
		this.orderInfo = orderInfo;
	}

	public void setPayCallBack(PayCallBack payCallBack) {
		this.payCallBack = payCallBack;
	}

	public void doPay() {
		// Bound to the main looper, so results reach the main thread whichever thread called
		// doPay.
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			@Override
			public void run() {
				final Map<String, String> result = new PayTask(activity).payV2(orderInfo, true);
				handler.post(new Runnable() {
					@Override
					public void run() {
						// 9000 为支付成功
						if ("9000".equals(result.get("resultStatus"))) {
							payCallBack.paysSucceed();
						} else {
							// Every status other than 9000, including a missing one, counts as
							// failure.
							payCallBack.payFail();
						}
					}
				});
			}
		}).start();
	}
}
