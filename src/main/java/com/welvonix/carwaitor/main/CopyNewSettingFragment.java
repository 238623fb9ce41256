/*
 * Backs the settings screen for the signed-in staff account. Each resume re-requests real-name
 * authentication status, and doOnSuccess stores the returned tag and address fields, which decide
 * where the authentication and address rows lead. Tapping the avatar opens a bottom dialog to take
 * or pick a photo; onActivityResult compresses the chosen image and uploads it, and the upload
 * callback shows the new avatar. Logout unbinds the push alias, opens the login screen, logs out
 * of XMPP, stops the host activity's service and clears the cached account. All clicks, including
 * the dialog's buttons, go through the one onClick switch.
 */
package com.welvonix.carwaitor.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvonix.carwaitor.ChangePhoneActivity;
import com.welvonix.carwaitor.FeedbackActivity;
import com.welvonix.carwaitor.HistoryTransactionActivity;
import com.welvonix.carwaitor.LoginActivity;
import com.welvonix.carwaitor.MyLocationActivity;
import com.welvonix.carwaitor.NewMainActivity;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.activitys.SettingActivity;
import com.welvonix.carwaitor.application.CarWaitorApplication;
import com.welvonix.carwaitor.buy.StaffGoBuyActivtiy;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.GetRealNameAuthAction;
import com.welvonix.carwaitor.http.action.UploadStaffAvatarAction;
import com.welvonix.carwaitor.http.server.data.GetRealNameAuthResult;
import com.welvonix.carwaitor.http.server.data.StaffInfoResult;
import com.welvonix.carwaitor.http.server.data.UploadAvatarResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.util.CarWaitorUtil;
import com.welvonix.carwaitor.util.DensityUtil;
import com.welvonix.custom.CanvasRounds;
import com.welvonix.custom.permissionutil.CommonRationale;
import com.welvonix.custom.permissionutil.PermissionSetting;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.carwaitor.util.FileUtil;
import com.welvonix.util.OpenFiles;
import com.welvonix.util.ViewUtil;
import com.squareup.picasso.Picasso;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Rationale;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class CopyNewSettingFragment extends BaseFragment implements View.OnClickListener,AbsHttpAction.IHttpActionUICallBack{

	private RelativeLayout rela_order_history, rela_change_pwd,rela_real_name_authentication,rela_real_add_card;
	private RelativeLayout rela_feedback, rela_service_agreement,rela_change_phone;
	private RelativeLayout rela_service_area, rela_service,rela_service_portatol;
	private Button btn_exit;
	private Account account;
	private TextView tv_username,tv_phonenum,tv_phone;
	private CanvasRounds img_userphoto;
	private Dialog showDg;
	private TextView tv_take_photo, tv_choose_photo, tv_cancle;
	private View view;
	private Window window;
	/**
	 * Authentication status from the last successful GetRealNameAuthAction response, or -1 before
	 * any arrives. 0 and 1 open CertificationActivity, 2 opens RealNameAuthFailActivity and 3
	 * opens RealNameAuthSucceedActivity. Address editing needs 3; any other value makes the
	 * authentication row show a toast and re-request.
	 */
	private int tag = -1;
	/**
	 * Height and width bounds passed to CompressAndSaveImg for both gallery and camera images.
	 */
	public final int COMPRESS_IMAGE_HEIGHT_PX = 960;
	public final int COMPRESS_IMAGE_WIDTH_PX = 960;
	private Rationale rationale;
	private PermissionSetting permissionSetting;
	/**
	 * Set by doTakePhoto just before the camera is launched and read back in onActivityResult; it
	 * is the only link between the capture request and its result.
	 */
	private File photoFile;
	
	/**
	 * Address fields filled from the authentication model when tag is not 0 and passed as extras
	 * to EditAddressActivity; they stay null until such a response arrives.
	 */
	private String strAddress;
	private String strRegion;
	private String province_id;
	private String city_id;
	private String district_id;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
		parentView = inflater.inflate(R.layout.d_settingfragment, null);
		initView();
		return parentView;
	}
	
	/**
	 * Must run before onResume, which uses tv_username and account. The account is read from the
	 * cache once, here, and a null account would throw on the next telephone lookup.
	 */
	private void initView(){
		//初始化数据
		account = CarWaitorCache.getInstance().getAccount();

		tv_username = (TextView)parentView.findViewById(R.id.tv_username);
		// Placeholder text that onResume replaces with the staff name.
		tv_username.setText("小明");
		tv_phonenum = (TextView)parentView.findViewById(R.id.tv_phonenum);
		tv_phonenum.setText(account.getTelephone());
		img_userphoto = (CanvasRounds)parentView.findViewById(R.id.img_userphoto);
		img_userphoto.setOnClickListener(this);

		rela_order_history = (RelativeLayout) parentView.findViewById(R.id.rela_order_history);
		rela_order_history.setOnClickListener(this);
		rela_change_pwd = (RelativeLayout) parentView.findViewById(R.id.rela_change_pwd);
		rela_change_pwd.setOnClickListener(this);
		rela_feedback = (RelativeLayout) parentView.findViewById(R.id.rela_feedback);
		rela_feedback.setOnClickListener(this);
		rela_service_agreement = (RelativeLayout) parentView
				.findViewById(R.id.rela_service_agreement);
		rela_service_agreement.setOnClickListener(this);
		rela_service_area = (RelativeLayout) parentView.findViewById(R.id.rela_service_area);
		rela_service_area.setOnClickListener(this);
		rela_service = (RelativeLayout) parentView.findViewById(R.id.rela_service);
		rela_service.setOnClickListener(this);
		rela_service_portatol = (RelativeLayout) parentView.findViewById(R.id.rela_service_portatol);
		rela_service_portatol.setOnClickListener(this);
		btn_exit= (Button) parentView.findViewById(R.id.btn_exit);
		btn_exit.setOnClickListener(this);
		
		rela_change_phone = (RelativeLayout) parentView.findViewById(R.id.rela_change_phone);//更换手机号
		rela_change_phone.setOnClickListener(this);
		
		rela_real_name_authentication = (RelativeLayout) parentView.findViewById(R.id.rela_real_name_authentication);//实名认证
		rela_real_name_authentication.setOnClickListener(this);
		rela_real_add_card = (RelativeLayout) parentView.findViewById(R.id.rela_real_add_card);//添加小票
		rela_real_add_card.setOnClickListener(this);
		
		tv_phone = (TextView) parentView.findViewById(R.id.tv_phone);
		// The label shows the account username, not getTelephone as in tv_phonenum.
		tv_phone.setText("手机号码:"+account.getUsername());
		
		rationale = new CommonRationale();
		permissionSetting = new PermissionSetting(getActivity());
	}
	
	@Override
	public void onResume() {
		super.onResume();
		// Re-requesting on every resume refreshes tag after the user returns from the
		// authentication or address screens.
		requestStaffInfo();
		tv_username.setText(account.getStaffName());
		// The avatar is loaded only for a non-null, non-empty URL, so an empty value leaves the
		// view's current image.
		if (account.getAvatar() != null && !account.getAvatar().equals("")) {
			Picasso.with(getActivity()).load(account.getAvatar()).into(img_userphoto);
		}
	}
	
	/**
	 * 获取员工信息
	 */
	private void requestStaffInfo(){
		// The response comes back to doOnSuccess, which picks its branch by the result or action
		// type.
		GetRealNameAuthAction action = new GetRealNameAuthAction(account);
		action.setCallback(this);
		HttpManager.getInstance().requestPost(action);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rela_order_history:
			//历史订单
			startActivity(new Intent(activity, HistoryTransactionActivity.class));
			break;
		case R.id.rela_change_pwd:
			//修改地址
			if (tag != 3) {
				ViewUtil.showToast("实名尚未通过，暂无法修改地址", getActivity());
				return;
			}
			Intent intent = new Intent(activity, EditAddressActivity.class);
			intent.putExtra("strAddress", strAddress);
			intent.putExtra("strRegion", strRegion);
			intent.putExtra("province_id", province_id);
			intent.putExtra("city_id", city_id);
			intent.putExtra("district_id", district_id);
			startActivity(intent);
			break;
		case R.id.rela_real_name_authentication:
			//实名认证
			if (tag == 0) {
				startActivity(new Intent(getActivity(), CertificationActivity.class));
			} else if (tag == 1) {
				startActivity(new Intent(getActivity(), CertificationActivity.class));
			} else if (tag == 2) {
				startActivity(new Intent(getActivity(), RealNameAuthFailActivity.class));
			} else if (tag == 3) {
				startActivity(new Intent(getActivity(), RealNameAuthSucceedActivity.class));
			} else {
				// Reached for -1 or any value outside 0 to 3, for example after a failed request,
				// which doOnFailure leaves unhandled.
				ViewUtil.showToast("或取验证信息失败，稍后重试", getActivity());
				requestStaffInfo();
			}
			break;
		case R.id.rela_real_add_card:
			//添加小票
			startActivity(new Intent(getActivity(), StaffGoBuyActivtiy.class));
			break;
		case R.id.rela_feedback:
			//意见反馈
			startActivity(new Intent(activity, FeedbackActivity.class));
			break;
		case R.id.rela_service_area:
			//接单区域
			startActivity(new Intent(activity, MyLocationActivity.class));
			break;
		
		case R.id.rela_service:
			//联系客服
			startActivity(OpenFiles.getDialIntent("0000-00000000"));
			break;
		case R.id.rela_service_portatol:
			//设置
			startActivity(new Intent(getActivity(),SettingActivity.class));
			break;
		case R.id.rela_change_phone:
			//更换手机号
			startActivity(new Intent(activity, ChangePhoneActivity.class));
			break;
		case R.id.btn_exit:
			//退出登录
			showGotoLogout();
			break;
		case R.id.img_userphoto :
			//选择拍照或相册
			showChoosePicDialog();
			break;
		// The three dialog buttons exist only after showChoosePicDialog, which also creates
		// showDg, so showDg is set whenever these cases run.
		case R.id.tv_cancle :
			showDg.dismiss();
			break;
		case R.id.tv_choose_photo :
			showDg.dismiss();
			startActivityForResult(OpenFiles.getChooseImageIntent(), INTENT_REQUESTCODE_SELECT_PIC);
			break;
		case R.id.tv_take_photo :
			showDg.dismiss();
			requestPermission();
			break;
		}
	}

	/**
	 * On confirmation the push alias is removed only when a telephone is stored, although the
	 * alias removed is the username. XMPP logout reads the cached account before setAccount(null)
	 * clears it, and reversing that order would leave nothing to log out. The cast requires the
	 * fragment to be hosted in NewMainActivity.
	 */
	private void showGotoLogout() {
		new AlertDialog.Builder(activity).setMessage("是否退出？")
				.setPositiveButton("是", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
						Log.e("getUsername", "getUsername="+ account.getUsername());
						if (account.getTelephone() != null && account.getTelephone().length() > 0) {

							PushAgent mPushAgent = PushAgent.getInstance(CarWaitorApplication.getInstance());
							// 取消账号绑定
							mPushAgent.deleteAlias(account.getUsername(), "CHEGUANJIA", new UTrack.ICallBack() {
								@Override
								public void onMessage(boolean isSuccess, String message) {
								}
							});
						}
						
						//回到登录界面
						Intent intent = new Intent(activity, LoginActivity.class);
						intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						startActivity(intent);
						//退出XMPP
						CarWaitorCache.getInstance().getAccount().xmppLogout();
						
						//关闭主页接单及停止服务
						((NewMainActivity) activity).stopService();
						CarWaitorCache.getInstance().setAccount(null);
						CarWaitorCache.getInstance().getSystemProperty().setLoginAccount("");
						activity.finish();
					}
				}).setNegativeButton("否", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {
					}
				}).show();
	}

	@Override
	public void doOnSuccess(Object object, AbsHttpAction action) {
		// The staff-info branch matches on the result object's type; the others match on the
		// action type. So a GetRealNameAuthAction result is cast to GetRealNameAuthResult.
		if(object instanceof StaffInfoResult){
			StaffInfoResult result = (StaffInfoResult)object;
			account.getEntity().setTelephone(result.getMobilePhone());
			account.saveAccountToSp();
		}else if(action instanceof GetRealNameAuthAction){
			GetRealNameAuthResult result = (GetRealNameAuthResult)object;
			if(result != null){
				tag = result.getTag();
				// With tag 0 the address fields keep their earlier values.
				if (tag != 0) {
					strAddress = result.getGetRealNameAuthModel().getAddress();
					// The region is the province, city and area names joined by tabs, for example
					// "A\tB\tC".
					strRegion = result.getGetRealNameAuthModel().getProvince_cn() + "\t" +
							result.getGetRealNameAuthModel().getCity_cn() + "\t" + 
							result.getGetRealNameAuthModel().getArea_cn();
					province_id = result.getGetRealNameAuthModel().getProvince_id();
					city_id = result.getGetRealNameAuthModel().getCity_id();
					district_id = result.getGetRealNameAuthModel().getArea_id();
				}
			}
		}else if (action instanceof UploadStaffAvatarAction) {
			// The toast is shown even when the response carries no avatar URL; the image and
			// cached avatar change only when it does.
			ViewUtil.showToast("头像上传成功", getActivity());
			UploadAvatarResult result = (UploadAvatarResult)object;
			if (result != null && result.getAvatar() != null) {
				Picasso.with(getActivity()).load(result.getAvatar()).into(img_userphoto);
				account.setAvatar(result.getAvatar());
			}
		}
	}

	/**
	 * Failures are ignored, so tag keeps its last value, which is -1 if no response has arrived
	 * yet.
	 */
	@Override
	public void doOnFailure(Object object, Throwable throwable) {
	}
	
	private void showChoosePicDialog() {
		
		// The dialog sits at the bottom, spans the screen width and is three 50dp rows plus 20dp
		// tall. If dip2pix returns 100 for 50 and 40 for 20, that is 100*3+40 = 340px.
		showDg = new Dialog(getActivity(), R.style.CustomProgressDialogStyle);
		int screenWidth = getActivity().getWindowManager().getDefaultDisplay().getWidth();
		int screenHeight = getActivity().getWindowManager().getDefaultDisplay().getHeight();
		view = LayoutInflater.from(getActivity()).inflate(R.layout.d_activity_dialog_recordactivity_uppic, null);
		
		tv_take_photo = (TextView)view.findViewById(R.id.tv_take_photo);
		tv_choose_photo = (TextView)view.findViewById(R.id.tv_choose_photo);
		tv_cancle = (TextView)view.findViewById(R.id.tv_cancle);
		
		tv_take_photo.setOnClickListener(CopyNewSettingFragment.this);
		tv_choose_photo.setOnClickListener(CopyNewSettingFragment.this);
		tv_cancle.setOnClickListener(CopyNewSettingFragment.this);
		
		showDg.setContentView(view);
		window = showDg.getWindow();
		window.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.height = DensityUtil.dip2pix(getActivity(), 50) * 3 + DensityUtil.dip2pix(getActivity(), 20);
		lp.width = screenWidth;
		window.setAttributes(lp);
		showDg.show();
	}
	
	/**
	 * 用于选择图片(相册)
	 */
	public final int INTENT_REQUESTCODE_SELECT_PIC = 1;
	/**
	 * 用于上传图片 (拍摄)
	 */
	public final int INTENT_REQUESTCODE_TAKE_PHOTO = 2;

	/**
	 * 拍照
	 */
	@SuppressWarnings("deprecation")
	public void doTakePhoto() {
		// The file name has the form record_temp_yyyyMMdd_HHmmss.jpg and lives in the app's
		// external pictures directory. Two captures within the same second get the same name.
		Date date = new Date();
		@SuppressLint("SimpleDateFormat")
		SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String name = sdf.format(date);
		String fileName = "record_temp" + "_" + name + ".jpg";

		photoFile = new File(getActivity().getExternalFilesDir(Environment.DIRECTORY_PICTURES), fileName);

		try {
			Intent intentCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			//7.0及以上进行适配
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
			{
				intentCapture.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				intentCapture.putExtra(MediaStore.EXTRA_OUTPUT,
						FileProvider.getUriForFile(getActivity(), "com.welvonix.carwaitor.fileprovider", photoFile));
			} else {
				intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			}
			// The camera writes to photoFile, and the result returns to onActivityResult with
			// request code 2.
			startActivityForResult(intentCapture, INTENT_REQUESTCODE_TAKE_PHOTO);
		} catch (Exception e) {
			e.printStackTrace();
			ViewUtil.showToast(R.string.cannot_take_photo, getActivity());
		}
	}

	// 临时文件
	public File getPhotoFile() {
		return photoFile;
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 用户选择了图库中的图片
		if (requestCode == INTENT_REQUESTCODE_SELECT_PIC) {
			String imgpath = null;
			if (resultCode == Activity.RESULT_OK) {
				if (data != null) {
					try {
						Uri originalUri = data.getData();
						String[] proj = { MediaStore.Images.Media.DATA };
						Cursor cursor = getActivity().getContentResolver()
								.query(originalUri, proj, null, null, null);
						try {
							if (cursor == null) {
								imgpath = originalUri.getPath();
							} else {
								// 获取画廊图片文件路径信息
								int column_index = cursor
										.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
								cursor.moveToFirst();
								imgpath = cursor.getString(column_index);
							}
						} finally {
							if (cursor != null) {
								// 关闭游标
								cursor.close();
							}
						}
						// 校验上传文件格式
						Boolean isPic = false;
						for (String pic_suffix : FileUtil.PIC_SUFFIX) {
							// The path is lowercased before comparison, so upper-case file
							// extensions match only lower-case suffix entries.
							if (imgpath.toLowerCase().endsWith(pic_suffix)) {
								isPic = true;
								break;
							}
						}
						if (!isPic) {
							ViewUtil.showToast(R.string.please_select_picture,
									getActivity());
							return;
						}
						// 压缩图片
						String resultPath = com.welvonix.carwaitor.util.FileUtil
								.CompressAndSaveImg(new File(imgpath),
										COMPRESS_IMAGE_WIDTH_PX,
										COMPRESS_IMAGE_HEIGHT_PX);

						// 上传图片
						if (resultPath == null) {
							// A null compression result ends the flow without a toast or upload.
							return;
						}
						uploadFile(new File(resultPath));
					} catch (Exception e) {
						ViewUtil.showToast(R.string.select_picture_error,
								getActivity());
						return;
					}

				}
			}
		}

		// 用户拍照回来的图片
		if (requestCode == INTENT_REQUESTCODE_TAKE_PHOTO) {
			if (resultCode == Activity.RESULT_OK) {
				try {
					// This reads the field written by doTakePhoto; the local variable shadows it
					// for the rest of this block.
					File photoFile = getPhotoFile();

					// 压缩图片
					String resultPath = com.welvonix.carwaitor.util.FileUtil.CompressAndSaveImg(
							photoFile, COMPRESS_IMAGE_WIDTH_PX,
							COMPRESS_IMAGE_HEIGHT_PX);
					// The captured original is deleted once compressed, and only the compressed
					// copy is uploaded. A failed compression throws here and keeps the original.
					File resultFile = new File(resultPath);
					FileUtils.forceDelete(photoFile);

					// 上传图片
					uploadFile(resultFile);
				} catch (Exception e) {
					e.printStackTrace();
					ViewUtil.showToast(R.string.cannot_take_photo, getActivity());
				}
			}
		}
	}

	/**
	 * 上传文件
	 */
	private void uploadFile(File imageFile) {
		// The upload result reaches doOnSuccess through the UploadStaffAvatarAction branch.
		UploadStaffAvatarAction uploadFileAction = new UploadStaffAvatarAction(imageFile, account);
		uploadFileAction.setCallback(this);
		HttpManager.getInstance().requestPost(uploadFileAction);
	}
	
	/**
	 * Asks for the camera permission with the shared rationale. When it is granted, a photo is
	 * taken only if getPath_Space returns non-null, otherwise a storage toast is shown. When it is
	 * denied and marked always-denied, the settings prompt is shown; the denial toast appears in
	 * every denied case.
	 */
	private void requestPermission(){
		AndPermission.with(this).permission(Manifest.permission.CAMERA).rationale(rationale).onGranted(new Action(){
			@Override
			public void onAction(List<String> permissions) {
				if (CarWaitorUtil.getPath_Space(getActivity()) != null) {
					doTakePhoto();
				} else {
					ViewUtil.showToast(R.string.sdcard_space_not_enough, getActivity());
				}
			}
		}).onDenied(new Action(){
			@Override
			public void onAction(List<String> permissions) {
				if(AndPermission.hasAlwaysDeniedPermission(getActivity(), permissions)) {
					permissionSetting.showSetting(permissions);
				}
				ViewUtil.showToast("拍照权限被拒绝", getActivity());
			}
		}).start();
	}
}
