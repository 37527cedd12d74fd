package com.ralretro.zhongchou;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.widget.TextView;

import com.ralretro.zhongchou.activity.DengluActivity;
import com.ralretro.zhongchou.activity.HomeActivity;
import com.ralretro.zhongchou.activity.StartActvity;
import com.ralretro.zhongchou.utils.SharedpreferncesUtil;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import apiserver.ApiServer;
import cn.beecloud.BCPay;
import cn.sharesdk.framework.Platform;
import host.AndroidHost;

/** A fresh API server stand-in and app state for each test; the app driven through AndroidHost. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected static final String PHONE = "13800000001";
    protected static final String PASSWORD = "123456";

    protected ApiServer server;
    protected AndroidHost host;

    @Before
    public void startServer() {
        server = ApiServer.start(0);
        System.setProperty("zhongchou.server", server.baseUrl());
        MyApp.userData = null;
        MyApp.isRefresh = false;
        MyApp.isMock = false;
        MyApp.selectCityName = "济南市";
        MyApp.selectCityId = "5";
    }

    @After
    public void stopServer() {
        if (host != null) {
            host.settle();
        }
        Platform.testAccount = null;
        BCPay.testPaid = false;
        BCPay.testWXInstalled = false;
        cn.sharesdk.onekeyshare.OnekeyShare.lastShown = null;
        server.stop();
    }

    /** The app as a returning user starts it: the splash, then HomeActivity. */
    protected AndroidHost startHome() {
        SharedpreferncesUtil.putBoolean("isFirst", false, RuntimeEnvironment.getApplication());
        host = new AndroidHost(StartActvity.class, new Intent(Intent.ACTION_MAIN));
        host.waitMs(2000);
        return host;
    }

    /** Starts home, opens the Me tab and logs in there as the seed user; ends on the Me tab. */
    protected AndroidHost loggedInHome() {
        startHome();
        host.tap("bottom_thir");
        host.tap("me_civ_user_icon");
        logIn(PHONE, PASSWORD);
        org.junit.Assert.assertNotNull("logged in", MyApp.userData);
        return host;
    }

    /** Opens one screen directly, as its caller's intent would. */
    protected AndroidHost open(Class<? extends Activity> screen, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        if (extras != null) {
            intent.putExtras(extras);
        }
        host = new AndroidHost(screen, intent);
        return host;
    }

    /** Logs in through the login screen, which returns to where it was opened from. */
    protected void logIn(String phone, String password) {
        host.type("denglu_et_user_phone", phone);
        host.type("denglu_et_user_pwd", password);
        host.tap("denglu_cb_confirm");
    }

    /** The text of the view with this id name on what is on top. */
    protected String text(String id) {
        return ((TextView) host.find(id)).getText().toString();
    }

    /** Takes one step with the device off the network; after it, no progress dialog may be left up. */
    protected void offline(Runnable step) {
        ConnectivityManager cm = (ConnectivityManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo was = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        step.run();
        shadowOf(cm).setActiveNetworkInfo(was);
        org.junit.Assert.assertEquals("请检查网络连接是否正常！", host.lastToast());
        org.junit.Assert.assertFalse("progress dialog left up", ShadowDialog.getLatestDialog().isShowing());
    }

    protected static <T extends Activity> T on(AndroidHost host, Class<T> screen) {
        org.junit.Assert.assertEquals(screen.getSimpleName(), host.screenName());
        return screen.cast(host.top());
    }
}
