/*
 * List adapter for the tools staff can buy, binding each item's name, original price and sale
 * price into a recycled row.
 */
package com.welvonix.carwaitor.buy;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvonix.carwaitor.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 员工可购买的工具：名称、原价、售价
 */
public class StaffGoBuyAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<StaffGoBuyModles> list = new ArrayList<StaffGoBuyModles>();
	private ViewHolder viewHolder;

	class ViewHolder {
		TextView tv_name, tv_original_price, tv_pay_price;
	}

	public StaffGoBuyAdapter(Context context) {
		this.layoutInflater = LayoutInflater.from(context);
	}

	public void setList(List<StaffGoBuyModles> list) {
		// Keeps the caller's list without copying and redraws, so only the new list's contents are
		// shown after the refresh.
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
			// New rows are built only when no recycled row is offered; the holder stored as tag
			// lets reused rows skip findViewById.
			convertView = layoutInflater.inflate(R.layout.item_staff_gobuy, null);
			viewHolder.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_original_price = (TextView) convertView.findViewById(R.id.tv_original_price);
			viewHolder.tv_pay_price = (TextView) convertView.findViewById(R.id.tv_pay_price);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		StaffGoBuyModles bean = list.get(position);
		viewHolder.tv_name.setText(bean.getName());
		// The original price gets a 原价 prefix plus ¥ and the sale price only ¥; both values are
		// shown unformatted.
		viewHolder.tv_original_price.setText("原价:¥" + bean.getOriginal_price());
		viewHolder.tv_pay_price.setText("¥" + bean.getPay_price());
		return convertView;
	}
}
