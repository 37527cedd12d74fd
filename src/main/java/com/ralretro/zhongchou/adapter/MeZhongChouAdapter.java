/*
 * Backs a ViewPager with a Fragment list supplied by the caller: page i is list entry i, and a
 * null list gives no pages.
 */
package com.ralretro.zhongchou.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 描述：ViewPager的Fragment适配器，页面顺序即列表顺序（订单、收藏、红包页共用）
 */
public class MeZhongChouAdapter extends FragmentPagerAdapter {
    private List<Fragment> list;

    public MeZhongChouAdapter(FragmentManager fm, List<Fragment> list) {
        super(fm);
        this.list = list;
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance; FragmentPagerAdapter calls this only when it has no
        // fragment for that position yet.
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }
}
