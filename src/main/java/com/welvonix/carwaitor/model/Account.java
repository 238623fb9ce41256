/*
 * Holds the signed-in worker's account: profile entity, work state, busy flag and the transactions
 * currently held. Part of this is persisted to SharedPreferences named after the username, and a
 * database, also named per username, is opened lazily. Adding, updating or removing a transaction
 * notifies the registered observers. Adding and removing also recompute busy by comparing the
 * count of non-delayed orders with the cache's limit. A real change of busy or state triggers
 * Notifier.notifyRunBackground, and a busy change also sends the current state through the push
 * service.
 */
package com.welvonix.carwaitor.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Base64;

import com.welvonix.carwaitor.application.CarWaitorApplication;
import com.welvonix.carwaitor.cache.CarWaitorCache;
import com.welvonix.carwaitor.entity.DaoMaster;
import com.welvonix.carwaitor.entity.DaoSession;
import com.welvonix.server.data.TransactionState;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.androidpn.client.NotificationService;
import org.androidpn.client.Notifier;
import org.apache.log4j.Logger;

public class Account implements IAccountTransactionObservable {
    private AccountEntity entity;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;

    private int push_button;

    public int getPush_button() {
        return push_button;
    }

    public void setPush_button(int push_button) {
        this.push_button = push_button;
    }

    private boolean isResiger;//是否重新注册过
    private DaoMaster daoMaster;
    private DaoSession daoSession;


    public boolean isResiger() {
        return isResiger;
    }

    public void setResiger(boolean isResiger) {
        this.isResiger = isResiger;
    }

    private boolean hasLogin;
    private AccountState state = AccountState.RESTING;
    /**
     * Busy starts true, so a new account cannot take transactions until setBusy(false) or a
     * recompute from the transaction list clears it.
     */
    private boolean busy = true;
    private List<Transaction> transactionList = new ArrayList<Transaction>();
    /**
     * A Vector makes each single add or remove on the observer list synchronized.
     */
    private List<IAccountTransactionObserver> observerList = new Vector<IAccountTransactionObserver>();
    private String avatar;
    private String staffName;

    public String getAvatar() {
        return avatar;
    }

    public String getStaffName() {
        return staffName;
    }

    public void setStaffName(String staffName) {
        this.staffName = staffName;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }


    /**
     * Both conditions must hold: for example, WORKING but busy gives false, and RESTING but idle
     * also gives false.
     */
    public boolean canReceiveTransaction() {
        if (!this.getState().equals(AccountState.WORKING)) {
            return false;
        }
        else if (this.isBusy()) {
            return false;
        }
        return true;
    }

    public DaoMaster getDaoMaster() {
        if (daoMaster == null) {
            // The database name includes the username, so each account gets its own database. The
            // entity must be non-null when this is first called.
            DaoMaster.OpenHelper helper = new DaoMaster.DevOpenHelper(CarWaitorApplication.getInstance(), "cardb_" + entity.getUsername(), null);
            daoMaster = new DaoMaster(helper.getWritableDatabase());
        }
        return daoMaster;
    }


    public DaoSession getDaoSession() {
        if (daoSession == null) {
            if (daoMaster == null) {
                daoMaster = getDaoMaster();
            }
            daoSession = daoMaster.newSession();
        }
        return daoSession;
    }

    public Account(AccountEntity entity) {
        // this() first builds a default entity and opens preferences for that entity's username.
        // Both are then replaced using the given entity's username.
        this();
        this.entity = entity;
        sp = CarWaitorApplication.getInstance().getSharedPreferences("account_" + entity.getUsername(), Context.MODE_PRIVATE);
        this.editor = sp.edit();
    }

    public Account() {
        this.entity = new AccountEntity();
        sp = CarWaitorApplication.getInstance().getSharedPreferences("account_" + this.entity.getUsername(), Context.MODE_PRIVATE);
        this.editor = sp.edit();
    }

    public void setEntity(AccountEntity entity) {
        this.entity = entity;
    }

    public boolean isHasLogin() {
        return hasLogin;
    }

