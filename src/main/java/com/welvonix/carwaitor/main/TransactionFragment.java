/*
 * Shows the account's in-progress orders in a pull-to-refresh list and reloads them from the
 * server. Each refresh goes through the refresh listener to getDealingTransactionList. That
 * includes one pulled by the user, one started 100 ms after the view is built, and one started
 * again in onStart. The reply arrives in doOnSuccess and fills both the adapter and the shared
 * cached Account. The fragment observes that Account from initContent until onDestroy. Row taps
 * open the order detail screen, and a result from it can drop that order from the list.
 */
package com.welvonix.carwaitor.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvonix.carwaitor.MainActivity;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.RecordActivity;
import com.welvonix.carwaitor.TransactionDetailActivity;
import com.welvonix.carwaitor.TransactionMapActivity;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.GetDealingTransactionAccountHttpAction;
import com.welvonix.carwaitor.http.server.data.TransactionListResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.model.HaveReceiveTransacitonListModel;
import com.welvonix.carwaitor.model.HistoryTransacationListModel;
import com.welvonix.carwaitor.model.IAccountTransactionObserver;
import com.welvonix.carwaitor.model.TransactionListModels;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.server.data.TransactionState;
import com.welvonix.util.ViewUtil;

import java.util.List;

public class TransactionFragment extends BaseFragment implements AbsHttpAction.IHttpActionUICallBack,
		IAccountTransactionObserver{

	private PullToRefreshListView contentLv;
	private TransactionAdapter adapter;
	private Account account;
	private MainActivity mainActivity;
	private Button mapBtn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Attaching this fragment to any activity other than MainActivity throws
		// ClassCastException here.
		mainActivity = (MainActivity)activity;
	}
	@Override
	public void onDestroy() {
		// Undoes the registration made in initContent, so the cached Account stops notifying a
		// destroyed fragment.
		account.removeObserver(this);
		super.onDestroy();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.transaction_fragment, null);
		// initView must run before initContent, because initContent uses contentLv, which initView
		// looks up.
		initView();
		initContent();
		return parentView;
	}
	
	@Override
	public void onStart() {
		
		super.onStart();
		// Each start shows the refresh indicator again. Through the refresh listener set in
		// initView, that reloads the order list.
		contentLv.setRefreshing(true);
	}

	private void initView() {
		contentLv = (PullToRefreshListView)parentView.findViewById(R.id.tf_content_lv);
		mapBtn = (Button)parentView.findViewById(R.id.tf_distribution_map_btn);
		contentLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				System.out.println("onRefresh...");
				CarWaitorCache.getInstance().getAccount().xmppCurrentState();
				getDealingTransactionList();
				
			}
			
		});
		mapBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(activity, TransactionMapActivity.class);
				// Opens the map for distributed orders; relationOnClick below opens the same
				// screen without this extra.
				intent.putExtra("transactionType", TransactionMapActivity.DISTRIBUTED_TRANSACTION);
				activity.startActivity(intent);
			}
		});
	}
	
	private void initContent() {
		account = CarWaitorCache.getInstance().getAccount();
		account.registerObserver(this);
		adapter = new TransactionAdapter(activity);
		contentLv.setAdapter(adapter);
		adapter.setOnCliklisener(new TransactionAdapter.OnCliklisener() {
			// record_type is 1 when the order state equals SERVICING and 0 otherwise; tid carries
			// the id passed in by the adapter.
			@Override
			public void receverOnclick(HaveReceiveTransacitonListModel model, long id) {
				// 开始服务: the before-wash record, 完成服务: the after-wash one
				startActivity(new Intent(activity, RecordActivity.class).putExtra("tid", id).putExtra("record_type", model.getState() == TransactionState.SERVICING.getState() ? 1 : 0));
			}

			@Override
			public void relationOnClick(HaveReceiveTransacitonListModel model) {
				// the orders in hand on the map
				startActivity(new Intent(activity, TransactionMapActivity.class));
			}
		});
		// The first load is posted on the view with a 100 ms delay instead of being started
		// directly. setRefreshing then runs the refresh listener, which sends the request.
		parentView.postDelayed(new Runnable() {
			
			@Override
			public void run() {
				System.out.println("setRefreshing...");
				contentLv.setRefreshing();
			}
		}, 100);
		contentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(activity, TransactionDetailActivity.class);
				// The adapter's row id is the order's id. The detail screen's result is handled in
				// onActivityResult.
				intent.putExtra("transactionid", id);
				startActivityForResult(intent, 0);
			}
		});
	}
	
	public void refreshAdapter() {
		Account account = CarWaitorCache.getInstance().getAccount();
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The request code is not checked. A result with resultCode 1 and a positive tId removes
		// that order from the adapter. For example, tId 42 removes order 42, while a missing extra
		// reads as 0 and changes nothing.
		if(data != null) {
			if(resultCode == 1) {
				long tId = data.getLongExtra("tId", 0);
				if(0 < tId) {
					adapter.removeTransaction(tId);
				}
			}
		}
	}
	
	@Override
	public void onResume() {
		super.onResume();
		Account account = CarWaitorCache.getInstance().getAccount();
	}

	/**
	 * Posts a request for the account's dealing orders; the reply comes back to this fragment in
	 * doOnSuccess or doOnFailure.
	 */
	private void getDealingTransactionList() {
		GetDealingTransactionAccountHttpAction action = new GetDealingTransactionAccountHttpAction(account);
		action.setCallback(this);
		HttpManager.getInstance().requestPost(action);
	}
	
	@Override
	public void doOnSuccess(Object data, AbsHttpAction action) {
		System.out.println("TransactionFragment->doOnSuccess"+action.getClass());
		// Only a TransactionListResult is handled here.
		if(data instanceof TransactionListResult) {
			contentLv.onRefreshComplete();
			List<HistoryTransacationListModel> list = ((TransactionListResult) data).list;
			// The same server list is converted twice: once into row models for the adapter and
			// once into transactions stored on the shared Account.
			adapter.setTransactionList(TransactionListModels.toHaveReceive(list));
			account.setTransactionList(TransactionListModels.toTransactions(list));
			refreshAdapter();
			ViewUtil.showToast(R.string.refresh_success, activity);
		}
		
	}

	@Override
	public void doOnFailure(Object data, Throwable error) {
		// Ends the refresh indicator so the user can pull again; the list keeps its previous rows.
		contentLv.onRefreshComplete();
	}

	@Override
	public void notifyTransactionChanged() {
		// Posted to the UI thread so the work runs there, whichever thread calls the observer.
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				refreshAdapter();
			}
		});
		
	}

	@Override
	public void notifyTransactionAdded() {
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				refreshAdapter();
			}
		});
		
		
	}
	
}
