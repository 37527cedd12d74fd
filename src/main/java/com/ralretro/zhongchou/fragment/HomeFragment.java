/*
 * Runs the home screen: a banner carousel fetched once, a paged item list with pull-to-refresh and
 * load-more, and three filter tabs whose popups pick a status id, an order id and a cycle id.
 * onCreateView inflates the layout, and initView finds the views and calls setUplistener, which
 * starts the first banner and list requests behind a loading state. Every list request sends all
 * three current filter ids plus pageCount. The refresh layout, the retry buttons and the popup
 * item clicks all share that page counter and may reset it. Each popup is built on its tab's first
 * click, and one shared request fills the option lists of all three popups.
 */
package com.ralretro.zhongchou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGAStickyNavLayout;

import com.alibaba.fastjson.JSONObject;
import com.ralretro.zhongchou.MyApp;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.activity.DengluActivity;
import com.ralretro.zhongchou.activity.DetailsActivity;
import com.ralretro.zhongchou.activity.RedpacketActivity;
import com.ralretro.zhongchou.activity.SearchActivity;
import com.ralretro.zhongchou.activity.StrategyActivity;
import com.ralretro.zhongchou.activity.WebViewActivity;
import com.ralretro.zhongchou.adapter.GlideImageLoader;
import com.ralretro.zhongchou.adapter.HomeListAdapter;
import com.ralretro.zhongchou.adapter.PopDeadlineAdapter;
import com.ralretro.zhongchou.adapter.PopOrderAdapter;
import com.ralretro.zhongchou.adapter.PopStatusAdapter;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.api.OnFilterDoneListener;
import com.ralretro.zhongchou.bean.ConstantValues;
import com.ralretro.zhongchou.bean.Index_getIndexBanner;
import com.ralretro.zhongchou.bean.Index_itemList;
import com.ralretro.zhongchou.bean.ItemFiltrateData;
import com.ralretro.zhongchou.common.BaseFragment;
import com.ralretro.zhongchou.ui.ErrorHintView;
import com.ralretro.zhongchou.utils.XUtil;
import com.youth.banner.Banner;
import com.youth.banner.Transformer;
import com.youth.banner.listener.OnBannerClickListener;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Serves as its own click listener for the search, red packet, guide and three filter tabs, and as
 * the banner click listener; onFilterDone and lazyLoad are empty, so loading starts from
 * onCreateView instead.
 */
public class HomeFragment extends BaseFragment implements View.OnClickListener, OnBannerClickListener, OnFilterDoneListener {

