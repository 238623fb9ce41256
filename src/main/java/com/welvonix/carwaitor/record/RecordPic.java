/*
 * Picture entry backed by a RecordPicEntity that holds the local path and the owning task id.
 * RecordPicAdapter uses a null path with task id 0 as its placeholder. removeLocalFile deletes the
 * file and ignores any failure, including a missing file or null path.
 */
package com.welvonix.carwaitor.record;

import com.welvonix.carwaitor.entity.RecordPicEntity;

import java.io.File;
import java.io.Serializable;

import org.apache.commons.io.FileUtils;

/**
 * 抄录图片类
 * 
 */
public class RecordPic implements Serializable {

	private static final long serialVersionUID = -1692864771202890902L;

	private RecordPicEntity entity = new RecordPicEntity();

	/**
	 * 构造方法
	 * @param file 对应本地图片存储路径地址字符串
	 * @param recordTaskId 属于哪个任务
	 */
	public RecordPic(String file, long recordTaskId) {
		entity.setTaskId(recordTaskId);
		entity.setLocalFile(file);
	}

	/**
	 * 获得本地照片路径
	 */
	public String getLocalFile() {
		return entity.getLocalFile();
	}

	/**
	 * 移除本地缓存的图片
	 */
	public void removeLocalFile() {
		try {
			File f = new File(entity.getLocalFile());
			FileUtils.forceDelete(f);
		} catch (Exception e) {

		}
	}
}
