/*
 * Shows an order passed in as the "result" extra and lets the user pay for it by Alipay or WeChat
 * through BCPay. Tapping the pay text builds a full-screen popup of payment channels on first use.
 * Choosing a channel builds PayParams from the same order bean and calls reqPaymentAsync with the
 * shared bcCallback. The callback maps the BCPayResult to a message code and stores the text in
 * toastMsg, then posts to mHandler. The handler shows that text, offers the UnionPay plugin
 * install for code 1, or sets RESULT_REFRESH and finishes for code 2.
 */
package com.ralretro.zhongchou.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;

import com.unionpay.UPPayAssistEx;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.bean.ConstantValues;
import com.ralretro.zhongchou.bean.Item_sliderItem;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.utils.MyActivityManager;

/**
 * Order confirmation screen. It shows the order from the "result" extra and starts an app payment
 * through BCPay. On success it returns RESULT_REFRESH and closes.
 */
public class DingdanActivity extends BaseActivity implements View.OnClickListener {

    private TextView dingdan_tv_name;
    private TextView dingdan_tv_number;
    private TextView dingdan_tv_phone;
    private TextView dingdan_tv_shenfenzheng;
    private TextView dingdan_tv_zhichizhe;
    private TextView dingdan_tv_pay;
    private RelativeLayout layout_rl_tilte;
    private PopupWindow selectPayPop;
    private RelativeLayout pop_select_pay_rl_all;
    private TextView pop_select_pay_aliPay;
    private TextView pop_select_pay_unionPay;
    private TextView pop_select_pay_canCell;
    private TextView pop_select_pay_WeChat;
    private Item_sliderItem.ResultBean resultBean;
    private String initInfo;

    /**
     * Built in a field initializer, so it is bound to the thread that constructs the activity and
     * handles its messages there. bcCallback only picks the code and text and hands off here, so
     * dialogs, toasts and finish all run in this callback. Code 1 asks to install the UnionPay
     * plugin, 2 is success and 3 only shows toastMsg; any other code is ignored.
     */
    private Handler mHandler = new Handler (new Handler.Callback () {
        @Override
        public boolean handleMessage (Message msg) {
            switch (msg.what) {

                // Code 1 is set only when a failure's message is FAIL_PLUGIN_NOT_INSTALLED. The
                // confirm label "确定" is on the negative button, so installUPPayPlugin runs from
                // that button, while "取消" on the positive button only dismisses.
                case 1://银联需要用到第一个
                    AlertDialog.Builder builder = new AlertDialog.Builder (DingdanActivity.this);
                    builder.setTitle ("提示");
                    builder.setMessage ("完成支付需要安装或者升级银联支付控件，是否安装？");

                    builder.setNegativeButton ("确定",
                            new DialogInterface.OnClickListener () {
                                @Override
                                public void onClick (DialogInterface dialog, int which) {
                                    UPPayAssistEx.installUPPayPlugin (DingdanActivity.this);
                                    dialog.dismiss ();
                                }
                            });

                    builder.setPositiveButton ("取消",
                            new DialogInterface.OnClickListener () {
                                @Override
                                public void onClick (DialogInterface dialog, int which) {
                                    dialog.dismiss ();
                                }
                            });

                    AlertDialog alert = builder.create ();
                    alert.show ();

                    break;

                case 2:
                    Toast.makeText (DingdanActivity.this, toastMsg, Toast.LENGTH_SHORT).show ();
                    // RESULT_REFRESH tells the caller the payment succeeded.
                    setResult (ConstantValues.RESULT_REFRESH);
                    finish ();
                    break;

                case 3:
                    // Cancel, failure, unknown status and any unrecognised result all arrive as
                    // code 3 and leave the screen open, so the user can pick a channel again.
                    Toast.makeText (DingdanActivity.this, toastMsg, Toast.LENGTH_SHORT).show ();
                    break;
                default:
                    break;
            }
            return true;
        }
    });
    /**
     * Receives every result of a request started by either pay branch. It first closes the
     * progress dialog opened before the request. It then picks the handler code: success is 2;
     * cancel, fail, unknown and anything else are 3; a fail whose message is
     * FAIL_PLUGIN_NOT_INSTALLED becomes 1.
     */
    BCCallback bcCallback = new BCCallback () {
        @Override
        public void done (final BCResult bcResult) {

            final BCPayResult bcPayResult = (BCPayResult) bcResult;
            dismissProgressDialog ();

            //根据你自己的需求处理支付结果
            String result = bcPayResult.getResult ();

            // obtainMessage leaves what at 0; each result branch below sets its code.
            Message msg = mHandler.obtainMessage ();

            if (result.equals (BCPayResult.RESULT_SUCCESS)) {
                toastMsg = "支付成功";
                msg.what = 2;
            } else if (result.equals (BCPayResult.RESULT_CANCEL)) {
                msg.what = 3;
                toastMsg = "取消支付";
            } else if (result.equals (BCPayResult.RESULT_FAIL)) {
                msg.what = 3;
                toastMsg = "支付失败, 原因: " + bcPayResult.getErrCode () +
                        " # " + bcPayResult.getErrMsg () +
                        " # " + bcPayResult.getDetailInfo ();
                // A PAY_FACTOR_NOT_SET failure whose detail begins with the Alipay-parameter text
                // replaces the joined error text with a fixed notice; the code stays 3.
                if (bcPayResult.getErrMsg ().equals ("PAY_FACTOR_NOT_SET") && bcPayResult.getDetailInfo ().startsWith ("支付宝参数")) {
                    toastMsg = "支付失败：由于支付宝政策原因，故不再提供支付宝支付的测试功能，给您带来的不便，敬请谅解";
                }
                // This check runs after the text is set, so code 1 still carries a failure text in
                // toastMsg, though the case 1 branch never shows it.
                if (bcPayResult.getErrMsg ().equals ("FAIL_PLUGIN_NOT_INSTALLED")) {
                    // 弹窗提示用户安装支付插件
                    msg.what = 1;
                }
            } else if (result.equals (BCPayResult.RESULT_UNKNOWN)) {
                msg.what = 3;
                toastMsg = "订单状态未知";
            } else {
                msg.what = 3;
                toastMsg = "invalid return";
            }
            // The text travels in the toastMsg field rather than in the Message, so the handler
            // shows whatever value the field holds when the message is handled.
            mHandler.sendMessage (msg);
        }
    };
    /**
     * Written by bcCallback and read by mHandler for codes 2 and 3; null until the first payment
     * result arrives.
     */
    private String toastMsg;

