/*
 * Shows a swipeable series of three guide images, with one radio-button indicator per image that
 * follows the current page. The first time the last page is selected, a background thread counts
 * 3, 2, 1, 0 one second apart. It posts each value to handler, which shows a "skip" label and
 * opens HomeActivity on 0. Tapping the label skips at once: it sets the shared counter to -1,
 * which ends the thread's loop, and opens the home page. isStartTime makes sure only one countdown
 * thread is ever started.
 */
package com.ralretro.zhongchou.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.adapter.GuideBannerAdapter;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.utils.MyActivityManager;

/**
 * 引导页
 **/
public class GuideActivity extends BaseActivity implements View.OnClickListener {


    private TextView guide_tv_time;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);
        initView();

    }

    private void initView() {
        //获取引导页滑动的ViewPager
        ViewPager guide_vp = (ViewPager) findViewById(R.id.guide_vp);
        //得到RadioGroup，表示图片的选中效果
        RadioGroup guide_rg = (RadioGroup) findViewById(R.id.guide_rg);
        //得到跳过倒计时的文本
        guide_tv_time = (TextView) findViewById(R.id.guide_tv_time);

        //图片资源
        int[] list = new int[]{
                R.mipmap.splash1,
                R.mipmap.splash02_new,
                R.mipmap.splash03
        };

        // Each inflate attaches one indicator to guide_rg, so the indicator at child index i
        // stands for page i.
        for (int i = 0; i < list.length; i++) {
            //根据list.length的长度创建RadioButton，因为每个图片的选中不同
            LayoutInflater.from(this).inflate(R.layout.guide_rg_bg,guide_rg);
        }

        //设置0位置的图片选中
        guide_rg.check(guide_rg.getChildAt(0).getId());

        //设置ViewPager的适配器
        guide_vp.setAdapter(new GuideBannerAdapter(this,list));

        //给ViewPager设置滑动监听的效果
        guide_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                //根据ViewPager的位置，得到选中RadioGroup子View中相应的ID
                guide_rg.check(guide_rg.getChildAt(position).getId());

                //当到达最后一个Splash界面显示倒计时效果
                if(position==list.length-1 && !isStartTime){
                    isStartTime = true;
                    // The one-element array lets both the skip listener and the thread change the
                    // same counter from inside anonymous classes.
                    final int[] number = {3};
                    guide_tv_time.setVisibility(View.VISIBLE);
                    guide_tv_time.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Setting -1 makes the thread's loop condition fail at its next check,
                            // so no further ticks are sent.
                            number[0] = -1;
                            //直接跳转到主界面
                            jumpToPage(HomeActivity.class);
                            finish();
                        }
                    });
                    //启动定时线程
                    new Thread(){
                        @Override
                        public void run() {
                            // Worked timing: it sends 3, sleeps, sends 2, sleeps, sends 1, sleeps,
                            // then sends 0 and breaks, so the jump happens about 3 s in.
                            while(number[0]>=0){
                                try {
                                    if(number[0]!=0){
                                        Message msg = Message.obtain();
                                        msg.what=1;
                                        msg.obj = number[0];
                                        handler.sendMessage(msg);
                                        number[0]--;
                                        sleep(1000);
                                    }else{
                                        Message msg = Message.obtain();
                                        msg.what=1;
                                        msg.obj = number[0];
                                        handler.sendMessage(msg);
                                        break;
                                    }
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }.start();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private boolean isStartTime;//ViewPager最后一个界面是否开始显示了


    @Override
    public void onClick(View v) {
    }
    /**
     * Runs on the main thread and receives the counter values that the background thread posts.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 1:
                    // A value of 0 is the final tick and leaves the guide, unless the guide is
                    // already closing (skipped or backed out of).
                    int number = (Integer) msg.obj;
                    if(number !=0){
                        // Shows the remaining seconds together with the skip label, for example
                        // "2s 跳过".
                        guide_tv_time.setText(String.valueOf(number)+"s 跳过");
                    }else if (!isFinishing()){
                        jumpToPage(HomeActivity.class);
                        finish();
                    }
                    break;
            }
        }
    };

    @Override
    protected void onDestroy() {
        MyActivityManager.getInstance().exitNow(this);
        super.onDestroy();
    }
}
