/*
 * Runs a nine-slot red-packet draw: tapping one of nine images shows a progress dialog and posts a
 * signed request. A response with errcode 10000 fills won_lottery, eight losing amounts and adv,
 * then opens a dialog whose back image shrinks along X. When that animation ends, scaleResuslt
 * writes the won amount into the tapped slot and the losing amounts, in order, into the other
 * eight, and shows the again button. That button lets recoverRedpacket restore the unopened grid.
 * The amount fields are shared state written by the request callback and read by the dialog and
 * the reveal.
 */
package com.ralretro.zhongchou.fragment;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.alibaba.fastjson.JSONObject;
import com.ralretro.zhongchou.MyApp;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.bean.OpenRedPacketData;
import com.ralretro.zhongchou.common.BaseFragment;
import com.ralretro.zhongchou.utils.StringUtils;
import com.ralretro.zhongchou.utils.XUtil;

import java.util.Map;
import java.util.TreeMap;

/**
 * 红包Fragment
 */
public class RedpacketFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Root view cached across onCreateView calls, so view lookups and listener binding happen only
     * on the first call and later calls hand back the same hierarchy.
     */
    private View view;
    /**
     * Set to true once the grid views are bound; lazyLoad returns early while it is false.
     */
    private boolean isPrepared;
    /**
     * Read by lazyLoad's guard, where a true value makes it return immediately.
     */
    private boolean mHasLoadedOnce;
    /**
     * Last response parsed in openRedPacket; replaced by each successful callback.
     */
    private OpenRedPacketData openRedPacketData;
    /**
     * Holds the most recently built dialog; each draw creates a new one, and the close button
     * dismisses whatever this field references at the moment it is tapped.
     */
    private Dialog redpacketDialog;
    /**
     * Rebound to the views of each newly inflated dialog, so they always point at the latest
     * dialog; scaleResuslt reads them after the animation ends.
     */
    private ImageView dialog_redPacket_ivBack, dialog_redPacket_close, dialog_redPacket_shareBtn;
    //红包图片
    private ImageView redPacket_img1, redPacket_img2, redPacket_img3, redPacket_img4, redPacket_img5,
            redPacket_img6, redPacket_img7, redPacket_img8, redPacket_img9;
    //变成红包背景
    private ImageView redPacket_redGet_bg1, redPacket_redGet_bg2, redPacket_redGet_bg3, redPacket_redGet_bg4, redPacket_redGet_bg5,
            redPacket_redGet_bg6, redPacket_redGet_bg7, redPacket_redGet_bg8, redPacket_redGet_bg9;
    //再开一个按钮
    private ImageView redPacket_again;
    //变成红包边框
    private FrameLayout redPacket_FrameL1, redPacket_FrameL2, redPacket_FrameL3, redPacket_FrameL4, redPacket_FrameL5,
            redPacket_FrameL6, redPacket_FrameL7, redPacket_FrameL8, redPacket_FrameL9;
    //文字
    private TextView redPacket_tv1, redPacket_tv2, redPacket_tv3, redPacket_tv4, redPacket_tv5,
            redPacket_tv6, redPacket_tv7, redPacket_tv8, redPacket_tv9;

    /**
     * Container for the won-amount text; scaleResuslt sets it visible when the shrink animation
     * finishes.
     */
    private FrameLayout dialog_redPacket_ivGet_frame;
    /**
     * tvGet shows won_lottery and the advertisement text shows adv; both are set when the dialog
     * is built.
     */
    private TextView dialog_redPacket_tvGet, dialog_redPacket_tv_advertisement;
    /**
     * Advertisement text taken from the adv object of the latest successful response and copied
     * into the dialog.
     */
    private String adv;
    //中奖
    private Double won_lottery;
    //没中奖
    private Double losing_lottery_1;
    /**
     * Like losing_lottery_1, these take elements 1 to 7 of the response's losing list; together
     * the eight values fill the untapped slots in ascending slot order.
     */
    private Double losing_lottery_2;
    private Double losing_lottery_3;
    private Double losing_lottery_4;
    private Double losing_lottery_5;
    private Double losing_lottery_6;
    private Double losing_lottery_7;
    private Double losing_lottery_8;

    // 沿X轴以自身中心收缩到0
    private ScaleAnimation sa1 = new ScaleAnimation(1.0f, 0.0f, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.5f,
            Animation.RELATIVE_TO_SELF, 0.5f);

    /**
     * On the first call it inflates fragment_redpacket through the activity's inflater, binds the
     * nine images, backgrounds, frames and texts plus the again button, and registers this
     * fragment as their click listener. It then marks the fragment prepared and runs lazyLoad.
     * Later calls skip all of that and only detach and return the cached root.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (view == null) {
            // Inflated without a parent, so nothing is attached here; the returned view is added
            // to the container by the fragment framework.
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_redpacket, null);
            // The nine slots are parallel sets: image n, background n, frame n and text n all
            // belong to slot n, and scaleResuslt and recoverRedpacket toggle them by that shared
            // index.
            redPacket_img1 = view.findViewById(R.id.redPacket_img1);
            redPacket_img2 = view.findViewById(R.id.redPacket_img2);
            redPacket_img3 = view.findViewById(R.id.redPacket_img3);
            redPacket_img4 = view.findViewById(R.id.redPacket_img4);
            redPacket_img5 = view.findViewById(R.id.redPacket_img5);
            redPacket_img6 = view.findViewById(R.id.redPacket_img6);
            redPacket_img7 = view.findViewById(R.id.redPacket_img7);
            redPacket_img8 = view.findViewById(R.id.redPacket_img8);
            redPacket_img9 = view.findViewById(R.id.redPacket_img9);
            redPacket_redGet_bg1 = view.findViewById(R.id.redPacket_redGet_bg1);
            redPacket_redGet_bg2 = view.findViewById(R.id.redPacket_redGet_bg2);
            redPacket_redGet_bg3 = view.findViewById(R.id.redPacket_redGet_bg3);
            redPacket_redGet_bg4 = view.findViewById(R.id.redPacket_redGet_bg4);
            redPacket_redGet_bg5 = view.findViewById(R.id.redPacket_redGet_bg5);
            redPacket_redGet_bg6 = view.findViewById(R.id.redPacket_redGet_bg6);
            redPacket_redGet_bg7 = view.findViewById(R.id.redPacket_redGet_bg7);
            redPacket_redGet_bg8 = view.findViewById(R.id.redPacket_redGet_bg8);
            redPacket_redGet_bg9 = view.findViewById(R.id.redPacket_redGet_bg9);
            //再开一个按钮
            redPacket_again = view.findViewById(R.id.redPacket_again);
            //变成红包边框
            redPacket_FrameL1 = view.findViewById(R.id.redPacket_FrameL1);
            redPacket_FrameL2 = view.findViewById(R.id.redPacket_FrameL2);
            redPacket_FrameL3 = view.findViewById(R.id.redPacket_FrameL3);
            redPacket_FrameL4 = view.findViewById(R.id.redPacket_FrameL4);
            redPacket_FrameL5 = view.findViewById(R.id.redPacket_FrameL5);
            redPacket_FrameL6 = view.findViewById(R.id.redPacket_FrameL6);
            redPacket_FrameL7 = view.findViewById(R.id.redPacket_FrameL7);
            redPacket_FrameL8 = view.findViewById(R.id.redPacket_FrameL8);
            redPacket_FrameL9 = view.findViewById(R.id.redPacket_FrameL9);
            //文字
            redPacket_tv1 = view.findViewById(R.id.redPacket_tv1);
            redPacket_tv2 = view.findViewById(R.id.redPacket_tv2);
            redPacket_tv3 = view.findViewById(R.id.redPacket_tv3);
            redPacket_tv4 = view.findViewById(R.id.redPacket_tv4);
            redPacket_tv5 = view.findViewById(R.id.redPacket_tv5);
            redPacket_tv6 = view.findViewById(R.id.redPacket_tv6);
            redPacket_tv7 = view.findViewById(R.id.redPacket_tv7);
            redPacket_tv8 = view.findViewById(R.id.redPacket_tv8);
            redPacket_tv9 = view.findViewById(R.id.redPacket_tv9);

            // Only the nine images and the again button get this listener; onClick tells them
            // apart by view id.
            redPacket_img1.setOnClickListener(this);
            redPacket_img2.setOnClickListener(this);
            redPacket_img3.setOnClickListener(this);
            redPacket_img4.setOnClickListener(this);
            redPacket_img5.setOnClickListener(this);
            redPacket_img6.setOnClickListener(this);
            redPacket_img7.setOnClickListener(this);
            redPacket_img8.setOnClickListener(this);
            redPacket_img9.setOnClickListener(this);
            redPacket_again.setOnClickListener(this);

            // Must be set before lazyLoad runs so the first condition of its guard passes.
            isPrepared = true;
            lazyLoad();
        }
        //缓存的rootView需要判断是否已经被加过parent
        //如果有parent需要从parent删除，要不会发生这个rootview已经有parent的错误
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // The same cached instance is returned on every call.
        return view;
    }

    /**
     * postion 抽到的红包位置
     *
     * @param postion
     */
    private void initRedpacketDialog(final int postion) {
        // This local view is the dialog layout and shadows the fragment root field, so every
        // lookup below searches the dialog, not the grid.
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.redpacket_dialog, null);
        // A new Dialog is created for every draw with the redPacketDialogStyle theme; the field
        // then refers only to this newest instance.
        redpacketDialog = new Dialog(getActivity(), R.style.redPacketDialogStyle);
        dialog_redPacket_ivBack = view.findViewById(R.id.dialog_redPacket_ivBack);
        dialog_redPacket_close = view.findViewById(R.id.dialog_redPacket_close);
        dialog_redPacket_ivGet_frame = view.findViewById(R.id.dialog_redPacket_ivGet_frame);
        dialog_redPacket_tvGet = view.findViewById(R.id.dialog_redPacket_tvGet);
        dialog_redPacket_tv_advertisement = view.findViewById(R.id.dialog_redPacket_tv_advertisement);
        // adv and won_lottery were set by the response handled just before this call, so the
        // dialog shows the current draw's values; a Double prints in decimal form, so 5.0 reads
        // "5.0".
        dialog_redPacket_tv_advertisement.setText(adv);
        dialog_redPacket_tvGet.setText(won_lottery + "");
        // sa1 is a single shared instance; each draw sets its duration to 1000 ms again and
        // replaces its listener, so onAnimationEnd always reveals the position of the latest draw.
        sa1.setDuration(1000);
        sa1.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // The captured postion, 1 to 9 from onClick, decides which slot receives the won
                // amount once the back image has shrunk to zero width.
                scaleResuslt(postion);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        dialog_redPacket_ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        // The share button is looked up here, before its listener is set; scaleResuslt later sets
        // it visible together with the close button.
        dialog_redPacket_shareBtn = view.findViewById(R.id.dialog_redPacket_shareBtn);
        dialog_redPacket_shareBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shares using the logged-in user's phone number; see showShare.
                showShare();
            }
        });
        dialog_redPacket_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses the dialog the field refers to at tap time, which is the one built in
                // this call unless a later draw has replaced it.
                redpacketDialog.dismiss();
            }
        });
        // The dialog receives this layout and is shown before the animation is started on its back
        // image, so the shrink plays on the displayed dialog.
        redpacketDialog.setContentView(view);
        redpacketDialog.show();
        dialog_redPacket_ivBack.startAnimation(sa1);
    }

    /**
     * 恢复所有按钮
     */
    private void recoverRedpacket() {
        // Reverses scaleResuslt for every slot regardless of which was tapped: each image becomes
        // visible again, each frame and won background goes, and the again button hides. Texts are
        // left unchanged and get overwritten at the next reveal. No request is sent; a new draw
        // starts only when an image is tapped.
        redPacket_img1.setVisibility(View.VISIBLE);
        redPacket_redGet_bg1.setVisibility(View.GONE);
        redPacket_FrameL1.setVisibility(View.GONE);
        redPacket_img2.setVisibility(View.VISIBLE);
        redPacket_FrameL2.setVisibility(View.GONE);
        redPacket_redGet_bg2.setVisibility(View.GONE);
        redPacket_img3.setVisibility(View.VISIBLE);
        redPacket_FrameL3.setVisibility(View.GONE);
        redPacket_redGet_bg3.setVisibility(View.GONE);
        redPacket_img4.setVisibility(View.VISIBLE);
        redPacket_FrameL4.setVisibility(View.GONE);
        redPacket_redGet_bg4.setVisibility(View.GONE);
        redPacket_img5.setVisibility(View.VISIBLE);
        redPacket_FrameL5.setVisibility(View.GONE);
        redPacket_redGet_bg5.setVisibility(View.GONE);
        redPacket_img6.setVisibility(View.VISIBLE);
        redPacket_FrameL6.setVisibility(View.GONE);
        redPacket_redGet_bg6.setVisibility(View.GONE);
        redPacket_img7.setVisibility(View.VISIBLE);
        redPacket_FrameL7.setVisibility(View.GONE);
        redPacket_redGet_bg7.setVisibility(View.GONE);
        redPacket_img8.setVisibility(View.VISIBLE);
        redPacket_FrameL8.setVisibility(View.GONE);
        redPacket_redGet_bg8.setVisibility(View.GONE);
        redPacket_img9.setVisibility(View.VISIBLE);
        redPacket_FrameL9.setVisibility(View.GONE);
        redPacket_redGet_bg9.setVisibility(View.GONE);
        redPacket_again.setVisibility(View.GONE);
    }

    /**
     * 缩放动画结束后显示抽中的金额和其余红包的金额
     */
    private void scaleResuslt(int postion) {
        // Swaps the dialog from its animated back image to the won-amount frame and shows share
        // and close; the grid's again button becomes visible even when postion is outside 1 to 9,
        // in which case no slot changes.
        dialog_redPacket_ivBack.setVisibility(View.GONE);
        dialog_redPacket_ivGet_frame.setVisibility(View.VISIBLE);
        dialog_redPacket_shareBtn.setVisibility(View.VISIBLE);
        dialog_redPacket_close.setVisibility(View.VISIBLE);
        redPacket_again.setVisibility(View.VISIBLE);
        // Each branch hides all nine images and shows all nine frames, and only the tapped slot
        // gets won_lottery plus its redGet background. Losing amounts fill the remaining slots in
        // ascending order, skipping the tapped one: for postion 3, slots 1 and 2 get losing 1 and
        // 2, slot 3 gets the win, slots 4 to 9 get losing 3 to 8.
        if (postion == 1) {
            redPacket_img1.setVisibility(View.GONE);
            // Text is the amount followed by 元, so a won_lottery of 8.8 shows "8.8元".
            redPacket_tv1.setText(won_lottery + "元");
            redPacket_redGet_bg1.setVisibility(View.VISIBLE);
            redPacket_FrameL1.setVisibility(View.VISIBLE);
            redPacket_img2.setVisibility(View.GONE);
            redPacket_tv2.setText(losing_lottery_1 + "元");
            redPacket_FrameL2.setVisibility(View.VISIBLE);
            redPacket_img3.setVisibility(View.GONE);
            redPacket_tv3.setText(losing_lottery_2 + "元");
            redPacket_FrameL3.setVisibility(View.VISIBLE);
            redPacket_img4.setVisibility(View.GONE);
            redPacket_tv4.setText(losing_lottery_3 + "元");
            redPacket_FrameL4.setVisibility(View.VISIBLE);
            redPacket_img5.setVisibility(View.GONE);
            redPacket_tv5.setText(losing_lottery_4 + "元");
            redPacket_FrameL5.setVisibility(View.VISIBLE);
            redPacket_img6.setVisibility(View.GONE);
            redPacket_tv6.setText(losing_lottery_5 + "元");
            redPacket_FrameL6.setVisibility(View.VISIBLE);
            redPacket_img7.setVisibility(View.GONE);
            redPacket_tv7.setText(losing_lottery_6 + "元");
            redPacket_FrameL7.setVisibility(View.VISIBLE);
            redPacket_img8.setVisibility(View.GONE);
            redPacket_tv8.setText(losing_lottery_7 + "元");
            redPacket_FrameL8.setVisibility(View.VISIBLE);
            redPacket_img9.setVisibility(View.GONE);
            redPacket_tv9.setText(losing_lottery_8 + "元");
            redPacket_FrameL9.setVisibility(View.VISIBLE);
        } else if (postion == 2) {
            redPacket_img1.setVisibility(View.GONE);
            redPacket_tv1.setText(losing_lottery_1 + "元");
            redPacket_FrameL1.setVisibility(View.VISIBLE);
            redPacket_img2.setVisibility(View.GONE);
            redPacket_tv2.setText(won_lottery + "元");
            redPacket_redGet_bg2.setVisibility(View.VISIBLE);
            redPacket_FrameL2.setVisibility(View.VISIBLE);
            redPacket_img3.setVisibility(View.GONE);
            redPacket_tv3.setText(losing_lottery_2 + "元");
            redPacket_FrameL3.setVisibility(View.VISIBLE);
            redPacket_img4.setVisibility(View.GONE);
            redPacket_tv4.setText(losing_lottery_3 + "元");
            redPacket_FrameL4.setVisibility(View.VISIBLE);
            redPacket_img5.setVisibility(View.GONE);
            redPacket_tv5.setText(losing_lottery_4 + "元");
            redPacket_FrameL5.setVisibility(View.VISIBLE);
            redPacket_img6.setVisibility(View.GONE);
            redPacket_tv6.setText(losing_lottery_5 + "元");
            redPacket_FrameL6.setVisibility(View.VISIBLE);
            redPacket_img7.setVisibility(View.GONE);
            redPacket_tv7.setText(losing_lottery_6 + "元");
            redPacket_FrameL7.setVisibility(View.VISIBLE);
            redPacket_img8.setVisibility(View.GONE);
            redPacket_tv8.setText(losing_lottery_7 + "元");
            redPacket_FrameL8.setVisibility(View.VISIBLE);
            redPacket_img9.setVisibility(View.GONE);
            redPacket_tv9.setText(losing_lottery_8 + "元");
            redPacket_FrameL9.setVisibility(View.VISIBLE);
        } else if (postion == 3) {
            redPacket_img1.setVisibility(View.GONE);
            redPacket_tv1.setText(losing_lottery_1 + "元");
            redPacket_FrameL1.setVisibility(View.VISIBLE);
            redPacket_img2.setVisibility(View.GONE);
            redPacket_tv2.setText(losing_lottery_2 + "元");
            redPacket_FrameL2.setVisibility(View.VISIBLE);
            redPacket_img3.setVisibility(View.GONE);
            redPacket_tv3.setText(won_lottery + "元");
            redPacket_redGet_bg3.setVisibility(View.VISIBLE);
            redPacket_FrameL3.setVisibility(View.VISIBLE);
            redPacket_img4.setVisibility(View.GONE);
            redPacket_tv4.setText(losing_lottery_3 + "元");
            redPacket_FrameL4.setVisibility(View.VISIBLE);
            redPacket_img5.setVisibility(View.GONE);
            redPacket_tv5.setText(losing_lottery_4 + "元");
            redPacket_FrameL5.setVisibility(View.VISIBLE);
            redPacket_img6.setVisibility(View.GONE);
            redPacket_tv6.setText(losing_lottery_5 + "元");
            redPacket_FrameL6.setVisibility(View.VISIBLE);
            redPacket_img7.setVisibility(View.GONE);
            redPacket_tv7.setText(losing_lottery_6 + "元");
            redPacket_FrameL7.setVisibility(View.VISIBLE);
            redPacket_img8.setVisibility(View.GONE);
            redPacket_tv8.setText(losing_lottery_7 + "元");
            redPacket_FrameL8.setVisibility(View.VISIBLE);
            redPacket_img9.setVisibility(View.GONE);
            redPacket_tv9.setText(losing_lottery_8 + "元");
            redPacket_FrameL9.setVisibility(View.VISIBLE);
        } else if (postion == 4) {
            redPacket_img1.setVisibility(View.GONE);
            redPacket_tv1.setText(losing_lottery_1 + "元");
            redPacket_FrameL1.setVisibility(View.VISIBLE);
            redPacket_img2.setVisibility(View.GONE);
            redPacket_tv2.setText(losing_lottery_2 + "元");
            redPacket_FrameL2.setVisibility(View.VISIBLE);
            redPacket_img3.setVisibility(View.GONE);
            redPacket_tv3.setText(losing_lottery_3 + "元");
            redPacket_FrameL3.setVisibility(View.VISIBLE);
            redPacket_img4.setVisibility(View.GONE);
            redPacket_tv4.setText(won_lottery + "元");
            redPacket_redGet_bg4.setVisibility(View.VISIBLE);
            redPacket_FrameL4.setVisibility(View.VISIBLE);
            redPacket_img5.setVisibility(View.GONE);
            redPacket_tv5.setText(losing_lottery_4 + "元");
            redPacket_FrameL5.setVisibility(View.VISIBLE);
            redPacket_img6.setVisibility(View.GONE);
            redPacket_tv6.setText(losing_lottery_5 + "元");
            redPacket_FrameL6.setVisibility(View.VISIBLE);
            redPacket_img7.setVisibility(View.GONE);
            redPacket_tv7.setText(losing_lottery_6 + "元");
            redPacket_FrameL7.setVisibility(View.VISIBLE);
            redPacket_img8.setVisibility(View.GONE);
            redPacket_tv8.setText(losing_lottery_7 + "元");
            redPacket_FrameL8.setVisibility(View.VISIBLE);
            redPacket_img9.setVisibility(View.GONE);
            redPacket_tv9.setText(losing_lottery_8 + "元");
            redPacket_FrameL9.setVisibility(View.VISIBLE);
        } else if (postion == 5) {
            redPacket_img1.setVisibility(View.GONE);
            redPacket_tv1.setText(losing_lottery_1 + "元");
            redPacket_FrameL1.setVisibility(View.VISIBLE);
            redPacket_img2.setVisibility(View.GONE);
            redPacket_tv2.setText(losing_lottery_2 + "元");
            redPacket_FrameL2.setVisibility(View.VISIBLE);
            redPacket_img3.setVisibility(View.GONE);
            redPacket_tv3.setText(losing_lottery_3 + "元");
            redPacket_FrameL3.setVisibility(View.VISIBLE);
            redPacket_img4.setVisibility(View.GONE);
            redPacket_tv4.setText(losing_lottery_4 + "元");
            redPacket_FrameL4.setVisibility(View.VISIBLE);
            redPacket_img5.setVisibility(View.GONE);
            redPacket_tv5.setText(won_lottery + "元");
            redPacket_redGet_bg5.setVisibility(View.VISIBLE);
            redPacket_FrameL5.setVisibility(View.VISIBLE);
            redPacket_img6.setVisibility(View.GONE);
            redPacket_tv6.setText(losing_lottery_5 + "元");
            redPacket_FrameL6.setVisibility(View.VISIBLE);
            redPacket_img7.setVisibility(View.GONE);
            redPacket_tv7.setText(losing_lottery_6 + "元");
            redPacket_FrameL7.setVisibility(View.VISIBLE);
            redPacket_img8.setVisibility(View.GONE);
            redPacket_tv8.setText(losing_lottery_7 + "元");
            redPacket_FrameL8.setVisibility(View.VISIBLE);
            redPacket_img9.setVisibility(View.GONE);
            redPacket_tv9.setText(losing_lottery_8 + "元");
            redPacket_FrameL9.setVisibility(View.VISIBLE);
        } else if (postion == 6) {
            redPacket_img1.setVisibility(View.GONE);
            redPacket_tv1.setText(losing_lottery_1 + "元");
            redPacket_FrameL1.setVisibility(View.VISIBLE);
            redPacket_img2.setVisibility(View.GONE);
            redPacket_tv2.setText(losing_lottery_2 + "元");
            redPacket_FrameL2.setVisibility(View.VISIBLE);
            redPacket_img3.setVisibility(View.GONE);
            redPacket_tv3.setText(losing_lottery_3 + "元");
            redPacket_FrameL3.setVisibility(View.VISIBLE);
            redPacket_img4.setVisibility(View.GONE);
            redPacket_tv4.setText(losing_lottery_4 + "元");
            redPacket_FrameL4.setVisibility(View.VISIBLE);
            redPacket_img5.setVisibility(View.GONE);
            redPacket_tv5.setText(losing_lottery_5 + "元");
            redPacket_FrameL5.setVisibility(View.VISIBLE);
            redPacket_img6.setVisibility(View.GONE);
            redPacket_tv6.setText(won_lottery + "元");
            redPacket_redGet_bg6.setVisibility(View.VISIBLE);
            redPacket_FrameL6.setVisibility(View.VISIBLE);
            redPacket_img7.setVisibility(View.GONE);
            redPacket_tv7.setText(losing_lottery_6 + "元");
            redPacket_FrameL7.setVisibility(View.VISIBLE);
            redPacket_img8.setVisibility(View.GONE);
            redPacket_tv8.setText(losing_lottery_7 + "元");
            redPacket_FrameL8.setVisibility(View.VISIBLE);
            redPacket_img9.setVisibility(View.GONE);
            redPacket_tv9.setText(losing_lottery_8 + "元");
            redPacket_FrameL9.setVisibility(View.VISIBLE);
        } else if (postion == 7) {
            redPacket_img1.setVisibility(View.GONE);
            redPacket_tv1.setText(losing_lottery_1 + "元");
            redPacket_FrameL1.setVisibility(View.VISIBLE);
            redPacket_img2.setVisibility(View.GONE);
            redPacket_tv2.setText(losing_lottery_2 + "元");
            redPacket_FrameL2.setVisibility(View.VISIBLE);
            redPacket_img3.setVisibility(View.GONE);
            redPacket_tv3.setText(losing_lottery_3 + "元");
            redPacket_FrameL3.setVisibility(View.VISIBLE);
            redPacket_img4.setVisibility(View.GONE);
            redPacket_tv4.setText(losing_lottery_4 + "元");
            redPacket_FrameL4.setVisibility(View.VISIBLE);
            redPacket_img5.setVisibility(View.GONE);
            redPacket_tv5.setText(losing_lottery_5 + "元");
            redPacket_FrameL5.setVisibility(View.VISIBLE);
            redPacket_img6.setVisibility(View.GONE);
            redPacket_tv6.setText(losing_lottery_6 + "元");
            redPacket_FrameL6.setVisibility(View.VISIBLE);
            redPacket_img7.setVisibility(View.GONE);
            redPacket_tv7.setText(won_lottery + "元");
            redPacket_redGet_bg7.setVisibility(View.VISIBLE);
            redPacket_FrameL7.setVisibility(View.VISIBLE);
            redPacket_img8.setVisibility(View.GONE);
            redPacket_tv8.setText(losing_lottery_7 + "元");
            redPacket_FrameL8.setVisibility(View.VISIBLE);
            redPacket_img9.setVisibility(View.GONE);
            redPacket_tv9.setText(losing_lottery_8 + "元");
            redPacket_FrameL9.setVisibility(View.VISIBLE);
        } else if (postion == 8) {
            redPacket_img1.setVisibility(View.GONE);
            redPacket_tv1.setText(losing_lottery_1 + "元");
            redPacket_FrameL1.setVisibility(View.VISIBLE);
            redPacket_img2.setVisibility(View.GONE);
            redPacket_tv2.setText(losing_lottery_2 + "元");
            redPacket_FrameL2.setVisibility(View.VISIBLE);
            redPacket_img3.setVisibility(View.GONE);
            redPacket_tv3.setText(losing_lottery_3 + "元");
            redPacket_FrameL3.setVisibility(View.VISIBLE);
            redPacket_img4.setVisibility(View.GONE);
            redPacket_tv4.setText(losing_lottery_4 + "元");
            redPacket_FrameL4.setVisibility(View.VISIBLE);
            redPacket_img5.setVisibility(View.GONE);
            redPacket_tv5.setText(losing_lottery_5 + "元");
            redPacket_FrameL5.setVisibility(View.VISIBLE);
            redPacket_img6.setVisibility(View.GONE);
            redPacket_tv6.setText(losing_lottery_6 + "元");
            redPacket_FrameL6.setVisibility(View.VISIBLE);
            redPacket_img7.setVisibility(View.GONE);
            redPacket_tv7.setText(losing_lottery_7 + "元");
            redPacket_FrameL7.setVisibility(View.VISIBLE);
            redPacket_img8.setVisibility(View.GONE);
            redPacket_tv8.setText(won_lottery + "元");
            redPacket_redGet_bg8.setVisibility(View.VISIBLE);
            redPacket_FrameL8.setVisibility(View.VISIBLE);
            redPacket_img9.setVisibility(View.GONE);
            redPacket_tv9.setText(losing_lottery_8 + "元");
            redPacket_FrameL9.setVisibility(View.VISIBLE);
        } else if (postion == 9) {
            redPacket_img1.setVisibility(View.GONE);
            redPacket_tv1.setText(losing_lottery_1 + "元");
            redPacket_FrameL1.setVisibility(View.VISIBLE);
            redPacket_img2.setVisibility(View.GONE);
            redPacket_tv2.setText(losing_lottery_2 + "元");
            redPacket_FrameL2.setVisibility(View.VISIBLE);
            redPacket_img3.setVisibility(View.GONE);
            redPacket_tv3.setText(losing_lottery_3 + "元");
            redPacket_FrameL3.setVisibility(View.VISIBLE);
            redPacket_img4.setVisibility(View.GONE);
            redPacket_tv4.setText(losing_lottery_4 + "元");
            redPacket_FrameL4.setVisibility(View.VISIBLE);
            redPacket_img5.setVisibility(View.GONE);
            redPacket_tv5.setText(losing_lottery_5 + "元");
            redPacket_FrameL5.setVisibility(View.VISIBLE);
            redPacket_img6.setVisibility(View.GONE);
            redPacket_tv6.setText(losing_lottery_6 + "元");
            redPacket_FrameL6.setVisibility(View.VISIBLE);
            redPacket_img7.setVisibility(View.GONE);
            redPacket_tv7.setText(losing_lottery_7 + "元");
            redPacket_FrameL7.setVisibility(View.VISIBLE);
            redPacket_img8.setVisibility(View.GONE);
            redPacket_tv8.setText(losing_lottery_8 + "元");
            redPacket_FrameL8.setVisibility(View.VISIBLE);
            redPacket_img9.setVisibility(View.GONE);
            redPacket_tv9.setText(won_lottery + "元");
            redPacket_redGet_bg9.setVisibility(View.VISIBLE);
            redPacket_FrameL9.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 懒加载
     */
    @Override
    protected void lazyLoad() {
        // Returns early unless the views are prepared, the inherited isVisible flag is true and
        // mHasLoadedOnce is false.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
    }

    /**
     * 红包
     * postion 抽到的红包位置
     */
    private void openRedPacket(final int postion) {
        // TreeMap iterates its keys in sorted order, so token comes before type whenever the map
        // is walked.
        Map<String, String> map = new TreeMap<>();
        // Token comes from the first entry of the app-wide user data, so a draw requires that data
        // to be loaded with at least one result entry.
        map.put("token", MyApp.userData.getResult().get(0).getToken());
        // The type parameter is fixed to "2" for every draw.
        map.put("type", "2");
        // Posts the parameters through XUtil.PostWithSign; the result arrives later in a callback,
        // and the progress dialog opened in onClick is closed in both onSuccess and onError.
        XUtil.PostWithSign("https://redpacket.example/Api/RedPacket/getRedPacket", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dismissProgressDialog();
                openRedPacketData = new OpenRedPacketData();
                // fastjson maps the response body onto OpenRedPacketData.
                openRedPacketData = JSONObject.parseObject(result, OpenRedPacketData.class);
                // 10000 is the only errcode treated as success; any other code shows the server's
                // msg in a short toast and no dialog opens.
                if (openRedPacketData.getErrcode() == 10000) {
                    // The won list needs at least one element and the losing list at least eight;
                    // a shorter list throws IndexOutOfBoundsException before the dialog is built.
                    won_lottery = openRedPacketData.getResult().getWon_lottery().get(0);
                    losing_lottery_1 = openRedPacketData.getResult().getLosing_lottery().get(0);
                    losing_lottery_2 = openRedPacketData.getResult().getLosing_lottery().get(1);
                    losing_lottery_3 = openRedPacketData.getResult().getLosing_lottery().get(2);
                    losing_lottery_4 = openRedPacketData.getResult().getLosing_lottery().get(3);
                    losing_lottery_5 = openRedPacketData.getResult().getLosing_lottery().get(4);
                    losing_lottery_6 = openRedPacketData.getResult().getLosing_lottery().get(5);
                    losing_lottery_7 = openRedPacketData.getResult().getLosing_lottery().get(6);
                    losing_lottery_8 = openRedPacketData.getResult().getLosing_lottery().get(7);
                    adv = openRedPacketData.getResult().getAdv().getAdv();
                    openRedPacketData.getResult().getAdv().getCorporate_name();
                    // Runs only after every amount field and adv are set, because the dialog and
                    // the later reveal read them.
                    initRedpacketDialog(postion);
                } else {
                    Toast.makeText(getActivity(), openRedPacketData.getMsg(), Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On failure only the progress dialog closes; no message is shown and the amount
                // fields keep the values of the previous draw.
                dismissProgressDialog();
            }
        });
    }

    /**
     * Image n calls openRedPacket(n), so postion 1 to 9 matches the slot index used by
     * scaleResuslt, and each tap first shows the progress dialog that the request callbacks
     * dismiss. Ids not listed fall through and do nothing.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.redPacket_img1:
                showProgressDialog();
                openRedPacket(1);
                return;
            case R.id.redPacket_img2:
                showProgressDialog();
                openRedPacket(2);
                return;
            case R.id.redPacket_img3:
                showProgressDialog();
                openRedPacket(3);
                return;
            case R.id.redPacket_img4:
                showProgressDialog();
                openRedPacket(4);
                return;
            case R.id.redPacket_img5:
                showProgressDialog();
                openRedPacket(5);
                return;
            case R.id.redPacket_img6:
                showProgressDialog();
                openRedPacket(6);
                return;
            case R.id.redPacket_img7:
                showProgressDialog();
                openRedPacket(7);
                return;
            case R.id.redPacket_img8:
                showProgressDialog();
                openRedPacket(8);
                return;
            case R.id.redPacket_img9:
                showProgressDialog();
                openRedPacket(9);
                return;
            // The again button only resets the grid through recoverRedpacket; it sends no request.
            case R.id.redPacket_again:
                recoverRedpacket();
                return;
        }
    }

    /**
     * Builds a OnekeyShare with a fixed title, a text holding the user's phone after
     * StringUtils.hintPhone, and image and link URLs formed by appending the unaltered phone
     * number to the share address. SSO is disabled before the share UI opens over the hosting
     * activity.
     */
    private void showShare() {
        final OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle("欢迎使用【好房网app】");
        oks.setText("你的好友" + StringUtils.hintPhone(MyApp.userData.getResult().get(0).getPhone()) + "邀请你注册安居app,一起抢红包啦");
        oks.setImageUrl("https://redpacket.example/index.php?s=/Home/Share/index/tel/" + MyApp.userData.getResult().get(0).getPhone());
        oks.setUrl("https://redpacket.example/index.php?s=/Home/Share/index/tel/" + MyApp.userData.getResult().get(0).getPhone());
        // 启动分享GUI
        oks.show(getActivity());
    }

}
