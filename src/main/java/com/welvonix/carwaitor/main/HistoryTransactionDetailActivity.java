/*
 * Shows one order's details and acts on it. onCreate reads the order id tid and posts a
 * TransactionInfoAction; the loaded TransactionInfoModels fills the views and enables the photo
 * rows. The action button starts or completes service depending on the order state. The navigation
 * row opens the AMap app with a route from the last known location to the order. Every network
 * reply hides the progress dialog opened with its request.
 */
package com.welvonix.carwaitor.main;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.amap.api.location.AMapLocation;
import com.welvonix.carwaitor.BaseActivity;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.CompleteTransactionHttpAction;
import com.welvonix.carwaitor.http.action.TransactionInfoAction;
import com.welvonix.carwaitor.http.action.UpdateTransactionStateHttpAction;
import com.welvonix.carwaitor.http.server.data.TransacationInfoResut;
import com.welvonix.carwaitor.map.LocationTask;
import com.welvonix.carwaitor.model.TransactionInfoModels;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.server.data.TransactionState;
import com.welvonix.util.ViewUtil;

public class HistoryTransactionDetailActivity extends BaseActivity implements View.OnClickListener,
        AbsHttpAction.IHttpActionUICallBack {

    private ImageView ib_back;
    private TextView tv_order_number;
    private TextView tv_service_time;
    private TextView tv_owner_name;
    private TextView tv_service_items;
    private TextView tv_total;
    private TextView tv_remark;
    private TextView tv_car;
    private TextView tv_address;
    private TextView tv_phone;
    private Button btn_complete_transacation;

    /**
     * Null until the info request succeeds; the photo rows only get listeners once it is set, and
     * the other handlers check it.
     */
    private TransactionInfoModels models;
    private int tid;

    private RelativeLayout rela_after_wash;
    private RelativeLayout rela_before_pic;
    private RelativeLayout rela_after_pic;
    private RelativeLayout rela_upload_pic;
    private RelativeLayout rela_user_phone;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.d_activity_undistributed_detail);
        // A missing extra gives -1, which is still sent in the info request.
        tid = getIntent().getIntExtra("tid", -1);
        initView();
        getOrderInfo();
    }

    private void initView() {
        ib_back = (ImageView) findViewById(R.id.ib_back);
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        tv_service_time = (TextView) findViewById(R.id.tv_service_time);
        tv_owner_name = (TextView) findViewById(R.id.tv_owner_name);
        tv_service_items = (TextView) findViewById(R.id.tv_service_items);
        tv_total = (TextView) findViewById(R.id.tv_total);
        tv_remark = (TextView) findViewById(R.id.tv_remark);
        tv_car = (TextView) findViewById(R.id.tv_car);
        tv_address = (TextView) findViewById(R.id.tv_address);
        rela_after_wash = (RelativeLayout) findViewById(R.id.rela_after_wash);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        btn_complete_transacation = (Button) findViewById(R.id.btn_complete_transacation);

        rela_after_wash.setOnClickListener(this);
        ib_back.setOnClickListener(this);
        btn_complete_transacation.setOnClickListener(this);

        rela_after_pic = (RelativeLayout) findViewById(R.id.rela_after_pic);
        rela_before_pic = (RelativeLayout) findViewById(R.id.rela_before_pic);

        rela_upload_pic = (RelativeLayout) findViewById(R.id.rela_upload_pic);
        rela_user_phone = (RelativeLayout) findViewById(R.id.rela_user_phone);
        // The upload-photo row is hidden on this screen in every case.
        rela_upload_pic.setVisibility(View.GONE);
    }

    private void getOrderInfo() {
        TransactionInfoAction action = new TransactionInfoAction(tid, CarWaitorCache.getInstance().getAccount());
        action.setCallback(this);
        HttpManager.getInstance().requestPost(action);
        // The dialog is closed in doOnSuccess or doOnFailure, whichever the request ends in.
        showDialog();
    }

    private void setView() {
        if (models != null) {
            // Photo row listeners are attached only here, so taps before the order has loaded do
            // nothing.
            rela_after_pic.setOnClickListener(this);
            rela_before_pic.setOnClickListener(this);
            tv_order_number.setText(models.getOrder_id());
            tv_service_time.setText(models.getShowTime());
            tv_owner_name.setText(models.getUser_name());
            tv_service_items.setText(models.getService_name());
            tv_total.setText("¥" + models.getOrigin_price());
            tv_remark.setText(models.getRemark());
            tv_car.setText(models.getCar_info().getModels() + " " + models.getCar_info().getPlate_num());
            tv_address.setText(models.getAddress());
            tv_phone.setText(models.getUser_username());
            // Any state number at or above COMPLETE's hides the customer phone row; lower ones
            // show it.
            if (models.getState() >= TransactionState.COMPLETE.getState()) {
                rela_user_phone.setVisibility(View.GONE);
            } else {
                rela_user_phone.setVisibility(View.VISIBLE);
            }
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.rela_after_wash:
                // order details not loaded yet
                if (models == null) {
                    break;
                }
                aMapLocation();
                break;
            case R.id.btn_complete_transacation:
                if (models == null) {
                    break;
                }
                // Only DISTRIBUTED and SERVICING orders act: the first starts service, the second
                // completes it, and other states leave the tap without effect.
                if (models.getState() == TransactionState.DISTRIBUTED.getState()) {
                    startService();
                } else if (models.getState() == TransactionState.SERVICING.getState()) {
                    finishService();
                }
                break;
            case R.id.rela_before_pic:
                Intent beforeIntent = new Intent(HistoryTransactionDetailActivity.this, NewActivityRcordPicViewPager.class);
                beforeIntent.putExtra("tId", models.getId());
                // record_type 0 is sent from the before-picture row and 1 from the after-picture
                // row, both with this order's id.
                beforeIntent.putExtra("record_type", 0);
                startActivity(beforeIntent);
                break;
            case R.id.rela_after_pic:
                Intent afterIntent = new Intent(HistoryTransactionDetailActivity.this, NewActivityRcordPicViewPager.class);
                afterIntent.putExtra("tId", models.getId());
                afterIntent.putExtra("record_type", 1);
                startActivity(afterIntent);
                break;
            default:
                break;
        }
    }


    /**
     * Posts a state update for this order; the id goes through its string form to a long, so 42
     * becomes "42" and then 42L.
     */
    private void startService() {
        UpdateTransactionStateHttpAction action = new UpdateTransactionStateHttpAction(
                CarWaitorCache.getInstance().getAccount(),
                Long.parseLong(models.getId() + ""));
        action.setCallback(this);
        HttpManager.getInstance().requestPost(action);
        // doOnSuccess handles only TransactionInfoAction, so a successful update hides the dialog
        // without refreshing the shown state.
        showDialog();
    }

    /**
     * Same pattern as startService, but sends the completion action.
     */
    private void finishService() {
        CompleteTransactionHttpAction action = new CompleteTransactionHttpAction(
                CarWaitorCache.getInstance().getAccount(),
                Long.parseLong(models.getId() + ""));
        action.setCallback(this);
        HttpManager.getInstance().requestPost(action);
        showDialog();
    }

    private void aMapLocation(){
        AMapLocation localtion = LocationTask.getInstance().getLastLocation();
        // Navigation needs both the order's coordinates and a last known location; missing either
        // shows a toast instead.
        if(models.getLatLng() != null && localtion != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                String destination = new StringBuffer().append("&dlat=").append(models.getLatLng().latitude).append("&dlon=").append(models.getLatLng().longitude).
                        append("&dname=").append(Uri.encode(models.getAddress())).toString();
                String source = new StringBuffer().append("&slat=").append(localtion.getLatitude()).append("&slon=").append(localtion.getLongitude()).
                        append("&sname=").append(Uri.encode(localtion.getAddress())).toString();
                // The URI joins the source and destination query pieces, with both place names
                // URI-encoded; an order at latitude 23.02 adds "&dlat=23.02" to it.
                intent.setData(Uri.parse(new StringBuffer().append("androidamap://route?sourceApplication=66洗车").append(source).append(destination).append("&dev=0&m=0&t=1").toString()));
                // If no app handles the androidamap scheme, startActivity throws and the catch
                // shows the same toast.
                startActivity(intent);
            } catch (Exception e) {
                ViewUtil.showToast("无法导航", this);
            }
        }else{
            ViewUtil.showToast("无法导航", this);
        }
    }

    @Override
    public void doOnSuccess(Object result, AbsHttpAction action) {
        // The dialog is hidden for every action, before checking which one finished.
        hideDialog();
        if (action instanceof TransactionInfoAction) {
            TransacationInfoResut resut = (TransacationInfoResut) result;
            // A result without models leaves models and the views as they were.
            if (resut.getModels() != null) {
                this.models = resut.getModels();
                setView();
            }
        }
    }

    @Override
    public void doOnFailure(Object result, Throwable e) {
        // Failures only close the dialog; the screen keeps whatever it showed.
        hideDialog();
    }
}
