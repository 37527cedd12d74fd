/*
 * Builds the "me" tab: the logged-in user's phone and avatar, three asset figures fetched from the
 * server, a privacy toggle that masks those figures with "----", and entries to other pages. Most
 * entries send a logged-out user (MyApp.userData null) to the login page instead. The toggle's
 * state is kept in the "privacy" preference and in the privacy field. showUserIndex stores the
 * figures in three string fields and writes them to the views only when they are visible, while
 * checkPrivacy renders either those fields or the mask. onResume repeats the profile display and
 * asset request once each time the shared MyApp.isRefresh flag is set.
 */
package com.ralretro.zhongchou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSONObject;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.squareup.picasso.Picasso;
import com.ralretro.zhongchou.MyApp;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.activity.BasicsAcitivity;
import com.ralretro.zhongchou.activity.DengluActivity;
import com.ralretro.zhongchou.activity.MeCollectActivity;
import com.ralretro.zhongchou.activity.MeMyItemActivity;
import com.ralretro.zhongchou.activity.MeRedpacketActivity;
import com.ralretro.zhongchou.activity.MeZhongChouActivity;
import com.ralretro.zhongchou.activity.SettingsActivity;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.bean.UserIndex;
import com.ralretro.zhongchou.common.BaseFragment;
import com.ralretro.zhongchou.utils.SharedpreferncesUtil;
import com.ralretro.zhongchou.utils.StringUtils;
import com.ralretro.zhongchou.utils.XUtil;

import java.util.Map;
import java.util.TreeMap;

