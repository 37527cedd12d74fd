/*
 * Shows the paged purchase records for the item whose itemId comes in the launching Intent, with
 * pull-to-refresh and load-more. initView builds the list, adapter and refresh delegate, shows the
 * full-screen loading hint and starts the first fetch. Every fetch goes through requestData, which
 * shares list and pageCount with the adapter: page 1 replaces the rows, later pages append.
 * showLoading picks between the list and mErrorHintView, and only the first load, or a retry that
 * repeats it, changes that choice.
 */
package com.ralretro.zhongchou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.ralretro.zhongchou.MyApp;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.adapter.DetailsRecordAdapter;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.bean.DetailMoneyData;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.ui.ErrorHintView;
import com.ralretro.zhongchou.utils.MyActivityManager;
import com.ralretro.zhongchou.utils.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailMoneyActivity extends BaseActivity implements View.OnClickListener {

    private ImageView detail_money_info_back;
    /**
     * Backing data for adapter, which holds this same instance, so it is only cleared and refilled
     * in place and each change is followed by notifyDataSetChanged.
     */
    private List<DetailMoneyData.ResultBean> list;
    private DetailsRecordAdapter adapter;
    private BGARefreshLayout detail_money_info_swipe;
    private ListView detail_money_info_lv;

    private ErrorHintView mErrorHintView;
    /**
     * State codes accepted by showLoading; each decides whether the list or mErrorHintView is
     * shown.
     */
    private final int VIEW_CONTENT = 1;//显示内容的view
    private final int VIEW_WIFIFAILUER = 2;//wifi错误
    private final int VIEW_LOADFAILURE = 3;//其他加载失败处理
    private final int VIEW_LOADING = 4;//正在加载中
    private final int VIEW_NODATA = 5;//系统繁忙，暂无数据

    /**
     * Item whose records are listed, read from the "itemId" extra and sent with every request.
     */
    private String itemId;
    /**
     * Next page to request, counting from 1; reset for the first load and refresh, advanced only
     * after a page with rows.
     */
    private int pageCount = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_money_info);
        initView();
    }

    private void initView() {

        detail_money_info_back = (ImageView) findViewById(R.id.detail_money_info_back);
        detail_money_info_back.setOnClickListener(this);
        detail_money_info_lv = (ListView) findViewById(R.id.detail_money_info_lv);
        mErrorHintView = (ErrorHintView) findViewById(R.id.mErrorHintView);
        detail_money_info_swipe = (BGARefreshLayout) findViewById(R.id.detail_money_info_swipe);

        // Pull-down refetches page 1 and pull-up fetches page pageCount; each passes exactly one
        // flag so requestData stops the matching indicator.
        detail_money_info_swipe.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                requestData(false, true, false);
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                requestData(false, false, true);
                return true;
            }
        });
        /**
         * 设置刷新样式
         */
        BGANormalRefreshViewHolder refreshViewHolder = new BGANormalRefreshViewHolder(MyApp.getInstance(), true);
        detail_money_info_swipe.setRefreshViewHolder(refreshViewHolder);


        // Must exist before setAdapter and before any response, since the adapter reads it.
        list = new ArrayList<DetailMoneyData.ResultBean>();
        adapter = new DetailsRecordAdapter(list, this);
        detail_money_info_lv.setAdapter(adapter);
        itemId = getIntent().getStringExtra("itemId");
        if (itemId == null || itemId.isEmpty()) {
            finish();
            showToast("失败,请重试");
        }
        // The full-screen loading hint stays until the first response picks content, no data or
        // failure.
        showLoading(VIEW_LOADING);

        //请求数据
        requestData(true, false, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_money_info_back:
                finish();
                break;
        }
    }

    /**
     * Fetches one page of 15 records and merges it into list; every call here sets exactly one
     * flag. Example: the first load gets 15 rows for page=1, list holds 15, pageCount becomes 2; a
     * load-more then sends page=2 and appends.
     */
    private void requestData(final boolean isFirst, final boolean isRefresh, final boolean isLoad) {
        // The first load and a refresh both fetch page 1, so their rows replace the list.
        if (isFirst || isRefresh)
            pageCount = 1;
        Map<String, String> map = new HashMap<String, String>();
        map.put("itemId", itemId);
        map.put("page", String.valueOf(pageCount));
        map.put("pageSize", "15");
        XUtil.Get("https://api.example/Api/Item/purchaseLog", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                DetailMoneyData detailMoneyData = JSONObject.parseObject(result, DetailMoneyData.class);
                // A null parse switches the full-screen state only on the first load; refresh and
                // load-more stop their indicator.
                if (detailMoneyData == null) {
                    if (isFirst)
                        showLoading(VIEW_LOADFAILURE);
                    if (isRefresh)
                        detail_money_info_swipe.endRefreshing();
                    if (isLoad)
                        detail_money_info_swipe.endLoadingMore();
                    return;
                }
                // Only errcode 10000 is read as data; any other code goes to the else branch.
                if (detailMoneyData.getErrcode() == 10000) {
                    List<DetailMoneyData.ResultBean> plist = new ArrayList<DetailMoneyData.ResultBean>();
                    for (DetailMoneyData.ResultBean resultBean : detailMoneyData.getResult()) {
                        plist.add(resultBean);
                    }
                    // Clearing waits for a successful page 1, so a refresh that fails keeps the
                    // rows on screen.
                    if ((isRefresh || isFirst) && !list.isEmpty()) {
                        list.clear();
                    }
                    // An empty page leaves pageCount unchanged, so the next load-more asks for the
                    // same page again; example: page 4 returns nothing, pageCount stays 4.
                    if (!plist.isEmpty())
                        pageCount++;
                    list.addAll(plist);
                    adapter.notifyDataSetChanged();

                    if (isRefresh)
                        detail_money_info_swipe.endRefreshing();
                    if (isLoad)
                        detail_money_info_swipe.endLoadingMore();
                    // Refresh and load-more never change the full-screen state, even when a
                    // refresh empties the list.
                    if (isFirst) {
                        if (list.isEmpty())
                            showLoading(VIEW_NODATA);
                        else
                            showLoading(VIEW_CONTENT);
                    }
                } else {
                    // Another errcode on the first load shows the no-data state, whose listener
                    // does nothing, so there is no retry from it.
                    if (isFirst)
                        showLoading(VIEW_NODATA);
                    if (isRefresh)
                        detail_money_info_swipe.endRefreshing();
                    if (isLoad)
                        detail_money_info_swipe.endLoadingMore();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (isFirst)
                    showLoading(VIEW_LOADFAILURE);
                if (isRefresh)
                    detail_money_info_swipe.endRefreshing();
                if (isLoad)
                    detail_money_info_swipe.endLoadingMore();
            }
        });

    }

    /**
     * Hides both views, then the case for state re-shows the list or calls one mErrorHintView
     * method; the two failure states pass a listener that reruns the first load. A state outside 1
     * to 5 leaves both hidden.
     */
    private void showLoading(int state) {
        detail_money_info_swipe.setVisibility(View.GONE);
        mErrorHintView.setVisibility(View.GONE);
        switch (state) {
            case VIEW_CONTENT:
                mErrorHintView.hideLoading();
                detail_money_info_swipe.setVisibility(View.VISIBLE);
                break;
            case VIEW_LOADING:
                mErrorHintView.loadingData();
                break;
            case VIEW_WIFIFAILUER:
                mErrorHintView.hideLoading();
                mErrorHintView.netError(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                        showLoading(VIEW_LOADING);
                        requestData(true, false, false);
                    }
                });

                break;
            case VIEW_LOADFAILURE:
                mErrorHintView.hideLoading();
                mErrorHintView.loadFailure(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                        // Retry shows the loading hint and repeats the first load, which resets
                        // pageCount to 1.
                        showLoading(VIEW_LOADING);
                        requestData(true, false, false);
                    }
                });

                break;
            case VIEW_NODATA:
                mErrorHintView.hideLoading();
                // The empty listener gives the no-data state no action.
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
        // MyActivityManager is given this activity before the framework's own teardown runs.
        MyActivityManager.getInstance().exitNow(this);
        super.onDestroy();
    }
}
