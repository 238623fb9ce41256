/*
 * Decodes an image file scaled down toward a target size in two passes. A bounds-only pass reads
 * its dimensions, then a second pass decodes with a sample size. Both passes go through
 * decodeFile, which retries once after an OutOfMemoryError.
 */
package com.welvonix.carwaitor.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.File;

import org.apache.log4j.Logger;

public class BitmapUtil {
	
	public final static Logger logger = Logger.getLogger(BitmapUtil.class);
	
	public static Bitmap converBitmap(File bitmapFile, int height, int width) {
		String inKey = bitmapFile.getAbsolutePath() + ","
				+ bitmapFile.lastModified() + "_" + height + "_" + height;
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapUtil.decodeFile(bitmapFile.getAbsolutePath(), options, height,
				width);
		// The ratios are integers, and a zero height or width throws ArithmeticException. Example:
		// fitting 4000x3000 into 480x480 gives 8 and 6, so 8 is used.
		int inSampleSizeH = options.outHeight / height;
		int inSampleSizeW = options.outWidth / width;
		int inSampleSize = inSampleSizeH > inSampleSizeW ? inSampleSizeH
				: inSampleSizeW;
		// An image smaller than the target gives ratios of 0, which are clamped to 1 so it decodes
		// at full size.
		if (inSampleSize < 1) {
			inSampleSize = 1;
		}
		options.inSampleSize = inSampleSize;
		options.inJustDecodeBounds = false;
		options.inInputShareable = true;
		options.inPurgeable = true;

		return BitmapUtil.decodeFile(bitmapFile.getAbsolutePath(), options,
				height, width);
	}



	public static Bitmap decodeFile(String p, BitmapFactory.Options options,
			int height, int width) {
		File file = new File(p);
		String key = p;
		key += "," + file.lastModified();
		key += options == null ? "_1" : ("_" + height + "_" + width);
		
		Bitmap result = null;
		try {
			result = BitmapFactory.decodeFile(p, options);
			return result;
		} catch (OutOfMemoryError e) {
			// After an OutOfMemoryError it requests garbage collection, yields and retries once; a
			// second failure returns null.
			System.gc();
			Thread.yield();
			try {
				result = BitmapFactory.decodeFile(p, options);
				return result;
			} catch (OutOfMemoryError e1) {
					logger.info("get bitmap oom again");


				return null;
			}
		}
	}
}
