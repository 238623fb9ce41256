/*
 * Attaches images to a transaction by posting its id, an action type and the image URLs as one
 * comma-joined string, then parses the reply as a CommonResult.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.model.Account;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.CommonResult;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddTransactionImgHttpAction extends AccountHttpAction{
	
	private long mTid;
	private long mActionType;
	private List<String> mImgUrl;
	
	public AddTransactionImgHttpAction(Account account, long tid, long actionType, List<String> imgUrl) {
		super("UploadFile!updateWashCarOrder.do", account);
		this.mTid = tid;
		this.mActionType = actionType;
		this.mImgUrl = imgUrl;
	}
	
	@Override
	protected void setSubRequestParams() {
		putParam("tid", mTid + "");
		putParam("type", mActionType + "");
		putParam("photoArray", convertToHttpParam(mImgUrl));
	}

	@Override
	protected AbsServerReturnData handleData(JSONObject jsonObject)
			throws JSONException {
		CommonResult result = new CommonResult();
		result.convertData(jsonObject);
		return result;
	}
	
	/**
	 * Joins with commas and no spaces, for example ["a","b","c"] gives "a,b,c" and an empty list
	 * gives ""; a null list throws.
	 */
	private String convertToHttpParam(List<String> list){
		StringBuilder stringBuilder = new StringBuilder();
		
		int size = list.size();
		for (int i = 0; i < size; i++) {
			if (i == 0) {
				stringBuilder.append(list.get(i));
			}else{
				stringBuilder.append("," + list.get(i));
			}
		}
		return stringBuilder.toString();
	}
}
