/*
 * Lists collected items (MeCollectLicaiBean.ResultBean) in rows from item_me_collect_licai, with a
 * delete overlay that setIsdelete turns on or off for all rows. Each row's delete text reports
 * clicks, with the row position, to the Callback given to the constructor. Removing the item and
 * refreshing are left to the caller. Every bind writes every text, clearing it on null, and either
 * loads the cover or sets the default picture. So a recycled row shows nothing from the item it
 * held before.
 */
package com.ralretro.zhongchou.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.bean.MeCollectLicaiBean;
import com.ralretro.zhongchou.ui.RoundAngleImageView;

import java.util.List;

public class MeCollectLicaiAdapter extends BaseAdapter {

    private List<MeCollectLicaiBean.ResultBean> list;
    private Context context;

    public MeCollectLicaiAdapter(List<MeCollectLicaiBean.ResultBean> list, Context context, Callback mCallback) {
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
            // Inflating with a null root ignores the layout params on the row XML's root; the new
            // holder caches the eight child views.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_me_collect_licai, null);
            holder = new MeCollectAdapterViewHolder();
            holder.item_me_collect_tjpsiv = (RoundAngleImageView) convertView.findViewById(R.id.item_me_collect_tjpsiv);
            holder.item_me_collect_tv_zhichizhe = (TextView) convertView.findViewById(R.id.item_me_collect_tv_zhichizhe);

            holder.item_me_collect_qigoujine = (TextView) convertView.findViewById(R.id.item_me_collect_qigoujine);
            holder.item_me_collect_mubiaofene = (TextView) convertView.findViewById(R.id.item_me_collect_mubiaofene);
            holder.item_me_collect_wanchengdu = (TextView) convertView.findViewById(R.id.item_me_collect_wanchengdu);
            holder.item_me_collect_tv_title = (TextView) convertView.findViewById(R.id.item_me_collect_tv_title);

            holder.item_me_collect_delete_rl = (RelativeLayout) convertView.findViewById(R.id.item_me_collect_delete_rl);
            holder.item_me_collect_delete_tv = (TextView) convertView.findViewById(R.id.item_me_collect_delete_tv);
            convertView.setTag(holder);
        } else {
            holder = (MeCollectAdapterViewHolder) convertView.getTag();
        }

        // The overlay is shown or hidden on every bind, so recycled rows follow the current mode.
        // setAlpha(100) makes its background about 39% opaque (100 of 255).
        if (isdelete) {
            holder.item_me_collect_delete_rl.setVisibility(View.VISIBLE);
            holder.item_me_collect_delete_rl.getBackground().setAlpha(100);
        } else {
            holder.item_me_collect_delete_rl.setVisibility(View.GONE);
        }
        // A new listener is set on each bind so it captures this call's final position; a click
        // passes the clicked view and that index to mCallback.
        holder.item_me_collect_delete_tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCallback.click(v, position);
            }
        });
        // Texts are shown exactly as stored, with no currency sign or percent formatting.
        if (list.get(position).getItemname() != null) {
            holder.item_me_collect_tv_title.setText(list.get(position).getItemname());
        } else {
            holder.item_me_collect_tv_title.setText("");
        }
        if (list.get(position).getSupporter() != null) {
            holder.item_me_collect_tv_zhichizhe.setText("支持者: " + list.get(position).getSupporter());
        } else {
            holder.item_me_collect_tv_zhichizhe.setText("");
        }
        if (list.get(position).getLowest_money() != null) {
            holder.item_me_collect_qigoujine.setText(list.get(position).getLowest_money());
        } else {
            holder.item_me_collect_qigoujine.setText("");
        }
        if (list.get(position).getRaising_amount() != null) {
            holder.item_me_collect_mubiaofene.setText(list.get(position).getRaising_amount());
        } else {
            holder.item_me_collect_mubiaofene.setText("");
        }
        if (list.get(position).getRaising_percent() != null) {
            holder.item_me_collect_wanchengdu.setText(list.get(position).getRaising_percent());
        } else {
            holder.item_me_collect_wanchengdu.setText("");
        }


        String imgUrl = list.get(position).getCover_img();
        // Paths longer than four characters load. Those starting with "http" are used as given;
        // others are joined to the image host. Any other shows the default picture.
        if (imgUrl != null && imgUrl.length() > 4) {
            if (imgUrl.substring(0, 4).equals("http")) {
                Picasso.with(context).load(imgUrl).fit().centerCrop().into(holder.item_me_collect_tjpsiv);
            } else {
                Picasso.with(context).load("https://img.example" + imgUrl).fit().centerCrop().into(holder.item_me_collect_tjpsiv);

            }
        } else {
            // Cancelling first stops a load still pending from this row's previous item, which
            // would otherwise replace the default picture when it finished.
            Picasso.with(context).cancelRequest(holder.item_me_collect_tjpsiv);
            holder.item_me_collect_tjpsiv.setImageResource(R.mipmap.default_pic);
        }

        return convertView;

    }

    /**
     * Shared by all rows; false until setIsdelete is called.
     */
    private boolean isdelete = false;

    /**
     * notifyDataSetChanged rebinds the visible rows, so the overlay appears or disappears at once.
     */
    public void setIsdelete(boolean isdelete) {
        this.isdelete = isdelete;
        notifyDataSetChanged();
    }

    class MeCollectAdapterViewHolder {
        RoundAngleImageView item_me_collect_tjpsiv;
        TextView item_me_collect_tv_zhichizhe;
        TextView item_me_collect_mubiaofene;
        TextView item_me_collect_qigoujine;
        TextView item_me_collect_wanchengdu;
        TextView item_me_collect_tv_title;

        RelativeLayout item_me_collect_delete_rl;
        TextView item_me_collect_delete_tv;
    }

    /**
     * Implemented by the owner to act on a delete click; position is the list index of the clicked
     * row.
     */
    public interface Callback {
        void click(View view, int position);
    }

    /**
     * Set once in the constructor; a null callback throws on the first delete click.
     */
    private Callback mCallback;
}
