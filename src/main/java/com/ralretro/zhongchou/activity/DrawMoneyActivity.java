/*
 * Lets the user withdraw the red-packet balance. Alipay ("2") is the default channel, and a picker
 * screen can switch it. initView reads the balance and minimum from the intent, and the confirm
 * tap checks the typed amount against them. It then either starts binding (WeChat authorisation
 * through ShareSDK, or the Alipay bind screen) or calls drawMoney, which closes with
 * RESULT_REFRESH when errcode is "10000". A WeChat authorisation posts the openid to the bind
 * endpoint and stores it in MyApp.userData, so the next confirm tap withdraws instead of binding
 * again.
 */
package com.ralretro.zhongchou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONObject;
import com.ralretro.zhongchou.MyApp;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.bean.ConstantValues;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.ui.CustomButton;
import com.ralretro.zhongchou.utils.MyActivityManager;
import com.ralretro.zhongchou.utils.XUtil;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * Withdraws the red-packet balance to WeChat or Alipay. It expects string extras "totalMoney" and
 * "limitMoney" and returns RESULT_REFRESH after a successful request.
 */
public class DrawMoneyActivity extends BaseActivity implements View.OnClickListener {

    private CustomButton drawMoney_sure;
    private LinearLayout draw_money_style_ll;
    private TextView draw_money_style_tv;
    private TextView draw_money_tvMoney;
    private TextView draw_money_tv_allDraw;
    private EditText draw_money_etMoney;
    private TextView draw_money_tv_lowestDrawMoney;
    private String totalMoney;
    private String limitMoney;
    /**
     * Channel code sent as payType; it starts as "2" for Alipay until onActivityResult replaces
     * it.
     */
    private String drawStyle = "2";
    /**
     * Set from the authorisation result; it keeps its previous value, null at first, when that
     * result has no "openid" key.
     */
    private String openid;

