/*
 * Tells the server, through "transaction!contacted.do" with the given account, that transaction
 * tId has been contacted; the reply is parsed into a plain CommonResult.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.CommonResult;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 告知服务端业务员已联系过车主
 */
public class ContactedHttpAction extends AccountHttpAction {

	private long tId;

	public ContactedHttpAction(Account account, long tId) {
		super("transaction!contacted.do", account);
		this.tId = tId;
	}

	@Override
	protected void setSubRequestParams() {
		// The id is sent as its decimal string under "tid", e.g. 1024 becomes "1024".
		putParam("tid", tId + "");
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject data)
			throws JSONException {
		CommonResult result = new CommonResult();
		result.convertData(data);
		return result;
	}

}
