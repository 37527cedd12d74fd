/*
 * Drives the bank card, red packet and withdrawal screens through AndroidHost against the
 * ApiServer each test starts, checking both what the screens show and what the server recorded.
 * Helpers open the card list from the Me tab and fill the withdrawal form. Each test then walks
 * one flow and reads server-side values, such as the last SMS code, a balance or a user's fields,
 * to confirm that the app's requests reached the server. The seed user starts with one card and a
 * red packet balance of 25.60.
 */
package com.ralretro.zhongchou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.ralretro.zhongchou.activity.AddBankCardActivity;
import com.ralretro.zhongchou.activity.BankCardActivity;
import com.ralretro.zhongchou.activity.BindAlipayActivity;
import com.ralretro.zhongchou.activity.DrawMoneyActivity;
import com.ralretro.zhongchou.activity.DrawMoneyBankSelectActivity;
import com.ralretro.zhongchou.activity.MeRedpacketActivity;
import com.ralretro.zhongchou.activity.RedpacketActivity;
import com.ralretro.zhongchou.activity.SupplementBankcardOneActivity;
import com.ralretro.zhongchou.activity.SupplementBankcardTwoActivity;

import org.junit.Test;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;

/** Bank cards, my red packets and withdrawals. */
public class BankCardTest extends AppTest {

    /**
     * Counts from the list's adapter, so rows scrolled off screen are counted too.
     */
    private int rows(String list) {
        return ((ListView) host.find(list)).getCount();
    }

    /**
     * Needs the logged-in Me tab that loggedInHome leaves; the avatar tap there leads to the
     * screen holding the bank card entry.
     */
    private void openBankCards() {
        loggedInHome();
        host.tap("me_civ_user_icon");
        host.tap("basics_rl_user_bankCard");
        on(host, BankCardActivity.class);
    }

    /**
     * Types the amount and submits; the caller reads the outcome from the last toast.
     */
    private void draw(String money) {
        host.type("draw_money_etMoney", money);
        host.tap("drawMoney_sure");
    }

    @Test
    public void addsACardThroughTheFourStepsWithAnSmsCode() {
        openBankCards();
        // The seed user has one card before the add.
        assertEquals(1, rows("bankCard_lv"));
        host.tap("bankCard_add");
        on(host, AddBankCardActivity.class);
        host.tap("addBankCard_next");
        assertEquals("请输入银行卡号", host.lastToast());
        // The form checks in order: empty number, then the card check, then the bank. This number
        // differs from the accepted one only in its last digit, so it fails the card check.
        host.type("addBankCard_number", "6222020200112233445");
        host.tap("addBankCard_next");
        assertEquals("银行卡号有误", host.lastToast());
        host.type("addBankCard_number", "6222020200112233446");
        host.tap("addBankCard_next");
        assertEquals("请选择银行", host.lastToast());
        host.tap("addBankCard_bank_ll");
        // Picking the first bank fills in its name and returns to the form.
        host.item("bankSelect_lv", 0);
        assertEquals("中国工商银行", text("addBankCard_bank"));
        host.tap("addBankCard_next");
        on(host, SupplementBankcardOneActivity.class);
        // The card number is carried over to the next step.
        assertEquals("6222020200112233446", text("supplement_banCard_one_number"));
        host.type("supplement_banCard_one_name", "张三");
        host.type("supplement_banCard_one_phone", "13900000009");
        host.type("supplement_banCard_one_idCard", "370102199001011231");
        host.tap("supplement_banCard_one_next");
        on(host, SupplementBankcardTwoActivity.class);

        host.tap("supplement_banCard_two_getCode");
        assertEquals("发送成功", host.lastToast());
        // Reads the code the server issued for the phone typed on the previous step, not the
        // logged-in user's phone.
        String code = server.lastCode("13900000009");
        assertNotNull("the code goes to the card's phone", code);
        // After two seconds the button shows a countdown and is no longer clickable.
        host.waitMs(2000);
        assertEquals("57", text("supplement_banCard_two_getCode"));
        assertFalse(host.find("supplement_banCard_two_getCode").isClickable());

        // Chooses a code sure to differ from the real one: 222222 if the real code is 111111,
        // otherwise 111111. A wrong code keeps the user on this step.
        host.type("supplement_banCard_two_vCode", code.equals("111111") ? "222222" : "111111");
        host.tap("supplement_banCard_two_sure");
        assertEquals("银行卡添加失败", host.lastToast());
        on(host, SupplementBankcardTwoActivity.class);
        host.type("supplement_banCard_two_vCode", code);
        host.tap("supplement_banCard_two_sure");
        assertEquals("银行卡添加成功", host.lastToast());
        on(host, BankCardActivity.class);
        // The new card joins the seed card and is shown with only its last four digits.
        assertEquals(2, rows("bankCard_lv"));
        assertTrue(host.screen(), host.screen().contains("中国工商银行"));
        assertTrue(host.screen().contains("**** **** **** 3446"));
    }

