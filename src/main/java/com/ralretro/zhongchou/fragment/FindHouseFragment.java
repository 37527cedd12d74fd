/*
 * Shows a home page of recommended buildings, with a banner, a drop-down filter menu and a paged
 * list that supports pull-to-refresh and load-more. Every fetch goes through requestList, whose
 * three flags tell the shared callback which part of the UI to settle: the full-screen hint view
 * for a first load, the refresh header for a refresh, or the footer for load-more. The filter
 * menu, the refresh delegate, the retry buttons and the city-picker result all call requestList
 * again, and pageCount plus the shared list carry paging state between calls. initView must run
 * before setListener, and both must run before the first request, because the callback writes to
 * the list and adapter that setListener creates.
 */
package com.ralretro.zhongchou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.ralretro.zhongchou.MyApp;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.activity.DengluActivity;
import com.ralretro.zhongchou.activity.FindHouseInfoAcrivity;
import com.ralretro.zhongchou.activity.SearchActivity;
import com.ralretro.zhongchou.activity.SelectLocatActivity;
import com.ralretro.zhongchou.adapter.DropMenuAdapter;
import com.ralretro.zhongchou.adapter.FindHouseAdapter;
import com.ralretro.zhongchou.adapter.GlideImageLoader;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.api.OnFilterDoneListener;
import com.ralretro.zhongchou.bean.Building_indexList;
import com.ralretro.zhongchou.bean.ConstantValues;
import com.ralretro.zhongchou.bean.FilterUrl;
import com.ralretro.zhongchou.common.BaseFragment;
import com.ralretro.zhongchou.ui.ErrorHintView;
import com.ralretro.zhongchou.utils.XUtil;
import com.baiiu.filter.DropDownMenu;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FindHouseFragment extends BaseFragment implements View.OnClickListener {
    private BGARefreshLayout fh_refreshLayout;
    private ErrorHintView fh_ehv;
    private Banner fh_banner;
    private ListView fh_lv;
    private TextView fh_tv_locat;

    private FindHouseAdapter adapter;
    private List<Building_indexList.ResultBean.RecommendBuildingBean> list;
    /**
     * Next page number to request. It is reset to 1 on refresh and advances only when a page comes
     * back non-empty.
     */
    private int pageCount = 1;
    /**
     * States passed to showLoading. Each one decides which of the refresh layout and the hint view
     * is visible.
     */
    private static final int VIEW_CONTENT = 1;
    private static final int VIEW_WIFIFAILUER = 2;
    private static final int VIEW_LOADFAILURE = 3;
    private static final int VIEW_LOADING = 4;
    private static final int VIEW_NODATA = 5;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_findhouse, null);
        initView(view);
        setListener();
        // The hint view's spinner is shown before the request starts, so the first success
        // (VIEW_CONTENT) or failure (VIEW_LOADFAILURE) replaces it.
        showLoading(VIEW_LOADING);
        requestList(true,false,false);
        return view;
    }

    @Override
    protected void lazyLoad(){
    }

    private void initView(View view) {
        fh_refreshLayout = (BGARefreshLayout) view.findViewById(R.id.fh_refreshLayout);
        RelativeLayout fh_rl_search=(RelativeLayout)view.findViewById(R.id.fh_rl_search);
        fh_ehv=(ErrorHintView)view.findViewById(R.id.fh_ehv);
        fh_banner=(Banner)view.findViewById(R.id.fh_banner);
        fh_lv=(ListView)view.findViewById(R.id.fh_lv);
        RelativeLayout fh_rl_locat=(RelativeLayout)view.findViewById(R.id.fh_rl_locat);
        fh_tv_locat=(TextView)view.findViewById(R.id.fh_tv_locat);

        fh_rl_search.setOnClickListener(this);
        fh_rl_locat.setOnClickListener(this);
        // 筛选菜单: 选中一项后收起, 按FilterUrl里的选择从第一页重新加载
        final DropDownMenu fh_dropDownMenu=(DropDownMenu)view.findViewById(R.id.fh_dropDownMenu);
        fh_dropDownMenu.setMenuAdapter(new DropMenuAdapter(getActivity(), new String[]{"状态", "排序", "期限"}, new OnFilterDoneListener() {
            @Override
            public void onFilterDone(int position, String positionTitle) {
                fh_dropDownMenu.close();
                requestList(false,true, false);
            }
        }));
    }

    /**
     * Builds the paging and filter parameters, posts them, and merges the result into list.
     * isFirst drives the full-screen hint view, isRefresh stops the header and replaces the list,
     * and isLoading stops the footer and appends. Callers set at most one flag.
     */
    private void requestList(final boolean isFirst, final boolean isRefresh, final boolean isLoading){
        // A refresh always restarts from page 1, whatever pages were loaded before.
        if (isRefresh) {
            pageCount = 1;
        }
        Map<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(pageCount));
        map.put("pageSize", "10");
        map.put("city_id", MyApp.selectCityId);
        FilterUrl filter = FilterUrl.instance();
        // Filters left unset in FilterUrl are left out of the request, so the server applies no
        // condition for them.
        if (filter.itemStatusBean != null) map.put("itemStateId", filter.itemStatusBean.getItem_status_id());
        if (filter.orderBean != null) map.put("orderId", filter.orderBean.getOrder_id());
        if (filter.cycleBean != null) map.put("cycle_id", filter.cycleBean.getCycle_id());
        XUtil.PostWithSign("https://housing.example/Api/Building/indexList", map, new MyCallBack<String>(){
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                showLog("请求找房首页返回:",result);
                Building_indexList indexList= JSONObject.parseObject(result,Building_indexList.class);
                if (indexList!=null){
                    // The server's errcode picks one of three branches: "10000" fills the page,
                    // "-10011" means an empty result, and any other code is handled as a failure.
                    if (indexList.getErrcode().equals("10000")){//成功
                        if (isFirst){
                            showLoading(VIEW_CONTENT);
                        }
                        if (isRefresh){
                            fh_refreshLayout.endRefreshing();
                        }
                        if (isLoading){
                            fh_refreshLayout.endLoadingMore();
                        }
                        List<String> bannerList=new ArrayList<>();
                        // The banner is rebuilt only when the response carries at least one image
                        // URL. Otherwise the banner from an earlier load is left as it was.
                        if (indexList.getResult().getBanner().getUrl()!=null&&!indexList.getResult().getBanner().getUrl().isEmpty()){
                            for (int i = 0; i <indexList.getResult().getBanner().getUrl().size() ; i++) {
                                // Entries that already start with "http" are used unchanged. Any
                                // other entry, such as "/img/a.jpg", gets the same host as the
                                // list endpoint prepended.
                                if (indexList.getResult().getBanner().getUrl().get(i).substring(0,4).equals("http")){
                                    bannerList.add(indexList.getResult().getBanner().getUrl().get(i));
                                }else {
                                    bannerList.add("https://housing.example"+indexList.getResult().getBanner().getUrl().get(i));
                                }
                            }
                            fh_banner.setImages(bannerList)
                                    .setBannerAnimation(Transformer.Accordion)
                                    .setImageLoader(new GlideImageLoader())
                                    .setBannerStyle(2)
                                    .setIndicatorGravity(7)
                                    .setOnBannerClickListener(new OnBannerClickListener() {
                                        @Override
                                        public void OnBannerClick(int position) {
                                        }
                                    })
                                    .start();
                        }

                        List<Building_indexList.ResultBean.RecommendBuildingBean> plist=new ArrayList<>();
                        for (Building_indexList.ResultBean.RecommendBuildingBean data: indexList.getResult().getRecommend_building()){
                            plist.add(data);
                        }

                        // Example: a refresh returns 10 items for page 1, so pageCount becomes 2
                        // and the next load-more asks for page 2. If page 3 comes back empty,
                        // pageCount stays 3, so the next load-more asks for page 3 again.
                        if (plist.size()>0){
                            pageCount++;
                        }
                        // The list is cleared only after the new page has been parsed, so a
                        // refresh swaps the contents in one notify instead of showing an empty
                        // list first.
                        if (isRefresh){
                            list.clear();
                        }
                        list.addAll(plist);
                        adapter.notifyDataSetChanged();
                    }else if(indexList.getErrcode().equals("-10011")){//暂无数据
                        // An empty result hides everything behind the no-data view on a first
                        // load, and empties the list on a refresh. On load-more it only stops the
                        // footer, and pageCount does not change.
                        if (isFirst){
                            showLoading(VIEW_NODATA);
                        }
                        if (isRefresh){
                            fh_refreshLayout.endRefreshing();
                            list.clear();
                            adapter.notifyDataSetChanged();
                        }
                        if (isLoading){
                            fh_refreshLayout.endLoadingMore();
                        }
                    }else{
                        // For any other errcode, the full-screen failure view replaces the content
                        // only on a first load while nothing is listed. A refresh or load-more
                        // just stops its indicator and keeps the rows already shown.
                        if (isFirst&&list.isEmpty()){
                            showLoading(VIEW_LOADFAILURE);
                        }
                        if (isRefresh){
                            fh_refreshLayout.endRefreshing();
                        }
                        if (isLoading){
                            fh_refreshLayout.endLoadingMore();
                        }
                    }
                }
            }
            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                Log.e("info","请求找房首页失败");
                if (isFirst){
                    showLoading(VIEW_LOADFAILURE);
                }
                if (isRefresh){
                    fh_refreshLayout.endRefreshing();
                }
                if (isLoading){
                    fh_refreshLayout.endLoadingMore();
                }
            }
        });
    }
    private void setListener() {
        // Pulling down restarts from page 1 and pushing up fetches page pageCount. Both indicators
        // are stopped later, inside requestList's callback.
        fh_refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                requestList(false,true, false);
            }
            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                requestList(false,false, true);
                return true;
            }
        });
        fh_refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(MyApp.getInstance(),true));

        // This single list object is shared with the adapter. requestList mutates it in place and
        // then notifies the adapter, so it must not be replaced by a new list.
        list=new ArrayList<>();
        adapter=new FindHouseAdapter(list,getContext());
        fh_lv.setAdapter(adapter);
        fh_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // When MyApp.userData is null, a tap opens DengluActivity instead of the
                // building's detail page.
                if (MyApp.userData==null){
                    jumpToPage(DengluActivity.class);
                }else{
                    Bundle b=new Bundle();
                    // The detail screen receives the tapped row's building id under the key
                    // "buildin_id", and that key must match what the detail screen reads.
                    b.putString("buildin_id",list.get(position).getBuilding_id());
                    jumpToPage(FindHouseInfoAcrivity.class,b);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fh_rl_search:
                jumpToPage(SearchActivity.class);
                break;
            case R.id.fh_rl_locat:
                // The picker is started with REQUEST_REFRESH so that onActivityResult can
                // recognise its result and reload the list for the new city.
                jumpToPage(SelectLocatActivity.class,true,ConstantValues.REQUEST_REFRESH);
                break;
        }
    }

    /**
     * Both views are hidden first, and then only the one the state needs is shown again. This
     * keeps the content and the hint view from ever appearing together.
     */
    private void showLoading(int state) {
        fh_refreshLayout.setVisibility(View.GONE);
        fh_ehv.setVisibility(View.GONE);

        switch (state) {
            case VIEW_LOADING:
                fh_ehv.loadingData();
                break;
            case VIEW_CONTENT:
                fh_ehv.hideLoading();
                fh_refreshLayout.setVisibility(View.VISIBLE);
                break;
            case VIEW_WIFIFAILUER:
                fh_ehv.hideLoading();
                fh_ehv.netError(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                        // Retrying repeats a first load from scratch, so its result goes to the
                        // full-screen view rather than to the refresh indicators.
                        requestList(true,false, false);
                        showLoading(VIEW_LOADING);
                    }
                });
                break;
            case VIEW_LOADFAILURE:
                fh_ehv.hideLoading();
                fh_ehv.loadFailure(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                        requestList(true,false, false);
                        showLoading(VIEW_LOADING);
                    }
                });
                break;
            case VIEW_NODATA:
                fh_ehv.hideLoading();
                // The no-data view gets an empty action, so tapping it does not request the list
                // again.
                fh_ehv.noData(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {

                    }
                });
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {//[请求码,返回码,返回数据]
        super.onActivityResult(requestCode, resultCode, data);
        // The city picker was opened with REQUEST_REFRESH. The list is reloaded from page 1 for
        // the newly chosen city.
        if (requestCode==ConstantValues.REQUEST_REFRESH&&resultCode==ConstantValues.RESULT_REFRESH){
            fh_tv_locat.setText(MyApp.selectCityName);
            requestList(false,true, false);
        }
    }
}