    @Override
    protected void onCreate (@Nullable Bundle savedInstanceState) {
        super.onCreate (savedInstanceState);
        setContentView (R.layout.activity_dingdan);
        initTitle ("订单生成");
        // initView must run first, because initData writes into the text views that initView looks
        // up.
        initView ();
        initData ();

    }

    private void initView () {
        dingdan_tv_name = (TextView) findViewById (R.id.dingdan_tv_name);
        dingdan_tv_number = (TextView) findViewById (R.id.dingdan_tv_number);
        dingdan_tv_phone = (TextView) findViewById (R.id.dingdan_tv_phone);
        dingdan_tv_shenfenzheng = (TextView) findViewById (R.id.dingdan_tv_shenfenzheng);
        dingdan_tv_pay = (TextView) findViewById (R.id.dingdan_tv_pay);
        dingdan_tv_pay.setOnClickListener (this);
        layout_rl_tilte = (RelativeLayout) findViewById (R.id.layout_rl_tilte);

        // Runs once per creation of the screen, so WeChat payment is initialised before the popup
        // can ever be opened.
        initInfo = BCPay.initWechatPay (this, "YOUR_WECHAT_APP_ID");

    }

    private void initData () {
        // Without a "result" extra the bean is null and the labels keep their layout text; both
        // pay branches read this bean, so they need it set.
        resultBean = (Item_sliderItem.ResultBean) getIntent ().getSerializableExtra ("result");
        if (resultBean != null) {
            dingdan_tv_name.setText (resultBean.getName ());
            dingdan_tv_number.setText (resultBean.getOrder ());
            dingdan_tv_phone.setText (resultBean.getMobile ());
            dingdan_tv_shenfenzheng.setText (resultBean.getIDCard ());
        }
    }

