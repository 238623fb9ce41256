/*
 * Lists orders in a pull-to-refresh view with a one-key submit button. Pulling down and reaching
 * the last row are wired to refresh and load-more handlers, the latter only while haveMore is
 * true. Tapping a row opens TransactionDetailActivity with that row's id, and the button hands the
 * tasks of a new RecordTaskModel to RecordTaskPool. The button label shows the task count, and the
 * list enters its refreshing state just after the view is built.
 */
package com.welvonix.carwaitor.main;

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
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.TransactionDetailActivity;
import com.welvonix.carwaitor.http.action.GetHistoryTransactionHttpAction;
import com.welvonix.carwaitor.http.server.data.TransactionListResult;
import com.welvonix.carwaitor.model.CanReceiveTransactionListModel;
import com.welvonix.carwaitor.model.RecordTaskModel;
import com.welvonix.carwaitor.record.RecordTask;
import com.welvonix.carwaitor.record.RecordTaskPool;
import com.welvonix.http.AbsHttpAction;

import java.util.List;

public class HistoryTransactionFragment extends BaseFragment implements AbsHttpAction.IHttpActionUICallBack {
    private PullToRefreshListView contentLv;
    private Button submitBtn;

    private MyTransactionAdapter adapter;
    private RecordTaskModel model;

    //是否有更多的订单
    private boolean haveMore = false;
    //当前分页
    private int currentPage = 0;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // parentView and activity come from BaseFragment; the three init calls below depend on
        // this view being inflated first.
        parentView = LayoutInflater.from(activity).inflate(R.layout.history_transaction_fragment, null);
        initViews();
        initListener();
        initContent();
        return parentView;
    }

    private void initViews() {
        contentLv = (PullToRefreshListView) parentView.findViewById(R.id.myorder_content_lv);
        submitBtn = (Button) parentView.findViewById(R.id.myorder_one_key_submit_btn);
    }

    private void initListener() {
        contentLv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshTransactionList();
            }
        });
        contentLv.setOnLastItemVisibleListener(new PullToRefreshBase.OnLastItemVisibleListener() {
            @Override
            public void onLastItemVisible() {
                // Load-more fires only while haveMore is set, so reaching the end with it false
                // does nothing.
                if (haveMore) {
                    loadMoreTransactionList();
                }
            }
        });
        contentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Subtracts one to turn the list position into an adapter index, and expects each
                // item to be a CanReceiveTransactionListModel.
                long transactionId = ((CanReceiveTransactionListModel) adapter.getItem(position - 1)).getId();
                Intent intent = new Intent(activity, TransactionDetailActivity.class);
                intent.putExtra("transactionid", transactionId);
                startActivityForResult(intent, 0);
            }
        });
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh RecordTaskModel is built on each tap, so the tasks handed to the pool
                // are read at tap time.
                RecordTaskModel model = new RecordTaskModel();
                List<RecordTask> taskList = model.getTaskList();
                RecordTaskPool.getInstance().putAll(taskList);
            }
        });
    }

    private void initContent() {
        model = new RecordTaskModel();
        // With a count of 3 the label reads the one_key_submit string followed by "(3)"; it is set
        // once here and not updated after submitting.
        submitBtn.setText(getString(R.string.one_key_submit) + "(" + model.getTaskCount() + ")");
        model = new RecordTaskModel();
        adapter = new MyTransactionAdapter(activity);
        contentLv.setAdapter(adapter);
        // Posting through the view queues setRefreshing on the UI thread to run 100 ms after
        // onCreateView has returned.
        parentView.postDelayed(new Runnable() {
            @Override
            public void run() {
                contentLv.setRefreshing();
            }
        }, 100);
    }

    private void refreshTransactionList() {

    }

    private void loadMoreTransactionList() {

    }

    @Override
    public void doOnSuccess(Object result, AbsHttpAction action) {
        if (result instanceof TransactionListResult) {
            boolean isHistory = action instanceof GetHistoryTransactionHttpAction;
        }
    }

    @Override
    public void doOnFailure(Object result, Throwable e) {
        // Ends the refresh indicator so a failed request does not leave the list spinning.
        contentLv.onRefreshComplete();
    }
}
