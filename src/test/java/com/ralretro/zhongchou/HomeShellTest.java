/*
 * Covers the home shell: its four tabs and their colours, the two-step Back exit, the update
 * dialog and its download check, saved password and WeChat logins on a later start, the
 * network-lost notice, the news tab's page history, and the screens shown after setLive(3). Tests
 * end an app run by pressing Back until AndroidHost reports no activity, then clear MyApp.userData
 * and start again, so only what the app saved carries into the new start. Server settings such as
 * the version, download bytes and live state are set before startHome, and their effects show
 * right after the start.
 */
package com.ralretro.zhongchou;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Environment;
import android.webkit.WebView;
import android.widget.TextView;

import com.ralretro.zhongchou.activity.HomeMockActivity;
import com.ralretro.zhongchou.utils.SharedpreferncesUtil;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWebView;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;

public class HomeShellTest extends AppTest {
    /**
     * The name AndroidHost reports once no activity is left.
     */
    private static final String EXITED = "(no activity: the app has exited)";

    private int colour(String textId) {
        return ((TextView) host.find(textId)).getCurrentTextColor();
    }

    /**
     * The colour a selected tab's label takes.
     */
    private int red() {
        return RuntimeEnvironment.getApplication().getResources().getColor(R.color.main_red);
    }

    @Test
    public void tabsSwitchFragmentsAndColoursAndASecondBackWithinThreeSecondsExits() {
        startHome();
        assertTrue(host.screen().contains("众筹攻略"));
        assertFalse("no newer version", host.screen().contains("发现新版本"));
        assertEquals(red(), colour("bottom_fir_txt"));
        host.tap("bottom_two");
        assertTrue(host.screen().contains("百得丽城"));
        assertEquals(red(), colour("bottom_two_txt"));
        // Selecting a tab also resets the previously red label.
        assertFalse(red() == colour("bottom_fir_txt"));
        host.tap("bottom_thir");
        assertEquals(red(), colour("bottom_thir_txt"));
        assertTrue(host.screen(), host.find("me_civ_user_icon").isShown());
        host.tap("bottom_four");
        assertEquals(red(), colour("bottom_four_txt"));
        assertTrue(host.find("fragment_information_title").isShown());
        assertFalse(host.screen().contains("百得丽城"));
        // The first Back only shows the exit prompt. After 3.1 seconds that window has passed, so
        // the next Back prompts again and the app stays on HomeActivity; only the Back right after
        // it exits.
        host.back();
        assertEquals("再按一次退出应用", host.lastToast());
        host.waitMs(3100);
        host.back();
        assertEquals("HomeActivity", host.screenName());
        host.back();
        assertEquals(EXITED, host.screenName());
    }

    @Test
    public void newerVersionOffersTheUpdateAndTheDownloadedFileMustBeThisAppsSignedPackage() {
        // With the second argument "1", the dialog offers a cancel button and shows the update's
        // description in its web view.
        server.setVersion(2, "1", null);
        startHome();
        assertTrue(host.screen().contains("发现新版本"));
        assertTrue(host.find("dialog_upversion_main_cancell").isShown());
        ShadowWebView des = shadowOf((WebView) host.find("dialog_upversion_main_wv"));
        assertTrue(des.getLastLoadData().data.contains("修复已知问题"));
        host.tap("dialog_upversion_main_cancell");
        assertFalse(host.screen().contains("发现新版本"));

        // Port 1 on the loopback address refuses the download, so a failure toast appears and the
        // progress text goes away.
        server.setVersion(2, "1", "http://127.0.0.1:1/zhongchou.apk");
        startHome();
        host.tap("dialog_upversion_main_sure");
        // Polls up to 100 times at 100 ms for the first toast, because the result comes from
        // another thread.
        for (int i = 0; i < 100 && host.lastToast() == null; i++) {
            host.waitMs(100);
        }
        assertEquals("the download failed", "下载失败,请重试", host.lastToast());
        assertFalse(host.screen().contains("正在下载"));

        // With "2" the cancel button is hidden; the served bytes are not a package signed as this
        // app, so the file is written but refused at the check.
        server.setVersion(2, "2", null);
        byte[] notOurs = "PK not this app's package".getBytes(StandardCharsets.UTF_8);
        server.setDownload(notOurs);
        startHome();
        assertFalse(host.find("dialog_upversion_main_cancell").isShown());
        host.tap("dialog_upversion_main_sure");
        // the download runs on its own thread, through Apache HttpClient
        for (int i = 0; i < 100 && host.lastToast() == null; i++) {
            host.waitMs(100);
        }
        assertEquals("安装包校验失败", host.lastToast());
        assertFalse(host.screen().contains("正在下载"));
        // The downloaded bytes are still kept in the update folder on external storage.
        File apk = new File(Environment.getExternalStorageDirectory() + "/konkaUpdateApplication/", "zhongchou.apk");
        assertArrayEquals(notOurs, read(apk));
    }

