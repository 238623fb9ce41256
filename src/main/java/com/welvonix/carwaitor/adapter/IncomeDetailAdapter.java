/*
 * Shows income entries as a time and an amount prefixed with "+". setListModel replaces the whole
 * list for a fresh load, and addListModel appends the next batch. getView reuses recycled rows
 * through a holder kept in the view tag.
 */
package com.welvonix.carwaitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.model.IncomeDetailModel;

import java.util.ArrayList;
import java.util.List;

public class IncomeDetailAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<IncomeDetailModel> listModel;
    private ViewHodler viewHodler;
    private Context context;

    //内部类
    class ViewHodler {
        private TextView tv_icome_time, tv_icome_money;
    }

    public IncomeDetailAdapter(Context context) {
        this.context = context;
        this.layoutInflater = LayoutInflater.from(context);
        listModel = new ArrayList<>();
    }

    /**
     * The current list is emptied and then replaced by the caller's list. Later addListModel calls
     * append to that caller's list.
     */
    public void setListModel(List<IncomeDetailModel> listModel) {
        if (this.listModel != null) {
            this.listModel.clear();
            this.listModel = listModel;
            notifyDataSetChanged();
        }
    }

    /**
     * Appends to the list adopted last: 10 rows plus a batch of 10 gives 20 rows and one redraw.
     */
    public void addListModel(List<IncomeDetailModel> listNext) {
        if (listModel != null) {
            listModel.addAll(listNext);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getCount() {
        return listModel.size();
    }

    @Override
    public Object getItem(int position) {
        return listModel.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = layoutInflater.inflate(R.layout.item_income_detail_list, null);
            viewHodler.tv_icome_time = (TextView) convertView.findViewById(R.id.tv_icome_time);
            viewHodler.tv_icome_money = (TextView) convertView.findViewById(R.id.tv_icome_money);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        IncomeDetailModel incomeDetailModel = listModel.get(position);

        viewHodler.tv_icome_time.setText(incomeDetailModel.showTime());
        // A row whose showMoney() returns "12.00" displays "+12.00".
        viewHodler.tv_icome_money.setText("+" + incomeDetailModel.showMoney());

        return convertView;
    }
}
