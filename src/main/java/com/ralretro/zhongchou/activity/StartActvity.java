/*
 * Splash screen that sends the installed version code to the server and, 1.5 seconds after the
 * answer, replaces itself with the next screen. A live value of 3 leads to the login screen. Any
 * other value, or a failed request, leads to the guide on the first run and to home afterwards.
 * The first-run flag is read from SharedPreferences in onCreate and stored as false when the guide
 * is chosen, so the guide appears once.
 */
package com.ralretro.zhongchou.activity;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.alibaba.fastjson.JSONObject;
import com.ralretro.zhongchou.MyApp;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.bean.CheckUpLineData;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.utils.SharedpreferncesUtil;
import com.ralretro.zhongchou.utils.XUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * 启动页
 */

public class StartActvity extends BaseActivity implements View.OnClickListener {
    /**
     * Single Timer shared by all branches; each task runs on the Timer's own thread after a 1500
     * ms delay.
     */
    private Timer timer;
    //是否是第一次进入
    private boolean isFirst;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        timer = new Timer();
        isFirst = SharedpreferncesUtil.getBoolean("isFirst", true, StartActvity.this);
        checkUpVersion();
    }
    private void checkUpVersion() {
        //检查版本更新
        PackageManager pm = getPackageManager();
        // Stays 0 if the package lookup fails, so the server then receives version_code 0.
        int versionCode = 0;
        try {
            PackageInfo pi = pm.getPackageInfo(getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Map<String, String> map = new HashMap <> ();
        map.put("version_code", String.valueOf(versionCode));
        map.put("type", "1");
        XUtil.PostWithSign("https://api.crowdfund.example/Api/System/checkVersion", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CheckUpLineData data = JSONObject.parseObject(result, CheckUpLineData.class);
                // Only the first result entry's live value is read. Value 1 and any value other
                // than 3 take the same path, so behaviour differs only for 3.
                if (data.getResult().get(0).getLive() == 1) {
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (isFirst) {
                                SharedpreferncesUtil.putBoolean("isFirst", false, StartActvity.this);
                                StartActvity.this.finish();
                                startActivity(new Intent(StartActvity.this, GuideActivity.class));
                                StartActvity.this.overridePendingTransition(R.anim.hold, R.anim.zoom_in_exit);
                            } else {
                                StartActvity.this.finish();
                                startActivity(new Intent(StartActvity.this, HomeActivity.class));
                                StartActvity.this.overridePendingTransition(R.anim.hold, R.anim.zoom_in_exit);
                            }
                        }
                    }, 1500);
                } else if (data.getResult().get(0).getLive() == 3) { //跳转登录页
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            StartActvity.this.finish();
                            // isRefresh is set to true before the login screen starts, as logout
                            // in the settings screen also does.
                            MyApp.isRefresh = true;
                            startActivity(new Intent(StartActvity.this, LoginMockActivity.class));
                            StartActvity.this.overridePendingTransition(R.anim.hold, R.anim.zoom_in_exit);
                        }
                    }, 1500);
                } else {
                    timer.schedule(new TimerTask() {
                        @Override
                        public void run() {
                            if (isFirst) {
                                SharedpreferncesUtil.putBoolean("isFirst", false, StartActvity.this);
                                StartActvity.this.finish();
                                startActivity(new Intent(StartActvity.this, GuideActivity.class));
                                StartActvity.this.overridePendingTransition(R.anim.hold, R.anim.zoom_in_exit);
                            } else {
                                StartActvity.this.finish();
                                startActivity(new Intent(StartActvity.this, HomeActivity.class));
                                StartActvity.this.overridePendingTransition(R.anim.hold, R.anim.zoom_in_exit);
                            }
                        }
                    }, 1500);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // No answer (offline, say): the start goes on as a normal one.
                timer.schedule(new TimerTask() {
                    @Override
                    public void run() {
                        if (isFirst) {
                            SharedpreferncesUtil.putBoolean("isFirst", false, StartActvity.this);
                        }
                        StartActvity.this.finish();
                        // Only the stored flag was cleared; the field isFirst is still true, so a
                        // first run still picks GuideActivity here.
                        startActivity(new Intent(StartActvity.this, isFirst ? GuideActivity.class : HomeActivity.class));
                        StartActvity.this.overridePendingTransition(R.anim.hold, R.anim.zoom_in_exit);
                    }
                }, 1500);
            }
        });
    }

    @Override
    public void onClick(View view) {

    }
}
