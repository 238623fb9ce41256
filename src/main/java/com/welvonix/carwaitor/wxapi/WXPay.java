/*
 * Starts a WeChat payment from the bean's prepared fields and reports the outcome to the callback
 * on the main thread.
 */
package com.welvonix.carwaitor.wxapi;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.welvonix.carwaitor.alipay.CreatePayResult.WxParamsBean;

/**
 * 微信支付: the pay result (errCode 0 = paid) comes back on the main thread.
 */
public class WXPay {
	private WxParamsBean bean;
	private callback callback;

	public interface callback {
		void payok();

		void payfialed();
	}

	public WXPay(Activity activity, WxParamsBean bean) {
		this.bean = bean;
	}

	public void setCallback(callback callback) {
		this.callback = callback;
	}

	public void doPay() {
		// Each field is copied as-is from the bean; none is checked or changed here.
		PayReq req = new PayReq();
		req.appId = bean.appid;
		req.partnerId = bean.partnerid;
		req.prepayId = bean.prepayid;
		req.packageValue = bean.packageValue;
		req.nonceStr = bean.noncestr;
		req.timeStamp = bean.timestamp;
		req.sign = bean.sign;
		final int errCode = new IWXAPI().sendReq(req);
		// Posting to the main looper lets the callback touch views whatever thread doPay ran on,
		// and any non-zero code counts as a failure. setCallback must run first, because callback
		// is used without a null check.
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (errCode == 0) {
					callback.payok();
				} else {
					callback.payfialed();
				}
			}
		});
	}
}
