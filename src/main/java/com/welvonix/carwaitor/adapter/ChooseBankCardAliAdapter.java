/*
 * Lists the saved payment accounts of one kind, chosen by type, and ends the list with an "add"
 * row. setListModels and refreshList both append a blank GetPayTypeListModels to the list they
 * receive. getView turns the last position into that add row, whose tap calls
 * addCardAli.addCard(type). The other rows show the account details. The icon, name and add label
 * depend on type for every row.
 */
package com.welvonix.carwaitor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvonix.carwaitor.R;
import com.welvonix.carwaitor.interfaces.AddCardAli;
import com.welvonix.carwaitor.model.GetPayTypeListModels;

import java.util.ArrayList;
import java.util.List;

public class ChooseBankCardAliAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<GetPayTypeListModels> listModels;
    /**
     * Scratch holder reassigned on each getView call.
     */
    private ChooseBankCardAliAdapter.ViewHodler viewHodler;
    private RelativeLayout.LayoutParams layoutParams;
    private int type; //1--银行卡  2--支付宝  3--微信
    /**
     * Must be set through setAddCardAli before the add row is tapped, because its click handler
     * calls it directly.
     */
    private AddCardAli addCardAli;

    //内部类
    class ViewHodler {
        RelativeLayout rela;
        TextView tv_name, tv_number, tv_add_card;
        ImageView img;
    }

    public ChooseBankCardAliAdapter(Context context, int type) {
        inflater = LayoutInflater.from(context);
        this.type = type;
        listModels = new ArrayList<>();
    }

    public void setAddCardAli(AddCardAli addCardAli) {
        this.addCardAli = addCardAli;
    }

    /**
     * The blank entry is added to the caller's own list, so two saved cards become a list of three
     * with the add row at position 2.
     */
    public void setListModels(List<GetPayTypeListModels> listModels) {
        this.listModels = listModels;
        this.listModels.add(new GetPayTypeListModels(0, 0, 0, "", "", "", "", "", ""));
        notifyDataSetChanged();
    }

    /**
     * The old list is emptied before the new one is adopted, so a list object handed in earlier is
     * left empty. The new list also gets the blank add entry.
     */
    public void refreshList(List<GetPayTypeListModels> listModels) {
        if (this.listModels != null) {
            if (this.listModels.size() > 0) {
                this.listModels.clear();
            }
            this.listModels = listModels;
            this.listModels.add(new GetPayTypeListModels(0, 0, 0, "", "", "", "", "", ""));
            notifyDataSetChanged();
        }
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            viewHodler = new ViewHodler();
            convertView = inflater.inflate(R.layout.item_listview_bank_ali, null);
            viewHodler.rela = (RelativeLayout) convertView.findViewById(R.id.rela);
            viewHodler.tv_name = (TextView) convertView.findViewById(R.id.tv_name);
            viewHodler.tv_number = (TextView) convertView.findViewById(R.id.tv_number);
            viewHodler.tv_add_card = (TextView) convertView.findViewById(R.id.tv_add_card);
            viewHodler.img = (ImageView) convertView.findViewById(R.id.img);
            convertView.setTag(viewHodler);
        } else {
            viewHodler = (ChooseBankCardAliAdapter.ViewHodler) convertView.getTag();
        }

        GetPayTypeListModels getPayTypeListModels = listModels.get(position);
        // The last position is always the appended blank entry. It hides the account layout and
        // shows only the add label.
        if (position == listModels.size() - 1) {
            viewHodler.rela.setVisibility(View.GONE);
            viewHodler.tv_add_card.setVisibility(View.VISIBLE);
        } else {
            viewHodler.rela.setVisibility(View.VISIBLE);
            viewHodler.tv_add_card.setVisibility(View.GONE);

            if (type == 1) {
                // Bank cards show only the last four characters of the number, for example
                // "6222020200001234" gives "1234". Types 2 and 3 show the number in full.
                String numbers = getPayTypeListModels.getAccount_number().substring(getPayTypeListModels.getAccount_number().length() - 4, getPayTypeListModels.getAccount_number().length());
                viewHodler.tv_number.setText(numbers);
            } else if (type == 2) {
                viewHodler.tv_number.setText(getPayTypeListModels.getAccount_number());
            } else if (type == 3) {
                viewHodler.tv_number.setText(getPayTypeListModels.getAccount_number());
            }
        }

        // Runs for the add row too, so it also gets the type's icon and label. For type 1 its bank
        // name comes from the blank entry.
        if (type == 1) {
            viewHodler.tv_add_card.setText("+添加银行卡");
            viewHodler.img.setImageResource(R.drawable.icon_banck_card);
            viewHodler.tv_name.setText(getPayTypeListModels.getAccount_bank());
        } else if (type == 2) {
            viewHodler.tv_add_card.setText("+添加支付宝");
            viewHodler.img.setImageResource(R.drawable.icon_zhifubao);
            viewHodler.tv_name.setText("支付宝");
        } else if (type == 3) {
            viewHodler.tv_add_card.setText("+添加微信");
            viewHodler.img.setImageResource(R.drawable.icon_weixin);
            viewHodler.tv_name.setText("微信");
        }

        // The listener is set again on every bind, but only the add label calls it, passing the
        // adapter's type.
        viewHodler.tv_add_card.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCardAli.addCard(type);
            }
        });

        return convertView;
    }
}
