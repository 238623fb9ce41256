/*
 * Shows one order's details and moves it through its service steps from a single state button. The
 * order arrives as a serialized model in the intent, and its state picks what the button does.
 * onResume refreshes that state from the server through TransactionInfoAction once the order is at
 * 30 or later, or when state is -1. Taking an order posts ReceiveTransactionAction and, on
 * success, refetches the details so the button text follows. Starting and finishing the service
 * open NewRecordActivity; coming back resumes this screen and refetches again. Server failures are
 * ignored except one return code, which offers to open CertificationActivity.
 */
package com.welvonix.carwaitor.main;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.welvonix.carwaitor.BaseActivity;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.ReceiveTransactionAction;
import com.welvonix.carwaitor.http.action.TransactionInfoAction;
import com.welvonix.carwaitor.http.server.data.TransacationInfoResut;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.model.HaveReceiveTransacitonListModel;
import com.welvonix.carwaitor.model.TransactionInfoModels;
import com.welvonix.carwaitor.util.ChooseNaviUtil;
import com.welvonix.carwaitor.view.NewRecordActivity;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.util.OpenFiles;
import com.welvonix.util.ViewUtil;

public class NewActivityImmediatelyDetial extends BaseActivity implements View.OnClickListener, AbsHttpAction.IHttpActionUICallBack {
    private TextView tv_phone;
    private TextView tv_address;
    private TextView tv_car;
    private TextView tv_service_items;
    private TextView tv_service_time;
    private TextView tv_order_number;
    private ImageView img_navi;
    private ImageView img_call_phone;


