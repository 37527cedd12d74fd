// Stand-in for ShareSDK's cn.sharesdk.framework.Platform: no sign-in service is behind it, so
// authorize()/showUser() answer onCancel on the main thread, unless a test has put an account in
// Platform.testAccount; then onComplete gets a copy of that map (keys as the app reads them:
// "openid", "nickname", "headimgurl", "sex").
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {

    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;

    /** 测试钩子：只由测试代码设置；null 表示没有账号，登录按取消回答 */
    public static HashMap<String, Object> testAccount;

    private PlatformActionListener listener;

    public abstract String getName();

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disabled) {
    }

    public void authorize() {
        answer(ACTION_AUTHORIZING);
    }

    public void showUser(String account) {
        answer(ACTION_USER_INFOR);
    }

    public boolean isAuthValid() {
        return testAccount != null;
    }

    public void removeAccount(boolean removeCookie) {
        testAccount = null;
    }

    private void answer(final int action) {
        final PlatformActionListener l = listener;
        final HashMap<String, Object> account = testAccount == null ? null : new HashMap<>(testAccount);
        if (l == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(() -> {
            if (account != null) {
                l.onComplete(Platform.this, action, account);
            } else {
                l.onCancel(Platform.this, action);
            }
        });
    }
}
