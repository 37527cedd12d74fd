/*
 * Lets the user change their nickname. initData shows the current name from the first entry of
 * MyApp.userData. A press of confirm rejects an empty input, then upNikeName checks the network
 * and posts a signed replaceName request. On errcode 10000 the cached user entry gets the new
 * name, MyApp.isRefresh is set, and RESULT_REFRESH goes back to the caller before finish.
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
import com.ralretro.zhongchou.utils.MyActivityManager;
import com.ralretro.zhongchou.utils.Network;
import com.ralretro.zhongchou.utils.Utils;
import com.ralretro.zhongchou.utils.XUtil;

import java.util.HashMap;
import java.util.Map;

public class UpdateUNameActivity extends BaseActivity implements View.OnClickListener {

    private EditText update_username_et_newname;
    private TextView update_username_tv_lod_name;
    private String nickName;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_name);
        initTitle("更换昵称");
        initView();
        // Runs after initView because it writes into update_username_tv_lod_name.
        initData();
    }

    private void initData() {
        update_username_tv_lod_name.setText("您的原昵称为    " + MyApp.userData.getResult().get(0).getName());
    }

    private void initView() {
        TextView update_username_tv_confirm = (TextView) findViewById(R.id.update_username_tv_confirm);
        update_username_tv_lod_name = (TextView) findViewById(R.id.update_username_tv_lod_name);
        update_username_et_newname = (EditText) findViewById(R.id.update_username_et_newname);

        update_username_tv_confirm.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.update_username_tv_confirm:
                // Not trimmed, so only a truly empty string is rejected. Spaces count as a name.
                nickName = update_username_et_newname.getText().toString();
                if (nickName.isEmpty()) {
                    showToast("请输入新昵称");
                    return;
                }
                upNikeName();
                break;
        }
    }

    private void upNikeName() {
        if (!Network.checkNetWork(this)) {
            showToast("请检查网络连接是否正常！");
        } else {
            // The dialog is shown only when the network check passes, so the offline branch needs
            // no dismiss.
            showProgressDialog();
            Map<String, Object> map = new HashMap<>();
            map.put("nickName", nickName);
            map.put("token", MyApp.userData.getResult().get(0).getToken());
            // key[i] pairs with value[i]. Utils.sortParms builds the string that is hashed with a
            // constant suffix into sign. time is added after signing, so it is not part of the
            // signed text.
            String[] key = {"nickName","token"};
            String[] searchKey = {"nickName","token"};
            String[] value = {nickName, MyApp.userData.getResult().get(0).getToken()};
            String sotStr = Utils.sortParms(key, value, searchKey);
            String sign = Utils.md5(sotStr + "YOUR_SIGN_KEY");
            String time = Utils.getTimestamp();
            map.put("time", time);
            map.put("sign", sign);
            XUtil.Post("https://api.example/Api/MyInfo/replaceName", map, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    dismissProgressDialog();
                    JSONObject jsonObject = JSONObject.parseObject(result);
                    if (jsonObject.getInteger("errcode") == 10000) {
                        showToast("修改成功");
                        MyApp.isRefresh = true;
                        // Updates the cached user so screens reading MyApp.userData show the new
                        // name without reloading.
                        MyApp.userData.getResult().get(0).setName(nickName);
                        // Set before finish() so the caller's onActivityResult receives
                        // RESULT_REFRESH.
                        setResult(ConstantValues.RESULT_REFRESH);
                        finish();
                    } else {
                        showToast("修改失败");
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    dismissProgressDialog();
                    showToast("修改失败");
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        MyActivityManager.getInstance().exitNow(this);
        super.onDestroy();
    }
}
