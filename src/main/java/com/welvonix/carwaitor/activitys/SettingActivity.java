/*
 * Settings screen for the logged-in account, with an order-notification switch, links to feedback,
 * the service agreement page and a phone dialer, and logout. initView reads the cached Account and
 * uses it to set the switch. The same account is sent with OrderPushAction when the user confirms
 * a change, and the switch is flipped in doOnSuccess once that request succeeds. Logout, after a
 * confirmation dialog, removes the push alias, clears the cached account and login name, stops the
 * notification service, opens the login screen and finishes this activity.
 */
package com.welvonix.carwaitor.activitys;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Switch;

import com.welvonix.carwaitor.BaseActivity;
import com.welvonix.carwaitor.FeedbackActivity;
import com.welvonix.carwaitor.LoginActivity;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.SimpleWebViewActivity;
import com.welvonix.carwaitor.application.CarWaitorApplication;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.OrderPushAction;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.util.OpenFiles;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;

import org.androidpn.client.NotificationService;

/**
 * Handles both the screen's clicks and the result callbacks of the push-setting request.
 */
public class SettingActivity extends BaseActivity implements View.OnClickListener, AbsHttpAction.IHttpActionUICallBack {
    private ImageView img_back, img_openpush;
    private RelativeLayout rela_faceback, rela_service_agreement, rela_servicer, rela_layout;
    private Switch switch_messge;
    /**
     * The cached account, read once in initView and used by the switch setup, the push request and
     * logout.
     */
    private Account account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
        initView();
    }

    private void initView() {
        account = CarWaitorCache.getInstance().getAccount();
        img_back = (ImageView) findViewById(R.id.img_back);
        img_openpush = (ImageView) findViewById(R.id.img_openpush);
        switch_messge = (Switch) findViewById(R.id.switch_messge);
        rela_faceback = (RelativeLayout) findViewById(R.id.rela_faceback);
        rela_service_agreement = (RelativeLayout) findViewById(R.id.rela_service_agreement);
        rela_servicer = (RelativeLayout) findViewById(R.id.rela_servicer);
        rela_layout = (RelativeLayout) findViewById(R.id.rela_layout);
        img_back.setOnClickListener(this);
        img_openpush.setOnClickListener(this);
        rela_faceback.setOnClickListener(this);
        rela_service_agreement.setOnClickListener(this);
        rela_servicer.setOnClickListener(this);
        rela_layout.setOnClickListener(this);
        // A push_button value of 1 turns the switch on; any other value turns it off.
        if (account.getPush_button() == 1) {
            switch_messge.setChecked(true);
        } else {
            switch_messge.setChecked(false);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                finish();
                break;
            case R.id.img_openpush:
                // The second argument is the state being requested: 0 to turn notifications off
                // when the switch is on, 1 to turn them on when it is off.
                if (switch_messge.isChecked()) {
                    confirmPushSwitch("订单通知是否关闭？", 0);
                } else {
                    confirmPushSwitch("订单通知是否打开？", 1);
                }
                break;
            case R.id.rela_faceback:
                startActivity(new Intent(this, FeedbackActivity.class));
                break;
            case R.id.rela_service_agreement:
                Intent intent = new Intent(this, SimpleWebViewActivity.class);
                intent.putExtra("title", "服务协议");
                intent.putExtra("url", "https://www.carwash.example/website/introduce/staff_service_protocol.html");
                startActivity(intent);
                break;
            case R.id.rela_servicer:
                Intent intent_Call = OpenFiles.getDialIntent("0000-00000000");
                startActivity(intent_Call);
                break;
            case R.id.rela_layout:
                showGotoLogout();
                break;
        }
    }

    /**
     * Asks the user to confirm before the request is sent. Only the values 0 and 1 send a request,
     * and cancelling does nothing.
     */
    private void confirmPushSwitch(String message, final int pushType) {
        new AlertDialog.Builder(this)
                .setTitle("提示")
                .setMessage(message)
                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (pushType == 0) {
                            pushButton(pushType);
                        } else if (pushType == 1) {
                            pushButton(pushType);
                        }
                    }
                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        }).show();
    }

    private void pushButton(int pushType) {
        // With no cached account, no request is made and the switch stays as it is.
        if (account != null) {
            OrderPushAction action = new OrderPushAction(pushType, account);
            action.setCallback(this);
            // The server's reply comes back through doOnSuccess or doOnFailure on this activity.
            HttpManager.getInstance().requestPost(action);
        }
    }

    @Override
    public void doOnSuccess(Object returnObj, AbsHttpAction absHttpAction) {
        // The switch is flipped rather than set from the response, so it reaches the state the
        // dialog asked for as long as it has not changed since the request. On failure it stays as
        // it was.
        if (absHttpAction instanceof OrderPushAction) {
            if (switch_messge.isChecked()) {
                switch_messge.setChecked(false);
            } else {
                switch_messge.setChecked(true);
            }
        }
    }

    @Override
    public void doOnFailure(Object returnObj, Throwable error) {

    }

    private void showGotoLogout() {

        new AlertDialog.Builder(this)
                .setMessage("是否退出？")
                .setPositiveButton("是",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // The push alias, keyed by the account's username, is removed only
                                // when the account has a non-empty telephone. The removal result
                                // goes to a callback that does nothing.
                                if (account.getTelephone() != null && account.getTelephone().length() > 0 ) {
                                    PushAgent mPushAgent = PushAgent.getInstance(CarWaitorApplication.getInstance());
                                    mPushAgent.deleteAlias(account.getUsername(), "CHEGUANJIA", new UTrack.ICallBack() {
                                        @Override
                                        public void onMessage(boolean b, String s) {
                                            // 结果回调方法
                                        }
                                    });
                                }
                                try {
                                    // Clears the tracked activities before the login screen is
                                    // opened.
                                    CarWaitorApplication.getInstance().removeActivity();

                                    Intent intent = new Intent(SettingActivity.this, LoginActivity.class);
                                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                    startActivity(intent);

                                    // Logs out of the XMPP connection on the cached account before
                                    // the cache entry is set to null.
                                    CarWaitorCache.getInstance().getAccount().xmppLogout();
                                    CarWaitorCache.getInstance().setAccount(null);
                                    // Empties the stored login account name.
                                    CarWaitorCache.getInstance().getSystemProperty().setLoginAccount("");
// 关闭Service
                                    Intent serviceIntent = new Intent(SettingActivity.this, NotificationService.class);
                                    stopService(serviceIntent);

                                } catch (Exception e) {
                                    // Any exception here skips the remaining logout steps and is
                                    // only printed.
                                    e.printStackTrace();
                                } finally {
                                    // Runs whether or not an exception occurred, so this screen
                                    // always closes once logout is confirmed.
                                    finish();
                                }
                            }
                        })
                .setNegativeButton("否",
                        new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        }).show();
    }
}
