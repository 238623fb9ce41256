/*
 * Checks the server for a newer staff app release. handleData parses the reply into an
 * UpgradeResult and compares the installed version name with the one offered. When the offered one
 * is newer, it opens UpgradeTipActivity with the upgrade details, so a screen can appear as a side
 * effect of parsing.
 */
package com.welvonix.carwaitor.http.action;

import android.content.Intent;

import com.welvonix.carwaitor.application.CarWaitorApplication;
import com.welvonix.carwaitor.http.server.data.UpgradeResult;
import com.welvonix.carwaitor.view.UpgradeTipActivity;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.util.AndroidUtil;
import com.welvonix.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeHttpAction extends AbsHttpAction {

	public UpgradeHttpAction() {
		super("update/getStaffUpdateInfo");
	}

	@Override
	protected void setRequestParams() {

	}

	@Override
	protected AbsServerReturnData handleData(JSONObject baseData)
			throws JSONException {
		UpgradeResult result = new UpgradeResult();
		result.convertData(baseData);

		String currentVersion = AndroidUtil.getAppVersionName(CarWaitorApplication.getInstance());
		
		// A missing upgradeInfo skips the comparison; the result is returned either way, so
		// callers also receive replies that offer no newer version.
		if(result.upgradeInfo != null && StringUtil.isAppNewVersion(currentVersion, result.upgradeInfo.getVersion())){
			Intent intent = new Intent();
			intent.putExtra("upgrade_info", result.upgradeInfo);
			CarWaitorApplication.getInstance().forceStartActivity(UpgradeTipActivity.class,intent);
		}
		
		return result;
	}

}
