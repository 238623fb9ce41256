/*
 * Creates an order after first uploading its photos. The constructor queues one
 * CarAreaImgUploadHttpAction per area, and every queued upload shares one callback. doAction posts
 * the first upload. Each success stores that area's returned image URLs and posts the next upload;
 * after the last one, it posts this order action itself, whose photoArray param is built from the
 * stored URLs. Any upload failure ends the chain with a failure callback. The local photo files
 * are deleted only after the order succeeds.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.model.Account;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;
import com.welvonix.server.data.AbsServerReturnData;
import com.welvonix.server.data.CommonResult;

import java.io.File;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddCarButlerOrderHttpAction extends AccountHttpAction{

	private String mCarModel;
	private String mPhotoInfo;
	private Map<String, List<String>> mAreaFilesMap;
	private Queue<CarAreaImgUploadHttpAction> mCarAreaImgUploadHttpActions;
	
	/**
	 * Filled only by upload callbacks, so it must be complete before setSubRequestParams runs; the
	 * chain guarantees this by posting the order last.
	 */
	private Map<String, List<String>> mAreaImagesMap;
	
	public AddCarButlerOrderHttpAction(Account account, String carModel,
			String photoInfo, Map<String, List<String>> areaFilesMap) {
		super("Carbutler!addCarbutlerOrder.do", account);
		this.mCarModel = carModel;
		this.mPhotoInfo = photoInfo;
		this.mAreaFilesMap = areaFilesMap;
		
		generateUploadImgActionChain();
		mAreaImagesMap = new HashMap<String, List<String>>();
	}
	
	private void generateUploadImgActionChain(){
		mCarAreaImgUploadHttpActions = new LinkedList<CarAreaImgUploadHttpAction>();
		
		Set<String> keys = mAreaFilesMap.keySet();
		IHttpActionUICallBack callback = new UploadImgChainCallbackImp();
		
		for (String area : keys) {
			List<File> files = stringPathToFiles(mAreaFilesMap.get(area));
			// Tags come from the clock, so uploads created within the same millisecond get the
			// same tag.
			String tag = System.currentTimeMillis() + "";
			CarAreaImgUploadHttpAction carAreaImgUploadHttpAction = new CarAreaImgUploadHttpAction(account, files, tag, area);
			carAreaImgUploadHttpAction.setCallback(callback);
			mCarAreaImgUploadHttpActions.offer(carAreaImgUploadHttpAction);
		}
	}
	
	public List<File> stringPathToFiles(List<String> stringPathList){
		List<File> result = new LinkedList<File>();
		// A null path makes new File throw, and the catch skips that path; a null list is not
		// guarded and throws before the try.
		for (String path : stringPathList) {
			try {
				File file = new File(path);
				// Paths whose files no longer exist are dropped, so an area can end up with an
				// empty upload list.
				if(file.exists()){
					result.add(file);
				}
			} catch (Exception e) {
				continue;
			}
		}
		return result;
	}
	
	@Override
	protected void setSubRequestParams() {
		// These four values are fixed for every order; only the car model, photo detail and photo
		// URLs vary.
		putParam("city_code", "0592");
		putParam("store_id", "1");
		putParam("order_source", "2");
		putParam("car_model", mCarModel);
		putParam("photo_detail", mPhotoInfo);
		putParam("photoArray", convertToHttpParam(mAreaImagesMap));
	}

	@Override
	protected void callbackSuccess(AbsServerReturnData data) {
		super.callbackSuccess(data);
		// Deleting only after success keeps the photos on disk if the order fails.
		removeLocalTempFile();
	}
	
	private void removeLocalTempFile(){
		Set<String> keys = mAreaFilesMap.keySet();
		for (String area : keys) {
			List<File> files = stringPathToFiles(mAreaFilesMap.get(area));
			for (File f : files) {
				try {
					FileUtils.forceDelete(f);
				} catch (Exception e) {
					continue;
				}
			}
		}
	}
	
	@Override
	protected AbsServerReturnData handleData(JSONObject jsonObject)
			throws JSONException {
		CommonResult result = new CommonResult();
		result.convertData(jsonObject);
		return result;
	}

	/**
	 * With no areas the queue is empty and nothing is posted, not even the order itself.
	 */
	public void doAction(){
		CarAreaImgUploadHttpAction first = mCarAreaImgUploadHttpActions.poll();
		if(first != null){
			HttpManager.getInstance().requestPost(first);
		}
	}
	
	class UploadImgChainCallbackImp implements IHttpActionUICallBack{

		@Override
		public void doOnSuccess(Object message, AbsHttpAction httpAction) {
			// The cast holds because this callback is attached only to CarAreaImgUploadHttpAction
			// instances.
			String area = ((CarAreaImgUploadHttpAction)httpAction).getmArea();
			UploadImgHttpAction.UploadImgResult result = (UploadImgHttpAction.UploadImgResult)message;
			mAreaImagesMap.put(area, result.imgUrl);
			
			CarAreaImgUploadHttpAction nextAction = mCarAreaImgUploadHttpActions.poll();
			if(nextAction != null){
				HttpManager.getInstance().requestPost(nextAction);
			}else{
				// The last upload has finished, so the order itself is posted; it still passes
				// through canSend.
				HttpManager.getInstance().requestPost(AddCarButlerOrderHttpAction.this);
			}
		}

		@Override
		public void doOnFailure(Object tag, Throwable e) {
			// The upload error is replaced by the fixed message "上传图片错误" (image upload error), and
			// the remaining queued uploads are never posted.
			callbackFailure(tag, new Exception("上传图片错误"));
		}
		
	}
	
	/**
	 * Builds, for example, {"front":["u1","u2"]} into [{"area":"front","photos":["u1","u2"]}]; the
	 * order of areas follows the HashMap's iteration.
	 */
	private String convertToHttpParam(Map<String, List<String>> map){
		JSONArray jsonArray = new JSONArray();
		Set<String> keys = map.keySet();
		for (String area : keys) {
			try {
				JSONObject jsonObject = new JSONObject();
				jsonObject.put("area", area);
				List<String> stringList = map.get(area);
				JSONArray photos = new JSONArray();
				for (String string : stringList) {
					photos.put(string);
				}
				jsonObject.put("photos", photos);
				jsonArray.put(jsonObject);
			} catch (Exception e) {
				// A JSON error for one area is reported, and the loop still goes on with the other
				// areas.
				callbackFailure(e.toString(), e);
			}
		}
		
		return jsonArray.toString();
	}
}
