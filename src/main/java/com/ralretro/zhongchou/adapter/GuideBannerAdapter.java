/*
 * Pages through a fixed array of drawable ids, one stretched ImageView per page. Each view is
 * created on first request and kept in views for reuse.
 */
package com.ralretro.zhongchou.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 描述：引导页适配器，每页一张本地图片
 */
public class GuideBannerAdapter extends PagerAdapter {
    private Context context;
    //图片资源id
    private int[] list;
    //每页的ImageView只创建一次
    private ImageView[] views;

    public GuideBannerAdapter(Context context, int[] list) {
        this.context = context;
        this.list = list;
        // Sized to match getCount, so a null id array gives no pages and no slots.
        views = new ImageView[list == null ? 0 : list.length];
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.length;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the ImageView itself as the page object, so the match is between
        // the object and the view.
        return object.equals(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (views[position] == null) {
            views[position] = new ImageView(context);
            //让图片拉伸填满
            views[position].setScaleType(ImageView.ScaleType.FIT_XY);
            views[position].setImageResource(list[position]);
        }
        container.addView(views[position]);
        return views[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the cached ImageView stays in views and is added back when the
        // page returns.
        container.removeView(views[position]);
    }
}
