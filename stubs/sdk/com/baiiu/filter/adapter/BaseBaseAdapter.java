// Stand-in for the baiiu filter library's BaseBaseAdapter (the app's fork, with setClikTemp):
// a BaseAdapter over a list that may be null.
package com.baiiu.filter.adapter;

import android.content.Context;
import android.widget.BaseAdapter;

import java.util.List;

public abstract class BaseBaseAdapter<T> extends BaseAdapter {

    public List<T> list;

    public BaseBaseAdapter(List<T> list, Context context) {
        this.list = list;
    }

    public void setList(List<T> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    /** 标记选中的位置，由子类实现 */
    public void setClikTemp(int position) {
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    @Override
    public T getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }
}
