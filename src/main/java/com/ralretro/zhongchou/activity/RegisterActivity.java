/*
 * Runs the sign-up screen, which checks the phone, verification code, password, confirmation and
 * an optional referrer phone before any request is sent. Asking for a code posts a signed request.
 * When the server answers with errcode 10000, a countdown starts that runs on handler messages and
 * keeps the get-code label unclickable until it ends. Registration posts a signed form. On errcode
 * 10000 it hands the phone and password back to the calling activity with result code 1 and
 * closes. Focus changes swap each field's icon, and onDestroy drops any countdown tick still
 * queued.
 */
package com.ralretro.zhongchou.activity;

import android.content.Intent;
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
import com.ralretro.zhongchou.bean.RegisterResultData;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.ui.CustomButton;
import com.ralretro.zhongchou.utils.CharCheckUtil;
import com.ralretro.zhongchou.utils.MyActivityManager;
import com.ralretro.zhongchou.utils.Network;
import com.ralretro.zhongchou.utils.XUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * 注册页
 */

public class RegisterActivity extends BaseActivity implements View.OnClickListener, View.OnFocusChangeListener {
    private EditText register_et_user_phone, register_et_yanzhengma, register_et_pwd, register_et_confirm_pwd, register_et_user_recommend_phone;
    private ImageView register_img_user_phone, register_img_yanzhengma, register_img_pwd, register_img_confirm_pwd, register_img_user_recommend_phone;
    private TextView register_tv_getyanzhengma;
    /**
     * Seconds left on the get-code label; startCountBack and the handler both read and change it,
     * and it is set back to 60 once it reaches 0 so the next countdown starts full.
     */
    private int countSeconds = 60;

    /**
     * Handler built as a field when the activity is constructed, so its messages are handled on
     * the main thread. Each message 0 counts down once and queues the next tick one second later,
     * which makes the label show 59s, 58s … 0s. The tick after "0s" sets the count back to 60,
     * shows "重新获取" and lets the label be clicked again.
     */
    private Handler hanlder = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    if (countSeconds > 0) {
                        --countSeconds;
                        register_tv_getyanzhengma.setText(countSeconds + "s");
                        // Queuing itself again is what keeps the countdown going; without this
                        // line the label would stop at the first number shown.
                        hanlder.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        countSeconds = 60;
                        register_tv_getyanzhengma.setText("重新获取");
                        register_tv_getyanzhengma.setClickable(true);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        initTitle("立即注册");
        initView();

    }

