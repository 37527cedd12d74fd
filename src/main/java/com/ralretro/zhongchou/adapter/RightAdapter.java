/*
 * A generic adapter on the filter library's BaseBaseAdapter, where each row is a single TextView
 * whose text a subclass supplies through provideText. getView inflates item_filter_lvbtn, reuses
 * rows through a tagged holder, and reads entries from the list held by the base class, which
 * receives the list through the constructor.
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

public abstract class RightAdapter<T> extends BaseBaseAdapter<T> {

    private Context context;


    public RightAdapter(Context context, List<T> list) {
        super(list, context);
        this.context = context;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        FilterDLvRigViewHolder holder = null;
        if (convertView == null) {
            holder = new FilterDLvRigViewHolder();
            // Passing the parent with attachToRoot false lets the row's root layout attributes be
            // resolved against the list, while the list itself remains the one that adds the view.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_filter_lvbtn, parent,false);
            holder.item_filter_lvbtn_tv = (TextView) convertView.findViewById(R.id.item_filter_lvbtn_tv);
            convertView.setTag(holder);
        } else {
            holder = (FilterDLvRigViewHolder) convertView.getTag();
        }

        T t = list.get(position);
        // A null entry skips setText, so a recycled row keeps whatever text it showed before.
        if (t != null) {
            holder.item_filter_lvbtn_tv.setText(provideText(t));
        }
        return convertView;
    }

    @Override
    public void setClikTemp(int clickTemp) {

    }


    /**
     * Subclasses turn each non-null entry into the text shown in its row.
     */
    public abstract String provideText(T t);

    class FilterDLvRigViewHolder {
        TextView item_filter_lvbtn_tv;
    }
}
