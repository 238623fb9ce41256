/*
 * Parses the withdrawal history in cash_apply_list into GetCashRecordModels entries. Each entry
 * holds the application id, amount, state, payout type and account, remarks, photos and times, and
 * the list is exposed through getListModels.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.carwaitor.model.GetCashRecordModels;
import com.welvonix.server.data.AbsServerReturnData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GetCashRecordResult extends AbsServerReturnData {

	private List<GetCashRecordModels> listModels;
	private GetCashRecordModels models;

	public List<GetCashRecordModels> getListModels() {
		return listModels;
	}

	@Override
	protected void convertSubData(JSONObject data) throws JSONException {

		JSONArray array = data.optJSONArray("cash_apply_list");
		// listModels is only created when the array is present, so getListModels returns null, not
		// an empty list, when cash_apply_list is missing; callers must check for null.
		if (array != null) {
			listModels = new ArrayList<GetCashRecordModels>();
			for (int i = 0; i < array.length(); i++) {
				JSONObject json = array.optJSONObject(i);
				 
				// 提现申请id
				int id = json.optInt("id");
				// 门店工人id
				int staff_id = json.optInt("staff_id");
				// 打款类型
				int pay_type_id = json.optInt("pay_type_id");
				// 提现金额
				String cash_amount = json.optString("cash_amount");
				// 1为申请提现，2为拒绝提现，3为已提现
				int state = json.optInt("state");
				// 照片
				String photos = json.optString("photos");
				// 备注
				String remark = json.optString("remark");
				// update时间
				String update_time = json.optString("update_time");
				// 创建时间
				String create_time = json.optString("create_time");
				// 0微信，1支付宝,2银行账户
				int pay_type_type = json.optInt("pay_type_type");
				// 打款账户
				String account_number = json.optString("account_number");
				// 打款银行开户行 pay_type_type=2时，才有
				String account_bank = json.optString("account_bank");
				// 状态转义
				String state_cn = json.optString("state_cn");
				// 状态更新时间转义
				String create_time_cn = json.optString("create_time_cn");

				// Arguments are passed in the constructor's order, which here matches the read
				// order. Per the field comments, account_bank is only present for bank payouts
				// (pay_type_type 2) and is otherwise an empty string.
				models = new GetCashRecordModels(id, staff_id, pay_type_id,
						cash_amount, state, photos, remark, update_time,
						create_time, pay_type_type, account_number,
						account_bank, state_cn, create_time_cn);

				listModels.add(models);
			}
		}

	}

}
