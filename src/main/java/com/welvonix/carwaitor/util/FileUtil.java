package com.welvonix.carwaitor.util;

import android.graphics.Bitmap;

import com.welvonix.carwaitor.application.CarWaitorApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtil {

	public static String CompressAndSaveImg(File srcFile, int reqWidth,
			int reqHeight) throws IOException {
		Date date = new Date();
		String destFileNamePrefix = new SimpleDateFormat(
				"yyyyMMdd_HHmmss").format(date);
		Bitmap bitmap = null;
		bitmap = BitmapUtil.converBitmap(srcFile, reqWidth, reqHeight);
		String file_path = CarWaitorUtil.getPhotoCacheDir(CarWaitorApplication.getInstance())
				+ File.separator + destFileNamePrefix + ".jpg";
		File file = new File(file_path);
		if (bitmap != null) {
			FileOutputStream out = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
			out.close();
			return file_path;
		} else {
			return null;
		}
	}

}