public class MeFragment extends BaseFragment implements View.OnClickListener {
    private CircularImageView me_civ_user_icon;
    private ImageView me_iv_OnOff_privacy;
    private TextView me_tv_user_phone, me_tv_total_money, me_tv_yesterday_income, me_tv_total_income;
    /**
     * True means the figures are shown and false means they are masked; read from the "privacy"
     * preference, which defaults to false, so figures start masked.
     */
    private boolean privacy;
    /**
     * Cached figures start at "0.00" so checkPrivacy has something to show before the server
     * answers.
     */
    private String totalInvestment = "0.00";
    private String yesterdayProfit = "0.00";
    private String acquiredProfit = "0.00";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_me, null);
        // initView must run first because it loads privacy, which checkPrivacy and the later asset
        // reply both depend on.
        initView(view);
        showData();
        // Renders the default figures or the mask at once; the asset reply arrives later and
        // overwrites the figures only when they are visible.
        checkPrivacy();
        requestUserMoney();
        return view;
    }

    /**
     * Nothing is deferred here; loading happens in onCreateView and in onResume.
     */
    @Override
    protected void lazyLoad() {
    }


    private void initView(View view) {
        // 用户头像图片
        me_civ_user_icon = (CircularImageView) view.findViewById(R.id.me_civ_user_icon);
        //我的众筹
        RelativeLayout me_rl_me_zhongchou = (RelativeLayout) view.findViewById(R.id.me_rl_me_zhongchou);
        //我的收藏
        RelativeLayout me_rl_me_collect = (RelativeLayout) view.findViewById(R.id.me_rl_me_collect);
        //红包专区
        RelativeLayout me_rl_me_redPacket = (RelativeLayout) view.findViewById(R.id.me_rl_me_redPacket);
        //邀请好友
        RelativeLayout me_rl_invite = (RelativeLayout) view.findViewById(R.id.me_rl_invite);
        //我的项目
        RelativeLayout me_rl_me_item = (RelativeLayout) view.findViewById(R.id.me_rl_me_item);
        //设置
        TextView me_tv_settings = (TextView) view.findViewById(R.id.me_tv_settings);
        /**
         * 隐私打开开关
         */
        me_iv_OnOff_privacy = (ImageView) view.findViewById(R.id.me_iv_OnOff_privacy);
        //用户手机号
        me_tv_user_phone = (TextView) view.findViewById(R.id.me_tv_user_phone);
        me_tv_total_money = (TextView) view.findViewById(R.id.me_tv_total_money);
        me_tv_yesterday_income = (TextView) view.findViewById(R.id.me_tv_yesterday_income);
        me_tv_total_income = (TextView) view.findViewById(R.id.me_tv_total_income);
        me_civ_user_icon.setOnClickListener(this);
        me_rl_me_zhongchou.setOnClickListener(this);
        me_rl_me_collect.setOnClickListener(this);
        me_rl_invite.setOnClickListener(this);
        me_rl_me_item.setOnClickListener(this);
        me_tv_settings.setOnClickListener(this);
        me_rl_me_redPacket.setOnClickListener(this);
        me_iv_OnOff_privacy.setOnClickListener(this);
        privacy = SharedpreferncesUtil.getBoolean("privacy", false, getContext());
    }

    /**
     * 请求用户财产
     */
    private void requestUserMoney() {
        // When logged out no request is sent and the figures are reset to "0.00".
        if (MyApp.userData == null) {
            showUserIndex(null);
        } else {
            Map<String, String> map = new TreeMap<>();
            map.put("token", MyApp.userData.getResult().get(0).getToken());
            XUtil.PostWithSign("https://app.example/Api/User/index", map, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    showLog("获取用户资产返回:", result);
                    UserIndex userIndex = JSONObject.parseObject(result, UserIndex.class);
                    // Only a parsed reply with code 10000 updates the figures; other codes and
                    // network errors keep the previous values.
                    if (userIndex != null) {
                        if (userIndex.getErrcode() == 10000) {
                            showUserIndex(userIndex.getResult().get(0));
                        }
                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                }
            });
        }
    }

    /**
     * 显示用户资产
     */
    private void showUserIndex(UserIndex.ResultBean result) {
        // Each missing or empty figure falls back to "0.00" on its own. For example,
        // totalInvestment "" becomes "0.00" while yesterdayProfit "12.30" is kept.
        if (result == null) {
            totalInvestment = "0.00";
            yesterdayProfit = "0.00";
            acquiredProfit = "0.00";
        } else {
            if (result.getTotalInvestment() == null || result.getTotalInvestment().isEmpty()) {
                totalInvestment = "0.00";
            } else {
                totalInvestment = result.getTotalInvestment();
            }
            if (result.getYesterdayProfit() == null || result.getYesterdayProfit().isEmpty()) {
                yesterdayProfit = "0.00";
            } else {
                yesterdayProfit = result.getYesterdayProfit();
            }
            if (result.getAcquiredProfit() == null || result.getAcquiredProfit().isEmpty()) {
                acquiredProfit = "0.00";
            } else {
                acquiredProfit = result.getAcquiredProfit();
            }
        }
        // While masked, the fields still update but the views keep "----"; turning the toggle on
        // shows the stored values through checkPrivacy.
        if (privacy) {
            if (totalInvestment != null && !totalInvestment.isEmpty()) {
                me_tv_total_money.setText(totalInvestment);
            }
            if (yesterdayProfit != null && !yesterdayProfit.isEmpty()) {
                me_tv_yesterday_income.setText(yesterdayProfit);
            }
            if (acquiredProfit != null && !acquiredProfit.isEmpty()) {
                me_tv_total_income.setText(acquiredProfit);
            }
        }
    }

    /**
     * 检查隐私
     */
    private void checkPrivacy() {
        // The eye icon marks visible figures and the open icon marks masked ones.
        if (privacy) {
            me_iv_OnOff_privacy.setImageResource(R.mipmap.icon_eye);
            if (totalInvestment != null && !totalInvestment.isEmpty()) {
                me_tv_total_money.setText(totalInvestment);
            }
            if (yesterdayProfit != null && !yesterdayProfit.isEmpty()) {
                me_tv_yesterday_income.setText(yesterdayProfit);
            }
            if (acquiredProfit != null && !acquiredProfit.isEmpty()) {
                me_tv_total_income.setText(acquiredProfit);
            }
        } else {
            me_iv_OnOff_privacy.setImageResource(R.mipmap.icon_open);
            me_tv_total_money.setText("----");
            me_tv_yesterday_income.setText("----");
            me_tv_total_income.setText("----");
        }
    }

    private void showData() {
        if (MyApp.userData != null) {
            // The phone is shown after passing through StringUtils.hintPhone.
            if (MyApp.userData.getResult().get(0).getPhone() != null) {
                me_tv_user_phone.setText(StringUtils.hintPhone(MyApp.userData.getResult().get(0).getPhone()));
            }
            if (MyApp.userData.getResult().get(0).getHeader() != null && !MyApp.userData.getResult().get(0).getHeader().isEmpty()) {
                String userIcon = MyApp.userData.getResult().get(0).getHeader();
                // A header longer than four characters that starts with "http" is loaded as is;
                // any other is appended to the app's host. A header of four characters or fewer
                // loads nothing and keeps the current image.
                if (userIcon != null && userIcon.length() > 4) {
                    if (userIcon.substring(0, 4).equals("http")) {
                        Picasso.with(getActivity()).load(userIcon).into(me_civ_user_icon);
                    } else {
                        Picasso.with(getActivity()).load("https://app.example" + userIcon).into(me_civ_user_icon);
                    }
                }
            }
        } else {
            // Logged-out users see a "not logged in" label and the default avatar.
            me_tv_user_phone.setText("未登录");
            me_civ_user_icon.setImageResource(R.mipmap.uc_default_avata_manr);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The flag is cleared after one reload, so later resumes do not fetch again until it is
        // set once more.
        if (MyApp.isRefresh) {
            showData();
            requestUserMoney();
            MyApp.isRefresh = false;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The avatar, collect, crowdfunding, project, red-packet and invite entries send a
            // logged-out user to the login page; settings and the privacy toggle work without
            // login.
            case R.id.me_civ_user_icon://用户 头像 点击 登录 or 用户基本设置
                if (MyApp.userData == null) {
                    jumpToPage(DengluActivity.class);
                } else {
                    jumpToPage(BasicsAcitivity.class);
                }
                break;
            case R.id.me_tv_settings://设置
                jumpToPage(SettingsActivity.class);
                break;
            case R.id.me_iv_OnOff_privacy:
                // Each tap flips the flag, saves it to the preference so it persists, and
                // re-renders the figures or the mask.
                if (privacy) {
                    privacy = false;
                    SharedpreferncesUtil.putBoolean("privacy", false, getContext());
                    checkPrivacy();
                } else {
                    privacy = true;
                    SharedpreferncesUtil.putBoolean("privacy", true, getContext());
                    checkPrivacy();
                }
                break;
            case R.id.me_rl_me_zhongchou://我的众筹
                if (MyApp.userData == null) {
                    jumpToPage(DengluActivity.class);
                } else {
                    jumpToPage(MeZhongChouActivity.class);
                }
                break;
            case R.id.me_rl_me_item://我的项目
                if (MyApp.userData == null) {
                    jumpToPage(DengluActivity.class);
                } else {
                    jumpToPage(MeMyItemActivity.class);
                }
                break;
            case R.id.me_rl_me_redPacket://红包专区
                if (MyApp.userData == null) {
                    jumpToPage(DengluActivity.class);
                } else {
                    jumpToPage(MeRedpacketActivity.class);
                }
                break;
            case R.id.me_rl_me_collect://我的收藏
                if (MyApp.userData == null) {
                    jumpToPage(DengluActivity.class);
                } else {
                    jumpToPage(MeCollectActivity.class);
                }
                break;
            case R.id.me_rl_invite://邀请好友
                if (MyApp.userData == null) {
                    jumpToPage(DengluActivity.class);
                } else {
                    // Sharing is reached only when logged in, which showShare relies on to read
                    // the phone.
                    showShare();

                }
                break;
        }
    }

    /**
     * Builds the one-tap share panel; the user's phone is put through hintPhone for the text and
     * used unmasked in both the image path and the link.
     */
    private void showShare() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();

        // title标题
        oks.setTitle("欢迎使用【置业网app】");
        // text是分享文本
        oks.setText("你的好友" + StringUtils.hintPhone(MyApp.userData.getResult().get(0).getPhone()) + "邀请你注册乐居app,一起抢红包啦");
        // imageUrl是图片的网络路径
        oks.setImageUrl("https://app.example/index.php?s=/Home/Share/index/tel/" + MyApp.userData.getResult().get(0).getPhone());
        // url是分享链接
        oks.setUrl("https://app.example/index.php?s=/Home/Share/index/tel/" + MyApp.userData.getResult().get(0).getPhone());

        // 启动分享GUI
        oks.show(getActivity());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass; this fragment handles no result itself.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
