/*
 * Shows a page for inviting friends and sharing an invitation through a bottom dialog. onCreate
 * reads the cached account and posts a ShareAction. doOnSuccess stores the title, description,
 * picture and link it returns, and shows the introduction text. Tapping the share button opens the
 * dialog only once that link has arrived; otherwise it sends the request again. The dialog's icons
 * hand the stored fields to UmShare, which reports progress back through start(), where the dialog
 * is closed and a toast is shown.
 */
package com.welvonix.carwaitor.activitys;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.gyf.barlibrary.ImmersionBar;
import com.welvonix.carwaitor.BaseActivity;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.ShareAction;
import com.welvonix.carwaitor.http.server.data.ShareResult;
import com.welvonix.carwaitor.interfaces.IShareLisenter;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.umshare.UmShare;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.util.AndroidUtil;
import com.welvonix.util.ViewUtil;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * One object acts as HTTP callback, click listener for both the page and the dialog, and share
 * listener, so all results arrive in the methods below.
 */
public class ShareActivity extends BaseActivity implements AbsHttpAction.IHttpActionUICallBack, View.OnClickListener, IShareLisenter {

    private Account account;
    private ImageView ib_back;
    private Button btn_share;
    private TextView tv_common_title, tv_desc;
    private ImmersionBar immersionBar;
    private boolean onceAction = true;
    private Dialog dialog;
    /**
     * Share helper built in initView; it reports back to start() on this activity.
     */
    private UmShare umShareLisenter;
    /**
     * Null until doOnSuccess runs; onClick treats a null url as "content not loaded yet".
     */
    private String title, desc, pic, url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share);
        initView();
        // initView must run first, because it reads the account that shareAction sends.
        shareAction();
    }

    private void initView() {
        immersionBar = ImmersionBar.with(this);
        immersionBar.statusBarDarkFont(true, 0.5f);
        immersionBar.init();

        // May be null, in which case shareAction sends nothing and the share button never gets
        // content.
        account = CarWaitorCache.getInstance().getAccount();
        umShareLisenter = new UmShare(this);
        // Registers this activity so start() receives the share progress codes.
        umShareLisenter.setiShareLisenter(this);

        ib_back = (ImageView) findViewById(R.id.ib_back);
        tv_common_title = (TextView) findViewById(R.id.tv_common_title);
        tv_desc = (TextView) findViewById(R.id.tv_desc);
        btn_share = (Button) findViewById(R.id.btn_share);

        tv_common_title.setText("推荐好友领现金红包");
        ib_back.setOnClickListener(this);
        btn_share.setOnClickListener(this);
    }

    private void shareAction() {
        // Without an account no request is made, so repeated share taps do nothing visible.
        if (account != null) {
            ShareAction share = new ShareAction(account);
            share.setCallback(this);
            HttpManager.getInstance().requestPost(share);
        }
    }

    @Override
    public void doOnSuccess(Object object, AbsHttpAction action) {
        if (action instanceof ShareAction) {
            onceAction = true;
            ShareResult result = (ShareResult) object;
            // The share fields are filled only when a result arrived and the helper exists. A
            // share tapped before that asks for them again.
            if (result != null && umShareLisenter != null) {
                title = result.getTitle();
                desc = result.getDesc();
                pic = result.getPic();
                url = result.getUrl();
                // Only the introduction is displayed; the other four fields are kept for the share
                // call.
                tv_desc.setText(result.getIntroduct());
            }
        }
    }

    @Override
    public void doOnFailure(Object object, Throwable e) {
        // The failure toast shows the exception's message text as it is.
        ViewUtil.showToast(e.getMessage(), this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The dialog's icons pass the fields loaded in doOnSuccess to the WeChat chat target
            // or the WeChat moments target.
            case R.id.img_share_wx:
                umShareLisenter.shareAction(SHARE_MEDIA.WEIXIN, title, desc, pic, url);
                break;
            case R.id.img_share_circle:
                umShareLisenter.shareAction(SHARE_MEDIA.WEIXIN_CIRCLE, title, desc, pic, url);
                break;
            // Clearing the field after closing lets the next share tap build a new dialog.
            case R.id.tv_dismiss:
                if (dialog != null) {
                    dialog.dismiss();
                    dialog = null;
                }
                break;
            case R.id.ib_back:
                finish();
                break;
            case R.id.btn_share:
                // Until the share content has loaded, a tap asks for it again instead of sharing nulls.
                if (url == null) {
                    shareAction();
                    break;
                }
                showShare();
                break;
        }
    }

    private void showShare() {
        // A new dialog is built on each call, and this activity is set as click listener for all
        // three of its controls, so their taps land in onClick.
        dialog = new Dialog(this, R.style.customDialogActivityStyle);
        View customView = LayoutInflater.from(this).inflate(R.layout.dialog_share, null);
        dialog.setContentView(customView);
        ImageView img_share_wx = (ImageView) customView.findViewById(R.id.img_share_wx);
        ImageView img_share_circle = (ImageView) customView.findViewById(R.id.img_share_circle);
        TextView tv_dismiss = (TextView) customView.findViewById(R.id.tv_dismiss);
        img_share_wx.setOnClickListener(this);
        img_share_circle.setOnClickListener(this);
        tv_dismiss.setOnClickListener(this);
        Window dialogWindow = dialog.getWindow();
        // Anchored to the bottom, with the width taken from the screen and the height from 160 dp
        // converted by AndroidUtil.
        dialogWindow.setGravity(Gravity.BOTTOM);
        WindowManager.LayoutParams layoutParams = dialogWindow.getAttributes();
        layoutParams.width = AndroidUtil.getSceenWidth(this);
        layoutParams.height = AndroidUtil.dip2px(this, 160.0f);
        // Outside taps are ignored, so the dialog closes only through tv_dismiss or a share result
        // in start().
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The immersion bar made in initView is released with the activity.
        if (immersionBar != null)
            immersionBar.destroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void start(SHARE_MEDIA share_media, int type) {
        switch (type) {
            case 0:
                Log.e("开始分享", "开始分享");
                break;
            case 1:
                if (dialog != null) {
                    dialog.dismiss();
                }
                ViewUtil.showToast("分享成功", this);
                break;
            case 2:
                if (dialog != null) {
                    dialog.dismiss();
                }
                ViewUtil.showToast("分享失败", this);
                break;
            case 3:
                if (dialog != null) {
                    dialog.dismiss();
                }
                ViewUtil.showToast("取消分享", this);
                break;
        }
    }
}
