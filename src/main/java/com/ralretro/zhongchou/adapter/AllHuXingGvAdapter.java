/*
 * Binds house-type labels into grid cells, reusing each cell's TextView through a holder kept in
 * the view tag. Each bind sets the label's types_name. Position 0 is styled as selected (white
 * text on a red rounded fill) and every other position as unselected (text_6 on a black outline),
 * so a rebind resets any colours a click changed.
 */
package com.ralretro.zhongchou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.bean.Building_house_type_label;

import java.util.List;

/**
 * 描述：全部户型页面的户型标签格子。行的根布局是LinearLayout，页面点击时按id all_hx_gv_tv
 * 找到文字改颜色；第0个标签（全部）是页面初始的选中项，所以绑定时显示为选中样式。
 */
public class AllHuXingGvAdapter extends BaseAdapter {
    private List<Building_house_type_label.LabelBean> list;
    private Context context;

    public AllHuXingGvAdapter(List<Building_house_type_label.LabelBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid can be attached before labels arrive.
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
            view = View.inflate(context, R.layout.item_all_hx_gv, null);
            viewHolder.all_hx_gv_tv = (TextView) view.findViewById(R.id.all_hx_gv_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.all_hx_gv_tv.setText(list.get(i).getTypes_name());
        // The style depends on position alone; for example, after a click on position 2, a later
        // getView for position 2 draws it unselected again.
        if (i == 0) {
            viewHolder.all_hx_gv_tv.setTextColor(context.getResources().getColor(R.color.white));
            viewHolder.all_hx_gv_tv.setBackgroundResource(R.drawable.round_red_fill_10);
        } else {
            viewHolder.all_hx_gv_tv.setTextColor(context.getResources().getColor(R.color.text_6));
            viewHolder.all_hx_gv_tv.setBackgroundResource(R.drawable.round_black_empty_10);
        }
        return view;
    }

    private class ViewHolder {
        public TextView all_hx_gv_tv;
    }
}
