/*
 * Uploads one set of picture files for a task id and type on behalf of an account. start runs
 * upload on a new background thread. upload builds an UploadImgHttpAction from the stored fields,
 * registers this object as its callback and posts it through HttpManager's synchronous instance.
 * setPicFiles must be called before upload, because the list is passed straight into the action.
 * On success the upload callback is invoked without a null check, so it has to be set first.
 */
package com.welvonix.carwaitor.record;

import com.welvonix.carwaitor.http.action.UploadImgHttpAction;
import com.welvonix.carwaitor.interfaces.UploadPicCallBack;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;

import java.io.File;
import java.util.List;

/**
 * app外抄单的任务类
 *
 */
public class NewRecordTask implements AbsHttpAction.IHttpActionUICallBack {

	private long tid; // 任务id

	private long type; // 任务类型

	private String operateTime;//照片抄录时间

	private List<File> picFiles; //照片文件列表

	private Account account; //当前帐号

	private UploadPicCallBack uploadPicCallBack; //上传图片的回调方法

	/**
	 * 设置上传图片回调方法。在上传图片时回调，更新UI
	 * @param uploadPicCallBack 上传图片的回调方法
	 */
	public void setUploadPicCallBack(UploadPicCallBack uploadPicCallBack) {
		this.uploadPicCallBack = uploadPicCallBack;
	}

	/**
	 * 构造方法
	 * @param tId 任务Id
	 * @param type 任务类型
	 * @param account 当前帐号
	 */
	public NewRecordTask(long tId, long type, Account account) {
		this.tid = tId;
		this.type = type;
		this.account = account;
		// Creation time in epoch milliseconds, kept as a decimal string.
		this.operateTime = System.currentTimeMillis() + "";
	}

	/**
	 * 开始上传图片
	 */
	public void start() {
		// The synchronous post blocks, so it runs off the calling thread.
		new Thread(new Runnable() {

			@Override
			public void run() {
				upload();
			}
		}).start();
	}

	public void upload() {
		UploadImgHttpAction action = new UploadImgHttpAction(tid, type, account,
				getPicFiles(), operateTime);
		action.setCallback(this);
		HttpManager.getSyncInstance().requestPost(action);
	}

	/**
	 * 移除本地缓存的图片
	 */
	private void removeTempImgFile() {
		List<File> files = getPicFiles();
		for (File f : files) {
			if (f != null && f.exists()) {
				f.delete();
			}
		}
	}

	public List<File> getPicFiles() {
		return picFiles;
	}

	public void setPicFiles(List<File> picFiles) {
		this.picFiles = picFiles;
	}

	@Override
	public void doOnSuccess(Object result, AbsHttpAction action) {
		// Only an upload action's success reaches the UI callback.
		if (action instanceof UploadImgHttpAction) {
			uploadPicCallBack.UpLoadSucceed();
		}
	}

	@Override
	public void doOnFailure(Object result, Throwable e) {
	}
}
