/*
 * Shows the signed-in user's basic profile (name, masked phone, verification state, avatar,
 * password state, WeChat and Alipay binding), always read from the first entry of MyApp.userData's
 * result list. It lets the user change each item. onCreate binds the views and calls showData.
 * Taps go through onClick: some open another page with REQUEST_REFRESH, and others open a confirm
 * dialog whose confirm button opens a page or sends a POST. A POST that returns errcode 10000
 * updates MyApp.userData in place and calls showData again. A new avatar goes from camera or
 * album, through crop and a file upload, to a second POST that stores the returned URL.
 */
package com.ralretro.zhongchou.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.fastjson.JSONObject;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.squareup.picasso.Picasso;
import com.ralretro.zhongchou.MyApp;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.bean.ConstantValues;
import com.ralretro.zhongchou.bean.UpLoadImgData;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.utils.FileUtil;
import com.ralretro.zhongchou.utils.MyActivityManager;
import com.ralretro.zhongchou.utils.MyLogger;
import com.ralretro.zhongchou.utils.StringUtils;
import com.ralretro.zhongchou.utils.XUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * One onClick serves every clickable row, dispatching on view id, so each row registered in
 * initView needs a matching case there.
 */
public class BasicsAcitivity extends BaseActivity implements View.OnClickListener {


    private CircularImageView basics_civ_user_icon;
    private TextView basics_tv_user_name, basics_tv_user_phone, basics_tv_shimingrenzheng;
    private RelativeLayout layout_rl_tilte;
    /**
     * Holds only the most recent confirm dialog; initOperationDialog replaces it on every call,
     * and its buttons and onDestroy dismiss whatever it currently points to.
     */
    private AlertDialog operationDialog;
    /**
     * Built lazily on the first avatar tap, then reused for later taps.
     */
    private PopupWindow selectUserPhotoPop;
    private TextView basics_rl_alipay_tv, basics_rl_weixin_tv, basics_rl_update_pwd_tv;

    /**
     * Set by showData from the cached openid; onClick reads it to choose between the unbind dialog
     * (3) and the bind dialog (4).
     */
    private boolean isBoundWx;
    /**
     * Set by showData from getIsBinDingAlipay; onClick reads it to choose dialog 5 (unbind) or 6
     * (bind).
     */
    private boolean isBoundAplia;
    /**
     * Filled by the WeChat authorization callback when its user map has an "openid" key; otherwise
     * it keeps its previous value, possibly null.
     */
    private String openid;
    /**
     * Local path of the cropped avatar bitmap after FileUtil.saveFile writes it; setPicToView
     * uploads this file.
     */
    private String urlpath;
    /**
     * Parsed response of the avatar file upload; updataUserIcon reads the image URL from its first
     * result entry, so it must be set before that call.
     */
    private UpLoadImgData upLoadImgData = null;

