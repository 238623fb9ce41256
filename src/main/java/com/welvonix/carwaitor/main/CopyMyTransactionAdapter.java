/*
 * Adapts a list of CanReceiveTransactionListModel entries into rows of the
 * R.layout.d_item_order_list layout for an Android list. The host fills the data through
 * setTransactionList or addTransactionList and registers an OnclickLisenter. getView reuses row
 * views through a ViewHolder kept in the view tag, writes each entry's fields into its TextViews,
 * and wires two buttons per row back to that listener.
 */
package com.welvonix.carwaitor.main;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.model.CanReceiveTransactionListModel;

import java.util.ArrayList;
import java.util.List;

public class CopyMyTransactionAdapter extends BaseAdapter {

	/**
	 * Callbacks for the two clickable texts in each row: the first gets the row position and the
	 * entry's id, the second gets the whole entry.
	 */
	public interface OnclickLisenter {
		public void receverOnclick(int position, int id);

		public void relationOnClick(CanReceiveTransactionListModel model);
	}

	/**
	 * Starts empty, so getCount returns 0 before any list is supplied.
	 */
	private List<CanReceiveTransactionListModel> dataList = new ArrayList<CanReceiveTransactionListModel>();
	private Context context;
	private LayoutInflater inflater;
	private OnclickLisenter lisenter;
	/**
	 * Holds the ViewHolder of the row currently being bound in getView, and is reassigned on every
	 * call.
	 */
	private ViewHolder holder;

	private class ViewHolder {
		private TextView tv_booking_service;
		private TextView tv_time;
		private TextView tv_service_items;
		private TextView tv_cars;
		private TextView tv_location;
		private TextView right_now_recever;
		private TextView relation_owner;
		private TextView tv_order_id;
		private TextView tv_car_phone;
		private TextView tv_distance;
	}

	public CopyMyTransactionAdapter(Context context) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
	}

	public void setOnclickLisenter(OnclickLisenter lisenter) {
		this.lisenter = lisenter;

	}

	/**
	 * Keeps the caller's list object itself, so later addTransactionList calls append into that
	 * same list. Neither setter notifies observers, so the list view only refreshes when the
	 * caller calls notifyDataSetChanged.
	 */
	public void setTransactionList(List<CanReceiveTransactionListModel> list) {
		dataList = list;
	}

	public void addTransactionList(List<CanReceiveTransactionListModel> list) {
		dataList.addAll(list);
	}

	@Override
	public int getCount() {
		return dataList.size();
	}

	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The row position doubles as the id, so ids are not stable when the list is replaced or
		// reordered.
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A null convertView means no recycled row exists, so a new row is inflated and its
		// TextViews are looked up once and stored in the tag. A recycled row reuses the holder
		// stored earlier.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.d_item_order_list, null);
			holder.tv_booking_service = (TextView) convertView
					.findViewById(R.id.tv_booking_service);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_service_items = (TextView) convertView
					.findViewById(R.id.tv_service_items);
			holder.tv_cars = (TextView) convertView.findViewById(R.id.tv_cars);
			holder.tv_location = (TextView) convertView
					.findViewById(R.id.tv_location);
			holder.right_now_recever = (TextView) convertView
					.findViewById(R.id.right_now_recever);
			holder.relation_owner = (TextView) convertView
					.findViewById(R.id.relation_owner);
			holder.tv_order_id = (TextView) convertView
					.findViewById(R.id.tv_order_id);
			holder.tv_car_phone = (TextView) convertView
					.findViewById(R.id.tv_car_phone);
			holder.tv_distance = (TextView) convertView
					.findViewById(R.id.tv_distance);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Every text and listener below is set again on each call, so a recycled row never keeps
		// values from the entry it showed before.
		final CanReceiveTransactionListModel transaction = dataList
				.get(position);

		holder.tv_time.setTextColor(context.getResources().getColor(
				R.color.title_bg_color));
		holder.tv_booking_service.setTextColor(context.getResources().getColor(
				R.color.title_bg_color));

		holder.tv_booking_service.setText("预约时间:");
		holder.tv_time.setText(transaction.getAppointment_time());

		holder.tv_distance.setVisibility(View.VISIBLE);
		// The distance value is joined with a unit suffix, for example 350 becomes "350米".
		holder.tv_distance.setText(transaction.getDistance() + "米");

		holder.tv_service_items.setText(transaction.getService_name());
		// Plate number, model and color are joined with single spaces into one line. getCar_info()
		// must be non-null for this line to run.
		holder.tv_cars.setText(transaction.getCar_info().getPlate_num() + " "
				+ transaction.getCar_info().getModels() + " "
				+ transaction.getCar_info().getColor());
		holder.tv_location.setText(transaction.getAddress());
		holder.right_now_recever.setText("抢单");

		holder.right_now_recever.setTextColor(Color.parseColor("#309ce6"));
		holder.right_now_recever.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The id is read from dataList when the click happens, using the position captured
				// when the row was bound.
				lisenter.receverOnclick(position, dataList.get(position)
						.getId());
			}
		});
		holder.right_now_recever.setTextColor(context.getResources().getColor(
				R.color.title_bg_color));
		holder.relation_owner.setText("查看位置");

		holder.relation_owner.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				lisenter.relationOnClick(transaction);
			}
		});

		holder.tv_order_id.setText(transaction.getOrder_id());
		// The car-phone field shows the entry's user_username value.
		holder.tv_car_phone.setText(transaction.getUser_username());
		return convertView;
	}

}
