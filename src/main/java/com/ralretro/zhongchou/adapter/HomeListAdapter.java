/*
 * Binds a list of Index_itemList.ResultBean records to rows inflated from item_home_list for a
 * list widget. getView reuses recycled rows through a ViewHolder stored as the row's tag. It
 * writes each text field only when the bean value is non-null and turns the interest fraction into
 * a whole percent. It loads the image with Picasso, either from an absolute URL or from a path
 * joined to the image host. The constructor keeps the caller's list by reference, so getCount and
 * getView read that same list.
 */
package com.ralretro.zhongchou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.bean.Index_itemList;
import com.ralretro.zhongchou.ui.RoundAngleImageView;

import java.math.BigDecimal;
import java.util.List;

public class HomeListAdapter extends BaseAdapter {

    private Context context;
    private List<Index_itemList.ResultBean> list;

    public HomeListAdapter(Context context, List<Index_itemList.ResultBean> list) {
        this.context = context;
        this.list = list;
    }


    @Override
    public int getCount() {
        // A null list reports zero rows, so the widget never asks getView for one.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns no bean for any position, so code that needs the record reads it from the list
        // it passed in.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder = null;
        // Inflation and the six findViewById lookups happen only for a new row; a recycled row
        // gets its holder back from the tag.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_home_list, null);
            viewHolder.tjPorterShapeImageView = (RoundAngleImageView) convertView.findViewById(R.id.item_home_tjpsiv);
            viewHolder.item_home_qigoujine = (TextView) convertView.findViewById(R.id.item_home_qigoujine);

            viewHolder.item_home_tv_zhichizhe = (TextView) convertView.findViewById(R.id.item_home_tv_zhichizhe);
            viewHolder.item_home_tv_name = (TextView) convertView.findViewById(R.id.item_home_tv_name);
            viewHolder.item_home_tv_mubiaofene = (TextView) convertView.findViewById(R.id.item_home_tv_mubiaofene);
            viewHolder.item_home_tv_interesTrate = (TextView) convertView.findViewById(R.id.item_home_tv_interesTrate);

            // Storing the holder as the tag is what lets the else branch skip the lookups on
            // reuse.
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Each text is written only when its value is non-null; a null leaves the view's current
        // text unchanged.
        if (list.get(position).getName() != null) {
            viewHolder.item_home_tv_name.setText(list.get(position).getName());
        }
        if (list.get(position).getLowest_money() != null) {
            viewHolder.item_home_qigoujine.setText("¥ " + list.get(position).getLowest_money());
        }


        if (list.get(position).getAmount() != null) {
            viewHolder.item_home_tv_mubiaofene.setText(list.get(position).getAmount());
        }
        if (list.get(position).getSupporter() != null) {
            viewHolder.item_home_tv_zhichizhe.setText("支持者:  " + list.get(position).getSupporter());
        }

        // Interest must be a decimal string; null or non-numeric text throws. The fraction is
        // scaled exactly and truncated, so "0.085" gives 8.5 and shows as "8%", and "0.29" shows
        // as "29%".
        int interesTrate = new BigDecimal(list.get(position).getInterest()).movePointRight(2).intValue();
        viewHolder.item_home_tv_interesTrate.setText( interesTrate+ "%");


        String imgUrl = list.get(position).getImg();
        // Only strings longer than four characters load. The first four characters decide whether
        // the string is used as given ("http...") or appended to the image host, so "/a/b.jpg"
        // becomes the host followed by "/a/b.jpg". fit() and centerCrop() size the bitmap to the
        // view's bounds, and a null or short string requests nothing.
        if (imgUrl != null && imgUrl.length() > 4) {
            if (imgUrl.substring(0, 4).equals("http")) {
                Picasso.with(context).load(imgUrl).fit().centerCrop().into(viewHolder.tjPorterShapeImageView);
            } else {
                Picasso.with(context).load("https://img.example" + imgUrl).fit().centerCrop().into(viewHolder.tjPorterShapeImageView);

            }
        }

        return convertView;
    }


    /**
     * Caches the views found in one inflated row, so a recycled row needs no second search of its
     * hierarchy.
     */
    private class ViewHolder {
        public RoundAngleImageView tjPorterShapeImageView;
        public TextView item_home_qigoujine;

        public TextView item_home_tv_zhichizhe;
        public TextView item_home_tv_mubiaofene;
        public TextView item_home_tv_interesTrate;
        public TextView item_home_tv_name;


    }
}
