/*
 * Fills an album grid with one image per address, loading each through Picasso resized to fit the
 * cell and centre-cropped. Addresses beginning with "http" load as given, and all others get a
 * fixed host prefix.
 */
package com.ralretro.zhongchou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ralretro.zhongchou.R;

import java.util.List;

/**
 * 描述：楼盘相册九宫格，每格一张图片（图片地址列表）
 */
public class HousePhotoAdapter extends BaseAdapter {
    private List<String> list;
    private Context context;

    public HousePhotoAdapter(List<String> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list yields an empty grid instead of failing.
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
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_house_photo, null);
            viewHolder.item_house_photo_iv = (ImageView) view.findViewById(R.id.item_house_photo_iv);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        //获取图片地址，以http开头为完整地址，否则为服务器相对路径
        String url = list.get(i);
        // Null addresses and addresses of four characters or fewer load nothing, so an address of
        // just "http" is skipped too.
        if (url != null && url.length() > 4) {
            if (url.substring(0, 4).equals("http")) {
                Picasso.with(context).load(url).fit().centerCrop().into(viewHolder.item_house_photo_iv);
            } else {
                Picasso.with(context).load("https://app.example" + url).fit().centerCrop().into(viewHolder.item_house_photo_iv);
            }
        }
        return view;
    }

    private class ViewHolder {
        public ImageView item_house_photo_iv;
    }
}
