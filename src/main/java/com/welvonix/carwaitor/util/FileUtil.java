/*
 * Provides file helpers for the photo flow: the picture suffix list, a recursive age-based file
 * cleanup, and compression of an image into a timestamped JPEG in the photo cache directory.
 */
package com.welvonix.carwaitor.util;

import android.graphics.Bitmap;

import com.welvonix.carwaitor.application.CarWaitorApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class FileUtil {

	/** Picture file endings, lower case. */
	public static final String[] PIC_SUFFIX = { ".jpg", ".jpeg", ".png", ".bmp", ".gif" };

	/** Deletes the files under dirPath (sub folders too) last modified before time (ms). */
	public static void deleteFilesBeforeTime(String dirPath, long time) {
		File[] files = new File(dirPath).listFiles();
		// listFiles returns null for a missing path or a plain file, and then nothing is deleted;
		// directories themselves are never removed.
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteFilesBeforeTime(f.getPath(), time);
			} else if (f.lastModified() < time) {
				f.delete();
			}
		}
	}

	public static String CompressAndSaveImg(File srcFile, int reqWidth,
			int reqHeight) throws IOException {
		Date date = new Date();
		// Names have one-second resolution, so two saves within the same second write the same
		// file and the later one overwrites the earlier.
		String destFileNamePrefix = new SimpleDateFormat(
				"yyyyMMdd_HHmmss").format(date);
		Bitmap bitmap = BitmapUtil.converBitmap(srcFile, reqHeight, reqWidth);
		String file_path = CarWaitorUtil.getPhotoCacheDir(CarWaitorApplication.getInstance())
				+ File.separator + destFileNamePrefix + ".jpg";
		File file = new File(file_path);
		// A null bitmap, from an undecodable file or a repeated OutOfMemoryError, returns null and
		// creates no file.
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