    public void setHasLogin(boolean hasLogin) {
        this.hasLogin = hasLogin;
    }

    /**
     * 从sp读取工作状态
     */
    public void loadDataFromSp() {
        if (entity == null) {
            entity = new AccountEntity();
        }
        // Preferences are reopened here because setEntity may have replaced the entity, and with
        // it the username, since construction.
        sp = CarWaitorApplication.getInstance().getSharedPreferences("account_" + entity.getUsername(), Context.MODE_PRIVATE);
        editor = sp.edit();
        entity.setName(sp.getString("name", ""));
        entity.setTelephone(sp.getString("mobileno", ""));
        entity.setPwd(new String(sp.getString("pwd", "")));
        // The stored value indexes AccountState.values(). A missing key gives the first constant,
        // and an out-of-range value throws ArrayIndexOutOfBoundsException.
        int stateOrdinal = sp.getInt("state", 0);
        this.state = AccountState.values()[stateOrdinal];
        boolean hasLogin = sp.getBoolean("haslogin", false);
        this.setHasLogin(hasLogin);
        this.setResiger(sp.getBoolean("relogin", false));
        // Busy is logged but not loaded, so it keeps its in-memory value.
        Logger.getLogger("Account").info("read account sp->state:" + this.state + "busy:" + this.busy);
    }

    public String getUsername() {
        return entity.getUsername();
    }

    public String getTelephone() {
        return entity.getTelephone();
    }

    public String getSexShowStr() {
        return entity.getSexShowStr();
    }

    /**
     * Writes the profile and login flags and commits synchronously. State is not written here;
     * setState persists it on every call.
     */
    public void saveAccountToSp() {
        editor.putString("name", entity.getName());
        String pwd = Base64.encodeToString(entity.getPwd().getBytes(), Base64.DEFAULT);
        editor.putString("pwd", entity.getPwd());
        editor.putString("mobileno", entity.getTelephone());
        editor.putBoolean("haslogin", isHasLogin());
        editor.putBoolean("relogin", isResiger);
        editor.commit();
    }

    /**
     * 登出xmpp
     */
    public void xmppLogout() {
        // Setting RESTING first persists the resting state even when no NotificationService
        // instance exists.
        this.setState(AccountState.RESTING);
        NotificationService service = NotificationService.getInstance();
        if (service != null) {
            service.logout();
        }
    }

    /**
     * 工作状态下发送当前状态
     */
    public void xmppCurrentState() {
        // Only a WORKING account reports its state; in any other state nothing is sent.
        if (this.state.equals(AccountState.WORKING)) {
            NotificationService service = NotificationService.getInstance();
            if (service != null) {
                service.sendCurrentState();
            }
        }
    }

    public void setBusy(boolean busy) {
        // The change guard keeps repeated recomputes, such as the one in every addTransaction,
        // from re-notifying and re-sending an unchanged state.
        if (this.busy != busy) {
            this.busy = busy;

            Notifier.getInstance().notifyRunBackground();

            NotificationService service = NotificationService.getInstance();
            if (service != null) {
                service.sendCurrentState();
            }
        }
    }


    public void setState(AccountState state) {
        // Notifier fires only on a real change, but the state is written to preferences and
        // committed on every call.
        if (!state.equals(this.state)) {
            this.state = state;
            Notifier.getInstance().notifyRunBackground();
        }

        this.state = state;

        editor.putInt("state", state.getState());
        editor.commit();
    }

    public AccountState getState() {
        return state;
    }

    public String getNotifyStateStr() {
        return "66洗车";
    }

    public void updateUserName(String name) {
        this.entity.setName(name);
    }

    public void setSex(int sex) {
        this.entity.setSex(sex);
    }

    public AccountEntity getEntity() {
        return entity;
    }

    public boolean isBusy() {
        return busy;
    }

    public Transaction getDealingTransactionById(long transactionId) {
        for (Transaction tran : transactionList) {
            if (tran.getId() == transactionId) {
                return tran;
            }
        }
        return null;
    }

