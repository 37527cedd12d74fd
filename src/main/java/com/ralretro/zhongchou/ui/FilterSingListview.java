/*
 * A ListView for single choice in a filter menu: it handles its own row clicks, hands the clicked
 * position to the adapter's setClikTemp and then passes that row's item to the registered
 * OnFilterItemClickListener. adapter() and onItemClick() return this, so they chain. adapter() has
 * to run before setList() or any click, because both use mAdapter.
 */
package com.ralretro.zhongchou.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.baiiu.filter.adapter.BaseBaseAdapter;
import com.baiiu.filter.interfaces.OnFilterItemClickListener;

import java.util.List;

/**
 * 筛选菜单里的单选列表: 点一行就标记它并把这一项交给监听
 */
public class FilterSingListview<T> extends ListView implements AdapterView.OnItemClickListener {

    private BaseBaseAdapter<T> mAdapter;
    private OnFilterItemClickListener<T> mOnItemClickListener;

    public FilterSingListview(Context context) {
        this(context, null);
    }

    public FilterSingListview(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The view listens to itself, so every row click goes through onItemClick below.
        setOnItemClickListener(this);
    }

    public FilterSingListview<T> adapter(BaseBaseAdapter<T> adapter) {
        this.mAdapter = adapter;
        setAdapter(adapter);
        return this;
    }

    public FilterSingListview<T> onItemClick(OnFilterItemClickListener<T> listener) {
        this.mOnItemClickListener = listener;
        return this;
    }

    public void setList(List<T> list, int checkedPosition) {
        mAdapter.setList(list);
        // -1 means there is no preset choice, so the adapter's earlier click position is left as
        // it is.
        if (checkedPosition != -1) {
            mAdapter.setClikTemp(checkedPosition);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter is updated first and the listener is told afterwards, with the item at the
        // clicked position.
        mAdapter.setClikTemp(position);
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(mAdapter.getItem(position));
        }
    }
}
