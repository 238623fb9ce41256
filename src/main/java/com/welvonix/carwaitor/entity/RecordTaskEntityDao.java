/*
 * Maps RecordTaskEntity objects to rows of RECORD_TASK_ENTITY for greenDAO, and keeps each task's
 * RECORD_PIC_ENTITY rows in step with it. The column order must agree everywhere: Properties
 * ordinals, the createTable column list, bindValues positions (ordinal plus one) and readEntity
 * offsets (offset plus ordinal). insertOrReplace writes the task row and its pictures in one
 * transaction. delete removes the pictures first, then the task row. The DaoSession is kept so
 * pictures can be reached through its RecordPicEntityDao, and so loaded entities get the session
 * attached.
 */
package com.welvonix.carwaitor.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.List;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.Property;
import de.greenrobot.dao.internal.DaoConfig;

/**
 * DAO for table "RECORD_TASK_ENTITY". A task's pictures (RECORD_PIC_ENTITY rows) are stored and
 * deleted together with the task.
 */
public class RecordTaskEntityDao extends AbstractDao<RecordTaskEntity, Long> {

    public static final String TABLENAME = "RECORD_TASK_ENTITY";

    /**
     * Properties of entity RecordTaskEntity.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Ordinal 0 is the primary key, stored in "_id"; readKey and readEntity read it at offset
         * + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property OperateTime = new Property(1, String.class, "operateTime", false, "OPERATE_TIME");
        public final static Property TId = new Property(2, Long.class, "tId", false, "T_ID");
        public final static Property Type = new Property(3, Long.class, "type", false, "TYPE");
        public final static Property Try_time = new Property(4, Long.class, "try_time", false, "TRY_TIME");
    };

    /**
     * Kept separately from the base class so attachEntity can hand it to entities and the
     * overridden writes can fetch the RecordPicEntityDao.
     */
    private DaoSession daoSession;

    public RecordTaskEntityDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
        this.daoSession = daoSession;
    }

    /** Creates the underlying database table. */
    public static void createTable(SQLiteDatabase db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"RECORD_TASK_ENTITY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"OPERATE_TIME\" TEXT," + // 1: operateTime
                "\"T_ID\" INTEGER," + // 2: tId
                "\"TYPE\" INTEGER," + // 3: type
                "\"TRY_TIME\" INTEGER);"); // 4: try_time
    }

    /** Drops the underlying database table. */
    public static void dropTable(SQLiteDatabase db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"RECORD_TASK_ENTITY\"");
    }

    @Override
    protected void bindValues(SQLiteStatement stmt, RecordTaskEntity entity) {
        // The statement is reused from row to row, so bindings are cleared first. A null field is
        // then skipped and stays SQL NULL instead of keeping the previous row's value.
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String operateTime = entity.getOperateTime();
        if (operateTime != null) {
            stmt.bindString(2, operateTime);
        }
        Long tId = entity.getTId();
        if (tId != null) {
            stmt.bindLong(3, tId);
        }
        Long type = entity.getType();
        if (type != null) {
            stmt.bindLong(4, type);
        }
        Long try_time = entity.getTry_time();
        if (try_time != null) {
            stmt.bindLong(5, try_time);
        }
    }

    @Override
    protected void attachEntity(RecordTaskEntity entity) {
        super.attachEntity(entity);
        // Every entity loaded or stored through this DAO is given the session this DAO was built
        // with.
        entity.__setDaoSession(daoSession);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public RecordTaskEntity readEntity(Cursor cursor, int offset) {
        // Columns are read relative to offset, so the task's columns may start at any position in
        // the cursor.
        return new RecordTaskEntity( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // operateTime
            cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2), // tId
            cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3), // type
            cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4) // try_time
        );
    }

    @Override
    public void readEntity(Cursor cursor, RecordTaskEntity entity, int offset) {
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setOperateTime(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTId(cursor.isNull(offset + 2) ? null : cursor.getLong(offset + 2));
        entity.setType(cursor.isNull(offset + 3) ? null : cursor.getLong(offset + 3));
        entity.setTry_time(cursor.isNull(offset + 4) ? null : cursor.getLong(offset + 4));
    }

    @Override
    protected Long updateKeyAfterInsert(RecordTaskEntity entity, long rowId) {
        // _id is INTEGER PRIMARY KEY, so SQLite's row id is the key. Copying it into the entity
        // lets insertOrReplace use entity.getId() right after the insert.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(RecordTaskEntity entity) {
        return entity != null ? entity.getId() : null;
    }

    @Override
    protected boolean isEntityUpdateable() {
        return true;
    }

    /** Stores the task and replaces its stored pictures with its current picture list. */
    @Override
    public long insertOrReplace(RecordTaskEntity entity) {
        // One transaction covers the task row, the removal of its old pictures and the insert of
        // its current ones. If any step throws, setTransactionSuccessful is never reached and
        // endTransaction rolls all of it back.
        db.beginTransaction();
        try {
            long rowId = super.insertOrReplace(entity);
            RecordPicEntityDao picDao = daoSession.getRecordPicEntityDao();
            List<RecordPicEntity> pics = entity.getRecordPicEntityList();
            // All stored pictures of the task are removed before the current list is written.
            // Example: stored A, B, C with list A, D leaves exactly A and D.
            picDao.deleteInTx(picDao._queryRecordTaskEntity_RecordPicEntityList(entity.getId()));
            for (RecordPicEntity pic : pics) {
                // Each picture is pointed at this task's id, so the relation query finds it next
                // time.
                pic.setTaskId(entity.getId());
            }
            picDao.insertOrReplaceInTx(pics);
            db.setTransactionSuccessful();
            return rowId;
        } finally {
            db.endTransaction();
        }
    }

    /** Deletes the task together with its stored pictures. */
    @Override
    public void delete(RecordTaskEntity entity) {
        RecordPicEntityDao picDao = daoSession.getRecordPicEntityDao();
        // Pictures are found by the task's id and removed before the task row itself.
        picDao.deleteInTx(picDao._queryRecordTaskEntity_RecordPicEntityList(entity.getId()));
        super.delete(entity);
    }

}
