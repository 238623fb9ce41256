/*
 * Posts staff/addPayType for the logged-in account with an int type code and four strings, then
 * parses the reply into an AddPayTypeResult. Login handling and the username/sso params come from
 * AccountHttpAction.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.http.server.data.AddPayTypeResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class AddPayTypeAction extends AccountHttpAction{

	private int type;
	private String real_name;
	private String id_number;
	private String account_number;
	private String account_bank;
	
//	real_name		string		姓名
//	id_number		string		身份证号
//	account_number	string		账号信息
//	account_bank	string		银行名称

	public AddPayTypeAction(int type, String real_name, String id_number,
			String account_number, String account_bank, Account account) {
		super("staff/addPayType", account);
		this.type = type;
		this.real_name = real_name;
		this.id_number = id_number;
		this.account_number = account_number;
		this.account_bank = account_bank;
	}

	@Override
	protected void setSubRequestParams() {
		// The type code is sent as given; which values are allowed is not checked here.
		putParam("type", type);
		// All four strings are sent as given, with no trimming or validation, so empty or null
		// values reach putParam unchanged.
		putParam("real_name", real_name);
		putParam("id_number", id_number);
		putParam("account_number", account_number);
		putParam("account_bank", account_bank);
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject jsonObject) throws JSONException {
		AddPayTypeResult result = new AddPayTypeResult();
		result.convertData(jsonObject);
		return result;
	}

	

	

}
