/*
 * Tests the Me tab, the profile screen with the screens it opens, and the settings, each against
 * the test server. profile() logs in as the seed user and returns the profile activity, so tests
 * can feed it activity results. Verification codes are read back with server.lastCode for the
 * phone in question. WeChat sign-in outcomes come from Platform.testAccount. After each change the
 * tests check both the screen and the server's user record, and sometimes SharedPreferences or
 * MyApp.userData as well.
 */
package com.ralretro.zhongchou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.ImageView;

import com.ralretro.zhongchou.activity.BasicsAcitivity;
import com.ralretro.zhongchou.activity.MeMessageActivity;
import com.ralretro.zhongchou.utils.SharedpreferncesUtil;
import com.ralretro.zhongchou.utils.Utils;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;

/** The Me tab, the profile (BasicsAcitivity) and the screens it opens, and the settings. */
public class ProfileTest extends AppTest {

    /** Logs in as the seed user and opens the profile from the avatar on the Me tab. */
    private BasicsAcitivity profile() {
        loggedInHome();
        host.tap("me_civ_user_icon");
        // Returns the activity instance so the avatar test can deliver camera, album and crop
        // results to it directly.
        return on(host, BasicsAcitivity.class);
    }

    @Test
    public void meTabShowsTheUserAndOpensEachEntryBehindLogin() {
        startHome();
        host.tap("bottom_thir");
        // Logged out, the Me tab shows "未登录", and an entry leads to the login screen. After the
        // login the phone shows masked as 138****0001.
        assertEquals("未登录", text("me_tv_user_phone"));
        host.tap("me_rl_me_item");
        assertEquals("DengluActivity", host.screenName());
        logIn(PHONE, PASSWORD);
        assertEquals("HomeActivity", host.screenName());
        assertEquals("138****0001", text("me_tv_user_phone"));
        // the figures start masked; the eye shows what /Api/User/index answered
        assertEquals("----", text("me_tv_total_money"));
        host.tap("me_iv_OnOff_privacy");
        assertEquals("28000.00", text("me_tv_total_money"));
        assertEquals("4156.59", text("me_tv_total_income"));

        // Each pair holds a view id and the simple name of the activity it must open. The id is
        // the assertion message, so a failure names the entry.
        String[][] entries = {{"me_civ_user_icon", "BasicsAcitivity"}, {"me_rl_me_zhongchou", "MeZhongChouActivity"},
                {"me_rl_me_item", "MeMyItemActivity"}, {"me_rl_me_redPacket", "MeRedpacketActivity"},
                {"me_rl_me_collect", "MeCollectActivity"}, {"me_tv_settings", "SettingsActivity"}};
        for (String[] e : entries) {
            host.tap(e[0]);
            assertEquals(e[0], e[1], host.screenName());
            host.back();
            assertEquals("HomeActivity", host.screenName());
        }
        // Clears the static last-shown share first, so a share left from an earlier test cannot
        // pass the check. The invite text carries the masked phone, and its URL ends with the full
        // one.
        OnekeyShare.lastShown = null;
        host.tap("me_rl_invite");
        assertNotNull("invite shared", OnekeyShare.lastShown);
        assertTrue(OnekeyShare.lastShown.text.contains("138****0001"));
        assertTrue(OnekeyShare.lastShown.url.endsWith("/tel/" + PHONE));
    }

