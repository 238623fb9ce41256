/*
 * Builds one greenDAO session over a SQLite database for two entity types. For each type, the DAO
 * config taken from the shared map is cloned and given an identity scope of the requested type.
 * That config is then used to create the DAO, which is registered under its entity class. clear()
 * empties both identity caches.
 */
package com.welvonix.carwaitor.entity;

import android.database.sqlite.SQLiteDatabase;

import de.greenrobot.dao.AbstractDao;
import de.greenrobot.dao.AbstractDaoSession;
import de.greenrobot.dao.identityscope.IdentityScopeType;
import de.greenrobot.dao.internal.DaoConfig;

import java.util.Map;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig recordPicEntityDaoConfig;
    private final DaoConfig recordTaskEntityDaoConfig;

    private final RecordPicEntityDao recordPicEntityDao;
    private final RecordTaskEntityDao recordTaskEntityDao;

    public DaoSession(SQLiteDatabase db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own config and identity cache, so sessions built from the
        // same map do not share cached entities.
        recordPicEntityDaoConfig = daoConfigMap.get(RecordPicEntityDao.class).clone();
        recordPicEntityDaoConfig.initIdentityScope(type);

        recordTaskEntityDaoConfig = daoConfigMap.get(RecordTaskEntityDao.class).clone();
        recordTaskEntityDaoConfig.initIdentityScope(type);

        recordPicEntityDao = new RecordPicEntityDao(recordPicEntityDaoConfig, this);
        recordTaskEntityDao = new RecordTaskEntityDao(recordTaskEntityDaoConfig, this);

        registerDao(RecordPicEntity.class, recordPicEntityDao);
        registerDao(RecordTaskEntity.class, recordTaskEntityDao);
    }
    
    /**
     * Drops only the cached entity instances held in memory; rows in the database are untouched.
     */
    public void clear() {
        recordPicEntityDaoConfig.getIdentityScope().clear();
        recordTaskEntityDaoConfig.getIdentityScope().clear();
    }

    public RecordPicEntityDao getRecordPicEntityDao() {
        return recordPicEntityDao;
    }

    public RecordTaskEntityDao getRecordTaskEntityDao() {
        return recordTaskEntityDao;
    }

}
