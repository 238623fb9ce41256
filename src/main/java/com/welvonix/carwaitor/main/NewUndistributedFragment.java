/*
 * Lists transactions the staff member can accept near the current location, with pull-to-refresh,
 * a confirm-and-accept button and a map button on each row. requestListOrRefresh is called on
 * resume, on pull, after a successful acceptance and on failure code 500033. It needs a
 * NotificationService instance and a last known location, and without a location it keeps retrying
 * every 500 ms through the handler. Responses come back through doOnSuccess and doOnFailure, which
 * stop the refresh spinner, fill the adapter, toggle the empty view or offer verification on code
 * 700029. onPause clears any pending retry.
 */
package com.welvonix.carwaitor.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import com.amap.api.location.AMapLocation;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.activitys.ReceivedTransactionMapActivity;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.GetCanReceiveTransactionList;
import com.welvonix.carwaitor.http.action.ReceiveTransactionAction;
import com.welvonix.carwaitor.http.server.data.CanReceiveResult;
import com.welvonix.carwaitor.http.server.data.ReceiveTransactionResult;
import com.welvonix.carwaitor.map.LocationTask;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.model.CanReceiveTransactionListModel;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.util.ViewUtil;

import java.io.Serializable;
import java.util.List;

import org.androidpn.client.NotificationService;

/**
 * Serves as the list's click and refresh listener, the HTTP callback for both list and accept
 * actions, and the adapter's row-button listener.
 */