    /**
     * Called from the code request's success callback, so the body is posted with runOnUiThread
     * and runs on the UI thread whatever thread the callback came in on.
     */
    private void startCountBack() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showToast("发送成功");
                // Shows the full "60s" first; the message sent right after drops it to "59s"
                // almost at once.
                register_tv_getyanzhengma.setText(countSeconds + "s");
                hanlder.sendEmptyMessage(0);
                // Turning off clicks blocks another code request while the countdown runs; only
                // the handler's reset branch turns them back on.
                register_tv_getyanzhengma.setClickable(false);
            }
        });
    }

    /**
     * Uses findViewById on the layout, so it must run after setContentView in onCreate.
     */
    private void initView() {

        CustomButton register_cb_register =
                (CustomButton) findViewById(R.id.register_cb_register);
        register_tv_getyanzhengma =
                (TextView) findViewById(R.id.register_tv_getyanzhengma);
        register_et_confirm_pwd = (EditText) findViewById(R.id.register_et_confirm_pwd);
        register_et_pwd = (EditText) findViewById(R.id.register_et_pwd);
        register_et_user_phone = (EditText) findViewById(R.id.register_et_user_phone);
        register_et_yanzhengma = (EditText) findViewById(R.id.register_et_yanzhengma);
        register_et_user_recommend_phone =
                (EditText) findViewById(R.id.register_et_user_recommend_phone);
        register_img_user_phone =
                (ImageView) findViewById(R.id.register_img_user_phone);
        register_img_yanzhengma =
                (ImageView) findViewById(R.id.register_img_yanzhengma);
        register_img_pwd =
                (ImageView) findViewById(R.id.register_img_pwd);
        register_img_confirm_pwd =
                (ImageView) findViewById(R.id.register_img_confirm_pwd);
        register_img_user_recommend_phone =
                (ImageView) findViewById(R.id.register_img_user_recommend_phone);
        // One listener, this activity, serves all five fields, and onFocusChange tells them apart
        // by view id.
        register_et_confirm_pwd.setOnFocusChangeListener(this);
        register_et_pwd.setOnFocusChangeListener(this);
        register_et_user_phone.setOnFocusChangeListener(this);
        register_et_yanzhengma.setOnFocusChangeListener(this);
        register_et_user_recommend_phone.setOnFocusChangeListener(this);
        register_cb_register.setOnClickListener(this);
        register_tv_getyanzhengma.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The phone must be non-empty and pass CharCheckUtil.isPhoneNum before getCode is
            // called; otherwise only a toast is shown.
            case R.id.register_tv_getyanzhengma:
                String phone = register_et_user_phone.getText().toString();
                if (phone != null && !phone.isEmpty())
                    if (CharCheckUtil.isPhoneNum(phone))
                        getCode(phone);
                    else {
                        showToast("输入的手机号码有误!");
                    }
                else {
                    showToast("请输入手机号");
                }
                break;
            // Checks run in a fixed order: phone, code, password present, password length,
            // confirmation present, passwords match, then the optional referrer. The first failure
            // shows its toast and stops, so only one message appears per tap.
            case R.id.register_cb_register:
                String phoneNumber =
                        register_et_user_phone.getText().toString();
                if (phoneNumber != null && !phoneNumber.isEmpty())
                    if (CharCheckUtil.isPhoneNum(phoneNumber)) {


                        String yanzhengma = register_et_yanzhengma.getText().toString();
                        if (yanzhengma!=null&&!yanzhengma.isEmpty()){
                            String pwd = register_et_pwd.getText().toString();
                            if (pwd==null || pwd.isEmpty()){
                                showToast("请输入密码");
                                return;
                            }
                            // The minimum is 6 characters, so "12345" is rejected with "密码最少6位"
                            // and "123456" passes.
                            if (pwd.length()<6){
                                showToast("密码最少6位");
                                return;
                            }
                            String conPwd = register_et_confirm_pwd.getText().toString();
                            if (conPwd==null || conPwd.isEmpty()){
                                showToast("请再次确认密码");
                                return;
                            }
                            if (!conPwd.equals(pwd)){
                                showToast("密码输入不一致！");
                                return;
                            }
                            // Only the referrer is trimmed, so a field holding only spaces counts
                            // as empty and registration goes on with "" as the referrer.
                            String recommendPhoneNumber = register_et_user_recommend_phone.getText().toString().trim();
                            // A non-empty referrer must pass the same phone check as the main
                            // number before register is called.
                            if (recommendPhoneNumber!=null && !recommendPhoneNumber.isEmpty()){
                                if (!CharCheckUtil.isPhoneNum(recommendPhoneNumber))
                                {
                                    showToast("推荐人手机号码有误！");
                                    return;
                                }
                                register(phoneNumber, pwd, conPwd, yanzhengma, recommendPhoneNumber);
                            }
                                else
                                register(phoneNumber, pwd, conPwd, yanzhengma, "");
                        }else{
                            showToast("请输入验证码");
                        }

                    } else {
                        showToast("输入的手机号码有误!");
                    }
                else {
                    showToast("请输入手机号");
                }
                break;
            default:
                break;
        }

    }

    /**
     * The progress dialog opens first and is closed on each way out: no network, server reply, or
     * request error.
     */
    private void getCode(String phone) {
        showProgressDialog();
        if (!Network.checkNetWork(this)) {
            dismissProgressDialog();
            showToast("请检查网络连接是否正常！");
        } else {

            // TreeMap makes the parameters come out in ascending key order when PostWithSign reads
            // the map.
            Map<String, String> map = new TreeMap<String, String>();
            map.put("phone", phone);
            String url = "https://app.example/Api/Tool/getVerifyCode";
            XUtil.PostWithSign(url, map, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    dismissProgressDialog();
                    GetRegisterCodeData data =
                            JSONObject.parseObject(result, GetRegisterCodeData.class);
                    // parseObject gives null for an empty or null body, and that case is treated
                    // as a failed send.
                    if (data == null) {
                        showToast("发送失败,请重试");
                    } else {
                        // Only errcode 10000 starts the countdown; any other code shows the
                        // server's msg, and the label stays clickable.
                        if (data.getErrcode() == 10000) {
                            startCountBack();
                        } else
                            showToast(data.getMsg());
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
     * confirmPwd has already been checked to equal pwd and is sent as confirmPassword.
     */
    private void register(final String phone, final String pwd, String confirmPwd, String yanzhengma, String recommendPhoneNumber) {
        showProgressDialog();
            // Parameters go into a TreeMap, as in getCode, so the signed request gets its keys in
            // sorted order.
            Map<String, String> map = new TreeMap<String, String>();
            map.put("telePhone", phone);
            map.put("password", pwd);
            map.put("confirmPassword", confirmPwd);
            map.put("code", yanzhengma);
            // higherMobile is sent only when there is a referrer; onClick passes "" when there is
            // none, so the key is left out.
            if (recommendPhoneNumber!=null && !recommendPhoneNumber.isEmpty()){
                map.put("higherMobile", recommendPhoneNumber);
            }

            String url = "https://app.example/Api/Login/register";
            XUtil.PostWithSign(url, map, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    dismissProgressDialog();
                    showLog("用户注册返回:",result);
                    RegisterResultData data =
                            JSONObject.parseObject(result, RegisterResultData.class);
                    if (data == null) {
                        showToast("错误,请重试");
                    } else {
                        // On success the phone and password go back in the result bundle under
                        // "phone" and "pwd" with result code 1, and finish() closes the screen.
                        if (data.getErrcode() == 10000) {
                            showToast("注册成功");
                            Intent intent = new Intent();
                            Bundle bundle = new Bundle();
                            bundle.putString("phone",phone);
                            bundle.putString("pwd",pwd);
                            intent.putExtras(bundle);
                            setResult(1,intent);
                            finish();
                        }
                        else if(String.valueOf(data.getErrcode()).equals("-10003")){
                            showToast("账号已存在");
                        }else
                        if(String.valueOf(data.getErrcode()).equals("-10002")){
                            showToast("注册失败");
                        }else
                        {
                            showToast(data.getMsg());
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    // Request errors only close the progress dialog and show no toast.
                    dismissProgressDialog();
                }
            });
    }

    @Override
    protected void onDestroy() {
        // Removing all pending messages stops a countdown tick from reaching the label after the
        // activity is destroyed.
        hanlder.removeCallbacksAndMessages(null);
        super.onDestroy();
        MyActivityManager.getInstance().exitNow(this);
    }

    /**
     * When a field gains focus it shows its selected icon. When it loses focus, the plain icon
     * comes back only if the field is empty, so a filled field keeps the selected icon.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        switch (v.getId()){
            case R.id.register_et_user_phone:
                if (hasFocus){
                    register_img_user_phone.setImageResource(R.mipmap.ic_register_phone_selected);
                    } else {
                    if (register_et_user_phone.getText().toString().isEmpty())
                    register_img_user_phone.setImageResource(R.mipmap.ic_register_phone);
                }
                break;
            case R.id.register_et_yanzhengma:
                if (hasFocus){
                    register_img_yanzhengma.setImageResource(R.mipmap.ic_register_yanzhengma_selected);
                    } else {
                    if (register_et_yanzhengma.getText().toString().isEmpty())

                    register_img_yanzhengma.setImageResource(R.mipmap.ic_register_yanzhengma);
                }
                break;
            case R.id.register_et_pwd:
                if (hasFocus){
                    register_img_pwd.setImageResource(R.mipmap.ic_register_password_selected);} else {
                    if (register_et_pwd.getText().toString().isEmpty())
                        register_img_pwd.setImageResource(R.mipmap.ic_register_password);
                }
                break;
            case R.id.register_et_confirm_pwd:
                if (hasFocus){register_img_confirm_pwd.setImageResource(R.mipmap.ic_register_password_selected);} else {
                    if (register_et_confirm_pwd.getText().toString().isEmpty())

                    register_img_confirm_pwd.setImageResource(R.mipmap.ic_register_password);
                }
                break;
            case R.id.register_et_user_recommend_phone:
                if (hasFocus){
                    register_img_user_recommend_phone.setImageResource(R.mipmap.ic_register_phone_selected);
                    } else {
                    if (register_et_user_recommend_phone.getText().toString().isEmpty())

                    register_img_user_recommend_phone.setImageResource(R.mipmap.ic_register_phone);
                }
                break;
            default:break;
        }
    }

}
