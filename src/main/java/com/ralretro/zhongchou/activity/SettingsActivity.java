/*
 * Settings screen offering a push-notification switch, cache clearing, a dial-out to the service
 * phone, an about page and logout. The switch state lives in SharedPreferences under "notify"
 * (default true) and is mirrored in isNotify, so the icon and stored value change together. The
 * service phone is fetched from the server when the screen opens and kept in the static
 * MyApp.servicePhone for the dial button. Logout goes through a lazily built confirm dialog that
 * clears the cached user and the login flags. The static delAllFile and delFolder recursively
 * empty and remove the contents of a cache directory.
 */
package com.ralretro.zhongchou.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralretro.zhongchou.MyApp;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.bean.TelePhoneData;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.utils.FileUtils;
import com.ralretro.zhongchou.utils.MyActivityManager;
import com.ralretro.zhongchou.utils.SharedpreferncesUtil;
import com.ralretro.zhongchou.utils.Utils;
import com.ralretro.zhongchou.utils.XUtil;

import java.io.File;

/**
 * 系统设置页
 */

public class SettingsActivity extends BaseActivity implements View.OnClickListener {


    private TextView settings_Tv_clearCash;
    private ImageView settings_iv_notify;
    /**
     * Mirror of the stored "notify" preference; it is read once in initView and flipped together
     * with the stored value on each tap.
     */
    private boolean isNotify;
    /**
     * Built on the first logout tap and reset to null after a confirmed logout, so it is rebuilt
     * the next time.
     */
    private AlertDialog operationDialog;
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settings);
        initTitle("设置");
        initView();
    }


    private void initView() {
        RelativeLayout settings_rl_about =(RelativeLayout)findViewById(R.id.settings_rl_about) ;
        RelativeLayout settings_rl_clear =(RelativeLayout)findViewById(R.id.settings_rl_clear) ;
        RelativeLayout settings_rl_link=(RelativeLayout)findViewById(R.id.settings_rl_link) ;
        RelativeLayout settings_rl_notify=(RelativeLayout)findViewById(R.id.settings_rl_notify) ;
        TextView settings_tv_esc =(TextView)findViewById(R.id.settings_tv_esc) ;
        settings_Tv_clearCash=(TextView)findViewById(R.id.settings_Tv_clearCash) ;
         settings_iv_notify=(ImageView)findViewById(R.id.settings_iv_notify) ;
        settings_rl_about.setOnClickListener(this);
        settings_rl_clear.setOnClickListener(this);
        settings_rl_link.setOnClickListener(this);
        settings_rl_notify.setOnClickListener(this);
        settings_tv_esc.setOnClickListener(this);
        isNotify = SharedpreferncesUtil.getBoolean("notify",true,this);
        if (isNotify) {
            settings_iv_notify.setImageResource(R.mipmap.uc_setting_switch_on);
        }else {
            settings_iv_notify.setImageResource(R.mipmap.uc_setting_switch_off);
        }
        // The shown size is read once here and read again after the cache is cleared.
        settings_Tv_clearCash.setText(FileUtils.getDiskCacheSize(this));
        initData();
    }
    /**
     * The result is stored only when errcode is 10000, taking the telephone of the first result
     * entry. An error leaves MyApp.servicePhone as it was, so the dial button may report that the
     * number could not be fetched.
     */
    private void initData() {
        XUtil.Get("https://api.crowdfund.example/Api/System/getCompanyContactInformation", null,
                new MyCallBack <String>() {
                    @Override
                    public void onSuccess(String result) {
                        super.onSuccess(result);
                        TelePhoneData telePhoneData = JSONObject.parseObject(result,TelePhoneData.class);
                        if (telePhoneData.getErrcode() == 10000) {
                            MyApp.servicePhone = telePhoneData.getResult().get(0).getTelephone();
                        }
                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {
                        super.onError(ex, isOnCallback);

                    }
                });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.settings_rl_notify://推送开关
                // The icon, the stored preference and the field are all updated together so they
                // keep agreeing; the icon shows the new state.
                if (isNotify) {
                    settings_iv_notify.setImageResource(R.mipmap.uc_setting_switch_off);
                    SharedpreferncesUtil.putBoolean("notify",false,this);
                    isNotify =false;
                }else {
                    settings_iv_notify.setImageResource(R.mipmap.uc_setting_switch_on);
                    SharedpreferncesUtil.putBoolean("notify",true,this);
                    isNotify = true;
                }
                break;
            case R.id.settings_rl_clear: //清除缓存
                // Empties the default cache directory; the directory itself is kept because
                // delAllFile only deletes what is inside it. The label is then refreshed from
                // FileUtils.
                File file = Utils.createDefaultCacheDir(SettingsActivity.this);
                delAllFile(file.getPath());
                showToast("缓存清除成功");
                settings_Tv_clearCash.setText(FileUtils.getDiskCacheSize(this));
                break;
            case R.id.settings_rl_link://客服电话
                // 提供拨号界面
                if (MyApp.servicePhone != null && !MyApp.servicePhone.equals("")) {
                    // ACTION_DIAL only opens the dialer with the number filled in; the user still
                    // places the call.
                    Intent intent = new Intent(Intent.ACTION_DIAL);
                    Uri data = Uri.parse("tel:" + MyApp.servicePhone);
                    intent.setData(data);
                    startActivity(intent);
                } else {
                    showToast("获取客服电话失败");
                }


                break;
            case R.id.settings_rl_about: //关于
                jumpToPage(AboutActivity.class);
                break;
            case R.id.settings_tv_esc:
                // Logout needs a logged-in user; with no cached userData the dialog is never
                // shown.
                if (MyApp.userData == null) {
                    showToast("您还没有登录");
                    return;
                }
                if (operationDialog == null) {
                    initOperationDialog();
                }
                operationDialog.show();
                break;

        }
    }


    private void initOperationDialog() {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_operation, null);
        TextView dialog_binding_sure = (TextView) view.findViewById(R.id.dialog_binding_sure);
        TextView dialog_binding_cancle = (TextView) view.findViewById(R.id.dialog_binding_cancle);
        TextView dialog_binding_title = (TextView) view.findViewById(R.id.dialog_binding_title);
        dialog_binding_cancle.setText("取消");
        dialog_binding_sure.setText("确定");
        dialog_binding_title.setText("确定要退出当前账号吗?");
        dialog_binding_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                operationDialog.dismiss();
            }
        });
        dialog_binding_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirmed logout: the dialog reference is cleared, the cached user is dropped,
                // both login flags are stored as false and MyApp.isRefresh is set to true before
                // the screen closes.
                operationDialog.dismiss();
                operationDialog = null;
                MyApp.userData = null;
                SharedpreferncesUtil.putBoolean("is_login", false, SettingsActivity.this);
                SharedpreferncesUtil.putBoolean("is_weixin", false, SettingsActivity.this);
                MyApp.isRefresh = true;
                finish();
            }
        });

        operationDialog = new AlertDialog.Builder(this).setView(view).create();

    }

    /**
     * 清空缓存，包括文件
     */
    public static boolean delAllFile(String path) {
        // Deletes the contents of the directory at path, not the directory itself. Returns false
        // at once if path is missing or is a plain file. The result is true only when at least one
        // subdirectory was met; a directory holding only files is emptied but still returns false.
        boolean flag = false;
        File file = new File(path);
        if (!file.exists()) {
            return flag;
        }
        if (!file.isDirectory()) {
            return flag;
        }
        String[] tempList = file.list();
        File temp = null;
        for (int i = 0; i < tempList.length; i++) {
            // Avoids a doubled separator: for path /cache/ or /cache and entry a.jpg, the child is
            // /cache/a.jpg either way.
            if (path.endsWith(File.separator)) {
                temp = new File(path + tempList[i]);
            } else {
                temp = new File(path + File.separator + tempList[i]);
            }
            if (temp.isFile()) {
                temp.delete();
            }
            if (temp.isDirectory()) {
                // A subdirectory is emptied first and then removed by delFolder, because
                // File.delete fails on a directory that still has entries.
                delAllFile(path + "/" + tempList[i]);
                delFolder(path + "/" + tempList[i]);
                flag = true;
            }
        }
        return flag;
    }

    /**
     * 删除文件夹
     */
    public static void delFolder(String folderPath) {
        // Empties the folder through delAllFile and then deletes the folder itself. Any exception
        // is printed and swallowed, so callers get no failure signal.
        try {
            delAllFile(folderPath);
            String filePath = folderPath;
            filePath = filePath.toString();
            java.io.File myFilePath = new java.io.File(filePath);
            myFilePath.delete();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onDestroy() {
        MyActivityManager.getInstance().exitNow(this);
        super.onDestroy();
    }
}
