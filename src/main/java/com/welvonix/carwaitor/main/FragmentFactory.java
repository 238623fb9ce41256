/*
 * Maps a tab index to a new fragment: 0 gives a TransactionFragment, 1 a
 * NoDistributedTransactionFragment, and any other index returns null.
 */
package com.welvonix.carwaitor.main;

import android.support.v4.app.Fragment;

public class FragmentFactory {
    public static Fragment getInstanceByIndex(int index){
        BaseFragment baseFragment = null;
        switch (index){
            case 0:
                baseFragment = new TransactionFragment();
                break;
            case 1:
                baseFragment = new NoDistributedTransactionFragment();
                break;
        }
        return baseFragment;
    }

}
