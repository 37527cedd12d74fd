/*
 * Supplies the rows of an Android list from a list of investment-item entries, with one row for
 * each entry. getView inflates item_me_myitem only when no recycled row is handed over. It caches
 * the row's four TextViews in a ViewHolder stored as the view's tag, then fills them from the
 * entry at the same position. getCount returns zero for a null list, so no row is requested in
 * that case.
 */
package com.ralretro.zhongchou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.bean.MyItem_itemInvestment;

import java.util.List;

/**
 * 我的众筹项目
 */
public class MeMyItemAdapter extends BaseAdapter {
    /**
     * getView reads entries from this list by position on every call. The field keeps the caller's
     * list reference, so after changing that list the caller should call notifyDataSetChanged for
     * the rows to follow.
     */
    private List<MyItem_itemInvestment.ResultBean.ListBean> list;
    private Context context;

    public MeMyItemAdapter(List<MyItem_itemInvestment.ResultBean.ListBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so getView is never asked to index into it.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        // convertView is null only when the list has no recycled row to give back; otherwise its
        // tag already holds the ViewHolder created in this branch.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            // The row is inflated with a null parent, so no parent is used to resolve the root's
            // layout attributes.
            convertView = View.inflate(context, R.layout.item_me_myitem, null);
            viewHolder.item_me_myitem_tv_title = (TextView) convertView.findViewById(R.id.item_me_myitem_tv_title);
            viewHolder.item_me_myitem_tv_leiji = (TextView) convertView.findViewById(R.id.item_me_myitem_tv_leiji);
            viewHolder.item_me_myitem_tv_qigou = (TextView) convertView.findViewById(R.id.item_me_myitem_tv_qigou);
            viewHolder.item_me_myitem_tv_yigou = (TextView) convertView.findViewById(R.id.item_me_myitem_tv_yigou);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each field is written only when it is non-null and non-empty; otherwise the TextView
        // is emptied.
        if (list.get(position).getItemName() != null && !list.get(position).getItemName().isEmpty()) {
            viewHolder.item_me_myitem_tv_title.setText(list.get(position).getItemName());
        } else {
            // Clearing the text matters because a recycled row would otherwise keep showing the
            // value of the entry it last displayed.
            viewHolder.item_me_myitem_tv_title.setText("");
        }
        if (list.get(position).getGetIncome() != null && !list.get(position).getGetIncome().isEmpty()) {
            viewHolder.item_me_myitem_tv_leiji.setText(list.get(position).getGetIncome());
        } else {
            viewHolder.item_me_myitem_tv_leiji.setText("");
        }
        if (list.get(position).getLowest_money() != null && !list.get(position).getLowest_money().isEmpty()) {
            viewHolder.item_me_myitem_tv_qigou.setText(list.get(position).getLowest_money());
        } else {
            viewHolder.item_me_myitem_tv_qigou.setText("");
        }
        if (list.get(position).getShare() != null && !list.get(position).getShare().isEmpty()) {
            viewHolder.item_me_myitem_tv_yigou.setText(list.get(position).getShare());
        } else {
            viewHolder.item_me_myitem_tv_yigou.setText("");
        }
        return convertView;
    }

    private class ViewHolder {
        private TextView item_me_myitem_tv_title;
        private TextView item_me_myitem_tv_leiji;
        private TextView item_me_myitem_tv_qigou;
        private TextView item_me_myitem_tv_yigou;
    }
}
