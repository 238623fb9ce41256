package com.welvonix.carwaitor.main;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * 旧主界面的三页，由FragmentFactory按序号创建
 */
public class MainFragmentAdapter extends FragmentPagerAdapter {

	public MainFragmentAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return FragmentFactory.getInstanceByIndex(position);
	}

	@Override
	public int getCount() {
		return 3;
	}
}
