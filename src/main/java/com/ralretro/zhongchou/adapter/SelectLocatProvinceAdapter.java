/*
 * Lists provinces as rows of ResultBean names, caching each row's TextView through a holder in the
 * view tag. getItem returns the province bean at a position.
 */
package com.ralretro.zhongchou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.bean.Item_getArea;

import java.util.List;

/**
 * 描述：位置选择页面的省份列表，每行一个省名。行的根布局是LinearLayout，第0个子View是名称文字（页面点击时
 * 直接改它的颜色），绑定时恢复为普通颜色。
 */
public class SelectLocatProvinceAdapter extends BaseAdapter {
    private List<Item_getArea.ResultBean> list;
    private Context context;

    public SelectLocatProvinceAdapter(List<Item_getArea.ResultBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives zero rows.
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
            view = View.inflate(context, R.layout.item_select_locat_province, null);
            viewHolder.item_select_locat_province_tv = (TextView) view.findViewById(R.id.item_select_locat_province_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        viewHolder.item_select_locat_province_tv.setText(list.get(i).getName());
        // Resetting to text_3 on every bind clears a highlight that a click set on the row's text,
        // so a recycled row never carries another province's selected colour.
        viewHolder.item_select_locat_province_tv.setTextColor(context.getResources().getColor(R.color.text_3));
        return view;
    }

    private class ViewHolder {
        public TextView item_select_locat_province_tv;
    }
}
