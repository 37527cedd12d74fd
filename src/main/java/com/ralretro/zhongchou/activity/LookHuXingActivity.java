/*
 * Shows a series of HouseTypeBean entries passed in through the intent as pages of a ViewPager,
 * with text views and a tag grid that always describe the current page. onCreate finds the views,
 * builds the tag grid over an empty gv_list, then reads the "list" and "position" extras. A
 * missing or empty list closes the screen at once. Otherwise showData fills the texts and tags for
 * the start index, and the pager's selection listener calls showData again on every page change.
 * The tags are changed by refilling gv_list in place and notifying gvAdapter.
 */
package com.ralretro.zhongchou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.adapter.LookHuXingBannerAdapter;
import com.ralretro.zhongchou.adapter.LookHuXingGvAdapter;
import com.ralretro.zhongchou.bean.Building_buildingItem;
import com.ralretro.zhongchou.common.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 查看户型图页面
 */
public class LookHuXingActivity extends BaseActivity implements View.OnClickListener {
    private TextView look_huxing_tv_info;
    private TextView look_huxing_tv_name;
    private TextView look_huxing_tv_number;
    private TextView look_huxing_tv_price;
    private GridView look_huxing_gv;
    private ViewPager look_huxing_vp;
    private LookHuXingGvAdapter gvAdapter;
    /**
     * Rows of the tag grid; showData clears and refills this same list object and then notifies
     * gvAdapter.
     */
    private List<String> gv_list;
    /**
     * Entries from the "list" extra; pager positions are used directly as indexes into it.
     */
    private List<Building_buildingItem.ResultBean.HouseTypeBean> list;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_huxing);

        initView();

        // Must run before getData, because getData reaches showData, which uses gv_list and
        // gvAdapter and would hit null fields otherwise.
        initTagGrid();

        getData();
    }

    /**
     * 寻找控件ID
     */
    private void initView() {
        ImageView look_huxing_iv_back = (ImageView) findViewById(R.id.look_huxing_iv_back);
        look_huxing_tv_info = (TextView) findViewById(R.id.look_huxing_tv_info);
        look_huxing_tv_name = (TextView) findViewById(R.id.look_huxing_tv_name);
        look_huxing_tv_number = (TextView) findViewById(R.id.look_huxing_tv_number);
        look_huxing_tv_price = (TextView) findViewById(R.id.look_huxing_tv_price);
        look_huxing_gv = (GridView) findViewById(R.id.look_huxing_gv);
        look_huxing_vp = (ViewPager) findViewById(R.id.look_huxing_vp);

        look_huxing_iv_back.setOnClickListener(this);
    }

    /**
     * 初始化标签列表及其适配器
     */
    private void initTagGrid() {
        gv_list = new ArrayList<>();
        gvAdapter = new LookHuXingGvAdapter(gv_list, this);
        look_huxing_gv.setAdapter(gvAdapter);
    }

    /**
     * 获取intent传过来的数据
     */
    public void getData() {
        // Unchecked cast of the serializable extra to the entry list.
        list = (List<Building_buildingItem.ResultBean.HouseTypeBean>) getIntent().getSerializableExtra("list");

        // Closing here, and returning, keeps showData and the banner adapter from ever working on
        // an empty list.
        if (list == null || list.size() == 0) {
            finish();
            return;
        }

        // Falls back to 0 when the extra is absent; the value is used unchanged as an index.
        int index = getIntent().getIntExtra("position", 0);

        // Filled directly because ViewPager reports no selection when the requested item is
        // already current, so a start index of 0 would otherwise leave every text empty.
        showData(index);
        showBanner(index);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.look_huxing_iv_back:
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 这里设置banner的数据
     *
     * @param index 滑动到指定的户型图
     */
    private void showBanner(final int index) {
        LookHuXingBannerAdapter huXingAdapter = new LookHuXingBannerAdapter(list, this);
        look_huxing_vp.setAdapter(huXingAdapter);
        look_huxing_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Reads the pager's current item, which equals the selected position once a
                // selection is reported.
                int curBanner = look_huxing_vp.getCurrentItem();
                showData(curBanner);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });

        // The listener is set first, so jumping to a nonzero index also reaches showData through
        // onPageSelected.
        look_huxing_vp.setCurrentItem(index);
    }

    /**
     * 显示当前户型图对应的数据
     *
     * @param curBanner 当前显示的户型图
     */
    private void showData(int curBanner) {
        Building_buildingItem.ResultBean.HouseTypeBean houseTypeBean = list.get(curBanner);
        if (houseTypeBean != null) {
            // One-based counter; for example curBanner 2 in a list of 5 shows "3/5".
            look_huxing_tv_number.setText(String.valueOf(curBanner + 1) + "/" + list.size());
            // Set only when both name and area are non-empty, else the text from the previous page
            // stays; name "A" with area "89" shows "A", two tabs, then "建面89m²".
            if (houseTypeBean.getTypes_name() != null && !houseTypeBean.getTypes_name().isEmpty() && houseTypeBean.getTypes_area() != null && !houseTypeBean.getTypes_area().isEmpty()) {
                look_huxing_tv_info.setText(houseTypeBean.getTypes_name() + "\t\t" + "建面" + houseTypeBean.getTypes_area() + "m²");
            }
            // Left unchanged when the description is null or empty.
            if (houseTypeBean.getType_img_desc() != null && !houseTypeBean.getType_img_desc().isEmpty()) {
                look_huxing_tv_name.setText(houseTypeBean.getType_img_desc());
            }
            if (houseTypeBean.getTypes_price() != null && !houseTypeBean.getTypes_price().isEmpty()) {
                // Price "120" is shown as "120万"; an empty price keeps the previous text.
                look_huxing_tv_price.setText(houseTypeBean.getTypes_price() + "万");
            }
            List<String> tags = houseTypeBean.getTags();
            // With no tags the grid is emptied.
            if (tags == null || tags.isEmpty()) {
                gv_list.clear();
                gvAdapter.notifyDataSetChanged();
                return;
            }
            // A page with tags replaces the whole grid content rather than adding to it.
            gv_list.clear();
            gv_list.addAll(tags);
            gvAdapter.notifyDataSetChanged();
        }
    }
}
