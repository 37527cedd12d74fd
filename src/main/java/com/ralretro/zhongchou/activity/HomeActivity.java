/*
 * Hosts a four-tab screen whose bottom bar swaps between fragments that are created only when
 * first needed. On creation it also starts a silent re-login from stored credentials and a version
 * check against the server. When the server reports a higher version code, an update dialog shows
 * its HTML notes. Confirming starts a worker thread that streams the package to a file while a
 * progress dialog tracks it; a main-thread Handler then closes the dialog and opens the system
 * installer, but only after the file's package name and signatures match this app. Login results
 * are written to the shared MyApp.userData, and a back press goes first to the registered
 * BackHandledFragment, then to the fragment back stack, then to a press-twice-to-exit check.
 */
package com.ralretro.zhongchou.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralretro.zhongchou.MyApp;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.api.BackHandledInterface;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.bean.CheckData;
import com.ralretro.zhongchou.bean.UserData;
import com.ralretro.zhongchou.common.BackHandledFragment;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.fragment.FindHouseFragment;
import com.ralretro.zhongchou.fragment.HomeFragment;
import com.ralretro.zhongchou.fragment.InformationFragment;
import com.ralretro.zhongchou.fragment.MeFragment;
import com.ralretro.zhongchou.service.MyInfoBroadcast;
import com.ralretro.zhongchou.utils.FileUtil;
import com.ralretro.zhongchou.utils.MyActivityManager;
import com.ralretro.zhongchou.utils.SharedpreferncesUtil;
import com.ralretro.zhongchou.utils.XUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Arrays;
import java.util.Map;
import java.util.TreeMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.xutils.common.Callback;

public class HomeActivity extends BaseActivity implements View.OnClickListener, BackHandledInterface {
    /**
     * Registered for connectivity changes in initView and unregistered in onDestroy, so those two
     * calls must stay paired.
     */
    private MyInfoBroadcast myInfoBroadcast = null;

    /**
     * Each tab fragment stays null until its tab is first selected; selected() creates it once and
     * afterwards only shows or hides it, so a fragment keeps its state across tab switches.
     */
    private Fragment mTab1;
    private Fragment mTab2;
    private Fragment mTab3;
    private Fragment mTab4;
    private LinearLayout bottom_fir;
    private LinearLayout bottom_two;
    private LinearLayout bottom_thr;
    private LinearLayout bottom_four;


    private ImageView bottom_fir_img;
    private TextView bottom_fir_txt;

    private ImageView bottom_two_img;
    private TextView bottom_two_txt;

    private ImageView bottom_thr_img;
    private TextView bottom_thr_txt;

