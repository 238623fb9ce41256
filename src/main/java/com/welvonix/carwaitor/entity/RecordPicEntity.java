/*
 * One stored picture path, tied by taskId to a RecordTaskEntity's id; id is null until the row is
 * inserted, and then the DAO writes the generated key back.
 */
package com.welvonix.carwaitor.entity;

/**
 * Entity mapped to table "RECORD_PIC_ENTITY": one local picture of a record task.
 */
public class RecordPicEntity {

    private Long id;
    private String localFile;
    private Long taskId;

    public RecordPicEntity() {
    }

    public RecordPicEntity(Long id, String localFile, Long taskId) {
        this.id = id;
        this.localFile = localFile;
        this.taskId = taskId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getLocalFile() {
        return localFile;
    }

    public void setLocalFile(String localFile) {
        this.localFile = localFile;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

}
