/*
 * Holds app-wide session state in one lazily created instance: the logged-in account, a
 * SystemProperty backed by shared preferences, a limit counter that starts at 2, and a logging-in
 * flag. On creation it reads the saved login name and, if it is non-empty, builds an Account for
 * it that reloads its own stored data. setAccount keeps the stored login name in step with the
 * account in memory, so the next start restores the same account.
 */
package com.welvonix.carwaitor.cache;

import com.welvonix.carwaitor.model.Account;

import org.apache.log4j.Logger;

/**
 * 缓存类
 */
public class CarWaitorCache
{
    
    protected static Logger logger = Logger.getLogger(CarWaitorCache.class);
    
    private static CarWaitorCache instance = null;
    
    private Account account;
    
    private SystemProperty systemProperty;
    
    // 次数限制,默认是2
    private int transactionLimit = 2;
    
    /** 正在登录 */
    private boolean logining;
    
    public static CarWaitorCache getInstance()
    {
        if (instance == null)
        {
            synchronized (CarWaitorCache.class)
            {
                // The second check inside the lock stops two threads that both passed the first
                // check from each building an instance.
                if (instance == null)
                {
                    instance = new CarWaitorCache();
                }
            }
        }
        return instance;
    }

    private CarWaitorCache()
    {
        loadData();
    }

    private void loadData()
    {
        systemProperty = new SystemProperty();
        // An empty saved name means nobody was logged in, so account stays null and getAccount
        // returns null.
        if (systemProperty.getLoginAccount().length() > 0)
        {
            account = new Account();
            account.getEntity().setUsername(systemProperty.getLoginAccount());
            account.loadDataFromSp();
        }
    }
    
    public Account getAccount()
    {
        return account;
    }
    
    public void setAccount(Account account)
    {
        this.account = account;
        // A null account stores an empty login name, which loadData later reads as no account.
        if (account != null)
        {
            systemProperty.setLoginAccount(account.getUsername());
            account.saveAccountToSp();
        }
        else
        {
            systemProperty.setLoginAccount("");
        }
    }
    
    public SystemProperty getSystemProperty()
    {
        return systemProperty;
    }

    public int getTransactionLimit()
    {
        return transactionLimit;
    }

    public void setTransactionLimit(int transactionLimit)
    {
        this.transactionLimit = transactionLimit;
    }

    public boolean isLogining()
    {
        return logining;
    }

    public void setLogining(boolean logining)
    {
        this.logining = logining;
    }

    @Override
    public String toString()
    {
        return "CarWaitorCache [account=" + account + ", systemProperty="
                + systemProperty + ", transactionLimit=" + transactionLimit
                + ", logining=" + logining + "]";
    }
    
}
