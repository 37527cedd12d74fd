/*
 * Drives the account screens end to end through host and server. host taps and types into views by
 * id name and reports toasts and the top screen, while server holds the registered users and the
 * verification codes it sent. Every test starts on the login screen, reached through the Me tab,
 * and checks both what is shown and what the server stored. Some tests end by clearing
 * MyApp.userData and calling startHome, to show the saved login is used again.
 */
package com.ralretro.zhongchou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.HashMap;

import cn.sharesdk.framework.Platform;

/** Log in, register, reset the password, WeChat sign-in and phone binding. */
public class AccountTest extends AppTest {
    /**
     * This phone has no account on the server until a test registers or binds it, so server.user
     * returns null for it before that.
     */
    private static final String NEW_PHONE = "13900000009";

    /** From the Me tab to the login screen. */
    private void toLogin() {
        startHome();
        // bottom_thir opens the Me tab, and tapping the avatar there with no user logged in leads
        // to the login screen.
        host.tap("bottom_thir");
        host.tap("me_civ_user_icon");
        assertEquals("DengluActivity", host.screenName());
    }

    @Test
    public void logInChecksTheFieldsShowsARefusalAndIsKeptForTheNextStart() {
        toLogin();
        // The wrong inputs each get their own toast: an empty phone, a 10-digit phone, a
        // 5-character password, a wrong password and an unregistered phone.
        logIn("", PASSWORD);
        assertEquals("请输入手机号", host.lastToast());
        logIn("1380000000", PASSWORD);
        assertEquals("输入的手机号有误", host.lastToast());
        logIn(PHONE, "12345");
        assertEquals("密码最少6位", host.lastToast());
        logIn(PHONE, "654321");
        assertEquals("密码错误", host.lastToast());
        logIn("13700000000", PASSWORD);
        assertEquals("该手机号未注册", host.lastToast());
        // None of the refusals leaves the login screen or sets a user.
        assertEquals("DengluActivity", host.screenName());
        assertNull(MyApp.userData);

        // The login activity is kept before logging in, because it is finished afterwards and its
        // result code is read from this reference.
        Activity login = host.top();
        logIn(PHONE, PASSWORD);
        assertEquals("HomeActivity", host.screenName());
        // On success the login screen returns result code 1.
        assertEquals(1, shadowOf(login).getResultCode());
        assertEquals(PHONE, MyApp.userData.getResult().get(0).getPhone());
        // The Me tab shows the phone with its middle four digits masked.
        assertTrue(host.screen(), host.screen().contains("138****0001"));

        // The next start logs in by itself with what the login saved.
        MyApp.userData = null;
        // Clearing userData and starting Home again acts as a new launch, so the login has to come
        // back from what was saved locally.
        startHome();
        assertNotNull("logged in at start", MyApp.userData);
        assertEquals(PHONE, MyApp.userData.getResult().get(0).getPhone());
    }

