/*
 * Reads stored record tasks from the current account's local database. The constructor takes the
 * DAO session from the account cached by CarWaitorCache, getTaskCount counts the rows, and
 * getTaskList wraps each loaded entity in a RecordTask along with that session.
 */
package com.welvonix.carwaitor.model;

import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.entity.DaoSession;
import com.welvonix.carwaitor.entity.RecordTaskEntity;
import com.welvonix.carwaitor.entity.RecordTaskEntityDao;
import com.welvonix.carwaitor.record.RecordTask;

import java.util.ArrayList;
import java.util.List;

public class RecordTaskModel {

    private DaoSession session;
    private RecordTaskEntityDao dao;

    /**
     * The session is fetched once here and reused, so a model built before the account changes
     * keeps the earlier account's session.
     */
    public RecordTaskModel(){
        session = CarWaitorCache.getInstance().getAccount().getDaoSession();
        dao = session.getRecordTaskEntityDao();
    }

    public long getTaskCount(){
        return dao.count();
    }

    /**
     * Returns a new list on each call, in the order loadAll gives; an empty table gives an empty
     * list.
     */
    public List<RecordTask> getTaskList(){
        List<RecordTaskEntity> entities = dao.loadAll();
        List<RecordTask> tasks = new ArrayList<>();
        for(RecordTaskEntity entity : entities){
            tasks.add(new RecordTask(entity,session));
        }
        return tasks;
    }

}
