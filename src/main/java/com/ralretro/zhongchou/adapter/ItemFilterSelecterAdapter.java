/*
 * Abstract single-choice adapter built on BaseBaseAdapter. Subclasses supply each element's label
 * through provideText. The adapter shows a marker image on the one row whose position equals the
 * stored selection. Selection changes go through setClikTemp, which refreshes the rows.
 */
package com.ralretro.zhongchou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baiiu.filter.adapter.BaseBaseAdapter;
import com.ralretro.zhongchou.R;

import java.util.List;

public abstract class ItemFilterSelecterAdapter<T> extends BaseBaseAdapter<T> {

    private Context context;
    /**
     * -1 matches no position, so no row shows the marker until setClikTemp is called.
     */
    private int clickTemp = -1;//标识选择的Item

    public ItemFilterSelecterAdapter(List<T> list, Context context) {
        super(list, context);
        this.context = context;
    }

    public abstract String provideText(T t);

    /** 用于单选 */
    @Override
    public void setClikTemp(int clickTemp) {
        // notifyDataSetChanged after storing makes the visible rows rebind, so the old marker
        // hides and the new one shows.
        this.clickTemp = clickTemp;
        notifyDataSetChanged();
    }



    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterLvViewHolder holder;
        if (convertView == null) {
            holder = new FilterLvViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_item_filter_selecter, null);
            holder.item_item_filter_selecter_tv = (TextView) convertView.findViewById(R.id.item_item_filter_selecter_tv);
            holder.item_item_filter_selecter_img = (ImageView) convertView.findViewById(R.id.item_item_filter_selecter_img);
            convertView.setTag(holder);
        } else {
            holder = (FilterLvViewHolder) convertView.getTag();
        }

        // list is inherited from BaseBaseAdapter; a null element leaves the label as it was.
        T t = list.get(position);
        if (null != t) {
            holder.item_item_filter_selecter_tv.setText(provideText(t));
        }

        // Both branches set visibility, so a recycled row never keeps the marker state of the row
        // it showed before.
        if (clickTemp == position) {
            holder.item_item_filter_selecter_img.setVisibility(View.VISIBLE);
        } else {
            holder.item_item_filter_selecter_img.setVisibility(View.GONE);
        }


        return convertView;
    }

    class FilterLvViewHolder {
        TextView item_item_filter_selecter_tv;
        ImageView item_item_filter_selecter_img;
    }

}