    /**
     * Called only on the first pay tap; later taps reuse the same window. The root layout is a
     * click target, so a tap outside the channel buttons closes the popup.
     */
    private void initSelectPayPop () {
        View popView = View.inflate (this, R.layout.pop_select_pay, null);
        selectPayPop = new PopupWindow (ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pop_select_pay_rl_all = (RelativeLayout) popView.findViewById (R.id.pop_select_pay_rl_all);
        pop_select_pay_rl_all.setOnClickListener (this);

        pop_select_pay_aliPay = (TextView) popView.findViewById (R.id.pop_select_pay_aliPay);
        pop_select_pay_aliPay.setOnClickListener (this);
        pop_select_pay_WeChat = (TextView) popView.findViewById (R.id.pop_select_pay_WeChat);
        pop_select_pay_WeChat.setOnClickListener (this);
        pop_select_pay_unionPay = (TextView) popView.findViewById (R.id.pop_select_pay_unionPay);
        pop_select_pay_unionPay.setOnClickListener (this);
        pop_select_pay_canCell = (TextView) popView.findViewById (R.id.pop_select_pay_canCell);
        pop_select_pay_canCell.setOnClickListener (this);


        //设置背景半透明
        pop_select_pay_rl_all.getBackground ().setAlpha (150);//0~255透明度值
        selectPayPop.setContentView (popView);

    }

    @Override
    public void onClick (View v) {
        switch (v.getId ()) {
            case R.id.dingdan_tv_pay:
                if (selectPayPop == null) {
                    initSelectPayPop ();
                }
                // Anchored to the title bar with Gravity.TOP and no offset; because the window is
                // MATCH_PARENT both ways, it covers the screen.
                selectPayPop.showAtLocation (layout_rl_tilte, Gravity.TOP, 0, 0);

                break;

            case R.id.pop_select_pay_rl_all:
                selectPayPop.dismiss ();
                break;

            case R.id.pop_select_pay_aliPay:
                // Each channel button closes the popup first. The progress dialog opened next is
                // closed in bcCallback.done once the result arrives.
                selectPayPop.dismiss ();
                showProgressDialog ();
                //创建支付
                BCPay.PayParams payParam1 = new BCPay.PayParams ();
                payParam1.channelType = BCReqParams.BCChannelTypes.ALI_APP;
                payParam1.billTitle = resultBean.getItemName ();
                // getMoney holds yuan as text, and the fee is sent in fen, e.g. "12.5" becomes
                // 1250. It is rounded to the fen, since "19.99" * 100 comes out just below 1999.
                // Text that is not a number throws NumberFormatException.
                payParam1.billTotalFee = (int) Math.round (Double.parseDouble (resultBean.getMoney ()) * 100);
                // The order string shown on screen doubles as the bill number, so every attempt
                // for this bean is billed under that number.
                payParam1.billNum = resultBean.getOrder ();

                BCPay.getInstance (DingdanActivity.this).reqPaymentAsync (payParam1, bcCallback);


                break;

            case R.id.pop_select_pay_WeChat:
                selectPayPop.dismiss ();
                showProgressDialog ();
                // Both checks must pass. Otherwise no request is made and done will never run, so
                // the progress dialog just opened is closed here.
                if (BCPay.isWXAppInstalledAndSupported () && BCPay.isWXPaySupported ()) {
                    BCPay.PayParams payParam = new BCPay.PayParams ();
                    payParam.channelType = BCReqParams.BCChannelTypes.WX_APP;
                    payParam.billTitle = resultBean.getItemName ();
                    // Same yuan-to-fen conversion as the Alipay branch, e.g. "0.1" becomes 10.
                    payParam.billTotalFee = (int) Math.round (Double.parseDouble (resultBean.getMoney ()) * 100);
                    payParam.billNum = resultBean.getOrder ();

                    BCPay.getInstance (DingdanActivity.this).reqPaymentAsync (payParam, bcCallback);
                } else {
                    dismissProgressDialog ();
                    Toast.makeText (DingdanActivity.this, "您尚未安装微信或者安装的微信版本不支持", Toast.LENGTH_LONG).show ();
                }
                break;
            case R.id.pop_select_pay_unionPay:
                selectPayPop.dismiss ();
                break;


            case R.id.pop_select_pay_canCell:
                selectPayPop.dismiss ();
                break;
        }

    }

    @Override
    protected void onDestroy () {
        MyActivityManager.getInstance ().exitNow (this);
        super.onDestroy ();
    }
}
