/*
 * Links a WeChat openid, received through the launching intent, to a phone number confirmed by an
 * SMS code. The "get code" button posts the phone number. When the reply's errcode is 10000,
 * startCountBack disables the button and starts the Handler countdown, which reschedules itself
 * each second until countSeconds reaches zero and then re-enables the button. The confirm button
 * posts the openid, phone and code together. When that reply's errcode is 10000, the activity sets
 * result 2 and finishes. onDestroy drops any pending countdown messages so no tick fires after the
 * screen is gone.
 */
package com.ralretro.zhongchou.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.bean.GetRegisterCodeData;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.utils.CharCheckUtil;
import com.ralretro.zhongchou.utils.MyActivityManager;
import com.ralretro.zhongchou.utils.Network;
import com.ralretro.zhongchou.utils.XUtil;

import org.xutils.common.Callback;

import java.util.Map;
import java.util.TreeMap;

//绑定手机号
public class BindingPhoneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Phone number input; both buttons read it before acting.
     */
    private EditText binding_phone_et_phone;
    private EditText binding_phone_et_yanzhengma;
    /**
     * The "get code" button, which also shows the remaining seconds while disabled.
     */
    private TextView binding_phone_tv_yanzhengma;
    /**
     * WeChat openid from the launching intent, sent with the bind request.
     */
    private String openid;

    /**
     * Shared by startCountBack and the Handler, and reset to 60 when the countdown ends so the
     * next send starts from the full count.
     */
    private int countSeconds = 60;//倒数计数
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_binding_phone);
        initTitle("绑定手机");
        initView();
    }
    /**
     * Finds the views, wires both buttons to onClick, and reads the openid; without an openid,
     * binding cannot proceed, so the activity shows a toast and finishes.
     */
    private void initView(){
        TextView binding_phone_tv_confirm = (TextView)findViewById(R.id.binding_phone_tv_confirm);
        binding_phone_tv_yanzhengma = (TextView)findViewById(R.id.binding_phone_tv_yanzhengma);
        binding_phone_et_phone = (EditText)findViewById(R.id.binding_phone_et_phone);
        binding_phone_et_yanzhengma = (EditText)findViewById(R.id.binding_phone_et_yanzhengma);
        binding_phone_tv_confirm.setOnClickListener(this);
        binding_phone_tv_yanzhengma.setOnClickListener(this);

        openid = getIntent().getStringExtra("openid");
        if(openid == null || openid.isEmpty()){
            showToast("失败,请重试");
            finish();
        }
    }
    @Override
    public void onClick(View v) {
        String phoneNumber = binding_phone_et_phone.getText().toString();
        if(phoneNumber.isEmpty()){
            showToast("请输入手机号码");
            return;
        }
        if(!CharCheckUtil.isPhoneNum(phoneNumber)){
            showToast("输入的手机号有误");
            return;
        }

        switch (v.getId()){
            case R.id.binding_phone_tv_confirm:
                String etCodeNUmber = binding_phone_et_yanzhengma.getText().toString();
                if(etCodeNUmber.isEmpty()){
                    showToast("请输入验证码");
                    return;
                }
                // Only the length is checked here: "12345" is rejected, while any six characters
                // are sent on to the server.
                if(etCodeNUmber.length()!=6){
                    showToast("验证码有误");
                    return;
                }
                bindingPhone(phoneNumber,etCodeNUmber);
                break;
            case R.id.binding_phone_tv_yanzhengma:
                getCode(phoneNumber);
                break;
        }
    }
    /**
     * Each message 0 lowers the count by one, shows it and posts itself again after 1000 ms; from
     * 60 the label goes 59s, 58s … 0s, and the next tick resets it to "重新获取" and makes the button
     * clickable.
     */
    private Handler mCountHanlder = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what){
                case 0:
                    if (countSeconds > 0) {
                        --countSeconds;
                        binding_phone_tv_yanzhengma.setText(countSeconds+"s");
                        mCountHanlder.sendEmptyMessageDelayed(0, 1000);
                    }else{
                        countSeconds=60;
                        binding_phone_tv_yanzhengma.setText("重新获取");
                        binding_phone_tv_yanzhengma.setClickable(true);
                    }
                    break;
            }
        }
    };
    //获取验证码
    private void getCode(String phone){
        // The dialog opens first and is dismissed on every exit: no network, success, or error.
        showProgressDialog();
        if(!Network.checkNetWork(this)){
            dismissProgressDialog();
            showToast("请检查网络连接是否正常！");
            return;
        }
        // TreeMap keeps the request parameters in ascending key order.
        Map<String,String> map = new TreeMap<>();
        map.put("phone",phone);
        XUtil.PostWithSign("https://app.example/Api/Tool/getVerifyCode", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dismissProgressDialog();
                GetRegisterCodeData mData = JSONObject.parseObject(result,GetRegisterCodeData.class);
                if(mData == null){
                    showToast("发送失败,请重试");
                }else{
                    // Only errcode 10000 starts the countdown; any other code leaves the button
                    // clickable so the user can ask again.
                    if(mData.getErrcode() == 10000){
                        startCountBack();
                    }else{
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

    //绑定手机
    private void bindingPhone(String phone,String code){
        // Unlike getCode, no network check is made here; a failed request only closes the dialog
        // in onError.
        showProgressDialog();
        Map<String,String> map = new TreeMap<>();
        map.put("openid",openid);
        map.put("telePheon",phone);
        map.put("code",code);

        XUtil.PostWithSign("https://app.example/Api/Login/binDingPhone", map, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                dismissProgressDialog();
                showLog("绑定手机返回:",result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                if(jsonObject!=null){
                    if(jsonObject.getInteger("errcode") == 10000){
                        // Result code 2 is what the login screen waits for before retrying the
                        // WeChat login.
                        setResult(2);
                        finish();
                    }else{
                        showToast(jsonObject.getString("msg"));
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                dismissProgressDialog();
            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }
    /**
     * Switches to the UI thread, shows the full count, sends the first tick at once, and disables
     * the button so no second request is sent while counting.
     */
    private void startCountBack(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("发送成功");
                binding_phone_tv_yanzhengma.setText(countSeconds+"s");
                mCountHanlder.sendEmptyMessage(0);
                binding_phone_tv_yanzhengma.setClickable(false);
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Without this, the self-reposting countdown would keep touching this activity's views
        // after it is destroyed.
        mCountHanlder.removeCallbacksAndMessages(null);
        super.onDestroy();
        MyActivityManager.getInstance().exitNow(this);
    }
}