    @Test
    public void nameAndPhoneChangeOnTheServerAndShowOnReturn() {
        profile();
        assertEquals("张三", text("basics_tv_user_name"));
        // Changing the name first needs "确定" on a dialog. The new name then shows on the profile
        // when the edit screen closes.
        host.tap("basics_rl_user_name");
        host.tap("确定");
        host.type("update_username_et_newname", "王五");
        host.tap("update_username_tv_confirm");
        assertEquals("王五", text("basics_tv_user_name"));

        String newPhone = "13900000009";
        host.tap("basics_rl_user_phone");
        host.tap("确定");
        assertEquals("UpdateUPhoneActivity", host.screenName());
        host.type("update_userphone_et_newphone", newPhone);
        // The code is requested once inside offline(...) and then again. The screen must still
        // allow a second request after the first, and lastCode reads the code from that second
        // request.
        offline(() -> host.tap("update_userphone_tv_yanzhengma"));
        host.tap("update_userphone_tv_yanzhengma");
        host.type("update_userphone_et_yanzhengma", server.lastCode(newPhone));
        host.tap("update_userphone_tv_confirm");
        assertEquals("手机号修改成功", host.lastToast());
        assertEquals("139****0009", text("basics_tv_user_phone"));
        host.back();
        assertEquals("139****0009", text("me_tv_user_phone"));
        // After the change the server keeps the user only under the new number, and that record
        // still carries the name changed above.
        assertNull(server.user(PHONE));
        assertEquals("王五", server.user(newPhone).get("name"));
    }

    @Test
    public void avatarFromCameraOrAlbumIsCroppedUploadedAndSaved() throws Exception {
        BasicsAcitivity basics = profile();
        host.tap("basics_civ_user_icon");
        host.tap("popup_select_tv_photograph");
        // the camera has written its photo and answers OK: the app asks to crop that file
        shadowOf(basics).callOnActivityResult(11, Activity.RESULT_OK, null);
        Intent crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertEquals("avatarImage.jpg", crop.getData().getLastPathSegment());
        host.settle();

        host.tap("basics_civ_user_icon");
        host.tap("popup_select_tv_album");
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // Request code 21 is the album's result. The crop intent uses the picked content URI as
        // its data.
        shadowOf(basics).callOnActivityResult(21, Activity.RESULT_OK, new Intent().setData(picked));
        crop = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(picked, crop.getData());
        // the crop answers with the bitmap in "data"
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        // Request code 31 is the crop's result. Once settled, the uploaded header URL is both on
        // the server and in the first result of MyApp.userData.
        shadowOf(basics).callOnActivityResult(31, Activity.RESULT_OK, new Intent().putExtra("data", photo));
        host.settle();
        String header = server.user(PHONE).get("header");
        assertEquals(server.baseUrl() + "/upload/head1.jpg", header);
        assertEquals(header, MyApp.userData.getResult().get(0).getHeader());
    }

    @Test
    public void authenticationChecksTheIdNumberFirst() {
        startHome();
        host.tap("bottom_thir");
        host.tap("me_civ_user_icon");
        logIn("13800000002", PASSWORD);
        host.tap("me_civ_user_icon");
        // The second seed user starts unverified. The first ID number is refused with a toast and
        // the screen stays open. The second passes, and the server stores its number with
        // authenticated set to "2".
        assertEquals("未认证", text("basics_tv_shimingrenzheng"));
        host.tap("basics_rl_shimingrenzheng");
        host.type("authentication_et_name", "李四");
        host.type("authentication_et_shenfenzheng", "370102199001011234");
        host.tap("authentication_tv_confirm");
        assertEquals("身份证格式错误", host.lastToast());
        assertEquals("AuthenticationActivity", host.screenName());
        host.type("authentication_et_shenfenzheng", "11010519491231002X");
        host.tap("authentication_tv_confirm");
        assertEquals("认证成功", host.lastToast());
        assertEquals("认证成功", text("basics_tv_shimingrenzheng"));
        assertEquals("2", server.user("13800000002").get("authenticated"));
        assertEquals("11010519491231002X", server.user("13800000002").get("id_card"));
    }

