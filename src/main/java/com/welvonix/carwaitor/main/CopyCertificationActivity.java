/*
 * Runs a real-name identity verification form and its deposit payment. onCreate loads the saved
 * verification record and the deposit amount; the user then picks or shoots photos of the ID front
 * and reverse, and each photo is uploaded at once so that its returned id can be kept. The user
 * also picks a region in another activity. Submitting validates the form and posts it; the
 * returned identify_id opens a payment dialog. That dialog creates a payment and hands it to
 * Alipay or WXPay, and a successful payment reloads the record. Every HTTP response comes back
 * through doOnSuccess, which dispatches on the action's class, while picFlag, the photo ids, the
 * region ids and pay_type carry state between these steps.
 */
package com.welvonix.carwaitor.main;

import android.app.Dialog;
import android.content.Intent;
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
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.welvonix.carwaitor.BaseActivity;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.alipay.Alipay;
import com.welvonix.carwaitor.alipay.CreatePayResult;
import com.welvonix.carwaitor.alipay.PayCallBack;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.changeaddresss.StaffAddRegionActivity;
import com.welvonix.carwaitor.http.action.AddRealNameAuthAction;
import com.welvonix.carwaitor.http.action.CreatePayAction;
import com.welvonix.carwaitor.http.action.GetRealNameAuthAction;
import com.welvonix.carwaitor.http.action.GetRealNameAuthDepositAction;
import com.welvonix.carwaitor.http.action.UploadStaffIdentifyAction;
import com.welvonix.carwaitor.http.server.data.AddRealNameAuthResult;
import com.welvonix.carwaitor.http.server.data.GetRealNameAuthDepositResult;
import com.welvonix.carwaitor.http.server.data.GetRealNameAuthResult;
import com.welvonix.carwaitor.http.server.data.UploadStaffIdentifyResult;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.util.DensityUtil;
import com.welvonix.carwaitor.util.SelectPhoto;
import com.welvonix.carwaitor.wxapi.WXPay;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.util.ViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.download.ImageDownloader;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One instance serves as the click listener for the form and both dialogs, the HTTP callback for
 * every request, and the callback for both payment providers.
 */
public class CopyCertificationActivity extends BaseActivity implements View.OnClickListener, AbsHttpAction.IHttpActionUICallBack, PayCallBack, WXPay.callback {
	private Account account;
	private EditText edit_real_name, edit_idcard_number, edit_adress;
	private ImageView img_idpic_front, img_dismiss, img_idpic_reverse, img_ali_select, img_wex_select;
	private Button btn_submit_audit;
	private LinearLayout linea_idpic_front, linea_id_reverse, linea_payed, linea_unpayed, linea_select_address;
	private ImageView ib_back;
	private TextView tv_title, tv_fornt, tv_reverse, tv_money, tv_choose_photo, tv_take_photo, tv_cancle, tv_privoce_address;
	/**
	 * Which ID side the next picked or taken photo belongs to: 0 front, 1 reverse, -1 before any
	 * choice. It is read when the photo returns; uploadPic keeps the upload as that side's latest.
	 */
	private int picFlag = -1;
	/**
	 * These hold the latest upload started for each side. doOnSuccess compares responses with them
	 * by identity, so a reply from an older upload of that side is ignored.
	 */
	private UploadStaffIdentifyAction frontUpload, backUpload;
	/**
	 * Holds the file that the latest photo result yielded. onActivityResult resets it to null
	 * first, so a cancelled pick cannot reuse an earlier file.
	 */
	private File picFile;
	/**
	 * Both are created in onClick just before their intent is launched. onActivityResult asks the
	 * one that matches the request code for the resulting file.
	 */
	private SelectPhoto selectPhoto, takePhoto;
	private File photoFile;
	/**
	 * The request codes are 1 for the gallery and 2 for the camera, and the region picker uses 0,
	 * so the three branches of onActivityResult never match the same result.
	 */
	private final int INTENT_REQUESTCODE_SELECT_PIC = 1;
	private final int INTENT_REQUESTCODE_TAKE_PHOTO = 2;
	/**
	 * Both dialogs are built anew every time they are shown; the fields point at the most recent
	 * ones so that onClick can dismiss them.
	 */
	private Dialog payDialog, showDg;
	private View payView, view;
	private Window payWindow, window;

