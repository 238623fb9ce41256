/*
 * Shows a paged list of past transactions that can be pulled in both directions, and opens a
 * detail screen when a row is tapped. The listeners and the callbacks share page and pulled: a
 * pull-down resets page to 1, a pull-up increments it, and both set pulled. doOnSuccess uses
 * pulled and page to choose between setting, replacing or appending the list. Each request shows a
 * progress dialog, and either callback hides it and ends the refresh animation.
 */
package com.welvonix.carwaitor;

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
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.GetHistoryTransactionHttpAction;
import com.welvonix.carwaitor.http.server.data.TransactionListResult;
import com.welvonix.carwaitor.main.HistoryTransactionAdapter;
import com.welvonix.carwaitor.main.HistoryTransactionDetailActivity;
import com.welvonix.carwaitor.model.HistoryTransacationListModel;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.util.ViewUtil;

public class HistoryTransactionActivity extends BaseActivity implements AbsHttpAction.IHttpActionUICallBack, View.OnClickListener, AdapterView.OnItemClickListener {
	
	private Button leftButton,rightButton;
	private ImageView ib_back;
	private PullToRefreshListView contentLv;
	private HistoryTransactionAdapter adapter;
	/**
	 * The 1-based page number sent with each request; pulled stays false until the first pull
	 * gesture.
	 */
	private int page=1;
	private boolean pulled =false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.history_transaction_act);
		initViews();
	}

	private void initViews() {
		this.contentLv=(PullToRefreshListView) this.findViewById(R.id.myorder_content_lv);
		((TextView)findViewById(R.id.common_titlebar_titletv)).setText(R.string.history_transaction);
		this.leftButton=(Button) this.findViewById(R.id.common_titlebar_leftbtn);
		this.rightButton=(Button) this.findViewById(R.id.common_titlebar_rightbtn);
		this.ib_back = (ImageView) this.findViewById(R.id.ib_back);
		this.ib_back.setOnClickListener(this);
		this.ib_back.setVisibility(View.VISIBLE);
		this.rightButton.setVisibility(View.GONE);
		this.leftButton.setVisibility(View.GONE);
		this.leftButton.setOnClickListener(this);
		// BOTH enables pull-down to reload and pull-up to load the next page.
		contentLv.setMode(PullToRefreshBase.Mode.BOTH);
		contentLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				HistoryTransactionActivity.this.page = 1;
				HistoryTransactionActivity.this.pulled =true;
				refreshTransactionList(page);
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				// From page 2, a pull-up requests page 3; if that request fails, doOnFailure
				// brings page back to 2.
				HistoryTransactionActivity.this.page++;
				HistoryTransactionActivity.this.pulled=true;
				refreshTransactionList(page);

			}
		});
		contentLv.setOnItemClickListener(this);
		adapter=new HistoryTransactionAdapter(HistoryTransactionActivity.this);		
		contentLv.setAdapter(adapter);
		// First load. pulled is still false, so the result goes through setTransactionList.
		refreshTransactionList(page);
	}

	/**
	 * The parameter shadows the field, and both callers pass the field's current value.
	 */
	private void refreshTransactionList(int page) {
		GetHistoryTransactionHttpAction httpAction = new GetHistoryTransactionHttpAction(
				page, CarWaitorCache.getInstance().getAccount());
		
		httpAction.setCallback(this);
		HttpManager.getInstance().requestPost(httpAction);

		showDialog();
	}

	@Override
	public void doOnSuccess(Object result, AbsHttpAction action) {
		hideDialog();
		
		// Ends the pull animation only when the request came from a pull gesture.
		if(contentLv.isRefreshing()){
			contentLv.onRefreshComplete();
		}
		
		if(action instanceof GetHistoryTransactionHttpAction){
			TransactionListResult transactionResult = (TransactionListResult) result;
			if(transactionResult!=null){
				
				if (pulled) { // 刷新

					// An empty pull result keeps the current list; page is not rolled back here,
					// so the next pull-up asks for the page after the empty one.
					if (transactionResult.list.size() > 0) {

						// page 1 combined with pulled means a pull-down, so the whole list is
						// replaced.
						if (page == 1) { // 下拉刷新
							adapter.refreshList(transactionResult.list);
						} else { // 加载更多
							adapter.addTransactionList(transactionResult.list);
						}
					} else {// 没有数据
						ViewUtil.showToast("没有啦", HistoryTransactionActivity.this);
					}

				} else {// 第一次加载

					// Initial load: an empty first page leaves the adapter unset and shows a
					// no-orders toast instead.
					if (transactionResult.list.size() > 0) {

						adapter.setTransactionList(transactionResult.list);
					} else {
						ViewUtil.showToast("暂无订单数据", HistoryTransactionActivity.this);
					}
				}
				
			}
			
		}

	}

	@Override
	public void doOnFailure(Object object, Throwable throwable) {
		hideDialog();
		
		if(contentLv.isRefreshing()){
			contentLv.onRefreshComplete();
		}
		// A failed pull-up gives its page back, so the next pull-up asks for it again.
		if(page>1){
			page--;
		}

	}

	@Override
	public void onClick(View v) {
		// Matched by id; the hidden left button is also registered, but its id does not match this
		// check.
		if (v.getId() == R.id.ib_back) {
			finish();
		}

	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		// position is offset by the pull-to-refresh header
		HistoryTransacationListModel model = (HistoryTransacationListModel) adapter.getItem(position-1);
		Intent intent=new Intent(HistoryTransactionActivity.this, HistoryTransactionDetailActivity.class);
		// The detail screen receives the tapped transaction's id under the "tid" extra.
		intent.putExtra("tid", model.getId());
		startActivity(intent);
		
	}

}
