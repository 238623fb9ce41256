/*
 * Lets the user attach pictures to the record task of one transaction, taken with the camera or
 * picked from the gallery, and then report that task's step to the server. initContent looks up
 * the stored task for the intent's tid and type, or creates a new one, and fills a grid whose last
 * cell opens a camera/gallery chooser. Each returned image goes through a compression helper with
 * 960 by 960 bounds before the adapter adds it, and the submit button is enabled only once a
 * picture exists. The title bar's right button either queues the task in RecordTaskPool at once or
 * posts a state request whose success callback queues it and closes the screen. photoFile links
 * doTakePhoto to onActivityResult and is saved across recreation.
 */
package com.welvonix.carwaitor;

import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.entity.RecordTaskEntity;
import com.welvonix.carwaitor.entity.RecordTaskEntityDao;
import com.welvonix.carwaitor.http.action.AccountHttpAction;
import com.welvonix.carwaitor.http.action.CompleteTransactionHttpAction;
import com.welvonix.carwaitor.http.action.SendServiceNoticeAction;
import com.welvonix.carwaitor.http.action.UpdateTransactionStateHttpAction;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.model.Transaction;
import com.welvonix.carwaitor.record.RecordPic;
import com.welvonix.carwaitor.record.RecordPicAdapter;
import com.welvonix.carwaitor.record.RecordTask;
import com.welvonix.carwaitor.record.RecordTaskPool;
import com.welvonix.carwaitor.util.CarWaitorUtil;
import com.welvonix.carwaitor.util.DensityUtil;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.server.data.TransactionState;
import com.welvonix.carwaitor.util.FileUtil;
import com.welvonix.util.OpenFiles;
import com.welvonix.util.TianUtil;
import com.welvonix.util.ViewUtil;

import de.greenrobot.dao.query.QueryBuilder;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

/**
 * Serves as the click listener for the three chooser-dialog items and as the callback for every
 * HTTP action it posts; the title-bar buttons use the inner ClickListener instead.
 */
public class RecordActivity extends BaseActivity implements AbsHttpAction.IHttpActionUICallBack ,View.OnClickListener{
	/**
	 * Extra keys for the launching intent: type selects the before-wash (0) or after-wash task,
	 * and tid must be positive or the screen finishes.
	 */
	public static final String INTENT_EXTRA_TYPE = "record_type";
	public static final String INTENT_EXTRA_STATE = "transaction_state";
	public static final String INTENT_EXTRA_TID = "tid";
	public static final int INTENT_REQUESTCODE_SELECT_PIC = 1;
	public static final int INTENT_REQUESTCODE_TAKE_PHOTO = 2;

	/**
	 * Bounds passed to the compression helper for both gallery and camera images.
	 */
	public static final int COMPRESS_IMAGE_WIDTH_PX = 960;
	public static final int COMPRESS_IMAGE_HEIGHT_PX = 960;

	/**
	 * Read from the intent in initContent, -1 when the extra is absent.
	 */
	long tId;
	/**
	 * Result of the account's dealing-transaction lookup for tId; doOnSuccess checks it for null
	 * before each use.
	 */
	private Transaction transaction;
	/**
	 * Compared with the ordinal of COMPLETE, so a missing extra (0) counts as not yet complete.
	 */
	int transactionState;
	private Account account;

	private View mainView;

	private Button submitBtn;
	private Button leftButton;
	private TextView titleTv;
	private Button rightButton;
	private GridView picGv;
	private RecordPicAdapter adapter;
	private EditText remarkEditText;

	/**
	 * The task being edited: loaded from the DAO when a matching row exists, otherwise new; null
	 * only when the intent's type or tid is invalid.
	 */
	private RecordTask mRecordTask;

	private static final Logger logger = Logger
			.getLogger(RecordActivity.class);

