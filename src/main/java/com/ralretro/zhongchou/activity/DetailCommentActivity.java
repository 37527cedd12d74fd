/*
 * Shows a paged list of comments for the item whose itemId arrives in the launching Intent, with
 * pull-to-refresh and load-more. initView wires the views and the refresh delegate, shows the
 * full-screen loading hint and starts the first fetch. Every fetch goes through requestData, whose
 * three flags say whether it is the first load, a refresh or a load-more. requestData and the
 * adapter share list and pageCount: a page-1 fetch replaces the rows, later pages append, and the
 * adapter renders whatever list holds. showLoading switches between the list and mErrorHintView,
 * and the comment button leads to login or to the comment editor, whose RESULT_REFRESH reply
 * reloads the list in onActivityResult.
 */
package com.ralretro.zhongchou.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.ralretro.zhongchou.MyApp;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.adapter.DetailsCommentAdapter;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.bean.CommentData;
import com.ralretro.zhongchou.bean.ConstantValues;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.ui.ErrorHintView;
import com.ralretro.zhongchou.utils.MyActivityManager;
import com.ralretro.zhongchou.utils.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DetailCommentActivity extends BaseActivity implements View.OnClickListener {

    private ImageView detail_comment_info_back;
    private ListView detail_comment_info_lv;
    /**
     * Backing data for adapter, which was built with this same instance, so it is cleared and
     * refilled in place rather than replaced, and each change must be followed by
     * notifyDataSetChanged.
     */
    private List<CommentData.ResultBean> list;
    private DetailsCommentAdapter adapter;
    private BGARefreshLayout detail_comment_info_swipe;

    private ErrorHintView mErrorHintView;
    /**
     * State codes accepted by showLoading; each one decides whether the list or mErrorHintView is
     * shown.
     */
    private final int VIEW_CONTENT = 1;//显示内容的view
    private final int VIEW_WIFIFAILUER = 2;//wifi错误
    private final int VIEW_LOADFAILURE = 3;//其他加载失败处理
    private final int VIEW_LOADING = 4;//正在加载中
    private final int VIEW_NODATA = 5;//系统繁忙，暂无数据

    /**
     * Next page to request, counting from 1. It is reset to 1 for the first load and for a
     * refresh, and advanced only after a page that returned rows.
     */
    private int pageCount = 1;
    /**
     * Item whose comments are listed; read from the "itemId" extra, sent with every request and
     * handed on to the comment editor.
     */
    private String itemId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_comment_info);
        initView();
    }

    private void initView() {
        detail_comment_info_back = (ImageView) findViewById(R.id.detail_comment_info_back);
        detail_comment_info_back.setOnClickListener(this);
        detail_comment_info_lv = (ListView) findViewById(R.id.detail_comment_info_lv);
        mErrorHintView = (ErrorHintView) findViewById(R.id.mErrorHintView);
        detail_comment_info_swipe = (BGARefreshLayout) findViewById(R.id.detail_comment_info_swipe);
        TextView detail_comment_info_tv_comment = (TextView) findViewById(R.id.detail_comment_info_tv_comment);

        // Pull-down asks for page 1 again and pull-up asks for page pageCount; each callback sets
        // exactly one flag so requestData knows which indicator to stop.
        detail_comment_info_swipe.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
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
        detail_comment_info_swipe.setRefreshViewHolder(refreshViewHolder);
        detail_comment_info_tv_comment.setOnClickListener(this);


        // The adapter keeps this list, so it has to exist before setAdapter and before any
        // response arrives.
        list = new ArrayList<>();
        adapter = new DetailsCommentAdapter(this, list);
        detail_comment_info_lv.setAdapter(adapter);
        itemId = getIntent().getStringExtra("itemId");
        if (itemId == null || itemId.isEmpty()) {
            finish();
            showToast("失败,请重试");
        }
        // The full-screen loading hint covers the list until the first response chooses between
        // content, no data and failure.
        showLoading(VIEW_LOADING);

        //请求数据
        requestData(true, false, false);
    }

    /**
     * Fetches one page of 15 comments and merges it into list. Every call here sets exactly one
     * flag: isFirst drives the full-screen state, isRefresh ends the pull-down indicator, isLoad
     * ends the load-more indicator. Example: a first load that gets 15 rows sends page=1, list
     * becomes those 15 and pageCount becomes 2; the next load-more sends page=2 and appends.
     */
    private void requestData(final boolean isFirst, final boolean isRefresh, final boolean isLoad) {
        // The first load and a refresh both fetch page 1, so their result can replace the list.
        if (isFirst || isRefresh)
            pageCount = 1;
        Map<String, String> map = new HashMap<>();
        map.put("itemId", itemId);
        map.put("page", String.valueOf(pageCount));
        map.put("pageSize", "15");
        XUtil.Get("https://api.example/Api/Item/comment", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                CommentData commentData = JSONObject.parseObject(result, CommentData.class);
                // A reply that parses to null fails like a request: the first load shows the
                // failure view, refresh and load-more stop their indicator.
                if (commentData == null) {
                    if (isFirst)
                        showLoading(VIEW_LOADFAILURE);
                    if (isRefresh)
                        detail_comment_info_swipe.endRefreshing();
                    if (isLoad)
                        detail_comment_info_swipe.endLoadingMore();
                    return;
                }
                // Only errcode 10000 is read as data; any other code goes to the else branch.
                if (commentData.getErrcode() == 10000) {
                    // The rows are gathered before list is touched; then page 1 replaces the list
                    // and later pages append to it.
                    List<CommentData.ResultBean> plist = new ArrayList<CommentData.ResultBean>();
                    for (CommentData.ResultBean resultBean : commentData.getResult()) {
                        plist.add(resultBean);
                    }

                    // Clearing waits for a successful page 1, so a refresh that fails keeps the
                    // rows already shown.
                    if ((isFirst || isRefresh) && !list.isEmpty())
                        list.clear();
                    // pageCount moves on only when rows came back, so after an empty page a later
                    // load-more asks for the same page again. Example: page 3 returns nothing,
                    // pageCount stays 3.
                    if (!plist.isEmpty())
                        pageCount++;
                    list.addAll(plist);
                    adapter.notifyDataSetChanged();

                    if (isRefresh)
                        detail_comment_info_swipe.endRefreshing();
                    if (isLoad)
                        detail_comment_info_swipe.endLoadingMore();
                    // Only the first load switches the full-screen state; refresh and load-more
                    // keep the list view showing, even when a refresh empties it.
                    if (isFirst) {
                        if (list.isEmpty())
                            showLoading(VIEW_NODATA);
                        else
                            showLoading(VIEW_CONTENT);
                    }

                } else {
                    // On the first load another errcode shows the no-data state, not the failure
                    // state, so the screen offers no retry.
                    if (isFirst)
                        showLoading(VIEW_NODATA);
                    if (isRefresh)
                        detail_comment_info_swipe.endRefreshing();
                    if (isLoad)
                        detail_comment_info_swipe.endLoadingMore();
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (isFirst)
                    showLoading(VIEW_LOADFAILURE);
                if (isRefresh)
                    detail_comment_info_swipe.endRefreshing();
                if (isLoad)
                    detail_comment_info_swipe.endLoadingMore();
            }
        });
    }


    @Override
    public void onClick(View v) {
        // Both jumps below pass ConstantValues.REQUEST_REFRESH, so onActivityResult sees the
        // return from login as well as from the comment editor.
        switch (v.getId()) {
            case R.id.detail_comment_info_back: //返回
                finish();
                break;
            case R.id.detail_comment_info_tv_comment:   //评论
                if (MyApp.userData == null) {
                    // A user who is not logged in goes to login instead of to the comment editor.
                    jumpToPage(DengluActivity.class, true, ConstantValues.REQUEST_REFRESH);
                    return;
                }
                Bundle bundle = new Bundle();
                // The editor gets the same itemId this screen lists.
                bundle.putString("itemId", itemId);
                jumpToPage(WriteCommentActivity.class, bundle, true, ConstantValues.REQUEST_REFRESH, false);
                break;

        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_REFRESH reloads. With an empty list the hint view is
        // covering the screen, so the full-screen first-load path is used. Otherwise beginRefreshing
        // shows the pull-down indicator and its delegate fetches page 1 again.
        if (requestCode == ConstantValues.REQUEST_REFRESH && resultCode == ConstantValues.RESULT_REFRESH) {
            if (list.isEmpty()) {
                showLoading(VIEW_LOADING);
                requestData(true, false, false);
            } else {
                detail_comment_info_swipe.beginRefreshing();
            }
        }
    }

    /**
     * Hides both the refresh layout and mErrorHintView, then the case for state re-shows the list
     * or calls one mErrorHintView method. The two failure states hand it a listener that reruns
     * the first load; the no-data listener does nothing. A state outside 1 to 5 leaves both
     * hidden.
     */
    private void showLoading(int state) {
        detail_comment_info_swipe.setVisibility(View.GONE);
        mErrorHintView.setVisibility(View.GONE);
        switch (state) {
            case VIEW_CONTENT:
                mErrorHintView.hideLoading();
                detail_comment_info_swipe.setVisibility(View.VISIBLE);
                break;
            case VIEW_LOADING:
                mErrorHintView.loadingData();
                break;
            case VIEW_WIFIFAILUER:
                mErrorHintView.hideLoading();
                mErrorHintView.netError(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                        // Retry goes back through the full-screen loading hint and the first-load
                        // path, which resets pageCount to 1.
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
        // MyActivityManager is given this activity before the framework's own teardown runs.
        MyActivityManager.getInstance().exitNow(this);
        super.onDestroy();
    }
}
