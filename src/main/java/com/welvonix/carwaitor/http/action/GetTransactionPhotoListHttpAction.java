/*
 * Requests the photos of one transaction, filtered by photo type, for the account and returns them
 * as a TransactionPhotoResult.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.TransactionPhotoResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class GetTransactionPhotoListHttpAction extends AccountHttpAction {
	
	private int tId;
	private int photo_type;
	
	/**
	 * The constructor takes photo type first and transaction id second. Both are ints, so swapping
	 * them still compiles.
	 */
	public GetTransactionPhotoListHttpAction(int photo_type, int tId,Account account) {
		super("staffTransaction/getTransactionPhotoList",account);
		this.tId = tId;
		this.photo_type = photo_type;
	}
	
	@Override
	protected void setSubRequestParams() {
		// tid is sent as a string, while photo_type is sent as an int.
		putParam("tid", "" + tId);
		putParam("photo_type", this.photo_type);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		TransactionPhotoResult ret = new TransactionPhotoResult();
		ret.convertData(data);
		return ret;
	}

}
