/*
 * Starts a payment on the server for the given payment type and identify_id, and turns the reply
 * into a CreatePayResult. The payment type is used twice: it is sent as a request parameter and
 * also given to the result so the result can interpret the reply.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.alipay.CreatePayResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 支付结算
 */
public class CreatePayAction extends AccountHttpAction{
	
	/**
	 * Used both for the pay_type parameter and when building CreatePayResult, so the two always
	 * match within one action.
	 */
	private int pay_type;
	private int identify_id;

	public CreatePayAction(int pay_type,int identify_id,Account account) {
		super("staff/createPay", account);
		this.pay_type = pay_type;
		this.identify_id = identify_id;
	}

	@Override
	protected void setSubRequestParams() {
		putParam("pay_type",pay_type);
		putParam("identify_id",identify_id);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		AbsServerReturnData absServerReturnData=new CreatePayResult(pay_type);
		absServerReturnData.convertData(data);
		return absServerReturnData;
	}

}
