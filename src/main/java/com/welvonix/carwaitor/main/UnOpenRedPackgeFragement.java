/*
 * Lists the account's unopened red packets in a list that pages in both directions, and lets the
 * user open one. The first load and each pull call initData with the current page.
 * GetRedPackgeAction replies come to doOnSuccess, which uses page and pulled to decide whether to
 * replace or append rows. Tapping a packet shows a dialog with its amount at once and posts
 * OpenRecommendAwardAction. When that succeeds, the list is reloaded from page 1.
 */
package com.welvonix.carwaitor.main;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.adapter.RedPackgeListAdapter;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.GetRedPackgeAction;
import com.welvonix.carwaitor.http.action.OpenRecommendAwardAction;
import com.welvonix.carwaitor.http.server.data.GetRedPackgeResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.model.GetRedPackgeModel;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.util.AndroidUtil;
import com.welvonix.util.ViewUtil;

public class UnOpenRedPackgeFragement extends BaseFragment implements
		AbsHttpAction.IHttpActionUICallBack, View.OnClickListener, RedPackgeListAdapter.IOnClick {

	private RedPackgeListAdapter redPackgeListAdapter;
	private PullToRefreshListView redpackge_list;
	/**
	 * Current page, starting at 1. Pull-down resets it, pull-up increments it, and an empty or
	 * failed later page steps it back.
	 */
	private int page = 1;// 分页
	private Window window;
	private Dialog dialog;
	private Account account;
	private View view;
	/**
	 * False until the user pulls, and again once a packet is opened. It selects which of the two
	 * result-handling branches in doOnSuccess is used.
	 */
	private boolean pulled = false;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater,
			@Nullable ViewGroup container,
			@Nullable Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_redpackge, null);
		initView();
		return parentView;
	}

	private void initView() {
		account = CarWaitorCache.getInstance().getAccount();
		redPackgeListAdapter = new RedPackgeListAdapter(getActivity());
		redpackge_list = (PullToRefreshListView) parentView
				.findViewById(R.id.redpackge_list);
		// BOTH lets a pull-down reload from page 1 and a pull-up load the next page.
		redpackge_list.setMode(PullToRefreshBase.Mode.BOTH);
		redpackge_list
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						page = 1;
						pulled=true;
						initData(page);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						page++;
						pulled=true;
						initData(page);
					}
				});
		redpackge_list.setAdapter(redPackgeListAdapter);
		redPackgeListAdapter.setiOnClick(this);
		// The first request goes out with pulled still false, so its reply replaces the adapter
		// contents.
		initData(page);

	}

	private void initData(int page) {

		// With no cached account, no request is sent and the list stays as it is.
		if (account != null) {

			GetRedPackgeAction action = new GetRedPackgeAction(page, 1, account);
			action.setCallback(this);
			HttpManager.getInstance().requestPost(action);

		}

	}

	@Override
	public void doOnSuccess(Object data, AbsHttpAction action) {
		// Ends the refresh indicator for whichever action replied, before the reply itself is
		// handled.
		if (redpackge_list.isRefreshing()) {
			redpackge_list.onRefreshComplete();
		}
		if (action instanceof GetRedPackgeAction) {
			GetRedPackgeResult result = (GetRedPackgeResult) data;
			if(pulled){
			if (result.getListRedPackge().size() > 0) {
				// Page 1 replaces the rows; later pages are appended. For example, page 3 adds to
				// the rows from pages 1 and 2.
				if (page == 1) {
					redPackgeListAdapter
							.refreshList(result.getListRedPackge());
				} else {
					redPackgeListAdapter.addListRedPackge(result
							.getListRedPackge());
				}
			} else {
				// An empty later page is asked for again on the next pull-up.
				if (page > 1) {
					page--;
				}
				ViewUtil.showToast("没有啦", getActivity());
			}
			}else{
				// Before any pull, and after a packet is opened, the reply replaces the adapter
				// contents. A null list leaves it as it was.
				if(result.getListRedPackge() != null){
					redPackgeListAdapter.setListRedPackge(result.getListRedPackge());
				}
				
			}
		} else if (action instanceof OpenRecommendAwardAction) {
			// After a packet is opened, the list is reloaded from page 1 with pulled cleared. Its
			// reply therefore takes the non-pulled branch and replaces all rows.
			page = 1;
			pulled = false;
			initData(page);
		}

	}

	@Override
	public void doOnFailure(Object data, Throwable error) {
		// Only a failure that arrives while the list is refreshing is handled; other failures
		// change nothing.
		if (redpackge_list.isRefreshing()) {
			redpackge_list.onRefreshComplete();
			// A failed pull-up asks for the same page again next time.
			if (page > 1) {
				page--;
			}
		}

	}

	@Override
	public void IOnClick(GetRedPackgeModel getModel) {
		// The dialog is shown before the open request is sent, using the amount already held in
		// the tapped model. It does not wait for the request's outcome.
		showGetRed(getModel);
		OpenRecommendAwardAction action = new OpenRecommendAwardAction(
				getModel.getId(), account);
		action.setCallback(this);
		HttpManager.getInstance().requestPost(action);

	}

	private void showGetRed(GetRedPackgeModel getModel) {
		// Each call builds a new dialog and overwrites dialog and view, so the close button
		// dismisses the most recent one.
		dialog = new Dialog(getActivity(), R.style.customDialogActivityStyle);
		view = LayoutInflater.from(getActivity()).inflate(
				R.layout.getredpakge_popup, null);
		ImageView tv = (ImageView) view.findViewById(R.id.tv_close);
		tv.setOnClickListener(this);
		TextView tv_get = (TextView) view.findViewById(R.id.tv_get_money);
		tv_get.setText(getModel.getIncome());
		TextView tv_money = (TextView) view.findViewById(R.id.tv_money);
		tv_money.setText("恭喜获得" + getModel.getIncome() + "元红包");
		dialog.setContentView(view);
		window = dialog.getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams lp = window.getAttributes();
		// Sizes the dialog at 225 by 225 dp, converted to pixels for the screen density.
		lp.height = AndroidUtil.dip2px(getActivity(), 225);
		lp.width = AndroidUtil.dip2px(getActivity(), 225);
		window.setAttributes(lp);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_close:
			if (dialog != null) {
				dialog.dismiss();
			}
			break;
		}
	}
}
