/*
 * String constants for the app's directory name, the two parts of its APK file name, a file name
 * divider, a record subfolder and a bundled SQL asset file.
 */
package com.welvonix.carwaitor.constant;

public class FileDirConstant {

	public static final String DIR_CARWAITOR = "liuliuwaiter";
	
	public static final String APK_NAME = "liuliuwaiter";
	public static final String APK_SUFFIX = ".apk";
	
	public static final String FILENAME_DIVIDER = "_";
	
	
	public static final String DIR_RECORD = "record";
	
	public static final String ASSET_DBFILE_CAR_MODELS = "car_models.sql";
}
