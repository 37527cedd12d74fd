/*
 * Stand-in for the app's API server (test code, JDK only): accounts and profile (Login, Tool,
 * MyInfo) and System. A code is sent per phone and checked where the app sends one; each login
 * gives a token that names the user in later calls; profile changes stay on the user.
 */
package apiserver;

import apiserver.State.Rec;

import java.util.Collections;
import java.util.Map;

final class AccountApi extends Api {
    private AccountApi() {
    }

    static void routes(Map<String, Handler> m) {
        m.put("/Api/System/checkVersion", (s, r) -> ok(one(Json.obj("live", Integer.parseInt(s.setting("live"))))));
        m.put("/Api/System/updateVersion", AccountApi::updateVersion);
        m.put("/Api/System/getCompanyContactInformation", (s, r) -> ok(one(Json.obj("telephone", s.setting("telephone")))));
        m.put("/Api/Tool/getVerifyCode", AccountApi::getVerifyCode);
        m.put("/Api/Tool/updateHead", AccountApi::upload);
        m.put("/Api/Login/register", AccountApi::register);
        m.put("/Api/Login/login", AccountApi::login);
        m.put("/Api/Login/forgotPassword", AccountApi::forgotPassword);
        m.put("/Api/Login/weChatRegister", AccountApi::weChatRegister);
        m.put("/Api/Login/binDingPhone", AccountApi::binDingPhone);
        m.put("/Api/MyInfo/updateHead", AccountApi::updateHead);
        m.put("/Api/MyInfo/replaceName", AccountApi::replaceName);
        m.put("/Api/MyInfo/replacePhone", AccountApi::replacePhone);
        m.put("/Api/MyInfo/updatePwd", AccountApi::updatePwd);
        m.put("/Api/MyInfo/setPwd", AccountApi::setPwd);
        m.put("/Api/MyInfo/Authentication", AccountApi::authentication);
        m.put("/Api/MyInfo/bindWeChat", AccountApi::bindWeChat);
        m.put("/Api/MyInfo/UnbundlingWeChat", AccountApi::unbindWeChat);
        m.put("/Api/MyInfo/bindAlipay", AccountApi::bindAlipay);
        m.put("/Api/MyInfo/delUserAlipay", AccountApi::delAlipay);
    }

    static java.util.List<Object> one(Object o) {
        return Collections.singletonList(o);
    }

    private static Object updateVersion(State s, Req r) {
        String url = s.setting("version_url").isEmpty() ? s.base + "/download/zhongchou.apk" : s.setting("version_url");
        return ok(one(Json.obj("version_code", s.setting("version_code"), "version_url", url,
                "version_des", s.setting("version_des"), "version_state", s.setting("version_state"))));
    }

    private static Object getVerifyCode(State s, Req r) {
        check(isPhone(r.p("phone")), BAD_PARAM, "手机号格式不正确");
        s.issueCode(r.p("phone"));
        return ok();
    }

    private static void checkPassword(String pwd, String confirm) {
        check(pwd.length() >= 6, BAD_PARAM, "密码不能少于6位");
        check(pwd.equals(confirm), BAD_PARAM, "两次输入的密码不一致");
    }

    private static Object loggedIn(State s, Rec u) {
        return ok(one(s.userJson(u, s.newToken(u))));
    }

    private static Object register(State s, Req r) {
        String phone = r.p("telePhone");
        check(isPhone(phone), BAD_PARAM, "手机号格式不正确");
        check(s.find("user", "phone", phone) == null, EXISTS, "账号已存在");
        checkPassword(r.p("password"), r.p("confirmPassword"));
        check(s.useCode(phone, r.p("code")), BAD_CODE, "验证码错误");
        s.add("user", "phone", phone, "password", r.p("password"), "name", "用户" + phone.substring(7),
                "authenticated", "0", "balance", "0", "higher", r.p("higherMobile"));
        return ok();
    }

    /** loginType 1: the typed password; 2 (the saved login): the "pwd" a login answered, or the password. */
    private static Object login(State s, Req r) {
        Rec u = s.find("user", "phone", r.p("telePhone"));
        check(u != null, BAD_LOGIN, "该手机号未注册");
        String pwd = r.p("password"), own = u.s("password");
        boolean good = !own.isEmpty() && (pwd.equals(own) || "2".equals(r.p("loginType")) && pwd.equals(State.md5(own)));
        check(good, BAD_LOGIN, "密码错误");
        return loggedIn(s, u);
    }

    private static Object forgotPassword(State s, Req r) {
        Rec u = s.find("user", "phone", r.p("telePhone"));
        check(u != null, BAD_LOGIN, "该手机号未注册");
        checkPassword(r.p("password"), r.p("confirmPassword"));
        check(s.useCode(u.s("phone"), r.p("code")), BAD_CODE, "验证码错误");
        u.put("password", r.p("password"));
        return ok();
    }

    /** A known openid logs in; a new one must bind a phone first (result [{isBinDingPhone}]). */
    private static Object weChatRegister(State s, Req r) {
        String openid = r.p("openid");
        Rec u = openid.isEmpty() ? null : s.find("user", "openid", openid);
        if (u != null) return loggedIn(s, u);
        Rec wx = new Rec();
        wx.put("name", r.p("name"));
        wx.put("header", r.p("header"));
        s.wechat.put(openid, wx);
        return Json.obj("errcode", NEED_PHONE, "msg", "请先绑定手机号", "result", one(Json.obj("isBinDingPhone", "0")));
    }

