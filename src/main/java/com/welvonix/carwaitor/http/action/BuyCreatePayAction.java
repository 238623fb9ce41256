/*
 * Posts staff/createPayBuy with a pay type and a buy id, then parses the reply into a
 * CreatePayResult built with that same pay type.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.alipay.CreatePayResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class BuyCreatePayAction extends AccountHttpAction {

	private int pay_type;
	private int buy_id;

	public BuyCreatePayAction(int pay_type, int buy_id, Account account) {
		super("staff/createPayBuy", account);
		this.pay_type = pay_type;
		this.buy_id = buy_id;
	}

	@Override
	protected void setSubRequestParams() {
		putParam("pay_type", pay_type);
		putParam("buy_id", buy_id);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject jsonObject)
			throws JSONException {
		// The pay type is passed into the result so that its parsing can depend on the chosen
		// type.
		CreatePayResult result = new CreatePayResult(pay_type);
		result.convertData(jsonObject);
		return result;
	}

}
