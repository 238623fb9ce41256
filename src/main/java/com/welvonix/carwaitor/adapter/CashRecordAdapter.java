/*
 * Fills a list of cash withdrawal records, one row per GetCashRecordModels. setListModels swaps in
 * a new list and redraws. getView reuses recycled rows through a holder stored in the view tag.
 * Each row shows the account bank with the account number, the amount with a yuan sign, the
 * creation time and the state text.
 */
package com.welvonix.carwaitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.model.GetCashRecordModels;

import java.util.ArrayList;
import java.util.List;

public class CashRecordAdapter extends BaseAdapter {

    private LayoutInflater layoutInflater;
    private List<GetCashRecordModels> listModels;
    /**
     * Scratch holder reassigned on every getView call; it carries no state between rows.
     */
    private ViewHodler viewHodler;

    //内部类
    class ViewHodler {
        TextView tv_name_namber, tv_money, tv_time, tv_record_state;
    }

    public CashRecordAdapter(Context context) {
        this.layoutInflater = LayoutInflater.from(context);
        listModels = new ArrayList<>();
    }

    /**
     * The caller's list is kept by reference, so later changes to it show after the next notify.
     */
    public void setListModels(List<GetCashRecordModels> listModels) {
        this.listModels = listModels;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return listModels.size();
    }

    @Override
    public Object getItem(int position) {
        return listModels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Views are looked up only when a row is first inflated. Recycled rows get their holder
        // back from the tag.
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = layoutInflater.inflate(R.layout.item_cash_record, null);
            viewHodler.tv_name_namber = (TextView) convertView.findViewById(R.id.tv_name_namber);
            viewHodler.tv_money = (TextView) convertView.findViewById(R.id.tv_money);
            viewHodler.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            viewHodler.tv_record_state = (TextView) convertView.findViewById(R.id.tv_record_state);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ViewHodler) convertView.getTag();
        }

        GetCashRecordModels record = listModels.get(position);
        // Keeps the last four characters of the account number: "6222020200001234" gives "1234".
        String numbers = record.getAccount_number().substring(record.getAccount_number().length() - 4, record.getAccount_number().length());
        // Pay type 1 shows only those last four characters, and any other type shows the full
        // account number.
        if(record.getPay_type_type() == 1) {
            viewHodler.tv_name_namber.setText(record.getAccount_bank() + "  " + numbers);
        } else {
            viewHodler.tv_name_namber.setText(record.getAccount_bank() + "  " + record.getAccount_number());
        }
        // The amount is shown after a yuan sign, for example "¥50".
        viewHodler.tv_money.setText("¥" + record.getCash_amount());
        viewHodler.tv_time.setText(record.getCreate_time_cn());
        viewHodler.tv_record_state.setText(record.getState_cn());

        return convertView;
    }
}
