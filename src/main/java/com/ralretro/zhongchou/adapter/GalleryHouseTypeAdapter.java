/*
 * Shows house-type records in a RecyclerView using the same row layout and field rules as the
 * list-based house-type adapter: the picture, name and info line are set only when present, and
 * the tags control the two labels. The adapter itself is the click listener for every row's root
 * view. Each click goes to one optional listener, which receives only the clicked view and has to
 * work out which record it belongs to.
 */
package com.ralretro.zhongchou.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.bean.Building_buildingItem;

import java.util.List;

public class GalleryHouseTypeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener{
    private Context mContext;
    private List<Building_buildingItem.ResultBean.HouseTypeBean> list;
    /**
     * Stays null until setOnItemClickListener is called, and taps before then are ignored.
     */
    private OnRecyclerViewItemClickListener mOnItemClickListener=null;

    /**
     * One instance serves every row, so only the tapped view is passed on and no position is
     * passed.
     */
    @Override
    public void onClick(View view) {
        if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemClick(view);
        }
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view);
    }


    public GalleryHouseTypeAdapter(Context context, List<Building_buildingItem.ResultBean.HouseTypeBean> list) {
        mContext = context;
        this.list=list;
    }
    public void setOnItemClickListener(OnRecyclerViewItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated against the RecyclerView so that its layout params apply, with attachToRoot
        // false because the RecyclerView attaches the view itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_find_house_info,viewGroup,false);
        MyViewHolder holder=new MyViewHolder(view);
        //将创建的View注册点击事件
        view.setOnClickListener(this);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
        //获取图片
        if (list.get(i).getType_img_url() != null && list.get(i).getType_img_url().length() > 4) {
            if (list.get(i).getType_img_url().substring(0, 4).equals("http")) {
                Picasso.with(mContext).load(list.get(i).getType_img_url()).fit().centerCrop().into(((MyViewHolder)holder).item_fh_house_iv_bg);
            } else {
                Picasso.with(mContext).load("https://images.example" + list.get(i).getType_img_url()).fit().centerCrop().into(((MyViewHolder)holder).item_fh_house_iv_bg);
            }
        }

        //获取排序名称
        if (list.get(i).getType_img_desc() != null && !list.get(i).getType_img_desc().isEmpty()) {
            ((MyViewHolder)holder).item_fh_house_tv_name.setText(list.get(i).getType_img_desc());
        }

        //获取详情
        if (list.get(i).getTypes_name() != null && !list.get(i).getTypes_name().isEmpty()) {
            ((MyViewHolder)holder).item_fh_house_tv_info.setText(list.get(i).getTypes_name() + "建面" + list.get(i).getTypes_area() + "m²");
        }

        // Two or more tags fill both labels. Fewer tags hide the second label and fill the first
        // only if a non-empty tag exists; an empty or missing tag empties its label. Visibility is
        // set on every bind because holders are reused.
        List<String> strings = list.get(i).getTags();
        if (strings != null && strings.size() >= 2) {
            ((MyViewHolder)holder).item_fh_house_tv_label1.setVisibility(View.VISIBLE);
            ((MyViewHolder)holder).item_fh_house_tv_label2.setVisibility(View.VISIBLE);
            //获取标签1
            if (list.get(i).getTags().get(0) != null && !list.get(i).getTags().get(0).isEmpty()) {
                ((MyViewHolder)holder).item_fh_house_tv_label1.setText(list.get(i).getTags().get(0));
            } else {
                ((MyViewHolder)holder).item_fh_house_tv_label1.setText("");
            }
            //获取标签2
            if (list.get(i).getTags().get(1) != null && !list.get(i).getTags().get(1).isEmpty()) {
                ((MyViewHolder)holder).item_fh_house_tv_label2.setText(list.get(i).getTags().get(1));
            } else {
                ((MyViewHolder)holder).item_fh_house_tv_label2.setText("");
            }
        } else {
            ((MyViewHolder)holder).item_fh_house_tv_label1.setVisibility(View.VISIBLE);
            ((MyViewHolder)holder).item_fh_house_tv_label2.setVisibility(View.GONE);
            //获取标签1
            if (strings != null && !strings.isEmpty() && list.get(i).getTags().get(0) != null && !list.get(i).getTags().get(0).isEmpty()) {
                ((MyViewHolder)holder).item_fh_house_tv_label1.setText(list.get(i).getTags().get(0));
            } else {
                ((MyViewHolder)holder).item_fh_house_tv_label1.setText("");
            }
        }
    }

    @Override
    public int getItemCount() {
        // The list must be non-null here, since its size is read without a check.
        return list.size();
    }
    /**
     * Looks up the row's five children once, when the holder is created.
     */
    class MyViewHolder extends RecyclerView.ViewHolder{
        private ImageView item_fh_house_iv_bg;
        private TextView item_fh_house_tv_name;
        private TextView item_fh_house_tv_info;
        private TextView item_fh_house_tv_label1;
        private TextView item_fh_house_tv_label2;
        public MyViewHolder(View view) {
            super(view);
            item_fh_house_tv_name = (TextView) view.findViewById(R.id.item_fh_house_tv_name);
            item_fh_house_iv_bg = (ImageView) view.findViewById(R.id.item_fh_house_iv_bg);
            item_fh_house_tv_info = (TextView) view.findViewById(R.id.item_fh_house_tv_info);
            item_fh_house_tv_label1 = (TextView) view.findViewById(R.id.item_fh_house_tv_label1);
            item_fh_house_tv_label2 = (TextView) view.findViewById(R.id.item_fh_house_tv_label2);
        }
    }
}
