/*
 * Opens the preferences file named "account_" plus a username, the same naming Account uses.
 * getMemento reads the saved name, phone and password into a new AccountEntity, Base64-decoding
 * the password on the way.
 */
package com.welvonix.carwaitor.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.welvonix.carwaitor.application.CarWaitorApplication;

public class AccountCaretaker {
    private AccountMemento memento;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    public AccountCaretaker(String username) {
        sp = CarWaitorApplication.getInstance().getSharedPreferences("account_" + username, Context.MODE_PRIVATE);
        this.editor = sp.edit();
    }

    public AccountMemento getMemento() {
        AccountEntity entity = new AccountEntity();
        editor = sp.edit();
        entity.setName(sp.getString("name", ""));
        entity.setTelephone(sp.getString("mobileno", ""));
        String encodedPwd = sp.getString("pwd", "");

        // The stored password is Base64-decoded with the DEFAULT flags, and the bytes become a
        // String in the platform charset.
        byte[] decodeByte = Base64.decode(encodedPwd,Base64.DEFAULT);
        String   decodeStr = new String (decodeByte);
        entity.setPwd(decodeStr);
        // The stored state indexes AccountState.values(); a missing key gives the first constant.
        int stateOrdinal = sp.getInt("state", 0);
        AccountState state = AccountState.values()[stateOrdinal];
        return memento;
    }

    public void setMemento(AccountMemento memento) {

    }
}
