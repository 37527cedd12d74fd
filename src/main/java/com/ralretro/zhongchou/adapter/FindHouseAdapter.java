/*
 * Binds recommended-building records to list rows of one item layout, reusing recycled rows
 * through a holder kept in each row's tag. getView sets the row's picture through Picasso and its
 * four text fields from the record at that position. Every field, including the picture, is
 * rewritten on each call, so a recycled row keeps nothing from the record it showed before. The
 * list is held by reference, so the caller owns it and the rows follow its current contents.
 */
package com.ralretro.zhongchou.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.bean.Building_indexList;

import java.util.List;

public class FindHouseAdapter extends BaseAdapter {
    /**
     * Source records. A null list counts as empty, so getView is never asked for a row.
     */
    private List<Building_indexList.ResultBean.RecommendBuildingBean> list;
    private Context context;

    public FindHouseAdapter(List<Building_indexList.ResultBean.RecommendBuildingBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so the list view never calls getView with a position to
        // index into.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // A null view means no recycled row is available. In that case the layout is inflated and
        // its children are looked up once into a new holder; otherwise the holder stored in the
        // tag on that first pass is reused.
        if(view==null){
            viewHolder=new ViewHolder();
            // Inflated without a parent, so no layout params are taken from the list's container.
            view=View.inflate(context, R.layout.item_find_house,null);
            viewHolder.item_find_house_iv= (ImageView) view.findViewById(R.id.item_find_house_iv);
            viewHolder.item_find_house_tv_title= (TextView) view.findViewById(R.id.item_find_house_tv_title);
            viewHolder.item_find_house_tv_area= (TextView) view.findViewById(R.id.item_find_house_tv_area);
            viewHolder.item_find_house_tv_address= (TextView) view.findViewById(R.id.item_find_house_tv_address);
            viewHolder.item_find_house_tv_price= (TextView) view.findViewById(R.id.item_find_house_tv_price);
            // The tag is what lets later calls reach the cached children of a recycled row without
            // calling findViewById again.
            view.setTag(viewHolder);
        }else{
            viewHolder= (ViewHolder) view.getTag();
        }
        //获取图片地址
        String url=list.get(i).getBuilding_img();
        // Values of four characters or fewer show the default picture, and the first four
        // characters are needed for the "http" test. An "http" prefix loads as is; anything else
        // is a path appended to the image host.
        if(url!=null&&url.length()>4){
            if(url.substring(0,4).equals("http")){
                Picasso.with(context).load(url).fit().centerCrop().into(viewHolder.item_find_house_iv);
            }else{
                Picasso.with(context).load("https://images.example"+url).fit().centerCrop().into(viewHolder.item_find_house_iv);

            }
        }else{
            // Cancelling first stops a still-pending load, started for this recycled row's
            // previous record, from later replacing the default picture.
            Picasso.with(context).cancelRequest(viewHolder.item_find_house_iv);
            viewHolder.item_find_house_iv.setImageResource(R.mipmap.default_pic);
        }
        //获取楼盘名称
        if(list.get(i).getBuilding_name()!=null&&!list.get(i).getBuilding_name().isEmpty()){
            // Each text is set only when present and non-empty; otherwise the view is cleared.
            viewHolder.item_find_house_tv_title.setText(list.get(i).getBuilding_name());
        }else{
            viewHolder.item_find_house_tv_title.setText("");
        }
        //获取楼盘建面
        if(list.get(i).getBuilding_acreage()!=null&&!list.get(i).getBuilding_acreage().isEmpty()){
            viewHolder.item_find_house_tv_area.setText(list.get(i).getBuilding_acreage());
        }else{
            viewHolder.item_find_house_tv_area.setText("");
        }
        //获取楼盘地址
        if(list.get(i).getBuilding_position()!=null&&!list.get(i).getBuilding_position().isEmpty()){
            viewHolder.item_find_house_tv_address.setText(list.get(i).getBuilding_position());
        }else{
            viewHolder.item_find_house_tv_address.setText("");
        }
        //获取楼盘价格
        if(list.get(i).getBuilding_price()!=null&&!list.get(i).getBuilding_price().isEmpty()){
            viewHolder.item_find_house_tv_price.setText(list.get(i).getBuilding_price());
        }else{
            viewHolder.item_find_house_tv_price.setText("");
        }
        return view;
    }

    /**
     * Holds the five child views of one inflated row, so each lookup runs once per row and not on
     * every bind.
     */
    private class ViewHolder{
        public ImageView item_find_house_iv;
        public TextView item_find_house_tv_title;
        public TextView item_find_house_tv_area;
        public TextView item_find_house_tv_address;
        public TextView item_find_house_tv_price;
    }
}
