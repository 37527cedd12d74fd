/*
 * Shows comments as rows of avatar, masked phone, content and formatted time, one per
 * CommentData.ResultBean. Rows are inflated from item_details_pinglun_list once, and their views
 * are cached in a ViewHolder tag for recycling. The avatar is resolved to a default image, a full
 * URL or a host-prefixed path before Picasso loads it into a CircularImageView. Each text field
 * falls back to an empty string when its value is null, so a recycled row does not keep another
 * comment's text.
 */
package com.ralretro.zhongchou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.github.siyamed.shapeimageview.CircularImageView;
import com.squareup.picasso.Picasso;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.bean.CommentData;
import com.ralretro.zhongchou.utils.StringUtils;
import com.ralretro.zhongchou.utils.TimeUtils;

import java.util.List;

public class DetailsCommentAdapter extends BaseAdapter {
    private Context context;
    private List<CommentData.ResultBean> list;

    public DetailsCommentAdapter(Context context, List<CommentData.ResultBean> list) {
        this.context = context;
        this.list = list;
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
            convertView = View.inflate(context, R.layout.item_details_pinglun_list, null);
            viewHolder.item_details_pinglun_civ = (CircularImageView) convertView.findViewById(R.id.item_details_pinglun_civ);
            viewHolder.item_details_pinglun_tv_phone = (TextView) convertView.findViewById(R.id.item_details_pinglun_tv_phone);
            viewHolder.item_details_pinglun_tv_content = (TextView) convertView.findViewById(R.id.item_details_pinglun_tv_content);
            viewHolder.item_details_pinglun_tv_time = (TextView) convertView.findViewById(R.id.item_details_pinglun_tv_time);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        //头像图片
        String imgUrl = list.get(position).getHeader();
        // A null value, or one of four characters or fewer, shows the default avatar; the length
        // check also keeps substring(0, 4) in range.
        if (imgUrl == null || imgUrl.length() <= 4) {
            viewHolder.item_details_pinglun_civ.setImageResource(R.mipmap.uc_default_avata_manr);
        } else if (imgUrl.substring(0, 4).equals("http")) {
            //http开头的网络图
            Picasso.with(context).load(imgUrl).into(viewHolder.item_details_pinglun_civ);
        } else {
            //本地图路径拼接形成网络图
            Picasso.with(context).load("https://house.example" + imgUrl).into(viewHolder.item_details_pinglun_civ);
        }

        String phone = list.get(position).getPhone();
        String content = list.get(position).getContent();
        String time = list.get(position).getTime();

        if (phone != null) {
            // The phone passes through StringUtils.hintPhone before display instead of being shown
            // as received.
            viewHolder.item_details_pinglun_tv_phone.setText(StringUtils.hintPhone(phone));
        } else {
            viewHolder.item_details_pinglun_tv_phone.setText("");
        }
        if (content != null) {
            viewHolder.item_details_pinglun_tv_content.setText(content);
        } else {
            viewHolder.item_details_pinglun_tv_content.setText("");
        }
        if (time != null) {
            // Appending "000" multiplies the numeric string by 1000 before TimeUtils.getStrTime
            // formats it. For example, "1700000000" becomes "1700000000000".
            viewHolder.item_details_pinglun_tv_time.setText(TimeUtils.getStrTime(time + "000"));
        } else {
            viewHolder.item_details_pinglun_tv_time.setText("");
        }
        return convertView;
    }

    private class ViewHolder {
        public CircularImageView item_details_pinglun_civ;
        public TextView item_details_pinglun_tv_phone;
        public TextView item_details_pinglun_tv_content;
        public TextView item_details_pinglun_tv_time;
    }
}
