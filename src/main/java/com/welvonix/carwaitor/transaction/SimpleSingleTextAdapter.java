/*
 * Base adapter for list rows that hold one TextView: count, item and id come from the list it was
 * given, and getView is left to subclasses.
 */
package com.welvonix.carwaitor.transaction;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/**
 * 单行文字列表的基类，子类在getView中填写holder.tv
 */
public abstract class SimpleSingleTextAdapter extends BaseAdapter {

	protected LayoutInflater inflater;
	/**
	 * Kept as given, not copied, so later changes to that list are what getCount and getItem see.
	 */
	protected List<? extends Object> strList;
	protected ViewHolder holder;

	protected class ViewHolder {
		public TextView tv;
	}

	public SimpleSingleTextAdapter(Context context, List<? extends Object> strList) {
		this.inflater = LayoutInflater.from(context);
		this.strList = strList;
	}

	@Override
	public int getCount() {
		return strList.size();
	}

	@Override
	public Object getItem(int position) {
		return strList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so an item's id changes when it moves.
		return position;
	}
}
