/*
 * Shows the signed-in user's bank cards in a list that can be retried when loading fails. onCreate
 * sets the layout and title, and initView binds an adapter to a shared list and starts the loading
 * state. initData then posts the user's token and fills that list from the parsed reply.
 * showLoading picks which of the list and the hint view is shown: each call hides both first, then
 * the chosen state reveals one or lets the hint view show its loading display. A failed request
 * offers a retry that runs the loading state and the request again, and an errcode other than
 * 10000 shows the no-data view.
 */
package com.ralretro.zhongchou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ralretro.zhongchou.MyApp;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.adapter.DrawMoneyBankSelectAdapter;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.bean.BankCardData;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.ui.ErrorHintView;
import com.ralretro.zhongchou.utils.MyActivityManager;
import com.ralretro.zhongchou.utils.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 类：选择银行卡Activity
 */

public class DrawMoneyBankSelectActivity extends BaseActivity {

    private ListView drawmoney_bank_select_lv;
    private ErrorHintView mErrorHintView;
    /**
     * The adapter holds this same list instance, so initData only appends to it and then must call
     * notifyDataSetChanged for the rows to appear.
     */
    private List<BankCardData.ResultBean> list;
    private DrawMoneyBankSelectAdapter adapter;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawmoney_bank_select);
        initTitle("银行卡");
        initView();
    }

    private void initView() {
        drawmoney_bank_select_lv = (ListView) findViewById(R.id.drawmoney_bank_select_lv);
        mErrorHintView = (ErrorHintView) findViewById(R.id.mErrorHintView);
        list = new ArrayList<>();
        adapter = new DrawMoneyBankSelectAdapter(list, this);
        drawmoney_bank_select_lv.setAdapter(adapter);

        // The loading state is shown before the request so the hint view covers the screen while
        // the reply is pending.
        showLoading(VIEW_LOADING);
        initData();
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from the shared activity manager before the superclass tears it
        // down.
        MyActivityManager.getInstance().exitNow(this);
        super.onDestroy();
    }

    private void initData() {
        Map<String, Object> map = new HashMap<>();
        // Needs MyApp.userData to hold at least one result entry, and the token of the first entry
        // is the only request parameter.
        map.put("token", MyApp.userData.getResult().get(0).getToken());
        XUtil.Post("https://api.example/Api/MyInfo/getUserBank", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                BankCardData bankCardData = new BankCardData();
                bankCardData = JSONObject.parseObject(result, BankCardData.class);
                // Only errcode 10000 counts as success; any other code shows the no-data view even
                // if the reply carries cards.
                if (bankCardData.getErrcode() == 10000) {
                    // Cards are appended in reply order, so an empty result still reaches
                    // VIEW_CONTENT and shows an empty list.
                    for (BankCardData.ResultBean resultBean : bankCardData.getResult()) {
                        list.add(resultBean);
                    }
                    adapter.notifyDataSetChanged();
                    showLoading(VIEW_CONTENT);
                } else {
                    showLoading(VIEW_NODATA);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Errors reported through this callback lead to the load-failure view, whose retry
                // listener calls initData again.
                showLoading(VIEW_LOADFAILURE);
            }
        });
    }

    /**
     * View-state codes for showLoading, each matching one case of its switch.
     */
    private static final int VIEW_CONTENT = 1;
    private static final int VIEW_WIFIFAILUER = 2;
    private static final int VIEW_LOADFAILURE = 3;
    private static final int VIEW_LOADING = 4;
    private static final int VIEW_NODATA = 5;

    private void showLoading(final int viewType) {
        // Hiding both views first means each case only has to reveal its own view; VIEW_LOADING
        // reveals neither here and only calls loadingData on the hint view.
        drawmoney_bank_select_lv.setVisibility(View.GONE);
        mErrorHintView.setVisibility(View.GONE);

        switch (viewType) {
            case VIEW_CONTENT:
                mErrorHintView.hideLoading();
                drawmoney_bank_select_lv.setVisibility(View.VISIBLE);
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
                mErrorHintView.loadFailure(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                        // Retry keeps the same order as initView, loading state first and then the
                        // request.
                        showLoading(VIEW_LOADING);
                        initData();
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
            default:
                break;
        }
    }


}
