/*
 * Uploads a set of image files for one transaction and action type, signed with an MD5 token over
 * the operation time, and parses the returned file names into an UploadImgResult. The callback is
 * held in strongCallback, and the overridden callbackSuccess and callbackFailure deliver to it,
 * doing nothing when it is null.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.model.Account;
import com.welvonix.carwaitor.util.MD5;
import com.welvonix.server.data.AbsServerReturnData;

import java.io.File;
import java.util.LinkedList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UploadImgHttpAction extends AccountHttpAction {

	private List<File> mFiles;
	private String mOpTime;
	private long mTid;
	private long mActionType;

	protected IHttpActionUICallBack strongCallback;

	@Override
	public void setCallback(IHttpActionUICallBack callback) {
		this.strongCallback = callback;
	}

	@Override
	protected void callbackSuccess(AbsServerReturnData data) {
		if (strongCallback != null) {
			strongCallback.doOnSuccess(data, this);
		}
	}

	@Override
	protected void callbackFailure(Object data, Throwable error) {
		if (strongCallback != null) {
			strongCallback.doOnFailure(data, error);
		}
	}

	public UploadImgHttpAction(long tId, long actionType, Account user,
			List<File> files, String otime) {
		super("upload/uploadImg", user);
		this.mFiles = files;
		this.mOpTime = otime;
		this.mTid = tId;
		this.mActionType = actionType;
	}

	@Override
	protected void setSubRequestParams() {
		// The token is the MD5 of a fixed prefix followed by the otime given at construction, so
		// the otime parameter sent alongside must be that same string.
		String token = "YOUR_SERVER_KEY" + mOpTime;
		token = MD5.md5(token);

		this.putParam("otime", mOpTime);
		this.putParam("token", token);
		this.putParam("tid", mTid + "");
		this.putParam("type", mActionType + "");

		List<File> files = mFiles;
		if (files.size() > 0) {
			// Files are numbered from 1 in list order: three files become file1, file2 and file3.
			// An empty list adds no file parameters.
			int i = 0;
			for (File file : files) {
				i++;
				this.putParam("file" + i, file);
			}
		}
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject baseData)
			throws JSONException {
		UploadImgResult result = new UploadImgResult();
		result.convertData(baseData);
		return result;
	}

	public static class UploadImgResult extends AbsServerReturnData {

		public List<String> imgUrl;	

		@Override
		protected void convertSubData(JSONObject data) throws JSONException {
			JSONArray array = data.getJSONArray("filename");
			// When the filename array is empty, imgUrl stays null rather than becoming an empty
			// list.
			if (array != null && array.length() > 0) {
				imgUrl = new LinkedList<String>();
				for (int i = 0; i < array.length(); i++) {
					imgUrl.add(array.getString(i));
				}
			}

		}

	}

}
