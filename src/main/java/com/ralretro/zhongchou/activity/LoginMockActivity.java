/*
 * Validates a phone number and password from two fields and posts them to the login endpoint. On
 * errcode 10000 it opens HomeMockActivity and closes itself; otherwise it toasts the server's
 * message or a fixed failure text. A progress dialog is shown before the request and dismissed in
 * both the success and error callbacks.
 */
package com.ralretro.zhongchou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.bean.UserData;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.ui.CustomButton;
import com.ralretro.zhongchou.utils.CharCheckUtil;
import com.ralretro.zhongchou.utils.XUtil;

import java.util.Map;
import java.util.TreeMap;

public class LoginMockActivity extends BaseActivity implements View.OnClickListener{

    private EditText login_mock_acNumber, login_mock_passWord;
    private CustomButton login_mock_confirm;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_mock);
        initView();
    }

    private void initView() {
        login_mock_acNumber=(EditText) findViewById(R.id.login_mock_acNumber);
        login_mock_passWord=(EditText) findViewById(R.id.login_mock_passWord);

        login_mock_confirm=(CustomButton) findViewById(R.id.login_mock_confirm);
        login_mock_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.login_mock_confirm:
                //账号
                String phoneNumber = login_mock_acNumber.getText().toString();
                // Checks run in order and stop at the first failure: empty phone, a phone format
                // rejected by CharCheckUtil, empty password, then length. For example, a
                // 5-character password is rejected and a 6-character one is sent.
                if (phoneNumber==null||phoneNumber.isEmpty()){
                    showToast("请输入手机号");
                }else if (!CharCheckUtil.isPhoneNum(phoneNumber)){
                    showToast("输入的手机号有误");
                }else{
                    //密码
                    String pwdNumber = login_mock_passWord.getText().toString();
                    if (pwdNumber==null||pwdNumber.isEmpty()){
                        showToast("请输入密码");
                    }else if(pwdNumber.length()<6){
                        showToast("密码最少6位");
                    }else{
                        login(phoneNumber,pwdNumber);
                    }
                }
                break;
            default:
                break;
        }
    }

    private void login(String phoneNumber, String pwdNumber) {

        showProgressDialog();
        // A TreeMap iterates its keys in sorted order (loginType, password, telePhone) whenever
        // PostWithSign walks the parameters.
        Map<String,String> map=new TreeMap<>();
        map.put("telePhone",phoneNumber);
        map.put("password",pwdNumber);
        map.put("loginType", "1");
        XUtil.PostWithSign("https://app.example/Api/Login/login", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The dialog is dismissed before parsing so it closes whatever the response
                // contains.
                dismissProgressDialog();

                UserData userData = JSONObject.parseObject(result, UserData.class);
                // A null parse result toasts a generic failure; only errcode 10000 logs in, and
                // any other code shows the server's msg.
                if (userData==null){
                    showToast("失败,请重试");
                }else if (userData.getErrcode()==10000){
                    jumpToPage(HomeMockActivity.class);
                    // Finishing removes the login screen, so pressing back on the home page does
                    // not return to it.
                    finish();
                }else {
                    showToast(userData.getMsg());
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
}
