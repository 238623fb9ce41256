/*
 * Pager adapter with exactly two pages, each fragment created by
 * RedPackgeFragmentContainer.fragment for position 0 or 1.
 */
package com.welvonix.carwaitor.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 红包两页：0 未拆，1 已拆
 */
public class RedPackgeFragmentAdapter extends FragmentPagerAdapter {

	public RedPackgeFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return RedPackgeFragmentContainer.fragment(position);
	}

	@Override
	public int getCount() {
		return 2;
	}
}