    @Override
    protected void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_draw_money);
        initTitle ("余额提现");
        initView ();
    }

    private void initView () {
        drawMoney_sure = (CustomButton) findViewById (R.id.drawMoney_sure);
        drawMoney_sure.setOnClickListener (this);

        draw_money_style_ll = (LinearLayout) findViewById (R.id.draw_money_style_ll);
        draw_money_style_ll.setOnClickListener (this);

        draw_money_style_tv = (TextView) findViewById (R.id.draw_money_style_tv);

        draw_money_tvMoney = (TextView) findViewById (R.id.draw_money_tvMoney);

        draw_money_tv_allDraw = (TextView) findViewById (R.id.draw_money_tv_allDraw);
        draw_money_tv_allDraw.setOnClickListener (this);

        draw_money_etMoney = (EditText) findViewById (R.id.draw_money_etMoney);

        draw_money_tv_lowestDrawMoney = (TextView) findViewById (R.id.draw_money_tv_lowestDrawMoney);

        // Both extras must be supplied, as equals is called on them directly. The literal text
        // "null" is treated like an empty value, so such a balance or limit leaves the layout's
        // text unchanged.
        totalMoney = getIntent ().getStringExtra ("totalMoney");
        if (!totalMoney.equals ("null") && !totalMoney.equals ("")) {
            draw_money_tvMoney.setText ("可提现红包余额" + totalMoney + ", ");
        }
        limitMoney = getIntent ().getStringExtra ("limitMoney");
        if (!limitMoney.equals ("null") && !limitMoney.equals ("")) {
            draw_money_tv_lowestDrawMoney.setText ("注:  红包的最低提现金额为" + limitMoney + "元，一个工作日内到账");
        }
    }

    @Override
    public void onClick (View v) {
        switch (v.getId ()) {
            case R.id.draw_money_style_ll://更换提现方式
                // The chosen channel is read in onActivityResult, which handles request code 1
                // only.
                jumpToPage (DrawableMoneyWayActivity.class, true, 1);
                break;
            case R.id.draw_money_tv_allDraw://全部提现
                draw_money_etMoney.setText ("");
                // Fills in the balance string exactly as received, which is also what the balance
                // check compares against.
                draw_money_etMoney.setText (totalMoney);
                break;
            case R.id.drawMoney_sure:
                String money = draw_money_etMoney.getText ().toString ();
                if (money.isEmpty ()) {
                    showToast ("请输入要提现的金额");
                    return;
                }
                // Checks run in this order: empty, below the minimum, above the balance. A limit
                // of "null" or "" is no limit; a balance of "null" or "" is nothing to withdraw.
                // Any typed text that is not a number throws NumberFormatException.
                if (!limitMoney.equals ("null") && !limitMoney.equals ("")
                        && Double.parseDouble (money) < Double.parseDouble (limitMoney)) {
                    showToast ("提现金额不能小于" + limitMoney + "元");
                    return;
                }
                // With limit "10" and balance "50": "5" fails the check above, "60" fails here,
                // and "20" passes on to the channel step.
                if (totalMoney.equals ("null") || totalMoney.equals ("")
                        || Double.parseDouble (money) > Double.parseDouble (totalMoney)) {
                    showToast ("可提现余额不足");
                    return;
                }
                //微信提现
                if (drawStyle.equals ("1")) {
                    // An empty openid in the cached user record means WeChat is not bound.
                    // Authorisation starts and this tap withdraws nothing, so the user taps
                    // confirm again after binding succeeds.
                    if (MyApp.userData.getResult ().get (0).getOpenid ().equals ("")) {
                        showToast ("请先绑定微信");
                        Platform wechat = ShareSDK.getPlatform (Wechat.NAME);
                        authorize (wechat);
                    } else {
                        drawMoney (money);
                    }
                } else if (drawStyle.equals ("2")) {
                    if (MyApp.userData.getResult ().get (0).getIsBinDingAlipay () == 0) {//0为未绑定
                        // Opens the bind screen without withdrawing; this class never updates the
                        // cached flag itself.
                        jumpToPage (BindAlipayActivity.class);
                        showToast ("请先绑定支付宝");
                    } else {//支付宝提现
                        drawMoney (money);
                    }
                }
                break;
        }
    }

    /**
     * 提现
     */
    private void drawMoney (String money) {
        // A TreeMap hands the parameters to PostWithSign sorted by key: money, payType, token.
        Map<String, String> map = new TreeMap<> ();
        map.put ("token", MyApp.userData.getResult ().get (0).getToken ());
        map.put ("payType", drawStyle);
        map.put ("money", money);
        XUtil.PostWithSign ("https://api.example/Api/MyRedPacket/withdrawals", map, new MyCallBack<String> () {
            @Override
            public void onSuccess (String result) {
                super.onSuccess (result);
                JSONObject jsonObject = JSONObject.parseObject (result);
                // Success is errcode "10000" compared as text, while boundWx checks the same code
                // as an integer. Any other code shows the server's msg and keeps the screen open.
                if (jsonObject.getString ("errcode").equals ("10000")) {
                    showToast ("提现申请成功");
                    setResult (ConstantValues.RESULT_REFRESH);
                    finish ();
                } else {
                    showToast (jsonObject.getString ("msg"));
                }
            }

            @Override
            public void onError (Throwable ex, boolean isOnCallback) {
                super.onError (ex, isOnCallback);
                // No progress dialog is opened for a withdrawal, so a failure needs only the
                // toast.
                showToast ("网络连接失败");
            }
        });
    }

    @Override
    protected void onDestroy () {
        MyActivityManager.getInstance ().exitNow (this);
        super.onDestroy ();
    }

    /**
     * 微信授权
     */
    private void authorize (Platform plat) {
        // A null platform from ShareSDK.getPlatform ends the flow here without any message.
        if (plat == null) {
            return;
        }
        plat.setPlatformActionListener (new PlatformActionListener () {
            @Override
            public void onComplete (Platform platform, int action, HashMap<String, Object> hashMap) {
                // A HashMap holds each key once, so at most one openid is copied. Without that
                // key, boundWx still runs with the previous value.
                Iterator<Map.Entry<String, Object>> ite = hashMap.entrySet ().iterator ();
                while (ite.hasNext ()) {
                    Map.Entry<String, Object> entry = ite.next ();
                    if (entry.getKey ().toString ().equals ("openid")) {
                        openid = entry.getValue ().toString ();
                    }
                }
                // The dialog opened here is closed in both boundWx callbacks.
                showProgressDialog ();
                boundWx (openid);
            }

            // Errors and cancels are ignored, so no dialog is open and the user sees no message.
            @Override
            public void onError (Platform platform, int i, Throwable throwable) {
            }

            @Override
            public void onCancel (Platform platform, int i) {
            }
        });
        plat.SSOSetting (true); //设置为true表示仅使用客户端提供授权，false则表示可以使用SSO的方式授权
        plat.showUser (null);//授权并获取用户信息
    }

    /**
     * 授权后将获取的openid绑定至服务器
     */
    private void boundWx (final String openid) {
        Map<String, String> map = new TreeMap<> ();
        map.put ("openId", openid);
        map.put ("token", MyApp.userData.getResult ().get (0).getToken ());
        XUtil.PostWithSign ("https://api.example/Api/MyInfo/bindWeChat", map, new MyCallBack<String> () {
            @Override
            public void onSuccess (String result) {
                super.onSuccess (result);
                dismissProgressDialog ();
                JSONObject jsonObject = JSONObject.parseObject (result);
                // getInteger returns a boxed Integer, and comparing it with the int literal
                // unboxes it, so the check is by value.
                if (jsonObject.getInteger ("errcode") == 10000) {
                    showToast ("绑定成功");
                    // Updating the cached record makes the next confirm tap go straight to
                    // drawMoney instead of authorising again.
                    MyApp.userData.getResult ().get (0).setOpenid (openid);
                } else {
                    showToast ("绑定失败");
                }
            }

            @Override
            public void onError (Throwable ex, boolean isOnCallback) {
                super.onError (ex, isOnCallback);
                dismissProgressDialog ();
                showToast ("绑定失败,请检查网络连接");
            }
        });
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult (requestCode, resultCode, data);
        // Only request code 1 with result code 1 is handled. Any other return, such as backing out
        // of the picker with RESULT_CANCELED, leaves the channel as it was.
        if (requestCode == 1 && resultCode == 1) {
            String style = data.getStringExtra ("style");//1为微信，2为支付宝，3为银联
            // A style other than "1", "2" or "3" keeps both the previous label and the previous
            // channel.
            if (style.equals ("1")) {
                draw_money_style_tv.setText ("微信支付");
                drawStyle = "1";
            } else if (style.equals ("2")) {
                draw_money_style_tv.setText ("支付宝支付");
                drawStyle = "2";
            } else if (style.equals ("3")) {
                draw_money_style_tv.setText ("银联支付");
                drawStyle = "3";
            }
        }
    }
}
