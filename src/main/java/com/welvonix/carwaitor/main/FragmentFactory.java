package com.welvonix.carwaitor.main;

import android.support.v4.app.Fragment;

public class FragmentFactory {
    /**
     * Maps tab index 0, 1 and 2 to their fragments; any other index returns null.
     */
    public static Fragment getInstanceByIndex(int index){
        BaseFragment baseFragment = null;
        switch (index){
            case 0:
                baseFragment = new TransactionFragment();
                break;
            case 1:
                baseFragment = new NoDistributedTransactionFragment();
                break;
            case 2:
                baseFragment = new HistoryTransactionFragment();
                break;
        }
        return baseFragment;
    }

}
