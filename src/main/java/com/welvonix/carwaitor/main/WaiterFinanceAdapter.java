/*
 * Feeds a ListView with one row per staff member showing name, order count and income, and marks
 * the first three positions with rank icons. setList swaps in a new list and redraws it. Row views
 * are reused through a holder kept in each row's tag.
 */
package com.welvonix.carwaitor.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.model.FinanceModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 员工收入排行adapter
 */
public class WaiterFinanceAdapter extends BaseAdapter {
	List<FinanceModel> list = new ArrayList<FinanceModel>();
	LayoutInflater inflater;
	ViewHolde holder;
	private boolean one = true;
	private Context context;

	public WaiterFinanceAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return 0;
	}

	public void setList(List<FinanceModel> list) {
		// Keeps the passed list object itself, so a later removeAll clears that same object.
		this.list = list;
		notifyDataSetChanged();
	}

	public void removeAll() {
		// An already empty list is left alone and triggers no redraw.
		if (!list.isEmpty()) {
			list.clear();
			notifyDataSetChanged();
		}

	}

	class ViewHolde {
		TextView tv_staff_name;
		TextView order_number,tv_incomes;
		ImageView o_t_t;
		
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolde();
			convertView = this.inflater.inflate(R.layout.d_item_income, null);
			holder.tv_staff_name = (TextView) convertView
					.findViewById(R.id.tv_staff_name);
			holder.order_number = (TextView) convertView
					.findViewById(R.id.order_number);
			holder.o_t_t=(ImageView) convertView.findViewById(R.id.o_t_t);
			holder.tv_incomes= (TextView) convertView.findViewById(R.id.tv_incomes);
			// The holder is stored in the row's tag so a recycled row skips the findViewById
			// lookups.
			convertView.setTag(holder);
		} else {
			holder = (ViewHolde) convertView.getTag();
		}
		FinanceModel financemodel = list.get(position);
		// Concatenating with an empty string turns a null name into the text "null" instead of
		// throwing.
		holder.tv_staff_name.setText(""+financemodel.getStaff_name());
		holder.order_number.setText("订单数："+financemodel.getOrder_num());
		holder.tv_incomes.setText("收  入："+financemodel.getOrder_commis());
		// 前三名显示排名图标
		switch (position) {
		// Rank follows list position, so the order of the list given to setList decides who gets
		// the icons.
		case 0:
			holder.o_t_t.setImageResource(R.drawable.icon_top_one);
			break;
		case 1:
			holder.o_t_t.setImageResource(R.drawable.icon_top_two);
			break;
		case 2:
			holder.o_t_t.setImageResource(R.drawable.icon_top_three);
			break;
		default:
			// Resource 0 clears the icon. This is needed because a recycled row may still show a
			// rank icon it had at positions 0 to 2.
			holder.o_t_t.setImageResource(0);
			break;
		}
		return convertView;
	}

}