    @Test
    public void aWeChatUserSetsAPasswordThenChangesIt() {
        HashMap<String, Object> account = new HashMap<>();
        account.put("openid", "wx-new");
        account.put("nickname", "微信用户");
        account.put("headimgurl", "http://127.0.0.1/img/wx.png");
        account.put("sex", "1");
        // A WeChat account not yet known to the server must bind a phone with a code first. The
        // profile then offers "设置登录密码", because the account has no password yet.
        Platform.testAccount = account;
        String phone = "13900000008";
        startHome();
        host.tap("bottom_thir");
        host.tap("me_civ_user_icon");
        host.tap("denglu_iv_weixin");
        host.type("binding_phone_et_phone", phone);
        host.tap("binding_phone_tv_yanzhengma");
        host.type("binding_phone_et_yanzhengma", server.lastCode(phone));
        host.tap("binding_phone_tv_confirm");
        host.tap("me_civ_user_icon");
        assertEquals("设置登录密码", text("basics_rl_update_pwd_tv"));

        host.tap("basics_rl_update_pwd");
        assertEquals("SetUPwdActivity", host.screenName());
        host.tap("set_userpwd_tv_yanzhengma");
        String code = server.lastCode(phone);
        // A 5-character password is refused for length. The wrong code used next is chosen as
        // "111111" or "222222", whichever differs from the real code, so it can never match by
        // chance.
        host.type("set_userpwd_et_newpwd", "12345");
        host.type("set_userpwd_et_confirmpwd", "12345");
        host.type("set_userpwd_et_yanzhengma", code);
        host.tap("set_userpwd_tv_confirm");
        assertEquals("密码不少于6位", host.lastToast());
        host.type("set_userpwd_et_newpwd", "654321");
        host.type("set_userpwd_et_confirmpwd", "654321");
        host.type("set_userpwd_et_yanzhengma", code.equals("111111") ? "222222" : "111111");
        host.tap("set_userpwd_tv_confirm");
        assertEquals("密码设置失败", host.lastToast());
        assertNull(server.user(phone).get("password"));
        host.type("set_userpwd_et_yanzhengma", code);
        host.tap("set_userpwd_tv_confirm");
        // Once a password is set, the same row reads "修改登录密码" and leads to UpdateUPwdActivity
        // instead of SetUPwdActivity.
        assertEquals("修改登录密码", text("basics_rl_update_pwd_tv"));
        assertEquals("654321", server.user(phone).get("password"));

        host.tap("basics_rl_update_pwd");
        assertEquals("UpdateUPwdActivity", host.screenName());
        host.tap("update_userpwd_tv_yanzhengma");
        host.type("update_userpwd_et_oldpwd", "654321");
        host.type("update_userpwd_et_newpwd", "112233");
        host.type("update_userpwd_et_confirmpwd", "112233");
        // The code is read after it was requested, so it is the latest one for this phone.
        code = server.lastCode(phone);
        host.type("update_userpwd_et_yanzhengma", code.equals("111111") ? "222222" : "111111");
        host.tap("update_userpwd_tv_confirm");
        assertEquals("验证码错误", host.lastToast());
        assertEquals("654321", server.user(phone).get("password"));
        host.type("update_userpwd_et_yanzhengma", code);
        host.tap("update_userpwd_tv_confirm");
        assertEquals("密码修改成功", host.lastToast());
        assertEquals("BasicsAcitivity", host.screenName());
        assertEquals("112233", server.user(phone).get("password"));
        assertEquals("not kept in plain text", Utils.md5("112233"),
                SharedpreferncesUtil.getString("user_pwd", "", RuntimeEnvironment.getApplication()));
    }

