/*
 * Adapter for the list of orders the user has already received. It holds the rows in dataList,
 * which callers can change by adding at the top, removing by id or swapping the whole list. Each
 * change redraws the list. getView fills a recycled row through a ViewHolder and wires its two
 * buttons to the OnCliklisener. That listener therefore has to be set before any row is tapped.
 */
package com.welvonix.carwaitor.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.model.HaveReceiveTransacitonListModel;
import com.welvonix.server.data.TransactionState;

import java.util.ArrayList;
import java.util.List;

/**已接订单ListView 适配器*/
public class TransactionAdapter extends BaseAdapter {
	private List<HaveReceiveTransacitonListModel> dataList = new ArrayList<>();
	private LayoutInflater inflater;
	private Context context;
	/**
	 * One holder field is shared by all getView calls and is reassigned at the start of each call.
	 */
	private ViewHolder holder;
	private OnCliklisener onCliklisener;
	public TransactionAdapter(Context context) {
		dataList = new ArrayList<>();
		inflater = LayoutInflater.from(context);
		this.context = context;
		
	}
	
	public void setOnCliklisener(OnCliklisener onCliklisener){
		this.onCliklisener = onCliklisener;
	}
	
	@Override
	public int getCount() {
		return dataList.size();
	}
	
	public void addTransaction(HaveReceiveTransacitonListModel transaction){
		// New orders go to index 0, so they appear at the top.
		dataList.add(0, transaction);
		notifyDataSetChanged();
	}
	
	public void removeTransaction(long id){
		// Only the first order with a matching id is removed. The loop breaks right after the
		// removal, because advancing the for-each iterator after remove would throw
		// ConcurrentModificationException.
		for (HaveReceiveTransacitonListModel transaction : dataList) {
			if(transaction.getId() == id){
				dataList.remove(transaction);
				break;
			}
		}
		notifyDataSetChanged();
	}
	
	public void setTransactionList(List<HaveReceiveTransacitonListModel> transactions){
		// The caller's list object is kept as is, so later changes to it, and later calls to add
		// or remove, act on that same list.
		this.dataList = transactions;
		notifyDataSetChanged();
	}
	
	@Override
	public Object getItem(int position) {
		return dataList.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		// The order's own id serves as the row id.
		return dataList.get(position).getId();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A new row is inflated only when there is no recycled view. Otherwise its holder is read
		// back from the tag.
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.list_received_order_item,null);			
			holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
			holder.tv_service_items = (TextView) convertView.findViewById(R.id.tv_service_items);
			holder.tv_cars = (TextView) convertView.findViewById(R.id.tv_cars);
			holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
			holder.tv_car_phone = (TextView) convertView.findViewById(R.id.tv_car_phone);
			holder.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
			holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
			holder.show_price = (TextView) convertView.findViewById(R.id.show_price);
			holder.btn_order_state = (Button) convertView.findViewById(R.id.btn_order_state);
			holder.tv_lookmap=(ImageView)convertView.findViewById(R.id.tv_lookmap);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		
		}
		final HaveReceiveTransacitonListModel transaction = dataList.get(position);
		// Model, plate number and colour are joined with tab characters.
		holder.tv_cars.setText(transaction.getCar_info().getModels()+"\t"+transaction.getCar_info().getPlate_num()+"\t"+transaction.getCar_info().getColor());
        holder.tv_location.setText(transaction.getAddress());
        holder.tv_service_items.setText(transaction.getService_name());
        holder.tv_time.setTextColor(context.getResources().getColor(R.color.common_main_blue));
        holder.tv_car_phone.setText(transaction.getUser_username());
        holder.tv_time.setText(transaction.getShowTime());
        // Only the distributed and servicing states set the button label. For other states the
        // label is left unchanged, so a recycled row keeps the label it had.
        if (transaction.getState()==TransactionState.DISTRIBUTED.getState()) {
			holder.btn_order_state.setText("开始服务");
		}else if (transaction.getState()==TransactionState.SERVICING.getState()) {
			holder.btn_order_state.setText("完成服务");
		}
        //开始/完成服务按钮
        holder.btn_order_state.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Passes the order and its id. This throws NullPointerException if
				// setOnCliklisener was never called.
				onCliklisener.receverOnclick(transaction, transaction.getId());
			}
		});
		holder.tv_lookmap.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				onCliklisener.relationOnClick(transaction);
			}
		});
		// The order-state text is hidden on every row.
		holder.tv_order_state.setVisibility(View.GONE);
		if(transaction.getPrice_type()==2){//价格类型为2时显示原价
			holder.show_price.setVisibility(View.VISIBLE);
			holder.show_price.setText("¥" +transaction.getOrigin_price());
			holder.show_price.setTextColor(context.getResources().getColor(R.color.textclor_red));
			holder.tv_service_items.setTextColor(context.getResources().getColor(R.color.textclor_red));
		}else {
			// The other branch resets the visibility and colour, so a recycled row that showed a
			// red original price does not carry it over.
			holder.show_price.setVisibility(View.GONE);
			holder.tv_service_items.setTextColor(context.getResources().getColor(R.color.textclor_333));
		}
		return convertView;
	}

	private class ViewHolder {
		private ImageView img_clock;
		private TextView tv_time;
		private TextView tv_service_items;
		private TextView tv_cars;
		private TextView tv_location;
		private TextView tv_car_phone;
		private TextView tv_order_state;
		private TextView tv_money;
		private ImageView tv_lookmap;
		private Button btn_order_state;
        private TextView show_price;
		
	}
	/**
	 * Callbacks for the two row buttons: the start/finish-service button and the map icon.
	 */
	public interface OnCliklisener{
		public void receverOnclick(HaveReceiveTransacitonListModel model,long id);
		public void relationOnClick(HaveReceiveTransacitonListModel model);
		
	}
}
