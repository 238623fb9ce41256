/*
 * Fills one Transaction from the server's "transactionInfo" object by mapping each JSON key onto a
 * setter. Along the way it turns 0/1 flags into booleans, the state code into a TransactionState
 * and the appointment time string into a date.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.carwaitor.model.Transaction;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.TransactionState;
import com.welvonix.util.DateUtil;

import java.text.ParseException;

import org.json.JSONException;
import org.json.JSONObject;

public class TransactionResult extends AbsServerReturnData {

	/**
	 * Starts as an empty Transaction so callers never see null, and is replaced only when the
	 * response carries "transactionInfo".
	 */
	public Transaction transaction = new Transaction();

	@Override
	protected void convertSubData(JSONObject dataObject) throws JSONException {
		JSONObject transactionInfo = dataObject.optJSONObject("transactionInfo");
		// All reads below use opt getters, so absent keys give 0 or empty strings, and a missing
		// "price" gives NaN through optDouble. The two flags are true only for exactly 1.
		if (transactionInfo != null) {
			// 初始化数据
			transaction = new Transaction();

			// 设置订单ID
			transaction.setId(transactionInfo.optLong("id"));

			// 设置订单类型
			transaction.setType(transactionInfo.optInt("type"));

			// 设置子类型
			transaction.setChildType(transactionInfo.optInt("child_type"));

			// 设置订单状态
			transaction.setState(TransactionState.createTransactionState(transactionInfo.optInt("state")));

			// 设置备注
			transaction.setRemark(transactionInfo.optString("remark"));

			// 设置是否支付
			transaction.setPayed(transactionInfo.optInt("is_payed") == 1 ? true : false);

			// 设置是否打蜡
			transaction.setWaxed(transactionInfo.optInt("is_waxed") == 1 ? true : false);

			// 设置坐标
			transaction.setCoordiante(transactionInfo.optString("coordinate"));

			// 设置车牌号
			String plateNum = transactionInfo.optString("plateNum");

			// 车牌区域
			String plateArea = transactionInfo.optString("plateArea");

			// 颜色
			String color = transactionInfo.optString("color");

			// 车款
			String models = transactionInfo.optString("models");

			// The setter takes models before color, which is not the order the values are read
			// above.
			transaction.setCarInfo(plateNum, plateArea, models, color);

			// 设置价格
			transaction.setMoney((float) transactionInfo.optDouble("price"));

			// 设置具体位置
			transaction.setAddress(transactionInfo.optString("address"));

			// 设置员工名称
			transaction.setStaffName(transactionInfo.optString("staffName"));
			// The staff phone comes from the plain "telephone" key.
			transaction.setStaffTele(transactionInfo.optString("telephone"));

			// 设置开始照片数
			transaction.setStartPhotoNumber(transactionInfo.optInt("s_photo_num"));

			// 设置结束照片数
			transaction.setEndPhotoNumber(transactionInfo.optInt("e_photo_num"));

			// 设置用户姓名和手机号
			transaction.setUserName(transactionInfo.optString("userName"));
			transaction.setUserPhone(transactionInfo.optString("userPhone"));

			// 设置订单编码
			transaction.setOrderId(transactionInfo.optString("orderId"));

			// 设置服务名称
			transaction.setServiceName(transactionInfo.optString("serviceName"));
			
			//设置代金券名称
			transaction.setVoucherName(transactionInfo.optString("voucherName"));
			
			//设置代金券详细信息
			transaction.setVoucherInfo(transactionInfo.optString("voucher_info"));
			
			//设置耗时时间
			transaction.setServiceTime(transactionInfo.optInt("serviceTime"));
			
			//设置创建时间
			transaction.setCreateTime(transactionInfo.optString("createTime"));

			//设置预期到达分钟数
			transaction.setExpect_arrive_time(transactionInfo.optString("expect_arrive_time"));
			//设置是否是预订单
			transaction.setIs_preorder(transactionInfo.optString("is_preorder"));
			// Kept as a string, like the two fields before it, with no numeric parsing.
			transaction.setStaff_total_order_num(transactionInfo.optString("staff_total_order_num"));
			
			//获取评论信息
			JSONObject reviews = transactionInfo.optJSONObject("reviews");
			// Reviews are optional; without them the rating and its remark stay unset.
			if (reviews != null) {
				transaction.setApprise(reviews.optInt("level"));
				transaction.setAppriseRemark(reviews.optString("remark"));
			}
			// Parsed last, so when it fails every other field is already set on transaction.
			try {
				transaction.setStartTime(DateUtil.convertStringToDate(transactionInfo.optString("appointmentTime")));
			} catch (ParseException e) {
				e.printStackTrace();
				// An unparsable appointment time becomes a JSONException, which fails the whole
				// conversion instead of leaving the start time empty.
				throw new JSONException("date format is error...");
			}
			

		}
	}

}
