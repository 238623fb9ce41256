/*
 * Shows the orders already received for the cached account in a pull-to-refresh list and sends row
 * taps and row buttons to follow-up screens. onStart puts the list into the refreshing state.
 * onResume and each pull call getOrderList, which posts a GetHaveReceiveTransacitonList request
 * through HttpManager with this fragment as the callback. doOnSuccess and doOnFailure end the
 * refresh, and on success the returned models feed the TransactionAdapter and toggle the
 * empty-state layout. The adapter's buttons open a map screen or a record screen depending on the
 * order's state, and a row tap opens a detail screen with the model.
 */
package com.welvonix.carwaitor.main;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.activitys.ReceivedTransactionMapActivity;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.GetHaveReceiveTransacitonList;
import com.welvonix.carwaitor.http.server.data.HaveReceiveTransacitonListResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.model.HaveReceiveTransacitonListModel;
import com.welvonix.carwaitor.model.IAccountTransactionObserver;
import com.welvonix.carwaitor.view.NewRecordActivity;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.server.data.TransactionState;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class NewReceivedOrderFragment extends BaseFragment implements
		AdapterView.OnItemClickListener, AbsHttpAction.IHttpActionUICallBack,
		TransactionAdapter.OnCliklisener, IAccountTransactionObserver {
	private PullToRefreshListView new_recevied_order;
	private LinearLayout linear_noorder;
	private List<HaveReceiveTransacitonListModel> haveReceiveTransacitonListModels;
	private TransactionAdapter adapter;
	private Account account;

	/**
	 * 执行未提货返回结果的拍照请求码
	 */
	public static final int INTENT_REQUESTCODE_RECORD_BEFORE = 1;
	private Dialog showDg;
	private View view;
	private Window window;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		parentView = inflater.inflate(
				R.layout.d_fragment_recevied_order, null);
		// The account is read once per view creation, and getOrderList and onDestroy use this
		// snapshot; if it is null, no request is ever sent.
		account = CarWaitorCache.getInstance().getAccount();
		initView();
		return parentView;
	}

	private void initView() {
		new_recevied_order = (PullToRefreshListView) parentView
				.findViewById(R.id.new_recevied_order);
		linear_noorder = (LinearLayout) parentView.findViewById(R.id.linear_noorder);
		// Stays hidden until a successful response reports an empty list.
		linear_noorder.setVisibility(View.GONE);
		haveReceiveTransacitonListModels = new ArrayList<HaveReceiveTransacitonListModel>();
		adapter = new TransactionAdapter(activity);
		new_recevied_order.setAdapter(adapter);
		// Sends the adapter's button callbacks to relationOnClick and receverOnclick below.
		adapter.setOnCliklisener(NewReceivedOrderFragment.this);
		new_recevied_order.setOnItemClickListener(this);
		new_recevied_order.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				getOrderList();
			}
		});
	}

	/**
	 * 开始联网
	 */
	private void getOrderList() {
		// Skipped when no account was cached at view creation; no callback arrives for this call,
		// so the refresh indicator is stopped here.
		if (account != null) {
			GetHaveReceiveTransacitonList haveReceiveTransacitonList = new GetHaveReceiveTransacitonList(
					account);
			haveReceiveTransacitonList.setCallback(this);
			HttpManager.getInstance().requestPost(haveReceiveTransacitonList);
		} else {
			new_recevied_order.onRefreshComplete();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

		// The adapter index is the list position minus one, so tapping list position 1 opens
		// adapter item 0; the model is passed to the detail screen under the "model" key.
		HaveReceiveTransacitonListModel model = (HaveReceiveTransacitonListModel) adapter
				.getItem(position - 1);
		Intent intent = new Intent(activity,
				NewActivityImmediatelyDetial.class);
		intent.putExtra("model", model);
		startActivity(intent);
	}

	@Override
	public void doOnSuccess(Object result, AbsHttpAction action) {
		// The spinner is stopped before the action type is checked, so a refresh started by
		// onStart or by a pull ends on any successful response.
		if (new_recevied_order.isRefreshing()) {
			new_recevied_order.onRefreshComplete();
		}
		if (action instanceof GetHaveReceiveTransacitonList) {
			HaveReceiveTransacitonListResult haveReceiveTransacitonListResult = (HaveReceiveTransacitonListResult) result;
			// A null model list leaves the adapter and the empty-state view untouched. Otherwise
			// the list size decides the empty view: size 0 makes it VISIBLE and hands the adapter
			// an empty list, and size 3 makes it GONE.
			if (haveReceiveTransacitonListResult
					.getHaveReceiveTransacitonListModels() != null) {
				if (haveReceiveTransacitonListResult
						.getHaveReceiveTransacitonListModels().size() >= 1) {
					linear_noorder.setVisibility(View.GONE);
				} else {
					linear_noorder.setVisibility(View.VISIBLE);
				}
				adapter.setTransactionList(haveReceiveTransacitonListResult
						.getHaveReceiveTransacitonListModels());
			}
		}

	}

	@Override
	public void doOnFailure(Object result, Throwable e) {
		// On failure only the refresh indicator is cleared; the rows already shown and the
		// empty-state visibility stay as they were.
		if (new_recevied_order.isRefreshing()) {
			new_recevied_order.onRefreshComplete();
		}
	}

	@Override
	public void notifyTransactionChanged() {
		// The refresh is posted to the activity's UI thread, so this notification can be delivered
		// from any thread.
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				refeshAdapter();
			}
		});

	}

	private void refeshAdapter() {
	}

	@Override
	public void notifyTransactionAdded() {
		activity.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				refeshAdapter();
			}
		});
	}

	@Override
	public void relationOnClick(HaveReceiveTransacitonListModel model) {
		Intent intent = new Intent(activity, ReceivedTransactionMapActivity.class);
		// Passes the order's coordinate string, remark and user photo list to the map screen; the
		// photo list is cast to Serializable for putExtra and throws ClassCastException if its
		// runtime type is not serializable.
		intent.putExtra("strCoordinate",
				model.showCoordinate());
		intent.putExtra("remark", model.getRemark());
		intent.putExtra("strUrl", (Serializable)model.getUser_photos());
		activity.startActivity(intent);
	}

	@Override
	public void receverOnclick(HaveReceiveTransacitonListModel model, long tid) {
		// Only the DISTRIBUTED and SERVICING states open the record screen, and any other state
		// does nothing. DISTRIBUTED sends record_type 0 with request code 1, and SERVICING sends
		// record_type 1 with request code 2.
		if(model.getState()==TransactionState.DISTRIBUTED.getState()){
			//取车
			Intent intent=new Intent(activity,NewRecordActivity.class);
			intent.putExtra("tid", tid);
			intent.putExtra("record_type", 0);
			intent.putExtra("transaction_state", TransactionState.DISTRIBUTED.getState());
			startActivityForResult(intent, INTENT_REQUESTCODE_RECORD_BEFORE);
		}else if(model.getState()==TransactionState.SERVICING.getState()){
			//还车
			Intent intent=new Intent(activity,NewRecordActivity.class);
			intent.putExtra("record_type", 1);
			intent.putExtra("tid", tid);
			intent.putExtra("transaction_state", TransactionState.SERVICING.getState());
			startActivityForResult(intent, 2);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The list is fetched again on every resume, including after returning from the record or
		// detail screens.
		getOrderList();
	}

	@Override
	public void onStart() {
		super.onStart();
		// Shows the refresh indicator before onResume sends the request; a success or failure
		// callback clears it, or getOrderList when no request is sent.
		new_recevied_order.setRefreshing(true);
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Skipped when no account was cached, since there is nothing to unregister from.
		if (account != null) {
			account.removeObserver(this);
		}
		super.onDestroy();
	}
	/**
	 * 弹出用户选择 图片来源的 diaog
	 */
	private void showChoosePicDialog() {
		// Builds a centered dialog with the custom progress style and the image dialog layout, and
		// keeps the dialog, its content view and its window in fields.
		showDg = new Dialog(getActivity(), R.style.CustomProgressDialogStyle);
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.imageview_dialog,null);
		showDg.setContentView(view);
		window = showDg.getWindow();
		window.setGravity(Gravity.CENTER);
		showDg.show();
	}
}
