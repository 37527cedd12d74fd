/*
 * Base adapter for filter lists in which each row is one TextView from item_filter_lvbtn, with the
 * text supplied by a subclass through provideText. Row views are cached in a holder tag for
 * recycling, and setClikTemp is overridden to do nothing.
 */
package com.ralretro.zhongchou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baiiu.filter.adapter.BaseBaseAdapter;
import com.ralretro.zhongchou.R;

import java.util.List;

public abstract class FilterListviewWithbtnAdapter<T> extends BaseBaseAdapter<T> {

    private Context context;

    public FilterListviewWithbtnAdapter(Context context, List<T> list) {
        super(list, context);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterLvViewHolder holder;
        if (convertView == null) {
            holder = new FilterLvViewHolder();
            // Passing the parent with attachToRoot false lets the layout take its parameters from
            // the parent without adding the row to it; the ListView attaches the row itself.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_filter_lvbtn, parent, false);
            holder.item_filter_lvbtn_tv = (TextView) convertView.findViewById(R.id.item_filter_lvbtn_tv);
            convertView.setTag(holder);
        } else {
            holder = (FilterLvViewHolder) convertView.getTag();
        }

        T t = list.get(position);

        // A null entry skips setText, so provideText is never called with null.
        if (t != null) {
            holder.item_filter_lvbtn_tv.setText(provideText(t));
        }

        return convertView;
    }

    /**
     * Returns the label for one entry. It receives only non-null entries.
     */
    public abstract String provideText(T t);

    @Override
    public void setClikTemp(int position) {

    }

    class FilterLvViewHolder {
        TextView item_filter_lvbtn_tv;
    }

}