public class NewUndistributedFragment extends BaseFragment
        implements AdapterView.OnItemClickListener, PullToRefreshBase.OnRefreshListener,
        AbsHttpAction.IHttpActionUICallBack, MyTransactionAdapter.OnclickLisenter{

    private Account account;
    private PullToRefreshListView new_undisstri_list;
    private LinearLayout linear_noorder;
    private MyTransactionAdapter adapter;
    private List<CanReceiveTransactionListModel> listCanReceive;
    /**
     * Runs the retry while no fix exists; one retry at a time, stopped in onPause.
     */
    private Handler handler = new Handler();




    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        parentView = inflater.inflate(R.layout.d_fragment_recevied_order,null);
        initView();
        return parentView;
    }

    private int currentPage = 0;
    private void initView() {
        account = CarWaitorCache.getInstance().getAccount();

        new_undisstri_list = (PullToRefreshListView) parentView.findViewById(R.id.new_recevied_order);
        linear_noorder = (LinearLayout) parentView.findViewById(R.id.linear_noorder);
        // The empty-order view stays hidden until a response returns an empty list.
        linear_noorder.setVisibility(View.GONE);
        new_undisstri_list.setOnItemClickListener(this);
        new_undisstri_list.setOnRefreshListener(this);
        adapter = new MyTransactionAdapter(activity);
        adapter.setOnclickLisenter(this);
        new_undisstri_list.setAdapter(adapter);


    }

    /**
     * 请求数据或刷新数据
     */
    public void requestListOrRefresh() {

        // Without a service instance, the spinner is stopped and the call returns with no retry
        // scheduled.
        if(NotificationService.getInstance() == null){
            new_undisstri_list.onRefreshComplete();
            return;
        }
        AMapLocation location = LocationTask.getInstance().getLastLocation();
        String strLng = "";
        if(location!=null){
            // Builds "longitude,latitude" with only the longitude narrowed to float. For example,
            // 116.39747 and 39.908823 give "116.39747,39.908823".
            strLng = (float)location.getLongitude()+","+location.getLatitude();

        }else{
            // With no fix yet, the call repeats every 500ms until a location exists, rechecking
            // the service each time. A pending retry is dropped first, so only one chain runs.
            handler.removeCallbacksAndMessages(null);
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    requestListOrRefresh();
                }
            },500);
            // The spinner is closed at once even though a retry is pending, so a pull that is
            // waiting for a location shows no progress.
            new_undisstri_list.onRefreshComplete();

            return;
        }


        // The coordinate string and the account go to the server; the result arrives in
        // doOnSuccess.
        GetCanReceiveTransactionList action = new GetCanReceiveTransactionList(strLng,account);
        action.setCallback(this);
        HttpManager.getInstance().requestPost(action);


    }



    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The pull-to-refresh list counts its header as position 0, so clicked position 1 maps to
        // adapter item 0.
        CanReceiveTransactionListModel model = (CanReceiveTransactionListModel) adapter.getItem(position - 1);
        if(model!=null){
            Intent intent = new Intent(activity,NewActivityUndistributedDetail.class);
            intent.putExtra("model",model);
            startActivity(intent);
        }


    }


    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        requestListOrRefresh();
    }

    @Override
    public void doOnSuccess(Object t, AbsHttpAction action) {
        // The spinner is closed for a response to either action.
        if(new_undisstri_list.isRefreshing()){
            new_undisstri_list.onRefreshComplete();
        }
        if(action instanceof GetCanReceiveTransactionList){
            CanReceiveResult result = (CanReceiveResult) t;
            // A null list leaves both the adapter and the empty view unchanged. An empty list
            // shows the empty view and clears the rows.
            if(result.getListCanReceive() != null){
                if(result.getListCanReceive().size() >= 1){
                    linear_noorder.setVisibility(View.GONE);
                }else{
                    linear_noorder.setVisibility(View.VISIBLE);
                }

                adapter.setTransactionList(result.getListCanReceive());
                adapter.notifyDataSetChanged();
            }

        }else if(action instanceof ReceiveTransactionAction){
            ReceiveTransactionResult result  = (ReceiveTransactionResult) t;
            ViewUtil.showToast("接单成功",activity);

            // After an acceptance succeeds, the list is reloaded so it matches what the server now
            // returns.
            requestListOrRefresh();



        }

    }




    private void showGotoAuth() {

        new AlertDialog.Builder(activity)
                .setMessage("是否去实名认证？")
                .setPositiveButton("是",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                Intent intent = new Intent(getActivity(), CertificationActivity.class);
                                startActivity(intent);
                            }
                        }
                )
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    @Override
    public void doOnFailure(Object t, Throwable e) {

        if(new_undisstri_list.isRefreshing()){
            new_undisstri_list.onRefreshComplete();
        }

        if(t instanceof AbsServerReturnData){
            AbsServerReturnData returnData = (AbsServerReturnData) t;
            // Only two codes are acted on: 700029 opens the verification prompt and 500033 reloads
            // the list. Every other failure only stops the spinner.
            if(returnData!=null && (returnData.ret) == 700029){

                showGotoAuth();

            }else if(returnData!=null && (returnData.ret) == 500033){
                requestListOrRefresh();
            }
        }
    }

    @Override
    public void relationOnClick(CanReceiveTransactionListModel model) {

        Intent intent = new Intent(activity,ReceivedTransactionMapActivity.class);

        // The photo list is cast to Serializable so that putExtra resolves to its Serializable
        // overload.
        intent.putExtra("strCoordinate",model.showCoordinate());
        intent.putExtra("remark",model.getRemark());
        intent.putExtra("strUrl",(Serializable)model.getUser_photos());
        activity.startActivity(intent);
    }

    @Override
    public void receverOnclick(int position,final int tId) {
        //弹出对话框
        new AlertDialog.Builder(activity)
                .setMessage("是否立即接单？")
                .setPositiveButton("接单",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                orderReceiving(tId);

                            }
                        }
                )
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

    /**
     * 接单
     * @param tId
     */
    private void orderReceiving(int tId) {

        // The outcome arrives in doOnSuccess, which toasts and reloads, or in doOnFailure.
        ReceiveTransactionAction action = new ReceiveTransactionAction(tId,account);
        action.setCallback(this);
        HttpManager.getInstance().requestPost(action);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The list is reloaded every time the fragment resumes, which also restarts location
        // polling stopped by onPause.
        requestListOrRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Removing every pending callback stops the 500 ms location retry while the fragment is
        // not in the foreground.
        handler.removeCallbacksAndMessages(null);
    }
}
