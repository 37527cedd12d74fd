/*
 * Covers the Me tab's orders, investments with their income and redemption, and collections. Each
 * pager's two fragments use the same layout ids. So page, list, refreshLayout and hint first find
 * the fragment of the wanted class in the top activity's support fragment manager, then look up
 * the id inside that fragment's view only. Payment and WeChat sign-in outcomes are set through
 * static test fields on BCPay and Platform. The server's order and user records are read back to
 * confirm what the app sent.
 */
package com.ralretro.zhongchou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ralretro.zhongchou.activity.BindAlipayActivity;
import com.ralretro.zhongchou.activity.MeCollectActivity;
import com.ralretro.zhongchou.activity.MeItemIncomeInfoActivity;
import com.ralretro.zhongchou.activity.MeMyItemActivity;
import com.ralretro.zhongchou.activity.MeZhongChouActivity;
import com.ralretro.zhongchou.fragment.MeCollect_licaiFragment;
import com.ralretro.zhongchou.fragment.MeCollect_zhaofangFragment;
import com.ralretro.zhongchou.fragment.MeZC_prepaidFragment;
import com.ralretro.zhongchou.fragment.MeZC_unpaidFragment;

import org.junit.Test;

import java.util.HashMap;

import cn.beecloud.BCPay;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.sharesdk.framework.Platform;

/** The user's orders, investments with their income and redemption, and collections (from the Me tab). */
public class MyItemsTest extends AppTest {

    /** The view of one page of the pager on top (both pages of each pager use the same ids). */
    private View page(Class<? extends Fragment> page) {
        // Searches the fragments of whichever activity is on top, so it has to be called after the
        // pager's screen has opened. The first fragment of the class wins.
        for (Fragment f : ((FragmentActivity) host.top()).getSupportFragmentManager().getFragments()) {
            if (page.isInstance(f)) {
                return f.getView();
            }
        }
        // Throws instead of returning null, so a missing page fails the test here and not later
        // with a NullPointerException.
        throw new AssertionError("no page " + page.getSimpleName());
    }

    private ListView list(Class<? extends Fragment> page) {
        // The orders pages and the collection pages all use these same list and refresh ids, so
        // one lookup serves all four fragment classes.
        return (ListView) page(page).findViewById(R.id.fragment_me_prepaid_lv);
    }

    private BGARefreshLayout refreshLayout(Class<? extends Fragment> page) {
        return (BGARefreshLayout) page(page).findViewById(R.id.fragment_me_prepaid_Refresh);
    }

    /** What the page's hint shows instead of its list ("暂无数据"), or null while the list shows. */
    private String hint(Class<? extends Fragment> page) {
        TextView msg = (TextView) page(page).findViewById(R.id.error_hint_tv_msg);
        // isShown is true only when the view and every ancestor are visible, so a hint in a hidden
        // container reads as null.
        return msg.isShown() ? msg.getText().toString() : null;
    }

