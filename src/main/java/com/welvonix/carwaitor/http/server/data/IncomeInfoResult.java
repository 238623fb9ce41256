/*
 * Copies the six amount strings of the "income_info" object in a server reply into a new
 * IncomeInfoModel held in the public incomeInfoModel field.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.carwaitor.model.IncomeInfoModel;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class IncomeInfoResult extends AbsServerReturnData {

	public IncomeInfoModel incomeInfoModel;

	@Override
	protected void convertSubData(JSONObject jo) throws JSONException {

		JSONObject joIncomeInfo = jo.optJSONObject("income_info");
		// When "income_info" is absent no model is built and incomeInfoModel stays null; amounts
		// sent as numbers are kept as strings by optString.
		if (joIncomeInfo!=null) {
			incomeInfoModel=new IncomeInfoModel();
			//可提现金额
			incomeInfoModel.setCan_cash_amount(joIncomeInfo.optString("can_cash_amount"));
			//有车有保养收入
			incomeInfoModel.setCar_amount(joIncomeInfo.optString("car_amount"));
			//总收入
			incomeInfoModel.setTotal_amount(joIncomeInfo.optString("total_amount"));
			//推荐他人成功 收入
			incomeInfoModel.setRecommend_amount(joIncomeInfo.optString("recommend_amount"));
			//每单补贴
			incomeInfoModel.setEveryorder_amount(joIncomeInfo.optString("everyorder_amount"));
			//获取红包
			incomeInfoModel.setRedpacket_amount(joIncomeInfo.optString("redpacket_amount"));
		}

	}

}