    @Test
    public void registerWithACodeFillsTheLoginScreen() {
        toLogin();
        host.tap("denglu_cb_new_user");
        assertEquals("RegisterActivity", host.screenName());
        host.tap("register_tv_getyanzhengma");
        assertEquals("请输入手机号", host.lastToast());

        host.type("register_et_user_phone", NEW_PHONE);
        // Without a phone number typed in, sending a code only shows a toast.
        host.tap("register_tv_getyanzhengma");
        assertEquals("发送成功", host.lastToast());
        // This is the code the server generated for this phone; it is used later to pass the
        // check.
        String code = server.lastCode(NEW_PHONE);
        assertNotNull(code);
        // The countdown reads 59s right after sending. After 3000 ms it reads 56s, and idling the
        // main looper for another 57 s runs it past zero, so the button text turns to 重新获取.
        assertEquals("59s", text("register_tv_getyanzhengma"));
        host.waitMs(3000);
        assertEquals("56s", text("register_tv_getyanzhengma"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(57));
        assertEquals("重新获取", text("register_tv_getyanzhengma"));

        // This picks a code that is certain to differ from the real one.
        host.type("register_et_yanzhengma", code.equals("111111") ? "222222" : "111111");
        host.type("register_et_pwd", "abc123");
        host.type("register_et_confirm_pwd", "abc124");
        host.tap("register_cb_register");
        // A mismatch between the two passwords is reported before the code is checked.
        assertEquals("密码输入不一致！", host.lastToast());
        host.type("register_et_confirm_pwd", "abc123");
        host.type("register_et_user_recommend_phone", PHONE);
        host.tap("register_cb_register");
        assertEquals("验证码错误", host.lastToast());
        // A wrong code creates no account.
        assertNull(server.user(NEW_PHONE));

        host.type("register_et_yanzhengma", code);
        host.tap("register_cb_register");
        assertEquals("注册成功", host.lastToast());
        assertEquals("DengluActivity", host.screenName());
        // After success the login screen comes back filled with the new phone and password, so the
        // next tap logs in directly.
        assertEquals(NEW_PHONE, text("denglu_et_user_phone"));
        assertEquals("abc123", text("denglu_et_user_pwd"));
        // The recommending phone typed during registration is stored as higher on the new account.
        assertEquals(PHONE, server.user(NEW_PHONE).get("higher"));

        host.tap("denglu_cb_confirm");
        assertEquals("HomeActivity", host.screenName());
        assertEquals(NEW_PHONE, MyApp.userData.getResult().get(0).getPhone());
    }

    @Test
    public void aUsedPhoneCannotRegisterAgain() {
        toLogin();
        host.tap("denglu_cb_new_user");
        host.type("register_et_user_phone", PHONE);
        host.tap("register_tv_getyanzhengma");
        host.type("register_et_yanzhengma", server.lastCode(PHONE));
        host.type("register_et_pwd", "abc123");
        host.type("register_et_confirm_pwd", "abc123");
        host.tap("register_cb_register");
        // A phone that already has an account is refused even with a valid code, and the screen
        // stays on registration.
        assertEquals("账号已存在", host.lastToast());
        assertEquals("RegisterActivity", host.screenName());
        // The existing account keeps its password.
        assertEquals(PASSWORD, server.user(PHONE).get("password"));
    }

    @Test
    public void resetThePasswordThenLogInWithTheNewOne() {
        toLogin();
        host.tap("denglu_cb_forget_pwd");
        assertEquals("ForgetPwdActivity", host.screenName());
        host.type("forget_pwd_et_user_phone", PHONE);
        host.tap("forget_pwd_tv_getyanzhengma");
        assertEquals("发送成功", host.lastToast());
        String code = server.lastCode(PHONE);
        host.type("forget_pwd_et_yanzhengma", code);
        // abc12 has 5 characters, below the 6-character minimum, so a valid code alone is not
        // enough.
        host.type("forget_pwd_et_pwd", "abc12");
        host.type("forget_pwd_et_confirm_pwd", "abc12");
        host.tap("forget_pwd_cb_confirm");
        assertEquals("密码最少6位", host.lastToast());
        host.type("forget_pwd_et_pwd", "newpwd1");
        host.type("forget_pwd_et_confirm_pwd", "newpwd1");
        host.tap("forget_pwd_cb_confirm");
        assertEquals("密码修改成功", host.lastToast());
        assertEquals("DengluActivity", host.screenName());

        // After the reset the old password is refused, and the new one logs in.
        logIn(PHONE, PASSWORD);
        assertEquals("密码错误", host.lastToast());
        logIn(PHONE, "newpwd1");
        assertEquals("HomeActivity", host.screenName());
        assertNotNull(MyApp.userData);
    }

    @Test
    public void aNewWeChatUserBindsAPhoneAndIsLoggedInAgainAtTheNextStart() {
        toLogin();
        // With Platform.testAccount not set, the WeChat step yields no account and the login
        // screen stays.
        host.tap("denglu_iv_weixin");
        assertEquals("cancelled without an account", "DengluActivity", host.screenName());
        assertNull(MyApp.userData);

        HashMap<String, Object> account = new HashMap<>();
        account.put("openid", "wx-openid-1");
        account.put("nickname", "微信用户");
        account.put("headimgurl", server.baseUrl() + "/img/head.png");
        // Platform.testAccount hands this profile to the next WeChat sign-in.
        Platform.testAccount = account;
        host.tap("denglu_iv_weixin");
        // A profile without sex is refused with a retry toast, and the progress dialog shown
        // during sign-in must be closed again.
        assertEquals("a profile without sex", "失败,请重试", host.lastToast());
        assertFalse("progress dialog left up", ShadowDialog.getLatestDialog().isShowing());
        account.put("sex", "1");
        host.tap("denglu_iv_weixin");
        // With a complete profile and no account for this openid, the user is sent to bind a
        // phone.
        assertEquals("BindingPhoneActivity", host.screenName());

        host.type("binding_phone_et_phone", NEW_PHONE);
        // A code request made while offline must not stop the next, online request from sending.
        offline(() -> host.tap("binding_phone_tv_yanzhengma"));
        host.tap("binding_phone_tv_yanzhengma");
        assertEquals("发送成功", host.lastToast());
        // A wrong code is refused with 验证码有误, and binding does not finish.
        host.type("binding_phone_et_yanzhengma", "12345");
        host.tap("binding_phone_tv_confirm");
        assertEquals("验证码有误", host.lastToast());
        host.type("binding_phone_et_yanzhengma", server.lastCode(NEW_PHONE));
        host.tap("binding_phone_tv_confirm");

        assertEquals("登录成功", host.lastToast());
        assertEquals("HomeActivity", host.screenName());
        // Binding stores the WeChat openid on the account of the bound phone.
        assertEquals("wx-openid-1", server.user(NEW_PHONE).get("openid"));
        assertEquals(NEW_PHONE, MyApp.userData.getResult().get(0).getPhone());
        assertTrue(host.screen(), host.screen().contains("139****0009"));

        MyApp.userData = null;
        // The next start logs in again through the saved WeChat sign-in, without any password
        // being typed.
        startHome();
        assertNotNull("logged in by WeChat at start", MyApp.userData);
        assertEquals(NEW_PHONE, MyApp.userData.getResult().get(0).getPhone());
    }
}
