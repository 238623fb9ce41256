/*
 * Contract for a subject that keeps IAccountTransactionObserver listeners and tells them when
 * account transactions change.
 */
package com.welvonix.carwaitor.model;

public interface IAccountTransactionObservable {


    public void registerObserver(IAccountTransactionObserver observer);

    public void removeObserver(IAccountTransactionObserver observer);
    
    public void notifyChanged();
}
