/*
 * Lists the cash records for the cached account in a pull-to-refresh list. The records load once
 * on create and again on every pull, both through getCashRecord, and each successful response
 * hands its list to the adapter.
 */
package com.welvonix.carwaitor.main;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvonix.carwaitor.BaseActivity;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.adapter.CashRecordAdapter;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.GetCashRecordAction;
import com.welvonix.carwaitor.http.server.data.GetCashRecordResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;

public class CashRecordActivity extends BaseActivity implements AbsHttpAction.IHttpActionUICallBack, View.OnClickListener {

	private ImageView ib_back;
	private CashRecordAdapter cashAdapter;
	private Account account;
	private PullToRefreshListView lv_cash_record;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash_recored);
		initView();
		// Must run after initView, which reads the account and creates the adapter the response
		// fills.
		getCashRecord();
	}

	private void initView() {
		account = CarWaitorCache.getInstance().getAccount();
		ib_back = (ImageView) findViewById(R.id.ib_back);
		lv_cash_record = (PullToRefreshListView) findViewById(R.id.lv_cash_record);
		cashAdapter = new CashRecordAdapter(this);
		lv_cash_record.setAdapter(cashAdapter);
		ib_back.setOnClickListener(this);
		lv_cash_record.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getCashRecord();
			}
		});
	}

	private void getCashRecord() {
		// With no cached account no request is sent, so neither callback runs.
		if(account!=null){
			GetCashRecordAction getCashRecordAction = new GetCashRecordAction(account);
			getCashRecordAction.setCallback(this);
			HttpManager.getInstance().requestPost(getCashRecordAction);
		}	
	}

	@Override
	public void doOnSuccess(Object result, AbsHttpAction action) {
		// Ends the pull indicator before handling data, for the initial load as well as for pulls.
		if (lv_cash_record.isRefreshing()) {
			lv_cash_record.onRefreshComplete();
		}
		if (action instanceof GetCashRecordAction) {
			GetCashRecordResult getCashRecordResult = (GetCashRecordResult) result;
			if (getCashRecordResult != null) {
				// A null result leaves the adapter's current rows unchanged.
				cashAdapter.setListModels(getCashRecordResult.getListModels());
			}
		}
	}

	@Override
	public void doOnFailure(Object error, Throwable e) {
		// A failure only stops the pull indicator; no message is shown and the existing rows
		// remain.
		if (lv_cash_record.isRefreshing()) {
			lv_cash_record.onRefreshComplete();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_back:
			finish();
			break;

		default:
			break;
		}
	}

}
