/*
 * Collects at least four photos for one transaction record, before or after washing as chosen by
 * the type extra, and submits them. Photos come from the camera or the gallery. Each is compressed
 * within 960x960 bounds through FileUtil and added to the grid adapter, whose last cell opens the
 * source dialog. Submitting posts an UploadImgHttpAction. When it succeeds, a start-service or
 * complete-service request follows, chosen by the transaction state in the intent, and that
 * request's success closes the screen. isCanSend blocks a second submission until a failure or a
 * dismissed dialog turns it back on.
 */
package com.welvonix.carwaitor.view;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonix.carwaitor.BaseActivity;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.CompleteTransactionHttpAction;
import com.welvonix.carwaitor.http.action.UpdateTransactionStateHttpAction;
import com.welvonix.carwaitor.http.action.UploadImgHttpAction;
import com.welvonix.carwaitor.interfaces.UploadPicCallBack;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.record.NewRecordPicAdapter;
import com.welvonix.carwaitor.record.NewRecordTask;
import com.welvonix.carwaitor.util.CarWaitorUtil;
import com.welvonix.carwaitor.util.DensityUtil;
import com.welvonix.custom.permissionutil.CommonRationale;
import com.welvonix.custom.permissionutil.PermissionSetting;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.server.data.TransactionState;
import com.welvonix.carwaitor.util.FileUtil;
import com.welvonix.util.OpenFiles;
import com.welvonix.util.TianUtil;
import com.welvonix.util.ViewUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * 
 * 新记录
 * <p>
 * 分为车辆清洗前和清洗后的记录
 *
 */
