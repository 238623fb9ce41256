/*
 * Serializable holder for one local image path in a picture list, where a null path marks the
 * add-new placeholder.
 */
package com.welvonix.carwaitor.record;

import java.io.File;
import java.io.Serializable;

import org.apache.commons.io.FileUtils;

/**
 * app外抄单页面显示图片的实体类
 *
 */

public class NewRecordPic implements Serializable{
	
	
	private static final long serialVersionUID = -1692864771202890902L;
	private String localFile;
	
	public NewRecordPic(String file) {
		this.localFile = file;
	}
	
	public String getLocalFile() {
		return localFile;
	}
	
	public void removeLocalFile() {
		try {
			File f = new File(localFile);
			// forceDelete throws when the file is missing or cannot be deleted; the empty catch
			// ignores every such failure.
			FileUtils.forceDelete(f);
		}catch(Exception e) {
			
		}
	}
}
