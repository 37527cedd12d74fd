/*
 * Fetches the catalogue of banks with an unauthenticated GET and lists them. On a tap it returns
 * that bank's name and id to the caller, then finishes. The visible state is switched through
 * showLoading, like the bank-card list screen.
 */
package com.ralretro.zhongchou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.alibaba.fastjson.JSONObject;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.adapter.BankCardSelectAdapter;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.bean.BankCardSelectData;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.ui.ErrorHintView;
import com.ralretro.zhongchou.utils.MyActivityManager;
import com.ralretro.zhongchou.utils.XUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择银行卡界面
 */
public class BankSelectActivity extends BaseActivity implements View.OnClickListener {
    private ListView bankSelect_lv;
    /**
     * Shared with the adapter; rows are added here and then announced with notifyDataSetChanged.
     */
    private List<BankCardSelectData.ResultBean> list;
    private BankCardSelectAdapter adapter;
    private ErrorHintView mErrorHintView;
    /**
     * State codes for showLoading. Only one of the list or the ErrorHintView state is visible at a
     * time.
     */
    private static final int VIEW_CONTENT = 1;
    private static final int VIEW_WIFIFAILUER = 2;
    private static final int VIEW_LOADFAILURE = 3;
    private static final int VIEW_LOADING = 4;
    private static final int VIEW_NODATA = 5;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bank_select);
        initTitle("选择银行卡");
        initView();
    }

    private void initView() {
        bankSelect_lv = (ListView) findViewById(R.id.bankSelect_lv);
        mErrorHintView=(ErrorHintView) findViewById(R.id.mErrorHintView);
        setListener();
        // The spinner is shown before the request, so it covers the whole time the request is in
        // flight.
        showLoading(VIEW_LOADING);
        initData();
    }

    private void setListener() {
        list = new ArrayList<>();
        adapter = new BankCardSelectAdapter(list, this);
        bankSelect_lv.setAdapter(adapter);
        bankSelect_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent intent = new Intent();
                // The caller reads the extras under the keys "name" and "bankId".
                intent.putExtra("name", list.get(position).getBank_name());
                intent.putExtra("bankId", list.get(position).getBank_id());
                // The result code is the literal 1, not RESULT_OK (which is -1). A caller that
                // tests for RESULT_OK will not see this selection.
                setResult(1, intent);
                finish();
            }
        });
    }

    private void initData() {
        XUtil.Get("https://api.example/Api/MyInfo/getBank", null, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                BankCardSelectData data = new BankCardSelectData();
                // The parsed object replaces the empty instance created just above.
                data = JSONObject.parseObject(result, BankCardSelectData.class);
                // On errcode 10000 the rows are appended to list and the list is shown. Any other
                // errcode shows the no-data view.
                if (data.getErrcode() == 10000) {
                    for (BankCardSelectData.ResultBean r : data.getResult()) {
                        list.add(r);
                    }
                    adapter.notifyDataSetChanged();
                    showLoading(VIEW_CONTENT);
                }else{
                    showLoading(VIEW_NODATA);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failure shows both the load-failure view and a toast asking the user to check
                // the network.
                showLoading(VIEW_LOADFAILURE);
                showToast("请检查网络连接");
            }
        });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    /**
     * 切换加载状态显示
     * 1.数据加载成功
     * 2.网络错误
     * 3.加载失败
     * 4.正在加载
     * 5.无数据
     */
    private void showLoading(int i) {
        // Both views start hidden, and each case reveals the one it needs. VIEW_LOADING makes no
        // visibility call here and relies on loadingData.
        bankSelect_lv.setVisibility(View.GONE);
        mErrorHintView.setVisibility(View.GONE);
        switch (i) {
            case VIEW_CONTENT://数据加载成功
                mErrorHintView.hideLoading();
                bankSelect_lv.setVisibility(View.VISIBLE);
                break;
            case VIEW_WIFIFAILUER://网络错误
                mErrorHintView.hideLoading();
                mErrorHintView.netError(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                    }
                });
                break;
            case VIEW_LOADFAILURE://加载失败
                mErrorHintView.hideLoading();
                // The load-failure view is given a listener that does no work, so this screen
                // starts no reload from it.
                mErrorHintView.loadFailure(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {

                    }
                });
                break;
            case VIEW_LOADING://正在加载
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
    protected void onDestroy() {
        // The activity is passed to MyActivityManager before super.onDestroy.
        MyActivityManager.getInstance().exitNow(this);
        super.onDestroy();
    }
}
