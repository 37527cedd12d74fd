/*
 * Abstract adapter for a plain text list in the filter. Subclasses turn each element into a label
 * through provideText, and each item_filter_lvbtn row shows that label. It keeps no selection
 * state.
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

public abstract class LeftAdapter<T> extends BaseBaseAdapter<T> {

    private Context context;

    public LeftAdapter(Context context, List<T> list) {
        super(list, context);
        this.context = context;
    }

    public abstract String provideText(T t);


    /**
     * Selection is ignored, so no row is ever marked.
     */
    @Override
    public void setClikTemp(int position) {

    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterDLvViewHolder holder;
        if (convertView == null) {
            holder = new FilterDLvViewHolder();
            // Inflating against the parent with attachToRoot false applies the row root's layout
            // params and leaves attaching the row to the list.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_filter_lvbtn, parent, false);
            holder.item_filter_lvbtn_tv = (TextView) convertView.findViewById(R.id.item_filter_lvbtn_tv);
            convertView.setTag(holder);
        } else {
            holder = (FilterDLvViewHolder) convertView.getTag();
        }
        T t = list.get(position);
        // A null element leaves the label as it was.
        if (null != t) {
            holder.item_filter_lvbtn_tv.setText(provideText(t));

        }

        return convertView;
    }

    class FilterDLvViewHolder {
        TextView item_filter_lvbtn_tv;
    }

}
