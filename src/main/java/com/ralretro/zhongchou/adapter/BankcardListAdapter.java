/*
 * Lists bank cards as rows with the bank name and a masked card number. getView inflates
 * item_bankcard_list for new rows, caches the child views in a BankListViewHolder set as the row's
 * tag, and reuses that holder for recycled rows. Only the name and number views are written here.
 * getItem returns the ResultBean at a position, and getItemId is the position itself.
 */
package com.ralretro.zhongchou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.bean.BankCardData;

import java.util.List;

public class BankcardListAdapter extends BaseAdapter {
    private Context context;
    private List<BankCardData.ResultBean> list;

    public BankcardListAdapter(List<BankCardData.ResultBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The list must be non-null, since its size is read directly.
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        BankListViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_bankcard_list, null);
            holder = new BankListViewHolder();
            holder.item_bankcard_list_iv = convertView.findViewById(R.id.item_bankcard_list_iv);
            holder.item_bankcard_list_name = convertView.findViewById(R.id.item_bankcard_list_name);
            holder.item_bankcard_list_style = convertView.findViewById(R.id.item_bankcard_list_style);
            holder.item_bankcard_list_number = convertView.findViewById(R.id.item_bankcard_list_number);
            convertView.setTag(holder);
        } else {
            holder = (BankListViewHolder) convertView.getTag();
        }

        holder.item_bankcard_list_name.setText(list.get(position).getBank_name());
        // The card number must be non-null, because its length is read before any check.
        String bankNumber = list.get(position).getBank_card_numb();
        String curNumber = null;

        // Numbers of 16 to 19 digits are cut to their last four digits. For a 16-digit number,
        // substring(12) gives digits 13 to 16.
        if (bankNumber.length() == 16) {
            // For a 16-digit number ending in 4321, substring(12, 16) keeps "4321".
            curNumber = bankNumber.substring(12, bankNumber.length());
        } else if (bankNumber.length() > 16) {
            // For a 19-digit number, length() - 4 is 15, so substring(15) keeps the final four
            // digits.
            curNumber = bankNumber.substring(bankNumber.length() - 4);
        }
        // Three masked groups come before the kept digits, for example "**** **** **** 4321".
        holder.item_bankcard_list_number.setText("**** **** **** " + curNumber);

        return convertView;
    }

    class BankListViewHolder {
        ImageView item_bankcard_list_iv;
        TextView item_bankcard_list_name;
        TextView item_bankcard_list_style;
        TextView item_bankcard_list_number;
    }

}
