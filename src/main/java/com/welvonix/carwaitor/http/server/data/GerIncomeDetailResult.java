/*
 * Parses the income_list array of a commission reply into IncomeDetailModel entries, one per
 * record, each carrying the record and order ids, amount, state and creation times.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.carwaitor.model.IncomeDetailModel;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GerIncomeDetailResult extends AbsServerReturnData {


	public List<IncomeDetailModel> listDetail ;
	@Override
	protected void convertSubData(JSONObject data) throws JSONException {

		JSONArray incomelistarray = data.optJSONArray("income_list");
		// listDetail is rebuilt on each call, so it is an empty list, never null, when income_list
		// is missing; elements that are not JSON objects are skipped.
		listDetail = new ArrayList<IncomeDetailModel>();
		if(incomelistarray!=null){
			for (int i = 0; i < incomelistarray.length(); i++) {
				JSONObject json = incomelistarray.optJSONObject(i);
				if (json != null) {
					// 提成记录id
					int id = json.optInt("id");
					// 门店工人id
					int staff_id = json.optInt("staff_id");
					// 结算订单id
					int tid = json.optInt("tid");
					// 提成金额
					String income = json.optString("income");
					// 0为冻结，1为可提现，2为已提现
					int state = json.optInt("state");
					// 创建时间
					String create_time = json.optString("create_time");
					// 创建时间
					String create_time_cn = json.optString("create_time_cn");

					IncomeDetailModel model = new IncomeDetailModel(id,staff_id,tid,income,state,create_time,create_time_cn);
					listDetail.add(model);

				}
			}
		}
	}

}
