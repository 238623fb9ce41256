/*
 * Base Fragment that keeps the host Activity from onAttach for subclasses; parentView is left for
 * subclasses to set.
 */
package com.welvonix.carwaitor.main;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * 
 * 所有Fragment继承自此类
 *
 */
public class BaseFragment extends Fragment {

	protected Activity activity; // 持有对象的activity的引用
	protected View parentView; // 视图

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}
}
