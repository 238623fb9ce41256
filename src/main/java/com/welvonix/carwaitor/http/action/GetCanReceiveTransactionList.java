/*
 * Fetches the transactions that can be received near a given coordinate for the staff account and
 * parses the reply into CanReceiveResult. The coordinate string is the only parameter this class
 * adds.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.CanReceiveResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 待分配订单
 */
public class GetCanReceiveTransactionList extends AccountHttpAction{

	private String coordinate;


	public GetCanReceiveTransactionList(String coordinate, Account account) {
		super("staffTransaction/canReceiveTransacitonList", account);
		this.coordinate = coordinate;
	}

	@Override
	protected void setSubRequestParams() {
		// Sent unchanged; this class neither parses nor checks the coordinate format.
		putParam("coordinate", coordinate);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		AbsServerReturnData absServerReturnData=new CanReceiveResult();
		absServerReturnData.convertData(data);
		return absServerReturnData;
	}
}
