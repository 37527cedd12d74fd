/*
 * Shows a fixed introduction paragraph and the installed app's version name under the title set by
 * initTitle. onCreate sets the layout, and initView must find the two text views before initData
 * fills them. onDestroy passes the activity to MyActivityManager.exitNow before the base teardown
 * runs.
 */
package com.ralretro.zhongchou.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.ui.MTextView;
import com.ralretro.zhongchou.utils.MyActivityManager;

public class AboutActivity extends BaseActivity implements View.OnClickListener{

    private TextView about_tv_version;
    private MTextView about_tv_content;
    /**
     * The leading tab characters act as the first-line indent of the paragraph.
     */
    private String content = "\t\t\t\t安和隶属于安和示例集团（注册资金：3000万元整），" +
            "是一个专注于为用户提供专业综合金融服务的互联网平台。" +
            "安和的愿景是让千万用户在有金融需求时，享受到安全的普惠的综合金融服务，让金融美好生活。";
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        initTitle("关于我们");
        initView();
        initData();
    }

    private void initView() {
        about_tv_version = (TextView) findViewById(R.id.about_tv_version);
        about_tv_content = (MTextView) findViewById(R.id.about_tv_content);
    }

    private void initData() {
        about_tv_content.setMText(content);
        about_tv_content.setTextColor(getResources().getColor(R.color.character_grey));
        about_tv_content.invalidate();

        // The version name is read for this app's own package with flags 0. If the lookup throws,
        // the stack trace is printed and versionName stays null.
        PackageManager pm = getPackageManager();
        String versionName = null;
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionName = pi.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        if (!versionName.isEmpty()) {
            about_tv_version.setText(versionName);
        }
    }

    @Override
    public void onClick(View v) {
        // No view registers this listener in the shown code, so the switch has only a default
        // branch.
        switch (v.getId()) {
            default:
                break;
        }
    }


    @Override
    protected void onDestroy() {
        MyActivityManager.getInstance().exitNow(this);
        super.onDestroy();
    }
}
