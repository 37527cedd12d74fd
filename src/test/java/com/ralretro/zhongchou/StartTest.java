package com.ralretro.zhongchou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.ralretro.zhongchou.activity.StartActvity;

import org.junit.Test;

import host.AndroidHost;

public class StartTest extends AppTest {

    @Test
    public void firstStartShowsTheGuideAndItsCountdownOpensHome() {
        host = new AndroidHost(StartActvity.class, new Intent(Intent.ACTION_MAIN));
        assertEquals("StartActvity", host.screenName());
        host.waitMs(2000);
        assertEquals("GuideActivity", host.screenName());
        host.page("guide_vp", 2);
        host.waitMs(4000);
        assertEquals("HomeActivity", host.screenName());
    }

    @Test
    public void backOnTheGuideCountdownLeavesTheApp() {
        host = new AndroidHost(StartActvity.class, new Intent(Intent.ACTION_MAIN));
        host.waitMs(2000);
        host.page("guide_vp", 2);
        host.back();
        host.waitMs(4000);
        assertEquals("(no activity: the app has exited)", host.screenName());
    }

    @Test
    public void laterStartGoesStraightHome() {
        startHome();
        assertEquals("HomeActivity", host.screenName());
        assertTrue(host.screen().contains("首页"));
    }

    @Test
    public void startGoesOnWhenTheVersionCheckFails() {
        System.setProperty("zhongchou.server", "http://127.0.0.1:1");
        startHome();
        assertEquals("HomeActivity", host.screenName());
    }

    @Test
    public void liveThreeOpensTheMockLogin() {
        server.setLive(3);
        startHome();
        assertEquals("LoginMockActivity", host.screenName());
    }

    @Test
    public void seedUserLogsInFromTheMeTab() {
        loggedInHome();
        assertEquals("HomeActivity", host.screenName());
        assertTrue(host.screen(), host.screen().contains("138****0001"));
    }
}
