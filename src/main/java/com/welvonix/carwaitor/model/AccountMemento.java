/*
 * Snapshot of an account's entity, state and transactions. Private helpers copy the entity's
 * phone, name and password to and from a string-keyed map, using the same keys as the preferences
 * file.
 */
package com.welvonix.carwaitor.model;

import java.util.Hashtable;
import java.util.List;
import java.util.Map;

public class AccountMemento {
    private AccountEntity accountEntity;
    private AccountState state;
    private List<Transaction> trans;

    /**
     * Hashtable rejects null values, so a null name, phone or password makes put throw
     * NullPointerException.
     */
    private Map<String, Object> map = new Hashtable<String, Object>();


    public AccountMemento(AccountEntity accountEntity, AccountState state, List<Transaction> trans) {
        this.accountEntity = accountEntity;
        this.state = state;
        this.trans = trans;
    }


    private Map<String, Object> convertDataToMap() {
        Map<String, Object> map = new Hashtable<String, Object>();
        map.put("mobileno", this.accountEntity.getTelephone());
        map.put("name", this.accountEntity.getName());
        map.put("pwd", this.accountEntity.getPwd());
        return map;
    }


    private void convertMapToData() {
        // All three keys must be present in the map, or toString on the missing value throws
        // NullPointerException.
        this.accountEntity.setName(map.get("name").toString());
        this.accountEntity.setPwd(map.get("pwd").toString());
        this.accountEntity.setTelephone(map.get("mobileno").toString());
    }

}
