/*
 * Shows a full-screen bottom popup with three choices: pick an existing image, take a photo, or
 * cancel. Both pick and take start another activity through the owning Activity's
 * startActivityForResult. Each uses its own request-code constant so that Activity's result
 * handler can tell them apart. For a photo, the target file is chosen before launch and kept in
 * photoFile, and the caller reads it back with getPhotoFile when the result arrives. Every tap on
 * one of the three choices dismisses the popup.
 */
package com.welvonix.carwaitor.record;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.util.CarWaitorUtil;
import com.welvonix.util.OpenFiles;
import com.welvonix.util.ViewUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class AddPicPopwin extends PopupWindow {
	
	/**
	 * Request code for the gallery pick, matched by the launching Activity in its result callback.
	 */
	public final static int INTENT_REQUESTCODE_SELECT_PIC = 0x1;
	
	public final static int INTENT_REQUESTCODE_TAKE_PHOTO = 0x2;
	
	private Activity activity;
	
	private View view;
	
	/**
	 * Null until the first doTakePhoto call; each later call replaces it with a new file.
	 */
	private File photoFile;//照片文件
	
	private ViewGroup selectPicLayout;
	
	private ViewGroup takePhoneLayout;
	
	private ViewGroup cancleLayout;

	public AddPicPopwin(Activity activity) {
		super(activity);
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		view = inflater.inflate(R.layout.record_add_pic_popwin, null);
		setContentView(view);

		selectPicLayout = (ViewGroup)view.findViewById(R.id.ap_popwin_select_pic_layout);
		takePhoneLayout = (ViewGroup)view.findViewById(R.id.ap_popwin_take_a_photo);
		cancleLayout = (ViewGroup)view.findViewById(R.id.ap_popwin_cancle);
		ClickListener clickListener = new ClickListener();
		selectPicLayout.setOnClickListener(clickListener);
		takePhoneLayout.setOnClickListener(clickListener);
		cancleLayout.setOnClickListener(clickListener);
		
		// The non-null background together with outside-touchable and focusable lets touches
		// outside the content dismiss the popup.
		init();
	}

	private void init() {
		setBackgroundDrawable(new BitmapDrawable());
		setOutsideTouchable(true);
		setWidth(ViewGroup.LayoutParams.FILL_PARENT);
		setHeight(ViewGroup.LayoutParams.FILL_PARENT);
		setInputMethodMode(PopupWindow.INPUT_METHOD_NOT_NEEDED);
		setFocusable(true);
		setAnimationStyle(R.style.bottomPopwinAnimStyle);
	}
	
	/**
	 * 开始拍照
	 */
	public void doTakePhoto() {
		Date date = new Date();
		// The name carries the current time only to the second, so two photos started within the
		// same second get the same file name.
		String fileName = "record_temp_"+new SimpleDateFormat("yyyyMMdd_HHmmss").format(date)+".jpg";
		photoFile = new File(CarWaitorUtil.getPhotoCacheDir(activity)+File.separator+fileName);
		try {
			Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE, null);
			// EXTRA_OUTPUT asks the camera app to write the full image into photoFile instead of
			// returning only a thumbnail.
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
			activity.startActivityForResult(intent,INTENT_REQUESTCODE_TAKE_PHOTO);
		} catch (Exception e) {
			e.printStackTrace();
			ViewUtil.showToast(R.string.cannot_take_photo, activity);
		}
	}
	
	public File getPhotoFile() {
		return photoFile;
	}

	private class ClickListener implements View.OnClickListener {

		@Override
		public void onClick(View v) {
			if(v == selectPicLayout) { //选择图片
				Intent intent = 
						OpenFiles.getChooseImageIntent();
				activity.startActivityForResult(intent,INTENT_REQUESTCODE_SELECT_PIC);
			} else if(v == takePhoneLayout) { //拍照
				// A photo is taken only when getPath_Space returns non-null; null shows the
				// not-enough-storage toast instead.
				if(CarWaitorUtil.getPath_Space(activity) != null ) {
					doTakePhoto();
				} else {
					ViewUtil.showToast(R.string.sdcard_space_not_enough, activity);
				}
			} else if(v == cancleLayout) {  //取消按钮
				// Cancel dismisses and returns early; the other two branches fall through to the
				// shared dismiss below.
				dismiss();
				return;
			}
			dismiss();
		}
		
	}
	
}
