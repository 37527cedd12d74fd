/*
 * Shows the user's collected buildings as a paged list of ten rows per request, with
 * pull-to-refresh, load-more, a tap that opens the building's detail page and a per-row action
 * that cancels the collection on the server. Every load goes through requestData, whose three
 * flags (first load, refresh, load more) choose which parts of the UI the network reply settles.
 * The shared state is the adapter's backing list and pageCount, the next page to ask for. The host
 * activity must be a MeCollectActivity, because onCreate registers a listener on it that switches
 * the adapter's delete mode.
 */
package com.ralretro.zhongchou.fragment;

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
import com.ralretro.zhongchou.activity.FindHouseInfoAcrivity;
import com.ralretro.zhongchou.activity.MeCollectActivity;
import com.ralretro.zhongchou.adapter.MeCollectZhaoFangAdapter;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.bean.MeCollectZhaoFangBean;
import com.ralretro.zhongchou.common.BaseFragment;
import com.ralretro.zhongchou.ui.ErrorHintView;
import com.ralretro.zhongchou.utils.XUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MeCollect_zhaofangFragment extends BaseFragment {
    private BGARefreshLayout fragment_me_prepaid_Refresh;
    private ListView fragment_me_prepaid_lv;
    private MeCollectZhaoFangAdapter adapter;
    /**
     * Backing list handed to the adapter; it is only cleared and refilled in place, so the adapter
     * keeps seeing the same instance.
     */
    private List<MeCollectZhaoFangBean.ResultBean> list;
    private boolean isPrepared;
    private boolean mHasLoadedOnce;
    private ErrorHintView mErrorHintView;
    /**
     * Screen states passed to showLoading: content, network failure, load failure, loading and no
     * data.
     */
    public static final int VIEW_CONTENT = 1;//显示内容
    public static final int VIEW_WIFIFAILUER = 2;//网络失败
    public static final int VIEW_LOADFAILURE = 3;//加载失败
    public static final int VIEW_LOADING = 4;//正在加载
    public static final int VIEW_NODATA = 5;//暂无数据
    /**
     * Next page number to request; starts at 1 and goes back to 1 on first load or refresh.
     */
    private int pageCount = 1;
    /**
     * Root view kept across onCreateView calls so the list, adapter and loaded rows survive when
     * the fragment's view is rebuilt.
     */
    private View view;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The cast throws ClassCastException if this fragment is hosted by any other activity.
        MeCollectActivity activity = (MeCollectActivity) getActivity();
        activity.setButtonClickedListener2(new MeCollectActivity.OnClickedListener() {
            @Override
            public void onclicked(String info) {
                // "cancel" switches the adapter into delete mode and "delete" switches it back
                // out; null, empty or other strings change nothing.
                if (info != null && !info.isEmpty()) {
                    if (info.equals("cancel")) {
                        adapter.setIsdelete(true);
                    } else if (info.equals("delete")) {
                        adapter.setIsdelete(false);
                    }
                }
            }
        });
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Widgets, list and adapter are built only the first time; later calls reuse them as they
        // are.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_me_zc_prepaid, null);
            fragment_me_prepaid_lv = (ListView) view.findViewById(R.id.fragment_me_prepaid_lv);
            mErrorHintView = (ErrorHintView) view.findViewById(R.id.mErrorHintView);
            fragment_me_prepaid_Refresh = (BGARefreshLayout) view.findViewById(R.id.fragment_me_prepaid_Refresh);
            fragment_me_prepaid_Refresh.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
                @Override
                public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                    // Refresh resets pageCount to 1 but keeps the shown rows until a successful
                    // reply replaces them.
                    requestData(false, true, false);
                }

                @Override
                public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                    // Returning true keeps the layout in its loading-more state until a callback
                    // of requestData calls endLoadingMore.
                    requestData(false, false, true);
                    return true;
                }
            });
            fragment_me_prepaid_Refresh.setRefreshViewHolder(new BGANormalRefreshViewHolder(MyApp.getInstance(), true));
            list = new ArrayList<>();
            adapter = new MeCollectZhaoFangAdapter(list, getActivity(), new MeCollectZhaoFangAdapter.Callback() {
                @Override
                public void click(View v, int index) {
                    // The adapter reports the row index of the pressed action, which delOrder uses
                    // both to read the building id and to remove the row.
                    delOrder(index);
                }

            });
            fragment_me_prepaid_lv.setAdapter(adapter);
            fragment_me_prepaid_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                    Bundle bd = new Bundle();
                    // The tapped row's building id is passed to the detail page under the key
                    // "buildin_id".
                    bd.putString("buildin_id", list.get(position).getBuilding_id());
                    jumpToPage(FindHouseInfoAcrivity.class, bd);
                }
            });
        }

        //复用缓存的view，先从旧的父布局中移除
        ViewGroup parent = (ViewGroup) view.getParent();
        // A reused view can still be attached to its previous container, and adding a child that
        // already has a parent throws IllegalStateException, so it is detached first.
        if (parent != null) {
            parent.removeView(view);
        }
        // Each onCreateView reloads page 1, even when the cached view is reused.
        showLoading(VIEW_LOADING);
        requestData(true, false, false);
        return view;
    }

    @Override
    protected void lazyLoad() {
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        showLoading(VIEW_LOADING);
        requestData(true, false, false);
    }

    /**
     * Each call site sets exactly one flag. isFirst clears the list and drives the full-screen
     * state view, isRefresh stops the pull-to-refresh spinner and isLoad stops the load-more
     * spinner. It needs logged-in user data, since the token is read from the first result of
     * MyApp.userData.
     */
    private void requestData(final boolean isFirst, final boolean isRefresh, final boolean isLoad) {
        if (isRefresh) {
            pageCount = 1;
        }
        if (isFirst) {
            pageCount = 1;
            if (!list.isEmpty()) {
                list.clear();
            }
        }
        // TreeMap keeps the parameters sorted by key: page, pageSize, token, type.
        Map<String, String> map = new TreeMap<>();
        map.put("token", MyApp.userData.getResult().get(0).getToken());
        map.put("page", String.valueOf(pageCount));
        map.put("pageSize", "10");
        map.put("type", "2");
        XUtil.PostWithSign("https://app.example/Api/MyItem/myCollect", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                showLog("请求找房收藏返回:", result);
                MeCollectZhaoFangBean meCollectData = JSONObject.parseObject(result, MeCollectZhaoFangBean.class);
                // An unparsable reply leaves the list as it is and only resets the part of the UI
                // that matches the flag.
                if (meCollectData == null) {
                    if (isFirst) {
                        showLoading(VIEW_LOADFAILURE);
                    }
                    if (isRefresh) {
                        fragment_me_prepaid_Refresh.endRefreshing();
                    }
                    if (isLoad) {
                        fragment_me_prepaid_Refresh.endLoadingMore();
                    }
                } else {
                    // 10000 is the only code treated as success; any other code goes to the
                    // no-data branch.
                    if (meCollectData.getErrcode()==10000) {
                        List<MeCollectZhaoFangBean.ResultBean> plist = new ArrayList<>();
                        for (MeCollectZhaoFangBean.ResultBean resultBean : meCollectData.getResult()) {
                            plist.add(resultBean);
                        }
                        // Old rows are cleared only after a successful reply, so a failed refresh
                        // keeps what was on screen.
                        if (isRefresh) {
                            fragment_me_prepaid_Refresh.endRefreshing();
                            if (!list.isEmpty()) {
                                list.clear();
                            }
                        }
                        if (isLoad) {
                            fragment_me_prepaid_Refresh.endLoadingMore();
                        }
                        if (isFirst) {
                            if (!list.isEmpty()) {
                                list.clear();
                            }
                            showLoading(VIEW_CONTENT);
                        }
                        // The page advances only when rows came back. For example, page 1 returns
                        // 10 rows and pageCount becomes 2; if page 2 then returns none, pageCount
                        // stays 2 and the next load-more asks for page 2 again.
                        if (!plist.isEmpty()) {
                            pageCount = pageCount + 1;
                        }
                        list.addAll(plist);
                        adapter.notifyDataSetChanged();

                    } else {
                        // A non-success code shows the no-data view only on first load; refresh
                        // and load-more just stop their spinners and keep the existing rows.
                        if (isFirst) {
                            showLoading(VIEW_NODATA);
                        }
                        if (isRefresh) {
                            fragment_me_prepaid_Refresh.endRefreshing();
                        }
                        if (isLoad) {
                            fragment_me_prepaid_Refresh.endLoadingMore();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network error on first load shows the retry screen; on refresh or load-more
                // the current rows stay.
                if (isFirst) {
                    showLoading(VIEW_LOADFAILURE);
                }
                if (isRefresh) {
                    fragment_me_prepaid_Refresh.endRefreshing();
                }
                if (isLoad) {
                    fragment_me_prepaid_Refresh.endLoadingMore();
                }
            }
        });
    }

    /**
     * Hides both views first, then shows the one selected by type, one of the VIEW_ constants; any
     * other value leaves both hidden. Retry from the network or load failure view reloads page 1,
     * while the no-data retry does nothing.
     */
    private void showLoading(int type) {
        fragment_me_prepaid_Refresh.setVisibility(View.GONE);
        mErrorHintView.setVisibility(View.GONE);
        switch (type) {
            case VIEW_CONTENT:
                mErrorHintView.hideLoading();
                fragment_me_prepaid_Refresh.setVisibility(View.VISIBLE);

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
                        showLoading(VIEW_LOADING);
                        requestData(true, false, false);
                    }
                });
                break;
            case VIEW_LOADING:
                // While loading, only the hint view's spinner shows, because the list container
                // was hidden above.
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

    /**
     * Cancels the collection of the row at index; a progress dialog stays up until either callback
     * dismisses it.
     */
    private void delOrder(final int index) {
        Map<String, String> map = new TreeMap<>();
        map.put("building_id", list.get(index).getBuilding_id());
        map.put("token", MyApp.userData.getResult().get(0).getToken());
        showProgressDialog();
        XUtil.PostWithSign("https://app.example/Api/Building/cancelCollectionBuilding", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dismissProgressDialog();
                showLog("删除理财返回:", result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                // On success the row is removed locally without reloading from the server, and
                // removing the last row switches to the no-data view.
                if (jsonObject.getInteger("errcode") == 10000) {
                    list.remove(index);
                    if (list.isEmpty()) {
                        adapter.notifyDataSetChanged();
                        showLoading(VIEW_NODATA);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // On a failure code the server's msg is logged, a retry toast is shown and the
                    // list is left untouched.
                    showLog("删除理财返回:", jsonObject.getString("msg"));
                    showToast("失败,请重试！");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A network error only closes the dialog; no message is shown and the row stays.
                dismissProgressDialog();
            }
        });

    }
}
