/*
 * Lets a user reset a forgotten password by phone number in two server calls. Tapping the code
 * text checks the phone number and posts a verification-code request. On success, startCountBack
 * and mCountHanlder share countSeconds to run a 60-second countdown on that text, which stays
 * unclickable until the countdown ends. Tapping confirm runs a chain of checks on phone, code,
 * password and confirmation, and only then posts the reset request. Both callbacks dismiss the
 * progress dialog and treat errcode 10000 as success. A focus listener swaps each field's icon
 * between normal and selected states.
 */
package com.ralretro.zhongchou.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.bean.GetRegisterCodeData;
import com.ralretro.zhongchou.bean.UpPassWordData;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.ui.CustomButton;
import com.ralretro.zhongchou.utils.CharCheckUtil;
import com.ralretro.zhongchou.utils.MyActivityManager;
import com.ralretro.zhongchou.utils.Network;
import com.ralretro.zhongchou.utils.XUtil;

import java.util.Map;
import java.util.TreeMap;

public class ForgetPwdActivity extends BaseActivity implements View.OnClickListener,
        View.OnFocusChangeListener{
    private EditText forget_pwd_et_user_phone; //用户手机号的文本框
    private EditText forget_pwd_et_yanzhengma; //验证码的文本框
    private TextView forget_pwd_tv_getyanzhengma; //点击验证码的文本进行显示倒计时的效果
    private EditText forget_pwd_et_pwd; //输入密码的文本款
    private EditText forget_pwd_et_confirm_pwd; //确认密码的文本框
    private ImageView forget_pwd_img_user_phone; //用户手机号的文本框后面的图片
    private ImageView  forget_pwd_img_yanzhengma; //验证码的文本框后面的图片
    private ImageView forget_pwd_img_pwd; //输入密码后面的图片
    private ImageView forget_pwd_img_confirm_pwd; //确认密码后面的图片

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forget_pwd);
        initTitle("找回密码");
        initView();
    }


    /**
     * Shared countdown state: it is shown by startCountBack, decremented by mCountHanlder, and
     * reset to 60 only when a tick finds it at 0.
     */
    private int countSeconds = 60;//倒计时60秒
    /**
     * Each message 0 is one tick, and the next tick is queued from inside it. Starting at 60, the
     * first tick comes at once and shows 59, so "0" is shown about 59 s later. One more second
     * after that, the text becomes the retry label and is made clickable again.
     */
    private Handler mCountHanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (countSeconds > 0) {
                        --countSeconds;
                        forget_pwd_tv_getyanzhengma.setText(countSeconds + "");
                        // Re-posting itself with a 1000 ms delay is what keeps the loop going;
                        // onDestroy clears any pending tick.
                        mCountHanlder.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        countSeconds = 60;
                        forget_pwd_tv_getyanzhengma.setText("重新获取");
                        forget_pwd_tv_getyanzhengma.setClickable(true);
                    }
                    break;
            }
        }
    };

    private void startCountBack() {
        // Posts the work to the UI thread, since it is called from a network callback and touches
        // views.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("发送成功");
                forget_pwd_tv_getyanzhengma.setText("" + countSeconds);
                mCountHanlder.sendEmptyMessage(0);
                // Disabling clicks blocks another code request while the countdown runs; the
                // handler turns clicks back on when it resets.
                forget_pwd_tv_getyanzhengma.setClickable(false);
            }
        });
    }

    /**
     * 初始化控件
     */
    private void initView() {
        //找回密码的按钮
        CustomButton forget_pwd_cb_confirm = (CustomButton) findViewById(R.id.forget_pwd_cb_confirm);
        //获取验证码的按钮
        forget_pwd_tv_getyanzhengma = (TextView) findViewById(R.id.forget_pwd_tv_getyanzhengma);
        //确认密码的文本框
        forget_pwd_et_confirm_pwd = (EditText) findViewById(R.id.forget_pwd_et_confirm_pwd);
        //输入密码的文本款
        forget_pwd_et_pwd = (EditText) findViewById(R.id.forget_pwd_et_pwd);
        //获取用户手机号的文本框
        forget_pwd_et_user_phone = (EditText) findViewById(R.id.forget_pwd_et_user_phone);
        //获取验证码的文本框
        forget_pwd_et_yanzhengma = (EditText) findViewById(R.id.forget_pwd_et_yanzhengma);

        //用户手机号的文本框后面的图片
        forget_pwd_img_user_phone = (ImageView) findViewById(R.id.forget_pwd_img_user_phone);
        //验证码的文本框后面的图片
        forget_pwd_img_yanzhengma = (ImageView) findViewById(R.id.forget_pwd_img_yanzhengma);
        //输入密码后面的图片
        forget_pwd_img_pwd = (ImageView) findViewById(R.id.forget_pwd_img_pwd);
        //确认密码后面的图片
        forget_pwd_img_confirm_pwd = (ImageView) findViewById(R.id.forget_pwd_img_confirm_pwd);
        //设置确认密码的焦点改变监听
        forget_pwd_et_confirm_pwd.setOnFocusChangeListener(this);
        //设置输入密码的焦点改变监听
        forget_pwd_et_pwd.setOnFocusChangeListener(this);
        //设置用户手机号的焦点改变监听
        forget_pwd_et_user_phone.setOnFocusChangeListener(this);
        //设置验证码的焦点改变监听
        forget_pwd_et_yanzhengma.setOnFocusChangeListener(this);

        //找回密码按钮的点击监听
        forget_pwd_cb_confirm.setOnClickListener(this);
        //获取验证码的点击监听
        forget_pwd_tv_getyanzhengma.setOnClickListener(this);


    }

    @Override
    public void onClick(View v) {
        // Both buttons go through this one listener, told apart by view id.
        switch (v.getId()) {
            case R.id.forget_pwd_tv_getyanzhengma: //获取验证码的点击监听
                //得到手机号文本框的内容
                String phoneNumber = forget_pwd_et_user_phone.getText().toString();
                //判断手机号是否为空
                if(phoneNumber==null || phoneNumber.isEmpty()){
                    showToast("请输入手机号");
                }else if(!CharCheckUtil.isPhoneNum(phoneNumber)){
                    //验证手机号的合法性
                    showToast("输入的手机号码有误!");
                }else{
                    //发送验证码
                    getCode(phoneNumber);
                }
                break;
            case R.id.forget_pwd_cb_confirm:  //找回密码的按钮点击监听
                //得到手机号文本框的内容
                String phoneNumber2 = forget_pwd_et_user_phone.getText().toString();
                //先判断手机号是否为空
                if(phoneNumber2==null || phoneNumber2.isEmpty()){
                    showToast("请输入手机号");
                }else if(!CharCheckUtil.isPhoneNum(phoneNumber2)){
                    //验证手机号的合法性
                    showToast("输入的手机号码有误!");
                }else{
                    //得到验证码文本框的内容
                    String etCodeNumber = forget_pwd_et_yanzhengma.getText().toString();
                    //先判断验证码是否为空
                    if(etCodeNumber==null || etCodeNumber.isEmpty()){
                        showToast("请输入验证码");
                    }else{
                        //再判断验证码的长度是否为6
                        if(etCodeNumber.length()!=6){
                            showToast("验证码有误");
                        }else{
                            //获取输入密码文本框的内容
                            String pwdNumber = forget_pwd_et_pwd.getText().toString();
                            //先判断密码是否为空
                            if(pwdNumber == null || pwdNumber.isEmpty()){
                                showToast("请输入密码");
                            }else{
                                //再判断密码的长度是否少于6位
                                if(pwdNumber.length()<6){
                                    showToast("密码最少6位");
                                }else{
                                    //得到确认密码文本框的内容
                                    String configPwdNumber = forget_pwd_et_confirm_pwd.getText().toString();
                                    // 先判断确认密码是否为空
                                    if(configPwdNumber==null || configPwdNumber.isEmpty()){
                                        showToast("请再次输入密码");
                                    }else {
                                        // 再判断两次输入的密码是否一致
                                        if(!configPwdNumber.equals(pwdNumber)){
                                            showToast("密码输入不一致!");
                                        }else{

                                            //手机号、密码、验证码都符合要求，则向服务器进行修改密码的请求
                                            upPassWord(phoneNumber2,pwdNumber,configPwdNumber,etCodeNumber);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                break;
        }

    }

    /**
     * 向服务器发送请求进行修改密码
     * @param phoneNumber
     * @param pwdNumber
     * @param configPwdNumber
     * @param yanzhengma
     */
    private void upPassWord(String phoneNumber, String pwdNumber, String configPwdNumber, String yanzhengma) {
        showProgressDialog();
        //TreeMap有序的集合
        Map<String, String> map = new TreeMap<>();
        map.put("telePhone",phoneNumber);
        map.put("password",pwdNumber);
        map.put("confirmPassword",configPwdNumber);
        map.put("code",yanzhengma);

        showProgressDialog();

        //修改密码接口
        XUtil.PostWithSign("https://app.example/Api/Login/forgotPassword", map,new MyCallBack<String>(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dismissProgressDialog();

                // Parses the raw JSON reply; a null result is reported the same way as a failed
                // request.
                UpPassWordData upPassWordData = JSONObject.parseObject(result, UpPassWordData.class);
                if(upPassWordData==null){
                    showToast("失败,请重试");
                }else{
                    //错误代码 10000 为成功，其它为错误
                    if(upPassWordData.getErrcode()==10000){//修改成功
                        showToast("密码修改成功");
                        //关闭当前页面
                        finish();

                    }else{
                        //提示错误信息
                        showToast("密码修改失败");
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dismissProgressDialog();
                showToast("失败,请重试");
            }
        });


    }

    /**
     * 获取手机验证码
     */
    private void getCode(String phone) {
        showProgressDialog();
        // When the device is offline, the dialog is closed again and no request is made, so the
        // countdown never starts.
        if(!Network.checkNetWork(this)){
            dismissProgressDialog();
            showToast("请检查网络连接是否正常！");
            return;
        }

        //TreeMap有序的集合
        Map<String, String> map = new TreeMap<>();
        // This endpoint takes the number under the key "phone", not "telePhone" as the reset call
        // does.
        map.put("phone",phone);
        XUtil.PostWithSign("https://app.example/Api/Tool/getVerifyCode", map,new MyCallBack<String>(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dismissProgressDialog();
                GetRegisterCodeData data = JSONObject.parseObject(result, GetRegisterCodeData.class);
                if(data==null){
                    showToast("发送失败,请重试");
                }else{
                    //错误代码 10000 为成功，其它为错误
                    if(data.getErrcode()==10000){//发送成功
                        // The countdown starts only on errcode 10000. Otherwise the server's msg
                        // is shown and the text stays clickable, so the user can ask again.
                        startCountBack();
                    }else{
                        //提示错误信息
                        showToast(data.getMsg());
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

    @Override
    protected void onDestroy() {
        // Drops any queued countdown tick, so the handler does not update views after the activity
        // is gone.
        mCountHanlder.removeCallbacksAndMessages(null);
        super.onDestroy();
        MyActivityManager.getInstance().exitNow(this);
    }

    //焦点改变的监听
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Gaining focus always shows the selected icon. Losing focus brings back the normal icon
        // only when the field is empty, so filled fields keep the selected look.
        switch (v.getId()){
            case R.id.forget_pwd_et_user_phone: //输入用户手机号的文本框焦点改变
                if(hasFocus) {//得到焦点
                    forget_pwd_img_user_phone.setImageResource(R.mipmap.ic_register_phone_selected);
                } else {//失去焦点
                    //判断文本框的内容是否为空，如果为空，则设置成普通的图
                    if(forget_pwd_et_user_phone.getText().toString().isEmpty()){
                        forget_pwd_img_user_phone.setImageResource(R.mipmap.ic_register_phone);
                    }
                }
                break;

            case R.id.forget_pwd_et_yanzhengma: //验证码文本框焦点改变
                if(hasFocus) {//得到焦点
                    forget_pwd_img_yanzhengma.setImageResource(R.mipmap.ic_register_yanzhengma_selected);
                } else {//失去焦点
                    //判断文本框的内容是否为空，如果为空，则设置成普通的图
                    if(forget_pwd_et_yanzhengma.getText().toString().isEmpty()){
                        forget_pwd_img_yanzhengma.setImageResource(R.mipmap.ic_register_yanzhengma);
                    }
                }
                break;

            case R.id.forget_pwd_et_pwd: //输入密码的文本框焦点改变的监听
                if(hasFocus) {//得到焦点
                    forget_pwd_img_pwd.setImageResource(R.mipmap.ic_register_password_selected);
                } else {//失去焦点
                    //判断文本框的内容是否为空，如果为空，则设置成普通的图
                    if(forget_pwd_et_pwd.getText().toString().isEmpty()){
                        forget_pwd_img_pwd.setImageResource(R.mipmap.ic_register_password);
                    }
                }
                break;

            case R.id.forget_pwd_et_confirm_pwd: //确认密码的文本框焦点改变的监听
                if(hasFocus) {//得到焦点
                    forget_pwd_img_confirm_pwd.setImageResource(R.mipmap.ic_register_password_selected);
                } else {//失去焦点
                    //判断文本框的内容是否为空，如果为空，则设置成普通的图
                    if(forget_pwd_et_confirm_pwd.getText().toString().isEmpty()){
                        forget_pwd_img_confirm_pwd.setImageResource(R.mipmap.ic_register_password);
                    }
                }
                break;
        }
    }
}
