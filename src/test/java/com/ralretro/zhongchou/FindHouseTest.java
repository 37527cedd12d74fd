/*
 * Drives the find-house tab and the building screens it opens against the per-test ApiServer,
 * asserting list counts, texts, toasts, and the intents and web loads those screens start. The
 * filter's picks live in the static FilterUrl holder, which an @After method clears after each
 * test. Helpers count adapter items, open the first building as a logged-in user, read an image's
 * scale and send touch events through the main looper.
 */
package com.ralretro.zhongchou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Matrix;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.ralretro.zhongchou.activity.AllHuXingActivity;
import com.ralretro.zhongchou.activity.DengluActivity;
import com.ralretro.zhongchou.activity.FindHouseInfoAcrivity;
import com.ralretro.zhongchou.activity.HomeActivity;
import com.ralretro.zhongchou.activity.HousePhotoActivity;
import com.ralretro.zhongchou.activity.HousePhotoDetailActivity;
import com.ralretro.zhongchou.activity.LookHuXingActivity;
import com.ralretro.zhongchou.activity.SelectLocatActivity;
import com.ralretro.zhongchou.bean.FilterUrl;

import org.junit.After;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import cn.sharesdk.onekeyshare.OnekeyShare;

/** The find-house tab: buildings by city and filter, a building's details, its house types and album. */
public class FindHouseTest extends AppTest {

    @After
    public void clearFilter() {
        // the filter's choice is kept in a static holder, which would outlive the test
        FilterUrl.instance().itemStatusBean = null;
        FilterUrl.instance().orderBean = null;
        FilterUrl.instance().cycleBean = null;
    }

    /**
     * Counts adapter items rather than laid-out children, so rows off screen count too.
     */
    private int count(String list) {
        return ((AdapterView<?>) host.find(list)).getAdapter().getCount();
    }

    /**
     * Logs in first, because a signed-out tap on a building opens the login screen instead.
     */
    private void openFirstBuilding() {
        loggedInHome();
        host.tap("bottom_two");
        host.item("fh_lv", 0);
        on(host, FindHouseInfoAcrivity.class);
    }

    @Test
    public void buildingsOfTheCityPagedAndFilteredOpenAfterLogin() {
        startHome();
        host.tap("bottom_two");
        assertEquals("济南市", text("fh_tv_locat"));
        // The city's first page holds 10 buildings; loading more adds the eleventh, and a refresh
        // returns to the first page.
        assertEquals(10, count("fh_lv"));
        host.more("fh_refreshLayout");
        assertEquals(11, count("fh_lv"));
        host.refresh("fh_refreshLayout");
        assertEquals(10, count("fh_lv"));

        // Filter menus and their options are tapped by their visible text.
        host.tap("状态");
        host.tap("预热中");
        assertEquals(2, count("fh_lv"));
        assertEquals("大明湖畔", text("item_find_house_tv_title"));
        // The sort is applied on top of the status filter: the same two buildings come back in a
        // new order.
        host.tap("排序");
        host.tap("起购金额最低");
        assertEquals("both choices hold", 2, count("fh_lv"));
        assertEquals("汉峪金谷", text("item_find_house_tv_title"));

        // After login the app returns to the home screen, not to the building, so the row is
        // tapped again.
        host.item("fh_lv", 0);
        on(host, DengluActivity.class);
        logIn(PHONE, PASSWORD);
        on(host, HomeActivity.class);
        host.item("fh_lv", 0);
        on(host, FindHouseInfoAcrivity.class);
        assertEquals("汉峪金谷", text("fh_info_tv_title"));
    }

    @Test
    public void pickProvinceThenCityIncludingOneWithoutBuildings() {
        startHome();
        host.tap("bottom_two");
        host.tap("fh_rl_locat");
        on(host, SelectLocatActivity.class);
        // There are thirteen provinces, and the first has three cities.
        assertEquals(13, count("sl_lv_province"));
        // more provinces than fit: the tap recolours only the rows on screen
        host.item("sl_lv_province", 0);
        assertEquals(3, count("sl_lv_city"));
        host.item("sl_lv_city", 2);
        on(host, HomeActivity.class);
        assertEquals("烟台市", text("fh_tv_locat"));
        // Picking a city with no buildings must clear the list instead of keeping the previous
        // city's rows.
        assertEquals("the last city's buildings are gone", 0, count("fh_lv"));

        host.tap("fh_rl_locat");
        host.item("sl_lv_province", 1);
        host.item("sl_lv_city", 0);
        assertEquals("昆明市", text("fh_tv_locat"));
        assertEquals(1, count("fh_lv"));
        assertTrue(host.screen().contains("翠湖春晓"));
    }

    @Test
    public void buildingDetailsCollectShareAndDial() {
        openFirstBuilding();
        assertEquals("百得丽城", text("fh_info_tv_title"));
        assertEquals("济南市历下区经十路1号", text("fh_info_tv_address"));
        assertEquals("11000-15000", text("fh_info_tv_price"));
        assertEquals("地铁沿线 精装修", text("fh_info_tv_label"));
        // The building has three house types in its strip.
        assertEquals(3, ((RecyclerView) host.find("fh_info_RecyclerView")).getAdapter().getItemCount());
        assertTrue(host.screen().contains("2室1厅1卫建面89m²"));
        // The map page is loaded with the building's coordinates in its path.
        assertTrue(shadowOf((WebView) host.find("fh_info_wv")).getLastLoadedUrl()
                .endsWith("/Api/Building/coordinateView/coordinate/117.12,36.65"));

        // the seed user has collected this building
        host.tap("fh_info_iv_collect");
        assertEquals("取消成功", host.lastToast());
        // The second tap collects the building again; after reopening it, the next tap cancels,
        // which shows the collection was stored on the server.
        host.tap("fh_info_iv_collect");
        assertEquals("收藏成功", host.lastToast());
        host.back();
        host.item("fh_lv", 0);
        host.tap("fh_info_iv_collect");
        assertEquals("the collection was kept", "取消成功", host.lastToast());

        // The share link ends with the user's phone, and its text carries the seed user's name.
        host.tap("fh_info_iv_share");
        assertTrue(OnekeyShare.lastShown.url.endsWith("/tel/" + PHONE));
        assertTrue(OnekeyShare.lastShown.text.contains("张三"));

        // performClick goes around the host, so the dial intent is read from the application's
        // started activities.
        host.find("fh_info_tv_zixun").performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-123-4567", dial.getDataString());
    }

