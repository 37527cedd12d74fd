/*
 * Shows a paged list of the user's unpaid orders fetched from a signed POST endpoint, and lets the
 * user cancel an order or pay it through a channel picker popup. Loading is lazy: onCreateView
 * builds the view once, and lazyLoad starts the first request only when the fragment is prepared,
 * visible and not yet loaded. initData serves the first load, pull-to-refresh and load-more,
 * chosen by its three flags, while showLoading swaps between the list and the ErrorHintView
 * states. Payment results arrive in bcCallback, which sets the shared toastMsg field and a what
 * code, and mHandler then shows the outcome and refreshes the list after a success.
 */
package com.ralretro.zhongchou.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.beecloud.BCPay;
import cn.beecloud.async.BCCallback;
import cn.beecloud.async.BCResult;
import cn.beecloud.entity.BCPayResult;
import cn.beecloud.entity.BCReqParams;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.unionpay.UPPayAssistEx;
import com.ralretro.zhongchou.MyApp;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.activity.DetailsActivity;
import com.ralretro.zhongchou.adapter.FragmentPayAdapter;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.bean.MePaymentData;
import com.ralretro.zhongchou.common.BaseFragment;
import com.ralretro.zhongchou.ui.ErrorHintView;
import com.ralretro.zhongchou.utils.Utils;
import com.ralretro.zhongchou.utils.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the adapter's cancel (click) and pay (payClick) callback and as the refresh layout's
 * delegate, so taps and pull gestures all route back into this fragment's methods.
 */
