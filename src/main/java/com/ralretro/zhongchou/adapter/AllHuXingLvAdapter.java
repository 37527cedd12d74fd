/*
 * Binds each house-type entry to a ListView row showing a plan image, caption, basic info, floor
 * area, average price and up to two tag labels. getView inflates item_all_hx_lv only when no
 * recycled row is given, and keeps the child views in a ViewHolder stored as the row's tag so
 * later binds skip the lookups. Picasso loads the plan image. Tapping the image opens
 * HousePhotoDetailActivity with that entry's image URL as stored.
 */
package com.ralretro.zhongchou.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.activity.HousePhotoDetailActivity;
import com.ralretro.zhongchou.bean.Building_house_type;

import java.util.List;

public class AllHuXingLvAdapter extends BaseAdapter {
    /**
     * Rows are read from this list on every bind and again when an image is tapped, so its entries
     * and order must stay the same while the list is on screen.
     */
    private List<Building_house_type.TypeBean> list;
    private Context context;

    public AllHuXingLvAdapter(List<Building_house_type.TypeBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields zero rows instead of an exception.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A null convertView means there is no recycled row, so a new one is inflated and its
        // views looked up; otherwise the holder saved by setTag is reused.
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_all_hx_lv, null);
            viewHolder.item_all_hx_tv_name = (TextView) convertView.findViewById(R.id.item_all_hx_tv_name);
            viewHolder.item_all_hx_tv_info = convertView.findViewById(R.id.item_all_hx_tv_info);
            viewHolder.item_all_hx_tv_area = convertView.findViewById(R.id.item_all_hx_tv_area);
            viewHolder.item_all_hx_tv_price = convertView.findViewById(R.id.item_all_hx_tv_price);
            viewHolder.item_all_hx_tv_label1 = convertView.findViewById(R.id.item_all_hx_tv_label1);
            viewHolder.item_all_hx_tv_label2 = convertView.findViewById(R.id.item_all_hx_tv_label2);
            viewHolder.item_all_hx_iv = convertView.findViewById(R.id.item_all_hx_iv);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        //户型图名称
        if (list.get(position).getType_img_desc() != null && !list.get(position).getType_img_desc().isEmpty()) {
            // Each text field is written only when its value is non-null and non-empty.
            viewHolder.item_all_hx_tv_name.setText(list.get(position).getType_img_desc());
        }
        //户型基本信息
        if (list.get(position).getTypes_name() != null && !list.get(position).getTypes_name().isEmpty()) {
            viewHolder.item_all_hx_tv_info.setText(list.get(position).getTypes_name());
        }
        //户型面积
        if (list.get(position).getTypes_area() != null && !list.get(position).getTypes_area().isEmpty()) {
            // For example, an area of "89" shows as "建面89m²".
            viewHolder.item_all_hx_tv_area.setText("建面" + list.get(position).getTypes_area() + "m²");
        }
        //户型均价
        if (list.get(position).getTypes_price() != null && !list.get(position).getTypes_price().isEmpty()) {
            // For example, a price of "120" shows as "均价120万/套".
            viewHolder.item_all_hx_tv_price.setText("均价" + list.get(position).getTypes_price() + "万/套");
        }

        //标签
        if (list.get(position).getTags().size() == 0) {
            //0个标签
            viewHolder.item_all_hx_tv_label1.setVisibility(View.GONE);
            viewHolder.item_all_hx_tv_label2.setVisibility(View.GONE);
        } else if (list.get(position).getTags().size() == 1) {
            // With one tag, the first label shows it, or empty text when the tag is null or empty,
            // and the second label is hidden.
            viewHolder.item_all_hx_tv_label1.setVisibility(View.VISIBLE);
            if (list.get(position).getTags().get(0) != null && !list.get(position).getTags().get(0).isEmpty()) {
                viewHolder.item_all_hx_tv_label1.setText(list.get(position).getTags().get(0));
            } else {
                viewHolder.item_all_hx_tv_label1.setText("");
            }
            viewHolder.item_all_hx_tv_label2.setVisibility(View.GONE);
        } else if (list.get(position).getTags().size() >= 2) {
            // With more than two tags, the first two are shown.
            viewHolder.item_all_hx_tv_label1.setVisibility(View.VISIBLE);
            viewHolder.item_all_hx_tv_label2.setVisibility(View.VISIBLE);
            if (list.get(position).getTags().get(0) != null && !list.get(position).getTags().get(0).isEmpty()) {
                viewHolder.item_all_hx_tv_label1.setText(list.get(position).getTags().get(0));
            } else {
                viewHolder.item_all_hx_tv_label1.setText("");
            }
            if (list.get(position).getTags().get(1) != null && !list.get(position).getTags().get(1).isEmpty()) {
                viewHolder.item_all_hx_tv_label2.setText(list.get(position).getTags().get(1));
            } else {
                viewHolder.item_all_hx_tv_label2.setText("");
            }
        }

        //户型图
        if (list.get(position).getType_img_url() == null || list.get(position).getType_img_url().length() <= 4) {
            // Cancelling any pending Picasso load on this recycled ImageView stops an earlier
            // row's image from replacing the default picture after it is set.
            Picasso.with(context).cancelRequest(viewHolder.item_all_hx_iv);
            viewHolder.item_all_hx_iv.setImageResource(R.mipmap.default_pic);
        } else if (list.get(position).getType_img_url().substring(0, 4).equals("http")) {
            // URLs of four characters or fewer show the default picture, which also keeps
            // substring(0, 4) in range. Values starting with "http" (which covers https) load as
            // given.
            Picasso.with(context).load(list.get(position).getType_img_url()).fit().centerCrop().into(viewHolder.item_all_hx_iv);
        } else {
            // A relative path gets a fixed host prefix before loading; fit().centerCrop() scales
            // the image to the view's bounds.
            Picasso.with(context).load("https://house.example" + list.get(position).getType_img_url()).fit().centerCrop().into(viewHolder.item_all_hx_iv);
        }

        //图片点击
        viewHolder.item_all_hx_iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached again on every bind and captures this call's final
                // position, so a recycled row opens the entry it currently shows. The extra
                // carries the URL without the host prefix that is added for display.
                Intent intent = new Intent(context, HousePhotoDetailActivity.class);
                intent.putExtra("imgUrl", list.get(position).getType_img_url());
                context.startActivity(intent);
            }
        });
        return convertView;
    }

    /**
     * Caches the seven child views of one row so a recycled row can be rebound without
     * findViewById.
     */
    private class ViewHolder {
        private TextView item_all_hx_tv_name;
        private TextView item_all_hx_tv_info;
        private TextView item_all_hx_tv_area;
        private TextView item_all_hx_tv_price;

        private TextView item_all_hx_tv_label1;
        private TextView item_all_hx_tv_label2;

        private ImageView item_all_hx_iv;
    }
}
