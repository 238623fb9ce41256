/*
 * An image upload tagged with the car area of its files, which the order chain's callback reads
 * back to file the returned URLs under that area.
 */
package com.welvonix.carwaitor.http.action;

import com.welvonix.carwaitor.model.Account;

import java.io.File;
import java.util.List;

public class CarAreaImgUploadHttpAction extends UploadImgHttpAction{

	private String mArea;
	
	public CarAreaImgUploadHttpAction(Account account, List<File> imgList, String tag, String area) {
		super(10L, 10L, account, imgList, tag);
		setmArea(area);
	}

	public String getmArea() {
		return mArea;
	}

	public void setmArea(String mArea) {
		this.mArea = mArea;
	}
}
