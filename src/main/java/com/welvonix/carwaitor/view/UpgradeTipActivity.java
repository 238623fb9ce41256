/*
 * Shows an upgrade prompt built from an UpgradeInfo extra. On confirm, it either installs an APK
 * that was already downloaded or starts a download through Upgrade, with this activity as the file
 * callback. Progress updates drive an inline bar, a percentage text and a ProgressDialog. Success
 * opens the system installer and closes the prompt; failure shows a toast and closes. When the
 * info marks a forced upgrade, cancel and destruction end the whole program, and back is ignored.
 */
package com.welvonix.carwaitor.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.application.CarWaitorApplication;
import com.welvonix.carwaitor.model.UpgradeInfo;
import com.welvonix.carwaitor.util.Upgrade;
import com.welvonix.http.AbsFileHttpAction;
import com.welvonix.util.StringUtil;
import com.welvonix.util.ViewUtil;

import java.io.File;
import java.util.List;

/**
 * 
 * 升级提示
 */
public class UpgradeTipActivity extends Activity implements AbsFileHttpAction.IFileHttpActionCallBack{

	public static final String INTENT_EXTRA_UPGRADE_INFO = "upgrade_info";

	private Button cancelBtn;
	private Button confirmBtn;
	private ProgressDialog pBar;
	private TextView titleTv_1;
	private TextView upgrade_tv_description;

	private ProgressBar progress_down;
	private TextView tv_progress;

