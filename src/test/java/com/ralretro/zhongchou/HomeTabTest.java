/*
 * Drives the home tab and the search screen through the AppTest host, and checks the results
 * against the test server. The tests cover paging and filtering the home list, the entries that
 * need a login, the search history and the banner link. Each test starts with startHome() while
 * logged out. A tap that needs a login lands on DengluActivity. After logIn the app returns to the
 * screen the tap came from, and the same tap then goes through. rows and names read the live
 * adapter, so each assertion sees the list as it stands after the last refresh, load-more or
 * filter.
 */
package com.ralretro.zhongchou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretro.zhongchou.activity.DengluActivity;
import com.ralretro.zhongchou.activity.DetailsActivity;
import com.ralretro.zhongchou.activity.HomeActivity;
import com.ralretro.zhongchou.activity.RedpacketActivity;
import com.ralretro.zhongchou.activity.SearchActivity;
import com.ralretro.zhongchou.activity.StrategyActivity;
import com.ralretro.zhongchou.activity.WebViewActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class HomeTabTest extends AppTest {

    /**
     * Counts the adapter's items rather than the visible child views, so rows scrolled off screen
     * still count.
     */
    private int rows(String list) {
        return ((ListView) host.find(list)).getAdapter().getCount();
    }

    /** The names shown in the home list, in order. */
    private List<String> names() {
        ListView lv = host.find("home_lv");
        List<String> out = new ArrayList<>();
        for (int i = 0; i < lv.getAdapter().getCount(); i++) {
            // Builds each row with a null convertView, so the text comes from the adapter's
            // current data and not from a recycled row.
            View row = lv.getAdapter().getView(i, null, lv);
            out.add(((TextView) row.findViewById(R.id.item_home_tv_name)).getText().toString());
        }
        return out;
    }

    @Test
    public void homeShowsBannerAndPagesTheListAndOpensAProjectOnceLoggedIn() {
        startHome();
        assertTrue(host.screen(), host.screen().contains("page 1 of 3"));
        assertEquals(10, rows("home_lv"));
        // The first load-more takes the list from 10 rows to 12. A second load-more leaves it at
        // 12, so a page past the end adds nothing. A pull-to-refresh then drops back to the first
        // page of 10.
        host.more("home_refreshLayout");
        assertEquals(12, rows("home_lv"));
        host.more("home_refreshLayout");
        assertEquals(12, rows("home_lv"));
        host.refresh("home_refreshLayout");
        assertEquals(10, rows("home_lv"));

        // Row 1 needs a login first. Once logged in, the same row opens DetailsActivity with
        // itemsId "2" and supporter "121" in its intent.
        host.item("home_lv", 1);
        on(host, DengluActivity.class);
        logIn(PHONE, PASSWORD);
        on(host, HomeActivity.class);
        host.item("home_lv", 1);
        DetailsActivity details = on(host, DetailsActivity.class);
        assertEquals("2", details.getIntent().getStringExtra("itemsId"));
        assertEquals("121", details.getIntent().getStringExtra("supporter"));
        assertTrue(host.screen(), host.screen().contains("经十路公寓众筹"));
    }

    @Test
    public void eachFilterReloadsPageOneWithItsChoice() {
        startHome();
        // Loads a second page before filtering, so the checks below also show that a filter choice
        // reloads page one instead of keeping the appended rows.
        host.more("home_refreshLayout");
        // Each *_ll header opens a pop-up, and its options are tapped by their text. The choices
        // add up: the status, order and deadline filters act on the same list in turn.
        host.tap("home_status_ll");
        host.tap("预热中");
        assertEquals(Arrays.asList("大明湖景观房众筹", "千佛山别墅众筹"), names());
        host.tap("home_order_ll");
        host.tap("收益率最高");
        // "收益率最高" keeps the same two projects and only swaps their order.
        assertEquals(Arrays.asList("千佛山别墅众筹", "大明湖景观房众筹"), names());
        host.tap("home_deadline_ll");
        host.tap("3个月以内");
        assertEquals(Arrays.asList("大明湖景观房众筹"), names());
        // a pull and a load-more keep the choices
        host.refresh("home_refreshLayout");
        host.more("home_refreshLayout");
        assertEquals(Arrays.asList("大明湖景观房众筹"), names());
        // a tap beside the options closes the pop-up and changes nothing
        host.tap("home_status_ll");
        host.tap("pop_filter_all");
        assertEquals(Arrays.asList("大明湖景观房众筹"), names());
        host.tap("home_status_ll");
        // Resetting the status to "全部" widens the list to three projects, while the order and
        // deadline choices stay as they were.
        host.tap("全部");
        assertEquals(Arrays.asList("奥体中心商业街众筹", "翠湖商铺众筹", "大明湖景观房众筹"), names());
    }

    @Test
    public void redPacketGuideAndSearchEntriesOpenTheirScreens() {
        startHome();
        // The red-packet entry needs a login, like the list rows. After logging in and going back,
        // the strategy and search entries open without one.
        host.tap("home_redPacket");
        on(host, DengluActivity.class);
        logIn(PHONE, PASSWORD);
        on(host, HomeActivity.class);
        host.tap("home_redPacket");
        on(host, RedpacketActivity.class);
        host.back();
        host.tap("home_ll_zhongchougonglve");
        on(host, StrategyActivity.class);
        host.back();
        host.tap("home_rl_search");
        on(host, SearchActivity.class);
    }

    @Test
    public void searchKeepsItsHistoryNewestFirst() {
        startHome();
        host.tap("home_rl_search");
        // A confirm with an empty key only shows a toast and adds nothing to the history.
        host.tap("search_tv_confirm");
        assertEquals("请输入关键词", host.lastToast());
        assertEquals(0, rows("search_record_lv"));

        host.type("search_et_key", "公寓");
        host.tap("search_tv_confirm");
        assertEquals(2, rows("search_result_lv"));
        assertTrue(host.screen().contains("黄河北公寓众筹"));
        host.type("search_et_key", "不存在的项目");
        host.tap("search_tv_confirm");
        assertTrue(host.screen(), host.screen().contains("暂无数据"));
        // The history now holds "公寓", then "不存在的项目", then "公寓" again.
        host.type("search_et_key", "公寓");
        host.tap("search_tv_confirm");
        host.back();

        host.tap("home_rl_search");
        // The history survives leaving and reopening the screen. It holds two entries, not three,
        // because the repeated "公寓" was not stored twice. "不存在的项目" is still first, so the repeat
        // did not move "公寓" to the top.
        assertEquals(2, rows("search_record_lv"));
        assertEquals("不存在的项目", ((ListView) host.find("search_record_lv")).getAdapter().getItem(0));
        // Tapping a history row puts its key into the search box and leaves the history count
        // unchanged.
        host.item("search_record_lv", 1);
        assertEquals("公寓", ((EditText) host.find("search_et_key")).getText().toString());
        assertEquals(2, rows("search_record_lv"));

        host.tap("item_search_history_iv_cancle");
        assertEquals(1, rows("search_record_lv"));
        assertEquals("公寓", ((ListView) host.find("search_record_lv")).getAdapter().getItem(0));
        host.tap("search_record_clear_tv");
        assertEquals(0, rows("search_record_lv"));

        // One key contains the other. Removing the tapped row must leave exactly one entry, so a
        // removal that matched by containment would fail here.
        host.type("search_et_key", "黄河北公寓");
        host.tap("search_tv_confirm");
        host.type("search_et_key", "公寓");
        host.tap("search_tv_confirm");
        host.back();
        host.tap("home_rl_search");
        host.tap("item_search_history_iv_cancle");
        assertEquals("only the entry tapped", 1, rows("search_record_lv"));
    }

    @Test
    public void aSearchResultAsksALoggedOutUserToLogInFirst() {
        startHome();
        host.tap("home_rl_search");
        host.type("search_et_key", "经十路");
        host.tap("search_tv_confirm");
        host.item("search_result_lv", 0);
        on(host, DengluActivity.class);
        logIn(PHONE, PASSWORD);
        // After the login the search screen is back on top with its results still listed, so row 0
        // can be tapped again at once.
        on(host, SearchActivity.class);
        host.item("search_result_lv", 0);
        DetailsActivity details = on(host, DetailsActivity.class);
        assertEquals("2", details.getIntent().getStringExtra("itemsId"));
        assertTrue(host.screen(), host.screen().contains("经十路公寓众筹"));
    }

    @Test
    public void aBannerWithALinkOpensItsPage() {
        startHome();
        host.tap("home_banner");
        WebViewActivity web = on(host, WebViewActivity.class);
        WebView view = web.findViewById(R.id.web_view_wv);
        // The first banner page carries a link, and the web view loads that path on the test
        // server's base URL.
        assertEquals(server.baseUrl() + "/index.php?s=/Home/News/detail/id/1", shadowOf(view).getLastLoadedUrl());
        host.back();
        on(host, HomeActivity.class);

        // The banner is moved to page index 2 before the tap. HomeActivity stays on top, so a
        // banner without a link opens nothing.
        host.page("home_banner", 2);
        host.tap("home_banner");
        on(host, HomeActivity.class);
    }
}
