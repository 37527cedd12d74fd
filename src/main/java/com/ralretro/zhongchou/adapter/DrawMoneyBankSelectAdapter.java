/*
 * Fills a bank-card selection list where each row shows an icon and the bank name followed by the
 * card's last four digits in parentheses. getView inflates item_drawmoney_bank_select for new
 * rows, caches its two views in a holder tag, and reuses that holder for recycled rows. getItem
 * returns the card's ResultBean, so a caller can read back the chosen card by position.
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

public class DrawMoneyBankSelectAdapter extends BaseAdapter {
    private Context context;
    private List<BankCardData.ResultBean> list;

    public DrawMoneyBankSelectAdapter(List<BankCardData.ResultBean> list, Context context) {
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
        DrawMOneyBankSelectViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_drawmoney_bank_select, null);
            holder = new DrawMOneyBankSelectViewHolder();
            holder.item_drawmoney_bank_select_iv = convertView.findViewById(R.id.item_drawmoney_bank_select_iv);
            holder.item_drawmoney_bank_select_tv = convertView.findViewById(R.id.item_drawmoney_bank_select_tv);
            convertView.setTag(holder);

        } else {
            holder = (DrawMOneyBankSelectViewHolder) convertView.getTag();
        }

        // Every row gets the same R.mipmap.jianshe icon, whatever the bank.
        holder.item_drawmoney_bank_select_iv.setImageResource(R.mipmap.jianshe);
        String bankNumber = list.get(position).getBank_card_numb();
        String curNumber = null; //当前显示几位银行卡号尾数
        // Numbers of 16 to 19 digits keep their last four digits. For example, a 19-digit number
        // shows digits 16 to 19.
        if (bankNumber.length() == 16) {
            // For a 16-digit number, substring(12, 16) keeps digits 13 to 16.
            curNumber = bankNumber.substring(12, bankNumber.length());
        } else if (bankNumber.length() > 16) {
            curNumber = bankNumber.substring(bankNumber.length() - 4);
        }
        // For example, a card ending in 1234 shows as the bank name followed by "(1234)".
        holder.item_drawmoney_bank_select_tv.setText(list.get(position).getBank_name() + "(" + curNumber + ")");
        return convertView;
    }

    private class DrawMOneyBankSelectViewHolder {
        ImageView item_drawmoney_bank_select_iv;
        TextView item_drawmoney_bank_select_tv;
    }
}
