/*
 * Lets an Activity pick or capture a photo and turns the result into a compressed JPEG file. For
 * capture, requestTakepic asks for camera permission and then starts the camera writing to
 * photoFile; the Activity's onActivityResult values then go to getTakePhotoPath. For gallery
 * picks, selectPic starts the chooser and the result goes to getChoosePicPath. Both paths compress
 * through FileUtil.CompressAndSaveImg into the photo cache, and onDestory drops the held
 * references.
 */
package com.welvonix.carwaitor.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.DialogInterface.OnClickListener;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.welvonix.carwaitor.R;
import com.welvonix.util.OpenFiles;
import com.welvonix.util.ViewUtil;
import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.io.File;
import java.util.List;

import org.apache.commons.io.FileUtils;

public class SelectPhoto {

	private Activity activity;
	private int requestCodes;
	private File photoFile;


	/**
	 * This constructor leaves photoFile null, so it suits gallery picking; capture needs the
	 * constructor that takes a file.
	 */
	public SelectPhoto(Activity activity, int requestCodes) {
		this.activity = activity;
		this.requestCodes = requestCodes;
	}

	public SelectPhoto(Activity activity, File photoFile, int requestCodes) {
		this.activity = activity;
		this.requestCodes = requestCodes;
		this.photoFile = photoFile;
	}

	private void takePhoto() {
		
		try {
			Intent takePictureIntent = new Intent(
					MediaStore.ACTION_IMAGE_CAPTURE);
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
				takePictureIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				Uri uri = FileProvider.getUriForFile(activity,"com.welvonix.carwaitor.fileprovider", this.photoFile);
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			} else {
				Uri uri = Uri.fromFile(this.photoFile);
				takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
			}
			activity.startActivityForResult(takePictureIntent, requestCodes);

		} catch (Exception e1) {
			e1.printStackTrace();
			// If the first intent fails, it retries with a plain file URI; a second failure shows
			// the cannot-take-photo toast.
			try {
				Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE,
						null);
				Uri uri = Uri.fromFile(this.photoFile);
				intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
				activity.startActivityForResult(intent, requestCodes);
			} catch (Exception e2) {
				e1.printStackTrace();
				ViewUtil.showToast(R.string.cannot_take_photo, activity);
			}

		}

	}

	public void selectPic() {
		Intent intent = OpenFiles.getChooseImageIntent();
		activity.startActivityForResult(intent, requestCodes);
	}

	public void requestTakepic() {
		AndPermission.with(activity).permission(Manifest.permission.CAMERA)
				.onGranted(new Action() {
					@Override
					public void onAction(List<String> permissions) {
						// Capture proceeds only when a storage path resolves; otherwise a
						// not-enough-space toast is shown.
						if (CarWaitorUtil.getPath_Space(activity) != null) {
							takePhoto();
						} else {
							ViewUtil.showToast(R.string.sdcard_space_not_enough,
									activity);
						}

					}
				}).onDenied(new Action() {
					@Override
					public void onAction(List<String> permissions) {
						// After a permanent denial the user is offered the system settings screen,
						// while a one-time denial only gets a toast.
						if (AndPermission.hasAlwaysDeniedPermission(activity)) {
							showPermissionDg();
						}else{
							ViewUtil.showToast("拍照权限被拒绝", activity);
						}
					}
				}).start();
	}
	
	
	private void showPermissionDg(){
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle("设置相机权限");
		builder.setNegativeButton("取消", new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				
			}
		});
		builder.setPositiveButton("确定", new OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				AndPermission.permissionSetting(activity).execute(100);
			}
		});
		builder.show();
	}

	public File getChoosePicPath(int requestCode, int resultCode,
			Intent data){
		if (activity == null) {
			return null;
		}
		// requestCode is not compared here, unlike in getTakePhotoPath, so callers must send only
		// gallery results to this method.
		if (resultCode == Activity.RESULT_OK
				&& null != data) {
			try {
				Uri selectedImage = data.getData();
				String[] filePathColumn = { MediaStore.Images.Media.DATA };
				String picturePath = null;
				Cursor cursor = activity.getContentResolver().query(
						selectedImage, filePathColumn, null, null, null);
				try {
					if (cursor == null) {
						// With no cursor, the URI's own path is used as the file path.
						picturePath = selectedImage.getPath();
					} else {
						int column_index = cursor
								.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
						cursor.moveToFirst();
						picturePath = cursor.getString(column_index);
					}
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				Boolean isImage = false;
				for (String end : FileUtil.PIC_SUFFIX) {
					// The match ignores case, so IMG_1.JPG passes through ".jpg"; any other ending
					// shows a select-picture toast and returns null.
					if (picturePath.toLowerCase().endsWith(end)) {
						isImage = true;
						break;
					}
				}
				if (!isImage) {
					ViewUtil.showToast(
							R.string.please_select_picture,
							activity);
					return null;
				}
				// Scales the image down toward 480 by 480 and saves a new JPEG, leaving the picked
				// original untouched.
				String path = FileUtil.CompressAndSaveImg(
						new File(picturePath), 480,
						480);
				if (path != null) {
						return new File(path);
				}
			} catch (Exception e) {
				ViewUtil.showToast(R.string.select_picture_error, activity);
			}
		}
		return null;
		
	}
	
	public File getTakePhotoPath(int requestCode, int resultCode,
			Intent data){
		if (requestCode == requestCodes
				&& resultCode == Activity.RESULT_OK) {
			try {
				File file = photoFile;
				String path = FileUtil.CompressAndSaveImg(file,
						480,
						480);
				// A failed compression throws here, before the capture is deleted.
				File compressed = new File(path);
				// The raw capture is deleted once its compressed copy exists, so only the cached
				// copy remains.
				FileUtils.forceDelete(file);
				return 	compressed;
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}
		
		return null;
		
	}

	
	public void onDestory() {
		// After this call, getChoosePicPath returns null and capture has no target file.
		if (activity != null) {
			activity = null;
		}
		if (photoFile != null) {
			photoFile = null;
		}
	}
	
}
