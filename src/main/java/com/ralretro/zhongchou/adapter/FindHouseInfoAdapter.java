/*
 * Binds house-type records to list rows that show a picture, a name, an info line and up to two
 * tag labels, reusing recycled rows through a holder in the view tag. The picture, name and info
 * line are written only when the record has a value; when it has none, the view keeps what it last
 * showed. The tag labels are always rewritten, and how many tags a record has decides whether the
 * second label is visible.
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
import com.ralretro.zhongchou.bean.Building_buildingItem;

import java.util.List;

public class FindHouseInfoAdapter extends BaseAdapter {
    private List<Building_buildingItem.ResultBean.HouseTypeBean> list;
    private Context context;

    public FindHouseInfoAdapter(List<Building_buildingItem.ResultBean.HouseTypeBean> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @Override
    public int getCount() {
        // A null list reports zero rows, so getView is never called with it.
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
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        // With no recycled row the layout is inflated and its children are cached in a holder
        // once; later calls take that holder back from the tag.
        if (view == null) {
            viewHolder = new ViewHolder();
            view = View.inflate(context, R.layout.item_find_house_info, null);
            viewHolder.item_fh_house_iv_bg = (ImageView) view.findViewById(R.id.item_fh_house_iv_bg);
            viewHolder.item_fh_house_tv_name = (TextView) view.findViewById(R.id.item_fh_house_tv_name);
            viewHolder.item_fh_house_tv_info = (TextView) view.findViewById(R.id.item_fh_house_tv_info);
            viewHolder.item_fh_house_tv_label1 = (TextView) view.findViewById(R.id.item_fh_house_tv_label1);
            viewHolder.item_fh_house_tv_label2 = (TextView) view.findViewById(R.id.item_fh_house_tv_label2);
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        //获取图片
        if (list.get(i).getType_img_url() != null && list.get(i).getType_img_url().length() > 4) {
            if (list.get(i).getType_img_url().substring(0, 4).equals("http")) {
                Picasso.with(context).load(list.get(i).getType_img_url()).fit().centerCrop().into(viewHolder.item_fh_house_iv_bg);
            } else {
                Picasso.with(context).load("https://images.example" + list.get(i).getType_img_url()).fit().centerCrop().into(viewHolder.item_fh_house_iv_bg);
            }
        }

        //获取排序名称
        if (list.get(i).getType_img_desc() != null && !list.get(i).getType_img_desc().isEmpty()) {
            viewHolder.item_fh_house_tv_name.setText(list.get(i).getType_img_desc());
        }

        //获取详情
        if (list.get(i).getTypes_name() != null && !list.get(i).getTypes_name().isEmpty()) {
            // The line is written whenever the name is non-empty, whatever the area holds. For
            // example, name "3室" and area "89" give "3室建面89m²".
            viewHolder.item_fh_house_tv_info.setText(list.get(i).getTypes_name() + "建面" + list.get(i).getTypes_area() + "m²");
        }

        // Only the size checks use this local; the label text below reads the tags again through
        // the getter.
        List<String> strings = list.get(i).getTags();
        // With two or more tags both labels are shown and filled from the first two tags. Any tags
        // after the second are ignored, so ["近地铁","精装","学区"] shows only the first two.
        if (strings != null && strings.size() >= 2) {
            viewHolder.item_fh_house_tv_label1.setVisibility(View.VISIBLE);
            viewHolder.item_fh_house_tv_label2.setVisibility(View.VISIBLE);
            //获取标签1
            if (list.get(i).getTags().get(0) != null && !list.get(i).getTags().get(0).isEmpty()) {
                viewHolder.item_fh_house_tv_label1.setText(list.get(i).getTags().get(0));
            } else {
                viewHolder.item_fh_house_tv_label1.setText("");
            }
            //获取标签2
            if (list.get(i).getTags().get(1) != null && !list.get(i).getTags().get(1).isEmpty()) {
                viewHolder.item_fh_house_tv_label2.setText(list.get(i).getTags().get(1));
            } else {
                viewHolder.item_fh_house_tv_label2.setText("");
            }
        } else {
            // With fewer than two tags the second label is hidden and the first stays visible. The
            // first label is filled when one non-empty tag exists and emptied otherwise. Visibility
            // is set in both branches so a recycled row never keeps the other layout.
            viewHolder.item_fh_house_tv_label1.setVisibility(View.VISIBLE);
            viewHolder.item_fh_house_tv_label2.setVisibility(View.GONE);
            //获取标签1
            if (strings != null && !strings.isEmpty() && list.get(i).getTags().get(0) != null && !list.get(i).getTags().get(0).isEmpty()) {
                viewHolder.item_fh_house_tv_label1.setText(list.get(i).getTags().get(0));
            } else {
                viewHolder.item_fh_house_tv_label1.setText("");
            }
        }
        return view;
    }

    /**
     * Caches the five child views of one row for reuse across binds.
     */
    private class ViewHolder {
        private ImageView item_fh_house_iv_bg;
        private TextView item_fh_house_tv_name;
        private TextView item_fh_house_tv_info;
        private TextView item_fh_house_tv_label1;
        private TextView item_fh_house_tv_label2;
    }
}
