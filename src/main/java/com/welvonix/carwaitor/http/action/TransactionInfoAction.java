/*
 * Fetches the details of one transaction, identified by tid, on behalf of an account. The base
 * class calls setSubRequestParams to attach tid as an int parameter, then hands the response JSON
 * to handleData, which converts it into a TransacationInfoResut.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.TransacationInfoResut;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionInfoAction extends AccountHttpAction {

	private int tid;
	public TransactionInfoAction(int tid,Account account) {
		super("staffTransaction/getTransactionInfo", account);
		this.tid = tid;
	}

	@Override
	protected void setSubRequestParams() {
		this.putParam("tid", tid);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject baseData)
			throws JSONException {
		TransacationInfoResut result = new TransacationInfoResut();
		result.convertData(baseData);
		return result;
	}
 
	
}
