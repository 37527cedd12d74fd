/*
 * Pages the home-page banner, with one stretched ImageView per banner record. Views are cached in
 * an array by position, so a page that is destroyed and later instantiated again reuses its
 * ImageView. instantiateItem loads the picture, sets a click handler and adds the view to the
 * container, and destroyItem removes it. Tapping a banner with link type "1" or "2" opens
 * WebViewActivity with the record's url; banners of other link types do nothing.
 */
package com.ralretro.zhongchou.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ralretro.zhongchou.activity.WebViewActivity;
import com.ralretro.zhongchou.bean.Index_getIndexBanner;

import java.util.List;

/**
 * 描述：首页头部滚动图适配器
 */

public class HomeBannerAdapter extends PagerAdapter {
    private Context context;
    private List<Index_getIndexBanner.ResultBean> list;
    /**
     * One slot per banner, sized from the list in the constructor, so the list's length must stay
     * the same afterward.
     */
    private View[] views;
    public HomeBannerAdapter(Context context, List<Index_getIndexBanner.ResultBean> list){
        this.context=context;
        this.list=list;
        //创建布局对象数组，不用每次都创建
        views=new View[list.size()];
    }
    @Override
    public int getCount() {
        return list==null?0:list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are keyed by their own view, since instantiateItem returns the view as the key.
        return object.equals(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
       //避免重复创建布局
        if(views[position]==null){
            views[position]=new ImageView(context);
            //让图片拉伸填满
            ((ImageView)views[position]).setScaleType(ImageView.ScaleType.FIT_XY);
        }
        //获取图片地址
        String url=list.get(position).getImg();
        // A value longer than four characters is loaded, as it is if it starts with "http" or else
        // appended to the image host. Shorter or null values load nothing.
        if(url!=null&&url.length()>4){
            //以http开头为完整地址，否则为服务器相对路径
            if(url.substring(0,4).equals("http")){
                Picasso.with(context).load(url).into((ImageView) views[position]);
            }else{
                Picasso.with(context).load("https://images.example"+url).into((ImageView) views[position]);
            }
        }
        // The listener is replaced each time the page is instantiated and captures that page's
        // position for the lookup when it is tapped.
        views[position].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //链接类型为1或2时打开网页
                if(list.get(position).getLink_type().equals("1")){
                    Intent intent=new Intent(context, WebViewActivity.class);
                    if(list.get(position).getUrl()!=null){
                        intent.putExtra("url",list.get(position).getUrl());
                    }else{
                        intent.putExtra("url","111");
                    }
                    context.startActivity(intent);
                }else if(list.get(position).getLink_type().equals("2")){
                    Intent intent=new Intent(context, WebViewActivity.class);
                    if(list.get(position).getUrl()!=null){
                        intent.putExtra("url",list.get(position).getUrl());
                    }else{
                        intent.putExtra("url","111");
                    }
                    context.startActivity(intent);
                }
            }
        });
        //添加
        container.addView(views[position]);
        // This object is the key the pager later passes to isViewFromObject and destroyItem.
        return views[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Detaches the page from the pager while leaving it in the cache, so a later
        // instantiateItem for that position can add the same view back.
        container.removeView(views[position]);
    }
}