    private RelativeLayout rela_before_pic;
    private RelativeLayout rela_after_pic;
    private ImageView ib_back;
    private TextView text_change_order_state;
    private TextView tv_before_pic;
    private TextView tv_after_pic;
    private HaveReceiveTransacitonListModel model;
    private ImmersionBar immersionBar;
    private Account account;
    private TextView tv_money;
    /**
     * -1 means unknown. It is also set while a detail fetch is in flight, so the state button
     * refuses taps until the server answers.
     */
    private int state = -1;
    private ChooseNaviUtil chooseNaviUtil;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (immersionBar != null) {
            immersionBar.destroy();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unre_order_detail);
        // The intent must carry a "model" extra, since its state is read right away.
        model = (HaveReceiveTransacitonListModel) getIntent().getSerializableExtra("model");
        // Seeds state from the intent so onResume can decide whether to fetch or to offer taking
        // the order.
        state = model.getState();
        initView();
        setView();
    }

    private void initView() {
        // The status bar helper is set up here and released in onDestroy.
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true, 0.5f);
        immersionBar.init();
        // With no cached account, both network requests do nothing.
        account = CarWaitorCache.getInstance().getAccount();
        ib_back = (ImageView) findViewById(R.id.ib_back);
        tv_order_number = (TextView) findViewById(R.id.tv_order_number);
        tv_service_time = (TextView) findViewById(R.id.tv_service_time);
        tv_service_items = (TextView) findViewById(R.id.tv_service_items);
        tv_car = (TextView) findViewById(R.id.tv_car);
        tv_address = (TextView) findViewById(R.id.tv_address);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        img_navi = (ImageView) findViewById(R.id.img_navi);
        img_call_phone = (ImageView) findViewById(R.id.img_call_phone);
        rela_after_pic = (RelativeLayout) findViewById(R.id.rela_after_pic);
        rela_before_pic = (RelativeLayout) findViewById(R.id.rela_before_pic);
        text_change_order_state = (TextView) findViewById(R.id.text_change_order_state);
        tv_after_pic = (TextView) findViewById(R.id.tv_after_pic);
        tv_before_pic = (TextView) findViewById(R.id.tv_before_pic);
        tv_money = (TextView) findViewById(R.id.tv_money);
        tv_after_pic.setOnClickListener(this);
        tv_before_pic.setOnClickListener(this);
        ib_back.setOnClickListener(this);
        img_navi.setOnClickListener(this);
        img_call_phone.setOnClickListener(this);
        text_change_order_state.setOnClickListener(this);
    }

    private void setView() {
        if (model != null) {
            tv_order_number.setText(model.getOrder_id());
            tv_service_time.setText(model.getShowTime());
            tv_service_items.setText(model.getService_name());
            // Car model, plate and colour share one line, separated by tabs.
            tv_car.setText(model.getCar_info().getModels() + "\t" + model.getCar_info().getPlate_num() +"\t" +model.getCar_info().getColor());
            tv_address.setText(model.getAddress());
            tv_phone.setText(model.getUser_username());
            // Only price type 2 shows the original price with a ¥ prefix, the same rule the order
            // list applies.
            if (model.getPrice_type()==2){
                tv_money.setVisibility(View.VISIBLE);
                tv_money.setText("¥"+model.getOrigin_price());
            }else {
                tv_money.setVisibility(View.GONE);
            }
        }


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.img_call_phone:
                // The username field is what is handed to the dialer.
                startActivity(OpenFiles.getDialIntent(model.getUser_username()));

                break;
            case R.id.img_navi:
                //点击导航 配置目标传值
                if (model == null){
                    // A null model gets a toast instead of a navigation choice.
                    ViewUtil.showToast("订单信息获取失败",this);
                    return;
                }
                // Built once from the model's coordinates turned into strings, then reused on
                // later taps. The model does not change on this screen, so the cached target stays
                // the same.
                if (chooseNaviUtil == null){
                    chooseNaviUtil = new ChooseNaviUtil(this,model.getLatLng().latitude+"",model.getLatLng().longitude+"",model.getAddress());
                }
                chooseNaviUtil.chooseNivDialog();
                break;
            case R.id.text_change_order_state:
                if (state == -1) {
                    ViewUtil.showToast("订单状态有误", this);
                    return;
                }
                // 30 opens NewRecordActivity with record_type 0 and request code 1, and 40 with
                // record_type 1 and request code 2. 50 and 60 only show a toast, and every other
                // state, such as one below 30, asks to take the order.
                if (state == 30) {
                    //开始服务
                    Intent intent = new Intent(this, NewRecordActivity.class);
                    // The int id goes through a string to become a long, the type this extra is
                    // put as.
                    intent.putExtra("tid", Long.parseLong(model.getId() + ""));
                    intent.putExtra("record_type", 0);
                    intent.putExtra("transaction_state", 30);
                    startActivityForResult(intent, 1);
                } else if (state == 40) {
                    //完成服务
                    Intent intent = new Intent(this, NewRecordActivity.class);
                    intent.putExtra("record_type", 1);
                    intent.putExtra("tid", Long.parseLong(model.getId() + ""));
                    intent.putExtra("transaction_state", 40);
                    startActivityForResult(intent, 2);
                } else if (state == 50) {
                    ViewUtil.showToast("订单已完成，感谢您的支持", this);
                } else if (state == 60) {
                    ViewUtil.showToast("订单已评价，感谢您的支持", this);
                } else {
                    receverOnclick(model.getId());
                }
                break;

            case R.id.tv_after_pic:
                Intent intent = new Intent(this, NewActivityRcordPicViewPager.class);
                // The picture viewer reads tId with getIntExtra, so the int id is passed as is;
                // record_type 1 here and 0 below pick which photo set it loads.
                intent.putExtra("tId", model.getId());
                intent.putExtra("record_type", 1);
                startActivity(intent);
                break;
            case R.id.tv_before_pic:
                Intent beforeIntent = new Intent(this, NewActivityRcordPicViewPager.class);
                beforeIntent.putExtra("tId", model.getId());
                beforeIntent.putExtra("record_type", 0);
                startActivity(beforeIntent);
                break;
        }
    }

    //点击抢单
    public void receverOnclick(final int tId) {
        // Nothing is sent until the positive button is tapped; the negative button just closes the
        // dialog.
        new AlertDialog.Builder(this).setMessage("是否立即接单？")
                .setPositiveButton("接单", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        orderReceiving(tId);
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .show();
    }

    /**
     * The request is posted asynchronously and answers in doOnSuccess or doOnFailure on this
     * activity.
     */
    private void orderReceiving(int tId) {
        if (account != null) {
            ReceiveTransactionAction receiveTransactionAction = new ReceiveTransactionAction(tId, account);
            receiveTransactionAction.setCallback(this);
            HttpManager.getInstance().requestPost(receiveTransactionAction);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // From state 30 on, and after a fetch that did not answer (-1), the state is refetched on
        // every resume, which includes coming back from the record screen. Below 30 the button
        // offers to take the order.
        if (state >= 30 || state == -1) {
            getTransactionInfo();
        } else {
            text_change_order_state.setText("确认抢单");
        }
    }

    private void getTransactionInfo() {
        if (account != null) {
            // Clearing state first makes the state button show the error toast until the reply
            // arrives. If no reply sets it, the next onResume fetches again.
            state = -1;
            TransactionInfoAction transactionInfoAction = new TransactionInfoAction(model.getId(), account);
            transactionInfoAction.setCallback(this);
            HttpManager.getInstance().requestPost(transactionInfoAction);
        }
    }

    @Override
    public void doOnSuccess(Object result, AbsHttpAction action) {
        if (action instanceof ReceiveTransactionAction) {
            ViewUtil.showToast("接单成功", this);
            // Refetching after a successful take moves state and the button text to whatever the
            // server now reports.
            getTransactionInfo();
        } else if (action instanceof TransactionInfoAction) {
            TransacationInfoResut transacationInfoResut = (TransacationInfoResut) result;
            // Only the loaded state is copied back. Codes other than 30 to 60 leave the button text
            // unchanged.
            TransactionInfoModels info = transacationInfoResut.getModels();
            if (info != null) {
                state = info.getState();
                switch (state) {
                    case 30:
                        //开始服务
                        text_change_order_state.setText("开始服务");
                        break;
                    case 40:
                        //完成服务
                        text_change_order_state.setText("完成服务");
                        break;
                    case 50:
                        text_change_order_state.setText("订单已完成");
                        break;
                    case 60:
                        text_change_order_state.setText("订单已评价");
                        break;
                }
            }
        }
    }

    @Override
    public void doOnFailure(Object result, Throwable arg1) {
        // Only a server return object with ret 700029 gets a response, the certification prompt.
        // All other failures, including plain network errors, are dropped silently.
        if (result instanceof AbsServerReturnData) {
            AbsServerReturnData serverReturnData = (AbsServerReturnData) result;
            if (serverReturnData != null) {
                if (serverReturnData.ret == 700029) {
                    showGotoAuth();
                }
            }
        }
    }

    //实名认证提示
    private void showGotoAuth() {
        new AlertDialog.Builder(NewActivityImmediatelyDetial.this).setMessage("是否去实名认证？")
                .setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Opens CertificationActivity without finishing this screen, so the user
                        // returns here afterwards.
                        Intent intent = new Intent(NewActivityImmediatelyDetial.this, CertificationActivity.class);
                        startActivity(intent);
                    }
                })
                .setNegativeButton("否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                })
                .show();
    }

}
