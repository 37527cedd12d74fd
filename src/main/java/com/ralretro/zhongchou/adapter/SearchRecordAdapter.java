/*
 * Lists saved search terms, one string per row, each with a cancel icon. getView reuses rows
 * through a tagged holder, sets the term text, and binds a click listener on the icon. That
 * listener passes the clicked view and the row position to the SearchRecordCallback given at
 * construction, and the caller decides what the click does, for example removing the term and
 * refreshing.
 */
package com.ralretro.zhongchou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretro.zhongchou.R;

import java.util.List;

public class SearchRecordAdapter extends BaseAdapter {
    //上下文
    private Context context;
    //数据源
    private List<String> list;

    public SearchRecordAdapter(Context context, List<String> list, SearchRecordCallback callback) {
        this.context = context;
        this.list = list;
        this.callback = callback;
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        SearchRecordViewHolder viewHolder = null;
        if (convertView == null) {
            viewHolder = new SearchRecordViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_search_history_list, null);
            viewHolder.item_search_history_tv = (TextView) convertView.findViewById(R.id.item_search_history_tv);
            viewHolder.item_search_history_iv_cancle = (ImageView) convertView.findViewById(R.id.item_search_history_iv_cancle);
            convertView.setTag(viewHolder);

        } else {
            viewHolder = (SearchRecordViewHolder) convertView.getTag();
        }
        viewHolder.item_search_history_tv.setText(list.get(position));
        // A fresh listener is bound on every getView call so that the captured position matches
        // the row's current entry even after the row has been recycled for another position.
        viewHolder.item_search_history_iv_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //编辑的回调
                callback.click(v, position);
            }
        });
        return convertView;
    }

    class SearchRecordViewHolder {
        TextView item_search_history_tv;
        ImageView item_search_history_iv_cancle;
    }

    /**
     * Implemented by the caller, it receives the clicked cancel icon and the list position of its
     * row.
     */
    public interface SearchRecordCallback {
        public void click(View v, int position);
    }

    /**
     * This field is set only by the constructor; if it is null, the call inside onClick throws a
     * NullPointerException when an icon is clicked.
     */
    private SearchRecordCallback callback;

}
