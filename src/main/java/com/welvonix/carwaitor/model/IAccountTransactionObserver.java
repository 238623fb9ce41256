/*
 * Callback contract with separate signals for a changed transaction and a newly added one.
 */
package com.welvonix.carwaitor.model;

public interface IAccountTransactionObserver {

    void notifyTransactionChanged();

    void notifyTransactionAdded();
}