public class NewRecordActivity extends BaseActivity implements AbsHttpAction.IHttpActionUICallBack, View.OnClickListener,
		AdapterView.OnItemClickListener,UploadPicCallBack {

	private static final Logger logger = Logger.getLogger(NewRecordActivity.class);

	/**
	 * Intent extra keys read by initViews and initContent. Callers must pass a non-negative type
	 * and a positive tid, or the activity finishes at once.
	 */
	public static final String INTENT_EXTRA_TYPE = "record_type";
	public static final String INTENT_EXTRA_TID = "tid";
	public static final String INTENT_EXTRA_STATE = "transaction_state";
	
	/**
	 * Matched in onActivityResult to tell gallery picks from camera shots.
	 */
	public static final int INTENT_REQUESTCODE_SELECT_PIC = 0x01;
	public static final int INTENT_REQUESTCODE_TAKE_PHOTO = 0x02;
	
	// 上传图片时,压缩图片的宽高尺寸
	public static final int COMPRESS_IMAGE_WIDTH_PX = 960;
	/**
	 * Used as the bounds for FileUtil.CompressAndSaveImg for both gallery and camera images.
	 */
	public static final int COMPRESS_IMAGE_HEIGHT_PX = 960;
	
	
	private View mainView;
	private Button submitBtn;
	private Button leftButton;
	
	private TextView titleTv;
	private Button rightButton;
	private GridView picGv;
	private NewRecordTask mRecordTask;
	/**
	 * Read from the intent with a default of 0. After an upload it is compared with
	 * TransactionState DISTRIBUTED and SERVICING to choose the follow-up request.
	 */
	int transactionState;
	/**
	 * Set to false once an upload is posted, so repeated taps on submit do nothing. It is set back
	 * to true by doOnFailure, by UploadFailded and when the back key dismisses the dialog.
	 */
	private boolean isCanSend = true;

	private Account account;
	
	private NewRecordPicAdapter adapter; // grid adapter

	private long tId; // transaction id
	private int type; // record type

	/**
	 * Created before the camera is launched and saved in onSaveInstanceState, because the activity
	 * may be recreated while the camera app runs and onActivityResult still needs this target.
	 */
	private File photoFile; // 拍照返回的图片文件

	private ImageView ib_back;   //返回按钮
	
	private Dialog showDg;
	private View view;
	private TextView tv_take_photo, tv_choose_photo, tv_cancle;

	private PermissionSetting permissionSetting;  // 打开权限设置界面
	private Rationale rationale;
	private Window window;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// initContent relies on the views found by initViews. photoFile is restored afterwards so
		// that a camera result delivered after recreation finds its file.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_act);
		initViews();
		initListener();
		initContent();
		if (savedInstanceState != null) {
			photoFile = (File) savedInstanceState.getSerializable("photo_file");
		}
	}

	private void initViews() {
		mainView = findViewById(R.id.main_view);
		submitBtn = (Button) findViewById(R.id.record_submit_btn);
		leftButton = (Button) findViewById(R.id.common_titlebar_leftbtn);
		leftButton.setVisibility(View.GONE);
		titleTv = (TextView) findViewById(R.id.common_titlebar_titletv);

		rightButton = (Button) findViewById(R.id.common_titlebar_rightbtn);
		ib_back=(ImageView) findViewById(R.id.ib_back);
		ib_back.setVisibility(View.VISIBLE);
		ib_back.setOnClickListener(this);

		rightButton.setText("提交");
		picGv = (GridView) findViewById(R.id.record_pic_gv);
		transactionState=getIntent().getIntExtra(INTENT_EXTRA_STATE,0);
		rationale = new CommonRationale();
		permissionSetting = new PermissionSetting(this);
        
	}

	private void initListener() {
		submitBtn.setOnClickListener(this);
		rightButton.setOnClickListener(this);
		picGv.setOnItemClickListener(this);
	}


	/**
	 * Builds a new bottom-aligned dialog on every call. Its three option views route their clicks
	 * back to onClick by view id.
	 */
	private void showChoosePicDialog() {
		showDg = new Dialog(this,R.style.CustomProgressDialogStyle);
        int width = getWindowManager().getDefaultDisplay().getWidth();
        int height = getWindowManager().getDefaultDisplay().getHeight();
        //窗口的布局
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        view = layoutInflater.inflate(R.layout.d_activity_dialog_recordactivity_uppic, null);

        tv_take_photo = (TextView) view.findViewById(R.id.tv_take_photo);
        tv_choose_photo =(TextView) view.findViewById(R.id.tv_choose_photo);
        tv_cancle=(TextView) view.findViewById(R.id.tv_cancle);

        tv_take_photo.setOnClickListener(this);
        tv_choose_photo.setOnClickListener(this);
        tv_cancle.setOnClickListener(this);
        //设置窗口的内容页面
        showDg.setContentView(view);
        //获得窗口
        window = showDg.getWindow();
        window.setGravity(Gravity.BOTTOM);  //设置窗口的位置
        //获得窗口的参数
        WindowManager.LayoutParams attributes = window.getAttributes();

		// Three 50dp rows plus 20dp of spacing. For example, if dip2pix maps 50dp to 150px and
		// 20dp to 60px, the window is 150*3+60 = 510px tall.
		attributes.height = DensityUtil.dip2pix(this, 50f)*3+DensityUtil.dip2pix(this,20f);  //窗口的高度 3个条目加间距
		attributes.width = width;  //窗口的宽度
        window.setAttributes(attributes);
        //显示窗口
        showDg.show();
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.common_titlebar_leftbtn:
				finish();
				break;
			case R.id.common_titlebar_rightbtn: // 提交
				// Ignores taps while an upload is in flight.
				if(!isCanSend){
					return;
				}
				// Both branches apply the same rule: at least four entries in the adapter's file
				// list before uploading. With fewer, a toast is shown and isCanSend stays true.
				if (transactionState == TransactionState.DISTRIBUTED.getState()){
					if (adapter != null) {
						if(adapter.getFileList().size()>=4){  // 判断图片张数
							upLoadPic(); // 上传图片
							isCanSend=false;
						}else{
							ViewUtil.showToast("请至少上传4张图片", this);
						}
					}

				}else{
					if (adapter != null) {
						if(adapter.getFileList().size()>=4){  // 判断图片张数
							upLoadPic(); // 上传图片
							isCanSend=false;
						}else{
							ViewUtil.showToast("请至少上传4张图片", this);
						}
					}

				}

				break;
			case R.id.ib_back:
				finish();
				break;
			// The camera needs the runtime permission first. requestPermission calls doTakePhoto
			// only after the permission is granted.
			case R.id.tv_take_photo:
				showDg.dismiss();
				requestPermission();
				break;
			case R.id.tv_choose_photo:
				showDg.dismiss();
				Intent intent = OpenFiles.getChooseImageIntent();
				startActivityForResult(intent,
						INTENT_REQUESTCODE_SELECT_PIC);
				break;
			case R.id.tv_cancle:
				showDg.dismiss();
				break;
		}
	}

	/**
	 * 测试使用，在没有图片时尝试提交
	 */
	private void noPic() {
		if (account.getUsername().equals("10000000000")
				&& adapter.getFileList().size() == 0) {
			if (transactionState == TransactionState.DISTRIBUTED.getState()) {
				startService();
			} else {
				finishService();
			}
		}
	}

	/**
	 * 上传图片
	 */
	private void upLoadPic() {
		// The current time in milliseconds, as a string, is the last constructor argument. This
		// activity is the callback, so the result reaches doOnSuccess or doOnFailure.
		UploadImgHttpAction action = new UploadImgHttpAction(tId, type,
				account, adapter.getFileList(), System.currentTimeMillis() + "");
		action.setCallback(this);
		HttpManager.getInstance().requestPost(action);
		showDialog();
	}

	/**
	 * 开始服务
	 */
	private void startService() {
		// Posted after a successful upload when the transaction is DISTRIBUTED. Its success shows
		// a toast and finishes the activity.
		UpdateTransactionStateHttpAction action = new UpdateTransactionStateHttpAction(account, tId);
		action.setCallback(this);
		HttpManager.getInstance().requestPost(action);
		showDialog();
	}

	/**
	 * 结束服务
	 */
	private void finishService() {
		// Posted after a successful upload when the transaction is SERVICING. Its success shows
		// the completion toast and finishes.
		CompleteTransactionHttpAction action = new CompleteTransactionHttpAction(account, tId);
		action.setCallback(this);
		HttpManager.getInstance().requestPost(action);
		showDialog();
	}

	/**
	 * 拍照
	 */
	public void doTakePhoto() {
		Date date = new Date();
		// The name is built from the current second, so two shots within the same second get the
		// same file name in the app's external pictures directory.
		String fileName = "record_temp_"
				+ new SimpleDateFormat("yyyyMMdd_HHmmss").format(date) + ".jpg";
		photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);

		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// From Android N on, file URIs passed to another app are rejected. A FileProvider
			// content URI with a read grant is used there, and older versions get the plain file
			// URI.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				Uri photoUri = FileProvider.getUriForFile(this, "com.welvonix.carwaitor.fileprovider", photoFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
			}
			else {
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			}
			startActivityForResult(intent, INTENT_REQUESTCODE_TAKE_PHOTO);
		}
		catch (Exception e) {
			e.printStackTrace();
			try {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE,null);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
				startActivityForResult(intent, INTENT_REQUESTCODE_TAKE_PHOTO);
			}
			catch (Exception e2) {
				e.printStackTrace();
				ViewUtil.showToast(R.string.cannot_take_photo, this);
			}
		}
	}

	public File getPhotoFile() {
		return photoFile;
	}

	private void initContent() {
		account = CarWaitorCache.getInstance().getAccount();
		Intent intent = getIntent();
		// Missing extras give -1, which fails the check below. A type of 0 titles the screen as
		// before washing, and any other valid type as after washing.
		type = intent.getIntExtra(INTENT_EXTRA_TYPE, -1);
		tId = intent.getLongExtra(INTENT_EXTRA_TID, -1);
		if (type < 0 || tId <= 0) { // 都是非法值,由前界面进入,直接关闭
			finish();
		}else{
			mRecordTask = new NewRecordTask(tId, type, account);
			mRecordTask.setUploadPicCallBack(this); // 上传图片成功后接口
			if (type == 0) {
				titleTv.setText(R.string.record_before_wash);
			} else {
				titleTv.setText(R.string.record_after_wash);
			}
		}
		// Created even on the finish path, so the grid and setSubmitBtn always have an adapter to
		// work with.
		adapter = new NewRecordPicAdapter(this);	
		picGv.setAdapter(adapter);
		setSubmitBtn();
	} 

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Each accepted image, from the gallery or the camera, is compressed into a new file,
		// added to the adapter, and the submit button state is refreshed.
		if (requestCode == INTENT_REQUESTCODE_SELECT_PIC // 从相册选择图片
				&& resultCode == Activity.RESULT_OK && data != null) {
			try {
				Uri imageUri = data.getData();
				// Resolves a file path through the DATA column. If the resolver returns no cursor,
				// the URI's own path is used. The cursor is closed in finally either way.
				String[] filePathColumns = { MediaStore.Images.Media.DATA };
				Cursor c = getContentResolver().query(imageUri,
						filePathColumns, null, null, null);
				String img_path = null;
				try {
					if (c != null) {
						int columnIndex = c
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						c.moveToFirst();
						img_path = c.getString(columnIndex);
					} else {
						img_path = imageUri.getPath();
					}
				} finally {
					if (c != null) {
						c.close();
					}
				}
				// Only paths that end, in lower case, with one of FileUtil.PIC_SUFFIX are
				// accepted. For example, "IMG.JPG" passes if ".jpg" is listed.
				Boolean isImage = false;
				for (String suffix : FileUtil.PIC_SUFFIX) {
					if (img_path.toLowerCase().endsWith(suffix)) {
						isImage = true;
					}
				}
				if (!isImage) {
					ViewUtil.showToast(R.string.please_select_picture, this);
					return;
				}
				String newFilePath = FileUtil.CompressAndSaveImg(new File(img_path), COMPRESS_IMAGE_WIDTH_PX, COMPRESS_IMAGE_HEIGHT_PX);
				if (newFilePath != null) {
					adapter.addPicRecord(newFilePath);
					adapter.notifyDataSetChanged();
					setSubmitBtn();
				}
			} catch (Exception e) { // 选择图片发生未知错误
				logger.error(TianUtil.dumpThrowable(e));
				ViewUtil.showToast(R.string.select_picture_error, this);
			}
		}
		if (requestCode == INTENT_REQUESTCODE_TAKE_PHOTO // 通过照相获取
				&& resultCode == Activity.RESULT_OK){
			Log.e("拍照返回","拍照返回");
			try {
				// Set by doTakePhoto, or restored in onCreate after recreation.
				File photo = getPhotoFile();

				String fileName = FileUtil.CompressAndSaveImg(photo,COMPRESS_IMAGE_WIDTH_PX, COMPRESS_IMAGE_HEIGHT_PX);
				if (fileName != null) {
					// The full-size capture is deleted only after compression has produced a new
					// file. The compressed path is what the adapter holds and what gets uploaded.
					FileUtils.forceDelete(photo);
					adapter.addPicRecord(fileName);
					adapter.notifyDataSetChanged();
					setSubmitBtn();
				} else {
					ViewUtil.showToast(R.string.cannot_take_photo, this);
				}
			} catch (Exception e) {
				e.printStackTrace();
				ViewUtil.showToast(R.string.cannot_take_photo, this);
			}
		}
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putSerializable("photo_file", photoFile); // 拍照时界面可能被重建
	}


	private void setSubmitBtn() {
		// The threshold is 1 because the adapter's last position is the add-picture cell (see
		// onItemClick). One photo gives a count of 2 and enables the button.
		if (adapter.getCount() > 1) { // 有图片时提交按钮激活
			submitBtn.setEnabled(true);
		} else {
			submitBtn.setEnabled(false); // 没有图片时提交按钮禁止
		}
	}

	/**
	 * 上传图片返回
	 */
	@Override
	public void doOnSuccess(Object data, AbsHttpAction action) {
		// Dispatches on the action's type. An upload success chains into the start or complete
		// request. The state requests close the screen. If the state matches neither, no further
		// request is posted after the upload.
		hideDialog();
		if (action instanceof UpdateTransactionStateHttpAction) {
			ViewUtil.showToast("图片上传成功", this);
			finish();
		} else if (action instanceof CompleteTransactionHttpAction) {
			ViewUtil.showToast("您已经完成服务，请继续加油哦", this);
			finish();
		} else if (action instanceof UploadImgHttpAction) {
			if (transactionState == TransactionState.DISTRIBUTED.getState()) { // 开始服务
				startService();
			} else if (transactionState == TransactionState.SERVICING.getState()) { // 完成服务
				finishService();
			}
		}
		
	}
	@Override
	public void doOnFailure(Object data, Throwable error) {
		// Any failed request turns submit back on. A retry restarts the whole chain from the image
		// upload.
		isCanSend=true;
		hideDialog();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Only the last grid position opens the dialog. Taps on the photo cells are ignored here.
		if (position == adapter.getCount() - 1) { // 点击了添加图片
			showChoosePicDialog(); // 显示选择图片提示框
		}
	}

	/**
	 * 图片上传成功,
	 * 根据当前状态,开始或结束服务
	 * UploadPicCallBack回调
	 */
	@Override
	public void UpLoadSucceed() {
		// Invoked through NewRecordTask's callback. A worker thread sends arg1 0 for DISTRIBUTED
		// or 1 for SERVICING to m_handler, which makes the matching request on the handler's
		// thread.
		if(transactionState == TransactionState.DISTRIBUTED.getState()){
			try {
				new Thread(new Runnable() {
					public void run() {
						Message m = m_handler.obtainMessage();
						m.arg1 = 0;
						m_handler.sendMessage(m);
					}
				}).start();
			} catch (Exception e) {
				e.printStackTrace();
			}

		}else if( transactionState == TransactionState.SERVICING.getState()){
			try {
				new Thread(new Runnable() {
					public void run() {
						Message m = m_handler.obtainMessage();
						m.arg1 = 1;
						m_handler.sendMessage(m);
					}
				}).start();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/**
	 * 上传失败的回调
	 */
	@Override
	public void UploadFailded() {
		isCanSend=true;
		Log.e("上传图片失败","上传图片失败");
	}


	/**
	 * Created without a Looper argument, so it runs on the thread that builds the activity. It
	 * maps arg1 0 to startService and 1 to finishService.
	 */
	final Handler m_handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.arg1 == 0) {
				startService(); // 开始服务
			} else if (msg.arg1 == 1) {
				finishService(); // 结束服务
			}
		}
	};

	@Override
	public void onBackPressed() {
		Log.e("onBackPressed","onBackPressed");
		// If the inherited progress dialog is showing, back only dismisses it and turns submit
		// back on. A later back press with no dialog showing finishes the activity.
		if (dialog == null || !dialog.isShowing()) {
			Log.e("finish","finish");
			finish();
		} else {
			dialog.dismiss();
			isCanSend=true;
			Log.e("dialog","dialog");
		}
	}


	private void requestPermission(){
		// Requests CAMERA through AndPermission, with CommonRationale shown when an explanation is
		// needed. On grant, a photo is taken only if CarWaitorUtil.getPath_Space returns a path.
		// On denial, the settings prompt opens if the denial is permanent, and a toast is shown in
		// every case.
		AndPermission.with(this)
				.permission(Manifest.permission.CAMERA)
				.rationale(rationale)
				.onGranted(new Action() {
					@Override
					public void onAction(List<String> permissions) {
						if (CarWaitorUtil.getPath_Space(NewRecordActivity.this) != null) {
							doTakePhoto();
						} else {
							ViewUtil.showToast(R.string.sdcard_space_not_enough, NewRecordActivity.this);
						}
					}
				})
				.onDenied(new Action() {
					@Override
					public void onAction(List<String> permissions) {
						if (AndPermission.hasAlwaysDeniedPermission(NewRecordActivity.this, permissions)) {
							permissionSetting.showSetting(permissions);
						}
						ViewUtil.showToast("拍照权限被拒绝",NewRecordActivity.this);
					}
				})
				.start();
	}
}
