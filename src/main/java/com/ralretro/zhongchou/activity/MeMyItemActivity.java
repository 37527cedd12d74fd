/*
 * Lists the user's project investments, fetched ten per page through a signed POST request and
 * shown in a ListView inside a pull-to-refresh layout. requestList serves three callers chosen by
 * flags: the first load at start or from a retry button, pull-down refresh, and load-more. The
 * flags decide which spinner to end and which status view to show. pageCount and list are shared
 * state: pageCount is reset to 1 on refresh and advanced only when a page brings rows, while list
 * is the adapter's data, cleared on a successful refresh and appended to otherwise. showLoading
 * switches between the list and the ErrorHintView states.
 */
package com.ralretro.zhongchou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.ralretro.zhongchou.MyApp;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.adapter.MeMyItemAdapter;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.bean.MyItem_itemInvestment;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.ui.ErrorHintView;
import com.ralretro.zhongchou.utils.XUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * “我的项目”页面
 */
public class MeMyItemActivity extends BaseActivity {
    private ListView me_myitem_lv;

    /**
     * View state codes understood by showLoading.
     */
    private final int VIEW_CONTENT = 1;
    private final int VIEW_WIFIFAILUER = 2;
    private final int VIEW_LOADFAILURE = 3;
    private final int VIEW_LOADING = 4;
    private final int VIEW_NODATA = 5;

