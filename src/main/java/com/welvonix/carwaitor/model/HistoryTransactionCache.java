/*
 * Keeps an in-memory list of Transaction objects: a caller replaces it with setDataList, appends
 * pages with addDataList, and swaps in a changed item with updateTransaction, matching by id.
 */
package com.welvonix.carwaitor.model;

import java.util.ArrayList;
import java.util.List;

public class HistoryTransactionCache {

    public List<Transaction> dataList = new ArrayList<>();
    
    
    public static HistoryTransactionCache createInstance(){
        return new HistoryTransactionCache();
    }

    public List<Transaction> getDataList() {
        return dataList;
    }

    /**
     * Keeps the given list itself, so later adds and updates also change the caller's list.
     */
    public void setDataList(List<Transaction> dataList) {
        this.dataList = dataList;
    }

    public void addDataList(List<Transaction> dataList){
        this.dataList.addAll(dataList);
    }

    /**
     * Only the first entry with an equal id is replaced, at the same index so the order is kept.
     * If no id matches, nothing changes.
     */
    public void updateTransaction(Transaction transaction){
        for(int i=0;i < dataList.size();i++){
            Transaction trac = dataList.get(i);
            if(trac.getId() == transaction.getId()){
                dataList.remove(trac);
                dataList.add(i,transaction);
                break;
            }
        }
    }

}
