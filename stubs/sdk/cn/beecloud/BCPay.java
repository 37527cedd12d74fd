// Stand-in for BeeCloud's cn.beecloud.BCPay: no payment service is behind it. A request is
// answered on the main thread with RESULT_FAIL (unpaid), or with RESULT_SUCCESS only when a test
// has set BCPay.testPaid. WeChat counts as not installed unless a test sets BCPay.testWXInstalled.
package cn.beecloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import cn.beecloud.async.BCCallback;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

public class BCPay {

    /** 测试钩子：只由测试代码设置为 true，支付请求即回答成功 */
    public static boolean testPaid;
    /** 测试钩子：只由测试代码设置为 true，视为已安装支持支付的微信 */
    public static boolean testWXInstalled;

    private static final BCPay INSTANCE = new BCPay();

    public static BCPay getInstance(Context context) {
        return INSTANCE;
    }

    /** 返回 null 表示初始化成功 */
    public static String initWechatPay(Context context, String wechatAppId) {
        return null;
    }

    public static boolean isWXAppInstalledAndSupported() {
        return testWXInstalled;
    }

    public static boolean isWXPaySupported() {
        return testWXInstalled;
    }

    public void reqPaymentAsync(PayParams payParams, final BCCallback callback) {
        final BCPayResult result = testPaid
                ? new BCPayResult(BCPayResult.RESULT_SUCCESS, 0, "OK", "")
                : new BCPayResult(BCPayResult.RESULT_FAIL, -1, "FAIL_NO_PAY_SERVICE", "没有可用的支付服务");
        new Handler(Looper.getMainLooper()).post(() -> callback.done(result));
    }

    public static class PayParams {
        public BCReqParams.BCChannelTypes channelType;
        public String billTitle;
        public Integer billTotalFee;
        public String billNum;
    }
}
