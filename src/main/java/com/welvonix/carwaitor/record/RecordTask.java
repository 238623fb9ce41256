/*
 * Persists one picture-upload job as a RecordTaskEntity holding the task id, type, operation time,
 * try count and picture entities. A new task is written to the database only when its first
 * picture is added. upload posts the existing files through HttpManager's synchronous instance.
 * Success removes the task from RecordTaskPool and deletes its files and row. Failure raises the
 * stored try count and does the same once the count reaches TASK_MAX_TRY_TIME. The second
 * constructor wraps an entity already loaded from the database.
 */
package com.welvonix.carwaitor.record;

import com.welvonix.carwaitor.entity.DaoSession;
import com.welvonix.carwaitor.entity.RecordPicEntity;
import com.welvonix.carwaitor.entity.RecordTaskEntity;
import com.welvonix.carwaitor.entity.RecordTaskEntityDao;
import com.welvonix.carwaitor.http.action.UploadImgHttpAction;
import com.welvonix.carwaitor.interfaces.UploadPicCallBack;
import com.welvonix.carwaitor.model.Account;
import com.welvonix.http.AbsHttpAction;
import com.welvonix.http.HttpManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 抄录任务实体类
 * 抄录的图片存储在本地数据库中
 * 
 */
public class RecordTask {

	private RecordTaskEntity entity;
	
	private RecordTaskEntityDao entityDao;
	
	private Account mAccount;
	
	/**
	 * Failures raise the count from 0, so the fifth failed upload brings it to 5 and drops the
	 * task.
	 */
	public static final int TASK_MAX_TRY_TIME = 5; //最大尝试次数 
	
	private UploadPicCallBack uploadPicCallBack;
	
	/**
	 * 设置上传图片回调方法。在上传图片时回调，更新UI
	 * @param uploadPicCallBack 上传图片的回调方法
	 */
	public void setUploadPicCallBack(UploadPicCallBack uploadPicCallBack) {
		this.uploadPicCallBack = uploadPicCallBack;
	}
	
	/**
	 * 构造方法，新建一个抄录记录
	 * @param tId
	 * @param type
	 */
	public RecordTask(long tId, long type, DaoSession daoSession) {
		this.entityDao = daoSession.getRecordTaskEntityDao();
		String operateTime = System.currentTimeMillis() + "";
		// A null id is filled in on insert; the try count starts at 0.
		entity = new RecordTaskEntity(null, operateTime, tId, type, 0l);
	}
	
	public void upload(Account account) {
		this.mAccount = account;
		// Only picture files that still exist are sent (see getPicFiles).
		UploadImgHttpAction action = new UploadImgHttpAction(getTId(), getType(), account, getPicFiles(), getOperateTime());
		action.setCallback(new AbsHttpAction.IHttpActionUICallBack(){

			@Override
			public void doOnSuccess(Object result, AbsHttpAction httpAction) {
				success();
				// The UI callback may be unset, so both outcomes check it for null.
				if (uploadPicCallBack != null) {
					uploadPicCallBack.UpLoadSucceed();
				}
			}
			
			@Override
			public void doOnFailure(Object result, Throwable e) {
				if (uploadPicCallBack != null) {
					uploadPicCallBack.UploadFailded();
				}
				// The count is saved on each failure, so retries survive a restart when the entity
				// is reloaded.
				failAgain();
			}
			
		});
		HttpManager.getSyncInstance().requestPost(action);
	}
	
	/**
	 * 上传图片成功
	 */
	private void success() {
		RecordTaskPool.getInstance().removeTaskFromPool(this);
		remove();
	}
	
	/**
	 * 再次上传图片
	 */
	private void failAgain() {
		increaseTryTime();
		// Trace: 0 → 1 after the first failure … → 5 after the fifth; 5 ≥ 5, so the task leaves
		// the pool and its files and row are deleted.
		if (getTryTime() >= TASK_MAX_TRY_TIME) {
			RecordTaskPool.getInstance().removeTaskFromPool(this);
			remove();
		}
	}
	
	
	/**
	 * 构造方法
	 * @param entity
	 * @param daoSession
	 */
	public RecordTask(RecordTaskEntity entity,DaoSession daoSession) {
		this.entityDao = daoSession.getRecordTaskEntityDao();
		this.entity = entity;
	}
	
	/**
	 * 增加上传图片重复次数
	 */
	public void increaseTryTime() {
		entity.setTry_time(entity.getTry_time()+1L);
		entityDao.update(entity);
	}
	
	/**
	 * 获得上传图片重复尝试次数
	 * @return
	 */
	public Long getTryTime() {
		return entity.getTry_time();
	}
	
	public long getId() {
		Long id = entity.getId();
		// An entity not yet inserted reports 0; RecordTaskPool compares tasks by this value.
		return id == null? 0 : id;
	}
	
	public String getOperateTime() {
		return entity.getOperateTime();
	}
	
	public Long getTId() {
		return entity.getTId();
	}
	
	public Long getType() {
		return entity.getType();
	}
	
	/**
	 * 向任务中添加图片
	 * @param f
	 */
	public void addRecordPic(String f){
		// Inserting first assigns the id that the new picture entity stores as its task id.
		if(entity.getId() == null) {
			entityDao.insert(entity);
		}
		entity.getRecordPicEntityList().add(new RecordPicEntity(null, f, entity.getId()));
		entityDao.insertOrReplace(entity);
	}
	
	/**
	 * 删除任务中的图片
	 * @param index
	 */
	public void removeRecordPic(int index){
		// An index at or past the list size is ignored, so the call is a no-op there.
		if(index < entity.getRecordPicEntityList().size()){
			entity.getRecordPicEntityList().remove(index);
			entityDao.insertOrReplace(entity);
		}
	}
	
	/**
	 * 清除任务
	 */
	public void remove() {
		// Deletes the local files of all pictures that still exist, then the task row.
		removeTempImgFile();
		entityDao.delete(entity);
	}
	
	private void removeTempImgFile() {
		List<File> files = getPicFiles();
		for(File f : files) {
			if(f != null && f.exists()) {
				f.delete();
			}
		}
	}
	
	/**
	 * 得到本地缓存的图片
	 * @return
	 */
	public List<File> getPicFiles() {
		List<File> files = new ArrayList<File>();
		for(RecordPicEntity rpe : entity.getRecordPicEntityList()) {
			// Entries whose file is gone or is not a regular file are skipped, so the result can
			// be shorter than the picture list.
			File f = new File(rpe.getLocalFile());
			if(f.exists() && f.isFile()) {
				files.add(f);
			}
		}
		return files;
	}
}
