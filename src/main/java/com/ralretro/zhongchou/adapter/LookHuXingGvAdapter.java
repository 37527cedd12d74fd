/*
 * Shows a list of strings in grid cells, one label per cell. Each cell's TextView is cached in a
 * holder attached with setTag, so recycled cells skip findViewById. The string at a position is
 * both the cell text and what getItem returns.
 */
package com.ralretro.zhongchou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretro.zhongchou.R;

import java.util.List;

/**
 * 描述：查看户型图页面的标签格子，每格一个标签
 */
public class LookHuXingGvAdapter extends BaseAdapter {
    private List<String> list;
    private Context context;

    public LookHuXingGvAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list means zero cells; getItem and getView index the list directly and are only
        // reached for positions below this count.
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
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_look_huxing_gv, null);
            viewHolder.item_look_huxing_gv_tv = (TextView) view.findViewById(R.id.item_look_huxing_gv_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.item_look_huxing_gv_tv.setText(list.get(i));
        return view;
    }

    private class ViewHolder {
        public TextView item_look_huxing_gv_tv;
    }
}
