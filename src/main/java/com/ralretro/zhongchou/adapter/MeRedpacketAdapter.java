/*
 * Feeds a list of red-packet records to an Android list view, with one row for each record.
 * getView reuses recycled rows through a holder kept in the view's tag and writes three fields of
 * the record at that position into the row. getCount reads list.size() without a null check, so a
 * list must be supplied to the constructor.
 */
package com.ralretro.zhongchou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.bean.MeRedPacketData;

import java.util.List;

public class MeRedpacketAdapter extends BaseAdapter {
    //数据源
    private List<MeRedPacketData.ResultBean.FooterBean> list;
    //上下文
    private Context context;

    public MeRedpacketAdapter(Context context, List<MeRedPacketData.ResultBean.FooterBean> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        return list.size();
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
    public View getView(final int i, View view, ViewGroup viewGroup) {
        // This holds either a new holder for a freshly inflated row or the holder tagged on a
        // recycled row.
        MeRedpacketViewHolder meRedpacketViewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_me_redpacket_list, null);
            meRedpacketViewHolder = new MeRedpacketViewHolder();
            meRedpacketViewHolder.item_me_redpacket_list_phone = (TextView) view.findViewById(R.id.item_me_redpacket_list_phone);
            meRedpacketViewHolder.item_me_redpacket_list_money = (TextView) view.findViewById(R.id.item_me_redpacket_list_money);
            meRedpacketViewHolder.item_me_redpacket_list_date = (TextView) view.findViewById(R.id.item_me_redpacket_list_date);
            view.setTag(meRedpacketViewHolder);
        } else {
            meRedpacketViewHolder = (MeRedpacketViewHolder) view.getTag();
        }

        // The TextView named phone receives the record's year-month-day text. The one named date,
        // two lines below, gets its minutes-seconds text.
        meRedpacketViewHolder.item_me_redpacket_list_phone.setText(list.get(i).getYearMonthDay());
        // The 元 unit is appended directly to the money value; for example, a money of 5 is shown
        // as "5元".
        meRedpacketViewHolder.item_me_redpacket_list_money.setText(list.get(i).getMoney() + "元");
        meRedpacketViewHolder.item_me_redpacket_list_date.setText(list.get(i).getMinutesSeconds());

        return view;
    }

    private class MeRedpacketViewHolder {
        TextView item_me_redpacket_list_phone;
        TextView item_me_redpacket_list_money;
        TextView item_me_redpacket_list_date;
    }
}
