package com.ralretro.zhongchou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.ralretro.zhongchou.activity.DengluActivity;
import com.ralretro.zhongchou.activity.DetailCommentActivity;
import com.ralretro.zhongchou.activity.DetailIntroduceActivity;
import com.ralretro.zhongchou.activity.DetailMoneyActivity;
import com.ralretro.zhongchou.activity.DetailsActivity;
import com.ralretro.zhongchou.activity.DingdanActivity;
import com.ralretro.zhongchou.activity.WriteCommentActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import cn.beecloud.BCPay;
import cn.sharesdk.onekeyshare.OnekeyShare;

/** Project details, records, comments, buying and paying, from a project on the home tab. */
public class ProjectTest extends AppTest {

    /** Logged in, the home tab, then row n of its project list (seed order: row 0 is project 1). */
    private void project(int row) {
        loggedInHome();
        host.tap("bottom_fir");
        host.item("home_lv", row);
        on(host, DetailsActivity.class);
    }

    private int rows(String list) {
        return ((ListView) host.find(list)).getCount();
    }

    @Test
    public void detailsShowTheFiguresAndCollectUncollectAndShare() {
        project(0);
        host.waitMs(2000);
        assertEquals("泉城广场商铺众筹一期", text("details_title"));
        assertEquals("8%", text("details_yield"));
        assertEquals("1000", text("details_lowestMoney"));
        assertEquals("200", text("details_targetMoney"));
        assertEquals("86000.00元", text("details_sellMoney"));
        assertEquals("180天", text("details_tv_items_date"));
        assertEquals("济南市历下区泉城路188号", text("details_tv_address"));
        assertEquals(43, ((ProgressBar) host.find("details_hts")).getProgress());

        host.tap("details_iv_collect");
        assertEquals("收藏成功", host.lastToast());
        host.back();
        host.item("home_lv", 0);
        host.tap("details_iv_collect");
        assertEquals("the server kept the collection", "收藏已取消", host.lastToast());

        OnekeyShare.lastShown = null;
        host.tap("details_iv_share");
        on(host, DetailsActivity.class);
        assertTrue(OnekeyShare.lastShown.text, OnekeyShare.lastShown.text.contains("138****0001"));
        assertTrue(OnekeyShare.lastShown.url.endsWith("/tel/" + PHONE));
    }

    @Test
    public void aVisitorSeesTheDetailsAndLogsInToCollect() {
        Bundle extras = new Bundle();
        extras.putString("itemsId", "1");
        open(DetailsActivity.class, extras);
        assertEquals("泉城广场商铺众筹一期", text("details_title"));
        host.tap("details_iv_collect");
        on(host, DengluActivity.class);
        logIn(PHONE, PASSWORD);
        on(host, DetailsActivity.class);
        host.tap("details_iv_collect");
        assertEquals("收藏成功", host.lastToast());
    }

    @Test
    public void introductionLoadsTheProjectsPage() throws Exception {
        project(0);
        host.tap("details_itemInfo");
        on(host, DetailIntroduceActivity.class);
        WebView wv = host.find("details_introduce_wv");
        ShadowWebView web = shadowOf(wv);
        URL url = new URL(web.getLastLoadedUrl());
        assertEquals("/Api/Item/getItemContent/itemId/1", url.getPath());
        try (InputStream in = new URL(server.baseUrl() + url.getPath()).openStream()) {
            String page = new Scanner(in, StandardCharsets.UTF_8.name()).useDelimiter("\\A").next();
            assertTrue(page, page.contains("泉城广场商铺众筹一期"));
        }

        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(wv, "https://api.example/next"));
        assertEquals("a link opens in the same view", "https://api.example/next", web.getLastLoadedUrl());
        web.getWebChromeClient().onProgressChanged(wv, 100);
        assertEquals(View.GONE, host.find("details_introduce_progressBar").getVisibility());

