/*
 * Lets the user change their phone number. initData shows the old number with digits masked. Both
 * buttons first check the new number. The get-code button then calls getCode, which starts a
 * 60-second countdown on errcode 10000. The confirm button also needs a 6-character code and calls
 * upPhoneNumber, which posts a signed replacePhone request. On success the new number goes into
 * the cached user entry and SharedPreferences, MyApp.isRefresh is set, and RESULT_REFRESH is
 * returned.
 */
package com.ralretro.zhongchou.activity;

import android.os.Bundle;
import android.os.Handler;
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
import com.ralretro.zhongchou.utils.CharCheckUtil;
import com.ralretro.zhongchou.utils.MyActivityManager;
import com.ralretro.zhongchou.utils.Network;
import com.ralretro.zhongchou.utils.SharedpreferncesUtil;
import com.ralretro.zhongchou.utils.Utils;
import com.ralretro.zhongchou.utils.XUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdateUPhoneActivity extends BaseActivity implements View.OnClickListener {

    private EditText update_userphone_et_newphone;
    private EditText update_userphone_et_yanzhengma;
    private TextView update_userphone_tv_yanzhengma;
    private TextView update_userphone_tv_old_phone;
    /**
     * Shared by startCountBack and mCountHanlder. It counts from 60 down to 0, then is reset to
     * 60.
     */
    private int countSeconds = 60;
    /**
     * Each message 0 lowers the counter, shows it, and reschedules itself after 1000 ms. At 0 it
     * restores the counter, the retry text and clickability instead.
     */
    private Handler mCountHanlder = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch(msg.what) {
                case 0:
                    if(countSeconds > 0){
                        --countSeconds;
                        update_userphone_tv_yanzhengma.setText("" + countSeconds);
                        mCountHanlder.sendEmptyMessageDelayed(0,1000);
                    } else {
                        countSeconds = 60;
                        update_userphone_tv_yanzhengma.setText("重新获取");
                        update_userphone_tv_yanzhengma.setClickable(true);
                    }
                    break;
            }
        };
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_phone);
        initTitle("更换手机号");
        initView();
        initData();
    }

    /*
    * 开始倒计时
    * */
    private void startCountBack(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("发送成功");
                update_userphone_tv_yanzhengma.setText("" + countSeconds);
                mCountHanlder.sendEmptyMessage(0);
                // Keeps the button disabled until the Handler's final tick re-enables it.
                update_userphone_tv_yanzhengma.setClickable(false);
            }
        });
    }

    private void initData() {
        String lodePhoneNUmber = MyApp.userData.getResult().get(0).getPhone();
        // Keeps characters 0–2 and everything from index 7 on. For example, 13812345678 becomes
        // 138****5678. The stored phone must have at least 7 characters.
        String inciseNumber = lodePhoneNUmber.substring(0, 3) + "****" + lodePhoneNUmber.substring(7, lodePhoneNUmber.length());
        update_userphone_tv_old_phone.setText("您的原手机号为： " + inciseNumber);
    }

    private void initView() {
        TextView update_userphone_tv_confirm = (TextView) findViewById(R.id.update_userphone_tv_confirm);
        update_userphone_tv_yanzhengma = (TextView) findViewById(R.id.update_userphone_tv_yanzhengma);
        update_userphone_et_newphone = (EditText) findViewById(R.id.update_userphone_et_newphone);
        update_userphone_et_yanzhengma = (EditText) findViewById(R.id.update_userphone_et_yanzhengma);
        update_userphone_tv_old_phone = (TextView) findViewById(R.id.update_userphone_tv_old_phone);

        update_userphone_tv_confirm.setOnClickListener(this);
        update_userphone_tv_yanzhengma.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Runs before the switch, so both the get-code and confirm buttons need a valid new
        // number. A code is only ever requested for a number that passes isPhoneNum.
        String newPhoneNUmber = update_userphone_et_newphone.getText().toString();
        if (newPhoneNUmber.isEmpty()) {
            showToast("请输入手机号码");
            return;
        } else {
            if (!CharCheckUtil.isPhoneNum(newPhoneNUmber)) {
                showToast("输入的手机号有误");
                return;
            }
        }
        switch (v.getId()) {
            case R.id.update_userphone_tv_yanzhengma:
                getCode(newPhoneNUmber);
                break;
            case R.id.update_userphone_tv_confirm:
                // Not trimmed, unlike the bank-card screen. The code must be exactly 6 characters.
                String etCodeNUmber = update_userphone_et_yanzhengma.getText().toString();
                if (etCodeNUmber.isEmpty()) {
                    showToast("请输入验证码");
                    return;
                } else {
                    if (etCodeNUmber.length() != 6) {
                        showToast("验证码有误");
                        return;
                    }
                }
                upPhoneNumber(newPhoneNUmber, etCodeNUmber);
                break;
        }

    }

    private void getCode(String phone) {
        // Shown before the network check, which is why the offline branch dismisses it again.
        showProgressDialog();
        if (!Network.checkNetWork(this)) {
            dismissProgressDialog();
            showToast("请检查网络连接是否正常！");
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("phone", phone);
            // The code-request signature covers only the phone plus a constant suffix. time is
            // sent unsigned.
            String sign = Utils.md5(phone + "YOUR_SIGN_KEY");
            String time = Utils.getTimestamp();
            map.put("time", time);
            map.put("sign", sign);
            XUtil.Post("https://api.example/Api/Tool/getVerifyCode", map, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    dismissProgressDialog();
                    GetRegisterCodeData data = JSONObject.parseObject(result, GetRegisterCodeData.class);
                    // Guards against fastjson returning null instead of an object.
                    if (data == null) {
                        showToast("发送失败,请重试");
                        return;
                    }
                    if (data.getErrcode() == 10000) {
                        startCountBack();
                    } else {
                        showToast("发送失败");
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
     * newPhoneNUmber is final because the anonymous callback uses it on success.
     */
    private void upPhoneNumber(final String newPhoneNUmber, String code) {
        if (!Network.checkNetWork(this)) {
            showToast("请检查网络连接是否正常！");
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("token", MyApp.userData.getResult().get(0).getToken());
            map.put("telePhone", newPhoneNUmber);
            map.put("code", code);
            // key[i] pairs with value[i] for Utils.sortParms. time and sign are added after
            // signing and are not part of the signed string.
            String[] key = {"token","telePhone","code"};
            String[] searchKey = {"token","telePhone","code"};
            String[] value = {MyApp.userData.getResult().get(0).getToken(),newPhoneNUmber,code};
            String sotStr = Utils.sortParms(key, value, searchKey);
            String sign = Utils.md5(sotStr + "YOUR_SIGN_KEY");
            String time = Utils.getTimestamp();
            map.put("time", time);
            map.put("sign", sign);
            // Shown only after the network check, so the offline branch shows just a toast.
            showProgressDialog();
            XUtil.Post("https://api.example/Api/MyInfo/replacePhone", map, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    dismissProgressDialog();
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    if (jsonObject.getInteger("errcode") == 10000){
                        showToast("手机号修改成功");
                        MyApp.isRefresh = true;
                        // Both the in-memory user and the stored "user_phone" are updated, so they
                        // agree with the server after the change.
                        MyApp.userData.getResult().get(0).setPhone(newPhoneNUmber);
                        SharedpreferncesUtil.putString("user_phone",newPhoneNUmber,UpdateUPhoneActivity.this);
                        setResult(ConstantValues.RESULT_REFRESH);
                        finish();
                    } else {
                        showToast("手机号修改失败");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    dismissProgressDialog();
                    showToast("手机号修改失败");
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        // Removes pending countdown ticks so mCountHanlder cannot touch views after destruction.
        mCountHanlder.removeCallbacksAndMessages(null);
        MyActivityManager.getInstance().exitNow(this);
        super.onDestroy();
    }
}