    @Test
    public void alipayBindsWithACodeAndWeChatBindsOnlyWithAnAccount() {
        profile();
        // The same row unbinds when an account is bound and opens the bind screen when none is.
        // Here the first tap plus "确定" clears the seed user's Alipay, and the second tap opens the
        // bind screen. The WeChat row below acts the same way.
        host.tap("basics_rl_user_alipay");
        host.tap("确定");
        assertEquals("未绑定", text("basics_rl_alipay_tv"));
        assertEquals("", server.user(PHONE).get("alipay"));

        host.tap("basics_rl_user_alipay");
        host.tap("确定");
        assertEquals("BindAlipayActivity", host.screenName());
        host.tap("bind_alipay_getCode");
        host.type("bind_alipay_accountNumber", "zs@example.com");
        host.type("bind_alipay_name", "张三");
        host.type("bind_alipay_vCode", server.lastCode(PHONE));
        host.tap("bind_alipay_sure");
        assertEquals("已绑定", text("basics_rl_alipay_tv"));
        assertEquals("zs@example.com", server.user(PHONE).get("alipay"));

        // no WeChat account: the sign-in is cancelled and nothing is bound
        host.tap("basics_rl_weixin");
        host.tap("确定");
        assertEquals("未绑定", text("basics_rl_weixin_tv"));
        HashMap<String, Object> account = new HashMap<>();
        account.put("openid", "wx-zs");
        Platform.testAccount = account;
        // With a test account set, "确定" binds and stores its openid. The next tap plus "确定"
        // unbinds and sets openid to "".
        host.tap("basics_rl_weixin");
        host.tap("确定");
        assertEquals("已绑定", text("basics_rl_weixin_tv"));
        assertEquals("wx-zs", server.user(PHONE).get("openid"));
        host.tap("basics_rl_weixin");
        host.tap("确定");
        assertEquals("未绑定", text("basics_rl_weixin_tv"));
        assertEquals("", server.user(PHONE).get("openid"));
    }

    @Test
    public void settingsSwitchCacheServicePhoneAboutAndLogout() throws IOException {
        loggedInHome();
        // Writes a 2048-byte file into the default cache directory, so the size shows as 2048 /
        // 1024 = "2KB". After clearing it shows "0KB".
        File cache = Utils.createDefaultCacheDir(RuntimeEnvironment.getApplication());
        try (FileOutputStream out = new FileOutputStream(new File(cache, "img1"))) {
            out.write(new byte[2048]);
        }
        host.tap("me_tv_settings");
        assertEquals("2KB", text("settings_Tv_clearCash"));
        host.tap("settings_rl_clear");
        assertEquals("缓存清除成功", host.lastToast());
        assertEquals("0KB", text("settings_Tv_clearCash"));

        // One tap turns notifications off. The stored flag reads false even with a default of
        // true, and the switch shows its off image.
        host.tap("settings_rl_notify");
        assertFalse(SharedpreferncesUtil.getBoolean("notify", true, RuntimeEnvironment.getApplication()));
        ImageView sw = host.find("settings_iv_notify");
        assertEquals(R.mipmap.uc_setting_switch_off, shadowOf(sw.getDrawable()).getCreatedFromResId());

        host.find("settings_rl_link").performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The service row starts a dial intent with a tel: URI, not a direct call.
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-123-4567", dial.getDataString());

        host.tap("settings_rl_about");
        assertEquals("AboutActivity", host.screenName());
        assertEquals("关于我们", text("layout_title_tv_title"));
        host.back();

        host.tap("settings_tv_esc");
        // "取消" on the logout dialog keeps MyApp.userData. "确定" logs out and returns to the home
        // screen with "未登录", and a later logout only shows a toast. Starting the app again keeps
        // the user logged out.
        host.tap("取消");
        assertNotNull(MyApp.userData);
        host.tap("settings_tv_esc");
        host.tap("确定");
        assertEquals("HomeActivity", host.screenName());
        assertEquals("未登录", text("me_tv_user_phone"));
        host.tap("me_tv_settings");
        host.tap("settings_tv_esc");
        assertEquals("您还没有登录", host.lastToast());
        startHome();
        assertNull("the next start stays logged out", MyApp.userData);
    }

    @Test
    public void messagesShowTheirTitledPage() {
        // Opens the messages screen directly with no extras and no login, then checks its title
        // and empty-list hint.
        open(MeMessageActivity.class, null);
        assertEquals("我的消息", text("layout_title_tv_title"));
        assertTrue(host.screen().contains("暂无消息"));
    }
}
