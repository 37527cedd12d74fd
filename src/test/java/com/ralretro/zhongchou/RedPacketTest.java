package com.ralretro.zhongchou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretro.zhongchou.activity.DengluActivity;
import com.ralretro.zhongchou.activity.HomeActivity;
import com.ralretro.zhongchou.activity.RedpacketActivity;

import org.junit.Test;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** Red packets, open one, share, ranking. */
public class RedPacketTest extends AppTest {

    private boolean checked(String id) {
        return ((CompoundButton) host.find(id)).isChecked();
    }

    /** The home tab's red-packet entry asks for a login first, then opens the red packets. */
    private void openRedPackets(String phone) {
        startHome();
        host.tap("home_redPacket");
        on(host, DengluActivity.class);
        logIn(phone, PASSWORD);
        on(host, HomeActivity.class);
        host.tap("home_redPacket");
        on(host, RedpacketActivity.class);
    }

    /** Opens the packet in cell n and returns the amount the dialog shows. */
    private double open(int n) {
        host.tap("redPacket_img" + n);
        return Double.parseDouble(text("dialog_redPacket_tvGet"));
    }

    @Test
    public void theTwoTabsSwitchByTapAndBySwipe() {
        openRedPackets(PHONE);
        ViewPager pager = host.find("redPacket_viewpager");
        assertTrue(checked("redPacket_redPacket"));
        host.tap("redPacket_ranking");
        assertEquals(1, pager.getCurrentItem());
        assertTrue(checked("redPacket_ranking"));
        host.page("redPacket_viewpager", 0);
        assertTrue(checked("redPacket_redPacket"));
        assertFalse(checked("redPacket_ranking"));
        host.page("redPacket_viewpager", 1);
        assertTrue(checked("redPacket_ranking"));
        host.tap("redPacket_redPacket");
        assertEquals(0, pager.getCurrentItem());
        host.tap("redPacket_back");
        on(host, HomeActivity.class);
    }

    @Test
    public void openingOneShowsTheAmountWonAddsItAndShares() {
        OnekeyShare.lastShown = null;
        openRedPackets(PHONE);
        double won = open(3);
        assertEquals(25.60 + won, Double.parseDouble(server.balance(PHONE)), 0.001);
        assertEquals("泉城置业祝您投资愉快,好房就在泉城", text("dialog_redPacket_tv_advertisement"));
        host.waitMs(1100);
        assertEquals(won + "元", text("redPacket_tv3"));
        assertEquals(View.VISIBLE, host.find("redPacket_again").getVisibility());

        host.tap("dialog_redPacket_shareBtn");
        assertNotNull(OnekeyShare.lastShown);
        assertTrue(OnekeyShare.lastShown.text, OnekeyShare.lastShown.text.contains("138****0001"));
        assertTrue(OnekeyShare.lastShown.url.endsWith("/tel/" + PHONE));
        host.tap("dialog_redPacket_close");
        host.tap("redPacket_again");
        assertEquals(View.VISIBLE, host.find("redPacket_img3").getVisibility());

        server.setRedPacketsLeft(0);
        String balance = server.balance(PHONE);
        host.tap("redPacket_img1");
        assertEquals("红包已经被抢完了", host.lastToast());
        assertFalse(host.screen(), host.screen().contains("恭喜获得"));
        assertEquals(balance, server.balance(PHONE));
    }

    @Test
    public void rankingShowsTheSecondUsersRankAndTheTopMarked() {
        String phone = "13800000002";
        openRedPackets(phone);
        open(5);
        host.tap("dialog_redPacket_close");
        System.setProperty("zhongchou.server", "http://127.0.0.1:1");
        host.tap("redPacket_ranking");
        System.setProperty("zhongchou.server", server.baseUrl());
        host.page("redPacket_viewpager", 0);
        host.page("redPacket_viewpager", 1);
        assertEquals("2", text("ranking_number"));
        assertEquals(server.balance(phone), text("ranking_money"));
        assertEquals("0%", text("ranking_percentage"));

        ListView list = host.find("ranking_lv");
        assertEquals(1 + 2, list.getCount());
        View first = list.getChildAt(1), second = list.getChildAt(2);
        assertEquals("138****0001", ((TextView) first.findViewById(R.id.item_fragment_ranking_phone)).getText());
        assertEquals("共获得25.60元", ((TextView) first.findViewById(R.id.item_fragment_ranking_money)).getText());
        assertEquals(View.VISIBLE, first.findViewById(R.id.item_fragment_ranking_order_iv).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.item_fragment_ranking_order).getVisibility());
        assertEquals("138****0002", ((TextView) second.findViewById(R.id.item_fragment_ranking_phone)).getText());
        assertEquals("数量：2", ((TextView) second.findViewById(R.id.item_fragment_ranking_number)).getText());
        assertEquals(View.VISIBLE, second.findViewById(R.id.item_fragment_ranking_order_iv).getVisibility());

        host.page("redPacket_viewpager", 0);
        open(6);
        host.tap("dialog_redPacket_close");
        host.page("redPacket_viewpager", 1);
        host.refresh("ranking_refresh");
        assertEquals(1 + 2, list.getCount());
        assertEquals(server.balance(phone), text("ranking_money"));
        assertTrue(host.screen(), host.screen().contains("数量：3"));
    }
}
