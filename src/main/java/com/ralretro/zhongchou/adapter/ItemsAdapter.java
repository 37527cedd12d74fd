/*
 * Shows IndexitemList.ResultBean projects as rows of item_items_list with title, state, interest
 * rate, funding progress and period. getView recycles rows through an ItemsViewHolder stored as
 * the tag. It converts the decimal-string interest and raising percent to whole percentages with
 * BigDecimal and parses the period as an integer. It loads the cover image with Picasso. getItem
 * and getItemId map straight to the list index.
 */
package com.ralretro.zhongchou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.bean.IndexitemList;

import java.math.BigDecimal;
import java.util.List;

public class ItemsAdapter extends BaseAdapter {

    private List<IndexitemList.ResultBean> list;
    private Context context;

    public ItemsAdapter(Context context, List<IndexitemList.ResultBean> list) {
        this.context = context;
        this.list = list;
    }

    @Override
    public int getCount() {
        // Requires a non-null list.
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
    public View getView(int position, View convertView, ViewGroup parent) {
        ItemsViewHolder holder = null;
        if (convertView == null) {
            holder = new ItemsViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.item_items_list, null);

            holder.item_items_iv = (ImageView) convertView.findViewById(R.id.item_items_iv);
            holder.item_items_state_tv = (TextView) convertView.findViewById(R.id.item_items_state_tv);
            holder.item_items_tv_title = (TextView) convertView.findViewById(R.id.item_items_tv_title);
            holder.item_items_tv_rate = (TextView) convertView.findViewById(R.id.item_items_tv_rate);
            holder.item_items_progress_round = (ProgressBar) convertView.findViewById(R.id.item_items_progress_round);
            holder.item_items_progress_tv = (TextView) convertView.findViewById(R.id.item_items_progress_tv);
            holder.item_items_progress_time = (TextView) convertView.findViewById(R.id.item_items_progress_time);

            convertView.setTag(holder);
        } else {
            holder = (ItemsViewHolder) convertView.getTag();
        }


        if (list.get(position).getItem_name() != null) {
            holder.item_items_tv_title.setText(list.get(position).getItem_name());
        }
        holder.item_items_state_tv.setText(list.get(position).getItem_state());

        // The interest string is a fraction: the point moves two places right and the rest is
        // truncated, so "0.125" shows as "12". Null or non-numeric text throws.
        int interesTrate = new BigDecimal(list.get(position).getInterest()).movePointRight(2).intValue();
        holder.item_items_tv_rate.setText(interesTrate + "");

        // The same conversion gives the funded share: "0.456" becomes 45.6 and then 45, which
        // serves as both the ProgressBar value and the label. A value of 1.2 would give 120.
        int progress = new BigDecimal(list.get(position).getRaising_percent()).movePointRight(2).intValue();
        holder.item_items_progress_round.setProgress(progress);

        // Zero or negative progress uses the content colour; any funded share uses main_red.
        if (progress <= 0) {
            holder.item_items_progress_tv.setTextColor(context.getResources().getColor(R.color.content));
        } else {
            holder.item_items_progress_tv.setTextColor(context.getResources().getColor(R.color.main_red));
        }


        // The label shows the same truncated whole number as the bar, followed by a percent sign.
        holder.item_items_progress_tv.setText(progress + "%");

        // The period must be a plain integer string: "30" shows as 30 days, while null or "30.5"
        // throws NumberFormatException.
        int profit_day =Integer.parseInt(list.get(position).getProfit_day());
        holder.item_items_progress_time.setText("项目周期：" + profit_day + "天");

        String imgUrl = list.get(position).getCover_img();
        // Images load only for strings longer than four characters. Those starting with "http"
        // load as given; others are appended to the image host. No fit or crop is requested here,
        // so the ImageView's own scale type decides how the bitmap is shown.
        if (imgUrl != null && imgUrl.length() > 4) {
            if (imgUrl.substring(0, 4).equals("http")) {
                Picasso.with(context).load(imgUrl).into(holder.item_items_iv);
            } else {
                Picasso.with(context).load("https://img.example" + imgUrl).into(holder.item_items_iv);
            }
        }

        return convertView;
    }

    /**
     * Holds the seven child views of one row, found once at inflation and reused while the row is
     * recycled.
     */
    class ItemsViewHolder {
        ImageView item_items_iv;
        TextView item_items_state_tv;
        TextView item_items_tv_title;
        TextView item_items_tv_rate;
        ProgressBar item_items_progress_round;
        TextView item_items_progress_tv;
        TextView item_items_progress_time;
    }

}
