/*
 * Second step of adding a bank card: takes the six values from step one, requests an SMS code for
 * the phone, and submits everything with that code to the addUserBank endpoint. A Handler drives a
 * 60-second countdown on the get-code button through the shared countSeconds field. startCountBack
 * starts the countdown only after the server returns errcode 10000. A successful submit sets
 * BankCardActivity.isRefresh and closes this screen. onDestroy clears pending countdown messages.
 */
package com.ralretro.zhongchou.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralretro.zhongchou.MyApp;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.utils.MyActivityManager;
import com.ralretro.zhongchou.utils.XUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 添加银行卡2
 */
public class SupplementBankcardTwoActivity extends BaseActivity implements View.OnClickListener {

    private EditText supplement_banCard_two_vCode;
    private String userPhone;
    private String userName;
    private String userIdcard;
    private String bankName;
    private String bankNumber;
    private String bankId;
    private TextView supplement_banCard_two_getCode;
    private TextView supplement_banCard_two_sure;

    /**
     * Shared by startCountBack and the Handler. It counts down to 0 and is reset to 60 when the
     * countdown ends.
     */
    private int countSeconds = 60;

    /**
     * Each message 0 either shows the next lower number and schedules the next tick 1000 ms later,
     * or, at 0, resets the counter and re-enables the button. Trace: the first message comes right
     * away, so 60 becomes 59. The value reaches 0 after 59 more seconds, and the tick after that
     * shows the retry text.
     */
    private Handler mCountHanlder = new Handler(){
        public void handleMessage(android.os.Message msg) {
            switch(msg.what) {
                case 0:
                    if(countSeconds > 0){
                        --countSeconds;
                        supplement_banCard_two_getCode.setText("" + countSeconds);
                        mCountHanlder.sendEmptyMessageDelayed(0,1000);
                    } else {
                        countSeconds = 60;
                        supplement_banCard_two_getCode.setText("重新获取");
                        supplement_banCard_two_getCode.setClickable(true);
                    }
                    break;
            }
        };
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supplement_bankcard_two);
        initTitle("银行卡信息");
        initView();
    }

    /*
    * 开始倒计时
    * */
    private void startCountBack(){
        // Runs on the UI thread, so the view changes and the first Handler message happen there
        // whatever thread delivers the network callback.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("发送成功");
                supplement_banCard_two_getCode.setText("" + countSeconds);
                mCountHanlder.sendEmptyMessage(0);
                // Stops repeat requests until the Handler makes the button clickable again at the
                // end of the countdown.
                supplement_banCard_two_getCode.setClickable(false);
            }
        });
    }

    private void initView() {
        supplement_banCard_two_vCode = (EditText) findViewById(R.id.supplement_banCard_two_vCode);
        supplement_banCard_two_getCode = (TextView) findViewById(R.id.supplement_banCard_two_getCode);
        supplement_banCard_two_getCode.setOnClickListener(this);
        supplement_banCard_two_sure = (TextView) findViewById(R.id.supplement_banCard_two_sure);
        supplement_banCard_two_sure.setOnClickListener(this);
        // getExtras is null when the Intent has no extras. In that case every forwarded field
        // stays null.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null){
            userName = bundle.getString("userName");
            userPhone = bundle.getString("userPhone");
            userIdcard = bundle.getString("userIdcard");
            bankName = bundle.getString("bankName");
            bankNumber = bundle.getString("bankNumber");
            bankId = bundle.getString("bankId");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.supplement_banCard_two_getCode:
                // The code goes to the phone entered in step one. This screen has no field for
                // changing it.
                Map<String, String> codeMap = new HashMap<>();
                codeMap.put("phone", userPhone);
                XUtil.PostWithSign("https://api.example/Api/Tool/getVerifyCode", codeMap, new MyCallBack<String>() {
                    @Override
                    public void onSuccess(String result) {
                        if (JSONObject.parseObject(result).getInteger("errcode") == 10000) {
                            startCountBack();
                        } else {
                            showToast("发送失败");
                        }
                    }
                });
                break;
            case R.id.supplement_banCard_two_sure:
                String etCodeNumber = supplement_banCard_two_vCode.getText().toString().trim();
                // Only the length is checked: the trimmed code must be exactly 6 characters, and
                // its content is left to the server.
                if (etCodeNumber.length() != 6){
                    showToast("验证码有误");
                    return;
                }
                // The dialog is dismissed in both onSuccess and onError of requestData.
                showProgressDialog();
                requestData();
                break;
        }
    }

    private void requestData() {
        Map<String,Object> map = new HashMap<>();
        // The token is read from the first entry of MyApp.userData's result list, so a logged-in
        // user's data must already be loaded.
        map.put("token",MyApp.userData.getResult().get(0).getToken());
        map.put("userName",userName);
        map.put("bankId",bankId);
        map.put("CardNumb",bankNumber);
        map.put("mobile",userPhone);
        map.put("userIdCard",userIdcard);
        // Re-reads the input rather than taking the value onClick checked. Both are the same
        // trimmed text.
        map.put("code", supplement_banCard_two_vCode.getText().toString().trim());
        XUtil.Post("https://api.example/Api/MyInfo/addUserBank", map, new MyCallBack<String>(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("info", "添加银行卡result=" + result);
                dismissProgressDialog();
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject.getInteger("errcode") == 10000){
                    // A static flag set before finish(), so BankCardActivity can tell a card was
                    // added.
                    BankCardActivity.isRefresh = true;
                    finish();
                    showToast("银行卡添加成功");
                } else {
                    showToast("银行卡添加失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dismissProgressDialog();
                showToast("银行卡添加失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Drops queued countdown ticks so the Handler does not update views after this Activity is
        // destroyed.
        mCountHanlder.removeCallbacksAndMessages(null);
        super.onDestroy();
        MyActivityManager.getInstance().exitNow(this);
    }
}
