/*
 * Lists the selectable banks, one bank_name per row, reusing row views through a holder stored in
 * the tag. getItem returns the ResultBean at the position, so a click handler can read its
 * bank_id.
 */
package com.ralretro.zhongchou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.bean.BankCardSelectData;

import java.util.List;

/**
 * 描述：添加银行卡时可选的银行列表，每行一个银行名称
 */
public class BankCardSelectAdapter extends BaseAdapter {
    private List<BankCardSelectData.ResultBean> list;
    private Context context;

    public BankCardSelectAdapter(List<BankCardSelectData.ResultBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows; getItem and getView index the list directly, which only
        // happens for positions below this count.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return list.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // First inflation for this slot: the TextView is found once and cached, so recycled rows
        // skip the lookup.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_bank_card_select, null);
            viewHolder.item_bank_card_select_tv = (TextView) view.findViewById(R.id.item_bank_card_select_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.item_bank_card_select_tv.setText(list.get(i).getBank_name());
        return view;
    }

    private class ViewHolder {
        public TextView item_bank_card_select_tv;
    }
}
