/*
 * Lets the user pick a withdrawal method and hands the choice back to the calling activity as a
 * result. initView makes this activity the click listener of three rows, and onClick maps the
 * tapped row to an outcome. The wChat row returns extra "style" = "1" and the alipay row returns
 * "2", both with result code 1, and then the screen finishes; the unionpay row only shows a toast
 * and stays open.
 */
package com.ralretro.zhongchou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.utils.MyActivityManager;

/**
 * 类：提现方式Activity
 */

public class DrawableMoneyWayActivity extends BaseActivity implements View.OnClickListener {

    private RelativeLayout drawMoneyWay_wChat;
    private RelativeLayout drawMoneyWay_alipay;
    private RelativeLayout drawMoneyWay_unionpay;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawmoneyway);
        initTitle("提现方式");
        initView();
    }

    private void initView() {
        drawMoneyWay_wChat = (RelativeLayout) findViewById(R.id.drawMoneyWay_wChat);
        drawMoneyWay_wChat.setOnClickListener(this);
        drawMoneyWay_alipay = (RelativeLayout) findViewById(R.id.drawMoneyWay_alipay);
        drawMoneyWay_alipay.setOnClickListener(this);
        drawMoneyWay_unionpay = (RelativeLayout) findViewById(R.id.drawMoneyWay_unionpay);
        drawMoneyWay_unionpay.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.drawMoneyWay_wChat:
                Intent intent = new Intent();
                intent.putExtra("style", "1");
                // The result code is 1, not RESULT_OK (-1), so the caller has to compare against 1
                // to read the "style" extra.
                setResult(1, intent);
                finish();
                break;
            case R.id.drawMoneyWay_alipay:
                Intent intent1 = new Intent();
                intent1.putExtra("style", "2");
                setResult(1, intent1);
                finish();
                break;
            case R.id.drawMoneyWay_unionpay:
                // No result is set and finish is not called, so the user stays on this screen to
                // pick another method.
                showToast("正在开发中...");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from the shared activity manager before the superclass tears it
        // down.
        MyActivityManager.getInstance().exitNow(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
