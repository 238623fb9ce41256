/*
 * Reads the optional "updateInfo" object into an UpgradeInfo holding the version, a force flag,
 * the download url and a description.
 */
package com.welvonix.carwaitor.http.server.data;

import com.welvonix.carwaitor.model.UpgradeInfo;
import com.welvonix.server.data.AbsServerReturnData;

import org.json.JSONException;
import org.json.JSONObject;

public class UpgradeResult extends AbsServerReturnData {

	/**
	 * Null when the response has no "updateInfo"; a missing "forceUpdate" key gives false.
	 */
	public UpgradeInfo upgradeInfo;
	@Override
	protected void convertSubData(JSONObject dataObject) throws JSONException {
		JSONObject updateInfo = dataObject.optJSONObject("updateInfo");
		if(updateInfo != null){
			String version = updateInfo.optString("version");
			boolean isForceUpdate = updateInfo.optBoolean("forceUpdate");
			String fileUrl = updateInfo.optString("url");
			String log = updateInfo.optString("description");
			
			upgradeInfo = new UpgradeInfo(version, isForceUpdate, fileUrl, log);
		}	
	}

}
