/*
 * A ViewPager that catches IllegalArgumentException from its touch handling, logs it and reports
 * the event as not handled, so a bad multi-touch event is dropped instead of crashing the screen.
 */
package com.welvonix.carwaitor.main;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 放图片缩放控件(PhotoView)的ViewPager：多点触摸时ViewPager可能抛出
 * IllegalArgumentException(pointerIndex out of range)，这里捕获忽略
 */
public class NewViewPagerFixdOOR extends ViewPager {

	public NewViewPagerFixdOOR(Context context) {
		super(context);
	}

	public NewViewPagerFixdOOR(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		try {
			return super.onTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		// Returning false leaves this event unconsumed; later events go through super again as
		// usual.
		return false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		try {
			return super.onInterceptTouchEvent(ev);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
		// False means no interception, so the child view keeps the gesture.
		return false;
	}
}
