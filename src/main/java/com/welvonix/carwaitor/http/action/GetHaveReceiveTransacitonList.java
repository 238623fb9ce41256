/*
 * Fetches the transactions the staff account has already received and parses them into
 * HaveReceiveTransacitonListResult. Only the Account given to AccountHttpAction shapes the
 * request.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.HaveReceiveTransacitonListResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 已接订单
 */
public class GetHaveReceiveTransacitonList extends AccountHttpAction{


	public GetHaveReceiveTransacitonList( Account account) {
		super("staffTransaction/haveReceiveTransacitonList", account);

	}

	/**
	 * Left empty: the endpoint takes no extra parameters.
	 */
	@Override
	protected void setSubRequestParams() {

	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		AbsServerReturnData absServerReturnData=new HaveReceiveTransacitonListResult();
		absServerReturnData.convertData(data);
		return absServerReturnData;
	}
}
