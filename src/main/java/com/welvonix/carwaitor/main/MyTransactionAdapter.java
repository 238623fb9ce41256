/*
 * Feeds a list of orders that can still be taken into a list view, one row per
 * CanReceiveTransactionListModel. The owner fills the rows with setTransactionList or
 * addTransactionList and registers an OnclickLisenter. getView binds each recycled row through a
 * ViewHolder kept in the row's tag. Taps on a row's order button and map icon are handed back to
 * that listener, and the click handlers do not change the data. Neither list method notifies the
 * view, so the caller must call notifyDataSetChanged afterwards.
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
import com.welvonix.carwaitor.model.CanReceiveTransactionListModel;

import java.util.ArrayList;
import java.util.List;

public class MyTransactionAdapter extends BaseAdapter {
    /**
     * Starts empty, so getCount returns 0 before any list is set. setTransactionList replaces this
     * reference with the caller's list, so later addTransactionList calls append into that same
     * caller-owned list.
     */
    private List<CanReceiveTransactionListModel> dataList = new ArrayList<>();
    private Context context;
    private LayoutInflater inflater;
    /**
     * Points at the holder of the row bound most recently; getView reassigns it on every call, so
     * it only describes the row of the current getView.
     */
    private ViewHolder holder;
    /**
     * Must be set before any row is tapped, since both click handlers call it directly.
     */
    private OnclickLisenter lisenter;

    public MyTransactionAdapter(Context context){
        inflater = LayoutInflater.from(context);
        this.context = context;
    }
    public void setOnclickLisenter(OnclickLisenter lisenter){
        this.lisenter = lisenter;
    }
    public void setTransactionList(List<CanReceiveTransactionListModel> dataList){
        this.dataList = dataList;
    }

    public void addTransactionList(List<CanReceiveTransactionListModel> dataList){
        this.dataList.addAll(dataList);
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
        // The position doubles as the id, so ids follow list order and change when
        // setTransactionList swaps in a different list.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A new row inflates the layout once and caches its child views in a ViewHolder stored as
        // the tag; a recycled row reads the holder back and skips the findViewById lookups.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_received_order_item, null);
            holder.tv_time = (TextView)convertView.findViewById(R.id.tv_time);
            holder.tv_service_items = (TextView) convertView.findViewById(R.id.tv_service_items);
            holder.tv_cars = (TextView) convertView.findViewById(R.id.tv_cars);

            holder.tv_location = (TextView) convertView.findViewById(R.id.tv_location);
            holder.tv_car_phone = (TextView) convertView.findViewById(R.id.tv_car_phone);
            holder.btn_order_state = (Button) convertView.findViewById(R.id.btn_order_state);
            holder.tv_lookmap = (ImageView) convertView.findViewById(R.id.tv_lookmap);
            holder.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
            holder.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            holder.show_price = (TextView) convertView.findViewById(R.id.show_price);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }


        final CanReceiveTransactionListModel transaction = dataList.get(position);
        holder.tv_time.setText(transaction.getShowTime());
        holder.tv_service_items.setText(transaction.getService_name());
        holder.tv_cars.setText(transaction.getCar_info().getModels() +"\t" + transaction.getCar_info().getPlate_num() +"\t" + transaction.getCar_info().getColor());
        holder.tv_location.setText(transaction.getAddress());
        holder.btn_order_state.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The id is looked up in dataList when the button is tapped, using the position
                // captured at bind time, while the map icon passes the model object captured at
                // bind time.
                lisenter.receverOnclick(position,dataList.get(position).getId());

            }
        });
        holder.tv_lookmap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                lisenter.relationOnClick(transaction);
            }
        });
        holder.tv_car_phone.setText(transaction.getUser_username());
        // Shows the order's distance with a unit suffix in red; visibility is set on every bind
        // because the row may be recycled.
        holder.tv_order_state.setVisibility(View.VISIBLE);
        holder.tv_order_state.setText(transaction.getDistance()+"米");
        holder.tv_order_state.setTextColor(context.getResources().getColor(R.color.textclor_red));

        // Only price type 2 shows the original price with a ¥ prefix and turns the service name
        // red. Every other type hides the price and restores the normal colour, which a recycled
        // row needs because it may still carry type-2 styling.
        if (transaction.getPrice_type()==2){

            holder.show_price.setVisibility(View.VISIBLE);
            holder.show_price.setText("¥"+transaction.getOrigin_price());
            holder.show_price.setTextColor(context.getResources().getColor(R.color.textclor_red));
            holder.tv_service_items.setTextColor(context.getResources().getColor(R.color.textclor_red));
        }else {
            holder.show_price.setVisibility(View.GONE);
            holder.tv_service_items.setTextColor(context.getResources().getColor(R.color.textclor_333));
        }

        return convertView;
    }

    public interface OnclickLisenter {
        //点击接单
        void receverOnclick(int position,int tId);

        void relationOnClick(CanReceiveTransactionListModel model);
    }

    private class ViewHolder {
        private TextView tv_time;
        private TextView tv_service_items;
        private TextView tv_cars;
        private TextView tv_location;
        private Button btn_order_state;
        private TextView tv_car_phone;
        private ImageView tv_lookmap;
        private TextView tv_order_state;
        private ImageView img_clock;
        private TextView tv_money;
        private TextView show_price;

    }

}
