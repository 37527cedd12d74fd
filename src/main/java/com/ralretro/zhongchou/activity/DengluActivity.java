/*
 * Login screen offering phone/password login and WeChat login, with both paths ending in
 * MyApp.userData being filled, MyApp.isRefresh set and RESULT_REFRESH returned. Password login
 * validates the fields, posts them with loginType 1, and on errcode 10000 saves the login flag,
 * phone and server-returned password in shared preferences. WeChat login asks the ShareSDK
 * platform for the user profile, copies four profile fields into the wxdata field, and then calls
 * weiXinLogin to post them. When the server marks the account with isBinDingPhone,
 * BindingPhoneActivity is opened with request code 2, and its result 2 makes onActivityResult call
 * weiXinLogin again with the same wxdata. Registration results (request 1) fill the phone and
 * password fields.
 */
package com.ralretro.zhongchou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.ralretro.zhongchou.MyApp;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.bean.ConstantValues;
import com.ralretro.zhongchou.bean.UserData;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.ui.CustomButton;
import com.ralretro.zhongchou.utils.CharCheckUtil;
import com.ralretro.zhongchou.utils.MyActivityManager;
import com.ralretro.zhongchou.utils.SharedpreferncesUtil;
import com.ralretro.zhongchou.utils.XUtil;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

