/*
 * Shows the signed-in user's payment entries (type "1") as a paged list with pull-to-refresh and
 * load-more, and fetches the first page only once the fragment is both built and visible. Each
 * request is signed: its parameters are sorted, a suffix is appended and the result is MD5-hashed.
 * Response items are appended to one shared list that backs the adapter. The adapter calls back
 * here to delete an entry or to pay, and both pay and row taps open the details screen. One state
 * switch toggles between the list and an error hint view.
 */
package com.ralretro.zhongchou.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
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
 * The adapter calls click and payClick, and the refresh layout calls the two BGA delegate methods,
 * so together they drive deletion, navigation, refresh and paging.
 */
public class MeZC_prepaidFragment extends BaseFragment implements FragmentPayAdapter.PayCancellCallback,FragmentPayAdapter.PayCallback,BGARefreshLayout.BGARefreshLayoutDelegate {
    private View view;
    private ListView fragment_me_prepaid_lv;
    private ErrorHintView mErrorHintView;
    /**
     * State codes passed to showLoading. Only their distinctness matters, because they are
     * compared in a switch.
     */
    public static final int VIEW_CONTENT = 1;
    public static final int VIEW_WIFIFAILUER = 2;
    public static final int VIEW_LOADFAILURE = 3;
    public static final int VIEW_LOADING = 4;
    public static final int VIEW_NODATA = 5;
    private List<MePaymentData.ResultBean> list;
    private FragmentPayAdapter adapter;
    private BGARefreshLayout fragment_me_prepaid_Refresh;
    /**
     * Set once the views exist, so lazyLoad does nothing when visibility changes before
     * onCreateView.
     */
    private boolean isPrepared;
    /**
     * Set after the first response whether or not it succeeded, but not after a network error, so
     * a failed first load is retried the next time lazyLoad runs.
     */
    private boolean mHasLoadedOnce;
    /**
     * Next 1-based page to request. It advances only when a page returns items.
     */
    private int pageCount=1;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The view is cached, so inflation and list setup run once and the loaded items survive
        // later onCreateView calls.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_me_zc_prepaid, null);
            fragment_me_prepaid_lv = (ListView) view.findViewById(R.id.fragment_me_prepaid_lv);
            mErrorHintView = (ErrorHintView) view.findViewById(R.id.mErrorHintView);
            fragment_me_prepaid_Refresh = (BGARefreshLayout) view.findViewById(R.id.fragment_me_prepaid_Refresh);
            fragment_me_prepaid_Refresh.setDelegate(this);
            // The true argument enables the load-more footer, which triggers
            // onBGARefreshLayoutBeginLoadingMore.
            fragment_me_prepaid_Refresh.setRefreshViewHolder(new BGANormalRefreshViewHolder(MyApp.getInstance(), true));
            list = new ArrayList<>();
            adapter = new FragmentPayAdapter(list, getActivity(),this,this);
            adapter.setIsPay(true);
            fragment_me_prepaid_lv.setAdapter(adapter);
            fragment_me_prepaid_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    Intent intent = new Intent(getActivity(), DetailsActivity.class);
                    // The list index equals the ListView position because no header views are
                    // added.
                    intent.putExtra("itemsId", list.get(position).getItemid());
                    intent.putExtra("itemImgUrl", list.get(position).getCover_img());
                    getActivity().startActivity(intent);
                }
            });


            isPrepared = true;
            lazyLoad();
        }
        // A cached view may still belong to its previous container, and adding a view that already
        // has a parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }
    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        showLoading(VIEW_LOADING);
        initData(true,false,false);

    }
    /**
     * Each call site passes exactly one true flag: first load, pull refresh or load more.
     */
    private void initData(final boolean isFirst,final boolean isPull,final boolean isLoad) {
        // A pull restarts at page 1 but keeps the current items until a successful response, so
        // they stay visible if the refresh fails.
        if(isPull)pageCount=1;
        if(isFirst) {
            pageCount=1;
            if(!list.isEmpty()) list.clear();
        }
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", MyApp.userData.getResult().get(0).getToken());
        map.put("page",String.valueOf(pageCount));
        map.put("pageSize","10");
        map.put("type","1");
        String[] key={"token","page","pageSize","type"};
        String[] searchKey={"token","page","pageSize","type"};
        // Values line up with the key array by index. The signature covers these four fields only,
        // and time is added to the map afterwards unsigned.
        String[] value={MyApp.userData.getResult().get(0).getToken(),String.valueOf(pageCount),"10","1"};
        String sotStr = Utils.sortParms(key, value, searchKey);
        String sign = Utils.md5(sotStr +"SIGN_SALT_PLACEHOLDER");
        String time=Utils.getTimestamp();
        map.put("time", time);
        map.put("sign", sign);
        XUtil.Post("https://api.example/Api/MyItem/payMent", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MePaymentData mePaymentData = JSONObject.parseObject(result, MePaymentData.class);
                // Errcode 10000 means success. Any other code on the first load is shown as no
                // data rather than as a failure.
                if(mePaymentData.getErrcode()==10000){
                    List<MePaymentData.ResultBean> plist = new ArrayList<>();
                    for (MePaymentData.ResultBean resultBean : mePaymentData.getResult()) {
                        plist.add(resultBean);
                    }
                    // An empty page keeps pageCount unchanged. For example, after pages 1 and 2
                    // load it is 3, and if page 3 is empty the next load-more asks for page 3
                    // again.
                    if(!plist.isEmpty())pageCount++;
                    // The clear for a pull happens only here, just before the fresh page 1 items
                    // are added.
                    if(isPull&&!list.isEmpty())list.clear();
                    list.addAll(plist);
                    adapter.notifyDataSetChanged();
                    if(isFirst){
                        mHasLoadedOnce = true;
                        showLoading(VIEW_CONTENT);
                    }
                    // Each end call matches the flag that started the request, which stops that
                    // spinner.
                    if(isPull)fragment_me_prepaid_Refresh.endRefreshing();
                    if(isLoad)fragment_me_prepaid_Refresh.endLoadingMore();
                }else{
                    if(isFirst){
                        mHasLoadedOnce = true;
                        showLoading(VIEW_NODATA);
                    }
                    if(isPull) fragment_me_prepaid_Refresh.endRefreshing();
                    if(isLoad)fragment_me_prepaid_Refresh.endLoadingMore();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // Only the first load shows a retry screen. Refresh and load-more failures just
                // stop their spinners and keep the list.
                if(isFirst)showLoading(VIEW_LOADFAILURE);
                if(isPull) fragment_me_prepaid_Refresh.endRefreshing();
                if(isLoad)fragment_me_prepaid_Refresh.endLoadingMore();
            }
        });
    }

    /**
     * 更换页面显示
     */
    private void showLoading(int state) {
        // Both views are hidden first, and only VIEW_CONTENT makes the refresh layout visible
        // again.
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
                mErrorHintView.loadFailure(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                        // Retry repeats a full first load, which resets the page and clears the
                        // list.
                        showLoading(VIEW_LOADING);
                        initData(true,false,false);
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
    public void click(View item, int position) {
                // The adapter's cancel callback leads here, deleting the entry at the tapped
                // position.
                delOrder(position);
    }

    /**
     * The position is captured when tapped and is used again to remove the row once the server
     * confirms.
     */
    private void delOrder(final int position) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("orderId", list.get(position).getOrder_id());
        map.put("token", MyApp.userData.getResult().get(0).getToken());
        String[] key={"orderId","token"};
        String[] searchKey={"orderId","token"};
        String[] value={list.get(position).getOrder_id(),MyApp.userData.getResult().get(0).getToken()};
        String sotStr = Utils.sortParms(key, value, searchKey);
        String sign = Utils.md5(sotStr +"SIGN_SALT_PLACEHOLDER");
        String time=Utils.getTimestamp();
        map.put("time", time);
        map.put("sign", sign);
        // Both callbacks dismiss the dialog, so it never stays open after a response or an error.
        showProgressDialog();
        XUtil.Post("https://api.example/Api/MyItem/delOrder", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dismissProgressDialog();
                JSONObject jsonObject = JSONObject.parseObject(result);
                if(jsonObject.getInteger("errcode")==10000){
                    // The row is removed locally instead of reloading, which leaves pageCount as
                    // it was.
                    list.remove(position);
                    // Removing the last row switches to the no-data view, because the list alone
                    // would show blank.
                    if(list.isEmpty()) {
                        adapter.notifyDataSetChanged();
                        showLoading(VIEW_NODATA);
                    }else{
                        adapter.notifyDataSetChanged();
                    }
                }else{
                    // Other codes show a retry toast and leave the list unchanged.
                    showToast("失败,请重试！");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network error only closes the dialog, with no message shown.
                dismissProgressDialog();
            }
        });

    }

    @Override
    public void payClick(View view, int posttion) {
        // This opens the same details screen as a row tap, passing the same two extras.
        Intent intent = new Intent(getActivity(), DetailsActivity.class);
        intent.putExtra("itemsId", list.get(posttion).getItemid());
        intent.putExtra("itemImgUrl", list.get(posttion).getCover_img());
        getActivity().startActivity(intent);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // This runs a pull refresh of page 1.
        initData(false,true,false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true tells the layout loading is in progress, so the footer stays until
        // endLoadingMore is called.
        initData(false,false,true);
        return true;
    }
}