	/**
	 * A new dialog is built on each showChoosePicDialog call; the item clicks dismiss whichever
	 * one is current.
	 */
	private Dialog showDg;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.record_act);

		initViews();
		initListener();
		initContent();
		// Restored after initContent, so a camera result delivered to a recreated activity still
		// finds the capture file.
		if (savedInstanceState != null) {
			photoFile = (File) savedInstanceState.getSerializable("photo_file");
		}
	}

	private void initViews() {
		mainView = findViewById(R.id.main_view);
		submitBtn = (Button) findViewById(R.id.record_submit_btn);
		leftButton = (Button) findViewById(R.id.common_titlebar_leftbtn);
		titleTv = (TextView) findViewById(R.id.common_titlebar_titletv);
		rightButton = (Button) findViewById(R.id.common_titlebar_rightbtn);
		rightButton.setText("发送");
		picGv = (GridView) findViewById(R.id.record_pic_gv);
		remarkEditText = (EditText) findViewById(R.id.remark_edt);

		transactionState = getIntent().getIntExtra(
				RecordActivity.INTENT_EXTRA_STATE, 0);
		// At or past COMPLETE the remark field is hidden and the send button only queues the task.
		if (transactionState >= TransactionState.COMPLETE.ordinal()) {
			remarkEditText.setVisibility(View.GONE);
		}
	}

	private void initListener() {
		ClickListener cl = new ClickListener();
		leftButton.setOnClickListener(cl);
		submitBtn.setOnClickListener(cl);
		rightButton.setOnClickListener(cl);

		picGv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the last grid cell is the "add picture" entry
				if (position == adapter.getCount() - 1) {
					showChoosePicDialog();
				}
			}
		});

	}

	private View view;
	private TextView tv_take_photo, tv_choose_photo, tv_cancle;

	private Window window;

	/**
	 * Builds the chooser as a bottom-anchored dialog as wide as the screen.
	 */
	private void showChoosePicDialog() {
		showDg = new Dialog(RecordActivity.this,
				R.style.CustomProgressDialogStyle);
		int width = getWindowManager().getDefaultDisplay().getWidth();

		int height = getWindowManager().getDefaultDisplay().getHeight();

		view = LayoutInflater.from(RecordActivity.this).inflate(
				R.layout.d_activity_dialog_recordactivity_uppic, null);

		tv_take_photo = (TextView) view.findViewById(R.id.tv_take_photo);
		tv_choose_photo = (TextView) view.findViewById(R.id.tv_choose_photo);
		tv_cancle = (TextView) view.findViewById(R.id.tv_cancle);

		tv_take_photo.setOnClickListener(this);
		tv_choose_photo.setOnClickListener(this);
		tv_cancle.setOnClickListener(this);

		showDg.setContentView(view);

		window = showDg.getWindow();
		window.setGravity(Gravity.BOTTOM);

		WindowManager.LayoutParams params = window.getAttributes();

		// The height is one 20 dp margin plus three 50 dp rows, one per item, each converted to
		// pixels.
		params.height = DensityUtil.dip2pix(RecordActivity.this, 20) + DensityUtil.dip2pix(this, 50) * 3;
		params.width = width;
		window.setAttributes(params);

		showDg.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.tv_take_photo:
			showDg.dismiss();
			// The camera starts only when the storage check returns a path; otherwise a toast
			// reports too little space.
			if(CarWaitorUtil.getPath_Space(this)!=null){
				doTakePhoto();
			}else{
				ViewUtil.showToast(R.string.sdcard_space_not_enough,this);
			}
			break;
		case R.id.tv_choose_photo:
			showDg.dismiss();
			// The picked image comes back through onActivityResult under the select-picture
			// request code.
			startActivityForResult(OpenFiles.getChooseImageIntent(),
					INTENT_REQUESTCODE_SELECT_PIC);
			break;
		case R.id.tv_cancle:
			showDg.dismiss();
			break;
		default:
			break;

		}
	}

	private File photoFile;

	/**
	 * Creates a time-named temporary file in the photo cache directory and asks a camera app to
	 * write its capture there.
	 */
	public void doTakePhoto() {
		Date date = new Date();
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
		String fileName = "record_temp_" + dateFormat.format(date) + ".jpg";

		// Set before the camera starts, because the capture result carries no path and
		// onActivityResult reads this field.
		photoFile = new File(CarWaitorUtil.getPhotoCacheDir(this)
				+ File.separator + fileName);
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			intent.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(photoFile));
			startActivityForResult(intent, INTENT_REQUESTCODE_TAKE_PHOTO);
		} catch (Exception ex) {
			ex.printStackTrace();
			ViewUtil.showToast(R.string.cannot_take_photo, this);
		}
	}
	
	public File getPhotoFile() {
		return photoFile;
	}

	/**
	 * Resolves the task from the intent, sets the title, and fills the adapter with any pictures
	 * already stored.
	 */
	private void initContent() {
		account = CarWaitorCache.getInstance().getAccount();
		Intent intent = getIntent();
		int type = intent.getIntExtra(INTENT_EXTRA_TYPE, -1);
		tId = intent.getLongExtra(INTENT_EXTRA_TID, -1);
		transaction = account.getDealingTransactionById(tId);
		// finish() does not return early, so the adapter below is still built; with invalid extras
		// mRecordTask stays null and the picture loop is skipped.
		if (type < 0 || tId <= 0) {
			finish();
		} else {
			QueryBuilder<RecordTaskEntity> qb = account.getDaoSession()
					.getRecordTaskEntityDao().queryBuilder();
			qb.where(RecordTaskEntityDao.Properties.TId.eq(tId));
			qb.where(RecordTaskEntityDao.Properties.Type.eq(type));
			// greenDAO's unique() returns null when no row matches tid and type, and throws if
			// more than one does.
			RecordTaskEntity e = qb.unique();
			if (e != null) {
				mRecordTask = new RecordTask(e, account.getDaoSession());
			} else {
				mRecordTask = new RecordTask(tId, type, account.getDaoSession());
			}
			// Type 0 is the before-wash record; any other type is titled as after-wash.
			if (type == 0) {
				titleTv.setText(R.string.record_before_wash);
			} else {
				titleTv.setText(R.string.record_after_wash);
			}
		}
		adapter = new RecordPicAdapter(RecordActivity.this, mRecordTask);
		// A resumed task shows its stored pictures before the placeholder, in the task's order.
		if (mRecordTask != null && mRecordTask.getId() != 0) {
			for (File f : mRecordTask.getPicFiles()) {
				// Inserting at count minus one keeps the add cell last: with only the add cell
				// (count 1) the first file goes to index 0, the second to index 1, and so on.
				adapter.getDataList().add(adapter.getCount() - 1, new RecordPic(f.getPath(), mRecordTask.getId()));
			}
		}
		picGv.setAdapter(adapter);
		// Sets the initial enabled state from the stored pictures.
		setSubmitBtn();
	}

	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if (v == leftButton) {
				finish();
			} else if (v == rightButton) {
				// When the transaction is already complete, no request is sent: the task is queued
				// in the pool and the screen closes.
				if (transactionState >= TransactionState.COMPLETE
						.ordinal()) {
					RecordTaskPool.getInstance().put(mRecordTask);
					finish();
				} else {
					String remark = remarkEditText.getEditableText().toString();
					long type = mRecordTask.getType();
					// The progress dialog is hidden again in doOnSuccess and doOnFailure.
					showDialog();
					// before the wash starts the service, after it completes the order
					AccountHttpAction action = type == 0 ? new UpdateTransactionStateHttpAction(account, tId)
							: new CompleteTransactionHttpAction(account, tId);
					action.setCallback(RecordActivity.this);
					HttpManager.getInstance().requestPost(action);
				}
			}
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == INTENT_REQUESTCODE_SELECT_PIC
				&& resultCode == RESULT_OK && data != null) {
			try {
				Uri uri = data.getData();
				String[] proj = { MediaStore.Images.Media.DATA };

				// Asks the content resolver for the file-path column; when no cursor comes back,
				// the URI's own path is used.
				Cursor cursor = getContentResolver().query(uri, proj, null,
						null, null);
				String path = "";
				try {
					if (cursor == null) {
						path = uri.getPath();
					} else {
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						path = cursor.getString(column_index);
					}
				} finally {
					if (cursor != null) {
						cursor.close();
						cursor = null;
					}
				}

				// The path is lowercased before matching, so an upper-case extension matches only
				// if the suffix list holds lowercase entries.
				Boolean isPicture = false;
				for (String s : FileUtil.PIC_SUFFIX) {
					if (path.toLowerCase().endsWith(s)) {
						isPicture = true;
						break;
					}
				}

				if (isPicture == false) {
					ViewUtil.showToast(R.string.please_select_picture, this);
					return;
				}

				File originalFile = new File(path);
				String outputFilePath = com.welvonix.carwaitor.util.FileUtil.CompressAndSaveImg(
						originalFile, COMPRESS_IMAGE_WIDTH_PX,
						COMPRESS_IMAGE_HEIGHT_PX);
				// A null result from compression adds nothing and shows no message.
				if (outputFilePath != null) {
					adapter.addPicRecord(outputFilePath);
					adapter.notifyDataSetChanged();
					setSubmitBtn();
				}
			} catch (Exception e) {
				logger.error(TianUtil.dumpThrowable(e));
				ViewUtil.showToast(R.string.select_picture_error,
						RecordActivity.this);
			}
		}
		
		// No intent data is required here, because the camera wrote to photoFile rather than
		// returning a URI.
		if (requestCode == INTENT_REQUESTCODE_TAKE_PHOTO && resultCode == RESULT_OK) {
			Log.e("拍照返回", "拍照返回");
			try {
				File currentPhotoFile = getPhotoFile();
				String outputFilePath = com.welvonix.carwaitor.util.FileUtil.CompressAndSaveImg(
						currentPhotoFile, COMPRESS_IMAGE_WIDTH_PX,
						COMPRESS_IMAGE_HEIGHT_PX);
				// The temporary capture is deleted once compressed; a failed compression keeps it.
				// If the delete throws, the picture is not added.
				if (outputFilePath != null) {
					FileUtils.forceDelete(currentPhotoFile);
					adapter.addPicRecord(outputFilePath);
					adapter.notifyDataSetChanged();
					setSubmitBtn();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		
	}

	/**
	 * The add cell is always counted, so more than one item means at least one real picture: a
	 * count of 1 disables submit and a count of 2 enables it.
	 */
	private void setSubmitBtn() {
		if (adapter.getCount() > 1) {
			submitBtn.setEnabled(true);
		} else {
			submitBtn.setEnabled(false);
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putLong(INTENT_EXTRA_TYPE, mRecordTask.getType());
		outState.putLong(INTENT_EXTRA_TID, mRecordTask.getTId());
		// The camera may outlive this instance; the new one reads its result from the same file.
		outState.putSerializable("photo_file", photoFile);
	}

	@Override
	public void doOnSuccess(Object response, AbsHttpAction action) {
		hideDialog();

		if (action instanceof UpdateTransactionStateHttpAction) {
			// A state update queues the task and closes the screen before any service notice is
			// posted.
			if (mRecordTask != null) {
				RecordTaskPool.getInstance().put(mRecordTask);
				hideDialog();
				finish();
			}

			if (transaction != null) {
				UpdateTransactionStateHttpAction mAction = (UpdateTransactionStateHttpAction) action;
				// When the state is SERVICING, a service notice is posted after the screen has
				// already been finished. Its exceptions are only printed.
				if (transaction.getState().equals(TransactionState.SERVICING)) {
					try {
						SendServiceNoticeAction sendServiceNoticeAction = new SendServiceNoticeAction(
								transaction.getOrderId(), account.getUsername(),
								tId);
						sendServiceNoticeAction.setCallback(this);
						HttpManager.getInstance().requestPost(
								sendServiceNoticeAction);
					} catch (Exception e1) {
						e1.printStackTrace();
					}
				}
			}
		} else if (action instanceof CompleteTransactionHttpAction) {
			if (transaction != null) {
				transaction.setState(TransactionState.COMPLETE);
			}
			if (mRecordTask != null) {
				RecordTaskPool.getInstance().put(mRecordTask);
				Intent intent = new Intent();
				intent.putExtra("shouldFinish", true);
				setResult(RESULT_OK, intent);
				finish();
			}

		}
	}

	@Override
	public void doOnFailure(Object response, Throwable cause) {
		hideDialog();
	}
}
