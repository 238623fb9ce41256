/*
 * Builds the main screen's three pages: 0 is NewOrderFromFragment, 1 is NewIncomeFragment, and any
 * other position is NewSettingFragment.
 */
package com.welvonix.carwaitor.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 主界面三页：0 订单，1 收入，2 我的
 */
public class NewMainFragmentAdapter extends FragmentPagerAdapter {

	public NewMainFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		switch (position) {
		case 0:
			return new NewOrderFromFragment();
		case 1:
			return new NewIncomeFragment();
		// The default also covers position 2, the last page getCount allows.
		default:
			return new NewSettingFragment();
		}
	}

	@Override
	public int getCount() {
		return 3;
	}
}