	/**
	 * An empty string means no id exists for that side yet, and addRealNameAuthAction refuses to
	 * submit while either is empty. The values come from upload responses or from the record
	 * loaded in setView.
	 */
	private String front_id_photo = "", back_id_photo = "";
	/**
	 * Set from the AddRealNameAuth response and sent with createPay when the pay dialog's submit
	 * is tapped.
	 */
	private int identify_id;

	private String orderInfo;
	/**
	 * Stays -1 until the pay dialog opens; choosePay sets it to 10 (Alipay), and real_wex switches
	 * it to 20 (WXPay). The CreatePay response starts no payment for any other value.
	 */
	private int pay_type = -1;
	/**
	 * An empty province_id blocks submission; the ids come from the region picker or from a loaded
	 * record.
	 */
	private String strRegion = "", province_id = "", city_id = "", district_id = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_certification);
		// initView must come first because it reads the cached account that both requests need;
		// the two requests are independent and may answer in either order.
		initView();
		getRealNameAuthAction();
		getRealNameAuthDeposit();
	}

	private void initView() {
		// If the cache has no account, neither load request is sent and the form starts empty.
		account = CarWaitorCache.getInstance().getAccount();
		ib_back = (ImageView) findViewById(R.id.ib_back);
		edit_real_name = (EditText) findViewById(R.id.edit_real_name);
		edit_idcard_number = (EditText) findViewById(R.id.edit_idcard_number);
		edit_adress = (EditText) findViewById(R.id.edit_adress);
		linea_idpic_front = (LinearLayout) findViewById(R.id.linea_idpic_front);
		img_idpic_front = (ImageView) findViewById(R.id.img_idpic_front);
		linea_id_reverse = (LinearLayout) findViewById(R.id.linea_id_reverse);
		img_idpic_reverse = (ImageView) findViewById(R.id.img_idpic_reverse);
		tv_fornt = (TextView) findViewById(R.id.tv_fornt);
		tv_reverse = (TextView) findViewById(R.id.tv_reverse);
		linea_payed = (LinearLayout) findViewById(R.id.linea_payed);
		linea_unpayed = (LinearLayout) findViewById(R.id.linea_unpayed);
		tv_title = (TextView) findViewById(R.id.tv_title);
		btn_submit_audit = (Button) findViewById(R.id.btn_submit_audit);
		tv_money = (TextView) findViewById(R.id.tv_money);
		linea_select_address = (LinearLayout) findViewById(R.id.linea_select_address);
		tv_privoce_address = (TextView) findViewById(R.id.tv_privoce_address);

		ib_back.setOnClickListener(this);
		btn_submit_audit.setClickable(true);
		btn_submit_audit.setOnClickListener(this);
		linea_idpic_front.setOnClickListener(this);
		img_idpic_front.setOnClickListener(this);
		linea_id_reverse.setOnClickListener(this);
		img_idpic_reverse.setOnClickListener(this);
		linea_select_address.setOnClickListener(this);
	}

	/**
	 * The response is passed to setView. This also runs after a successful payment and after a
	 * failure with status 700040, which refreshes the screen state.
	 */
	private void getRealNameAuthAction() {
		if (account != null) {
			GetRealNameAuthAction action = new GetRealNameAuthAction(account);
			action.setCallback(this);
			HttpManager.getInstance().requestPost(action);
		}
	}

	private void getRealNameAuthDeposit() {
		if (account != null) {
			// Only the amount is used from this response: doOnSuccess writes it into tv_money
			// followed by 元.
			GetRealNameAuthDepositAction action = new GetRealNameAuthDepositAction(account);
			action.setCallback(this);
			HttpManager.getInstance().requestPost(action);
		}
	}

	// 添加审核信息
	private void addRealNameAuthAction() {
		Log.e("照片地址", "url=" + front_id_photo + back_id_photo);
		String real_name, id_number, address;
		real_name = edit_real_name.getText().toString();
		id_number = edit_idcard_number.getText().toString();
		address = edit_adress.getText().toString();
		// The checks run in this order: name, ID number, front photo id, back photo id, detailed
		// address, region. The first empty one shows a toast and stops. Only exact emptiness is
		// checked, so text made of spaces passes.
		if (real_name.equals("")) {
			ViewUtil.showToast("请输入真实姓名", this);
			return;
		}
		if (id_number.equals("")) {
			ViewUtil.showToast("请输入身份证号", this);
			return;
		}
		if (front_id_photo.equals("")) {
			ViewUtil.showToast("请完善照片信息", this);
			return;
		}
		if (back_id_photo.equals("")) {
			ViewUtil.showToast("请完善照片信息", this);
			return;
		}
		if (address.equals("")) {
			ViewUtil.showToast("请输入详细地址", this);
			return;
		}
		if (province_id.equals("")) {
			ViewUtil.showToast("请输选择地址", this);
			return;
		}

		// On success, doOnSuccess stores the returned identify_id and opens the payment dialog
		// straight away.
		AddRealNameAuthAction addRealNameAuthAction = new AddRealNameAuthAction(province_id, city_id, district_id, real_name, id_number, front_id_photo, back_id_photo,
				address, account);
		addRealNameAuthAction.setCallback(this);
		HttpManager.getInstance().requestPost(addRealNameAuthAction);
	}

	@Override
	public void onClick(View v) {
		// Besides the form's own views, this handles views inside the photo dialog and the pay
		// dialog, because those dialogs register this same listener.
		switch (v.getId()) {
		case R.id.btn_submit_audit:
			addRealNameAuthAction();
			break;
		case R.id.ib_back:
			finish();
			break;
		case R.id.img_idpic_front:
			// Setting picFlag after showing the dialog is enough, because the side is only read
			// once the chosen photo returns in onActivityResult.
			showChoosePicDialog();
			picFlag = 0;
			break;
		case R.id.img_idpic_reverse:
			showChoosePicDialog();
			picFlag = 1;
			break;
		case R.id.linea_id_reverse:
			showChoosePicDialog();
			picFlag = 1;
			break;
		case R.id.linea_idpic_front:
			showChoosePicDialog();
			picFlag = 0;
			break;
		case R.id.tv_choose_photo:
			showDg.dismiss();
			// The gallery result returns with request code 1 and is read back through this same
			// selectPhoto instance.
			selectPhoto = new SelectPhoto(this, INTENT_REQUESTCODE_SELECT_PIC);
			selectPhoto.selectPic();
			break;
		case R.id.tv_take_photo:
			showDg.dismiss();
			// 获取新照片保存路径
			Date date = new Date();
			SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
			String filename = "record_temp_" + format.format(date) + ".jpg";
			photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), filename);
			takePhoto = new SelectPhoto(this, photoFile, INTENT_REQUESTCODE_TAKE_PHOTO);
			takePhoto.requestTakepic();
			break;
		case R.id.tv_cancle:
			showDg.dismiss();
			break;
		case R.id.linea_select_address:
			Intent intent = new Intent(CopyCertificationActivity.this, StaffAddRegionActivity.class);
			// Request code 0 routes the picked region to the last branch of onActivityResult.
			startActivityForResult(intent, 0);
			break;
		case R.id.img_dismiss:
			if (payDialog != null) {
				payDialog.dismiss();
			}
			break;
		case R.id.real_ali:
			// Both marks are cleared first so that only the tapped option shows as selected.
			resetState();
			img_ali_select.setImageResource(R.drawable.icon_mall_pay_select);
			pay_type = 10;
			break;
		case R.id.real_wex:
			resetState();
			img_wex_select.setImageResource(R.drawable.icon_mall_pay_select);
			pay_type = 20;
			break;
		case R.id.tv_submit:
			// Uses the identify_id from the most recent successful submission together with the
			// current pay_type.
			createPay(identify_id);
			break;

		}
	}

	/**
	 * img_ali_select and img_wex_select exist only after choosePay has inflated the pay dialog, so
	 * this must not run before it.
	 */
	private void resetState() {
		img_ali_select.setImageResource(R.drawable.icon_mall_pay_unselect);
		img_wex_select.setImageResource(R.drawable.icon_mall_pay_unselect);
	}

	@Override
	public void doOnSuccess(Object result, AbsHttpAction action) {
		// Each branch casts result to the result type that belongs to the action's class.
		if (action instanceof GetRealNameAuthAction) {
			setView((GetRealNameAuthResult) result);
		} else if (action instanceof UploadStaffIdentifyAction) {
			UploadStaffIdentifyResult uploadStaffIdentifyResult = (UploadStaffIdentifyResult) result;
			if (uploadStaffIdentifyResult != null) {
				// The id goes to the side the upload was started for. A response of an upload since
				// replaced by a newer one of its side is dropped.
				if (action == frontUpload) {
					front_id_photo = uploadStaffIdentifyResult.id;
				} else if (action == backUpload) {
					back_id_photo = uploadStaffIdentifyResult.id;
				}
			}
		} else if (action instanceof AddRealNameAuthAction) {
			AddRealNameAuthResult addRealNameAuthResult = (AddRealNameAuthResult) result;
			// This links the coming payment to the submission that just succeeded.
			identify_id = addRealNameAuthResult.identify_id;
			choosePay();
		} else if (action instanceof CreatePayAction) {
			CreatePayResult createPayResult = (CreatePayResult) result;
			// Alipay receives the raw payParams string, while WXPay receives the bean that the
			// result builds.
			orderInfo = createPayResult.payParams;
			if (pay_type == 10) {
				Alipay alipay = new Alipay(this, orderInfo);
				alipay.doPay();
				alipay.setPayCallBack(this);
			} else if (pay_type == 20) {
				WXPay wxpay = new WXPay(this, createPayResult.getWxParamsBean());
				wxpay.doPay();
				wxpay.setCallback(this);
			}
		} else if (action instanceof GetRealNameAuthDepositAction) {
			GetRealNameAuthDepositResult getRealNameAuthDepositResult = (GetRealNameAuthDepositResult) result;
			if (getRealNameAuthDepositResult != null) {
				tv_money.setText(getRealNameAuthDepositResult.deposit + "元");
			}
		}
	}

	@Override
	public void doOnFailure(Object returnData, Throwable error) {
		if (returnData instanceof AbsServerReturnData) {
			AbsServerReturnData returnStatus = (AbsServerReturnData) returnData;
			// Only server return data are examined. A ret of 700040 reloads the verification
			// record, and every other failure is dropped without any message.
			if (returnStatus.ret == 700040) {
				getRealNameAuthAction();
			}
		}
	}

	private void createPay(int identify_id) {
		CreatePayAction action = new CreatePayAction(pay_type, identify_id, account);
		action.setCallback(this);
		HttpManager.getInstance().requestPost(action);
	}

	private void showChoosePicDialog() {
		// Each call builds a fresh dialog and rebinds the tv_* fields, so onClick always dismisses
		// the dialog currently on screen.
		showDg = new Dialog(CopyCertificationActivity.this, R.style.CustomProgressDialogStyle);

		int windowWidth = getWindowManager().getDefaultDisplay().getWidth();

		view = LayoutInflater.from(CopyCertificationActivity.this).inflate(R.layout.d_activity_dialog_recordactivity_uppic, null);

		tv_take_photo = (TextView) view.findViewById(R.id.tv_take_photo);
		tv_choose_photo = (TextView) view.findViewById(R.id.tv_choose_photo);
		tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);
		tv_take_photo.setOnClickListener(this);
		tv_choose_photo.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);

		showDg.setContentView(view);
		window = showDg.getWindow();// 得到dialog的窗体
		window.setGravity(Gravity.BOTTOM);// 设置窗口的显示位置
		WindowManager.LayoutParams attr = window.getAttributes();
		// The height is three times the pixel value DensityUtil gives for 50 dp plus its value for
		// 20 dp, and the width is the full display width, so the sheet sits across the bottom.
		attr.height = 3 * DensityUtil.dip2pix(CopyCertificationActivity.this, 50) + DensityUtil.dip2pix(CopyCertificationActivity.this, 20);
		attr.width = windowWidth;
		window.setAttributes(attr);

		showDg.show();
	}
	
	/**
	 * Builds a camera intent directly. On Android N and later the output is photoFile, shared
	 * through a FileProvider content URI with a read grant; on older versions it is a file URI for
	 * images/default_image.jpg under the internal files directory. Any exception shows the
	 * cannot_take_photo toast.
	 */
	public void doTakePhoto()
	{
		// 获取新照片保存路径
		Date date = new Date();
		SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String filename = "record_temp_" + format.format(date) + ".jpg";
		photoFile = new File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), filename);
		String subdir = "images";
		String picName = "default_image.jpg";
		File imageDir = new File(getFilesDir(), subdir);
		File defaultImageFile = new File(imageDir, picName);
				
		// 拍照获取照片
		try
		{
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

			// 将要保存照片的路径传递过去
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
				intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				// The authority string must match a FileProvider declared in the manifest,
				// otherwise getUriForFile throws and the catch shows the toast.
				Uri contentUri = FileProvider.getUriForFile(this, "com.welvonix.carwaitor.fileprovider", photoFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, contentUri);
			} else {
				Uri outputUri = Uri.fromFile(defaultImageFile);
				intent.setDataAndType(outputUri, "application/vnd.android.package-archive");
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);// 指定存放拍摄照片的位置
			}

			startActivityForResult(intent, INTENT_REQUESTCODE_TAKE_PHOTO);
		} catch (Exception e) {
			e.printStackTrace();
			ViewUtil.showToast(R.string.cannot_take_photo, CopyCertificationActivity.this);
		}
	}
	

	private File getPhotoFile() {
		return photoFile;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		picFile = null;

		// A gallery result needs RESULT_OK and a non-null data intent. The camera branch below
		// does not check data and passes it unchanged to takePhoto.
		if (requestCode == INTENT_REQUESTCODE_SELECT_PIC && resultCode == RESULT_OK && data != null) {
			picFile = selectPhoto.getChoosePicPath(requestCode, resultCode, data);
			if (picFile != null) {
				// picFlag selects the side: 0 front, 1 reverse, and any other value does nothing.
				// The local preview is shown before the upload is sent, so the image appears even
				// if the upload later fails.
				if (picFlag == 0) {
					tv_fornt.setVisibility(View.GONE);
					img_idpic_front.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(picFile.getPath()), img_idpic_front);
					uploadPic(picFile);
				} else if (picFlag == 1) {
					tv_reverse.setVisibility(View.GONE);
					img_idpic_reverse.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(picFile.getPath()), img_idpic_reverse);
					uploadPic(picFile);
				}
			}
		}
		if (requestCode == INTENT_REQUESTCODE_TAKE_PHOTO && resultCode == RESULT_OK) {
			picFile = takePhoto.getTakePhotoPath(requestCode, resultCode, data);
			if (picFile != null) {
				if (picFlag == 0) {
					tv_fornt.setVisibility(View.GONE);
					img_idpic_front.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(picFile.getPath()), img_idpic_front);
					uploadPic(picFile);
				} else if (picFlag == 1) {
					tv_reverse.setVisibility(View.GONE);
					img_idpic_reverse.setVisibility(View.VISIBLE);
					ImageLoader.getInstance().displayImage(ImageDownloader.Scheme.FILE.wrap(picFile.getPath()), img_idpic_reverse);
					uploadPic(picFile);
				}
			}
		}
		// A region result is accepted whatever its result code, provided data is not null. The
		// four extras replace the earlier region, and strRegion becomes the visible label.
		if (requestCode == 0) {
			if (data == null) {
				return;
			}
			strRegion = data.getStringExtra("strRegion");
			province_id = data.getStringExtra("province_id");
			city_id = data.getStringExtra("city_id");
			district_id = data.getStringExtra("district_id");

			tv_privoce_address.setText(strRegion);
		}

	}

	/**
	 * Any picFlag other than 0 records this upload as the reverse side. The returned id reaches
	 * front_id_photo or back_id_photo only through doOnSuccess.
	 */
	private void uploadPic(File picFile) {
		UploadStaffIdentifyAction action = new UploadStaffIdentifyAction(picFile, account);
		action.setCallback(this);
		if (picFlag == 0) {
			frontUpload = action;
		} else {
			backUpload = action;
		}
		HttpManager.getInstance().requestPost(action);
	}

	// 进行界面设置
	private void setView(GetRealNameAuthResult getRealNameAuthResult) {
		// A null result or a negative tag leaves the screen as initView set it.
		if (getRealNameAuthResult != null&&getRealNameAuthResult.getTag()>-1) {
			switch (getRealNameAuthResult.getTag()) {
			// Tag 0 shows an editable empty form with the unpaid section and the submit label.
			case 0:
				tv_title.setText("实名认证");
				btn_submit_audit.setClickable(true);
				linea_unpayed.setVisibility(View.VISIBLE);
				linea_payed.setVisibility(View.GONE);
				btn_submit_audit.setText("提交审核");
				break;
			case 1:
				// Tag 1 restores the saved record, including both photo ids, so a resubmission
				// needs no new uploads unless a photo is replaced.
				province_id = getRealNameAuthResult.getGetRealNameAuthModel().getProvince_id();
				city_id = getRealNameAuthResult.getGetRealNameAuthModel().getCity_id();
				district_id = getRealNameAuthResult.getGetRealNameAuthModel().getArea_id();

				edit_real_name.setText(getRealNameAuthResult.getGetRealNameAuthModel().getReal_name());
				edit_idcard_number.setText(getRealNameAuthResult.getGetRealNameAuthModel().getId_number());
				edit_adress.setText(getRealNameAuthResult.getGetRealNameAuthModel().getAddress());
				front_id_photo = getRealNameAuthResult.getGetRealNameAuthModel().getFront_id_photo();
				back_id_photo = getRealNameAuthResult.getGetRealNameAuthModel().getBack_id_photo();
				// The visible region joins the province, city and area names with tab characters.
				tv_privoce_address.setText(getRealNameAuthResult.getGetRealNameAuthModel().getProvince_cn() + "\t"
						+ getRealNameAuthResult.getGetRealNameAuthModel().getCity_cn() + "\t" + getRealNameAuthResult.getGetRealNameAuthModel().getArea_cn());
				if (getRealNameAuthResult.getGetRealNameAuthModel().getFront_id_photo() != null) {
					tv_fornt.setVisibility(View.GONE);
					img_idpic_front.setVisibility(View.VISIBLE);
					// Glide loads the same stored value that was just kept as front_id_photo.
					Glide.with(this).load(getRealNameAuthResult.getGetRealNameAuthModel().getFront_id_photo()).into(img_idpic_front);
				}
				if (getRealNameAuthResult.getGetRealNameAuthModel().getBack_id_photo() != null) {
					tv_reverse.setVisibility(View.GONE);
					img_idpic_reverse.setVisibility(View.VISIBLE);
					Glide.with(this).load(getRealNameAuthResult.getGetRealNameAuthModel().getBack_id_photo()).into(img_idpic_reverse);
				}
				// is_payed 0 keeps the form editable and shows the record's own deposit price in
				// place of the one from the deposit request.
				if ((getRealNameAuthResult.getGetRealNameAuthModel().getIs_payed() == 0)) {
					tv_title.setText("实名认证");
					btn_submit_audit.setClickable(true);
					linea_unpayed.setVisibility(View.VISIBLE);
					linea_payed.setVisibility(View.GONE);
					btn_submit_audit.setText("提交审核");
					tv_money.setText(getRealNameAuthResult.getGetRealNameAuthModel().getDeposit_price() + "元");
					btn_submit_audit.setClickable(true);
					linea_idpic_front.setClickable(true);
					img_idpic_front.setClickable(true);
					linea_id_reverse.setClickable(true);
					img_idpic_reverse.setClickable(true);
				} else if (getRealNameAuthResult.getGetRealNameAuthModel().getIs_payed() == 1) {
					// is_payed 1 locks every input: the region row, both photo areas, the submit
					// button and all three text fields, which lose focusability as well. The title
					// and button then show the pending-review labels.
					linea_select_address.setClickable(false);
					btn_submit_audit.setClickable(false);
					linea_idpic_front.setClickable(false);
					img_idpic_front.setClickable(false);
					linea_id_reverse.setClickable(false);
					img_idpic_reverse.setClickable(false);
					edit_real_name.setFocusable(false);
					edit_idcard_number.setFocusable(false);
					edit_adress.setFocusable(false);
					edit_real_name.setFocusableInTouchMode(false);
					edit_idcard_number.setFocusableInTouchMode(false);
					edit_adress.setFocusableInTouchMode(false);
					tv_title.setText("实名认证中");
					linea_unpayed.setVisibility(View.GONE);
					linea_payed.setVisibility(View.VISIBLE);
					btn_submit_audit.setText("审核中");
				}
				break;
			case 2:
				// Tag 2 shows the paid section while keeping the submit label and a clickable
				// button.
				tv_title.setText("实名认证");
				btn_submit_audit.setClickable(true);
				linea_unpayed.setVisibility(View.GONE);
				linea_payed.setVisibility(View.VISIBLE);
				btn_submit_audit.setText("提交审核");
				break;
			}
		}
	}

	/**
	 * Each call inflates a new pay dialog and preselects Alipay (pay_type 10). The height is three
	 * quarters of the display width, for example 1080 px wide gives 810 px high.
	 */
	private void choosePay() {
		payDialog = new Dialog(CopyCertificationActivity.this, R.style.CustomProgressDialogStyle);
		payView = LayoutInflater.from(CopyCertificationActivity.this).inflate(R.layout.dialog_pay_way, null);
		int windowWidth = getWindowManager().getDefaultDisplay().getWidth();

		RelativeLayout real_ali = (RelativeLayout) payView.findViewById(R.id.real_ali);
		RelativeLayout real_wex = (RelativeLayout) payView.findViewById(R.id.real_wex);
		img_ali_select = (ImageView) payView.findViewById(R.id.img_ali_select);
		img_wex_select = (ImageView) payView.findViewById(R.id.img_wex_select);
		img_dismiss = (ImageView) payView.findViewById(R.id.img_dismiss);
		TextView tv_submit = (TextView) payView.findViewById(R.id.tv_submit);
		real_ali.setOnClickListener(this);
		real_wex.setOnClickListener(this);
		tv_submit.setOnClickListener(this);
		img_dismiss.setOnClickListener(this);
		resetState();
		img_ali_select.setImageResource(R.drawable.icon_mall_pay_select);
		pay_type = 10;
		payDialog.setContentView(payView);
		payWindow = payDialog.getWindow();
		payWindow.setGravity(Gravity.BOTTOM);
		WindowManager.LayoutParams attr = payWindow.getAttributes();
		attr.height = windowWidth * 3 / 4;
		attr.width = windowWidth;
		payWindow.setAttributes(attr);
		payDialog.show();
	}

	@Override
	public void paysSucceed() {
		// Reloading the record lets setView show the paid, locked state reported by the server;
		// payok below does the same for the WXPay callback.
		getRealNameAuthAction();
		ViewUtil.showToast("支付成功", this);
	}

	@Override
	public void payFail() {
		ViewUtil.showToast("支付失败", this);
	}

	@Override
	public void payok() {
		getRealNameAuthAction();
		ViewUtil.showToast("支付成功", this);
	}

	@Override
	public void payfialed() {
		ViewUtil.showToast("支付失败", this);
	}

}
