/*
 * Income page. On each resume it posts two requests with the cached account: one for the income
 * summary and one for the staff finance list. It fills the amount fields and the list adapter as
 * the replies arrive. The summary is also kept in incomeInfoModel, so the total-amount entry can
 * pass the total and withdrawable amounts to AccountTotalIncomeActivity. The detail and red packet
 * entries open their screens without extras.
 */
package com.welvonix.carwaitor.main;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.activitys.IncomeInfo;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.GetInComeInfoAction;
import com.welvonix.carwaitor.http.action.GetWaiterFinanceListAction;
import com.welvonix.carwaitor.http.server.data.FinanceListResult;
import com.welvonix.carwaitor.http.server.data.IncomeInfoResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.model.IncomeInfoModel;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;

/**
 * 收入页：收入统计、员工收入排行，以及进入账户总收入(提现)、收入明细、红包的入口
 */
public class NewIncomeFragment extends BaseFragment implements View.OnClickListener, AbsHttpAction.IHttpActionUICallBack {

	private Account account;
	private TextView tv_total_amount, tv_can_cash_amount, tv_car_amount, tv_everyorder_amount, tv_recommend_amount,
			tv_redpacket_amount;
	private WaiterFinanceAdapter adapter;
	/**
	 * Null until a summary arrives; the total-amount click does nothing while it is null.
	 */
	private IncomeInfoModel incomeInfoModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_income, null);
		// The account is read once, when the view is built. If it is null then, onResume sends no
		// requests.
		account = CarWaitorCache.getInstance().getAccount();
		tv_total_amount = (TextView) parentView.findViewById(R.id.tv_total_amount);
		tv_can_cash_amount = (TextView) parentView.findViewById(R.id.tv_can_cash_amount);
		tv_car_amount = (TextView) parentView.findViewById(R.id.tv_car_amount);
		tv_everyorder_amount = (TextView) parentView.findViewById(R.id.tv_everyorder_amount);
		tv_recommend_amount = (TextView) parentView.findViewById(R.id.tv_recommend_amount);
		tv_redpacket_amount = (TextView) parentView.findViewById(R.id.tv_redpacket_amount);
		parentView.findViewById(R.id.linea_total_amount).setOnClickListener(this);
		parentView.findViewById(R.id.rela_income_detail).setOnClickListener(this);
		parentView.findViewById(R.id.rela_redpackge).setOnClickListener(this);
		adapter = new WaiterFinanceAdapter(activity);
		((ListView) parentView.findViewById(R.id.lv_finance)).setAdapter(adapter);
		return parentView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// 每次回到本页都重新获取，提现、拆红包后金额会变
		if (account != null) {
			GetInComeInfoAction infoAction = new GetInComeInfoAction(account);
			infoAction.setCallback(this);
			HttpManager.getInstance().requestPost(infoAction);
			GetWaiterFinanceListAction financeAction = new GetWaiterFinanceListAction("1", account);
			financeAction.setCallback(this);
			HttpManager.getInstance().requestPost(financeAction);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linea_total_amount:
			// 收入统计到达之前不进入
			if (incomeInfoModel != null) {
				Intent intent = new Intent(activity, AccountTotalIncomeActivity.class);
				// Both amounts are passed under the extras "total_amount" and "can_cash_amount".
				intent.putExtra("total_amount", incomeInfoModel.getTotal_amount());
				intent.putExtra("can_cash_amount", incomeInfoModel.getCan_cash_amount());
				startActivity(intent);
			}
			break;
		case R.id.rela_income_detail:
			startActivity(new Intent(activity, IncomeInfo.class));
			break;
		case R.id.rela_redpackge:
			startActivity(new Intent(activity, RedPackgeActivity.class));
			break;
		}
	}

	@Override
	public void doOnSuccess(Object result, AbsHttpAction action) {
		if (action instanceof GetInComeInfoAction) {
			// The model is stored even when the reply holds none, which makes the total-amount
			// entry inactive again.
			incomeInfoModel = ((IncomeInfoResult) result).incomeInfoModel;
			if (incomeInfoModel != null) {
				// Each amount is shown as "¥" followed by its value, e.g. 12.5 becomes "¥12.5".
				tv_total_amount.setText("¥" + incomeInfoModel.getTotal_amount());
				tv_can_cash_amount.setText("¥" + incomeInfoModel.getCan_cash_amount());
				tv_car_amount.setText("¥" + incomeInfoModel.getCar_amount());
				tv_everyorder_amount.setText("¥" + incomeInfoModel.getEveryorder_amount());
				tv_recommend_amount.setText("¥" + incomeInfoModel.getRecommend_amount());
				tv_redpacket_amount.setText("¥" + incomeInfoModel.getRedpacket_amount());
			}
		} else if (action instanceof GetWaiterFinanceListAction) {
			// The adapter receives the reply's list as a whole; nothing is appended here.
			adapter.setList(((FinanceListResult) result).list);
		}
	}

	/**
	 * Failures leave the previous values on screen; the next resume asks again.
	 */
	@Override
	public void doOnFailure(Object result, Throwable error) {
	}
}