    private List<MyItem_itemInvestment.ResultBean.ListBean> list;
    private MeMyItemAdapter adapter;
    private BGARefreshLayout me_myitem_refreshLayout;
    private ErrorHintView me_myitem_ehv;
    /**
     * Next page to request, counting from 1.
     */
    private int pageCount = 1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_me_myitem);
        initView();
        initTitle("我的项目");
    }

    /**
     * 寻找控件ID
     */
    private void initView() {
        me_myitem_ehv = (ErrorHintView) findViewById(R.id.me_myitem_ehv);
        me_myitem_refreshLayout = (BGARefreshLayout) findViewById(R.id.me_myitem_refreshLayout);
        me_myitem_refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // Each callback sets exactly one of the three flags, so only its own spinner is
                // ended in the response.
                requestList(false, true, false);
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                requestList(false, false, true);
                // Returning true keeps the load-more footer shown until endLoadingMore is called
                // from the response callback.
                return true;
            }
        });
        me_myitem_refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(MyApp.getInstance(), true));

        me_myitem_lv = (ListView) findViewById(R.id.me_myitem_lv);
        list = new ArrayList<>();
        adapter = new MeMyItemAdapter(list, this);
        me_myitem_lv.setAdapter(adapter);
        me_myitem_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                // Opens the income detail screen for the clicked row's itemId.
                bundle.putString("itemId", list.get(position).getItemId());
                jumpToPage(MeItemIncomeInfoActivity.class, bundle);
            }
        });

        // 初始化数据
        requestList(true, false, false);
    }

    /**
     * 请求网络并获取数据，然后在这里显示数据
     *
     * @param isFirst     判断此时的显示是否是第一次进入页面
     * @param isRefresh   判断是否是下拉刷新
     * @param isLoading   判断是否是加载更多
     */
    private void requestList(final boolean isFirst, final boolean isRefresh, final boolean isLoading) {
        // A refresh always restarts from page 1; load-more keeps the value left by the last page
        // that brought rows.
        if (isRefresh) {
            pageCount = 1;
        }

        // TreeMap keeps the parameters ordered by key: page, pageSize, token.
        Map<String, String> map = new TreeMap<>();
        map.put("page", String.valueOf(pageCount));
        map.put("pageSize", "10");
        // The token comes from the first entry of the stored user data.
        map.put("token", MyApp.userData.getResult().get(0).getToken());

        showLog("pageCount:", "" + pageCount);

        //请求网络，获取数据
        XUtil.PostWithSign("https://api.example/Api/MyItem/itemInvestment", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                showLog("请求我的项目返回:", result);
                MyItem_itemInvestment item_itemInvestment = JSONObject.parseObject(result, MyItem_itemInvestment.class);
                // An unparsable response switches to the failure view.
                if (item_itemInvestment == null) {
                    showLoading(VIEW_LOADFAILURE);
                } else {
                    // Code 10000 is handled as success with rows to show.
                    if (item_itemInvestment.getErrcode() == 10000) {

                        if (isFirst) {
                            showLoading(VIEW_CONTENT);
                        }
                        if (isRefresh) {
                            me_myitem_refreshLayout.endRefreshing();
                        }
                        if (isLoading) {
                            me_myitem_refreshLayout.endLoadingMore();
                        }

                        List<MyItem_itemInvestment.ResultBean.ListBean> plist = new ArrayList<>();
                        for (MyItem_itemInvestment.ResultBean.ListBean bean : item_itemInvestment.getResult().getList()) {
                            plist.add(bean);
                        }
                        // Worked case: a refresh sets pageCount to 1, page 1 returns 10 rows and
                        // pageCount becomes 2; a load-more then asks for page 2, and if that
                        // returns no rows pageCount stays 2.
                        if (plist.size() > 0) {
                            pageCount++;
                        }

                        // Old rows are cleared only once new data has arrived, so a refresh that
                        // fails keeps them on screen.
                        if (isRefresh) {
                            list.clear();
                        }

                        list.addAll(plist);
                        adapter.notifyDataSetChanged();
                    } else if (item_itemInvestment.getErrcode() == -10011) {
                        if (isFirst){
                            showLoading(VIEW_NODATA);
                        }

                        if (isRefresh) {
                            me_myitem_refreshLayout.endRefreshing();
                        }
                        if (isLoading){
                            me_myitem_refreshLayout.endLoadingMore();
                        }
                    }else {
                        // Any other code shows the failure view only on a first load with nothing
                        // listed yet.
                        if (isFirst && list.isEmpty()){
                            showLoading(VIEW_LOADFAILURE);
                        }

                        if (isRefresh){
                            me_myitem_refreshLayout.endRefreshing();
                        }

                        if (isLoading){
                            me_myitem_refreshLayout.endLoadingMore();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                showLog("请求我的项目返回:", "失败");

                // A request error shows the failure view only on a first load; refresh and
                // load-more just close their spinners.
                if (isFirst){
                    showLoading(VIEW_LOADFAILURE);
                }

                if (isRefresh){
                    me_myitem_refreshLayout.endRefreshing();
                }

                if (isLoading){
                    me_myitem_refreshLayout.endLoadingMore();
                }
            }
        });
    }

    /**
     * 显示加载情况
     *
     * @param viewState
     */
    private void showLoading(int viewState) {
        // Both views are hidden first and each case shows only what it needs.
        me_myitem_lv.setVisibility(View.GONE);
        me_myitem_ehv.setVisibility(View.GONE);

        switch (viewState) {
            case VIEW_CONTENT:
                me_myitem_ehv.hideLoading();
                me_myitem_lv.setVisibility(View.VISIBLE);
                break;
            case VIEW_WIFIFAILUER:
                me_myitem_ehv.hideLoading();
                me_myitem_ehv.netError(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                        // Retry shows the loading state and repeats a first load, which resumes
                        // from the current pageCount.
                        showLoading(VIEW_LOADING);
                        requestList(true, false, false);
                    }
                });
                break;
            case VIEW_LOADFAILURE:
                me_myitem_ehv.hideLoading();
                me_myitem_ehv.loadFailure(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                        showLoading(VIEW_LOADING);
                        requestList(true, false, false);
                    }
                });
                break;
            case VIEW_LOADING:
                me_myitem_ehv.loadingData();
                break;
            case VIEW_NODATA:
                me_myitem_ehv.hideLoading();
                // The empty view is given an action that does nothing, so it offers no retry.
                me_myitem_ehv.noData(new ErrorHintView.OperateListener() {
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
