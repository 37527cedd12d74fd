/*
 * Drives the sort-order choices in a filter popup, showing each option's order name on the shared
 * item_item_filter_selecter row. Dlocation is the selected position and starts at the first entry.
 * getView makes the marker image visible on that row alone. setDlocation updates the position and
 * calls notifyDataSetChanged, so visible rows are rebound and the marker moves.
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
import com.ralretro.zhongchou.bean.ItemFiltrateData;

import java.util.List;

public class PopOrderAdapter extends BaseAdapter {
    //数据
    private List<ItemFiltrateData.ResultBean.OrderBean> list;
    //默认选中的位置
    private int Dlocation = 0;
    //上下文
    private Context context;

    public PopOrderAdapter(List<ItemFiltrateData.ResultBean.OrderBean> list, Context context) {
        this.list = list;
        this.context = context;
    }


    @Override
    public int getCount() {
        return list.size();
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
        PopOrderAdapterHolder holder = null;
        if (view == null) {
            holder = new PopOrderAdapterHolder();
            view = LayoutInflater.from(context).inflate(R.layout.item_item_filter_selecter, null);
            holder.item_item_filter_selecter_tv = (TextView) view.findViewById(R.id.item_item_filter_selecter_tv);
            holder.item_item_filter_selecter_img = (ImageView) view.findViewById(R.id.item_item_filter_selecter_img);
            view.setTag(holder);
        } else {
            holder = (PopOrderAdapterHolder) view.getTag();
        }

        holder.item_item_filter_selecter_tv.setText(list.get(i).getOrderName());
        // The marker is set explicitly in both cases so a reused row does not keep a stale marker
        // from another position.
        if (Dlocation == i) {
            holder.item_item_filter_selecter_img.setVisibility(View.VISIBLE);
        } else {
            holder.item_item_filter_selecter_img.setVisibility(View.GONE);
        }
        return view;
    }

    //修改默认选中的位置
    public void setDlocation(int Dlocation) {
        // Any int is accepted; for example, -1 matches no row and clears the marker everywhere.
        this.Dlocation = Dlocation;
        notifyDataSetChanged();
    }

    class PopOrderAdapterHolder {
        TextView item_item_filter_selecter_tv;
        ImageView item_item_filter_selecter_img;
    }
}
