/*
 * Lists collected buildings (MeCollectZhaoFangBean.ResultBean) in rows from
 * item_me_collect_zhaofang, showing location, name, price, acreage and image. setIsdelete toggles
 * a delete overlay for all rows. Delete clicks go to the constructor's Callback with the row
 * position, and the caller handles removal and refresh. Each bind writes every field, clearing it
 * when the value is null or empty. It falls back to the default picture when no usable image path
 * exists, so recycled rows carry nothing over.
 */
package com.ralretro.zhongchou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.bean.MeCollectZhaoFangBean;

import java.util.List;

public class MeCollectZhaoFangAdapter extends BaseAdapter {

    private List<MeCollectZhaoFangBean.ResultBean> list;
    private Context context;

    public MeCollectZhaoFangAdapter(List<MeCollectZhaoFangBean.ResultBean> list, Context context, Callback mCallback) {
        this.list = list;
        this.context = context;
        this.mCallback = mCallback;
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
    public View getView(final int position, View convertView, ViewGroup parent) {

        MeCollectAdapterViewHolder holder = null;
        if (convertView == null) {
            // Inflating with a null root ignores the layout params on the row XML's root; the
            // holder then caches the seven child views.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_me_collect_zhaofang, null);
            holder = new MeCollectAdapterViewHolder();

            holder.item_me_collect_delete_rl = (RelativeLayout) convertView.findViewById(R.id.item_me_collect_delete_rl);
            holder.item_me_collect_delete_tv = (TextView) convertView.findViewById(R.id.item_me_collect_delete_tv);

            holder.item_collect_zf_tv_location = (TextView) convertView.findViewById(R.id.item_collect_zf_tv_location);
            holder.item_collect_zf_tv_title = (TextView) convertView.findViewById(R.id.item_collect_zf_tv_title);
            holder.item_collect_zf_tv_price = (TextView) convertView.findViewById(R.id.item_collect_zf_tv_price);
            holder.item_collect_zf_tv_info = (TextView) convertView.findViewById(R.id.item_collect_zf_tv_info);
            holder.item_collect_zf_iv = (ImageView) convertView.findViewById(R.id.item_collect_zf_iv);
            convertView.setTag(holder);
        } else {
            holder = (MeCollectAdapterViewHolder) convertView.getTag();
        }

        // Visibility is set on every bind so recycled rows follow the current mode; alpha 100 of
        // 255 leaves the background about 39% opaque.
        if (isdelete) {
            holder.item_me_collect_delete_rl.setVisibility(View.VISIBLE);
            holder.item_me_collect_delete_rl.getBackground().setAlpha(100);
        } else {
            holder.item_me_collect_delete_rl.setVisibility(View.GONE);
        }
        // A new listener per bind captures this call's final position, which mCallback receives
        // with the clicked view.
        holder.item_me_collect_delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.click(v, position);
            }
        });

        // Null and empty strings both empty the view.
        if (list.get(position).getBuilding_position() != null && !list.get(position).getBuilding_position().isEmpty()) {
            holder.item_collect_zf_tv_location.setText(list.get(position).getBuilding_position());
        } else {
            holder.item_collect_zf_tv_location.setText("");
        }

        if (list.get(position).getBuilding_name() != null && !list.get(position).getBuilding_name().isEmpty()) {
            holder.item_collect_zf_tv_title.setText(list.get(position).getBuilding_name());
        } else {
            holder.item_collect_zf_tv_title.setText("");
        }


        if (list.get(position).getBuilding_price() != null && !list.get(position).getBuilding_price().isEmpty()) {
            holder.item_collect_zf_tv_price.setText(list.get(position).getBuilding_price());
        } else {
            holder.item_collect_zf_tv_price.setText("");
        }

        // The acreage gets the unit suffix appended, so "120" shows as "120/m²".
        if (list.get(position).getBuilding_acreage() != null && !list.get(position).getBuilding_acreage().isEmpty()) {
            holder.item_collect_zf_tv_info.setText( list.get(position).getBuilding_acreage() + "/m²");
        } else {
            holder.item_collect_zf_tv_info.setText("");
        }

        String imgUrl = list.get(position).getBuilding_img();
        // Paths longer than four characters load. Those starting with "http" are used as given;
        // others are joined to the image host. Any other shows the default picture.
        if (imgUrl != null && imgUrl.length() > 4) {
            if (imgUrl.substring(0, 4).equals("http")) {
                Picasso.with(context).load(imgUrl).fit().centerCrop().into(holder.item_collect_zf_iv);
            } else {
                Picasso.with(context).load("https://img.example" + imgUrl).fit().centerCrop().into(holder.item_collect_zf_iv);

            }
        } else {
            // Cancelling first stops an earlier load for this recycled view from later covering
            // the default picture.
            Picasso.with(context).cancelRequest(holder.item_collect_zf_iv);
            holder.item_collect_zf_iv.setImageResource(R.mipmap.default_pic);
        }

        return convertView;

    }

    /**
     * Shared by all rows; false until setIsdelete is called.
     */
    private boolean isdelete = false;

    /**
     * notifyDataSetChanged rebinds the visible rows, so the overlay switches at once.
     */
    public void setIsdelete(boolean isdelete) {
        this.isdelete = isdelete;
        notifyDataSetChanged();
    }

    class MeCollectAdapterViewHolder {


        RelativeLayout item_me_collect_delete_rl;
        TextView item_me_collect_delete_tv;

        TextView item_collect_zf_tv_location;
        TextView item_collect_zf_tv_title;
        TextView item_collect_zf_tv_price;
        TextView item_collect_zf_tv_info;
        ImageView item_collect_zf_iv;
    }

    /**
     * Implemented by the owner to handle a delete click; position is the list index of the row.
     */
    public interface Callback {
        void click(View view, int position);
    }

    /**
     * Set once in the constructor; a null callback throws on the first delete click.
     */
    private Callback mCallback;
}