    /**
     * Returns -1 when logged out; otherwise counts the transactions not in DELAY_SERVICE. For
     * example, three orders with one delayed gives 2.
     */
    public int getOrderCount() {
        if (!isHasLogin()) {
            return -1;
        }
        if (transactionList != null) {
            int count = 0;
            for (Transaction transaction : transactionList) {
                if (transaction.getState() != TransactionState.DELAY_SERVICE) {
                    count++;
                }
            }
            return count;
        }
        return -1;
    }

    /**
     * Counts only DELAY_SERVICE transactions. Logged out gives -1, and a null list gives 0.
     */
    public int getDelayCount() {
        if (!isHasLogin()) {
            return -1;
        }
        int count = 0;
        if (transactionList != null) {
            for (Transaction transaction : transactionList) {
                if (transaction.getState() == TransactionState.DELAY_SERVICE) {
                    count++;
                }
            }
        }
        return count;
    }

    public List<Transaction> getTransactionList() {
        return transactionList;
    }

    public Transaction removeTransaction(long id) {
        synchronized (transactionList) {
            // Removing inside the for-each does not break iteration, because the method returns
            // right after the removal and the loop never continues.
            for (Transaction tran : transactionList) {
                if (tran.getId() == id) {
                    transactionList.remove(tran);
                    this.notifyChanged();
                    setBusyStateByTransactions();
                    return tran;
                }
            }
        }

        return null;
    }

    public void completeTransaction(long id) {
        // The entry is removed before it is marked COMPLETE, so observers notified during removal
        // still see its old state. An unknown id does nothing.
        Transaction tran = this.removeTransaction(id);
        if (tran != null) {
            tran.setState(TransactionState.COMPLETE);
        }
    }

    public void cancelTransaction(long id) {
        Transaction tran = this.removeTransaction(id);
        if (tran != null) {
            tran.setState(TransactionState.CANCEL);
        }
    }

    public void updateTransaction(Transaction tran) {
        synchronized (transactionList) {
            // The matching entry is replaced at the same index, so list order is kept. An unknown
            // id is ignored, and busy is not recomputed here.
            for (int i = 0; i < transactionList.size(); i++) {
                Transaction t = transactionList.get(i);
                if (t.getId() == tran.getId()) {
                    transactionList.remove(t);
                    transactionList.add(i, tran);
                    this.notifyChanged();
                    return;
                }
            }
        }
    }

    public void addTransaction(Transaction tran) {
        synchronized (transactionList) {
            boolean isExists = false;
            // A transaction whose id is already present is not added again, but busy is still
            // recomputed after the lock is released.
            for (Transaction t : transactionList) {
                if (t.getId() == tran.getId()) {
                    isExists = true;
                }
            }

            if (!isExists) {
                transactionList.add(tran);
                setBusyStateByTransactions();
                this.notifyChanged();
                return;
            }
        }

        setBusyStateByTransactions();
    }

    public void setTransactionList(List<Transaction> transactionList) {
        // This keeps the caller's list reference rather than a copy, so later synchronized blocks
        // lock on the new list.
        this.transactionList = transactionList;
        this.notifyChanged();
        setBusyStateByTransactions();
    }

    private void setBusyStateByTransactions() {
        // The account is busy once non-delayed orders reach the limit. For example, with a limit
        // of 2, two active orders give busy and one does not. When logged out, the count is -1,
        // which is below any non-negative limit, so busy clears.
        boolean busy = (this.getOrderCount() >= CarWaitorCache.getInstance().getTransactionLimit());

        if (busy) {
            this.setBusy(true);
        }
        else {
            this.setBusy(false);
        }
    }

    @Override
    public void registerObserver(IAccountTransactionObserver observer) {
        // The contains check keeps an observer from being registered twice, so it is notified once
        // per change.
        if (!observerList.contains(observer)) {
            observerList.add(observer);
        }
    }

    @Override
    public void removeObserver(IAccountTransactionObserver observer) {
        observerList.remove(observer);
    }

    @Override
    public void notifyChanged() {
        for (IAccountTransactionObserver obs : observerList) {
            obs.notifyTransactionChanged();
        }
    }
}
