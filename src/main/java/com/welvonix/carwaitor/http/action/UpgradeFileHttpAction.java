/*
 * Downloads an upgrade package from a server-supplied URL into the file CarWaitorUtil picks for
 * the given version. Once the download completes, it records that version in the cached system
 * properties. No request parameters are added; the URL is used exactly as given.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.util.CarWaitorUtil;
import com.welvonix.http.AbsFileHttpAction;

import java.io.File;

public class UpgradeFileHttpAction extends AbsFileHttpAction {

	private String upgradeUrl;
	private String version;
	
	public UpgradeFileHttpAction(String version,String url) {
		super(url,CarWaitorUtil.getUpgradeApkFile(version));
		upgradeUrl = url;
		this.version = version;
	}

	@Override
	protected String generateUrlStr() {
		return upgradeUrl;
	}

	@Override
	protected void setRequestParams() {
		
	}
	
	@Override
	protected void handleAfterDownload(File file){
		CarWaitorCache.getInstance().getSystemProperty().setUpgradeAppVersion(version);
	}


}
