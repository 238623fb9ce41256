/*
 * Lists staff purchase records in a pull-to-refresh list, one page per server request. The page
 * field holds the page last requested. Pull-down resets it to 1, and pull-up raises it before
 * calling getRecordList. getRecordList posts a StaffBuyRecordAction and shows a progress dialog.
 * The success callback replaces the adapter's rows for page 1 and appends them for later pages.
 * Both callbacks stop the refresh animation and hide the dialog; a failure also steps page back
 * down.
 */
package com.welvonix.carwaitor.activitys;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvonix.carwaitor.BaseActivity;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.adapter.StaffBuyRecordAdapter;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.StaffBuyRecordAction;
import com.welvonix.carwaitor.http.server.data.StaffBuyRecordResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;

public class StaffBuyRecordActivity extends BaseActivity implements View.OnClickListener, AbsHttpAction.IHttpActionUICallBack {

    private Account account;
    private ImageView ib_back;
    private PullToRefreshListView content_lv;
    private StaffBuyRecordAdapter staffBuyRecordAdapter;
    /**
     * Page number of the request in flight or last sent. It is never below 1.
     */
    private int page = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_staff_buy_record);
        initView();
    }

    private void initView() {
        account = CarWaitorCache.getInstance().getAccount();
        staffBuyRecordAdapter = new StaffBuyRecordAdapter(StaffBuyRecordActivity.this);

        content_lv = (PullToRefreshListView) findViewById(R.id.content_lv);

        ib_back = (ImageView) findViewById(R.id.ib_back);
        ib_back.setOnClickListener(this);

        // BOTH enables pull-down to reload from page 1 and pull-up to load the next page.
        content_lv.setMode(PullToRefreshBase.Mode.BOTH);
        content_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                page = 1;
                getRecordList(page);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Raised before the request: after pages 1 and 2 have loaded, page becomes 3 and
                // page 3 is asked for.
                page++;
                getRecordList(page);
            }
        });

        content_lv.setEmptyView(LayoutInflater.from(this).inflate(R.layout.empty_data, null));
        content_lv.setAdapter(staffBuyRecordAdapter);

        // Starts the list in its refreshing state so the first page is fetched through the refresh
        // listener above.
        content_lv.setRefreshing();
    }

    /**
     * Each call shows the base activity's progress dialog. Both callbacks hide it again.
     */
    private void getRecordList(int currentPage) {
        StaffBuyRecordAction staffBuyRecordAction = new StaffBuyRecordAction(currentPage, account);
        staffBuyRecordAction.setCallback(this);
        HttpManager.getInstance().requestPost(staffBuyRecordAction);
        showDialog();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.ib_back) {
            finish();
        }
    }

    @Override
    public void doOnSuccess(Object object, AbsHttpAction action) {
        // The refresh indicator is stopped first, whatever the result type.
        if (content_lv.isRefreshing()) {
            content_lv.onRefreshComplete();
        }

        if (action instanceof StaffBuyRecordAction) {
            StaffBuyRecordResult result = (StaffBuyRecordResult) object;
            if (result != null) {
                if (result.getList() != null) {
                    // Page 1 replaces the rows, for example after a pull-down. Page 3 appends its
                    // rows after those of pages 1 and 2. A result or list that is null leaves the
                    // rows as they were.
                    if (page > 1) {
                        staffBuyRecordAdapter.addList(result.getList());
                    } else {
                        staffBuyRecordAdapter.setList(result.getList());
                    }
                }
            }
        }
        hideDialog();
    }

    @Override
    public void doOnFailure(Object object, Throwable e) {
        if (content_lv.isRefreshing()) {
            content_lv.onRefreshComplete();
        }
        // A failed pull-up asks for the same page again next time.
        if (page > 1) {
            page--;
        }
        hideDialog();
    }
}
