/*
 * Lets a logged-in user change the login password from two actions. The code label requests a
 * verification code for the phone stored in MyApp.userData, and on success turns into a countdown
 * driven by mCountHanlder. The confirm label validates the old, new and confirmation passwords
 * plus the code, then posts them to the password endpoint. Both requests go through XUtil.Post
 * with an md5 sign and a timestamp, with a progress dialog shown while waiting. After a successful
 * change the md5 of the new password is stored and the screen closes.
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
import com.ralretro.zhongchou.bean.GetRegisterCodeData;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.utils.MyActivityManager;
import com.ralretro.zhongchou.utils.Network;
import com.ralretro.zhongchou.utils.SharedpreferncesUtil;
import com.ralretro.zhongchou.utils.Utils;
import com.ralretro.zhongchou.utils.XUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdateUPwdActivity extends BaseActivity implements View.OnClickListener {

    private  TextView update_userpwd_tv_yanzhengma;
    private EditText update_userpwd_et_confirmpwd,update_userpwd_et_newpwd,update_userpwd_et_yanzhengma,update_userpwd_et_oldpwd;
    /**
     * Seconds left before another code may be requested; the handler counts it down and sets it
     * back to 60 on reaching zero, so every countdown starts from the same value.
     */
    private int countSeconds = 60;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_pwd);
        initTitle("修改登录密码");
        initView();
    }

    /**
     * Each what=0 message is one tick. While countSeconds is above zero it decrements, shows the
     * number and schedules the next tick 1000 ms later. The tick that finds zero resets to 60,
     * shows the retry text and makes the label clickable again. Starting from 60, the label shows
     * 59 at once, reaches 0 after about 59 seconds and shows the retry text one second later.
     */
    private Handler mCountHanlder=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if(countSeconds > 0){
                        --countSeconds;
                        update_userpwd_tv_yanzhengma.setText("" + countSeconds);
                        mCountHanlder.sendEmptyMessageDelayed(0, 1000);
                    }else{
                        countSeconds = 60;
                        update_userpwd_tv_yanzhengma.setText("重新获取");
                        update_userpwd_tv_yanzhengma.setClickable(true); // 重新获取按钮可用
                    }
                    break;
            }
        }
    };

    /**
     * Called only after a successful code request: shows the current count, sends the first tick
     * without delay and disables the label, so another tap cannot start a second tick chain while
     * one is running.
     */
    private void startCountBack(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                update_userpwd_tv_yanzhengma.setText(""+countSeconds);
                mCountHanlder.sendEmptyMessage(0);
                update_userpwd_tv_yanzhengma.setClickable(false);
            }
        });
    }
    private void initView() {

        // Only needed to attach the listener, so it stays a local variable.
        TextView update_userpwd_tv_confirm = (TextView) findViewById(R.id.update_userpwd_tv_confirm);

       update_userpwd_tv_yanzhengma = (TextView)findViewById(R.id.update_userpwd_tv_yanzhengma);
        update_userpwd_et_confirmpwd = (EditText) findViewById(R.id.update_userpwd_et_confirmpwd);
        update_userpwd_et_newpwd =(EditText) findViewById(R.id.update_userpwd_et_newpwd);
        update_userpwd_et_yanzhengma = (EditText)findViewById(R.id.update_userpwd_et_yanzhengma);
        update_userpwd_et_oldpwd = (EditText)findViewById(R.id.update_userpwd_et_oldpwd);


        update_userpwd_tv_confirm.setOnClickListener(this);
        update_userpwd_tv_yanzhengma.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Both actions check connectivity first and stop with a toast when offline.
        switch (v.getId()){
            case R.id.update_userpwd_tv_yanzhengma:
                if(!Network.checkNetWork(this)){
                    showToast("请检查网络连接是否正常！");
                    return;
                }
                // The phone number is read from the first entry of the cached user data.
                String phone = MyApp.userData.getResult().get(0).getPhone();
                getCode(phone);
                break;
            case R.id.update_userpwd_tv_confirm:
                if(!Network.checkNetWork(this)){
                    showToast("请检查网络连接是否正常！");
                    return;
                }
                // Checks run in order and stop at the first failure: old, new and confirmation
                // must be non-empty, new must equal confirmation, and the code must be non-empty
                // and exactly 6 characters. For example, a 5-character code shows the error toast
                // and nothing is sent.
                String oldpwd = update_userpwd_et_oldpwd.getText().toString();
                if(oldpwd.isEmpty()){
                    showToast("请输入原密码");
                    return;
                }
             String  newpwd = update_userpwd_et_newpwd.getText().toString();
                if(newpwd.isEmpty()){
                    showToast("请输入新密码");
                    return;
                }
                String confirmpwd = update_userpwd_et_confirmpwd.getText().toString();
                if(confirmpwd.isEmpty()){
                    showToast("请再次确认密码");
                    return;
                }
                if(!newpwd.equals(confirmpwd)){
                    showToast("两次密码不一致");
                    return;
                }
                String etCodeNumber = update_userpwd_et_yanzhengma.getText().toString();
                if(etCodeNumber.isEmpty()){
                    showToast("请输入验证码");
                    return;
                }
                if(etCodeNumber.length()!=6){
                    showToast("验证码有误");
                    return;
                }
                upLOginPwd(oldpwd,newpwd,confirmpwd);



                break;
        }
    }

    private  void getCode(String phone){

        showProgressDialog();
        if(!Network.checkNetWork(this)){
            showToast("请检查网络连接是否正常！");
        }else{
            Map<String,Object> map = new HashMap<>();
            map.put("phone",phone);
            // The sign covers only the phone followed by a fixed suffix; the timestamp added next
            // is sent but not signed.
            String sign =Utils.md5(phone+"SIGN_SALT_PLACEHOLDER");
            String time = Utils.getTimestamp();
            map.put("time",time);
            map.put("sign",sign);
            XUtil.Post("https://api.crowdfund-app.example/Api/Tool/getVerifyCode", map, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    showLog("获取验证码返回:", result);
                    dismissProgressDialog();
                    // A null parse result counts as failure. Otherwise only errcode 10000 starts
                    // the countdown; any other code shows the failure toast and leaves the label
                    // clickable for another try.
                    GetRegisterCodeData getRegisterCodeData = JSONObject.parseObject(result,GetRegisterCodeData.class);
                    if(getRegisterCodeData==null){
                        showToast("发送失败,请重试");
                        return;
                    }
                    int errcode =getRegisterCodeData.getErrcode();
                    if(errcode==10000){
                        showToast("发送成功");
                        startCountBack();
                    }else{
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

    private void upLOginPwd(final String oldpwd, final String pwd, final String confirmpwd){

        Map<String, Object> map = new HashMap<>();
        map.put("token",MyApp.userData.getResult().get(0).getToken());
        map.put("oldPwd",oldpwd);
        map.put("pwd",pwd);
        map.put("confirmPwd",confirmpwd);
        // The verification code is sent as a parameter but is not part of the signed string built
        // below.
        map.put("code", update_userpwd_et_yanzhengma.getText().toString());

        // The sign is md5 of the string Utils.sortParms builds from token, old, new and
        // confirmation passwords, with the same fixed suffix appended. The time value is added
        // after signing.
        String [] key ={"token","oldPwd","pwd","confirmPwd"};
        String [] searchKey ={"token","oldPwd","pwd","confirmPwd"};
        String [] value ={MyApp.userData.getResult().get(0).getToken(),oldpwd,pwd,confirmpwd};
        String sotStr = Utils.sortParms(key, value, searchKey);
        String sign =Utils.md5(sotStr+"SIGN_SALT_PLACEHOLDER");
        String time = Utils.getTimestamp();

        map.put("time",time);
        map.put("sign",sign);

        showProgressDialog();

        XUtil.Post("https://api.crowdfund-app.example/Api/MyInfo/updatePwd", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dismissProgressDialog();
                JSONObject jsonObject = JSONObject.parseObject(result);
                // The new password is saved as its md5 hash under user_pwd, not as typed. On any
                // other errcode the server's msg is shown and the screen stays open so the user
                // can retry.
                int erroCode = jsonObject.getInteger("errcode");
                if(erroCode==10000){
                    showToast("密码修改成功");
                 SharedpreferncesUtil.putString("user_pwd",Utils.md5(pwd),UpdateUPwdActivity.this);
                    finish();
                }else{
                    showToast(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On a request error only the dialog is closed; no message is shown here.
                super.onError(ex, isOnCallback);
                dismissProgressDialog();
            }
        });
    }


    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks so the handler does not update views after the activity is
        // destroyed.
        mCountHanlder.removeCallbacksAndMessages(null);
        MyActivityManager.getInstance().exitNow(this);
        super.onDestroy();
    }
}
