/*
 * Generic list adapter base: subclasses build each row in setView, while this class owns the
 * backing list and notifies the attached view after every change. The list starts null and
 * getCount treats that as empty; it is created on the first add, and removeAll sets it back to
 * null.
 */
package com.welvonix.carwaitor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseListAdapter<T> extends BaseAdapter 
{
	protected LayoutInflater mInflater;
	protected Context mContext;
	protected List<T> mlist;
	
	public BaseListAdapter(Context context)
	{
		// The application context is kept instead of the given one, so the adapter does not hold a
		// reference to a screen that may be closed.
		this.mContext = context.getApplicationContext();
		this.mInflater = LayoutInflater.from(mContext);
	}
	
	@Override
	public int getCount() {
		return (mlist == null) ? 0 : mlist.size();
	}

	@Override
	public T getItem(int position) {
		return (mlist == null) ? null : mlist.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return setView(position, convertView, parent);
	}
	
	public abstract View setView(int position, View convertView, ViewGroup parent);
	
	/**
	 * 设置列表所包含的对象
	 * @param list
	 */
	public void setMlist(List<T> list)
	{
		if(mlist == null)
			mlist = new ArrayList<T>();
		// The caller's list is stored by reference, so later changes made through it appear here
		// once the data set is next notified; passing null leaves the adapter empty.
		mlist = list;
		notifyDataSetChanged();
	}
	
	/**
	 * 适配器中添加列表所包含的对象
	 * @param list 将要添加的对象列表
	 */
	public void addMlist(List<T> list)
	{
		if(mlist == null) {
			mlist = new ArrayList<T>();
		}
		mlist.addAll(list);
		notifyDataSetChanged();
	}
	
	/**
	 * 适配器中添加一个对象
	 * @param o
	 */
	public void addT(T o)
	{
		if(mlist == null) {
			mlist = new ArrayList<T>();
		}
		mlist.add(o);
		notifyDataSetChanged();
	}
	
	
	
	/**
	 * 对象移除
	 * @param o
	 */
	public void removeT(T o)
	{
		if(mlist == null) {
			return;
		}
		mlist.remove(o);
		notifyDataSetChanged();
	}
	
	/**
	 * 移除全部对象
	 */
	public void removeAll()
	{
		if(mlist == null) {
			return;
		}
		mlist.clear();
		mlist = null;
		notifyDataSetChanged();
	}
}