    /* 头像文件 */
    private final String IMAGE_FILE_NAME = "avatarImage.jpg";
    /**
     * MIME wildcard used both to filter the album pick and to type the image handed to the crop
     * screen.
     */
    private final String IMAGE_UNSPECIFIED = "image/*";
    /**
     * The three photo request codes must stay different from REQUEST_REFRESH, because
     * onActivityResult handles that code as the return from the pages opened with it.
     */
    private final int REQUESTCODE_TAKE = 11;//拍照
    private final int REQUESTCODE_CUTTING = 31;//裁剪
    private final int REQUESTCODE_PICK = 21;//相册


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initView, because its findViewById calls return views only
        // from the content view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_basics);
        initTitle("基本资料");
        initView();
    }

    private void initView() {
        basics_civ_user_icon = (CircularImageView) findViewById(R.id.basics_civ_user_icon);
        RelativeLayout basics_rl_user_name = (RelativeLayout) findViewById(R.id.basics_rl_user_name);
        RelativeLayout basics_rl_user_phone = (RelativeLayout) findViewById(R.id.basics_rl_user_phone);
        RelativeLayout basics_rl_weixin = (RelativeLayout) findViewById(R.id.basics_rl_weixin);
        RelativeLayout basics_rl_shimingrenzheng = (RelativeLayout) findViewById(R.id.basics_rl_shimingrenzheng);
        RelativeLayout basics_rl_update_pwd = (RelativeLayout) findViewById(R.id.basics_rl_update_pwd);
        RelativeLayout basics_rl_user_alipay = (RelativeLayout) findViewById(R.id.basics_rl_user_alipay);
        RelativeLayout basics_rl_user_bankCard = (RelativeLayout) findViewById(R.id.basics_rl_user_bankCard);
        basics_tv_user_name = (TextView) findViewById(R.id.basics_tv_user_name);
        basics_tv_user_phone = (TextView) findViewById(R.id.basics_tv_user_phone);
        basics_tv_shimingrenzheng = (TextView) findViewById(R.id.basics_tv_shimingrenzheng);
        layout_rl_tilte = (RelativeLayout) findViewById(R.id.layout_rl_tilte);
        basics_rl_weixin_tv = (TextView) findViewById(R.id.basics_rl_weixin_tv);
        basics_rl_update_pwd_tv = (TextView) findViewById(R.id.basics_rl_update_pwd_tv);
        basics_rl_alipay_tv = (TextView) findViewById(R.id.basics_rl_alipay_tv);
        // Every listener is this activity, so the ids here must match the cases in onClick.
        basics_civ_user_icon.setOnClickListener(this);
        basics_rl_user_name.setOnClickListener(this);
        basics_rl_user_phone.setOnClickListener(this);
        basics_rl_weixin.setOnClickListener(this);
        basics_rl_shimingrenzheng.setOnClickListener(this);
        basics_rl_update_pwd.setOnClickListener(this);
        basics_rl_user_alipay.setOnClickListener(this);
        basics_rl_user_bankCard.setOnClickListener(this);
        // Runs last because it writes into the text views bound above.
        showData();
    }

    /**
     * Re-reads the cached profile each time, so callers update MyApp.userData first and then call
     * this to redraw. It assumes the result list has at least one entry.
     */
    private void showData() {
        basics_tv_user_name.setText(MyApp.userData.getResult().get(0).getName());
        // The phone passes through StringUtils.hintPhone before display; the raw number is not
        // shown.
        basics_tv_user_phone.setText(StringUtils.hintPhone(MyApp.userData.getResult().get(0).getPhone()));
        //0没认证 1认证审核中 2认证成功 3认证失败
        if (MyApp.userData.getResult().get(0).getAuthenticated().equals("0")) {
            // An authenticated value outside 0–3 matches no branch, and the label keeps whatever
            // text and color it already had.
            basics_tv_shimingrenzheng.setText("未认证");
            basics_tv_shimingrenzheng.setTextColor(getResources().getColor(R.color.text_6));
        } else if (MyApp.userData.getResult().get(0).getAuthenticated().equals("1")) {
            basics_tv_shimingrenzheng.setText("认证中");
            basics_tv_shimingrenzheng.setTextColor(getResources().getColor(R.color.text_6));
        } else if (MyApp.userData.getResult().get(0).getAuthenticated().equals("2")) {
            basics_tv_shimingrenzheng.setText("认证成功");
            basics_tv_shimingrenzheng.setTextColor(getResources().getColor(R.color.main_red));
        } else if (MyApp.userData.getResult().get(0).getAuthenticated().equals("3")) {
            basics_tv_shimingrenzheng.setText("认证失败");
            basics_tv_shimingrenzheng.setTextColor(getResources().getColor(R.color.text_6));
        }
        // A header starting with "http" loads as a full URL; any other value is treated as a path
        // on the server and appended to its base address. For example, "/up/a.jpg" has more than 4
        // characters and no http prefix, so the base is prepended. A null header, or one of 4
        // characters or fewer, loads nothing and leaves the current image.
        String userIcon = MyApp.userData.getResult().get(0).getHeader();
        if (userIcon != null) {
            if (userIcon.length() > 4) {
                if (userIcon.substring(0, 4).equals("http")) {
                    Picasso.with(this).load(userIcon).into(basics_civ_user_icon);
                } else {
                    Picasso.with(this).load("https://crowdfund.example" + userIcon).into(basics_civ_user_icon);
                }
            }
        }

        //设置修改登录密码
        if (MyApp.userData.getResult().get(0).getPwd().equals("0") || MyApp.userData.getResult().get(0).getPwd().equals("null")) {
            // A password of "0" or the literal text "null" counts as not set, so the row offers
            // setting one; onClick repeats this exact test to pick between the set page and the
            // change page.
            basics_rl_update_pwd_tv.setText("设置登录密码");
        } else {
            basics_rl_update_pwd_tv.setText("修改登录密码");
        }

        //绑定微信
        if (MyApp.userData.getResult().get(0).getOpenid() == null || MyApp.userData.getResult().get(0).getOpenid().isEmpty()) {
            //没有绑定微信
            isBoundWx = false;
            // A null or empty openid counts as unbound; removeWeixin stores "" so that after
            // unbinding this branch runs.
            basics_rl_weixin_tv.setText("未绑定");
            basics_rl_weixin_tv.setTextColor(getResources().getColor(R.color.text_6));
        } else {
            isBoundWx = true;
            basics_rl_weixin_tv.setText("已绑定");
            basics_rl_weixin_tv.setTextColor(getResources().getColor(R.color.main_red));
        }

        //绑定支付宝
        if (MyApp.userData.getResult().get(0).getIsBinDingAlipay() == 0) {
            // An Alipay flag of 0 counts as unbound; removeAplia stores 0 after a successful
            // unbind so that this branch runs.
            isBoundAplia = false;
            basics_rl_alipay_tv.setText("未绑定");
            basics_rl_alipay_tv.setTextColor(getResources().getColor(R.color.text_6));
        } else {
            isBoundAplia = true;
            basics_rl_alipay_tv.setText("已绑定");
            basics_rl_alipay_tv.setTextColor(getResources().getColor(R.color.main_red));
        }

    }

    //头像
    private void initUserPhotoPop() {
        View popView = View.inflate(this, R.layout.popup_select_picture, null);
        // Full-screen in both directions, so the dimmed background layout covers the screen and a
        // tap on it dismisses the popup.
        selectUserPhotoPop = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        TextView popup_select_tv_photograph = (TextView) popView.findViewById(R.id.popup_select_tv_photograph);
        TextView popup_select_tv_album = (TextView) popView.findViewById(R.id.popup_select_tv_album);
        TextView popup_select_tv_cancel = (TextView) popView.findViewById(R.id.popup_select_tv_cancel);
        RelativeLayout popup_select_rl_all = (RelativeLayout) popView.findViewById(R.id.popup_select_rl_all);
        // An alpha of 150 out of 255 leaves the background partly see-through.
        popup_select_rl_all.getBackground().setAlpha(150);

        popup_select_rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectUserPhotoPop.dismiss();
            }
        });
        popup_select_tv_photograph.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each option closes the popup before starting the next screen, so the popup is
                // not left over the activity when the result comes back.
                selectUserPhotoPop.dismiss();
                Intent takeIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // The camera writes its picture to a fixed file in the external storage root; the
                // REQUESTCODE_TAKE branch of onActivityResult rebuilds this same path, so the two
                // must stay in step.
                takeIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), IMAGE_FILE_NAME)));
                startActivityForResult(takeIntent, REQUESTCODE_TAKE);
            }
        });
        popup_select_tv_album.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectUserPhotoPop.dismiss();
                // Picks one image from the shared media store; onActivityResult passes the
                // returned URI straight to the crop step.
                Intent intent = new Intent(Intent.ACTION_PICK, null);
                intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, IMAGE_UNSPECIFIED);
                startActivityForResult(intent, REQUESTCODE_PICK);
            }
        });
        popup_select_tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectUserPhotoPop.dismiss();
            }
        });
        // The content view is set once all button listeners are wired.
        selectUserPhotoPop.setContentView(popView);
    }

    /**
     * Operation codes 1–6 each pick a title and a confirm action, and they must agree with the
     * codes onClick passes in. A new dialog is built on every call. Any other code leaves the
     * title as the layout sets it, and its confirm button only dismisses.
     */
    private void initOperationDialog(final int operation) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_operation, null);
        TextView dialog_binding_sure = (TextView) view.findViewById(R.id.dialog_binding_sure);
        TextView dialog_binding_cancle = (TextView) view.findViewById(R.id.dialog_binding_cancle);
        TextView dialog_binding_title = (TextView) view.findViewById(R.id.dialog_binding_title);
        dialog_binding_cancle.setText("取消");
        dialog_binding_sure.setText("确定");
        if (operation == 1) {
            dialog_binding_title.setText("是否修改昵称？");
        } else if (operation == 2) {
            dialog_binding_title.setText("是否更换手机号？");
        } else if (operation == 3) {
            dialog_binding_title.setText("是否解绑微信？");
        } else if (operation == 4) {
            dialog_binding_title.setText("是否绑定微信？");
        } else if (operation == 5) {
            dialog_binding_title.setText("是否解绑支付宝？");
        } else if (operation == 6) {
            dialog_binding_title.setText("是否绑定支付宝？");
        }
        dialog_binding_cancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                operationDialog.dismiss();
            }
        });
        dialog_binding_sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog is closed before acting, so it does not stay over the next page or
                // the progress dialog.
                operationDialog.dismiss();
                if (operation == 1) {
                    // Pages opened with REQUEST_REFRESH report back through onActivityResult,
                    // which redraws this screen from MyApp.userData.
                    jumpToPage(UpdateUNameActivity.class, true, ConstantValues.REQUEST_REFRESH);
                } else if (operation == 2) {
                    jumpToPage(UpdateUPhoneActivity.class, true, ConstantValues.REQUEST_REFRESH);
                } else if (operation == 3) {
                    removeWeixin();
                } else if (operation == 4) {
                    //微信登录
                    Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
                    // Binding does not finish here; it continues in the authorization callback set
                    // up by authorize, which calls boundWx.
                    authorize(wechat);
                } else if (operation == 5) {
                    removeAplia();
                } else if (operation == 6) {
                    jumpToPage(BindAlipayActivity.class, true, ConstantValues.REQUEST_REFRESH);
                }

            }
        });
        // show() both builds and displays the dialog; the stored reference lets the button
        // listeners above dismiss it.
        operationDialog = new AlertDialog.Builder(this).setView(view).show();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.basics_civ_user_icon://修改头像
                // The popup is created once and then only shown again.
                if (selectUserPhotoPop == null) {
                    initUserPhotoPop();
                }
                // Anchored to the title bar at the top with no offset; because the popup matches
                // the parent size, it covers the window.
                selectUserPhotoPop.showAtLocation(layout_rl_tilte, Gravity.TOP, 0, 0);
                break;
            case R.id.basics_rl_user_name://修改昵称
                initOperationDialog(1);
                break;
            case R.id.basics_rl_user_phone://修改手机号
                initOperationDialog(2);
                break;
            case R.id.basics_rl_weixin://绑定微信
                // Uses the flag from the last showData call, so the dialog matches the label
                // currently on screen.
                if (isBoundWx) {
                    initOperationDialog(3);
                } else {
                    initOperationDialog(4);
                }
                break;
            case R.id.basics_rl_user_alipay://绑定支付宝
                if (isBoundAplia) {
                    initOperationDialog(5);
                } else {
                    initOperationDialog(6);
                }
                break;
            case R.id.basics_rl_user_bankCard://银行卡
                // Opened without a request code, so returning from the bank card page does not
                // trigger a redraw.
                jumpToPage(BankCardActivity.class);
                break;
            case R.id.basics_rl_shimingrenzheng://实名认证
                jumpToPage(AuthenticationActivity.class, true, ConstantValues.REQUEST_REFRESH);
                break;

            case R.id.basics_rl_update_pwd:
                // Same "0" or "null" test as showData. Only the set-password page is opened with
                // REQUEST_REFRESH, so only a newly set password redraws this screen on return.
                if (MyApp.userData.getResult().get(0).getPwd().equals("0") || MyApp.userData.getResult().get(0).getPwd().equals("null")) {
                    jumpToPage(SetUPwdActivity.class, true, ConstantValues.REQUEST_REFRESH);
                } else {
                    jumpToPage(UpdateUPwdActivity.class);
                }
                break;
        }
    }

    //移除支付宝账号
    private void removeAplia() {
        // Shows a progress dialog that each callback below dismisses before doing anything else.
        showProgressDialog();
        // TreeMap keeps the parameters in sorted key order whenever they are iterated.
        Map<String, String> map = new TreeMap<>();
        // The session token from the cached profile is the only parameter sent.
        map.put("token", MyApp.userData.getResult().get(0).getToken());

        XUtil.PostWithSign("https://crowdfund.example/Api/MyInfo/delUserAlipay", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dismissProgressDialog();
                JSONObject jsonObject = JSONObject.parseObject(result);
                // An errcode of 10000 means success; for any other code the server's msg text is
                // shown as a toast.
                if (jsonObject.getInteger("errcode") == 10000) {
                    showToast("解绑成功");
                    // The cache is updated locally instead of reloading the profile; showData then
                    // turns the label to unbound and clears isBoundAplia.
                    MyApp.userData.getResult().get(0).setIsBinDingAlipay(0);
                    showData();
                } else {
                    showToast(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dismissProgressDialog();
                showToast("请求失败，请检查网络连接");
            }
        });
    }

    //移除微信
    private void removeWeixin() {
        showProgressDialog();
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // The local WeChat authorization held by ShareSDK is dropped before the server call,
        // whatever the server later answers.
        if (wechat.isAuthValid()) {
            wechat.removeAccount(true);
        }

        final Map<String, String> map = new TreeMap<>();
        map.put("token", MyApp.userData.getResult().get(0).getToken());
        XUtil.PostWithSign("https://crowdfund.example/Api/MyInfo/UnbundlingWeChat", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dismissProgressDialog();
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject.getInteger("errcode") == 10000) {
                    // Storing an empty openid makes showData treat WeChat as unbound and clears
                    // isBoundWx.
                    MyApp.userData.getResult().get(0).setOpenid("");
                    showData();
                    showToast("解绑成功");
                } else {
                    showToast(jsonObject.getString("msg"));
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a network error the progress dialog closes without a toast.
                dismissProgressDialog();
            }
        });
    }

    /**
     * Asks the system crop screen for a square 300 by 300 image. Because return-data is true, the
     * cropped bitmap comes back in the result extras under "data", which setPicToView reads. The
     * result arrives with REQUESTCODE_CUTTING.
     */
    public void startPhotoZoom(Uri uri) {
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, IMAGE_UNSPECIFIED);

        intent.putExtra("crop", "true");
        // aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        // outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        intent.putExtra("return-data", true);
        startActivityForResult(intent, REQUESTCODE_CUTTING);
    }

    /**
     * Saving the avatar takes two requests: this method uploads the cropped file, and on success
     * updataUserIcon posts the returned URL to the profile. The progress dialog stays open across
     * both. No extras means no upload.
     */
    private void setPicToView(Intent picdata) {
        //上传头像
        Log.e("info", "准备上传头像");
        Bundle extras = picdata.getExtras();
        if (extras != null) {
            Bitmap photo = extras.getParcelable("data");
            // The bitmap is written to a file named zhongChouHead.jpg so it can be sent as a file.
            urlpath = FileUtil.saveFile(BasicsAcitivity.this, "zhongChouHead.jpg", photo);
            Map<String, Object> map = new HashMap<>();
            // Values are Object so the File itself can be passed to UpLoadFile.
            map.put("headImg", new File(urlpath));
            showProgressDialog();
            XUtil.UpLoadFile("https://crowdfund.example/Api/Tool/updateHead", map, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    MyLogger.wLog().e("上传图片=" + result);
                    upLoadImgData = JSONObject.parseObject(result, UpLoadImgData.class);
                    // A non-10000 upload code closes the progress dialog without a message.
                    if (upLoadImgData.getErrcode() == 10000) {
                        // The progress dialog is left open here; updataUserIcon's callbacks close
                        // it.
                        updataUserIcon();
                    } else {
                        dismissProgressDialog();
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                    dismissProgressDialog();
                    showToast("头像修改失败");
                }
            });
        }
    }

    //上传头像到服务器
    private void updataUserIcon() {
        // Called only after a successful upload, which has already set upLoadImgData.
        final Map<String, String> map = new TreeMap<>();
        map.put("token", MyApp.userData.getResult().get(0).getToken());
        map.put("headImgUrl", upLoadImgData.getResult().get(0).getImgUrl());
        XUtil.PostWithSign("https://crowdfund.example/Api/MyInfo/updateHead", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dismissProgressDialog();
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject.getInteger("errcode") == 10000) {
                    // Caches the new header, then sets MyApp.isRefresh to true for other parts of
                    // the app to read.
                    MyApp.userData.getResult().get(0).setHeader(upLoadImgData.getResult().get(0).getImgUrl());
                    MyApp.isRefresh = true;
                    // Same http-prefix rule as showData. Only the avatar is reloaded here, not the
                    // rest of the screen.
                    String url = MyApp.userData.getResult().get(0).getHeader();
                    if (url != null) {
                        if (url.length() > 4) {
                            if (url.substring(0, 4).equals("http")) {
                                Picasso.with(BasicsAcitivity.this).load(url).into(basics_civ_user_icon);
                            } else {
                                Picasso.with(BasicsAcitivity.this).load("https://crowdfund.example" + url).into(basics_civ_user_icon);
                            }
                        }
                    }
                } else {
                    showToast("头像修改失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dismissProgressDialog();
            }
        });
    }

    //微信登录
    private void authorize(Platform plat) {
        // A null platform does nothing.
        if (plat != null) {
            plat.setPlatformActionListener(new PlatformActionListener() {
                @Override
                public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                    // Scans the returned user map for the "openid" key. If the key is missing, the
                    // field keeps its earlier value and boundWx sends that.
                    Iterator<Map.Entry<String, Object>> ite = hashMap.entrySet()
                            .iterator();
                    while (ite.hasNext()) {
                        @SuppressWarnings("rawtypes")
                        Map.Entry entry = ite.next();
                        if (entry.getKey().toString().equals("openid")) {
                            openid = entry.getValue().toString();
                        }
                    }
                    // The progress dialog opens only once authorization has succeeded; boundWx's
                    // callbacks close it.
                    showProgressDialog();
                    boundWx(openid);
                }

                @Override
                public void onError(Platform platform, int i, Throwable throwable) {

                }

                @Override
                public void onCancel(Platform platform, int i) {

                }

            });
            plat.SSOSetting(true);
            // Asks for the authorized account's profile; the listener set above receives it in
            // onComplete.
            plat.showUser(null);
        }
    }

    /**
     * Posts the openid with the session token. On errcode 10000 it caches the openid and redraws,
     * which turns the label to bound.
     */
    private void boundWx(final String openid) {
        Map<String, String> map = new TreeMap<>();
        map.put("openId", openid);
        map.put("token", MyApp.userData.getResult().get(0).getToken());
        XUtil.PostWithSign("https://crowdfund.example/Api/MyInfo/bindWeChat", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dismissProgressDialog();
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject.getInteger("errcode") == 10000) {
                    showToast("绑定成功");
                    MyApp.userData.getResult().get(0).setOpenid(openid);
                    showData();
                } else {
                    showToast("绑定失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                dismissProgressDialog();
                showToast("绑定失败,请检查网络连接");
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Both windows are dismissed before their references are cleared, so they are not left
        // attached to a destroyed activity.
        if (operationDialog != null) operationDialog.dismiss();
        if (selectUserPhotoPop != null) selectUserPhotoPop.dismiss();
        if (operationDialog != null) operationDialog = null;
        if (selectUserPhotoPop != null) selectUserPhotoPop = null;
        // Finally hands this activity to MyActivityManager's exitNow.
        MyActivityManager.getInstance().exitNow(BasicsAcitivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so coming back from a page opened with REQUEST_REFRESH always
        // re-renders from MyApp.userData, even when that page was cancelled.
        if (requestCode == ConstantValues.REQUEST_REFRESH && requestCode == ConstantValues.REQUEST_REFRESH) {//修改姓名或账号了
            //传回来的要处理
            setResult(ConstantValues.RESULT_REFRESH);
            showData();
        } else {
            // Backing out of the camera, the album or the crop screen does nothing.
            if (resultCode != RESULT_CANCELED) {
                switch (requestCode) {
                    case REQUESTCODE_TAKE://拍照
                        // Rebuilds the same file the camera intent wrote, external root plus
                        // IMAGE_FILE_NAME, and sends it to crop.
                        File temp = new File(Environment.getExternalStorageDirectory() + "/" + IMAGE_FILE_NAME);
                        startPhotoZoom(Uri.fromFile(temp));
                        break;
                    case REQUESTCODE_CUTTING:
                        // Only a non-null result is passed on, because setPicToView reads its
                        // extras.
                        if (data != null) {
                            setPicToView(data);
                        }
                        break;
                    case REQUESTCODE_PICK://直接从相册获取
                        // The album result's URI goes straight to the crop screen, whose result
                        // comes back as REQUESTCODE_CUTTING.
                        startPhotoZoom(data.getData());
                        break;
                }
            }
        }

    }
}
