/*
 * Maps a tab position to a new fragment: 0 gives UnOpenRedPackgeFragement, 1 gives
 * OpendRedPackgeFragment, and any other position gives null.
 */
package com.welvonix.carwaitor.adapter;

import android.support.v4.app.Fragment;

import com.welvonix.carwaitor.main.BaseFragment;
import com.welvonix.carwaitor.main.OpendRedPackgeFragment;
import com.welvonix.carwaitor.main.UnOpenRedPackgeFragement;

public class RedPackgeFragmentContainer {
    public static Fragment fragment(int position){
        BaseFragment fragment = null;
        switch (position){
            case 0:
                fragment = new UnOpenRedPackgeFragement();
                break;
            case 1:
                fragment = new OpendRedPackgeFragment();
                break;
        }
        return fragment;
    }
}