    @Test
    public void aSignedOutUserOpensABuildingWithoutTagsAndItsOneTagPlan() {
        // Opened straight from an intent that carries a building id, with no login.
        Bundle extras = new Bundle();
        extras.putString("buildin_id", "15");
        open(FindHouseInfoAcrivity.class, extras);
        assertEquals("长安壹号", text("fh_info_tv_title"));
        host.find("fh_info_tv_zixun").performClick();
        assertEquals("tel:400-123-4580", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
        // This building's only house type is tapped by its label, and its gallery then holds one
        // item.
        host.tap("4室2厅3卫建面260m²");
        on(host, LookHuXingActivity.class);
        assertEquals(1, count("look_huxing_gv"));
    }

    @Test
    public void houseTypeFromTheStripAndAllTypesByLabel() {
        openFirstBuilding();
        host.tap("2室2厅1卫建面98m²");
        on(host, LookHuXingActivity.class);
        // The second of three types was tapped, so the counter reads 2/3; paging to index 2 shows
        // the third.
        assertEquals("2/3", text("look_huxing_tv_number"));
        assertEquals("145万", text("look_huxing_tv_price"));
        host.page("look_huxing_vp", 2);
        assertEquals("舒适三居室", text("look_huxing_tv_name"));
        assertEquals(3, count("look_huxing_gv"));
        host.back();

        host.tap("fh_info_rl_all");
        on(host, AllHuXingActivity.class);
        // There are three labels and three house types; choosing the third label leaves one type,
        // and the all tab brings back all three.
        assertEquals(3, count("all_hx_gv"));
        assertEquals(3, count("all_hx_lv"));
        host.item("all_hx_gv", 2);
        assertEquals(1, count("all_hx_lv"));
        assertTrue(host.screen().contains("舒适三居室"));
        assertEquals("双卫", text("item_all_hx_tv_label2"));
        host.tap("全部");
        assertEquals(3, count("all_hx_lv"));
    }

    @Test
    public void albumByCategoryAndOneZoomablePicture() {
        openFirstBuilding();
        host.tap("fh_info_rl_xiangce");
        on(host, HousePhotoActivity.class);
        assertEquals("实景图(2)", text("housePhoto_tv1"));
        assertEquals("效果图(3)", text("housePhoto_tv2"));
        assertEquals("样板间(2)", text("housePhoto_tv33"));
        // Counts the laid-out children of the second category's grid, which match its count of
        // three.
        assertEquals(3, ((AdapterView<?>) host.find("housePhoto_gv2")).getChildCount());

        host.item("housePhoto_gv2", 1);
        HousePhotoDetailActivity detail = on(host, HousePhotoDetailActivity.class);
        // The tapped picture is handed over by its URL.
        assertTrue(detail.getIntent().getStringExtra("imgUrl").endsWith("/img/p4.png"));
        // Gives the picture time to load before its drawable is checked.
        host.waitMs(500);
        ImageView photo = host.find("housePhoto_detail_img");
        assertNotNull("the picture is shown", photo.getDrawable());
        float before = scale(photo);
        // Two taps in quick succession double the scale; a later single tap closes the detail
        // screen once the wait lets it finish.
        touch(photo, MotionEvent.ACTION_DOWN);
        touch(photo, MotionEvent.ACTION_UP);
        touch(photo, MotionEvent.ACTION_DOWN);
        touch(photo, MotionEvent.ACTION_UP);
        assertEquals("a double tap zooms in", 2 * before, scale(photo), 0.01);
        touch(photo, MotionEvent.ACTION_DOWN);
        touch(photo, MotionEvent.ACTION_UP);
        host.waitMs(500);
        on(host, HousePhotoActivity.class);
    }

    @Test
    public void buildingWithoutHouseTypesOrAlbumShowsNoData() {
        loggedInHome();
        host.tap("bottom_two");
        host.item("fh_lv", 2);
        assertEquals("大明湖畔", text("fh_info_tv_title"));
        // This building has no house types, and its real-photo button leaves the user on the
        // details screen.
        assertEquals(0, ((RecyclerView) host.find("fh_info_RecyclerView")).getAdapter().getItemCount());
        host.tap("fh_info_iv_shijing");
        on(host, FindHouseInfoAcrivity.class);
        host.tap("fh_info_rl_all");
        on(host, AllHuXingActivity.class);
        assertTrue(host.screen().contains("暂无数据"));
        host.back();
        host.tap("fh_info_rl_xiangce");
        on(host, HousePhotoActivity.class);
        assertTrue(host.screen().contains("暂无数据"));
    }

    /**
     * Reads the x scale from a copy of the image matrix, so the view's own matrix is left
     * untouched.
     */
    private static float scale(ImageView v) {
        float[] values = new float[9];
        new Matrix(v.getImageMatrix()).getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /**
     * Sends the event at the view's centre, then advances the main looper by 50 ms so posted work
     * runs before the next event arrives.
     */
    private static void touch(ImageView v, int action) {
        long now = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, v.getWidth() / 2f, v.getHeight() / 2f, 0));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
    }
}
