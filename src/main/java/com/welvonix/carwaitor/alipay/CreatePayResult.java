/*
 * Server reply for a payment order, holding the pay parameters as text and, for pay type 20, also
 * parsed into WxParamsBean fields.
 */
package com.welvonix.carwaitor.alipay;

import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结算结果: payParams is the Alipay order string (pay_type 10); for WeChat Pay (pay_type 20)
 * it is an object with the prepaid order's fields.
 */
public class CreatePayResult extends AbsServerReturnData {
	private int pay_type;
	public String payParams;
	private WxParamsBean wxParamsBean;

	public CreatePayResult(int pay_type) {
		this.pay_type = pay_type;
	}

	public WxParamsBean getWxParamsBean() {
		return wxParamsBean;
	}

	@Override
	protected void convertSubData(JSONObject data) throws JSONException {
		// optString returns an object's JSON text as a string, so payParams is filled for both pay
		// types.
		payParams = data.optString("payParams");
		// Null when payParams is a plain string, so wxParamsBean stays null for the Alipay case.
		JSONObject wx = data.optJSONObject("payParams");
		if (pay_type == 20 && wx != null) {
			wxParamsBean = new WxParamsBean();
			wxParamsBean.appid = wx.optString("appid");
			wxParamsBean.partnerid = wx.optString("partnerid");
			wxParamsBean.prepayid = wx.optString("prepayid");
			// Stored as packageValue because package is a Java keyword; absent keys become empty
			// strings through optString.
			wxParamsBean.packageValue = wx.optString("package");
			wxParamsBean.noncestr = wx.optString("noncestr");
			wxParamsBean.timestamp = wx.optString("timestamp");
			wxParamsBean.sign = wx.optString("sign");
		}
	}

	public static class WxParamsBean {
		public String appid;
		public String partnerid;
		public String prepayid;
		public String packageValue;
		public String noncestr;
		public String timestamp;
		public String sign;
	}
}