    private LinearLayout ll_bottom, home_deadline_ll, home_status_ll, home_order_ll;
    private TextView home_deadline_tv, home_status_tv, home_order_tv;
    private ImageView home_deadline_img, home_status_img, home_order_img;
    private Banner home_banner;
    private BGAStickyNavLayout home_navLayout;
    private ListView home_lv;
    private ErrorHintView mErrorHintView;
    /**
     * Each popup is null until its tab is first clicked, then built by the matching creat*Pop
     * method and reused; onClick null-checks them before dismissing.
     */
    private PopupWindow deadlinePop, StatusPop, orderPop;
    private LinearLayout pop_filter_all ,pop_deadline_all,  pop_order_all;
    private ListView pop_filter_lv ,pop_deadline_lv,  pop_order_lv;
    /**
     * An adapter exists only once its popup has been built, which is why initStatusData
     * null-checks each one before notifying.
     */
    private PopStatusAdapter statusAdapter;
    private PopOrderAdapter orderAdapter;
    private PopDeadlineAdapter deadlineAdapter;
    private BGARefreshLayout home_refreshLayout;
    /**
     * banner的图片集合
     */
    private List<Index_getIndexBanner.ResultBean> bannerList;
    /**
     * 条目集合
     */
    private List<Index_itemList.ResultBean> list;
    /**
     *  条目适配器
     */
    private HomeListAdapter listAdapter;
    /**
     * 轮播图标志
     */
    private final int SWITCHER_BANNER = 1;
    /**
     * 布局界面加载文字状态的标志
     */
    public final  int VIEW_CONTENT=1, VIEW_WIFIFAILUER=2, VIEW_LOADFAILURE=3, VIEW_LOADING=4;
    /**
     * 界面是否第一次加载数据
     */
    private boolean isFirst = true;
    /**
     * 传输页数
     */
    private int pageCount = 1;
    /**
     * 筛选集合
     */
    private List<ItemFiltrateData.ResultBean.ItemStatusBean> statusList = new ArrayList<>();
    /**
     * 排序集合
     */
    private List<ItemFiltrateData.ResultBean.OrderBean> orderList = new ArrayList<>();
    /**
     * 按时间筛选集合
     */
    private List<ItemFiltrateData.ResultBean.CycleBean> cycleList = new ArrayList<>();
    /**
     * 筛选条件
     */
    private String itemStateId = "0";
    /**
     * 排序标志
     */
    private String orderId = "0";
    /**
     * 按时间筛选标志
     */
    private String cycle_id = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent; initView both finds the views and, through setUplistener, fires
        // the first network requests, so data loading begins on every view creation.
        View view = View.inflate(getActivity(),R.layout.fragment_home,null);
        initView(view);
        return view;
    }

    /**
     * 找到各控件
     * @param view
     */
    private void initView(View view) {
        RelativeLayout home_rl_search = (RelativeLayout) view.findViewById(R.id.home_rl_search);
        LinearLayout home_redPacket = (LinearLayout) view.findViewById(R.id.home_redPacket);
        LinearLayout home_ll_zhongchougonglve = (LinearLayout) view.findViewById(R.id.home_ll_zhongchougonglve);
        home_refreshLayout = (BGARefreshLayout) view.findViewById(R.id.home_refreshLayout);
        home_banner = (Banner) view.findViewById(R.id.home_banner);
        home_lv = (ListView) view.findViewById(R.id.home_lv);
        mErrorHintView=(ErrorHintView) view.findViewById(R.id.home_ehv);
        home_navLayout = (BGAStickyNavLayout) view.findViewById(R.id.home_navLayout);
        ll_bottom = (LinearLayout) view.findViewById(R.id.ll_bottom);
        home_deadline_ll = (LinearLayout) view.findViewById(R.id.home_deadline_ll);
        home_status_ll = (LinearLayout) view.findViewById(R.id.home_status_ll);
        home_order_ll = (LinearLayout) view.findViewById(R.id.home_order_ll);
        home_deadline_tv = (TextView) view.findViewById(R.id.home_deadline_tv);
        home_status_tv = (TextView) view.findViewById(R.id.home_status_tv);
        home_order_tv = (TextView) view.findViewById(R.id.home_order_tv);
        home_deadline_img = (ImageView) view.findViewById(R.id.home_deadline_img);
        home_status_img = (ImageView) view.findViewById(R.id.home_status_img);
        home_order_img = (ImageView) view.findViewById(R.id.home_order_img);

        // The three filter tabs and the three navigation entries all route to onClick, which
        // switches on the view id.
        home_deadline_ll.setOnClickListener(this);
        home_status_ll.setOnClickListener(this);
        home_order_ll.setOnClickListener(this);
        home_rl_search.setOnClickListener(this);
        home_redPacket.setOnClickListener(this);
        home_ll_zhongchougonglve.setOnClickListener(this);
        setUplistener();
    }

    /**
     * 对控件设置监听器或设置数据
     */
    private void setUplistener() {
        //条目
        list = new ArrayList<>();
        // list is handed to the adapter here and afterwards is only cleared and appended to in
        // requestList, never reassigned, before notifyDataSetChanged is called.
        listAdapter = new HomeListAdapter(getActivity(), list);
        home_lv.setAdapter(listAdapter);
        home_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Opening details needs a logged-in user; with MyApp.userData null the tap opens
                // the login screen instead. The position indexes list directly, so it has to match
                // the adapter's row order.
                if (MyApp.userData==null) {
                    jumpToPage(DengluActivity.class);
                }else{
                    Intent intent = new Intent(getActivity(), DetailsActivity.class);
                    intent.putExtra("itemsId", list.get(position).getId());
                    intent.putExtra("itemImgUrl",list.get(position).getImg());
                    intent.putExtra("supporter",list.get(position).getSupporter());
                    startActivity(intent);
                }

            }
        });
        //下拉刷新和加载
        home_refreshLayout.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                // Pull-down: isPull resets pageCount to 1 and makes the success path clear list
                // before adding the new page, keeping the current filter ids.
                requestList(false,true,false,false,itemStateId,orderId,cycle_id);
            }
            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                // Load-more asks for the current pageCount without resetting it; returning true
                // keeps the layout in its loading state until requestList's callback calls
                // endLoadingMore.
                requestList(false,false,true,false,itemStateId,orderId,cycle_id);
                return true;
            }
        });
        home_refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(MyApp.getInstance(),true));
        //请求banner和列表
        showLoading(VIEW_LOADING);
        requestBanner();
        requestList(true,false,false,false,itemStateId,orderId,cycle_id);
    }

    /**
     * 根据状态显示界面
     * @param state
     */
    private void showLoading(int state) {
        // Both views are hidden first; VIEW_CONTENT is the only case that makes the refresh layout
        // visible again.
        home_refreshLayout.setVisibility(View.GONE);
        mErrorHintView.setVisibility(View.GONE);
        switch (state) {
            case VIEW_CONTENT:
                mErrorHintView.hideLoading();
                home_refreshLayout.setVisibility(View.VISIBLE);
                break;
            case VIEW_LOADING:
                mErrorHintView.loadingData();
                break;
            case VIEW_LOADFAILURE:
                mErrorHintView.hideLoading();
                // The retry handler repeats the initial sequence: loading state, banner, then a
                // first-load list request with the current filter ids. pageCount is not reset
                // here, so it keeps whatever value earlier successes left.
                mErrorHintView.loadFailure(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                        // 点击重新加载
                        showLoading(VIEW_LOADING);
                        requestBanner();
                        requestList(true,false,false,false,itemStateId,orderId,cycle_id);
                    }
                });
                break;
            case VIEW_WIFIFAILUER:
                mErrorHintView.hideLoading();
                // Same retry as the load failure case, shown through the hint view's network error
                // display instead.
                mErrorHintView.netError(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                        // 点击重新加载
                        showLoading(VIEW_LOADING);
                        requestBanner();
                        requestList(true,false,false,false,itemStateId,orderId,cycle_id);
                    }
                });
                break;
        }
    }

    /**
     * 创建筛选弹窗
     */

    private void creatStatePop() {
        View popView = View.inflate(getActivity(),R.layout.pop_filter,null);
        // With MATCH_PARENT in both directions the popup covers the screen below its anchor, so
        // pop_filter_all works as a backdrop that can be tapped to close it.
        StatusPop = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        pop_filter_all = (LinearLayout) popView.findViewById(R.id.pop_filter_all);
        // Tapping the backdrop closes the popup without changing itemStateId and resets all tab
        // label colours.
        pop_filter_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StatusPop.dismiss();
                clearFiltrate();
            }
        });
        pop_filter_lv = (ListView) popView.findViewById(R.id.pop_filter_lv);
        statusAdapter = new PopStatusAdapter(statusList, getActivity());
        pop_filter_lv.setAdapter(statusAdapter);
        pop_filter_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Marks the chosen row, closes the popup and resets the tab colours before storing
                // the new status id. The refetch passes isPull and isFiltrate, so pageCount
                // returns to 1, a progress dialog shows, and list is replaced rather than
                // appended; orderId and cycle_id keep their values.
                statusAdapter.setDlocation(position);
                StatusPop.dismiss();
                clearFiltrate();
                itemStateId = statusList.get(position).getItem_status_id();
                requestList(false,true,false,true,itemStateId,orderId,cycle_id);
            }
        });
        // Options come from initStatusData, which fills all three lists at once. A fetch starts
        // only while this popup's list is still empty, for example before an earlier popup's
        // request has returned.
        if (statusList.isEmpty()) {
            initStatusData();
        }

        StatusPop.setContentView(popView);
        // Alpha 150 out of 255 makes the backdrop partly transparent.
        pop_filter_all.getBackground().setAlpha(150);
    }

    /**
     * 创建排序弹窗
     */

    private void creatOrderPop() {
        // Built like the status popup from the same pop_filter layout; only the list, the adapter
        // and the stored id differ.
        View popView = View.inflate(getActivity(),R.layout.pop_filter,null);
        orderPop = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        // pop_filter_all and pop_filter_lv are looked up in this popup's own inflated view, so the
        // three popups share no widgets even though they use the same ids.
        pop_order_all = (LinearLayout) popView.findViewById(R.id.pop_filter_all);
        pop_order_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                orderPop.dismiss();
                clearFiltrate();
            }
        });
        pop_order_lv = (ListView) popView.findViewById(R.id.pop_filter_lv);
        orderAdapter = new PopOrderAdapter(orderList, getActivity());
        pop_order_lv.setAdapter(orderAdapter);
        pop_order_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                orderAdapter.setDlocation(position);
                orderPop.dismiss();
                clearFiltrate();
                // Choosing an order restarts at page 1 and replaces list, and the request still
                // carries the current itemStateId and cycle_id.
                orderId = orderList.get(position).getOrder_id();
                requestList(false,true,false,true,itemStateId,orderId,cycle_id);
            }
        });
        // Uses the shared initStatusData fetch; its response also fills statusList and cycleList,
        // so a popup built later skips its own fetch if its list is already non-empty.
        if (orderList.isEmpty()) {
            initStatusData();
        }

        orderPop.setContentView(popView);
        pop_order_all.getBackground().setAlpha(150);
    }

    /**
     * 创建时间筛选弹窗
     */

    private void creatDeadlinePop() {
        // Same structure as the other two popups, backed by cycleList and storing cycle_id.
        View popView = View.inflate(getActivity(),R.layout.pop_filter,null);
        deadlinePop = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        pop_deadline_all = (LinearLayout) popView.findViewById(R.id.pop_filter_all);
        pop_deadline_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                deadlinePop.dismiss();
                clearFiltrate();
            }
        });
        pop_deadline_lv = (ListView) popView.findViewById(R.id.pop_filter_lv);
        deadlineAdapter = new PopDeadlineAdapter(cycleList, getActivity());
        pop_deadline_lv.setAdapter(deadlineAdapter);
        pop_deadline_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                deadlineAdapter.setDlocation(position);
                deadlinePop.dismiss();
                clearFiltrate();
                // cycle_id is the third filter value; every list request sends all three, so the
                // filters combine rather than replace one another.
                cycle_id = cycleList.get(position).getCycle_id();
                requestList(false,true,false,true,itemStateId,orderId,cycle_id);
            }
        });
        if (cycleList.isEmpty()) {
            initStatusData();
        }

        deadlinePop.setContentView(popView);
        pop_deadline_all.getBackground().setAlpha(150);
    }

    /**
     * 清除筛选条字体颜色
     */
    private void clearFiltrate(){
        // Resets all three labels to font3 no matter which one was highlighted; callers highlight
        // their own tab afterwards.
        home_deadline_tv.setTextColor(getResources().getColor(R.color.font3));
        home_status_tv.setTextColor(getResources().getColor(R.color.font3));
        home_order_tv.setTextColor(getResources().getColor(R.color.font3));
    }

    /**
     * 请求筛选条状态数据并更新界面
     */
    private void initStatusData() {
        // No query parameters are sent; param stays null for the GET.
        Map<String, String> param = null;
        XUtil.Get("https://api.example/Api/Item/getRequirement", param, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                ItemFiltrateData data = new ItemFiltrateData();
                data = JSONObject.parseObject(result, ItemFiltrateData.class);
                // Only errcode 10000 counts as success; any other code leaves the three lists and
                // adapters untouched.
                if (data.getErrcode()==10000) {
                    // A second popup opened before the first answer asks again; the later answer
                    // replaces the options rather than adding to them.
                    statusList.clear();
                    orderList.clear();
                    cycleList.clear();
                    // Each group of options is copied in response order, so adapter position n
                    // maps to index n of its list, which the item click handlers rely on.
                    for (ItemFiltrateData.ResultBean.ItemStatusBean itemStatusBean:data.getResult().getItemStatus()) {
                        statusList.add(itemStatusBean);
                    }
                    for (ItemFiltrateData.ResultBean.OrderBean orderBean:data.getResult().getOrder()) {
                        orderList.add(orderBean);
                    }
                    for (ItemFiltrateData.ResultBean.CycleBean cycleBean:data.getResult().getCycle()) {
                        cycleList.add(cycleBean);
                    }
                    // 只有已创建的弹窗才有适配器
                    if (statusAdapter != null) {
                        statusAdapter.notifyDataSetChanged();
                    }
                    if (orderAdapter != null) {
                        orderAdapter.notifyDataSetChanged();
                    }
                    if (deadlineAdapter != null) {
                        deadlineAdapter.notifyDataSetChanged();
                    }
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                // On failure the lists stay as they were, so a popup built later with an empty
                // list starts a new fetch.
                super.onError(ex, isOnCallback);
            }
        });

    }

    /**
     * 请求条目数据
     * @param isFirst 界面是否第一次加载数据
     * @param isPull 是否下拉
     * @param isLoad 是否上拉
     * @param isFiltrate 是否执行排序
     */
    private void requestList(final boolean isFirst, final boolean isPull, final boolean isLoad, final boolean isFiltrate,
                             String itemStateId, String orderId, String cycle_id) {
        // isPull and isFiltrate both restart at page 1, while isFirst and isLoad use the current
        // pageCount. isFiltrate also shows a progress dialog, which each callback branch dismisses
        // again.
        if (isPull) {
            pageCount = 1;
        }
        if(isFiltrate){
            pageCount = 1;
            showProgressDialog();
        }
        // A TreeMap iterates its keys in sorted order: cityId, cycle_id, itemStateId, orderId,
        // page, pageSize. cityId is fixed at 0 and pageSize at 10.
        Map<String, String> dateMap = new TreeMap<>();
        dateMap.put("cityId","0");
        dateMap.put("page",String.valueOf(pageCount));
        dateMap.put("pageSize","10");
        dateMap.put("itemStateId",itemStateId);
        dateMap.put("orderId",orderId);
        dateMap.put("cycle_id", cycle_id);
        // The callback reads the final flags captured for this call, so each response ends the
        // action that started it, not whichever one started last.
        XUtil.PostWithSign("https://api.example/Api/Item/itemList", dateMap, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                Index_itemList itemList = JSONObject.parseObject(result,Index_itemList.class);
                if (itemList!=null) {
                    // On errcode 10000 every pending indicator for this call (refresh, first-load
                    // view, load-more, progress dialog) is ended before the rows are merged.
                    if (itemList.getErrcode()==10000) {
                        //因为请求到了数据，所以有网络，不显示网络错误，显示
                        if(isPull){
                            home_refreshLayout.endRefreshing();
                        }
                        if(isFirst){
                            showLoading(VIEW_CONTENT);
                        }
                        if(isLoad){
                            home_refreshLayout.endLoadingMore();
                        }
                        if(isFiltrate){
                            dismissProgressDialog();
                        }
                        //解析数据
                        List<Index_itemList.ResultBean> plist = new ArrayList<Index_itemList.ResultBean>();
                        Index_itemList itemList1 = JSONObject.parseObject(result, Index_itemList.class);
                        for (Index_itemList.ResultBean data : itemList1.getResult()) {
                            plist.add(data);
                        }
                        //给pageCount加1，为下次加载做准备
                        if (plist.size() > 0) {
                            pageCount+=1;
                        }
                        //界面要显示的数据
                        if(isPull){
                            list.clear();
                        }
                        list.addAll(plist);
                        listAdapter.notifyDataSetChanged();
                    }else {
                        // With a non-success code the failure view shows only for a first load
                        // that has no rows yet; otherwise the current rows stay and only the
                        // pending indicators are stopped.
                        if(isFirst&&list.isEmpty()){
                            showLoading(VIEW_LOADFAILURE);
                        }
                        if(isLoad){
                            home_refreshLayout.endLoadingMore();
                        }
                        if(isPull){
                            home_refreshLayout.endRefreshing();
                        }
                        if(isFiltrate){
                            dismissProgressDialog();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A transport error on a first load shows the failure view without the
                // list.isEmpty() check used on the errcode path; other requests just stop their
                // indicators.
                if(isFirst){
                    showLoading(VIEW_LOADFAILURE);
                }
                if(isLoad){
                    home_refreshLayout.endLoadingMore();
                }
                if(isPull){
                    home_refreshLayout.endRefreshing();
                }
                if(isFiltrate){
                    dismissProgressDialog();
                }
            }
        });
    }
    /**
     * 请求轮播图
     */
    private void requestBanner() {
        // Uses xUtils directly rather than XUtil; errors, cancellation and completion are ignored,
        // so a failed banner request leaves the banner as it was and does not touch the list's
        // view state.
        RequestParams params = new RequestParams("https://api.example/Api/Index/getIndexBanner");
        x.http().get(params, new Callback.CommonCallback<String>() {
            @Override
            public void onSuccess(String result) {
                Index_getIndexBanner getIndexBanner = JSONObject.parseObject(result, Index_getIndexBanner.class);

                if (getIndexBanner!=null && getIndexBanner.getErrcode()==10000) {
                    // bannerList keeps the beans in the same order as images, so OnBannerClick can
                    // map a banner position back to its entry.
                    bannerList = getIndexBanner.getResult();
                    List<String> images = new ArrayList<>();
                    for (Index_getIndexBanner.ResultBean banner:getIndexBanner.getResult()) {
                        if (banner.getImg().substring(0,4).equals("http")) {
                            images.add(banner.getImg());
                        }else {
                            images.add("https://api.example"+banner.getImg());
                        }
                    }

                    // start() comes last in the chain, after the images, animation, loader, style,
                    // indicator and click listener are set.
                    home_banner.setImages(images)
                            .setBannerAnimation(Transformer.Accordion)
                            .setImageLoader(new GlideImageLoader())
                            .setBannerStyle(2)
                            .setIndicatorGravity(7)
                            .setOnBannerClickListener(HomeFragment.this)
                            .start();
                }

            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {

            }

            @Override
            public void onCancelled(Callback.CancelledException cex) {

            }

            @Override
            public void onFinished() {

            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.home_rl_search:
                //跳转到搜索界面
                jumpToPage(SearchActivity.class);
                break;
            case R.id.home_redPacket:
                //跳转到红包界面
                if (MyApp.userData==null) {
                    // Without a login, the red packet entry opens the login screen through
                    // jumpToPage with true and ConstantValues.REQUEST_REFRESH, unlike the plain
                    // call used after login.
                    jumpToPage(DengluActivity.class,true,ConstantValues.REQUEST_REFRESH);
                }else{
                    jumpToPage(RedpacketActivity.class);
                }
                break;
            case R.id.home_ll_zhongchougonglve:
                //跳转到众筹攻略界面
                jumpToPage(StrategyActivity.class);
                break;
            case R.id.home_status_ll://创建筛选
                // Each filter tab first scrolls the sticky nav layout to y 2000, then closes
                // whichever of the other two popups is open and resets the label colours, so only
                // one popup is open at a time.
                home_navLayout.scrollTo(0,2000);
                if (deadlinePop!=null&&deadlinePop.isShowing()) {
                    deadlinePop.dismiss();
                    clearFiltrate();
                }
                if (orderPop!=null&&orderPop.isShowing()) {
                    orderPop.dismiss();
                    clearFiltrate();
                }
                // The popup is created on the first click only and reused afterwards; either way
                // it drops down under ll_bottom, and this tab's label then turns red_packet_main.
                if (StatusPop==null) {
                    creatStatePop();
                    StatusPop.showAsDropDown(ll_bottom);
                }else{
                    StatusPop.showAsDropDown(ll_bottom);
                }
                home_status_tv.setTextColor(getResources().getColor(R.color.red_packet_main));
                break;
            case R.id.home_order_ll://创建排序
                // Same steps as the status tab, for the order popup and its label.
                home_navLayout.scrollTo(0,2000);
                if (StatusPop!=null&&StatusPop.isShowing()) {
                    StatusPop.dismiss();
                    clearFiltrate();
                }
                if (deadlinePop!=null&&deadlinePop.isShowing()) {
                    deadlinePop.dismiss();
                    clearFiltrate();
                }
                if (orderPop==null) {
                    creatOrderPop();
                    orderPop.showAsDropDown(ll_bottom);
                }else{
                    orderPop.showAsDropDown(ll_bottom);
                }
                home_order_tv.setTextColor(getResources().getColor(R.color.red_packet_main));
                break;
            case R.id.home_deadline_ll:
                // Same steps as the status tab, for the cycle popup and its label.
                home_navLayout.scrollTo(0,2000);
                if (StatusPop!=null&&StatusPop.isShowing()) {
                    StatusPop.dismiss();
                    clearFiltrate();
                }
                if (orderPop!=null&&orderPop.isShowing()) {
                    orderPop.dismiss();
                    clearFiltrate();
                }
                if (deadlinePop==null) {
                    creatDeadlinePop();
                    deadlinePop.showAsDropDown(ll_bottom);
                }else{
                    deadlinePop.showAsDropDown(ll_bottom);
                }
                home_deadline_tv.setTextColor(getResources().getColor(R.color.red_packet_main));
                break;
        }
    }

    /**
     * Left empty; the first requests are already fired from setUplistener during onCreateView.
     */
    @Override
    protected void lazyLoad() {

    }

    @Override
    public void OnBannerClick(int position) {
        //链接类型为1或2时打开网页（Banner的位置从1开始）
        Index_getIndexBanner.ResultBean banner = bannerList.get(position - 1);
        // Only link types "1" and "2" open the web view; a banner of any other type does nothing
        // when clicked. When the bean has no url, the literal "111" is sent as the url extra.
        if (banner.getLink_type().equals("1") || banner.getLink_type().equals("2")) {
            Intent intent = new Intent(getActivity(), WebViewActivity.class);
            if (banner.getUrl() != null) {
                intent.putExtra("url", banner.getUrl());
            } else {
                intent.putExtra("url", "111");
            }
            startActivity(intent);
        }
    }

    /**
     * Left empty; the popups here apply their choices through their own item click listeners, not
     * through this callback.
     */
    @Override
    public void onFilterDone(int position, String urlValue) {

    }
}
