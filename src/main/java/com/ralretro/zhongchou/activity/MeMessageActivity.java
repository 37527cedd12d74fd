/*
 * Shows the message screen, setting its layout and title through the base class, and on
 * destruction hands itself to MyActivityManager.exitNow before the base teardown runs.
 */
package com.ralretro.zhongchou.activity;

import android.os.Bundle;
import android.view.View;

import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.utils.MyActivityManager;

/**
 * “我的消息”页面
 */
public class MeMessageActivity extends BaseActivity implements View.OnClickListener {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_message);
        initTitle("我的消息");

        initView();
    }

    /**
     * 寻找控件ID
     */
    private void initView() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    protected void onDestroy() {
        MyActivityManager.getInstance().exitNow(this);
        super.onDestroy();
    }
}
