/*
 * Supplies rows for a ListView of received orders, held in one list. addTransaction puts new items
 * at the top, removeTransaction drops by order id, and setTransactionList swaps the whole list,
 * each followed by notifyDataSetChanged. getView reuses rows through a ViewHolder kept in the view
 * tag, binds the order fields and labels the action button by order state. Button taps go to the
 * OnCliklisener, which must be set before any row is tapped.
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
import com.welvonix.carwaitor.model.HaveReceiveTransacitonListModel;
import com.welvonix.server.data.TransactionState;

import java.util.ArrayList;
import java.util.List;

public class CopyTransactionAdapter extends BaseAdapter {

	/**
	 * setTransactionList stores the caller's list itself, so later add and remove calls change
	 * that caller's list too.
	 */
	private List<HaveReceiveTransacitonListModel> dataList = new ArrayList<HaveReceiveTransacitonListModel>();

	private LayoutInflater inflater;
	/**
	 * Refers only to the row currently being bound in getView; it has no meaning between calls.
	 */
	private ViewHolder holder;// 控件容器
	private OnCliklisener onCliklisener;
	
	
	private Context context;
	
	public CopyTransactionAdapter(Context context) {
		dataList = new ArrayList<HaveReceiveTransacitonListModel>();
		inflater = LayoutInflater.from(context);
		this.context = context;
	}
	
	public void setOnCliklisener(OnCliklisener onCliklisener) {
		this.onCliklisener = onCliklisener;
	}

	@Override
	public int getCount() {
		return dataList.size();
	}
	public void addTransaction(HaveReceiveTransacitonListModel data){
		// Inserting at index 0 shows the newest order first.
		dataList.add(0, data);
		notifyDataSetChanged();
	}
	public void removeTransaction(long id){
		// Removing inside the for-each is followed by an immediate break, so the iterator is not
		// advanced again and no ConcurrentModificationException occurs. Only the first matching id
		// is removed, and a missing id still triggers a refresh.
		for(HaveReceiveTransacitonListModel transaction : dataList){
			if(transaction.getId() == id){
				dataList.remove(transaction);
				break;
			}
		}
		notifyDataSetChanged();
	}

	public void setTransactionList(List<HaveReceiveTransacitonListModel> resultList){
		this.dataList = resultList;
		notifyDataSetChanged();
	}
	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		// Returns the list position, not the order id; callers that need the order id get it
		// through the click callback.
		return position;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.d_item_order_list, null);
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_service_items= (TextView) convertView.findViewById(R.id.tv_service_items);
			holder.tv_cars = (TextView) convertView.findViewById(R.id.tv_cars);
			holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
			holder.right_now_recever = (TextView) convertView.findViewById(R.id.right_now_recever);
			holder.relation_owner = (TextView) convertView.findViewById(R.id.relation_owner);
			holder.tv_booking_service = (TextView) convertView.findViewById(R.id.tv_booking_service);
			holder.tv_order_id = (TextView) convertView.findViewById(R.id.tv_order_id);
			holder.tv_car_phone = (TextView) convertView.findViewById(R.id.tv_car_phone);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		final HaveReceiveTransacitonListModel transaction = dataList.get(position);
	
		holder.tv_cars.setText(transaction.getCar_info().getPlate_num()+" "+transaction.getCar_info().getColor());// 设置车辆信息
		holder.tv_location.setText(transaction.getAddress());//设置地址信息
		holder.tv_service_items.setText(transaction.getService_name());
		holder.tv_time.setTextColor(context.getResources().getColor(R.color.title_bg_color));
		holder.tv_booking_service.setTextColor(context.getResources().getColor(R.color.title_bg_color));
		holder.tv_order_id.setText(transaction.getOrder_id());
		holder.tv_car_phone.setText(transaction.getUser_username());
		holder.tv_time.setText(transaction.getAppointment_time()+" (服务)");
		// States other than DISTRIBUTED and SERVICING leave the button text unchanged, so a
		// recycled row keeps the label from its previous binding.
		if(transaction.getState() == TransactionState.DISTRIBUTED.getState()){
			// 确认接单
			holder.right_now_recever.setText("开始服务");
		} else if(transaction.getState() == TransactionState.SERVICING.getState()){
			// 开始服务
			holder.right_now_recever.setText("完成服务");
		}
		holder.right_now_recever.setTextColor(Color.parseColor("#309ce6"));
		// Listeners are set again on every bind so that the captured transaction matches the row's
		// current position rather than the one it showed before recycling.
		holder.right_now_recever.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCliklisener.receverOnclick(transaction,transaction.getId());
			}
		});
		holder.relation_owner.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onCliklisener.relationOnClick(transaction);
			}
		});
		// getUser_photos must return a non-null list; a non-empty list turns the second button
		// into a photo viewer label.
		if (transaction.getUser_photos().size() > 0){
			holder.relation_owner.setText("查看照片");
		} else {
			holder.relation_owner.setText("联系车主");
		}
		return convertView;
	}
	
	private class ViewHolder {
		private TextView
				tv_location,
				tv_booking_service,
				tv_order_id,
				tv_car_phone,
				tv_time,
				tv_service_items,
				tv_cars,
				right_now_recever,
				relation_owner;//控件容器
	}

	/**
	 * Implemented by the screen that owns the list; receverOnclick receives the order and its id,
	 * and relationOnClick receives the order alone.
	 */
	public interface OnCliklisener{
		public void receverOnclick(HaveReceiveTransacitonListModel model,long id);
		public void relationOnClick(HaveReceiveTransacitonListModel model);
	}
}