    @Test
    public void deletesTheTappedCardAfterTheChoiceInThePopup() {
        openBankCards();
        // A row tap opens a popup; its back choice closes it and keeps the card, and its cancel
        // choice deletes the card.
        host.item("bankCard_lv", 0);
        host.tap("popup_bankcard_tv_back");
        assertEquals(1, rows("bankCard_lv"));
        host.item("bankCard_lv", 0);
        host.tap("popup_bankcard_tv_cancel");
        assertEquals("删除成功", host.lastToast());
        // With no cards left, the list is hidden and the empty-state text is shown.
        assertEquals(View.GONE, host.find("bankCard_lv").getVisibility());
        assertTrue(host.screen(), host.screen().contains("暂无数据"));

        // The withdrawal card picker reads the same server data, so it is empty too.
        open(DrawMoneyBankSelectActivity.class, null);
        assertTrue(host.screen(), host.screen().contains("暂无数据"));
    }

    @Test
    public void withdrawalCardsListTheUsersCards() {
        loggedInHome();
        open(DrawMoneyBankSelectActivity.class, null);
        assertEquals(1, rows("drawmoney_bank_select_lv"));
        assertTrue(host.screen(), host.screen().contains("中国建设银行(4567)"));
    }

    @Test
    public void withdrawsWithinTheMinimumAndTheBalance() {
        loggedInHome();
        // Port 1 on the loopback address refuses the connection, so the red packet page falls into
        // its error view; restoring the URL before the retry lets the retry load.
        System.setProperty("zhongchou.server", "http://127.0.0.1:1");
        host.tap("me_rl_me_redPacket");
        on(host, MeRedpacketActivity.class);
        assertTrue(host.screen(), host.screen().contains("加载失败"));
        System.setProperty("zhongchou.server", server.baseUrl());
        host.tap("error_hint_tv_retry");
        assertEquals("25.60", text("me_redPacket_money"));
        assertEquals("3", text("me_redPacket_number"));
        assertEquals("25.60", text("me_redPacket_canDrawMoney"));
        // The list holds one row more than the three packets.
        assertEquals(1 + 3, rows("me_redPacket_lv"));
        host.tap("me_redPacket_draw");
        on(host, DrawMoneyActivity.class);
        assertEquals("可提现红包余额25.60, ", text("draw_money_tvMoney"));
        host.tap("drawMoney_sure");
        assertEquals("请输入要提现的金额", host.lastToast());
        // 30 is over the 25.60 balance and 0.5 is under the 1 yuan minimum; neither request
        // reaches the server, whose balance stays unchanged.
        draw("30");
        assertEquals("可提现余额不足", host.lastToast());
        draw("0.5");
        assertEquals("提现金额不能小于1元", host.lastToast());
        assertEquals("25.60", server.balance(PHONE));
        // The all button fills in the whole drawable balance.
        host.tap("draw_money_tv_allDraw");
        assertEquals("25.60", text("draw_money_etMoney"));

        // 25.60 minus 5 leaves 20.60 to draw, while the total packet amount stays 25.60.
        draw("5");
        assertEquals("提现申请成功", host.lastToast());
        on(host, MeRedpacketActivity.class);
        assertEquals("20.60", server.balance(PHONE));
        assertEquals("20.60", text("me_redPacket_canDrawMoney"));
        assertEquals("25.60", text("me_redPacket_money"));

        // Opened directly with an empty limit, the form still accepts 5, taking the balance from
        // 20.60 to 15.60.
        Bundle noLimit = new Bundle();
        noLimit.putString("totalMoney", "20.60");
        noLimit.putString("limitMoney", "");
        open(DrawMoneyActivity.class, noLimit);
        draw("5");
        assertEquals("提现申请成功", host.lastToast());
        assertEquals("15.60", server.balance(PHONE));
    }

