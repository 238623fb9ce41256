/*
 * Builds a repair order from a car model, a photo description and damage photos grouped by body
 * area, then submits it over HTTP. Each area picked from a fixed list gets its own inflated grid
 * section, and that section's adapter holds local paths of compressed images. Three maps keyed by
 * area label hold this shared state. Tapping a grid's add cell opens the picture popup and records
 * the area in mChoosingArea, and onActivityResult uses that field to choose which adapter receives
 * the image. On submit, checkOrderInfo validates the input and snapshots every adapter's paths
 * into mAreaUploadImgMap, which addOrder hands to the HTTP action.
 */
package com.welvonix.carwaitor;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.carbutler.CreateCarButlerOrderPhotoAdapter;
import com.welvonix.carwaitor.http.action.AddCarButlerOrderHttpAction;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.record.AddPicPopwin;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.carwaitor.util.FileUtil;
import com.welvonix.util.TianUtil;
import com.welvonix.util.ViewUtil;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;
import org.apache.log4j.Logger;

public class CreateCarButlerOrderActivity extends BaseActivity implements
		View.OnClickListener, AbsHttpAction.IHttpActionUICallBack {
	private static final Logger logger = Logger
			.getLogger(CreateCarButlerOrderActivity.class);

	/**
	 * Labels offered by the area dialog; each label is also the key in all three area maps, so an
	 * area can be present only once.
	 */
	private static final String[] CAR_BODY_AREA = { "左侧面", "右侧面", "车顶", "前方",
			"后方" };

	/**
	 * Passed as the width and height arguments to FileUtil.CompressAndSaveImg, for both gallery
	 * and camera pictures.
	 */
	public static final int COMPRESS_IMAGE_WIDTH_PX = 960;
	public static final int COMPRESS_IMAGE_HEIGHT_PX = 960;

	private View mRootView;

	private Button mLeftButton, mRightButton;
	private TextView mTitleTv;

	private EditText mCarModelEt;

	private EditText mPhotoInfoEt;

	private Button mAppendNewAreaBtn;

	private LinearLayout mAppendParentView;

	private Account mAccount;

	/**
	 * All keyed by area label. The grid and adapter maps gain and lose entries together, while the
	 * upload map is rebuilt on every validation. All three are created in initContent, so nothing
	 * may use them before onCreate has run it.
	 */
	private Map<String, GridView> mAreaGridViewMap;
	private Map<String, CreateCarButlerOrderPhotoAdapter> mAreaAdapterMap;
	private Map<String, List<String>> mAreaUploadImgMap;

	private LayoutInflater mLayoutInflater;

	private String mCarModel, mPhotoInfo;

	private AddPicPopwin mAddPicPopwin;
	/**
	 * Holds no area key until an add cell is tapped, so an activity result arriving before that is
	 * ignored.
	 */
	private String mChoosingArea = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_create_car_butler_order);
		initView();
		initListener();
		initContent();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

	}

	private void addNewChooseImageArea(final String area) {
		// Inflated with attachToRoot false so the section can be inserted at a chosen index below.
		final LinearLayout appendView = (LinearLayout) mLayoutInflater.inflate(
				R.layout.car_butler_choose_img_area, mAppendParentView, false);

		GridView gv = (GridView) appendView.findViewById(R.id.photo_gv);
		((TextView) appendView.findViewById(R.id.area_tv)).setText(area);
		((ImageView) appendView.findViewById(R.id.remove_area_iv)).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Removal drops the view and both map entries, then deletes the adapter's cached
				// files; mAreaUploadImgMap is not touched here, which is why checkOrderInfo clears
				// it.
				mAppendParentView.removeView(appendView);
				mAreaGridViewMap.remove(area);
				CreateCarButlerOrderPhotoAdapter adapter = mAreaAdapterMap
						.remove(area);

				if (adapter != null) {
					adapter.removeCacheFiles();
				}
			}
		});
		final CreateCarButlerOrderPhotoAdapter adapter = new CreateCarButlerOrderPhotoAdapter(
				this);
		gv.setAdapter(adapter);

		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// the last cell is the "add picture" entry
				if (position == adapter.getCount() - 1) {
					// One popup is created lazily and shared by all areas; onActivityResult later
					// reads its photo file for camera results.
					if (mAddPicPopwin == null) {
						mAddPicPopwin = new AddPicPopwin(
								CreateCarButlerOrderActivity.this);
					}

					// Set before the popup is shown, so the result that comes back is routed to
					// this area's adapter.
					mChoosingArea = area;

					mAddPicPopwin.showAtLocation(mRootView,
							Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				}
			}
		});

		mAreaGridViewMap.put(area, gv);
		mAreaAdapterMap.put(area, adapter);
		// Inserting at childCount - 1 keeps the parent's current last child at the bottom; with
		// two sections and one trailing child, the count is 3 and the new section goes to index 2.
		mAppendParentView
				.addView(appendView, mAppendParentView.getChildCount() - 1);
	}

	private void showChooseNewAreaDialog() {
		final String[] areas = CAR_BODY_AREA;
		new AlertDialog.Builder(this).setTitle("请选择损伤部位")
				.setItems(areas, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialogInterface, int i) {
						String area = areas[i];
						// Rejects an area that already has a section instead of replacing its grid
						// and adapter.
						if (mAreaGridViewMap.keySet().contains(area)) {
							ViewUtil.showToast("该损伤部位已添加",
									CreateCarButlerOrderActivity.this);
						} else {
							addNewChooseImageArea(area);
						}
					}
				})
				.setNegativeButton("取消", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				}).create().show();
	}

	/**
	 * Deletes the cached files of every adapter still registered in mAreaAdapterMap.
	 */
	private void removeLocalTempFile() {
		for (String key : mAreaAdapterMap.keySet()) {
			CreateCarButlerOrderPhotoAdapter adapter = mAreaAdapterMap
					.get(key);
			adapter.removeCacheFiles();
		}
	}

	private void initView() {
		mRootView = findViewById(R.id.root_v);
		mLeftButton = (Button) findViewById(R.id.common_titlebar_leftbtn);
		mRightButton = (Button) findViewById(R.id.common_titlebar_rightbtn);

		mTitleTv = (TextView) findViewById(R.id.common_titlebar_titletv);
		
		mCarModelEt = (EditText) findViewById(R.id.car_model_edt);
		mPhotoInfoEt = (EditText) findViewById(R.id.photo_info_edt);

		mAppendNewAreaBtn = (Button) findViewById(R.id.append_new_area_btn);
		mAppendParentView = (LinearLayout) findViewById(R.id.append_parent_view);
	}

	private void initListener() {
		mLeftButton.setOnClickListener(this);
		mRightButton.setOnClickListener(this);

		mTitleTv.setText("创建维修订单");
		
		mAppendNewAreaBtn.setOnClickListener(this);

	}

	private void initContent() {
		// The account is read from the cache once, when the screen is created, and is reused for
		// the order request.
		mAccount = CarWaitorCache.getInstance().getAccount();
		mLayoutInflater = LayoutInflater.from(this);
		mAreaGridViewMap = new HashMap<String, GridView>();
		mAreaAdapterMap = new HashMap<String, CreateCarButlerOrderPhotoAdapter>();
		mAreaUploadImgMap = new HashMap<String, List<String>>();
	}

	@Override
	public void onClick(View v) {
		if (v == mLeftButton) {
			finish();
		} else if (v == mAppendNewAreaBtn) {
			showChooseNewAreaDialog();
		} else if (v == mRightButton) {
			// The order is sent only when validation passes, because addOrder reads the fields
			// that checkOrderInfo fills.
			if (checkOrderInfo()) {
				addOrder();
			}
		}
	}

	/**
	 * Both text fields are trimmed, so whitespace-only input counts as empty. Photos are counted
	 * across all areas: two areas holding 0 and 2 photos give 2 and pass, while no areas at all
	 * gives 0 and fails. mCarModel and mPhotoInfo are set only on success, but the upload map is
	 * rebuilt even when the photo check fails.
	 */
	private boolean checkOrderInfo() {
		String carModel = mCarModelEt.getEditableText().toString().trim();
		if (carModel.length() <= 0) {
			ViewUtil.showToast("请添加车型信息", this);
			return false;
		}
		
		String photoInfo = mPhotoInfoEt.getEditableText().toString().trim();
		if (photoInfo.length() <= 0) {
			ViewUtil.showToast("请添加图片描述", this);
			return false;
		}
		
		int imgCount = 0;
		// Emptied first, so an area removed since an earlier submit is not sent again.
		mAreaUploadImgMap.clear();
		for (String area : mAreaAdapterMap.keySet()) {
			// A fresh list per area, so later adapter changes do not alter what was captured for
			// the request.
			List<String> cacheList = new LinkedList<String>();
			cacheList.addAll(mAreaAdapterMap.get(area).getData());
			mAreaUploadImgMap.put(area, cacheList);
			imgCount += cacheList.size();
		}
		
		if (imgCount == 0) {
			ViewUtil.showToast("请添加图片消息", this);
			return false;
		}
		
		this.mCarModel = carModel;
		mPhotoInfo = photoInfo;
		
		return true;
	}

	private void addOrder() {
		// The progress dialog is shown first; both callbacks hide it.
		showDialog();
		AddCarButlerOrderHttpAction action = new AddCarButlerOrderHttpAction(mAccount, mCarModel, mPhotoInfo, mAreaUploadImgMap);
		action.setCallback(this);

		action.doAction();
	}

	@Override
	public void doOnSuccess(Object object, AbsHttpAction absHttpAction) {
		hideDialog();
		ViewUtil.showToast("创建订单成功", this);

		// The screen closes only on success; after a failure the inputs stay in place for another
		// submit.
		finish();
	}

	@Override
	public void doOnFailure(Object object, Throwable throwable) {
		hideDialog();
		ViewUtil.showToast("创建订单失败", this);
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// If the area was removed while the picker was open, there is no adapter for it and the
		// result is dropped.
		CreateCarButlerOrderPhotoAdapter curAdapter = mAreaAdapterMap.get(mChoosingArea);
		
		if (curAdapter == null) {
			return;
		}
		
		// 1: picture picked from the gallery
		if (requestCode == AddPicPopwin.INTENT_REQUESTCODE_SELECT_PIC) {
			if (resultCode == RESULT_OK && data != null) {
				try {
					Uri uri = data.getData();
					String path;
		            String[] filePathColumn = {MediaStore.Images.Media.DATA};  
		            // Resolves the MediaStore DATA column to a file path; when the query returns
		            // no cursor, the URI's own path is used instead.
		            Cursor cursor = getContentResolver().query(uri, filePathColumn, null, null, null);  
		            try {
		            	if (cursor == null) {  
		            		path = uri.getPath();
		            	} else {
		            		int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		            		cursor.moveToFirst();
		            		path = cursor.getString(columnIndex);
		            	}
		            } finally {
		            	if (cursor != null) {
		            		cursor.close();
		            	}
		            }
		            
		            Boolean isNormalFile = false;
		            // The path is lowercased before each endsWith check against
		            // FileUtil.PIC_SUFFIX, and the first match ends the loop.
		            for (String suffix : FileUtil.PIC_SUFFIX) {
		            	if (path.toLowerCase().endsWith(suffix)) {
		            		isNormalFile = true;
		            		break;
		            	}
		            }
		            
		            if (!isNormalFile) {
		            	ViewUtil.showToast(R.string.please_select_picture,
								CreateCarButlerOrderActivity.this);
						return;
		            }
					
					// The source file is compressed into a new file. A null result adds nothing
					// and shows no message.
					String temp = com.welvonix.carwaitor.util.FileUtil.CompressAndSaveImg(new File(path), COMPRESS_IMAGE_WIDTH_PX, COMPRESS_IMAGE_HEIGHT_PX);
					if (temp != null) {
						curAdapter.addPic(temp);
						curAdapter.notifyDataSetChanged();
					}
				} catch (Exception e) {
					logger.error(TianUtil.dumpThrowable(e));
					ViewUtil.showToast(R.string.select_picture_error,
							CreateCarButlerOrderActivity.this);
					return;
				}

			}
		}
		
		// 2: photo taken with the camera
		if (requestCode == AddPicPopwin.INTENT_REQUESTCODE_TAKE_PHOTO) {
			if (resultCode == RESULT_OK) {
				try {
					File tempFile = mAddPicPopwin.getPhotoFile();
					String temp = com.welvonix.carwaitor.util.FileUtil.CompressAndSaveImg(tempFile, COMPRESS_IMAGE_WIDTH_PX, COMPRESS_IMAGE_HEIGHT_PX);
					if (temp != null) {
						// The camera's original file is deleted only after a compressed copy
						// exists; if compression returns null, the original is kept.
						FileUtils.forceDelete(tempFile);
						curAdapter.addPic(temp);
						curAdapter.notifyDataSetChanged();
					}
				} catch (IOException e) {
					e.printStackTrace();
					ViewUtil.showToast(R.string.select_picture_error,
							CreateCarButlerOrderActivity.this);
				}
			}
		}
	}
}
