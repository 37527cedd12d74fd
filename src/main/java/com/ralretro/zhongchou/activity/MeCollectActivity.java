/*
 * Hosts two fragment pages in a ViewPager, MeCollect_licaiFragment at index 0 and
 * MeCollect_zhaofangFragment at index 1, with two tab headers whose indicator views mark the
 * current page and a text button that toggles an edit mode. Each fragment registers an
 * OnClickedListener through its setter, and the activity drives it by sending the strings "cancel"
 * or "delete". isClickEditer holds the toggle and the button text mirrors it. Switching pages, by
 * tab tap or by swipe, resets the toggle and sends "delete" to a fragment. Tab taps and
 * scroll-state changes call the listeners without checking them, so both must be registered by
 * then.
 */
package com.ralretro.zhongchou.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.adapter.MeZhongChouAdapter;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.fragment.MeCollect_licaiFragment;
import com.ralretro.zhongchou.fragment.MeCollect_zhaofangFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * 这里显示“我的收藏”页面（理财和找房）
 */
public class MeCollectActivity extends BaseActivity implements View.OnClickListener {
    private ViewPager me_collect_vp;
    private View me_collect_licai_view;
    private View me_collect_zhaofang_view;
    private List<Fragment> fragmentList;
    private MeZhongChouAdapter zhongChouAdapter;
    private TextView me_collect_tv_edit;
    /**
     * Listener 1 belongs to page 0 (licai) and listener 2 to page 1 (zhaofang). The fragments
     * register them through the setters below.
     */
    private OnClickedListener onClickedListener1;
    private OnClickedListener onClickedListener2;
    /**
     * True while the edit button reads "取消"; every page switch sets it back to false.
     */
    private boolean isClickEditer = false;

    /**
     * 设置理财Fragment对应的监听接口的实现类
     * @param onClickedListener
     */
    public void setButtonClickedListener1(OnClickedListener onClickedListener) {
        this.onClickedListener1 = onClickedListener;
    }

    /**
     * 设置找房Fragment对应的监听接口的实现类
     * @param onClickedListener
     */
    public void setButtonClickedListener2(OnClickedListener onClickedListener) {
        this.onClickedListener2 = onClickedListener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_collect);

        initView();

        initPager();
    }

    /**
     * 寻找控件ID
     */
    private void initView() {
        LinearLayout me_collect_ll_licai = (LinearLayout) findViewById(R.id.me_collect_ll_licai);
        LinearLayout me_collect_ll_zhaofang = (LinearLayout) findViewById(R.id.me_collect_ll_zhaofang);
        me_collect_vp = (ViewPager) findViewById(R.id.me_collect_vp);
        me_collect_licai_view = findViewById(R.id.me_collect_licai_view);
        me_collect_zhaofang_view = findViewById(R.id.me_collect_zhaofang_view);
        me_collect_tv_edit = (TextView) findViewById(R.id.me_collect_tv_edit);
        ImageView me_collect_iv_back = (ImageView) findViewById(R.id.me_collect_iv_back);

        me_collect_ll_licai.setOnClickListener(this);
        me_collect_ll_zhaofang.setOnClickListener(this);
        me_collect_iv_back.setOnClickListener(this);
        me_collect_tv_edit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag is flipped before dispatch, so entering edit mode sends "cancel" and
                // leaving it sends "delete".
                if (isClickEditer){
                    me_collect_tv_edit.setText("编辑");
                    isClickEditer = false;
                }else{
                    me_collect_tv_edit.setText("取消");
                    isClickEditer = true;
                }

                // Any page other than 0 is routed to the second listener.
                if (me_collect_vp.getCurrentItem() == 0){
                    // If the fragment has not registered yet, nothing is sent, though the button
                    // text and flag have still toggled.
                    if (onClickedListener1 != null){
                        if (isClickEditer) {
                            onClickedListener1.onclicked("cancel");
                        }else{
                            onClickedListener1.onclicked("delete");
                        }
                    }
                } else {
                    if (onClickedListener2 != null){
                        if (isClickEditer) {
                            onClickedListener2.onclicked("cancel");
                        }else{
                            onClickedListener2.onclicked("delete");
                        }
                    }
                }
            }
        });
    }

    /**
     * 设置页面对应的fragment并处理页面切换
     */
    private void initPager() {
        fragmentList = new ArrayList<>();
        fragmentList.add(new MeCollect_licaiFragment());
        fragmentList.add(new MeCollect_zhaofangFragment());

        // With only two pages, a limit of 1 keeps both fragments attached at the same time.
        me_collect_vp.setOffscreenPageLimit(1);
        zhongChouAdapter = new MeZhongChouAdapter(getSupportFragmentManager(), fragmentList);
        me_collect_vp.setAdapter(zhongChouAdapter);

        me_collect_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Position 0 shows the first indicator, any other position the second; clearTab
                // runs first so only one stays visible.
                if (position == 0){
                    clearTab();
                    me_collect_licai_view.setVisibility(View.VISIBLE);
                }else{
                    clearTab();
                    me_collect_zhaofang_view.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Runs on every scroll state change, so one swipe resets the button and sends
                // "delete" to the current page's fragment several times as the state passes
                // through dragging, settling and idle.
                me_collect_tv_edit.setText("编辑");
                isClickEditer = false;
                if (me_collect_vp.getCurrentItem() == 0){
                    onClickedListener1.onclicked("delete");
                }else{
                    onClickedListener2.onclicked("delete");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_collect_iv_back:
                finish();
                break;
            case R.id.me_collect_ll_licai:
                // Only when coming from the other page: reset edit mode and send "delete" to the
                // fragment of the page being switched to.
                if (me_collect_vp.getCurrentItem() != 0){
                    me_collect_tv_edit.setText("编辑");
                    isClickEditer = false;
                    onClickedListener1.onclicked("delete");
                }
                clearTab();
                me_collect_licai_view.setVisibility(View.VISIBLE);
                // Switching the pager also reaches onPageSelected, which repeats the indicator
                // update; setting it here covers a tap on the tab already shown too.
                me_collect_vp.setCurrentItem(0);
                break;
            case R.id.me_collect_ll_zhaofang:
                // Same reset as above, sent to the second page's fragment when arriving from page
                // 0.
                if (me_collect_vp.getCurrentItem() != 1){
                    me_collect_tv_edit.setText("编辑");
                    isClickEditer = false;
                    onClickedListener2.onclicked("delete");
                }
                clearTab();
                me_collect_zhaofang_view.setVisibility(View.VISIBLE);
                me_collect_vp.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * 隐藏两个tab的指示条
     */
    private void clearTab() {
        // Hides both indicators; each caller then shows the one for its target page.
        me_collect_licai_view.setVisibility(View.GONE);
        me_collect_zhaofang_view.setVisibility(View.GONE);
    }

    /**
     * Callback a fragment implements to receive the "cancel" or "delete" command strings.
     */
    public interface OnClickedListener{
        void onclicked(String data);
    }
}
