/*
 * List adapter for red packets. Each row shows the creation time. Rows in state 1 offer an open
 * button whose taps go to the registered IOnClick, while any other state shows the amount. The
 * list can be replaced, cleared and refilled, or appended to.
 */
package com.welvonix.carwaitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.model.GetRedPackgeModel;

import java.util.ArrayList;
import java.util.List;

/**
 * 红包列表：未拆的(state 1)显示“拆红包”，已拆的显示金额
 */
public class RedPackgeListAdapter extends BaseAdapter {

	private LayoutInflater layoutInflater;
	private List<GetRedPackgeModel> listRedPackge = new ArrayList<GetRedPackgeModel>();
	private IOnClick iOnClick;
	private ViewHolder viewHolder;

	/**
	 * Receives the model of the row whose open button was tapped.
	 */
	public interface IOnClick {
		void IOnClick(GetRedPackgeModel getModel);
	}

	class ViewHolder {
		TextView tv_time, tv_income, tv_open;
	}

	public RedPackgeListAdapter(Context context) {
		this.layoutInflater = LayoutInflater.from(context);
	}

	public void setiOnClick(IOnClick iOnClick) {
		this.iOnClick = iOnClick;
	}

	public void setListRedPackge(List<GetRedPackgeModel> listRedPackge) {
		// The caller's list becomes the backing list itself, so refreshList and addListRedPackge
		// afterwards change that same list.
		this.listRedPackge = listRedPackge;
		notifyDataSetChanged();
	}

	public void refreshList(List<GetRedPackgeModel> list) {
		// Clearing before adding makes a refresh replace the rows instead of duplicating them.
		listRedPackge.clear();
		addListRedPackge(list);
	}

	public void addListRedPackge(List<GetRedPackgeModel> list) {
		listRedPackge.addAll(list);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return listRedPackge.size();
	}

	@Override
	public Object getItem(int position) {
		return listRedPackge.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = layoutInflater.inflate(R.layout.item_redpackge, null);
			viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			viewHolder.tv_income = (TextView) convertView.findViewById(R.id.tv_income);
			viewHolder.tv_open = (TextView) convertView.findViewById(R.id.tv_open);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final GetRedPackgeModel model = listRedPackge.get(position);
		viewHolder.tv_time.setText(model.getCreate_time_cn());
		// Both views are set visible or gone in each branch because a recycled row may still carry
		// the other state's visibility.
		if (model.getState() == 1) {
			viewHolder.tv_income.setVisibility(View.GONE);
			viewHolder.tv_open.setVisibility(View.VISIBLE);
			// A fresh listener per bind captures this row's model, replacing any left from the
			// row's previous position; iOnClick is read at tap time, so setting it later still
			// works.
			viewHolder.tv_open.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (iOnClick != null) {
						iOnClick.IOnClick(model);
					}
				}
			});
		} else {
			viewHolder.tv_open.setVisibility(View.GONE);
			viewHolder.tv_income.setVisibility(View.VISIBLE);
			// The income is shown as returned, behind ¥, without rounding or formatting.
			viewHolder.tv_income.setText("¥" + model.getIncome());
		}
		return convertView;
	}
}
