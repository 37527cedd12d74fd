/*
 * Application subclass that stores itself in a static field on creation and holds app-wide static
 * state: the logged-in user, a refresh flag, the service phone, the chosen city and a mock switch.
 * onCreate also initialises the xUtils, share and payment libraries.
 */
package com.ralretro.zhongchou;

import android.app.Application;

import cn.beecloud.BeeCloud;
import cn.sharesdk.framework.ShareSDK;

import com.ralretro.zhongchou.bean.UserData;

import org.xutils.x;

public class MyApp extends Application {
    private static MyApp sInstance;
    //用户登陆信息
    public static UserData userData = null;
    //用户信息变更后,刷新
    public static boolean isRefresh = false;
    //客服电话
    public static String servicePhone;
    //选择城市
    public static String selectCityName = "济南市";
    public static String selectCityId = "5";
    public static boolean isMock = false;
    public static MyApp getInstance() {
        return sInstance;
    }
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        x.Ext.init(this);
        //分享初始化
        ShareSDK.initSDK(this, "SHARESDK_APP_KEY");
        BeeCloud.setAppIdAndSecret("BEECLOUD_APP_ID",
                "BEECLOUD_APP_SECRET");
    }
}
