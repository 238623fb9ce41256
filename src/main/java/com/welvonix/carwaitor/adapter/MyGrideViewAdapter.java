/*
 * Grid adapter that binds each item's icon resource and name into a recycled cell, with a holder
 * stored as the cell's tag so repeated view lookups are skipped.
 */
package com.welvonix.carwaitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.model.MyItemModel;

import java.util.ArrayList;
import java.util.List;

/**
 * “我的”页宫格：图标加名称
 */
public class MyGrideViewAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<MyItemModel> list = new ArrayList<MyItemModel>();
	/**
	 * Scratch reference reassigned on every getView call; it carries no state between calls.
	 */
	private ViewHolder viewHolder;

	class ViewHolder {
		ImageView img_item;
		TextView tv_item_name;
	}

	public MyGrideViewAdapter(Context context) {
		this.layoutInflater = LayoutInflater.from(context);
	}

	public void setList(List<MyItemModel> list) {
		// The caller's list is held, not copied, so later changes to it show after the next
		// notifyDataSetChanged.
		this.list = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// A new cell is inflated only when the grid offers none to recycle; its holder is
			// attached as the tag so reused cells skip findViewById.
			convertView = layoutInflater.inflate(R.layout.item_my_grid, null);
			viewHolder.img_item = (ImageView) convertView.findViewById(R.id.img_item);
			viewHolder.tv_item_name = (TextView) convertView.findViewById(R.id.tv_item_name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		MyItemModel model = list.get(position);
		viewHolder.img_item.setImageResource(model.getRes());
		viewHolder.tv_item_name.setText(model.getName());
		return convertView;
	}
}
