/*
 * Binds an Alipay account to the signed-in user. The screen shows the user's phone number and
 * requests an SMS code for it. A 60-second countdown, driven by Handler messages, blocks the
 * get-code button until it runs out. On submit, three fields are validated and posted with the
 * token and the code. On success the cached user is marked as bound, and the screen finishes with
 * RESULT_REFRESH.
 */
package com.ralretro.zhongchou.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralretro.zhongchou.MyApp;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.bean.ConstantValues;
import com.ralretro.zhongchou.bean.GetRegisterCodeData;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.utils.MyActivityManager;
import com.ralretro.zhongchou.utils.Network;
import com.ralretro.zhongchou.utils.XUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * 绑定支付宝界面
 */
public class BindAlipayActivity extends BaseActivity implements View.OnClickListener {
    private EditText bind_alipay_accountNumber, bind_alipay_name, bind_alipay_vCode;
    private TextView bind_alipay_getCode, bind_alipay_nowPhone, bind_alipay_sure;
    /**
     * Seconds left in the countdown. It is set back to 60 once it reaches zero, ready for the next
     * request.
     */
    private int countSeconds = 60;
    /**
     * Each message with what 0 decrements the count and reschedules itself 1000 ms later. Starting
     * from 60, the label reads 59s through 0s over 60 ticks. The next message then restores the
     * button text and makes it clickable again.
     */
    private Handler hanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (countSeconds > 0) {
                        countSeconds--;
                        bind_alipay_getCode.setText(countSeconds + "s");
                        hanlder.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        countSeconds = 60;
                        bind_alipay_getCode.setText("重新获取");
                        bind_alipay_getCode.setClickable(true);
                    }
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bind_alipay);
        initTitle("绑定支付宝");
        initView();
    }

    private void startCountBack() {

        // Wraps the label and button updates in runOnUiThread so they run on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("发送成功");
                bind_alipay_getCode.setText(countSeconds + "s");
                // The first tick is sent with no delay, so "60s" is replaced by "59s" almost at
                // once.
                hanlder.sendEmptyMessage(0);
                // The button stays unclickable until the countdown resets it.
                bind_alipay_getCode.setClickable(false);
            }
        });
    }


    private void initView() {
        bind_alipay_accountNumber = (EditText) findViewById(R.id.bind_alipay_accountNumber);
        bind_alipay_name = (EditText) findViewById(R.id.bind_alipay_name);
        bind_alipay_vCode = (EditText) findViewById(R.id.bind_alipay_vCode);
        bind_alipay_getCode = (TextView) findViewById(R.id.bind_alipay_getCode);
        bind_alipay_nowPhone = (TextView) findViewById(R.id.bind_alipay_nowPhone);
        bind_alipay_getCode.setOnClickListener(this);
        bind_alipay_sure = (TextView) findViewById(R.id.bind_alipay_sure);
        bind_alipay_sure.setOnClickListener(this);

        // The phone shown here comes from the first cached user entry. The get-code request sends
        // its code to this same number.
        bind_alipay_nowPhone.setText(MyApp.userData.getResult().get(0).getPhone());
    }


    @Override
    public void onClick(View v) {
        // Fields are checked in order: account, name, then code. The first empty one stops the
        // submit with its own toast.
        String acountNumber = "", name = "", code = "";
        switch (v.getId()) {
            case R.id.bind_alipay_getCode:
                getCode(MyApp.userData.getResult().get(0).getPhone());
                break;
            case R.id.bind_alipay_sure:
                acountNumber = bind_alipay_accountNumber.getText().toString();
                if (acountNumber.isEmpty()) {
                    showToast("请输入支付宝账号");
                    return;
                }
                // Only the name is trimmed, so a name made only of spaces is rejected while the
                // account and code are checked as typed.
                name = bind_alipay_name.getText().toString().trim();
                if (name.isEmpty()) {
                    showToast("请输入姓名");
                    return;
                }
                code = bind_alipay_vCode.getText().toString();
                if (code.isEmpty()) {
                    showToast("请输入验证码");
                    return;
                }
                bindApliPay(name, acountNumber, code);
                break;

        }
    }

    /**
     * 获取验证码
     */
    private void getCode(String phone) {
        // When there is no connection, only a toast is shown: no progress dialog and no request.
        if (!Network.checkNetWork(this)) {
            showToast("请检查网络连接是否正常！");
        } else {
            showProgressDialog();
            // TreeMap returns its keys in sorted order when iterated.
            Map<String, String> map = new TreeMap<String, String>();
            map.put("phone", phone);
            XUtil.PostWithSign("https://api.example/Api/Tool/getVerifyCode", map, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    showLog("获取验证码返回:", result);
                    // The progress dialog is dismissed before parsing, and the error callback also
                    // dismisses it.
                    dismissProgressDialog();
                    GetRegisterCodeData data = JSONObject.parseObject(result, GetRegisterCodeData.class);
                    if (data == null) {
                        showToast("发送失败,请重试");
                    } else {
                        if (data.getErrcode() == 10000) {
                            // The countdown starts only for errcode 10000. A null parse or any
                            // other code shows a failure toast and leaves the button usable.
                            startCountBack();
                        } else {
                            showToast("发送失败");
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    dismissProgressDialog();
                    showToast("错误,请重试");

                }
            });
        }
    }

    /**
     * 绑定支付宝
     */
    private void bindApliPay(String userName, String acountCode, String phoneCode) {
        Map<String, String> map = new TreeMap<String, String>();
        map.put("token", MyApp.userData.getResult().get(0).getToken());
        map.put("name", userName);
        map.put("alipay", acountCode);
        map.put("code", phoneCode);
        XUtil.PostWithSign("https://api.example/Api/MyInfo/bindAlipay", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("info", "绑定支付宝result=" + result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                // Any errcode other than 10000 shows the server's msg text as the toast.
                if (jsonObject.getInteger("errcode") == 10000) {
                    showToast("绑定成功");
                    // Updates the cached user in MyApp so later screens see the account as bound
                    // without fetching it again.
                    MyApp.userData.getResult().get(0).setIsBinDingAlipay(1);
                    // RESULT_REFRESH tells the caller the binding succeeded. Other exits leave the
                    // default result.
                    setResult(ConstantValues.RESULT_REFRESH);
                    finish();
                } else {
                    showToast(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                showToast("绑定失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Pending countdown messages are removed first, so no tick can touch the button after the
        // activity is destroyed.
        hanlder.removeCallbacksAndMessages(null);
        super.onDestroy();
        MyActivityManager.getInstance().exitNow(this);
    }
}