    private ImageView bottom_four_img;
    private TextView bottom_four_txt;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because every findViewById call there reads from
        // it.
        setContentView(R.layout.activity_home);
        initView();
    }


    private void initView() {
        bottom_fir= (LinearLayout) findViewById(R.id.bottom_fir);
        bottom_fir.setOnClickListener(this);
        bottom_fir_img = (ImageView) findViewById(R.id.bottom_fir_img);
        bottom_fir_txt = (TextView) findViewById(R.id.bottom_fir_txt);

        bottom_two = (LinearLayout) findViewById(R.id.bottom_two);
        bottom_two.setOnClickListener(this);
        bottom_two_img = (ImageView) findViewById(R.id.bottom_two_img);
        bottom_two_txt = (TextView)findViewById(R.id.bottom_two_txt);

        bottom_thr = (LinearLayout) findViewById(R.id.bottom_thir);
        bottom_thr.setOnClickListener(this);
        bottom_thr_img = (ImageView) findViewById(R.id.bottom_thir_img);
        bottom_thr_txt = (TextView)findViewById(R.id.bottom_thir_txt);

        bottom_four = (LinearLayout) findViewById(R.id.bottom_four);
        bottom_four.setOnClickListener(this);
        bottom_four_img = (ImageView) findViewById(R.id.bottom_four_img);
        bottom_four_txt = (TextView) findViewById(R.id.bottom_four_txt);

        main_bottom_ll = (LinearLayout) findViewById(R.id.main_bottom_ll);
        // Only this one action is listened for; MyInfoBroadcast receives it for as long as the
        // activity lives.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        myInfoBroadcast = new MyInfoBroadcast();
        registerReceiver(myInfoBroadcast, intentFilter);

        // Resetting every tab and then highlighting the first one repeats the bottom_fir branch of
        // onClick, so the first tab starts selected without a click.
        clearBottom();
        bottom_fir_img.setImageResource(R.mipmap.tabber_main_selected);
        bottom_fir_txt.setTextColor(getResources().getColor(R.color.main_red));
        selected(0);

        // Both calls only start asynchronous requests; the home tab is shown at once and their
        // results arrive later through callbacks.
        checkLogin();
        checkUpdata();
    }

    private AlertDialog upVersioAlertDialog;
    private TextView dialog_upversion_main_sure;
    private TextView dialog_upversion_main_cancell;
    private WebView dialog_upversion_main_wv;
    private String downLoadUrl;
    /**
     * Built on first use, when checkUpdata first finds a newer version; later checks reuse it
     * because checkUpdata tests upVersioAlertDialog for null. Clicks on both buttons are handled
     * in onClick.
     */
    private void initUpVersionDialog() {
        View view= LayoutInflater.from(this).inflate(R.layout.dialog_upversion_main, null);
        dialog_upversion_main_sure = (TextView) view.findViewById(R.id.dialog_upversion_main_sure);
        dialog_upversion_main_sure.setOnClickListener(this);
        dialog_upversion_main_cancell = (TextView) view.findViewById(R.id.dialog_upversion_main_cancell);
        dialog_upversion_main_cancell.setOnClickListener(this);
        dialog_upversion_main_wv = (WebView) view.findViewById(R.id.dialog_upversion_main_wv);
        upVersioAlertDialog = new AlertDialog.Builder(this).setView(view).create();

    }

    private LinearLayout main_bottom_ll;
    /**
     * Public so that code outside the activity can hide the tab bar; GONE, unlike INVISIBLE, also
     * frees the bar's space in the layout.
     */
    public void setBottomBarStatus(boolean isShow) {
        if (isShow) {
            main_bottom_ll.setVisibility(View.VISIBLE);
        } else {
            main_bottom_ll.setVisibility(View.GONE);
        }
    }

    /**
     * Only the first entry of the server's result list is read. No dialog appears when the request
     * fails or the server version is not higher.
     */
    private void checkUpdata() {
        XUtil.Get("https://api.example/Api/System/updateVersion", null, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                CheckData checkData = JSONObject.parseObject(result, CheckData.class);
                if (checkData.getErrcode() == 10000) {

                    PackageInfo packageInfo = null;
                    try {
                        packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                    // The installed versionCode is compared with the server value below; for
                    // example, a server version_code of "12" against an installed 11 gives 12 > 11
                    // and shows the dialog, while 11 or lower shows nothing.
                    int versionCode = packageInfo.versionCode;

                    int serverVersionCode = Integer.parseInt(checkData.getResult().get(0).getVersion_code());
                    if (serverVersionCode > versionCode) {
                        if (upVersioAlertDialog==null) {
                            initUpVersionDialog();
                        }
                        // Kept in a field because the confirm button's click in onClick passes it
                        // on to showDownloadDialog.
                        downLoadUrl = checkData.getResult().get(0).getVersion_url();
                        dialog_upversion_main_wv.getSettings().setDefaultTextEncodingName("utf-8");
                        // The version description is rendered as HTML inside the dialog's WebView,
                        // with UTF-8 set both as the default encoding and in the MIME type.
                        dialog_upversion_main_wv.loadData(checkData.getResult().get(0).getVersion_des(), "text/html; charset=UTF-8", null);

                        // With version_state "2" the cancel button is hidden, and because the
                        // dialog is also made non-cancelable below, confirming becomes the only
                        // way to leave it.
                        if (checkData.getResult().get(0).getVersion_state().equals("2")) {
                            //取消按钮消失
                            dialog_upversion_main_cancell.setVisibility(View.GONE);
                        } else {
                            dialog_upversion_main_cancell.setVisibility(View.VISIBLE);
                        }
                        upVersioAlertDialog.setCanceledOnTouchOutside(false);
                        upVersioAlertDialog.setCancelable(false);
                        upVersioAlertDialog.show();
                    }
                } else {
                    // Any errcode other than 10000 shows the server's msg text instead of
                    // comparing versions.
                    showToast(checkData.getMsg());
                }
            }

            // Network errors, cancellation and completion are all ignored, so a failed check shows
            // nothing to the user.
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });
    }

    private ProgressDialog downloadProgress;
    /**
     * Created as a field, so it binds to the thread that builds the activity, which is the main
     * thread, and handleMessage runs there. The what value the download thread sends is not read.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            // 下载完成后关闭进度框并安装
            downloadProgress.dismiss();
            install();
        };
    };
    /**
     * Runs the blocking HTTP GET and the copy on a new thread. The caller must create
     * downloadProgress first, as showDownloadDialog does, because both the copy loop and the error
     * paths use it.
     */
    public void downloadNewVersion(final String url) {
        new Thread() {
            public void run() {
                HttpClient client = new DefaultHttpClient();
                HttpGet get = new HttpGet(url);
                HttpResponse response;
                try {
                    response = client.execute(get);
                    HttpEntity entity = response.getEntity();
                    // getContentLength returns a negative value when the reply does not state its
                    // size, which the progress formula below has to handle.
                    long length = entity.getContentLength();
                    InputStream is = entity.getContent();
                    FileOutputStream fileOutputStream = null;
                    if (is != null) {
                        // FileUtil.createFile reports its outcome through the static fields
                        // isCreateFileSucess and updateFile, so both are read right after this
                        // call.
                        FileUtil.createFile("zhongchou.apk");
                        if (!FileUtil.isCreateFileSucess) {
                            showToast("没有内存卡");
                            downloadProgress.dismiss();
                            return;
                        }
                        fileOutputStream = new FileOutputStream(FileUtil.updateFile);

                        // Copies in 1 KB chunks; read returns -1 only at end of stream, and a
                        // shorter read writes only len bytes.
                        byte[] b = new byte[1024];
                        long count = 0;
                        int len = -1;
                        while ((len = is.read(b)) != -1) {
                            fileOutputStream.write(b, 0, len);
                            count += len;
                            // a length of 0 or less is unknown (a chunked reply): no progress until the end
                            int progress = length > 0 ? (int) (count * 100 / length) : 0;
                            // Example: with length 2048, the first full chunk makes count 1024 and
                            // progress 1024 * 100 / 2048 = 50. Because count is a long, the
                            // product stays in long arithmetic and large files do not overflow
                            // before the division.
                            downloadProgress.setProgress(progress);
                        }
                        // Sets the bar to full even when the length was unknown and the loop left
                        // it at 0.
                        downloadProgress.setProgress(100);
                        // Passes control to the main-thread handler, which dismisses the dialog
                        // and calls install().
                        handler.sendEmptyMessage(1);
                    }
                    fileOutputStream.flush();
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    downloadProgress.dismiss();
                    showToast("下载失败,请重试");
                }
            };

        }.start();
    }
    /**
     * 创建下载对话框
     *
     * @param url
     */
    private void showDownloadDialog(String url) {
        // The maximum of 100 matches the percent values set by the download loop. The dialog is
        // made non-cancelable and must be created before downloadNewVersion starts, because the
        // worker thread updates it.
        downloadProgress = new ProgressDialog(this);
        downloadProgress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        downloadProgress.setCancelable(false);
        downloadProgress.setCanceledOnTouchOutside(false);
        downloadProgress.setTitle("下载进度");
        downloadProgress.setMax(100);
        downloadProgress.setMessage("正在下载，请稍后...");
        downloadProgress.show();
        downloadNewVersion(url);
    }

    /**
     * 安装新版本
     */
    public void install() {
        // Reads a fixed file name, zhongchou.apk, under a fixed folder in external storage; that
        // is the same name the download passes to FileUtil.createFile.
        File apkFile = new File(Environment.getExternalStorageDirectory() + "/konkaUpdateApplication/",
                "zhongchou.apk");
        // The installer is opened only when the signature check passes; otherwise a toast is shown
        // and nothing is launched.
        if (!isSignedAsThisApp(apkFile)) {
            showToast("安装包校验失败");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK starts the installer in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(
                Uri.fromFile(apkFile),
                "application/vnd.android.package-archive");
        startActivity(intent);
    }

    /**
     * Returns true only when the archive can be parsed, carries signatures, declares this app's
     * package name, and has the same signatures as the installed app; every other case, including
     * a lookup failure, returns false.
     */
    private boolean isSignedAsThisApp(File apkFile) {
        PackageManager pm = getPackageManager();
        PackageInfo archiveInfo = pm.getPackageArchiveInfo(apkFile.getAbsolutePath(), PackageManager.GET_SIGNATURES);
        if (archiveInfo == null || archiveInfo.signatures == null
                || !getPackageName().equals(archiveInfo.packageName)) {
            return false;
        }
        try {
            PackageInfo installedInfo = pm.getPackageInfo(getPackageName(), PackageManager.GET_SIGNATURES);
            // Arrays.equals compares the lengths and then each Signature in order, so an extra,
            // missing or reordered signature makes the check fail.
            return Arrays.equals(installedInfo.signatures, archiveInfo.signatures);
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


    /**
     * The phone-and-password path takes precedence; the is_weixin path is tried only when is_login
     * is false. Every stored value must be non-empty, and if one is missing no request is sent and
     * MyApp.userData is left untouched.
     */
    private void checkLogin(){
        boolean is_login = SharedpreferncesUtil.getBoolean("is_login", false, this);
        if (is_login) {
            String phone = SharedpreferncesUtil.getString("user_phone", "", this);
            if (phone!=null && !phone.isEmpty()) {
                String pwd = SharedpreferncesUtil.getString("user_pwd", "", this);
                if (pwd!=null && !pwd.isEmpty()) {
                    login(phone, pwd);
                }
            }
        } else {
            boolean is_weixin = SharedpreferncesUtil.getBoolean("is_weixin", false, this);
            if (is_weixin) {
                String openid = SharedpreferncesUtil.getString("openid", "", this);
                if (openid!=null && !openid.isEmpty()) {
                    String name = SharedpreferncesUtil.getString("name", "", this);
                    if (name!=null && !name.isEmpty()) {
                        String header = SharedpreferncesUtil.getString("header", "", this);
                        if (header!=null && !header.isEmpty()) {
                            String sex = SharedpreferncesUtil.getString("sex", "", this);
                            if (sex!=null && !sex.isEmpty()) {
                                loginWeiXin(openid, name, header, sex);
                            }
                        }
                    }
                }
            }
        }
    }

    private void loginWeiXin(String openid, String name, String header, String sex) {
        // A TreeMap iterates its keys in sorted order, so the parameters reach PostWithSign in a
        // fixed order whatever order they were put in.
        Map<String, String> map = new TreeMap<>();
        map.put("openid", openid);
        map.put("name", name);
        map.put("header", header);
        map.put("sex", sex);

        XUtil.PostWithSign("https://api.example/Api/Login/weChatRegister", map, new MyCallBack<String>(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                // Only the first element of the result array is checked. When it holds the
                // isBinDingPhone key, MyApp.userData is left as it was.
                boolean isBinDingPhone = jsonObject.getJSONArray("result").getJSONObject(0).containsKey("isBinDingPhone");
                //如果啥都没有，就登陆成功
                if (!isBinDingPhone) {
                    MyApp.userData = JSONObject.parseObject(result, UserData.class);
                    // An errcode other than 10000 discards the parsed object, so a rejected login
                    // leaves userData null.
                    if (MyApp.userData.getErrcode() != 10000) {
                        MyApp.userData = null;
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Any request error also clears the shared user data.
                MyApp.userData = null;
            }
        });
    }

    private void login(String phoneNumber, String pwdNumber) {
        Map<String, String> map = new TreeMap<>();
        map.put("telePhone", phoneNumber);
        map.put("password", pwdNumber);
        // loginType is always sent as "2" from this path.
        map.put("loginType", "2");

        XUtil.PostWithSign("https://api.example/Api/Login/login", map, new MyCallBack<String>(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                // The whole reply is parsed into UserData first; the errcode check after it
                // decides whether the parsed object is kept.
                MyApp.userData = JSONObject.parseObject(result, UserData.class);
                //如果错了，清空用户数据
                if (MyApp.userData.getErrcode() != 10000) {
                    MyApp.userData = null;
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                MyApp.userData = null;
            }
        });
    }

    /**
     * Puts all four tabs back to their normal icon and grey text; each caller then highlights
     * exactly one tab.
     */
    private void clearBottom(){
        bottom_fir_img.setImageResource(R.mipmap.tabber_home_normal);
        bottom_two_img.setImageResource(R.mipmap.tabber_fh_normal);
        bottom_thr_img.setImageResource(R.mipmap.tabber_uc_normal);
        bottom_four_img.setImageResource(R.mipmap.infor);

        bottom_fir_txt.setTextColor(getResources().getColor(R.color.main_bottom_grey));
        bottom_two_txt.setTextColor(getResources().getColor(R.color.main_bottom_grey));
        bottom_thr_txt.setTextColor(getResources().getColor(R.color.main_bottom_grey));
        bottom_four_txt.setTextColor(getResources().getColor(R.color.main_bottom_grey));
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registerReceiver call in initView.
        unregisterReceiver(myInfoBroadcast);

        // Passes this activity to MyActivityManager once it is destroyed.
        MyActivityManager.getInstance().exitNow(this);
    }

    /**
     * Indexes 0 to 3 map to HomeFragment, FindHouseFragment, MeFragment and InformationFragment.
     * Hiding everything first means only the chosen tab is visible, and any other index commits a
     * transaction that only hides.
     */
    public void selected(int i) {
        FragmentManager fManager = getSupportFragmentManager();
        FragmentTransaction transaction = fManager.beginTransaction();
        hideFragment(transaction);
        switch (i) {
            case 0:
                if (mTab1 == null) {
                    mTab1 = new HomeFragment();
                    transaction.add(R.id.main_framlayoutId, mTab1);
                } else {
                    transaction.show(mTab1);
                }
                break;
            case 1:
                if (mTab2 == null) {
                    mTab2 = new FindHouseFragment();
                    transaction.add(R.id.main_framlayoutId, mTab2);
                } else {
                    transaction.show(mTab2);
                }
                break;
            case 2:
                if (mTab3 == null) {
                    mTab3 = new MeFragment();
                    transaction.add(R.id.main_framlayoutId, mTab3);
                } else {
                    transaction.show(mTab3);
                }
                break;
            case 3:
                if (mTab4 == null) {
                    mTab4 = new InformationFragment();
                    transaction.add(R.id.main_framlayoutId, mTab4);
                } else {
                    transaction.show(mTab4);
                }
                break;
            default:
                break;
        }
        transaction.commit();
    }

    /**
     * Skips tabs that have not been created yet, since only fragments already added to the
     * transaction's manager are hidden.
     */
    private void hideFragment(FragmentTransaction transaction) {
        if (mTab1 != null) {
            transaction.hide(mTab1);
        }
        if (mTab2 != null) {
            transaction.hide(mTab2);
        }
        if (mTab3 != null) {
            transaction.hide(mTab3);
        }
        if (mTab4 != null) {
            transaction.hide(mTab4);
        }
    }

    @Override
    public void onClick(View v) {
        // The bottom_thir view selects index 2 (MeFragment) and bottom_four selects index 3
        // (InformationFragment), matching the order of mTab3 and mTab4 rather than the order of
        // the cases here.
        switch (v.getId()) {
            case R.id.bottom_fir:
                clearBottom();
                bottom_fir_img.setImageResource(R.mipmap.tabber_main_selected);
                bottom_fir_txt.setTextColor(getResources().getColor(R.color.main_red));
                selected(0);
                break;
            case R.id.bottom_two:
                clearBottom();
                bottom_two_img.setImageResource(R.mipmap.tabber_fh_selected);
                bottom_two_txt.setTextColor(getResources().getColor(R.color.main_red));
                selected(1);
                break;
            case R.id.bottom_four:
                clearBottom();
                bottom_four_img.setImageResource(R.mipmap.infor_selected);
                bottom_four_txt.setTextColor(getResources().getColor(R.color.main_red));
                selected(3);
                break;
            case R.id.bottom_thir:
                clearBottom();
                bottom_thr_img.setImageResource(R.mipmap.tabber_my_selected);
                bottom_thr_txt.setTextColor(getResources().getColor(R.color.main_red));
                selected(2);
                break;
            case R.id.dialog_upversion_main_sure:
                // The update dialog closes before the progress dialog opens, so only one of them
                // is on screen at a time.
                upVersioAlertDialog.dismiss();
                showDownloadDialog(downLoadUrl);
                break;
            case R.id.dialog_upversion_main_cancell:
                upVersioAlertDialog.dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * firstTime holds the time of the last back press that showed the exit prompt; because it
     * starts at 0, the first press always prompts.
     */
    private long firstTime=0;
    private long mTochTime = 0;
    private long mWaitTime = 1000;
    /**
     * 双击退出
     */
    @Override
    public void onBackPressed() {
        // A registered fragment may consume the press. If it does not, the fragment back stack is
        // popped, and only when that stack is empty does the exit check run.
        if (mBackHandedFragment == null || !mBackHandedFragment.onBackPressed()) {
            if(getSupportFragmentManager().getBackStackEntryCount() == 0){
                // Example: a prompt at time t followed by a press at t + 2000 ms exits, while a
                // press at t + 3500 ms shows the prompt again and resets firstTime.
                if(System.currentTimeMillis()-firstTime<3000){
                    MyActivityManager.getInstance().exit();
                }else{
                    firstTime = System.currentTimeMillis();
                    showToast("再按一次退出应用");
                }
            } else {
                getSupportFragmentManager().popBackStack();
            }
        }
    }

    /**
     * Set by fragments through BackHandledInterface; while it is null, no fragment intercepts back
     * presses.
     */
    private BackHandledFragment mBackHandedFragment;

    @Override
    public void setSelectedFragment(BackHandledFragment selectedFragment) {
        this.mBackHandedFragment = selectedFragment;
    }

}