    /** The text of view id in row n of the list. */
    private static String cell(ListView list, int n, int id) {
        // Uses a fresh row built with a null convertView, so the text reflects the adapter's data
        // at that moment.
        View row = list.getAdapter().getView(n, null, list);
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void ordersListUnpaidAndPaidWithRefreshAndLoadMore() {
        loggedInHome();
        // The added orders take the paid list to 15: 10 on the first page and 5 more after a
        // load-more. The unpaid list keeps its single order.
        server.addPurchases(PHONE, "1", 10);
        host.tap("me_rl_me_zhongchou");
        on(host, MeZhongChouActivity.class);
        ListView unpaid = list(MeZC_unpaidFragment.class);
        assertEquals(1, unpaid.getCount());
        assertEquals("订单号： ZC201705070007", cell(unpaid, 0, R.id.item_me_paylist_orderNumber));
        assertEquals("待支付", cell(unpaid, 0, R.id.item_me_paylist_orderStatus));
        assertEquals("立即支付", cell(unpaid, 0, R.id.item_me_paylist_check));
        refreshLayout(MeZC_unpaidFragment.class).beginLoadingMore();
        // Lets the load-more request and its response finish before counting, since
        // beginLoadingMore only starts them.
        host.settle();
        assertEquals("page 2 is empty: nothing added", 1, unpaid.getCount());

        // Switching tabs by their label moves the pager to index 1.
        host.tap("已支付");
        assertEquals(1, ((ViewPager) host.find("me_zhongchou_vp")).getCurrentItem());
        ListView paid = list(MeZC_prepaidFragment.class);
        assertEquals("ten a page", 10, paid.getCount());
        assertEquals("订单号： ZC201705040004", cell(paid, 0, R.id.item_me_paylist_orderNumber));
        assertEquals("已支付", cell(paid, 0, R.id.item_me_paylist_orderStatus));
        assertEquals("查看动态", cell(paid, 0, R.id.item_me_paylist_check));
        refreshLayout(MeZC_prepaidFragment.class).beginLoadingMore();
        host.settle();
        assertEquals("page 2: the seed's 5 and the 10 added", 15, paid.getCount());
        // A refresh reloads only the first page, so the 5 rows from page two are dropped.
        refreshLayout(MeZC_prepaidFragment.class).beginRefreshing();
        host.settle();
        assertEquals(10, paid.getCount());
    }

    @Test
    public void payAnUnpaidOrderThenCancelIt() {
        loggedInHome();
        host.tap("me_rl_me_zhongchou");
        host.tap("立即支付");
        // In this setup neither the Alipay attempt nor the WeChat attempt pays, and the order's
        // status on the server stays "0".
        host.tap("pop_select_pay_aliPay");
        assertTrue(host.lastToast(), host.lastToast().startsWith("支付失败"));
        host.tap("立即支付");
        host.tap("pop_select_pay_WeChat");
        assertEquals("您尚未安装微信或者安装的微信版本不支持", host.lastToast());
        assertEquals("0", server.order("ZC201705070007").get("status"));

        // These static switches make the next WeChat payment succeed, and the app then stays on
        // the orders screen.
        BCPay.testPaid = true;
        BCPay.testWXInstalled = true;
        host.tap("立即支付");
        host.tap("pop_select_pay_WeChat");
        assertEquals("支付成功", host.lastToast());
        on(host, MeZhongChouActivity.class);

        // Cancelling sets the server status to "2" and empties the unpaid list, so the page shows
        // its hint instead.
        host.tap("取消订单");
        assertEquals("2", server.order("ZC201705070007").get("status"));
        assertEquals(0, list(MeZC_unpaidFragment.class).getCount());
        assertEquals("暂无数据", hint(MeZC_unpaidFragment.class));
    }

    /** Logged in as phone, the Me tab, 我的项目, then row n of the investments. */
    private void income(String phone, int row) {
        // Logs in from the avatar on the Me tab, so after the login the app is back on the Me tab
        // and can open 我的项目. row is an index into the investment list.
        startHome();
        host.tap("bottom_thir");
        host.tap("me_civ_user_icon");
        logIn(phone, PASSWORD);
        host.tap("me_rl_me_item");
        on(host, MeMyItemActivity.class);
        host.item("me_myitem_lv", row);
        on(host, MeItemIncomeInfoActivity.class);
    }

    @Test
    public void investmentsThenIncomeAndEarlyRedemptionToAlipay() {
        income(PHONE, 2);
        ListView orders = host.find("invest_income_info_lv");
        // Investment row 2 shows its amount, rate and total income exactly as the server sent
        // them, with two orders under it.
        assertEquals("3000.00", text("invest_income_info_tv_itemMoney"));
        assertEquals("8.5%", text("invest_income_info_tv_rate"));
        assertEquals("83.84", text("invest_income_info_tv_totalMoney"));
        assertEquals(2, orders.getCount());
        assertEquals("订单号:ZC201705010001", cell(orders, 0, R.id.item_incomeinfo_tv_number));
        assertEquals("提现", cell(orders, 0, R.id.item_incomeinfo_tv_confirm));
        assertEquals("申请成功", cell(orders, 1, R.id.item_incomeinfo_tv_cancle));
        // Binds row 0 into the view first made for row 1, which shows the "申请成功" label. The checks
        // prove that the adapter resets both the button's and the label's visibility when it
        // recycles a view.
        View row = orders.getAdapter().getView(0, orders.getAdapter().getView(1, null, orders), orders);
        assertEquals("recycled row", View.VISIBLE, row.findViewById(R.id.item_incomeinfo_tv_confirm).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.item_incomeinfo_tv_cancle).getVisibility());

        // A redemption takes three steps: 提现, a confirm dialog, then the payout choice. Success
        // sets the order's dividend to "3" and relabels the row "申请中" in place.
        host.tap("提现");
        assertEquals("确认提前赎回？", text("dialog_binding_title"));
        host.tap("dialog_binding_sure");
        host.tap("提现到支付宝");
        assertEquals("申请成功", host.lastToast());
        assertEquals("3", server.order("ZC201705010001").get("dividend"));
        assertEquals("申请中", cell(orders, 0, R.id.item_incomeinfo_tv_cancle));

        host.back();
        ListView items = host.find("me_myitem_lv");
        // Back on the investment list, row 2's 已购 count shows "3" as well.
        assertEquals(4, items.getCount());
        assertEquals("泉城广场商铺众筹一期", cell(items, 2, R.id.item_me_myitem_tv_title));
        assertEquals("3", cell(items, 2, R.id.item_me_myitem_tv_yigou));
    }

