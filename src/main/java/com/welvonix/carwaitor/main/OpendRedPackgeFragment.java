/*
 * Shows the user's opened red packets in a list that can be pulled both ways. Pulling down reloads
 * page 1, and pulling up asks for the next page. Both directions and the first load call initData,
 * which posts a GetRedPackgeAction. The shared page and pulled fields then decide in doOnSuccess
 * whether the result replaces the list, is appended to it or is set as the first content.
 */
package com.welvonix.carwaitor.main;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.adapter.RedPackgeListAdapter;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.GetRedPackgeAction;
import com.welvonix.carwaitor.http.server.data.GetRedPackgeResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.util.ViewUtil;

public class OpendRedPackgeFragment extends BaseFragment implements AbsHttpAction.IHttpActionUICallBack {
	private PullToRefreshListView redpackge_list;
	private RedPackgeListAdapter redPackgeListAdapter;
	private Account account;
	/**
	 * Current page, starting at 1. A pull-down resets it to 1, and a pull-up adds one before the
	 * request.
	 */
	private int page = 1;
	/**
	 * Set true by the first pull in either direction and never cleared, so later results always
	 * take the pulled branch.
	 */
	private boolean pulled = false;

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.fragment_redpackge, null);
		initView();
		return parentView;
	}

	private void initView() {
		account = CarWaitorCache.getInstance().getAccount();
		redPackgeListAdapter = new RedPackgeListAdapter(getActivity());
		redpackge_list = (PullToRefreshListView) parentView.findViewById(R.id.redpackge_list);
		// BOTH turns on pull-down and pull-up together, which is what lets OnRefreshListener2
		// receive both callbacks.
		redpackge_list.setMode(PullToRefreshBase.Mode.BOTH);
		redpackge_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				page = 1;
				pulled = true;
				initData(page);
			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				page++;
				pulled = true;
				initData(page);
			}
		});
		redpackge_list.setAdapter(redPackgeListAdapter);
		// The first load runs with pulled false, so its result is applied through setListRedPackge.
		initData(page);
	}
	private void initData(int page) {

		// Without a cached account no request is sent.
		if (account != null) {
			GetRedPackgeAction getRedPackgeAction=new GetRedPackgeAction(page, 2, account);
			getRedPackgeAction.setCallback(this);
			HttpManager.getInstance().requestPost(getRedPackgeAction);
		}
	}

	@Override
	public void doOnSuccess(Object response, AbsHttpAction action) {
		// The spinner is closed before the action type is checked, so any success ends it.
		if (redpackge_list.isRefreshing()) {
			redpackge_list.onRefreshComplete();
		}
		if(action instanceof GetRedPackgeAction){
			GetRedPackgeResult result = (GetRedPackgeResult) response;
			if (pulled) {
				if (result.getListRedPackge().size() > 0) {
					// Page 1 replaces the rows, and later pages are appended. A pull-up from page
					// 1 asks for page 2 and adds its rows below.
					if (page==1) {
						redPackgeListAdapter.refreshList(result.getListRedPackge());
					} else {
						redPackgeListAdapter.addListRedPackge(result.getListRedPackge());
					}
				}else {
					ViewUtil.showToast("没有啦", getActivity());
				}
			} else if(result.getListRedPackge() != null) {
				if (result.getListRedPackge().size() > 0) {
					redPackgeListAdapter.setListRedPackge(result.getListRedPackge());
				}else {
					ViewUtil.showToast("无更多数据", getActivity());
				}
			}
		}
	}

	@Override
	public void doOnFailure(Object response, Throwable exception) {
		if (redpackge_list.isRefreshing()) {
			redpackge_list.onRefreshComplete();
		}
	}
}