    /**
     * Turns an IOException into an AssertionError, so a missing file fails the test.
     */
    private static byte[] read(File f) {
        try {
            return Files.readAllBytes(f.toPath());
        } catch (java.io.IOException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void theSavedLoginLogsInOnTheNextStartAndARefusedOneStaysLoggedOut() {
        loggedInHome();
        // Two Backs exit the app; clearing userData makes the next start depend only on the saved
        // login.
        host.back();
        host.back();
        assertEquals(EXITED, host.screenName());
        MyApp.userData = null;
        startHome();
        host.tap("bottom_thir");
        assertTrue(host.screen(), host.screen().contains("138****0001"));

        host.back();
        host.back();
        MyApp.userData = null;
        // the password was changed elsewhere: the saved one is refused
        SharedpreferncesUtil.putString("user_pwd", "changed-elsewhere", RuntimeEnvironment.getApplication());
        startHome();
        assertNull(MyApp.userData);
        host.tap("bottom_thir");
        assertFalse(host.screen().contains("138****0001"));
    }

    @Test
    public void theSavedWeChatLoginLogsInOnTheNextStart() {
        // The WeChat profile the login screen receives from the sharing SDK.
        HashMap<String, Object> wx = new HashMap<>();
        wx.put("openid", "wx-openid-2");
        wx.put("nickname", "微信用户");
        wx.put("headimgurl", server.baseUrl() + "/img/wx.png");
        wx.put("sex", "1");
        Platform.testAccount = wx;
        startHome();
        host.tap("bottom_thir");
        host.tap("me_civ_user_icon");
        host.tap("denglu_iv_weixin");
        // A first WeChat login binds a phone using the SMS code the server sent.
        host.type("binding_phone_et_phone", "13800000002");
        host.tap("binding_phone_tv_yanzhengma");
        host.type("binding_phone_et_yanzhengma", server.lastCode("13800000002"));
        host.tap("binding_phone_tv_confirm");
        assertTrue(host.screen(), host.screen().contains("138****0002"));
        host.back();
        host.back();
        assertEquals(EXITED, host.screenName());
        MyApp.userData = null;
        // The next start logs in from what was saved, without any WeChat account from the SDK.
        Platform.testAccount = null;
        startHome();
        host.tap("bottom_thir");
        assertTrue(host.screen(), host.screen().contains("138****0002"));
    }

    @Test
    public void aLostConnectionIsToldOnTheHomeScreen() {
        startHome();
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A connectivity broadcast while still connected shows no notice.
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.settle();
        assertFalse(host.toasts().contains("网络连接已断开，请检查网络"));
        // Only once the active network reads as disconnected does the broadcast bring the notice.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        host.settle();
        assertEquals("网络连接已断开，请检查网络", host.lastToast());
    }

    @Test
    public void newsTabWalksItsPageHistoryWithTheArrowAndBackAndRefreshesThePageShown() {
        startHome();
        host.tap("bottom_four");
        WebView wv = host.find("information_fragment_wv");
        ShadowWebView web = shadowOf(wv);
        String start = web.getLastLoadedUrl();
        assertTrue(start, start.endsWith("/index.php?s=/Home/News/index.html"));
        // The shadow WebView keeps no history of its own, so each load is pushed by hand.
        web.pushEntryToHistory(start);
        // the reader follows two links in the page; each page finishes loading
        String one = "https://app.example/index.php?s=/Home/News/detail/id/1.html";
        String two = "https://app.example/index.php?s=/Home/News/detail/id/2.html";
        for (String link : new String[] {one, two}) {
            // The client takes over each link, loads it itself and returns true.
            assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(wv, link));
            assertEquals(link, web.getLastLoadedUrl());
            web.pushEntryToHistory(link);
            web.getWebViewClient().onPageFinished(wv, link);
        }
        host.settle();
        // Away from the start page, the back arrow shows and the bottom bar is hidden.
        assertTrue(host.find("fragment_information_back").isShown());
        assertFalse(host.find("main_bottom_ll").isShown());
        // A refresh reloads the page shown, not the start page.
        host.refresh("information_fragment_refresh");
        assertEquals(two, web.getLastLoadedUrl());

        // away to another tab and back: Back there is not the page's
        host.tap("bottom_fir");
        // On the other tab Back means the exit prompt; the 3.1-second wait lets that prompt lapse
        // before returning.
        host.back();
        assertEquals("再按一次退出应用", host.lastToast());
        host.waitMs(3100);
        host.tap("bottom_four");

        // The arrow goes back one page; because history remains, that page's finish callback keeps
        // the bar hidden.
        host.tap("fragment_information_back");
        assertEquals(1, web.getGoBackInvocations());
        web.getWebViewClient().onPageFinished(wv, one);
        host.settle();
        assertFalse(host.find("main_bottom_ll").isShown());
        host.refresh("information_fragment_refresh");
        assertEquals("the page shown is reloaded", one, web.getLastLoadedUrl());
        int toasts = host.toasts().size();
        // On the news tab the Back key also goes back one page and shows no toast.
        host.back();
        assertEquals(2, web.getGoBackInvocations());
        assertEquals(toasts, host.toasts().size());
        // Back on the start page, the arrow hides, the bar returns and Back prompts to exit again.
        web.getWebViewClient().onPageFinished(wv, start);
        host.settle();
        assertFalse(host.find("fragment_information_back").isShown());
        assertTrue(host.find("main_bottom_ll").isShown());
        host.refresh("information_fragment_refresh");
        assertEquals(start, web.getLastLoadedUrl());
        host.back();
        assertEquals("再按一次退出应用", host.lastToast());
    }

    @Test
    public void liveThreeLogsInOnTheMockScreensAndItsTabsReachTheTasksNewsAndMe() {
        // With setLive(3) the start opens a mock login screen, which refuses a wrong password with
        // a toast.
        server.setLive(3);
        startHome();
        host.type("login_mock_acNumber", PHONE);
        host.type("login_mock_passWord", "654321");
        host.tap("login_mock_confirm");
        assertEquals("密码错误", host.lastToast());
        host.type("login_mock_passWord", PASSWORD);
        host.tap("login_mock_confirm");
        on(host, HomeMockActivity.class);
        // The mock home lists a house-viewing task marked as done, and its tabs switch to news and
        // Me.
        assertTrue(host.screen(), host.screen().contains("看房:百得丽城"));
        assertTrue(host.screen().contains("已完成"));
        host.tap("bottom_two");
        assertEquals(red(), colour("bottom_two_txt"));
        assertFalse(host.screen().contains("看房:百得丽城"));
        host.tap("bottom_thr");
        assertEquals(red(), colour("bottom_thr_txt"));
        assertTrue(host.screen(), host.find("me_civ_user_icon").isShown());
        // Two Backs leave the app.
        host.back();
        host.back();
        assertEquals(EXITED, host.screenName());
    }
}
