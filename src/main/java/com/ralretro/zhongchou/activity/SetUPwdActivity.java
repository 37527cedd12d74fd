/*
 * Lets a logged-in user set a login password in two steps: request a verification code for the
 * phone stored in MyApp.userData, then submit the new password, its confirmation and the code. A
 * successful code request starts a 60-second countdown on the code button. A Handler drives it by
 * re-posting message 0 every second and re-enables the button when the count reaches zero.
 * Submitting validates the fields locally, signs token, pwd and confirmPwd, and posts them. On
 * success it stores the new password in MyApp.userData, sets RESULT_REFRESH and finishes.
 */
package com.ralretro.zhongchou.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.ralretro.zhongchou.utils.Utils;
import com.ralretro.zhongchou.utils.XUtil;

import java.util.HashMap;
import java.util.Map;

public class SetUPwdActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Code button; it also shows the countdown and is unclickable while the countdown runs.
     */
    private TextView set_userpwd_tv_yanzhengma;
    //设置时间延时时间  一分钟
    private int countSeconds = 60;
    private EditText set_userpwd_et_confirmpwd;
    private EditText set_userpwd_et_newpwd;
    private EditText set_userpwd_et_yanzhengma;
    /**
     * Last password read by the confirm branch of onClick; setPassWord uses its own parameter of
     * the same name instead.
     */
    private String pwd;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_user_pwd);
        initTitle("设置登录密码");
        initView();
    }
    /**
     * Countdown loop: each message 0 lowers countSeconds by one, shows it, and schedules the next
     * message one second later. It is created on the main thread, so it runs there. Trace:
     * startCountBack shows 60 and sends the first message at once, which shows 59. After 59 more
     * ticks the button shows 0. The tick one second later resets countSeconds to 60, shows the
     * retry label and re-enables the button.
     */
    private Handler mCountHanlder = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (countSeconds > 0) {
                        countSeconds--;
                        set_userpwd_tv_yanzhengma.setText(
                                countSeconds + "");
                        mCountHanlder.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        // Reset here so the next successful request counts down from 60 again.
                        countSeconds = 60;
                        set_userpwd_tv_yanzhengma.setText("重新获取");
                        set_userpwd_tv_yanzhengma.setClickable(true);
                    }
                    break;
            }
        }
    };
    /**
     * Called from the network callback, so the UI changes are wrapped in runOnUiThread. Making the
     * button unclickable stops its listener from sending another request during the countdown.
     */
    private void startCountBack() {
       runOnUiThread(new Runnable() {
           @Override
           public void run() {
               showToast("发送成功");
               set_userpwd_tv_yanzhengma.setText(countSeconds + "");
               mCountHanlder.sendEmptyMessage(0);
               set_userpwd_tv_yanzhengma.setClickable(false);

           }
       });

    }
    private void initView() {
        TextView set_userpwd_tv_confirm =(TextView)findViewById(R.id.set_userpwd_tv_confirm) ;
         set_userpwd_tv_yanzhengma =(TextView)findViewById(R.id.set_userpwd_tv_yanzhengma) ;
        set_userpwd_et_confirmpwd  =(EditText)findViewById(R.id.set_userpwd_et_confirmpwd);
        set_userpwd_et_newpwd =(EditText)findViewById(R.id.set_userpwd_et_newpwd);
        set_userpwd_et_yanzhengma =(EditText)findViewById(R.id.set_userpwd_et_yanzhengma);

        set_userpwd_tv_confirm.setOnClickListener(this);
        set_userpwd_tv_yanzhengma.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.set_userpwd_tv_yanzhengma://获取验证码
                // Only sends when the first cached result has a non-empty phone; otherwise the
                // click does nothing.
                if (MyApp.userData.getResult().get(0).getPhone() != null && !MyApp.userData.getResult().get(0).getPhone().isEmpty()) {
                    getCode(MyApp.userData.getResult().get(0).getPhone());
                }
                break;
            case R.id.set_userpwd_tv_confirm ://确认设置
                 // Checks run in this order and stop at the first failure: password present, at
                 // least 6 characters, confirmation present, confirmation equal, code present,
                 // code exactly 6 characters. For example, a 5-character password such as abc12
                 // stops at the length check, before the confirmation is read.
                 pwd = set_userpwd_et_newpwd.getText().toString();
                if (pwd.isEmpty()) {
                    showToast("请输入密码");
                    return;
                }
                if (pwd.length() < 6) {
                    showToast("密码不少于6位");
                    return;
                }
                String confirmPwd = set_userpwd_et_confirmpwd.getText().toString();
                if (confirmPwd.isEmpty()) {
                    showToast("再次确认密码");
                    return;
                }
                if (!confirmPwd.equals(pwd)) {
                    showToast("密码输入不一致！");
                    return;
                }
                String etCodeNumber = set_userpwd_et_yanzhengma.getText().toString();
                if (etCodeNumber.isEmpty()) {
                    showToast("请输入验证码");
                    return;
                }
                if (etCodeNumber.length() != 6) {
                    showToast("验证码有误");
                    return;
                }
                setPassWord(pwd,confirmPwd);
                break;
            default:
                break;
        }

    }
    /**
     * The progress dialog is shown first and dismissed on each outcome: no network, success or
     * error. The sign is md5 of the phone plus the salt; the time stamp is sent but is not part of
     * the sign.
     */
    private void getCode(String phone){
        showProgressDialog();
        if (!Network.checkNetWork(this)) {
            dismissProgressDialog();
            showToast("请检查网络连接是否正常！");
        } else {
            Map<String, Object> map = new HashMap<>();
            map.put("phone",phone);
            String sign = Utils.md5(phone+"YOUR_SIGN_SALT");
            String time = Utils.getTimestamp();
            map.put("time", time);
            map.put("sign", sign);
            XUtil.Post("https://api.crowdfund.example/Api/Tool/getVerifyCode", map, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    dismissProgressDialog();
                    GetRegisterCodeData data = JSONObject.parseObject(result,GetRegisterCodeData.class);
                    if (data == null) {
                        showToast("发送失败,请重试");
                    } else {
                        // Only errcode 10000 starts the countdown. Any other code, or a body that
                        // parses to null, just shows a failure toast and leaves the button
                        // clickable.
                        if (data.getErrcode() == 10000) {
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
     * The verification code and time are sent, but only token, pwd and confirmPwd go into the
     * signed string. Utils.sortParms builds that string from the three parallel arrays, and it is
     * then hashed with the salt. The pwd parameter is final so the callback can store it.
     */
    private void setPassWord(final String pwd,String confirmPwd){
        Map<String,Object> map = new HashMap <> ();
        map.put("token",MyApp.userData.getResult().get(0).getToken());
        map.put("pwd",pwd);
        map.put("confirmPwd",confirmPwd);
        map.put("code", set_userpwd_et_yanzhengma.getText().toString());
        // key, value and searchKey must stay in matching order: value[i] is the value for key[i].
        String[] key = new String[]{"token","pwd","confirmPwd"};
        String[] searchKey = new String[]{"token","pwd","confirmPwd"};
        String[] value = new String[]{MyApp.userData.getResult().get(0).getToken(),pwd,confirmPwd};
        String sotStr = Utils.sortParms(key,value,searchKey);
        String sign = Utils.md5(sotStr+"YOUR_SIGN_SALT");
        String time = Utils.getTimestamp();
        map.put("time", time);
        map.put("sign", sign);
        XUtil.Post("https://api.crowdfund.example/Api/MyInfo/setPwd", map, new MyCallBack <String>() {

            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                String errCode = jsonObject.getString("errcode");
                // errcode is read as a string here and compared with "10000". On a match the new
                // password is written into the cached user data, and RESULT_REFRESH is handed back
                // to the caller before this screen closes.
                if (errCode.equals("10000")) {
                    showToast("密码设置成功");
                    MyApp.userData.getResult().get(0).setPwd(pwd);
                    setResult(ConstantValues.RESULT_REFRESH);
                    finish();
                }else {
                    showToast("密码设置失败");
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                showToast("密码设置失败");
            }
        });
    }
    @Override
    protected void onDestroy() {
        // Drops any pending countdown message so the handler stops touching this activity's views
        // after it is destroyed.
        mCountHanlder.removeCallbacksAndMessages(null);
        MyActivityManager.getInstance().exitNow(this);
        super.onDestroy();
    }
}
