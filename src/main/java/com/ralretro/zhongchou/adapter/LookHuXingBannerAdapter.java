/*
 * Feeds a pager one ImageView per HouseTypeBean, each showing that type's image. Views are created
 * lazily in an array sized from the list at construction. They are cached by position and reused
 * when the pager asks for the page again. instantiateItem adds the view to the container and
 * destroyItem detaches it, while the array keeps it.
 */
package com.ralretro.zhongchou.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.ralretro.zhongchou.bean.Building_buildingItem;

import java.util.List;

public class LookHuXingBannerAdapter extends PagerAdapter {

    private List<Building_buildingItem.ResultBean.HouseTypeBean> bList;

    private View[] views;
    private Context context;
    public LookHuXingBannerAdapter(List<Building_buildingItem.ResultBean.HouseTypeBean> bList, Context context) {
        this.bList = bList;
        // bList must be non-null here, and the cache gets one slot per element.
        views = new View[bList.size()];
        this.context = context;
    }


    @Override
    public int getCount() {
        return bList == null ? 0 : bList.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The key returned by instantiateItem is the view itself, so a page matches only its own
        // view.
        return object.equals(view);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // Each view is created and given FIT_XY only on first use of its position.
        if (views[position] == null) {
            views[position] = new ImageView(context);
            ((ImageView)views[position]).setScaleType(ImageView.ScaleType.FIT_XY);

        }
        // Strings over four characters that start with "http" load as given; others are appended
        // to the image host. A null or short URL adds the view with no image request.
        if (bList.get(position).getType_img_url() != null && bList.get(position).getType_img_url().length() > 4) {
            if (bList.get(position).getType_img_url().substring(0, 4).equals("http")) {
                Picasso.with(context).load(bList.get(position).getType_img_url()).fit().centerCrop().into(((ImageView)views[position]));
            } else {
                Picasso.with(context).load("https://img.example" + bList.get(position).getType_img_url()).fit().centerCrop().into(((ImageView)views[position]));

            }
        }
        container.addView(views[position]);
        return views[position];
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Only detaches the view; the cached instance stays in the array for the next
        // instantiateItem.
        container.removeView((View)object);
    }


}
