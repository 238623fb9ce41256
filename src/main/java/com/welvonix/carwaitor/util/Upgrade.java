/*
 * Wraps one UpgradeInfo to check for and download an upgrade APK. hasDonwloadNewApk is true only
 * when the versioned APK file exists and the cached upgrade version equals this info's version.
 * upgrade posts a file download for that version and URL through HttpManager and reports to the
 * given callback.
 */
package com.welvonix.carwaitor.util;

import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.http.action.UpgradeFileHttpAction;
import com.welvonix.carwaitor.model.UpgradeInfo;
import com.welvonix.http.AbsFileHttpAction;
import com.welvonix.http.HttpManager;

import java.io.File;

public class Upgrade {
	private UpgradeInfo upgradeInfo;

	public Upgrade(UpgradeInfo upgradeInfo) {
		this.upgradeInfo = upgradeInfo;
	}

	public boolean hasDonwloadNewApk() {
		File upgradeApkFile = getUpgradeApkFile();
		String upgradeAppVersion = CarWaitorCache.getInstance().getSystemProperty()
				.getUpgradeAppVersion();
		// A null cached upgrade version throws NullPointerException here.
		if (!upgradeApkFile.exists() || !upgradeAppVersion.equals(upgradeInfo.getVersion())) {
			return false;
		}
		return true;
	}
	
	public File getUpgradeApkFile() {
		return CarWaitorUtil.getUpgradeApkFile(upgradeInfo.getVersion());
	}
	
	public void upgrade(AbsFileHttpAction.IFileHttpActionCallBack listener) {
		UpgradeFileHttpAction action = new UpgradeFileHttpAction(
				upgradeInfo.getVersion(), upgradeInfo.getUrl());
		action.setCallback(listener);
		HttpManager.getInstance().postForFile(action);
	}
	
	public interface IUpgradeListener {
		void notifyUpgradeProgress();
	}
	
}