    @Test
    public void alipayOrWechatIsBoundBeforeTheMoneyGoes() {
        startHome();
        host.tap("bottom_thir");
        host.tap("me_civ_user_icon");
        // The second seed user has bound neither Alipay nor WeChat and holds 8.80.
        logIn("13800000002", PASSWORD);
        host.tap("me_rl_me_redPacket");
        host.tap("me_redPacket_draw");
        draw("5");
        // Alipay is the default way; when it is not bound, the app sends the user to the Alipay
        // binding screen.
        assertEquals("请先绑定支付宝", host.lastToast());
        on(host, BindAlipayActivity.class);
        host.back();

        host.tap("draw_money_style_ll");
        host.tap("drawMoneyWay_wChat");
        assertEquals("微信支付", text("draw_money_style_tv"));
        host.tap("drawMoney_sure");
        assertEquals("请先绑定微信", host.lastToast());
        assertEquals("8.80", server.balance("13800000002"));

        // With a WeChat account supplied, the first tap only binds its openid on the server
        // without moving money; the second tap withdraws 5, leaving 3.80.
        Platform.testAccount = new HashMap<>();
        Platform.testAccount.put("openid", "wx-lisi");
        host.tap("drawMoney_sure");
        assertEquals("绑定成功", host.lastToast());
        assertEquals("wx-lisi", server.user("13800000002").get("openid"));
        assertEquals("8.80", server.balance("13800000002"));
        host.tap("drawMoney_sure");
        assertEquals("提现申请成功", host.lastToast());
        assertEquals("3.80", server.balance("13800000002"));
    }

    @Test
    public void loadMoreAfterAWithdrawalBringsTheNextPage() {
        startHome();
        host.tap("home_redPacket");
        logIn(PHONE, PASSWORD);
        host.tap("home_redPacket");
        on(host, RedpacketActivity.class);
        // Each of the 13 rounds opens one red packet and closes its dialog, raising the user's
        // count from 3 to 16.
        for (int i = 0; i < 13; i++) {
            host.tap("redPacket_img1");
            host.tap("dialog_redPacket_close");
        }
        host.back();
        host.tap("bottom_thir");
        host.tap("me_rl_me_redPacket");
        assertEquals("16", text("me_redPacket_number"));
        // A page shows 15 packets plus the extra row; loading more brings in the sixteenth.
        assertEquals(1 + 15, rows("me_redPacket_lv"));
        host.more("me_redPacket_refreshLayout");
        assertEquals(1 + 16, rows("me_redPacket_lv"));

        // Returning from a withdrawal reloads only the first page, so loading more must fetch the
        // second page again to reach 17 rows.
        host.tap("me_redPacket_draw");
        draw("1");
        on(host, MeRedpacketActivity.class);
        assertEquals(1 + 15, rows("me_redPacket_lv"));
        host.more("me_redPacket_refreshLayout");
        assertEquals(1 + 16, rows("me_redPacket_lv"));
        // A pull to refresh also drops back to the first page and shows the server's current
        // drawable balance.
        host.refresh("me_redPacket_refreshLayout");
        assertEquals(1 + 15, rows("me_redPacket_lv"));
        assertEquals(server.balance(PHONE), text("me_redPacket_canDrawMoney"));
    }
}
