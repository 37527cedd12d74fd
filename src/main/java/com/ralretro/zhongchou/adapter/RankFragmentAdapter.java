/*
 * Renders a leaderboard of red-packet recipients, where each row shows an avatar, a rank, a phone
 * text, a received count and a total amount. getView reuses rows through a tagged ViewHolder and
 * loads the avatar asynchronously with Picasso. For positions 0 to 2 it shows a medal image, and
 * for later positions a plain number. The rank comes from the row position alone, so the list must
 * already be in ranking order.
 */
package com.ralretro.zhongchou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.bean.RedPacketRankData;
import com.ralretro.zhongchou.utils.StringUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class RankFragmentAdapter extends BaseAdapter {

    //数据源
    private List<RedPacketRankData.ResultBean.LeaderboardBean> list;
    //上下文
    private Context context;

    public RankFragmentAdapter(List<RedPacketRankData.ResultBean.LeaderboardBean> list, Context context) {
        this.list = list;
        this.context = context;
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            view = LayoutInflater.from(context).inflate(R.layout.item_fragment_ranking, null);
            viewHolder = new ViewHolder();
            viewHolder.item_fragment_ranking_icon = (CircleImageView) view.findViewById(R.id.item_fragment_ranking_icon);
            viewHolder.item_fragment_ranking_order = (TextView) view.findViewById(R.id.item_fragment_ranking_order);
            viewHolder.item_fragment_ranking_phone = (TextView) view.findViewById(R.id.item_fragment_ranking_phone);
            viewHolder.item_fragment_ranking_number = (TextView) view.findViewById(R.id.item_fragment_ranking_number);
            viewHolder.item_fragment_ranking_money = (TextView) view.findViewById(R.id.item_fragment_ranking_money);
            viewHolder.item_fragment_ranking_order_iv = (ImageView) view.findViewById(R.id.item_fragment_ranking_order_iv);
            view.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) view.getTag();
        }

        //头像
        String userIcon = list.get(i).getHeader();
        // Headers of four characters or fewer, or null, show the default avatar.
        if (userIcon != null && userIcon.length() > 4) {
            // A header that starts with "http" is loaded as it is. Any other header is treated as
            // a path and loaded after a fixed base address is prepended to it.
            if (userIcon.substring(0, 4).equals("http")) {
                Picasso.with(context).load(userIcon).into(viewHolder.item_fragment_ranking_icon);
            } else {
                Picasso.with(context).load("https://assets.example" + userIcon).into(viewHolder.item_fragment_ranking_icon);
            }
        } else {
            // Cancelling first stops a load still pending for this recycled ImageView from landing
            // after, and overwriting, the default avatar set on the next line.
            Picasso.with(context).cancelRequest(viewHolder.item_fragment_ranking_icon);
            viewHolder.item_fragment_ranking_icon.setImageResource(R.mipmap.uc_default_avata_manr);
        }
        //等级name
        if (i == 0) {
            viewHolder.item_fragment_ranking_order.setVisibility(View.GONE);
            viewHolder.item_fragment_ranking_order_iv.setImageResource(R.mipmap.red_rank1);
            viewHolder.item_fragment_ranking_order_iv.setVisibility(View.VISIBLE);
        } else if (i == 1) {
            viewHolder.item_fragment_ranking_order.setVisibility(View.GONE);
            viewHolder.item_fragment_ranking_order_iv.setImageResource(R.mipmap.red_rank2);
            viewHolder.item_fragment_ranking_order_iv.setVisibility(View.VISIBLE);
        } else if (i == 2) {
            viewHolder.item_fragment_ranking_order.setVisibility(View.GONE);
            viewHolder.item_fragment_ranking_order_iv.setImageResource(R.mipmap.red_rank3);
            viewHolder.item_fragment_ranking_order_iv.setVisibility(View.VISIBLE);
        } else {
            // From position 3 onward the rank shown is the position plus one, so the fourth row
            // reads "4". Both views have their visibility reset because a recycled row may come
            // from a top-three position.
            viewHolder.item_fragment_ranking_order_iv.setVisibility(View.GONE);
            viewHolder.item_fragment_ranking_order.setText("" + (i + 1));
            viewHolder.item_fragment_ranking_order.setVisibility(View.VISIBLE);
        }
        //手机号
        viewHolder.item_fragment_ranking_phone.setText(StringUtils.hintPhone(list.get(i).getPhone()));
        //已领取份数
        viewHolder.item_fragment_ranking_number.setText("数量：" + list.get(i).getNumber());
        //一共金额
        viewHolder.item_fragment_ranking_money.setText("共获得" + list.get(i).getMoney() + "元");

        return view;
    }

    class ViewHolder {
        //头像
        CircleImageView item_fragment_ranking_icon;
        //手机
        TextView item_fragment_ranking_phone;
        //第一\二\三\编号
        TextView item_fragment_ranking_order;
        //数量
        TextView item_fragment_ranking_number;
        //金额
        TextView item_fragment_ranking_money;
        //前三名图标
        ImageView item_fragment_ranking_order_iv;
    }
}
