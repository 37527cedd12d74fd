/*
 * Submits real-name verification. The confirm button checks that the name is present, that the ID
 * number is present and that it passes CharCheckUtil.isIDNumber, then authen posts the token, name
 * and ID number through PostWithSign. On errcode 10000, authen marks the cached user as
 * authenticated with status "2", sets MyApp.isRefresh, returns ConstantValues.RESULT_REFRESH to
 * the caller and finishes. Any other code, or a network error, shows a failure toast and keeps the
 * screen open. The progress dialog shown before the request is dismissed in both callbacks.
 */
package com.ralretro.zhongchou.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralretro.zhongchou.MyApp;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.bean.ConstantValues;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.utils.CharCheckUtil;
import com.ralretro.zhongchou.utils.MyActivityManager;
import com.ralretro.zhongchou.utils.Network;
import com.ralretro.zhongchou.utils.XUtil;

import java.util.Map;
import java.util.TreeMap;

public class AuthenticationActivity extends BaseActivity implements View.OnClickListener {

    private EditText authentication_et_shenfenzheng, authentication_et_name;
    private String realName, identitycard;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_authentication);
        initTitle("实名认证");
        initView();
    }

    private void initView() {
        TextView authentication_tv_confirm = (TextView) findViewById(R.id.authentication_tv_confirm);
        authentication_et_name = (EditText) findViewById(R.id.authentication_et_name);
        authentication_et_shenfenzheng = (EditText) findViewById(R.id.authentication_et_shenfenzheng);
        authentication_tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.authentication_tv_confirm:
                // Neither field is trimmed, so a value made only of spaces passes the empty check
                // and goes on to the next check.
                realName = authentication_et_name.getText().toString();
                if (realName.isEmpty()) {
                    showToast("请输入姓名");
                    return;
                }
                identitycard = authentication_et_shenfenzheng.getText().toString();
                if (identitycard.isEmpty()) {
                    showToast("请输入身份证号码");
                    return;
                }
                if (!CharCheckUtil.isIDNumber(identitycard)) {
                    showToast("身份证格式错误");
                    return;
                }
                authen();
                break;
            default:
                break;
        }
    }

    private void authen() {
        // Returns before the progress dialog is shown when there is no connection, so nothing is
        // left to dismiss.
        if (!Network.checkNetWork(this)) {
            showToast("请检查网络连接是否正常！");
            return;
        }
        // A TreeMap keeps the parameters sorted by key in natural string order (IDcard, realName,
        // token), so PostWithSign always receives them in the same order.
        Map<String, String> map = new TreeMap<>();
        // Requires a logged-in user: the token comes from the first entry of MyApp.userData's
        // result list.
        map.put("token", MyApp.userData.getResult().get(0).getToken());
        map.put("realName", realName);
        map.put("IDcard", identitycard);
        showProgressDialog();
        XUtil.PostWithSign("https://api.house.example/Api/MyInfo/Authentication", map, new MyCallBack<String>() {
            public void onSuccess(String result) {
                super.onSuccess(result);
                dismissProgressDialog();
                // errcode is read as an Integer and compared with 10000. The status "2" is written
                // into the shared cached user, and isRefresh flags that the user info has changed.
                if (JSONObject.parseObject(result).getInteger("errcode") == 10000) {
                    showToast("认证成功");
                    MyApp.userData.getResult().get(0).setAuthenticated("2");
                    MyApp.isRefresh = true;
                    setResult(ConstantValues.RESULT_REFRESH);
                    finish();
                } else {
                    showToast("审核信息提交失败");
                }
            }

            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dismissProgressDialog();
                showToast("审核信息提交失败");
            }
        });
    }

    @Override
    protected void onDestroy() {
        MyActivityManager.getInstance().exitNow(this);
        super.onDestroy();
    }
}
