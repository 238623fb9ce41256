/*
 * An upload task row with its pictures as a lazily loaded to-many relation. Entities loaded
 * through a DaoSession receive that session through __setDaoSession, and getRecordPicEntityList
 * needs it to query RecordPicEntityDao by this task's id. The loaded list is kept until
 * resetRecordPicEntityList clears it.
 */
package com.welvonix.carwaitor.entity;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.dao.DaoException;

/**
 * Entity mapped to table "RECORD_TASK_ENTITY": the pictures of one order (tId) and record type to
 * upload, with the upload's try count.
 */
public class RecordTaskEntity {

    private Long id;
    private String operateTime;
    private Long tId;
    private Long type;
    /**
     * The upload's try count, stored as a nullable Long.
     */
    private Long try_time;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /**
     * Null means not loaded yet; an empty list means loaded with no pictures.
     */
    private List<RecordPicEntity> recordPicEntityList;

    public RecordTaskEntity(Long id, String operateTime, Long tId, Long type, Long try_time) {
        this.id = id;
        this.operateTime = operateTime;
        this.tId = tId;
        this.type = type;
        this.try_time = try_time;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getOperateTime() {
        return operateTime;
    }

    public void setOperateTime(String operateTime) {
        this.operateTime = operateTime;
    }

    public Long getTId() {
        return tId;
    }

    public void setTId(Long tId) {
        this.tId = tId;
    }

    public Long getType() {
        return type;
    }

    public void setType(Long type) {
        this.type = type;
    }

    public Long getTry_time() {
        return try_time;
    }

    public void setTry_time(Long try_time) {
        this.try_time = try_time;
    }

    /**
     * To-many relationship, resolved on first access (and after reset) into a list the caller may
     * change (greenDAO answers an empty result with an immutable list); RecordTaskEntityDao.insertOrReplace
     * stores it with the task.
     */
    public List<RecordPicEntity> getRecordPicEntityList() {
        if (recordPicEntityList == null) {
            if (daoSession == null) {
                // Thrown when the entity was built directly rather than loaded or inserted through
                // a session.
                throw new DaoException("Entity is detached from DAO context");
            }
            RecordPicEntityDao targetDao = daoSession.getRecordPicEntityDao();
            // The query runs outside the lock, so two threads may both query, but the check below
            // keeps only the first list stored.
            List<RecordPicEntity> recordPicEntityListNew = new ArrayList<RecordPicEntity>(targetDao._queryRecordTaskEntity_RecordPicEntityList(id));
            synchronized (this) {
                if (recordPicEntityList == null) {
                    recordPicEntityList = recordPicEntityListNew;
                }
            }
        }
        return recordPicEntityList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetRecordPicEntityList() {
        // Synchronized like the getter's assignment block, so a reset can't interleave with
        // storing a result.
        recordPicEntityList = null;
    }

}
