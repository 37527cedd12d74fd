/*
 * Lists money records as rows of masked phone, formatted creation time and amount, one per
 * DetailMoneyData.ResultBean. The row layout is inflated once, and its three TextViews are cached
 * in a ViewHolder tag for recycled rows. Each field is written only when its value is non-null.
 */
package com.ralretro.zhongchou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.bean.DetailMoneyData;
import com.ralretro.zhongchou.utils.StringUtils;
import com.ralretro.zhongchou.utils.TimeUtils;

import java.util.List;

public class DetailsRecordAdapter extends BaseAdapter {
    private List<DetailMoneyData.ResultBean> list;
    private Context context;

    public DetailsRecordAdapter(List<DetailMoneyData.ResultBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows.
        return list == null ? 0 : list.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_details_jilu_list,null);
            viewHolder.item_details_jilu_tv_phone = convertView.findViewById(R.id.item_details_jilu_tv_phone);
            viewHolder.item_details_jilu_tv_time = convertView.findViewById(R.id.item_details_jilu_tv_time);
            viewHolder.item_details_jilu_tv_money = convertView.findViewById(R.id.item_details_jilu_tv_money);
            convertView.setTag(viewHolder);
        }else {
            viewHolder=(ViewHolder)convertView.getTag();
        }
        String phone=list.get(position).getPhone();
        if (phone!=null ){
            // As in the comment list, the phone is passed through StringUtils.hintPhone rather
            // than shown as received.
            viewHolder.item_details_jilu_tv_phone.setText(StringUtils.hintPhone(phone));
        }
        String time=list.get(position).getCreate_time();
        if (time!=null){
            // The "000" suffix multiplies the value by 1000, so "1700000000" reaches getStrTime as
            // "1700000000000".
            viewHolder.item_details_jilu_tv_time.setText(TimeUtils.getStrTime(time + "000"));
        }
        String money=list.get(position).getMoney();
        if (money!=null){
            // The amount is shown exactly as the string arrives, with no formatting or unit.
            viewHolder.item_details_jilu_tv_money.setText(money);
        }

        return convertView;
    }
    private class ViewHolder{
        public TextView item_details_jilu_tv_phone;
        public TextView item_details_jilu_tv_time;
        public TextView item_details_jilu_tv_money;
    }
}
