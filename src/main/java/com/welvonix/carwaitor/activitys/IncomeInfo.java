/*
 * Lists the account's income details in a pull-to-refresh list, loaded page by page. initView
 * loads page 1 at start; pulling down reloads page 1 and replaces the rows, while pulling up
 * requests the next page and appends it. page and isLoadingMore are shared between the refresh
 * listener and the HTTP callbacks, which roll page back when a pull-up fails or returns nothing.
 * Tapping a row opens the history detail for that row's tid.
 */
package com.welvonix.carwaitor.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvonix.carwaitor.BaseActivity;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.adapter.IncomeDetailAdapter;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.GetIncomeDetailListAction;
import com.welvonix.carwaitor.http.server.data.GerIncomeDetailResult;
import com.welvonix.carwaitor.main.HistoryTransactionDetailActivity;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.model.IncomeDetailModel;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;

/**
 * 收入信息
 * 
 */
public class IncomeInfo extends BaseActivity implements View.OnClickListener, AbsHttpAction.IHttpActionUICallBack,
		AdapterView.OnItemClickListener {
	private ImageView ib_back;
	private TextView common_titlebar_titletv;
	private PullToRefreshListView lv_income_detail;
	private Button common_titlebar_rightbtn;
	private IncomeDetailAdapter incomeDetailAdapter;
	private Account account;
	/**
	 * Page number of the latest request, counting from 1.
	 */
	private int page = 1;
	/**
	 * Tells the callbacks whether the pending response should be appended (a pull-up page) or
	 * should replace the list (page 1).
	 */
	private boolean isLoadingMore = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_income_detail);
		initView();
	}

	private void initView() {
		// Read once. When it is null, getIncomeDetailList sends nothing and the list stays empty.
		account = CarWaitorCache.getInstance().getAccount();
		ib_back = (ImageView) findViewById(R.id.ib_back);
		common_titlebar_titletv = (TextView) findViewById(R.id.common_titlebar_titletv);
		common_titlebar_rightbtn = (Button) findViewById(R.id.common_titlebar_rightbtn);
		lv_income_detail = (PullToRefreshListView) findViewById(R.id.lv_income_detail);
		common_titlebar_titletv.setText("收入明细");
		common_titlebar_rightbtn.setVisibility(View.GONE);
		ib_back.setOnClickListener(this);
		// BOTH enables both pull-down and pull-up.
		lv_income_detail.setMode(PullToRefreshBase.Mode.BOTH);
		lv_income_detail.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-down resets to page 1 with isLoadingMore false, so the response replaces the
				// whole list.
				page = 1;
				isLoadingMore = false;
				getIncomeDetailList(page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				// Pull-up asks for the next page with isLoadingMore true, so the response is
				// appended. For example, after pages 1 and 2 the next pull-up requests page 3.
				page++;
				isLoadingMore = true;
				getIncomeDetailList(page);
			}

		});
		incomeDetailAdapter = new IncomeDetailAdapter(this);
		lv_income_detail.setAdapter(incomeDetailAdapter);
		getIncomeDetailList(page);
		lv_income_detail.setOnItemClickListener(this);
	}

	private void getIncomeDetailList(int page) {
		if (account != null) {
			// Both doOnSuccess and doOnFailure hide this dialog again.
			showDialog();
			GetIncomeDetailListAction getIncomeDetailListAction = new GetIncomeDetailListAction(page,
					account);
			getIncomeDetailListAction.setCallback(this);
			HttpManager.getInstance().requestPost(getIncomeDetailListAction);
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

	@Override
	public void doOnSuccess(Object result, AbsHttpAction requestAction) {
		hideDialog();
		// Ends the pull animation whichever gesture started the request.
		if (lv_income_detail.isRefreshing()) {
			lv_income_detail.onRefreshComplete();
		}
		if (requestAction instanceof GetIncomeDetailListAction) {
			GerIncomeDetailResult incomeDetailResult = (GerIncomeDetailResult) result;
			if (incomeDetailResult != null) {
				if (isLoadingMore) {
					// An empty page is asked for again on the next pull-up.
					if (incomeDetailResult.listDetail.isEmpty()) {
						page--;
					}
					incomeDetailAdapter.addListModel(incomeDetailResult.listDetail);
				} else {
					// Page 1 replaces all existing rows.
					incomeDetailAdapter.setListModel(incomeDetailResult.listDetail);
				}
			}
		}
	}

	@Override
	public void doOnFailure(Object result, Throwable ex) {
		hideDialog();
		if (lv_income_detail.isRefreshing()) {
			lv_income_detail.onRefreshComplete();
		}
		// A failed pull-up asks for the same page again next time.
		if (isLoadingMore) {
			page--;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The list position counts one header row ahead of the data, so tapping the first data row
		// gives position 1 and adapter item 0.
		IncomeDetailModel model = (IncomeDetailModel) incomeDetailAdapter.getItem(position - 1);
		if (model != null) {
			Intent historyIntent = new Intent(this, HistoryTransactionDetailActivity.class);
			historyIntent.putExtra("tid", model.getTid());
			startActivity(historyIntent);
		}
	}
}
