/*
 * Lists the user's collected items of type "1" in a paged ListView with pull-to-refresh and
 * load-more, and deletes single entries. requestData posts the token, a page number and a page
 * size of 10. Its three flags mark a first load, a refresh or a load-more, and they decide when
 * the list is cleared, which animation ends and which screen state showLoading shows. pageCount is
 * shared between calls: it is reset to 1 on a first load or refresh and advances only after a
 * non-empty page. The host MeCollectActivity switches the adapter's delete mode through a listener
 * set in onCreate. The adapter's delete callback calls delOrder, which drops the row locally once
 * the server confirms.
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
import com.ralretro.zhongchou.activity.MeCollectActivity;
import com.ralretro.zhongchou.adapter.MeCollectLicaiAdapter;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.bean.MeCollectLicaiBean;
import com.ralretro.zhongchou.common.BaseFragment;
import com.ralretro.zhongchou.ui.ErrorHintView;
import com.ralretro.zhongchou.utils.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class MeCollect_licaiFragment extends BaseFragment {

    /**
     * Kept across onCreateView calls, so the views, list and adapter are built once and reused.
     */
    private View view;
    private ListView fragment_me_prepaid_lv;
    private List<MeCollectLicaiBean.ResultBean> list;
    /**
     * Number of the next page to request, starting at 1.
     */
    private int pageCount = 1;
    private MeCollectLicaiAdapter adapter;
    private BGARefreshLayout fragment_me_prepaid_Refresh;
    private ErrorHintView mErrorHintView;
    public static final int VIEW_CONTENT = 1;        //主界面
    public static final int VIEW_WIFIFAILUER = 2;   //WIFI错误
    public static final int VIEW_LOADFAILURE = 3;   //加载失败
    public static final int VIEW_LOADING = 4;       //加载中
    public static final int VIEW_NODATA = 5;        //暂无数据
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity must be MeCollectActivity, or this cast throws.
        MeCollectActivity activity= (MeCollectActivity) getActivity();
        activity.setButtonClickedListener1(new MeCollectActivity.OnClickedListener() {
            @Override
            public void onclicked(String info) {
                // "cancel" turns the adapter's delete flag on and "delete" turns it off; null,
                // empty and any other string are ignored.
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
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_me_zc_prepaid, null);
            fragment_me_prepaid_lv = (ListView) view.findViewById(R.id.fragment_me_prepaid_lv);
            mErrorHintView = (ErrorHintView) view.findViewById(R.id.mErrorHintView);
            fragment_me_prepaid_Refresh = (BGARefreshLayout) view.findViewById(R.id.fragment_me_prepaid_Refresh);
            fragment_me_prepaid_Refresh.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
                @Override
                public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
                    requestData(false, true, false);
                }

                @Override
                public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                    requestData(false, false, true);
                    // Returning true tells the layout a load is under way; the request callback
                    // ends it with endLoadingMore.
                    return true;
                }
            });
            BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(MyApp.getInstance(), true);
            fragment_me_prepaid_Refresh.setRefreshViewHolder(viewHolder);
            list = new ArrayList<>();
            //删除订单的回调,点击delete按键是,回调给adapter的方法
            adapter = new MeCollectLicaiAdapter(list, getActivity(), new MeCollectLicaiAdapter.Callback() {
                @Override
                public void click(View v, int pos) {
                    delOrder(pos);

                }
            });
            fragment_me_prepaid_lv.setAdapter(adapter);
            fragment_me_prepaid_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                    Intent intent = new Intent(getActivity(), DetailsActivity.class);
                    // The click position indexes list directly; no header views are added to this
                    // ListView.
                    intent.putExtra("itemsId", list.get(position).getItemid());
                    intent.putExtra("itemImgUrl", list.get(position).getCover_img());
                    intent.putExtra("supporter", list.get(position).getSupporter());
                    startActivity(intent);
                }
            });

        }
        // A reused view may still be attached to the previous container; adding a view that has a
        // parent throws IllegalStateException.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        // Every onCreateView, even one reusing the view, shows the loading state and reloads page
        // 1 from scratch.
        showLoading(VIEW_LOADING);
        requestData(true, false, false);
        return view;
    }

    private boolean isPrepared;
    /**
     * 是否已被加载过一次
     */
    private boolean mHasLoadedOnce;

    @Override
    protected void lazyLoad() {
        // Returns early unless the fragment is prepared and visible and has not already loaded.
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        }
        //正常加载数据
        showLoading(VIEW_LOADING);
        requestData(true, false, false);

    }

    private void requestData(boolean isFirst, final boolean isRefresh, final boolean isLoad) {

        // A refresh resets the page but keeps the old rows on screen until the response arrives;
        // they are cleared in onSuccess.
        if (isRefresh) {
            pageCount = 1;
        }
        // A first load clears the rows at once, before the request is sent.
        if (isFirst) {
            pageCount = 1;
            if (!list.isEmpty()) {
                list.clear();
            }
        }
        // A TreeMap sends the keys in sorted order: page, pageSize, token, type.
        Map<String, String> map = new TreeMap<>();
        // Requires MyApp.userData to hold at least one result entry for the token.
        map.put("token", MyApp.userData.getResult().get(0).getToken());
        map.put("page", String.valueOf(pageCount));
        map.put("pageSize", "10");
        map.put("type","1");
        XUtil.PostWithSign("https://app.example/Api/MyItem/myCollect", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MeCollectLicaiBean meCollectData = JSONObject.parseObject(result, MeCollectLicaiBean.class);
                if (meCollectData == null) {
                    // An unparseable response changes the screen only on a first load; a refresh
                    // or load-more keeps its animation running here.
                    if (isFirst) {
                        showLoading(VIEW_LOADFAILURE);
                    }
                } else {
                    // 10000 is the success code; any other code takes the no-data branch.
                    if (meCollectData.getErrcode() == 10000) {

                        List<MeCollectLicaiBean.ResultBean> plist = new ArrayList<>();
                        for (MeCollectLicaiBean.ResultBean resultBean : meCollectData.getResult()) {
                            plist.add(resultBean);
                        }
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
                        // Example: page 1 returns 10 rows, so pageCount becomes 2; a later
                        // load-more returning 0 rows leaves it at 2 and appends nothing. A partial
                        // page of 3 rows still advances the count.
                        if (!plist.isEmpty()) {
                            pageCount++;
                        }
                        list.addAll(plist);
                        adapter.notifyDataSetChanged();
                    } else {

                        // On a non-success code, only a first load shows the no-data view; a
                        // refresh or load-more just stops its animation and leaves the rows as
                        // they were.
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
                // On a network error, only a first load shows the failure view with a retry; the
                // other modes stop their animations and keep the rows.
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

    private void showLoading(int type) {

        // Both views are hidden first and each case shows at most one of them; an unknown type
        // leaves both hidden.
        fragment_me_prepaid_Refresh.setVisibility(View.GONE);
        mErrorHintView.setVisibility(View.GONE);
        switch (type) {
            case VIEW_WIFIFAILUER:
                mErrorHintView.hideLoading();
                // Retry shows the loading state and starts a fresh first load from page 1.
                mErrorHintView.netError(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                        showLoading(VIEW_LOADING);
                        //进行网络请求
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
                        //进行网络请求
                        requestData(true, false, false);
                    }
                });
                break;
            case VIEW_LOADING:
                mErrorHintView.loadingData();
                break;
            case VIEW_CONTENT:
                mErrorHintView.hideLoading();
                // VIEW_CONTENT is the only state that shows the refresh layout and the list inside
                // it.
                fragment_me_prepaid_Refresh.setVisibility(View.VISIBLE);

                break;
            case VIEW_NODATA:
                mErrorHintView.hideLoading();
                //暂无数据时点击事件
                mErrorHintView.noData(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {

                    }
                });


                break;
        }

    }

    //删除订单
    private void delOrder(final int pos) {
        final Map<String, String> map = new HashMap<>();
        // pos comes from the adapter callback and indexes list; the item id is read before the
        // request is sent.
        map.put("itemid", list.get(pos).getItemid());
        map.put("token", MyApp.userData.getResult().get(0).getToken());
        showProgressDialog();
        XUtil.PostWithSign("https://app.example/Api/MyItem/delCollect", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                dismissProgressDialog();
                showLog("删除理财返回:", result);
                JSONObject jsonObject = JSONObject.parseObject(result);
                if (jsonObject.getInteger("errcode") == 10000) {
                    // Removes the row at the position captured at click time. Example: deleting
                    // row 2 of 5 leaves 4 rows; deleting the only row switches to the no-data
                    // view.
                    list.remove(pos);
                    if (list.isEmpty()) {
                        adapter.notifyDataSetChanged();
                        showLoading(VIEW_NODATA);
                    } else {
                        adapter.notifyDataSetChanged();
                    }
                } else {
                    // On any other code the server's msg is logged, a retry toast is shown and the
                    // list is left unchanged.
                    showLog("删除理财返回:", jsonObject.getString("msg"));
                    showToast("失败,请重试！");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // On a network error only the dialog is closed; the list stays unchanged and no
                // message is shown.
                dismissProgressDialog();
            }

        });
    }


}
