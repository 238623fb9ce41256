/*
 * Shows the list of orders that have not yet been distributed and lets the user take one or open
 * it on a map. Each pull-down or resume of the screen runs refreshTransactionList. That method
 * waits for a location fix and then posts a list request. A "take order" tap from the adapter
 * posts a confirm request. Both replies come back to this fragment as the HTTP callback. A list
 * reply fills the adapter, and a confirm reply reloads the list, so every change reaches the
 * screen through another list request.
 */
package com.welvonix.carwaitor.main;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.amap.api.location.AMapLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.TransactionDetailActivity;
import com.welvonix.carwaitor.TransactionMapActivity;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.ComfirmTransactionHttpAction;
import com.welvonix.carwaitor.http.action.GetTimeoutTransactionsHttpAction;
import com.welvonix.carwaitor.http.server.data.TransactionListResult;
import com.welvonix.carwaitor.map.LocationTask;
import com.welvonix.carwaitor.model.RecordTaskModel;
import com.welvonix.carwaitor.model.CanReceiveTransactionListModel;
import com.welvonix.carwaitor.model.TransactionListModels;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.util.ViewUtil;

import org.androidpn.client.NotificationService;

public class NoDistributedTransactionFragment extends BaseFragment implements AbsHttpAction.IHttpActionUICallBack{
	private PullToRefreshListView contentLv;
	private MyTransactionAdapter adapter;
	private Button showMapBtn;
    private RecordTaskModel model;
    private boolean haveMore = false;
    /**
     * Set back to 0 each time a list request is sent.
     */
    private int currentPage = 0;
    @Override
    public View onCreateView(LayoutInflater inflater,
    		@Nullable ViewGroup container,
    		@Nullable Bundle savedInstanceState) {
    	parentView = LayoutInflater.from(activity).inflate(R.layout.no_distributed_transaction_fragment, null);
    	// initViews must run first, because initListener and initContent both use the views it
    	// binds.
    	initViews();
    	initListener();
    	initContent();
    	return parentView;
    }
    
    private void initViews(){
    	contentLv = (PullToRefreshListView) parentView.findViewById(R.id.myorder_content_lv);
    	showMapBtn = (Button) parentView.findViewById(R.id.ndt_show_map_btn);
    }
    
    private void initListener(){
    	contentLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
    		@Override
    		public void onRefresh(PullToRefreshBase<ListView> refreshView) {
    			refreshTransactionList();
    		}
    	});
    	contentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
    		@Override
    		public void onItemClick(AdapterView<?> parent, View view,
    				int position, long id) {
    			// The click position is shifted down by one before indexing the adapter, so row 1
    			// maps to adapter item 0.
    			long transactionId = ((CanReceiveTransactionListModel)adapter.getItem(position-1)).getId();
    			Intent it = new Intent(activity, TransactionDetailActivity.class);
    			// The detail screen receives the order id as a long under "transactionid" and is
    			// started for a result with request code 0.
    			it.putExtra("transactionid", transactionId);
    			startActivityForResult(it, 0);
    		}
		});
    	showMapBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent it = new Intent(activity,TransactionMapActivity.class);
				// Opens the map in no-distributed mode without naming an order, unlike
				// relationOnClick, which also passes the tapped row.
				it.putExtra("transactionType", TransactionMapActivity.NO_DISTRIBUTED_TRANSACTION);
				activity.startActivity(it);
			}
		});
    }
    
    private void initContent(){
    	model = new RecordTaskModel();
    	adapter = new MyTransactionAdapter(activity);
    	contentLv.setAdapter(adapter);
    	adapter.setOnclickLisenter(new MyTransactionAdapter.OnclickLisenter() {
			@Override
			public void receverOnclick(int position, int tId) {
				// 接单 as the order detail grabs it
				ComfirmTransactionHttpAction action = new ComfirmTransactionHttpAction(CarWaitorCache.getInstance().getAccount(), tId, "抢单");
				// With the fragment as callback, the reply lands in doOnSuccess, which shows a
				// toast and reloads the list.
				action.setCallback(NoDistributedTransactionFragment.this);
				HttpManager.getInstance().requestPost(action);
			}

			@Override
			public void relationOnClick(CanReceiveTransactionListModel model) {
				// The whole row model travels to the map under the "transaction" extra.
				startActivity(new Intent(activity, TransactionMapActivity.class).putExtra("transactionType", TransactionMapActivity.NO_DISTRIBUTED_TRANSACTION).putExtra("transaction", model));
			}
		});
    }
    
    @Override
    public void onResume() {
    	super.onResume();
    	// Showing the spinner here fires the refresh listener, so the list reloads every time the
    	// fragment returns to the foreground.
    	contentLv.setRefreshing();
    }
    
    private void refreshTransactionList(){
    	// While NotificationService has no instance, no request is sent and the spinner is closed
    	// at once.
    	if(NotificationService.getInstance()==null){
    		contentLv.onRefreshComplete();
    		return;
    	}
    	AMapLocation location = LocationTask.getInstance().getLastLocation();
    	if(location!=null){
    		currentPage = 0;
    		// Latitude and longitude are narrowed from double to float before they are sent with
    		// the account.
    		GetTimeoutTransactionsHttpAction getTransactionAction = new GetTimeoutTransactionsHttpAction((float)location.getLatitude(), (float)location.getLongitude(), CarWaitorCache.getInstance().getAccount());
    		getTransactionAction.setCallback(this);
    		HttpManager.getInstance().requestPost(getTransactionAction);
    	}else{
    		// 定位尚未就绪，稍后重试
    		new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					refreshTransactionList();
				}
			}, 500);
    		
    		// The spinner closes at once even though a retry is pending. Retries repeat every 500
    		// ms with no limit until getLastLocation returns a fix.
    		contentLv.onRefreshComplete();
    	}
    }
    
    @Override
    public void doOnSuccess(Object response, AbsHttpAction action) {
    	// Only a list result from this action closes the spinner; a taken order reloads the list,
    	// other responses are ignored here.
    	if(response instanceof TransactionListResult && action instanceof GetTimeoutTransactionsHttpAction){
    		// The whole list is replaced with the converted result, not appended to.
    		adapter.setTransactionList(TransactionListModels.toCanReceive(((TransactionListResult) response).list));
    		adapter.notifyDataSetChanged();
    		contentLv.onRefreshComplete();
    	} else if (action instanceof ComfirmTransactionHttpAction) {
    		ViewUtil.showToast(R.string.receive_order_success, activity);
    		refreshTransactionList();
    	}
    }
    
    @Override
    public void doOnFailure(Object response, Throwable exception) {
    	// Any failure closes the spinner, including a failed confirm, and the list is left as it
    	// was.
    	contentLv.onRefreshComplete();
    }
}