        host.tap("detail_introduce_info_back");
        on(host, DetailsActivity.class);
    }

    @Test
    public void purchaseRecordsPageFifteenWithRefreshAndLoadMore() {
        server.addPurchases("13800000002", "1", 14);
        project(0);
        host.tap("details_buyRecord");
        on(host, DetailMoneyActivity.class);
        assertEquals(15, rows("detail_money_info_lv"));
        assertEquals("138****0002", text("item_details_jilu_tv_phone"));
        host.more("detail_money_info_swipe");
        assertEquals(17, rows("detail_money_info_lv"));
        host.more("detail_money_info_swipe");
        assertEquals(17, rows("detail_money_info_lv"));
        host.refresh("detail_money_info_swipe");
        assertEquals(15, rows("detail_money_info_lv"));

        host.back();
        host.back();
        host.item("home_lv", 2);
        host.tap("details_buyRecord");
        assertTrue(host.screen(), host.screen().contains("暂无数据"));
    }

    @Test
    public void commentsPageFifteenAndAWrittenOneShowsOnTop() {
        server.addComments("13800000002", "1", 14);
        project(0);
        host.tap("details_allComment");
        on(host, DetailCommentActivity.class);
        assertEquals(15, rows("detail_comment_info_lv"));
        host.more("detail_comment_info_swipe");
        assertEquals(16, rows("detail_comment_info_lv"));

        host.tap("detail_comment_info_tv_comment");
        host.tap("writecomment_sumit");
        assertEquals("请输入评论内容", host.lastToast());
        on(host, WriteCommentActivity.class);
        host.type("writecomment_comment_et", "  位置不错,已下单  ");
        host.tap("writecomment_sumit");
        assertEquals("提交成功", host.lastToast());
        on(host, DetailCommentActivity.class);
        assertEquals(15, rows("detail_comment_info_lv"));
        assertEquals("位置不错,已下单", text("item_details_pinglun_tv_content"));
        assertEquals("138****0001", text("item_details_pinglun_tv_phone"));
        host.more("detail_comment_info_swipe");
        assertEquals("load-more brings page 2", 17, rows("detail_comment_info_lv"));
    }

    @Test
    public void buyingKeepsTheCopiesWithinWhatIsLeftAndMakesAnUnpaidOrder() {
        project(7); // 黄河北公寓众筹: 500 a copy, 148500 of 150000 raised, 3 copies left
        host.tap("details_tv_zhongchou");
        assertEquals("1", text("dialog_dingdan_tv_number"));
        for (int i = 0; i < 4; i++) host.tap("dialog_dingdan_iv_add");
        assertEquals("3", text("dialog_dingdan_tv_number"));
        assertEquals("1500元", text("dialog_dingdan_tv_totalMoney"));
        for (int i = 0; i < 3; i++) host.tap("dialog_dingdan_iv_subtract");
        assertEquals("1", text("dialog_dingdan_tv_number"));
        host.tap("dialog_dingdan_iv_add");
        host.tap("dialog_dingdan_tv_confirm");

        on(host, DingdanActivity.class);
        assertEquals("张三", text("dingdan_tv_name"));
        assertEquals(PHONE, text("dingdan_tv_phone"));
        assertEquals("370102199001011234", text("dingdan_tv_shenfenzheng"));
        java.util.Map<String, String> order = server.order(text("dingdan_tv_number"));
        assertEquals("0", order.get("status"));
        assertEquals("2", order.get("copies"));
        assertEquals("1000.00", order.get("money"));

        host.back();
        host.back();
        host.item("home_lv", 2); // 大明湖景观房众筹, still warming up
        host.tap("details_tv_zhongchou");
        host.tap("dialog_dingdan_tv_confirm");
        assertEquals("该项目当前不可购买", host.lastToast());
        on(host, DetailsActivity.class);
    }

    @Test
    public void payingStaysUnpaidUntilATestSetsPaid() {
        project(0);
        host.tap("details_tv_zhongchou");
        host.tap("dialog_dingdan_tv_confirm");
        DingdanActivity dingdan = on(host, DingdanActivity.class);
        String number = text("dingdan_tv_number");

        host.tap("dingdan_tv_pay");
        host.tap("pop_select_pay_aliPay");
        assertTrue(host.lastToast(), host.lastToast().startsWith("支付失败"));
        host.tap("dingdan_tv_pay");
        host.tap("pop_select_pay_WeChat");
        assertEquals("您尚未安装微信或者安装的微信版本不支持", host.lastToast());
        assertFalse("no spinner left", host.screen().contains("加载中"));
        on(host, DingdanActivity.class);
        assertEquals("0", server.order(number).get("status"));

        BCPay.testWXInstalled = true;
        BCPay.testPaid = true;
        host.tap("dingdan_tv_pay");
        host.tap("pop_select_pay_WeChat");
        assertEquals("支付成功", host.lastToast());
        assertEquals(1, shadowOf(dingdan).getResultCode());
        on(host, DetailsActivity.class);
    }
}
