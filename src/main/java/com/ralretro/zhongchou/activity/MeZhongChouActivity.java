/*
 * Shows the user's crowdfunding orders as two swipeable pages, unpaid and paid, under two tab
 * headers that each have an underline view. Tapping a header or swiping to a page both end in
 * clearTab followed by showing that page's underline, so exactly one underline is visible at a
 * time.
 */
package com.ralretro.zhongchou.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;

import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.adapter.MeZhongChouAdapter;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.fragment.MeZC_prepaidFragment;
import com.ralretro.zhongchou.fragment.MeZC_unpaidFragment;
import com.ralretro.zhongchou.utils.MyActivityManager;

import java.util.ArrayList;
import java.util.List;

/*众筹订单*/
public class MeZhongChouActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager me_zhongchou_vp;
    private List<Fragment> fragmentList;
    private MeZhongChouAdapter zhongChouAdapter;
    private View me_zhongchou_ll_weizhifu_view, me_zhongchou_ll_yizhifu_view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_zhongchou);
        initTitle("我的订单");
        initView();
        initPager();
    }

    private void initView() {
        LinearLayout me_zhongchou_ll_weizhifu = (LinearLayout) findViewById(R.id.me_zhongchou_ll_weizhifu);
        LinearLayout me_zhongchou_ll_yizhifu = (LinearLayout) findViewById(R.id.me_zhongchou_ll_yizhifu);
        me_zhongchou_vp = (ViewPager) findViewById(R.id.me_zhongchou_vp);
        me_zhongchou_ll_weizhifu_view = findViewById(R.id.me_zhongchou_ll_weizhifu_view);
        me_zhongchou_ll_yizhifu_view = findViewById(R.id.me_zhongchou_ll_yizhifu_view);

        me_zhongchou_ll_weizhifu.setOnClickListener(this);
        me_zhongchou_ll_yizhifu.setOnClickListener(this);
    }

    private void initPager() {
        fragmentList = new ArrayList<>();
        fragmentList.add(new MeZC_unpaidFragment());
        fragmentList.add(new MeZC_prepaidFragment());

        // With only two pages, a limit of 1 keeps both fragments alive while the other page is
        // showing.
        me_zhongchou_vp.setOffscreenPageLimit(1);
        zhongChouAdapter = new MeZhongChouAdapter(getSupportFragmentManager(), fragmentList);
        me_zhongchou_vp.setAdapter(zhongChouAdapter);
        // Keeps the underline in step when the user swipes rather than taps. This setter replaces
        // any listener set before.
        me_zhongchou_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Page 0 is the unpaid fragment. Any other position is treated as the paid page,
                // following the order in fragmentList.
                if (position == 0) {
                    //每次切换先清除所有选中状态
                    clearTab();
                    me_zhongchou_ll_weizhifu_view.setVisibility(View.VISIBLE);
                } else {
                    clearTab();
                    me_zhongchou_ll_yizhifu_view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_zhongchou_ll_weizhifu:
                // Sets the underline straight away. setCurrentItem then triggers onPageSelected
                // only if the page actually changes, and that repeats the same visibility change.
                clearTab();
                me_zhongchou_ll_weizhifu_view.setVisibility(View.VISIBLE);
                me_zhongchou_vp.setCurrentItem(0);
                break;
            case R.id.me_zhongchou_ll_yizhifu:
                clearTab();
                me_zhongchou_ll_yizhifu_view.setVisibility(View.VISIBLE);
                me_zhongchou_vp.setCurrentItem(1);
                break;
        }
    }

    /**
     * Hides both underlines. Every caller then shows exactly one.
     */
    private void clearTab() {
        me_zhongchou_ll_weizhifu_view.setVisibility(View.GONE);
        me_zhongchou_ll_yizhifu_view.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from MyActivityManager before the base class onDestroy runs.
        MyActivityManager.getInstance().exitNow(this);
        super.onDestroy();
    }
}
