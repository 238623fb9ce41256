/*
 * Asks the server to start the transaction with the given id for an account and wraps the reply in
 * a CommonResult.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.CommonResult;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateTransactionStateHttpAction extends AccountHttpAction {

	public UpdateTransactionStateHttpAction(Account account,long tId) {
		super("staffTransaction/startTransaction", account);
		this.tId = tId;
	}

	private long tId;
	
	@Override
	protected void setSubRequestParams() {
		
		// The long id is sent as a decimal string, so tId 42 goes out as tid=42.
		this.putParam("tid", ""+tId);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject baseData)
			throws JSONException {
		 
		CommonResult result = new CommonResult();
		result.convertData(baseData);
		return result;
	}

	public int getState(){
		return -1;
	}
	

}
