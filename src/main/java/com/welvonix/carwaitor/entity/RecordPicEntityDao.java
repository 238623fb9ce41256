/*
 * greenDAO data access for picture rows. It creates and drops the table, binds an entity's fields
 * to insert and update statements, and reads rows back into entities. It also answers the per-task
 * picture query behind RecordTaskEntity.getRecordPicEntityList. Column positions are shared
 * throughout: property ordinal n is cursor column offset + n and statement bind index n + 1.
 */
package com.welvonix.carwaitor.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;
import de.greenrobot.dao.query.Query;
import de.greenrobot.dao.query.QueryBuilder;

/**
 * DAO for table "RECORD_PIC_ENTITY".
 */
public class RecordPicEntityDao extends AbstractDao<RecordPicEntity, Long> {

    public static final String TABLENAME = "RECORD_PIC_ENTITY";

    /**
     * Properties of entity RecordPicEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The only primary key, stored in the _id column; the other two columns are nullable.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property LocalFile = new Property(1, String.class, "localFile", false, "LOCAL_FILE");
        public final static Property TaskId = new Property(2, Long.class, "taskId", false, "TASK_ID");
    };

    private Query<RecordPicEntity> recordTaskEntity_RecordPicEntityListQuery;

    public RecordPicEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT makes SQLite never reuse the id of a deleted row.
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD_PIC_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"LOCAL_FILE\" TEXT," + // 1: localFile
                "\"TASK_ID\" INTEGER);"); // 2: taskId
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD_PIC_ENTITY\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, RecordPicEntity entity) {
        // The statement is reused, so clearing first makes every field left unbound below be
        // written as NULL instead of a previous entity's value.
        stmt.clearBindings();
        Long id = entity.getId();
        // A null id leaves the key unbound, letting SQLite assign the next id on insert.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String localFile = entity.getLocalFile();
        if (localFile != null) {
            stmt.bindString(2, localFile);
        }
        Long taskId = entity.getTaskId();
        if (taskId != null) {
            stmt.bindLong(3, taskId);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // With offset 0 the key is column 0; a NULL there yields null rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RecordPicEntity readEntity(Cursor cursor, int offset) {
        return new RecordPicEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // localFile
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2) // taskId
        );
    }

    @Override
    public void readEntity(Cursor cursor, RecordPicEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setLocalFile(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTaskId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
    }

    @Override
    protected Long updateKeyAfterInsert(RecordPicEntity entity, long rowId) {
        // Writes SQLite's new row id back into the entity, so it can be updated or deleted by key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecordPicEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Internal query to resolve the "recordPicEntityList" to-many relationship of RecordTaskEntity. */
    public List<RecordPicEntity> _queryRecordTaskEntity_RecordPicEntityList(Long taskId) {
        synchronized (this) {
            // Built once under the lock and then shared by all callers.
            if (recordTaskEntity_RecordPicEntityListQuery == null) {
                QueryBuilder<RecordPicEntity> queryBuilder = queryBuilder();
                // The null is a placeholder for parameter 0, filled with the task id on each call.
                queryBuilder.where(Properties.TaskId.eq(null));
                recordTaskEntity_RecordPicEntityListQuery = queryBuilder.build();
            }
        }
        // forCurrentThread gives this thread its own copy, so setting the parameter can't race
        // with another thread's call.
        Query<RecordPicEntity> query = recordTaskEntity_RecordPicEntityListQuery.forCurrentThread();
        query.setParameter(0, taskId);
        return query.list();
    }

}