    private static Object binDingPhone(State s, Req r) {
        String openid = r.p("openid");
        String phone = r.p("telePheon").isEmpty() ? r.p("telePhone") : r.p("telePheon");
        check(!openid.isEmpty(), BAD_PARAM, "微信授权失败");
        check(isPhone(phone), BAD_PARAM, "手机号格式不正确");
        check(s.find("user", "openid", openid) == null, CONFLICT, "该微信已绑定手机号");
        Rec u = s.find("user", "phone", phone);
        check(u == null || u.s("openid").isEmpty(), CONFLICT, "该手机号已绑定其他微信");
        check(s.useCode(phone, r.p("code")), BAD_CODE, "验证码错误");
        Rec wx = s.wechat.containsKey(openid) ? s.wechat.get(openid) : new Rec();
        if (u == null) {
            u = s.add("user", "phone", phone, "name", wx.s("name").isEmpty() ? "用户" + phone.substring(7) : wx.s("name"),
                    "header", wx.s("header"), "authenticated", "0", "balance", "0");
        }
        u.put("openid", openid);
        return ok();
    }

    /** The avatar upload: keeps the file and answers its URL on this server. */
    private static Object upload(State s, Req r) {
        check(!r.files.isEmpty(), BAD_PARAM, "请选择图片");
        byte[] img = r.files.containsKey("headImg") ? r.files.get("headImg") : r.files.values().iterator().next();
        String name = "head" + (s.uploads.size() + 1) + ".jpg";
        s.uploads.put(name, img);
        return ok(one(Json.obj("imgUrl", s.base + "/upload/" + name)));
    }

    private static Object updateHead(State s, Req r) {
        Rec u = user(s, r);
        check(!r.p("headImgUrl").isEmpty(), BAD_PARAM, "头像地址不能为空");
        u.put("header", r.p("headImgUrl"));
        return ok();
    }

    private static Object replaceName(State s, Req r) {
        Rec u = user(s, r);
        check(!r.p("nickName").isEmpty(), BAD_PARAM, "昵称不能为空");
        u.put("name", r.p("nickName"));
        return ok();
    }

    private static Object replacePhone(State s, Req r) {
        Rec u = user(s, r);
        String phone = r.p("telePhone");
        check(isPhone(phone), BAD_PARAM, "手机号格式不正确");
        check(s.find("user", "phone", phone) == null, EXISTS, "该手机号已被注册");
        check(s.useCode(phone, r.p("code")), BAD_CODE, "验证码错误");
        u.put("phone", phone);
        return ok();
    }

    private static Object updatePwd(State s, Req r) {
        Rec u = user(s, r);
        check(!u.s("password").isEmpty() && u.s("password").equals(r.p("oldPwd")), BAD_LOGIN, "原密码错误");
        checkPassword(r.p("pwd"), r.p("confirmPwd"));
        check(s.useCode(u.s("phone"), r.p("code")), BAD_CODE, "验证码错误");
        u.put("password", r.p("pwd"));
        return ok();
    }

    private static Object setPwd(State s, Req r) {
        Rec u = user(s, r);
        check(u.s("password").isEmpty(), CONFLICT, "已设置登录密码");
        checkPassword(r.p("pwd"), r.p("confirmPwd"));
        check(s.useCode(u.s("phone"), r.p("code")), BAD_CODE, "验证码错误");
        u.put("password", r.p("pwd"));
        return ok();
    }

    private static Object authentication(State s, Req r) {
        Rec u = user(s, r);
        check(!"2".equals(u.s("authenticated")), CONFLICT, "已实名认证");
        check(!r.p("realName").isEmpty(), BAD_PARAM, "姓名不能为空");
        check(r.p("IDcard").matches("\\d{17}[\\dXx]|\\d{15}"), BAD_PARAM, "身份证号码不正确");
        u.put("real_name", r.p("realName"));
        u.put("id_card", r.p("IDcard").toUpperCase());
        u.put("authenticated", "2");
        return ok();
    }

    private static Object bindWeChat(State s, Req r) {
        Rec u = user(s, r);
        String openid = r.p("openId");
        check(!openid.isEmpty(), BAD_PARAM, "微信授权失败");
        Rec other = s.find("user", "openid", openid);
        check(other == null || other == u, CONFLICT, "该微信已绑定其他账号");
        u.put("openid", openid);
        return ok();
    }

    private static Object unbindWeChat(State s, Req r) {
        Rec u = user(s, r);
        check(!u.s("openid").isEmpty(), CONFLICT, "尚未绑定微信");
        u.put("openid", "");
        return ok();
    }

    private static Object bindAlipay(State s, Req r) {
        Rec u = user(s, r);
        check(!r.p("alipay").isEmpty() && !r.p("name").isEmpty(), BAD_PARAM, "请填写支付宝账号和姓名");
        check(s.useCode(u.s("phone"), r.p("code")), BAD_CODE, "验证码错误");
        u.put("alipay", r.p("alipay"));
        u.put("alipay_name", r.p("name"));
        return ok();
    }

    private static Object delAlipay(State s, Req r) {
        Rec u = user(s, r);
        check(!u.s("alipay").isEmpty(), CONFLICT, "尚未绑定支付宝");
        u.put("alipay", "");
        u.put("alipay_name", "");
        return ok();
    }
}