public class MeZC_unpaidFragment extends BaseFragment implements FragmentPayAdapter.PayCancellCallback, FragmentPayAdapter.PayCallback, BGARefreshLayout.BGARefreshLayoutDelegate {
    private ListView fragment_me_prepaid_lv;
    private View view;
    private FragmentPayAdapter adapter;
    /**
     * Same list instance the adapter was built with, so rows are changed in place and then
     * announced with notifyDataSetChanged rather than by giving the adapter a new list.
     */
    private List<MePaymentData.ResultBean> list;
    private boolean isPrepared;
    private boolean mHasLoadedOnce;
    /**
     * Next page to request; starts at 1, is reset to 1 by first load and pull-to-refresh, and
     * grows by one only after a non-empty page.
     */
    private int pageCount = 1;
    private BGARefreshLayout fragment_me_prepaid_Refresh;
    private LinearLayout fragment_me_prepaid_ll;
    private PopupWindow selectPayPop;
    private TextView pop_select_pay_aliPay;
    private TextView pop_select_pay_WeChat;
    private TextView pop_select_pay_unionPay;
    private TextView pop_select_pay_canCell;
    /**
     * Rebuilt on every payment tap from the row at payPosition.
     */
    private BCPay.PayParams payParam;
    private RelativeLayout pop_select_pay_rl_all;
    /**
     * Index into list of the row whose pay button was tapped, written by payClick before the popup
     * shows and read by the popup's pay buttons.
     */
    private int payPosition;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is cached, so repeated onCreateView calls reuse it and do not register
        // the listeners or start loading again.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_me_zc_prepaid, null);
            fragment_me_prepaid_lv = (ListView) view.findViewById(R.id.fragment_me_prepaid_lv);
            mErrorHintView = (ErrorHintView) view.findViewById(R.id.mErrorHintView);
            fragment_me_prepaid_ll = (LinearLayout) view.findViewById(R.id.fragment_me_prepaid_ll);
            fragment_me_prepaid_Refresh = (BGARefreshLayout) view.findViewById(R.id.fragment_me_prepaid_Refresh);
            fragment_me_prepaid_Refresh.setDelegate(this);
            BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(MyApp.getInstance(), true);
            fragment_me_prepaid_Refresh.setRefreshViewHolder(refreshViewHolder);
            list = new ArrayList<>();
            adapter = new FragmentPayAdapter(list, getActivity(), this, this);
            adapter.setIsPay(false);
            fragment_me_prepaid_lv.setAdapter(adapter);
            fragment_me_prepaid_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), DetailsActivity.class);
                    intent.putExtra("itemsId", list.get(position).getItemid());
                    intent.putExtra("itemImgUrl", list.get(position).getCover_img());
                    getActivity().startActivity(intent);
                }
            });
            // isPrepared must be set before lazyLoad or its guard would return at once; if the
            // fragment is not yet visible the guard still returns and loading waits for a later
            // lazyLoad call.
            isPrepared = true;
            lazyLoad();
        }
        // A cached view may still be attached to the container from an earlier pass, and Android
        // throws if a view that already has a parent is added again, so it is detached first.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Loads only once: after any server reply to the first request mHasLoadedOnce is true and
        // later visibility changes skip the request.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        showLoading(VIEW_LOADING);
        initData(true, false, false);
    }

    /**
     * Built on the first payClick and then reused, so its click listeners read payPosition at tap
     * time rather than capturing a row.
     */
    private void initSelectPayPop() {
        View popView = View.inflate(getActivity(), R.layout.pop_select_pay, null);
        // Full-screen popup; the outer layout catches taps outside the buttons and dismisses it.
        selectPayPop = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        pop_select_pay_rl_all = (RelativeLayout) popView.findViewById(R.id.pop_select_pay_rl_all);
        pop_select_pay_rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayPop.dismiss();
            }
        });
        pop_select_pay_aliPay = (TextView) popView.findViewById(R.id.pop_select_pay_aliPay);
        pop_select_pay_aliPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayPop.dismiss();
                showProgressDialog();
                payParam = new BCPay.PayParams();
                payParam.channelType = BCReqParams.BCChannelTypes.ALI_APP;
                payParam.billTitle = list.get(payPosition).getItemname();
                // Money arrives as a decimal string and is sent in cents; for "19.9" the product
                // is 1989.9999999999998, which round turns into 1990 where a plain cast would give
                // 1989.
                payParam.billTotalFee = (int) Math.round(Double.parseDouble(list.get(payPosition).getMoney()) * 100);
                payParam.billNum = list.get(payPosition).getItemorder();
                BCPay.getInstance(getActivity()).reqPaymentAsync(payParam, bcCallback);
            }
        });
        pop_select_pay_WeChat = (TextView) popView.findViewById(R.id.pop_select_pay_WeChat);
        pop_select_pay_WeChat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayPop.dismiss();
                showProgressDialog();
                // Both checks run before any params are built; if either fails, the progress
                // dialog opened just above is closed and only a toast is shown.
                if (BCPay.isWXAppInstalledAndSupported() && BCPay.isWXPaySupported()) {
                    payParam = new BCPay.PayParams();
                    payParam.channelType = BCReqParams.BCChannelTypes.WX_APP;
                    payParam.billTitle = list.get(payPosition).getItemname();
                    payParam.billTotalFee = (int) Math.round(Double.parseDouble(list.get(payPosition).getMoney()) * 100);
                    payParam.billNum = list.get(payPosition).getItemorder();
                    BCPay.getInstance(getActivity()).reqPaymentAsync(payParam, bcCallback);
                } else {
                    dismissProgressDialog();
                    Toast.makeText(getActivity(),
                            "您尚未安装微信或者安装的微信版本不支持", Toast.LENGTH_LONG).show();
                }
            }
        });
        pop_select_pay_unionPay = (TextView) popView.findViewById(R.id.pop_select_pay_unionPay);
        pop_select_pay_unionPay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayPop.dismiss();
            }
        });
        pop_select_pay_canCell = (TextView) popView.findViewById(R.id.pop_select_pay_canCell);
        pop_select_pay_canCell.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectPayPop.dismiss();
            }
        });
        // Alpha 150 of 255 leaves the popup's backdrop partly see-through over the list.
        pop_select_pay_rl_all.getBackground().setAlpha(150);
        selectPayPop.setContentView(popView);

    }

    /**
     * isFirst is the initial or retry load, isPull is pull-to-refresh and isLoad is load-more;
     * each flag decides which view state or refresh animation the reply must end.
     */
    private void initData(boolean isFirst, final boolean isPull, final boolean isLoad) {
        // A pull resets the page but leaves the current rows in place; they are cleared only in
        // onSuccess, so a failed refresh keeps the old list.
        if (isPull) {
            pageCount = 1;
        }
        if (isFirst) {
            pageCount = 1;
            if (!list.isEmpty()) {
                list.clear();
            }
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", MyApp.userData.getResult().get(0).getToken());
        map.put("page", String.valueOf(pageCount));
        map.put("pageSize", "10");
        map.put("type", "0");
        // These arrays repeat the four map entries so the signature covers exactly the values
        // sent.
        String[] key = new String[]{"token", "page", "pageSize", "type"};
        String[] searchKey = new String[]{"token", "page", "pageSize", "type"};
        String[] value = new String[]{MyApp.userData.getResult().get(0).getToken(), String.valueOf(pageCount), "10", "0"};
        // Sign the sorted parameters with a salted MD5
        String sotStr = Utils.sortParms(key, value, searchKey);
        String sign = Utils.md5(sotStr + "YOUR_SIGN_SALT");
        // time and sign are added to the map after signing, so neither is part of the signed
        // string.
        String time = Utils.getTimestamp();
        map.put("time", time);
        map.put("sign", sign);
        XUtil.Post("https://crowdfund.example/Api/MyItem/payMent", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MePaymentData mePaymentData = JSONObject.parseObject(result, MePaymentData.class);
                // errcode 10000 is treated as success; any other code ends the pending animations,
                // and on a first load it shows the no-data view.
                if (mePaymentData.getErrcode() == 10000) {
                    List<MePaymentData.ResultBean> plist = new ArrayList<MePaymentData.ResultBean>();
                    for (MePaymentData.ResultBean resultBean : mePaymentData.getResult()) {
                        plist.add(resultBean);
                    }
                    // The page only advances when rows came back; e.g. page 1 with rows moves
                    // pageCount to 2, while an empty page 2 leaves it at 2 so the next load-more
                    // asks for page 2 again.
                    if (!plist.isEmpty()) {
                        pageCount++;
                    }
                    // Clearing here, after the new page is parsed, replaces the list only when the
                    // refresh has succeeded.
                    if (isPull && !list.isEmpty()) {
                        list.clear();
                    }
                    list.addAll(plist);
                    adapter.notifyDataSetChanged();
                    // Only the first load leaves the loading view; refresh and load-more keep the
                    // list shown and just stop their own animation.
                    if (isFirst) {
                        mHasLoadedOnce = true;
                        showLoading(VIEW_CONTENT);
                    }
                    if (isPull) {
                        fragment_me_prepaid_Refresh.endRefreshing();
                    }
                    if (isLoad) {
                        fragment_me_prepaid_Refresh.endLoadingMore();
                    }
                } else {
                    // mHasLoadedOnce is set on this path too, so an error code counts as loaded
                    // and lazyLoad will not ask again.
                    if (isFirst) {
                        mHasLoadedOnce = true;
                        showLoading(VIEW_NODATA);
                    }
                    if (isPull) {
                        fragment_me_prepaid_Refresh.endRefreshing();
                    }
                    if (isLoad) {
                        fragment_me_prepaid_Refresh.endLoadingMore();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network failure leaves mHasLoadedOnce false, so a later lazyLoad can retry,
                // and the failure view offers a retry button as well.
                if (isFirst) {
                    showLoading(VIEW_LOADFAILURE);
                }
                if (isPull) {
                    fragment_me_prepaid_Refresh.endRefreshing();
                }
                if (isLoad) {
                    fragment_me_prepaid_Refresh.endLoadingMore();
                }
            }
        });

    }

    /**
     * Hides both the list and the hint view first, so each state shows exactly what its case turns
     * back on.
     */
    private void showLoading(int state) {
        fragment_me_prepaid_Refresh.setVisibility(View.GONE);
        mErrorHintView.setVisibility(View.GONE);
        switch (state) {
            case VIEW_CONTENT:
                mErrorHintView.hideLoading();
                fragment_me_prepaid_Refresh.setVisibility(View.VISIBLE);
                break;
            case VIEW_WIFIFAILUER:
                mErrorHintView.hideLoading();
                mErrorHintView.netError(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                    }
                });
                break;
            case VIEW_LOADFAILURE:
                mErrorHintView.hideLoading();
                // Retry repeats a full first load, which resets pageCount and clears the list.
                mErrorHintView.loadFailure(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                        showLoading(VIEW_LOADING);
                        initData(true, false, false);
                    }
                });
                break;
            case VIEW_LOADING:
                mErrorHintView.loadingData();
                break;
            case VIEW_NODATA:
                mErrorHintView.hideLoading();
                mErrorHintView.noData(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                    }
                });
                break;
        }
    }

    @Override
    public void click(View item, int position) {//点击取消
        // position is the adapter row whose cancel control was tapped.
        delOrder(position);
    }

    /**
     * Cancels the order at position on the server and removes that row locally only after the
     * server answers with errcode 10000.
     */
    private void delOrder(final int position) {
        Map<String, Object> map = new HashMap<String, Object>();
        // position is captured final and reused in onSuccess, so it still has to point at the same
        // row when the reply arrives.
        map.put("orderId", list.get(position).getOrder_id());
        map.put("token", MyApp.userData.getResult().get(0).getToken());
        String[] key = new String[]{"orderId", "token"};
        String[] searchKey = new String[]{"orderId", "token"};
        String[] value = new String[]{list.get(position).getOrder_id(), MyApp.userData.getResult().get(0).getToken()};
        String sotStr = Utils.sortParms(key, value, searchKey);
        String sign = Utils.md5(sotStr + "YOUR_SIGN_SALT");
        String time = Utils.getTimestamp();
        map.put("time", time);
        map.put("sign", sign);
        // The dialog is closed in both the success and error callbacks.
        showProgressDialog();
        XUtil.Post("https://crowdfund.example/Api/MyItem/deleteOrder", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Log.e("info", "取消订单result=" + result);
                dismissProgressDialog();
                if (JSONObject.parseObject(result).getInteger("errcode") == 10000) {
                    list.remove(position);
                    // When the last row is cancelled the list view is swapped for the no-data view
                    // instead of an empty list.
                    if (list.isEmpty()) {
                        adapter.notifyDataSetChanged();
                        showLoading(VIEW_NODATA);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    showToast("取消失败，请重试！");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                showToast("取消失败，请重试！");
                dismissProgressDialog();
            }
        });
    }

    @Override
    public void payClick(View view, int position) {
        // Stored before the popup opens, since its buttons read this field when tapped.
        payPosition = position;
        if (selectPayPop == null) {
            initSelectPayPop();
        }
        // The popup fills the screen from the top of the fragment's outer layout.
        selectPayPop.showAtLocation(fragment_me_prepaid_ll, Gravity.TOP, 0, 0);
    }

    /**
     * Created with the constructing thread's looper, so work posted here from bcCallback runs on
     * that thread; what 1 offers the payment plugin install, 2 reports success and reloads, 3 only
     * shows toastMsg.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle("提示");
                    builder.setMessage("完成支付需要安装或者升级银联支付控件，是否安装？");
                    builder.setNegativeButton("确定", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Starts the plugin installer from the fragment's activity, then
                            // closes the dialog.
                            UPPayAssistEx.installUPPayPlugin(getActivity());
                            dialog.dismiss();
                        }
                    });

                    builder.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.create().show();
                    break;
                case 2:
                    Toast.makeText(getActivity(), toastMsg, Toast.LENGTH_SHORT).show();
                    // After a successful payment the list is reloaded from page 1, since the paid
                    // order no longer belongs in the unpaid list.
                    fragment_me_prepaid_Refresh.beginRefreshing();
                    initData(false, true, false);
                    break;
                case 3:
                    Toast.makeText(getActivity(), toastMsg, Toast.LENGTH_SHORT).show();
                    break;
                default:
                    break;
            }
            return true;
        }

    });
    /**
     * Written by bcCallback just before sendMessage and read by mHandler, so it holds the text of
     * the latest payment result.
     */
    private String toastMsg;
    /**
     * View states passed to showLoading; each value picks one case of its switch.
     */
    private static final int VIEW_CONTENT = 0x01;
    private static final int VIEW_WIFIFAILUER = 0x02;
    private static final int VIEW_LOADFAILURE = 0x03;
    private static final int VIEW_LOADING = 0x04;
    private static final int VIEW_NODATA = 0x05;
    private ErrorHintView mErrorHintView;
    /**
     * Receives the result of every reqPaymentAsync call, maps it to a what code and message, and
     * hands the UI work to mHandler.
     */
    BCCallback bcCallback = new BCCallback() {

        @Override
        public void done(BCResult bcResult) {

            /**微信，支付宝回调*/
            final BCPayResult bcPayResult = (BCPayResult) bcResult;
            // Closes the progress dialog that the pay button opened before the request.
            dismissProgressDialog();
            String result = bcPayResult.getResult();
            Message msg = mHandler.obtainMessage();
            if (result.equals(BCPayResult.RESULT_SUCCESS)) {
                toastMsg = "支付成功";
                msg.what = 2;
            } else if (result.equals(BCPayResult.RESULT_CANCEL)) {
                msg.what = 3;
                toastMsg = "取消支付";
            } else if (result.equals(BCPayResult.RESULT_FAIL)) {
                msg.what = 3;
                toastMsg = "支付失败, 原因: " + bcPayResult.getErrCode() +
                        " # " + bcPayResult.getErrMsg() +
                        " # " + bcPayResult.getDetailInfo();
                // For this error message and detail prefix, the generic text built above is
                // replaced by a fixed explanation.
                if (bcPayResult.getErrMsg().equals("PAY_FACTOR_NOT_SET") &&
                        bcPayResult.getDetailInfo().startsWith("支付宝参数")) {
                    toastMsg = "支付失败：由于支付宝政策原因，故不再提供支付宝支付的测试功能，给您带来的不便，敬请谅解";
                }
                // A missing payment plugin overrides code 3 with 1, so the user gets the install
                // dialog instead of a toast.
                if (bcPayResult.getErrMsg().equals("FAIL_PLUGIN_NOT_INSTALLED")) {
                    //银联
                    msg.what = 1;
                }
            } else if (result.equals(BCPayResult.RESULT_UNKNOWN)) {
                toastMsg = "订单状态未知";
            } else {
                msg.what = 3;
                toastMsg = "invalid return";
            }
            mHandler.sendMessage(msg);
        }
    };

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-to-refresh requests page 1; the layout's refresh animation is stopped by
        // endRefreshing in initData's callbacks.
        initData(false, true, false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true keeps the load-more footer showing until initData's callbacks call
        // endLoadingMore.
        initData(false, false, true);
        return true;
    }
}
