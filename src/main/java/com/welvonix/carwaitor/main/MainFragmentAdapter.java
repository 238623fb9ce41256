/*
 * Supplies a three-page pager: pages 0 and 1 come from FragmentFactory by their index, and page 2
 * is always a new NewSettingFragment.
 */
package com.welvonix.carwaitor.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 旧主界面的三页：前两页由FragmentFactory按序号创建，第三页(更多)是“我的”页
 */
public class MainFragmentAdapter extends FragmentPagerAdapter {

	public MainFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return position == 2 ? new NewSettingFragment() : FragmentFactory.getInstanceByIndex(position);
	}

	@Override
	public int getCount() {
		return 3;
	}
}
