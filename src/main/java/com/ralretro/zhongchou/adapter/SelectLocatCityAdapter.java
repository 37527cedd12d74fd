/*
 * Lists the cities of one province as rows of CityBean names, caching each row's TextView in a
 * holder set as the view tag. getItem hands back the CityBean at the position, and the position
 * also serves as the item id.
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
 * 描述：位置选择页面的城市列表，每行一个城市名
 */
public class SelectLocatCityAdapter extends BaseAdapter {
    private List<Item_getArea.ResultBean.CityBean> list;
    private Context context;

    public SelectLocatCityAdapter(List<Item_getArea.ResultBean.CityBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list means no rows, so the list can be attached before a province is chosen.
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
            view = View.inflate(context, R.layout.item_select_locat_city, null);
            viewHolder.item_select_locat_city_tv = (TextView) view.findViewById(R.id.item_select_locat_city_tv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // Only the name is rebound; a recycled row carries no other state for this adapter to
        // reset.
        viewHolder.item_select_locat_city_tv.setText(list.get(i).getName());
        return view;
    }

    private class ViewHolder {
        public TextView item_select_locat_city_tv;
    }
}
