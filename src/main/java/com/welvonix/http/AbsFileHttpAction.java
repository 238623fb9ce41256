/*
 * Describes one file download for HttpManager.postForFile: subclasses give the address through
 * generateUrlStr and any setup in setRequestParams, and the callback hears of progress, success or
 * failure on the main thread.
 */
package com.welvonix.http;

import java.io.File;

/**
 * Downloads generateUrlStr() into a file (HttpManager.postForFile).
 */
public abstract class AbsFileHttpAction {

	protected String url;
	protected File file;
	/**
	 * Held strongly, unlike the weak callback of AbsHttpAction; it may be null, which HttpManager
	 * checks before every call.
	 */
	protected IFileHttpActionCallBack callback;

	public AbsFileHttpAction(String url, File file) {
		this.url = url;
		this.file = file;
	}

	public void setCallback(IFileHttpActionCallBack callback) {
		this.callback = callback;
	}

	protected abstract String generateUrlStr();

	protected abstract void setRequestParams();

	/** Runs on the worker thread once the whole file is written. */
	protected abstract void handleAfterDownload(File file);

	public interface IFileHttpActionCallBack {
		void doOnSuccess(File data, AbsFileHttpAction action);

		/**
		 * Called only when the server sends a content length; both sizes are in bytes.
		 */
		void onProgress(int completedSize, int totalSize);

		void doOnFailure(Throwable error);
	}
}
