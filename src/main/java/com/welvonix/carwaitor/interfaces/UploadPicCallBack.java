/*
 * Callback pair reporting whether a picture upload succeeded or failed.
 */
package com.welvonix.carwaitor.interfaces;

public interface UploadPicCallBack {
	//成功调用
	void UpLoadSucceed();

	//失败调用
	void UploadFailded();
}
