/*
 * List adapter for staff purchase records, binding name, ¥-prefixed price, state text and creation
 * time into recycled rows; the list can be replaced or appended to for paging.
 */
package com.welvonix.carwaitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.model.StaffBuyRecordModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 员工购买记录：名称、价格、状态、时间
 */
public class StaffBuyRecordAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<StaffBuyRecordModel> list = new ArrayList<StaffBuyRecordModel>();
	private ViewHolder viewHolder;

	class ViewHolder {
		TextView tv_buy_name, tv_price, tv_state, tv_time;
	}

	public StaffBuyRecordAdapter(Context context) {
		this.layoutInflater = LayoutInflater.from(context);
	}

	public void setList(List<StaffBuyRecordModel> list) {
		// Holds the caller's list without copying, so addList afterwards appends to that same
		// list.
		this.list = list;
		notifyDataSetChanged();
	}

	public void addList(List<StaffBuyRecordModel> list) {
		// Appends to the current backing list; the default is an empty ArrayList, so appending
		// before setList works.
		this.list.addAll(list);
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
			// Inflated with a null parent, so the list's layout parameters aren't applied to the
			// row at inflation.
			convertView = layoutInflater.inflate(R.layout.item_staff_buy_record, null);
			viewHolder.tv_buy_name = (TextView) convertView.findViewById(R.id.tv_buy_name);
			viewHolder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
			viewHolder.tv_state = (TextView) convertView.findViewById(R.id.tv_state);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			convertView.setTag(viewHolder);
		} else {
			// A recycled row already has its holder as tag, so its views are reused and only the
			// data below is rebound.
			viewHolder = (ViewHolder) convertView.getTag();
		}
		StaffBuyRecordModel model = list.get(position);
		viewHolder.tv_buy_name.setText(model.getBuy_name());
		// The price is shown as returned, behind ¥, without rounding or formatting.
		viewHolder.tv_price.setText("¥" + model.getPrice());
		viewHolder.tv_state.setText(model.getState_cn());
		viewHolder.tv_time.setText(model.getCreate_time_cn());
		return convertView;
	}
}
