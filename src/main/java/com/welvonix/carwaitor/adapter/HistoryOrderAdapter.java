/*
 * Binds order history rows for a list kept by BaseListAdapter. setView inflates a row or reuses a
 * recycled one through its tagged holder. It then fills the row from the Transaction at that
 * position in mlist: the car plate, the state description, the display date, the service name
 * followed by a colon, and the amount after a yuan sign.
 */
package com.welvonix.carwaitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.welvonix.carwaitor.BaseListAdapter;
import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.model.Transaction;

public class HistoryOrderAdapter extends BaseListAdapter<Transaction> {

    /**
     * Scratch holder reassigned on each setView call.
     */
    private ViewHolder viewHolder;
    private Context context;

    public HistoryOrderAdapter(Context context) {
        super(context);
        this.context = context;
    }

    /**
     * Hook used in place of getView; the rows come from mlist, the list held by BaseListAdapter.
     */
    @Override
    public View setView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.d_item_order_history, null);
            viewHolder.tv_carnum = (TextView) convertView.findViewById(R.id.tv_carnum);
            viewHolder.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
            viewHolder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.tv_clean_car = (TextView) convertView.findViewById(R.id.tv_clean_car);
            viewHolder.tv_clean_money = (TextView) convertView.findViewById(R.id.tv_clean_money);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        Transaction trans = mlist.get(position);
        viewHolder.tv_carnum.setText(trans.getCarPlateString());
        // getState() must return a non-null state, because its description is read directly.
        viewHolder.tv_order_state.setText(trans.getState().getDesc());
        viewHolder.tv_time.setText(trans.getShowDateString());
        viewHolder.tv_clean_car.setText(trans.getServiceName() + ":");
        viewHolder.tv_clean_money.setText("￥ " + trans.getMoney());
        return convertView;
    }

    private class ViewHolder {
        public TextView tv_carnum;
        public TextView tv_order_state;
        public TextView tv_time;
        public TextView tv_clean_car;
        public TextView tv_clean_money;
    }
}
