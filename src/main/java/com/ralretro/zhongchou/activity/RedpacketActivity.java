/*
 * Shows two swipeable pages, red packets and a ranking, in a ViewPager, with two radio buttons
 * acting as tabs. A tap on a radio button moves the pager, and a page change sets the checked
 * state of both buttons, so the buttons always match the visible page. MeZhongChouAdapter is
 * reused here as the fragment adapter over the two fragments.
 */
package com.ralretro.zhongchou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;

import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.adapter.MeZhongChouAdapter;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.fragment.RankingFragment;
import com.ralretro.zhongchou.fragment.RedpacketFragment;
import com.ralretro.zhongchou.utils.MyActivityManager;

import java.util.ArrayList;
import java.util.List;

public class RedpacketActivity extends BaseActivity implements View.OnClickListener {
    private ImageView redPacket_back;
    private RadioButton redPacket_redPacket, redPacket_ranking;
    private ViewPager redPacket_viewpager;

    private List<Fragment> mFragments;
    private MeZhongChouAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_redpacket);
        initView();
        initViewPager();
    }

    private void initView() {
        redPacket_back = (ImageView) findViewById(R.id.redPacket_back);
        redPacket_back.setOnClickListener(this);
        redPacket_redPacket = (RadioButton) findViewById(R.id.redPacket_redPacket);
        redPacket_redPacket.setOnClickListener(this);
        redPacket_ranking = (RadioButton) findViewById(R.id.redPacket_ranking);
        redPacket_ranking.setOnClickListener(this);
        redPacket_viewpager = (ViewPager) findViewById(R.id.redPacket_viewpager);
    }

    private void initViewPager() {
        mFragments = new ArrayList<>();
        // The order of this list fixes the indices used below: 0 is red packets and 1 is the
        // ranking, matching both onPageSelected and onClick.
        mFragments.add(new RedpacketFragment());
        mFragments.add(new RankingFragment());
        // With two pages, a limit of 1 keeps both fragments alive.
        redPacket_viewpager.setOffscreenPageLimit(1);
        adapter = new MeZhongChouAdapter(getSupportFragmentManager(), mFragments);
        redPacket_viewpager.setAdapter(adapter);
        redPacket_viewpager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Both buttons are set explicitly, so the checked state does not depend on whether
                // they share a RadioGroup.
                switch (position) {
                    case 0:
                        redPacket_redPacket.setChecked(true);
                        redPacket_ranking.setChecked(false);
                        break;
                    case 1:
                        redPacket_redPacket.setChecked(false);
                        redPacket_ranking.setChecked(true);
                        break;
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
            case R.id.redPacket_back:
                finish();
                break;
            case R.id.redPacket_redPacket:
                // The radio button's own check comes from the tap. onPageSelected then sets both
                // buttons again only when the page changes.
                redPacket_viewpager.setCurrentItem(0);
                break;
            case R.id.redPacket_ranking:
                redPacket_viewpager.setCurrentItem(1);
                break;
            // Clicks from any other view are ignored.
            default:

        }
    }

    @Override
    protected void onDestroy() {
        // Here the base class onDestroy runs before the activity is removed from
        // MyActivityManager.
        super.onDestroy();
        MyActivityManager.getInstance().exitNow(this);
    }
}