//登录页面
public class DengluActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Icons beside the inputs, switched between selected and normal images by the focus listeners.
     */
    private ImageView denglu_img_user_phone;//用户手机号
    private ImageView denglu_img_user_pwd;//密码
    private EditText denglu_et_user_phone;
    private EditText denglu_et_user_pwd;

    /**
     * Holds the WeChat profile between the authorization callback, weiXinLogin and a later retry
     * from onActivityResult.
     */
    private WXdata wxdata;//微信
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_denglu);
        initView();
    }

    /**
     * Finds the views, attaches this activity as click listener for the four action views, and
     * sets focus listeners plus a back arrow that just finishes.
     */
    private void initView() {
        CustomButton denglu_cb_confirm = (CustomButton)findViewById(R.id.denglu_cb_confirm);//确定
        TextView denglu_cb_forget_pwd = (TextView)findViewById(R.id.denglu_cb_forget_pwd);//忘记密码
        TextView denglu_cb_new_user = (TextView)findViewById(R.id.denglu_cb_new_user);//新用户注册
        ImageView  denglu_iv_weixin = (ImageView)findViewById(R.id.denglu_iv_weixin);//微信授权
        denglu_et_user_phone = (EditText)findViewById(R.id.denglu_et_user_phone);//手机号
        denglu_et_user_pwd = (EditText)findViewById(R.id.denglu_et_user_pwd);//密码
        denglu_img_user_phone = (ImageView)findViewById(R.id.denglu_img_user_phone);
        denglu_img_user_pwd = (ImageView)findViewById(R.id.denglu_img_user_pwd);

        denglu_cb_confirm.setOnClickListener(this);
        denglu_cb_forget_pwd.setOnClickListener(this);
        denglu_cb_new_user.setOnClickListener(this);
        denglu_iv_weixin.setOnClickListener(this);
        // On focus the icon turns to its selected image; on losing focus it returns to normal only
        // if the field is empty, so a filled field keeps the highlighted icon.
        denglu_et_user_phone.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    denglu_img_user_phone.setImageResource(R.mipmap.uc_login_user_selected);
                }else{
                    if(denglu_et_user_phone.getText().toString().isEmpty()){
                        denglu_img_user_phone.setImageResource(R.mipmap.uc_login_user_normal);
                    }
                }
            }
        });
        denglu_et_user_pwd.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    denglu_img_user_pwd.setImageResource(R.mipmap.uc_login_password_selected);
                }else{
                    if(denglu_et_user_pwd.getText().toString().isEmpty()){
                        denglu_img_user_pwd.setImageResource(R.mipmap.uc_login_password_normal);
                    }
                }
            }
        });

        findViewById(R.id.iv_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.denglu_cb_confirm:
                String phoneNumber = denglu_et_user_phone.getText().toString();
                if(phoneNumber!=null && !phoneNumber.isEmpty()){
                    if(!CharCheckUtil.isPhoneNum(phoneNumber)){
                        showToast("输入的手机号有误");
                        return;
                    }
                }else{
                    showToast("请输入手机号");
                    return;
                }
                String pwdNumber = denglu_et_user_pwd.getText().toString();
                if(pwdNumber!=null && !pwdNumber.isEmpty()){
                    if(pwdNumber.length()<6){
                        showToast("密码最少6位");
                        return;
                    }
                }else{
                    showToast("请输入密码");
                    return;
                }
                login(phoneNumber,pwdNumber);
                break;
            case R.id.denglu_cb_forget_pwd:
                jumpToPage(ForgetPwdActivity.class);
                break;
            case R.id.denglu_cb_new_user:
                // Request code 1 here matches the requestCode 1 branch in onActivityResult that
                // fills the fields from the result data.
                jumpToPage(RegisterActivity.class,true,1);
                break;
            case R.id.denglu_iv_weixin:
                // Authorization is asynchronous; the result arrives in the listener set inside
                // authorize.
                Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                authorize(wechat);//获取用户资料
                break;
        }
    }
    //手机号密码登录
    private void login(final String phoneNumber,String pwdNumber){
        showProgressDialog();
        Map<String,String> map = new TreeMap<>();
        map.put("telePhone",phoneNumber);
        map.put("password",pwdNumber);
        map.put("loginType","1");
        XUtil.PostWithSign("https://app.example/Api/Login/login", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dismissProgressDialog();
                // The parsed response is written straight into the app-wide user before checking
                // errcode, which is why the failure branch clears it back to null.
                MyApp.userData = JSONObject.parseObject(result,UserData.class);
                if(MyApp.userData == null){
                    showToast("失败,请重试");
                }else{
                    if(MyApp.userData.getErrcode() == 10000){
                        SharedpreferncesUtil.putBoolean("is_login",true,DengluActivity.this);
                        SharedpreferncesUtil.putString("user_phone",phoneNumber,DengluActivity.this);
                        // The stored password is the one from the first result item in the
                        // response, not the text typed in the field.
                        SharedpreferncesUtil.putString("user_pwd",MyApp.userData.getResult().get(0).getPwd(),DengluActivity.this);

                        // Set together with RESULT_REFRESH so the screen that opened login knows
                        // to reload.
                        MyApp.isRefresh = true;
                        setResult(ConstantValues.RESULT_REFRESH);
                        finish();
                    }else{
                        showToast(MyApp.userData.getMsg());
                        MyApp.userData = null;

                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dismissProgressDialog();
                showToast("登录失败");

            }
        });
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // requestCode 1 with resultCode 1 is the registration return carrying "phone" and "pwd"
        // extras.
        if(requestCode == 1 && resultCode == 1){
            denglu_et_user_phone.setText(data.getStringExtra("phone"));
            denglu_et_user_pwd.setText(data.getStringExtra("pwd"));
        }else if(requestCode == 2 && resultCode ==2){
            weiXinLogin();
        }
    }

    @SuppressWarnings("unchecked")
    private void authorize(Platform plat) {
        if (plat == null) {
            return;
        }
        plat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                // The dialog opened here is closed by weiXinLogin on each of its exits.
                showProgressDialog();
                wxdata = new WXdata();
                // Only the openid, nickname, headimgurl and sex keys are copied, each through
                // toString; other profile entries are ignored.
                Iterator ite = hashMap.entrySet().iterator();
                while(ite.hasNext())
                {
                    Map.Entry entry = (Map.Entry)ite.next();
                    if(entry.getKey().toString().equals("openid")) {
                        wxdata.openid = entry.getValue().toString();
                    }else if(entry.getKey().toString().equals("nickname")) {
                        wxdata.nickname = entry.getValue().toString();
                    }else if(entry.getKey().toString().equals("headimgurl")) {
                        wxdata.headimgurl = entry.getValue().toString();
                    }else if(entry.getKey().toString().equals("sex")) {
                        wxdata.sex = entry.getValue().toString();
                    }
                }
                weiXinLogin();
            }
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
            }
            @Override
            public void onCancel(Platform platform, int i) {

            }});
        // true不使用SSO授权，false使用SSO授权
        plat.SSOSetting(true);
        // 获取用户资料
        plat.showUser(null);
    }

    //微信登录
    private void weiXinLogin(){
        // All four profile fields must be non-empty; the first missing one closes the dialog,
        // shows a toast and stops without any request.
        if(wxdata.openid == null || wxdata.openid.isEmpty()){
            dismissProgressDialog();
            showToast("失败,请重试");
            return;
        }
        if(wxdata.nickname == null || wxdata.nickname.isEmpty()){
            dismissProgressDialog();
            showToast("失败,请重试");
            return;
        }
        if(wxdata.headimgurl == null || wxdata.headimgurl.isEmpty()){
            dismissProgressDialog();
            showToast("失败,请重试");
            return;
        }
        if(wxdata.sex == null || wxdata.sex.isEmpty()){
            dismissProgressDialog();
            showToast("失败,请重试");
            return;
        }
        // Profile fields are renamed for the server: nickname goes as "name" and headimgurl as
        // "header".
        Map<String,String> map = new TreeMap<>();
        map.put("openid",wxdata.openid);
        map.put("name",wxdata.nickname);
        map.put("header",wxdata.headimgurl);
        map.put("sex",wxdata.sex);
        XUtil.PostWithSign("https://app.example/Api/Login/weChatRegister", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dismissProgressDialog();
                JSONObject obj = JSONObject.parseObject(result);
                if(obj!=null){
                    // Only the first element of the "result" array is examined.
                    JSONArray arry = obj.getJSONArray("result");
                    if(arry!=null){
                        JSONObject mObj = arry.getJSONObject(0);
                        // The mere presence of the isBinDingPhone key, whatever its value, sends
                        // the user to bind a phone first.
                        if(mObj.containsKey("isBinDingPhone")){//去绑定手机
                            Intent intent = new Intent(DengluActivity.this,BindingPhoneActivity.class);
                            intent.putExtra("openid",wxdata.openid);
                            startActivityForResult(intent,2);
                        }else{
                            // Without the bind marker, the full reply is parsed as UserData and
                            // errcode 10000 counts as a completed login.
                            MyApp.userData = JSONObject.parseObject(result,UserData.class);
                            if(MyApp.userData.getErrcode() == 10000){
                                showToast("登录成功");
                                //是否有账号密码登录
                                boolean is_login = SharedpreferncesUtil.getBoolean("is_login",false,DengluActivity.this);
                                // Clears the password-login flag so that only the WeChat flag and
                                // profile remain recorded as the active login.
                                if(is_login)
                                    SharedpreferncesUtil.putBoolean("is_login",false,DengluActivity.this);
                                SharedpreferncesUtil.putBoolean("is_weixin",true,DengluActivity.this);
                                SharedpreferncesUtil.putString("openid",wxdata.openid,DengluActivity.this);
                                SharedpreferncesUtil.putString("name",wxdata.nickname,DengluActivity.this);
                                SharedpreferncesUtil.putString("header",wxdata.headimgurl,DengluActivity.this);
                                SharedpreferncesUtil.putString("sex",wxdata.sex,DengluActivity.this);

                                MyApp.isRefresh = true;

                                setResult(ConstantValues.RESULT_REFRESH);
                                finish();
                            }else{
                                showToast("失败,请重试");
                            }
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dismissProgressDialog();
            }
        });
    }

    /**
     * Serializable holder for the four WeChat profile fields; any of them may stay null if the
     * profile map lacked that key.
     */
    public class WXdata implements Serializable{
        public String openid;
        public String nickname;
        public String headimgurl;
        public String sex;
    }

    @Override
    protected void onDestroy() {
        // Unregisters this activity from MyActivityManager before the framework teardown in
        // super.onDestroy.
        MyActivityManager.getInstance().exitNow(this);
        super.onDestroy();
    }
}
