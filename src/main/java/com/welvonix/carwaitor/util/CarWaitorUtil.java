/*
 * Builds the app's storage paths. A "liuliuwaiter" folder on external storage is used when that
 * storage is present with a nonzero size, and SDCardStorageUtil's internal path otherwise. The
 * "record" photo cache and the upgrade APK both sit under it.
 */
package com.welvonix.carwaitor.util;

import android.content.Context;

import com.welvonix.carwaitor.application.CarWaitorApplication;
import com.welvonix.util.SDCardStorageUtil;

import java.io.File;

public class CarWaitorUtil {

	public static File getAppSdcardDir(final Context context) {
		return new File(getPath_Space(context));
	}
	public static String getPath_Space(final Context context) {
		// Each call may create the external folder as a side effect, and a failed mkdirs is
		// ignored.
		if (SDCardStorageUtil.getExternalPath() != null && SDCardStorageUtil.getExternalStorageSize()>0) {
			File appFolder = new File(SDCardStorageUtil.getExternalPath()+File.separator+"liuliuwaiter");
			if(!appFolder.exists()){
				appFolder.mkdirs();
			}
			return SDCardStorageUtil.getExternalPath() + File.separator + "liuliuwaiter";

		}
		return SDCardStorageUtil.getInternalPath_Space(context);

	}
	
	public static void createPicCacheDir(final Context context){
		File file = new File(CarWaitorUtil.getPhotoCacheDir(context));
		if(!file.exists()){
			file.mkdirs();
		}
	}

	public static String getPhotoCacheDir(Context context) {
		return CarWaitorUtil.getAppSdcardDir(context) + File.separator
				+ "record";
	}
	
	public static String getUpgradeApkFilename(String version) {
		// Produces names such as liuliuwaiter_<version>.apk, so each version gets its own file.
		return "liuliuwaiter" + "_" + version + ".apk";
	}
	
	public static File getUpgradeApkFile(String version) {
		return new File(getPath_Space(CarWaitorApplication.getInstance())
				+ File.separator + getUpgradeApkFilename(version));
	}
	
}