	private UpgradeInfo upgradeInfo;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTheme(R.style.customDialogActivityStyle); // 样式文件
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 设置无标题
		this.getWindow().setBackgroundDrawableResource(
				android.R.color.transparent);// 设置对话框背景透明
		setContentView(R.layout.upgrade_dialog);
		initView();
		initListener();
		initContent();
	}

	@Override
	public void onResume(){
		super.onResume();
	}
	@Override
	public void onPause(){
		super.onPause();
	}

	private void initView() {
		cancelBtn = (Button) findViewById(R.id.custom_dialog_cancel_btn);
		confirmBtn = (Button) findViewById(R.id.custom_dialog_confirm_btn);
		titleTv_1 = (TextView) findViewById(R.id.title_tv_1);
		upgrade_tv_description=(TextView) findViewById(R.id.upgrade_tv_description);

		progress_down=(ProgressBar) findViewById(R.id.progress_down);
		tv_progress=(TextView)findViewById(R.id.tv_progress);
	}

	private void initListener() {
		ClickListener listener = new ClickListener();
		cancelBtn.setOnClickListener(listener);
		confirmBtn.setOnClickListener(listener);
	}

	private void initContent() {
		// The title falls back to a generic text when the info or its version is missing. The
		// description falls back to a fixed question when the info or its text is absent.
		Intent intent = getIntent();
		if (intent != null) {        //有升级信息

			upgradeInfo = (UpgradeInfo) intent
					.getSerializableExtra(INTENT_EXTRA_UPGRADE_INFO);

			String title="";
			if (upgradeInfo!=null && !StringUtil.isEmpty(upgradeInfo.getVersion())){
				title=upgradeInfo.getVersion()+"版本已经上线啦";
			}else {
				title="新版本升级";
			}

			titleTv_1.setText(title);
			if (upgradeInfo!=null&&upgradeInfo.getDescription()!=null){
				upgrade_tv_description.setText(upgradeInfo.getDescription());  // 升级描述内容
			}else {
				upgrade_tv_description.setText("您有一个新的版本可以更新，是否立刻下载？");

			}
		} else {
			ViewUtil.showToast("升级失败", this);
			finish();
		}

	}


	@Override
	public void onBackPressed() {
		// During a forced upgrade the back key does nothing, so the user must confirm or cancel.
		if(upgradeInfo != null && upgradeInfo.isForceUpgrade()){   //判断是否是强制升级，强制升级时不响应返回键

		}else {
			super.onBackPressed();

		}
	}

	@Override
	protected void onDestroy() {
		// During a forced upgrade, any destruction of this prompt calls finishProgram. This
		// includes the finish() that follows handing the APK to the installer.
		if (upgradeInfo != null && upgradeInfo.isForceUpgrade()) {
			CarWaitorApplication.getInstance().finishProgram();
		}
		super.onDestroy();
	}

	private void gotoUpgradeActivity(File fileData) {
		// Opens the installer with ACTION_VIEW and the APK MIME type, and NEW_TASK starts it in a
		// separate task. From Android N on, a FileProvider URI is used and access is granted
		// explicitly.
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			Uri apkUri = FileProvider.getUriForFile(this, "com.welvonix.carwaitor.fileprovider", fileData);
			intent.setDataAndType(apkUri,
					"application/vnd.android.package-archive");
            grantUriPermission(this, apkUri, intent);
		}
		else {
			intent.setDataAndType(Uri.fromFile(fileData),
					"application/vnd.android.package-archive");
		}
		startActivity(intent);
	}

    private void grantUriPermission(Context context, Uri uri, Intent intent) {
        // Grants read and write access on the URI to every package with an activity that can
        // handle the intent, since the intent itself sets no grant flag.
        List<ResolveInfo> resInfoList = context.getPackageManager()
                .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
        for (ResolveInfo resolveInfo : resInfoList) {
            String packageName = resolveInfo.activityInfo.packageName;
            context.grantUriPermission(packageName, uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION|Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }


	/**
	 * 
	 * 监听器
	 * 
	 */
	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == cancelBtn) { // 取消
				if (upgradeInfo != null && upgradeInfo.isForceUpgrade()) { // 强制升级时，如果点取消则直接关闭程序
					CarWaitorApplication.getInstance().finishProgram();
				} else {
					UpgradeTipActivity.this.finish();
				}
			} else if (v == confirmBtn) { // 确定
				cancelBtn.setVisibility(View.GONE);
				confirmBtn.setVisibility(View.GONE);
				// pBar must exist before any download callback, because onProgress, doOnSuccess
				// and doOnFailure all use it.
				pBar = new ProgressDialog(UpgradeTipActivity.this);
				pBar.setTitle("正在下载");
				pBar.setMessage("请稍候...");
				pBar.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pBar.setMax(100);
				Upgrade upgrade = new Upgrade(upgradeInfo);
				// If the APK from an earlier download is already present, it goes straight to the
				// installer without downloading again.
				if (!upgrade.hasDonwloadNewApk()) {

					progress_down.setVisibility(View.VISIBLE);
					tv_progress.setVisibility(View.VISIBLE);

					upgrade.upgrade(UpgradeTipActivity.this);
				} else {

					File file=upgrade.getUpgradeApkFile();

					gotoUpgradeActivity(file);
					UpgradeTipActivity.this.finish();
				}
			}
		}
	}
	/**
	 * 下载成功,跳转到安装界面
	 */
	@Override
	public void doOnSuccess(File data, AbsFileHttpAction action) {
		pBar.dismiss();
		gotoUpgradeActivity(data); // 下载成功，跳转到升级界面
		UpgradeTipActivity.this.finish();
	}

	/**
	 * 进度更新
	 */
	@Override
	public void onProgress(int completedSize, int totalSize) {
		// Computed as a long so that completedSize*100 cannot overflow an int. For example,
		// 5,000,000 of 20,000,000 bytes gives 500,000,000/20,000,000 = 25.
		long bar = (long) completedSize * 100 / totalSize;
		Log.e("进度","进度="+bar);
		tv_progress.setText("已下载"+bar+"%");
		progress_down.setProgress((int) bar);

		pBar.setProgress((int) bar);
	}

	@Override
	public void doOnFailure(Throwable error) {
		ViewUtil.showToast("升级失败", this);
		pBar.dismiss();
		UpgradeTipActivity.this.finish();
	}

}
