/*
 * Backs a list of history orders. Callers replace, append to or refresh the held list, and each
 * change calls notifyDataSetChanged so the list redraws. getView then recycles row views through a
 * ViewHolder tag and fills each row's car, state, time and service text from the model at that
 * position.
 */
package com.welvonix.carwaitor.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.model.HistoryTransacationListModel;

import java.util.ArrayList;
import java.util.List;

public class HistoryTransactionAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    /**
     * Holds whichever row getView is filling; it is reassigned on every call, so it carries no
     * state between rows.
     */
    private ViewHolder holder;
    private List<HistoryTransacationListModel> dataList;


    public HistoryTransactionAdapter(Context context) {
        inflater = LayoutInflater.from(context);
        dataList = new ArrayList<>();
    }


    public void setTransactionList(List<HistoryTransacationListModel> mTransactionList) {
        // Keeps the caller's list itself, so later addTransactionList calls append into that same
        // list.
        this.dataList = mTransactionList;
        this.notifyDataSetChanged();
    }

    public void addTransactionList(List<HistoryTransacationListModel> mTransactionList) {
        dataList.addAll(mTransactionList);
        this.notifyDataSetChanged();
    }

    /**
     * Clears the held list in place before adopting the new one, which also empties a list earlier
     * handed to setTransactionList; when the held list is null nothing is changed or redrawn.
     */
    public void refreshList(List<HistoryTransacationListModel> mTransactionList){
        if(dataList != null) {
            if (dataList.size() > 0) {
                dataList.clear();
            }
            this.dataList = mTransactionList;
            this.notifyDataSetChanged();
        }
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
        // The position doubles as the id, so ids shift when rows are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A null convertView means no recycled row, so one is inflated and its views cached in the
        // tag; otherwise the cached holder is reused.
        if(convertView == null){
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.d_item_order_history, null);
            holder.tv_carnum = (TextView) convertView.findViewById(R.id.tv_carnum);
            holder.tv_order_state = (TextView) convertView.findViewById(R.id.tv_order_state);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_clean_car = (TextView) convertView.findViewById(R.id.tv_clean_car);
            holder.tv_clean_money = (TextView) convertView.findViewById(R.id.tv_clean_money);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        HistoryTransacationListModel historyModel = dataList.get(position);
        // Seat and plate are joined with one space, for example seat 5 and plate A12345 give "5
        // A12345".
        holder.tv_carnum.setText(historyModel.getCar_info().getSeat()+" "+historyModel.getCar_info().getPlate_num());
        holder.tv_order_state.setText(historyModel.getState_cn());
        holder.tv_time.setText(historyModel.getShowTime());
        holder.tv_clean_car.setText("服务项目：");
        holder.tv_clean_money.setText(historyModel.getService_name());

        return convertView;
    }

    private class ViewHolder{
        public TextView tv_carnum;
        public TextView tv_order_state;
        public TextView tv_time;
        public TextView tv_clean_car;
        public TextView tv_clean_money;
    }
}