    @Test
    public void redemptionAtTheEndToWeChatBindsWeChatFirst() {
        income(PHONE, 3);
        ListView orders = host.find("invest_income_info_lv");
        assertEquals("已到期", cell(orders, 0, R.id.item_incomeinfo_tv_time));
        host.tap("提现");
        host.tap("dialog_binding_sure");
        host.tap("提现到微信");
        // With no test account set, the sign-in is cancelled, and the dividend stays "2".
        assertEquals("sign-in answers cancelled: nothing asked", "请先绑定微信", host.lastToast());
        assertEquals("2", server.order("ZC201605030003").get("dividend"));

        HashMap<String, Object> account = new HashMap<>();
        account.put("openid", "wx-openid-13");
        Platform.testAccount = account;
        host.tap("提现");
        host.tap("dialog_binding_sure");
        host.tap("提现到微信");
        // With an account set, this pass only binds WeChat and stores its openid. The dividend
        // stays "2", so the payout needs a further tap.
        assertEquals("绑定成功", host.lastToast());
        assertEquals("wx-openid-13", server.user(PHONE).get("openid"));
        assertEquals("2", server.order("ZC201605030003").get("dividend"));

        host.tap("提现");
        host.tap("dialog_binding_sure");
        host.tap("提现到微信");
        assertEquals("申请成功", host.lastToast());
        assertEquals("3", server.order("ZC201605030003").get("dividend"));
        assertEquals("申请中", cell(orders, 0, R.id.item_incomeinfo_tv_cancle));
    }

    @Test
    public void aUserWithoutAlipayIsSentToBindItFirst() {
        // Uses a second user with no Alipay account. Choosing Alipay shows a toast, opens
        // BindAlipayActivity, and leaves the order's dividend at "1".
        income("13800000002", 0);
        host.tap("提现");
        host.tap("dialog_binding_sure");
        host.tap("提现到支付宝");
        assertEquals("请先绑定支付宝", host.lastToast());
        on(host, BindAlipayActivity.class);
        assertEquals("1", server.order("ZC201705060006").get("dividend"));
    }

    @Test
    public void collectionsSwitchTabsAndDeleteInEditMode() {
        loggedInHome();
        host.tap("me_rl_me_collect");
        on(host, MeCollectActivity.class);
        ListView projects = list(MeCollect_licaiFragment.class);
        assertEquals(2, projects.getCount());
        assertEquals("大明湖景观房众筹", cell(projects, 0, R.id.item_me_collect_tv_title));
        assertEquals("经十路公寓众筹", cell(projects, 1, R.id.item_me_collect_tv_title));
        // Delete buttons appear only in edit mode. The edit button's label switches between "取消"
        // and "编辑".
        assertFalse(host.screen().contains("删除"));

        host.tap("me_collect_tv_edit");
        assertEquals("取消", text("me_collect_tv_edit"));
        // Deleting in edit mode removes the first collection, and the second one moves up to row
        // 0.
        host.tap("删除");
        assertEquals(1, projects.getCount());
        assertEquals("经十路公寓众筹", cell(projects, 0, R.id.item_me_collect_tv_title));
        host.tap("me_collect_tv_edit");
        assertEquals("编辑", text("me_collect_tv_edit"));
        assertFalse(host.screen().contains("删除"));

        host.tap("找房");
        assertEquals(1, ((ViewPager) host.find("me_collect_vp")).getCurrentItem());
        ListView buildings = list(MeCollect_zhaofangFragment.class);
        assertEquals(1, buildings.getCount());
        assertEquals("百得丽城", cell(buildings, 0, R.id.item_collect_zf_tv_title));
        // Edit mode was turned off on the first tab, so it is entered again here for the buildings
        // page.
        host.tap("me_collect_tv_edit");
        host.tap("删除");
        assertEquals("暂无数据", hint(MeCollect_zhaofangFragment.class));

        host.back();
        host.tap("me_rl_me_collect");
        // Reopening the screen loads both lists from the server again, which shows the deletions
        // were sent and not only made in the list.
        assertEquals("the server kept the deletions", 1, list(MeCollect_licaiFragment.class).getCount());
        assertEquals("暂无数据", hint(MeCollect_zhaofangFragment.class));
    }
}
