/*
 * Pager adapter over caller-built views: instantiateItem attaches a page's view to the pager and
 * returns that view as its key, which isViewFromObject checks by identity and destroyItem removes.
 */
package com.welvonix.carwaitor.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * 订单地图上备注图片的翻页，每页是调用方已经加载好图片的视图
 */
public class ViewPagerMapImgAdapter extends PagerAdapter {

	private List<LinearLayout> listImg;

	public ViewPagerMapImgAdapter(Context context, List<LinearLayout> listImg) {
		this.listImg = listImg;
	}

	@Override
	public int getCount() {
		return listImg.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		// A view can have only one parent, so each page stays attached only while the pager keeps
		// it alive.
		container.addView(listImg.get(position));
		return listImg.get(position);
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
