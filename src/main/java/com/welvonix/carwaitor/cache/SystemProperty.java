/*
 * Wraps the private "system" shared preferences. The login name (default empty) and upgrade
 * version (default "0") are read once at construction, and getters return these cached fields.
 * Each setter updates its field and commits its key at once.
 */
package com.welvonix.carwaitor.cache;

import android.content.Context;
import android.content.SharedPreferences;

import com.welvonix.carwaitor.application.CarWaitorApplication;

public class SystemProperty
{

    private SharedPreferences.Editor editor;

    private String loginAccount;

    private String upgradeAppVersion;

    protected SystemProperty()
    {
        SharedPreferences sp = CarWaitorApplication.getInstance()
                .getSharedPreferences("system", Context.MODE_PRIVATE);
        try
        {
            editor = sp.edit();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        loginAccount = sp.getString("login_account", "");
        upgradeAppVersion = sp.getString("upgrade_app_version", "0");
    }

    public String getUpgradeAppVersion()
    {
        return upgradeAppVersion;
    }

    public void setUpgradeAppVersion(String upgradeAppVersion)
    {
        this.upgradeAppVersion = upgradeAppVersion;
        editor.putString("upgrade_app_version", upgradeAppVersion);
        // commit writes synchronously, so the value is stored by the time the setter returns.
        editor.commit();
    }

    public String getLoginAccount()
    {
        return loginAccount;
    }

    public void setLoginAccount(String loginAccount)
    {
        System.err.println("setLoginAccount:" + loginAccount);
        this.loginAccount = loginAccount;
        editor.putString("login_account", loginAccount);
        editor.commit();
    }
    
    @Override
    public String toString()
    {
        return "SystemProperty [loginAccount=" + loginAccount + "]";
    }


}
