/*
 * Shows progress tasks as rows with a name, a state and a time, each taken as-is from a
 * TasklistBean. The three TextViews are found once on inflation and stored in a holder in the view
 * tag, so recycled rows only rebind their text.
 */
package com.ralretro.zhongchou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.bean.ScheduleData;

import java.util.List;

/**
 * 描述：进度任务列表，每行显示任务名称、状态和时间
 */
public class ScheduleAdapter extends BaseAdapter {
    private List<ScheduleData.ResultBean.TasklistBean> list;
    private Context context;

    public ScheduleAdapter(List<ScheduleData.ResultBean.TasklistBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list gives an empty list view.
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
        // A null convertView means a fresh row. Otherwise the tag holds the holder set here, since
        // every row this adapter makes carries one.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_schedule, null);
            viewHolder.item_schedule_tv_name = (TextView) view.findViewById(R.id.item_schedule_tv_name);
            viewHolder.item_schedule_tv_state = (TextView) view.findViewById(R.id.item_schedule_tv_state);
            viewHolder.item_schedule_tv_time = (TextView) view.findViewById(R.id.item_schedule_tv_time);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        // All three fields are set on every bind, so a recycled row never shows text left over
        // from its previous task.
        ScheduleData.ResultBean.TasklistBean bean = list.get(i);
        viewHolder.item_schedule_tv_name.setText(bean.getName());
        viewHolder.item_schedule_tv_state.setText(bean.getState());
        viewHolder.item_schedule_tv_time.setText(bean.getTime());
        return view;
    }

    private class ViewHolder {
        public TextView item_schedule_tv_name;
        public TextView item_schedule_tv_state;
        public TextView item_schedule_tv_time;
    }
}
