/*
 * Shows a fixed strategy page: onCreate sets the layout and title, and onDestroy passes the
 * activity to MyActivityManager's exitNow before the superclass teardown runs.
 */
package com.ralretro.zhongchou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.utils.MyActivityManager;

/**
 * 众筹攻略页面：静态的攻略文字（strings.xml的strategy_content）
 */
public class StrategyActivity extends BaseActivity {

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_strategy);
        initTitle("众筹攻略");
    }

    @Override
    protected void onDestroy() {
        // Called ahead of super.onDestroy, so the manager gets this activity before the base class
        // does its own teardown.
        MyActivityManager.getInstance().exitNow(this);
        super.onDestroy();
    }
}
