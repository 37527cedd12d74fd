/*
 * Shows the signed-in user's red packet totals in a list header and pages their red packet records
 * into the list below, with pull-to-refresh and load-more. Each load goes through initData, which
 * posts the token, page number and page size, then on success updates the header fields and
 * appends the returned footer items to the list that backs the adapter. pageCount is the state
 * shared between loads: first load and pull set it back to 1, and it grows by one after each page
 * that returns items. showLoading switches between the refresh layout and ErrorHintView. The draw
 * button passes the withdrawable and minimum amounts to DrawMoneyActivity, and a refresh result
 * from it starts a pull refresh.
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
import com.github.siyamed.shapeimageview.CircularImageView;
import com.squareup.picasso.Picasso;
import com.ralretro.zhongchou.MyApp;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.adapter.MeRedpacketAdapter;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.bean.ConstantValues;
import com.ralretro.zhongchou.bean.MeRedPacketData;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.ui.ErrorHintView;
import com.ralretro.zhongchou.utils.MyActivityManager;
import com.ralretro.zhongchou.utils.XUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/*
我的红包
 */
public class MeRedpacketActivity extends BaseActivity implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    /**
     * View-state codes for showLoading().
     */
    private static final int VIEW_CONTENT = 1;
    private static final int VIEW_WIFIFAILUER = 2;
    private static final int VIEW_LOADFAILURE = 3;
    private static final int VIEW_LOADING = 4;
    private static final int VIEW_NODATA = 5;

    private ImageView me_redPacket_back;
    private TextView me_redPacket_draw;
    private ListView me_redPacket_lv;
    private View headView;
    private ErrorHintView mErrorHintView;
    private BGARefreshLayout me_redPacket_refreshLayout;

    private TextView me_redPacket_name, me_redPacket_money, me_redPacket_number, me_redPacket_canDrawMoney;
    private CircularImageView me_redPacket_icon;
    /**
     * Next page to request. It is not advanced when a page comes back empty, so the next load-more
     * asks for the same page again.
     */
    private int pageCount = 1;

    /**
     * The adapter holds this same instance, so every change is made in place and followed by
     * notifyDataSetChanged.
     */
    private List<MeRedPacketData.ResultBean.FooterBean> list;
    private MeRedpacketAdapter adapter;

    /**
     * Stays null until the first successful header response, so the draw button only shows the
     * toast before then.
     */
    private String canDrawMoney;
    private String limitMoney;//最小提取金额

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_redpacket);
        initView();
    }

    private void initView() {
        me_redPacket_back = (ImageView) findViewById(R.id.me_redPacket_back);
        me_redPacket_back.setOnClickListener(this);
        me_redPacket_draw = (TextView) findViewById(R.id.me_redPacket_draw);
        me_redPacket_draw.setOnClickListener(this);
        me_redPacket_lv = (ListView) findViewById(R.id.me_redPacket_lv);
        mErrorHintView = (ErrorHintView) findViewById(R.id.mErrorHintView);
        me_redPacket_refreshLayout = (BGARefreshLayout) findViewById(R.id.me_redPacket_refreshLayout);

        // Inflated with no parent, so only its view properties apply. It is added as a list header
        // before setAdapter, the order that older platform versions require.
        headView = getLayoutInflater().inflate(R.layout.lv_headview_me_redpacket, null);
        me_redPacket_name = (TextView) headView.findViewById(R.id.me_redPacket_name);
        me_redPacket_money = (TextView) headView.findViewById(R.id.me_redPacket_money);
        me_redPacket_number = (TextView) headView.findViewById(R.id.me_redPacket_number);
        me_redPacket_canDrawMoney = (TextView) headView.findViewById(R.id.me_redPacket_canDrawMoney);
        me_redPacket_icon = (CircularImageView) headView.findViewById(R.id.me_redPacket_icon);

        setListener();
    }

    private void setListener() {
        // The true flag enables the load-more footer, which drives
        // onBGARefreshLayoutBeginLoadingMore.
        me_redPacket_refreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(MyApp.getInstance(), true));
        me_redPacket_refreshLayout.setDelegate(this);

        list = new ArrayList<>();
        adapter = new MeRedpacketAdapter(this, list);
        me_redPacket_lv.addHeaderView(headView);
        me_redPacket_lv.setAdapter(adapter);

        // Hides the refresh layout and shows ErrorHintView's loading state until the first
        // response arrives.
        showLoading(VIEW_LOADING);

        // Reads the first entry of MyApp.userData, so this screen needs user data to be loaded
        // before it opens.
        me_redPacket_name.setText(MyApp.userData.getResult().get(0).getName());
        String userIcon = MyApp.userData.getResult().get(0).getHeader();
        // An icon longer than 4 characters that starts with "http" is loaded as is. Any other such
        // value, for example "/img/a.png", is treated as a path and appended to the server base. A
        // null icon, or one of 4 characters or fewer, leaves the view's default image.
        if (userIcon != null && userIcon.length() > 4) {
            if (userIcon.substring(0, 4).equals("http")) {
                Picasso.with(this).load(userIcon).into(me_redPacket_icon);
            } else {
                Picasso.with(this).load("https://crowdfund.example" + userIcon).into(me_redPacket_icon);
            }
        }
        initData(true, false, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_redPacket_back:
                finish();
                break;
            case R.id.me_redPacket_draw://提取现金
                // Both Java null and the literal text "null" count as having no withdrawable
                // amount.
                if (canDrawMoney != null && !canDrawMoney.equals("null")) {
                    //有 跳转到提取页面
                    Bundle bundle = new Bundle();
                    bundle.putString("totalMoney", canDrawMoney);
                    bundle.putString("limitMoney", limitMoney);
                    // Uses REQUEST_REFRESH as the request code so onActivityResult can recognise
                    // the return and reload.
                    jumpToPage(DrawMoneyActivity.class, bundle, true, ConstantValues.REQUEST_REFRESH, false);
                } else {
                    showToast("您还没有可用红包！");
                }
                break;

        }
    }

    /**
     * Each caller sets exactly one flag. isFirst resets the page and empties the list at once.
     * isPull resets the page but keeps the old items on screen until a successful response
     * arrives. isLoad asks for the current pageCount.
     */
    private void initData(final boolean isFirst, final boolean isPull, final boolean isLoad) {

        if (isFirst) {
            pageCount = 1;
            if (!list.isEmpty()) {
                list.clear();
            }
        }
        if (isPull) {
            pageCount = 1;
        }


        // TreeMap sends the parameters in key order: page, pageSize, token.
        Map<String, String> map = new TreeMap<>();
        map.put("token", MyApp.userData.getResult().get(0).getToken());
        map.put("page", String.valueOf(pageCount));
        map.put("pageSize", "15");

        XUtil.PostWithSign("https://crowdfund.example/Api/MyRedPacket/MyRedPacket", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MeRedPacketData data = new MeRedPacketData();
                data = JSONObject.parseObject(result, MeRedPacketData.class);
                // Only errcode 10000 takes the success path. Any other code is handled like an
                // empty result, and for a first load it shows the no-data view.
                if (data.getErrcode() == 10000) {
                    //先拿页头
                    if (isFirst || isPull) {
                        canDrawMoney = data.getResult().getHeader().getWithdraw_money();
                        limitMoney = data.getResult().getHeader().getMinMoney();

                        me_redPacket_canDrawMoney.setText(canDrawMoney);
                        me_redPacket_money.setText(data.getResult().getHeader().getTotal_amount());
                        me_redPacket_number.setText(data.getResult().getHeader().getTotal_number());
                    }

                    //再拿页尾
                    List<MeRedPacketData.ResultBean.FooterBean> pList = new ArrayList<MeRedPacketData.ResultBean.FooterBean>();
                    for (MeRedPacketData.ResultBean.FooterBean listItem : data.getResult().getFooter()) {
                        pList.add(listItem);
                    }
                    // The pull clears the old items only after success. A failed pull therefore
                    // keeps the previous list.
                    if (isPull && !list.isEmpty()) {
                        list.clear();
                    }

                    // Example: a first load returns 15 items on page 1, so pageCount becomes 2. A
                    // later load-more that returns 0 items leaves it at 2 and adds nothing to the
                    // list.
                    if (!pList.isEmpty()) {
                        pageCount++;
                    }

                    list.addAll(pList);
                    adapter.notifyDataSetChanged();

                    // The content view is shown only for a first load. Pull and load-more just
                    // stop their own spinners, which the layout needs to accept further gestures.
                    if (isFirst) {
                        showLoading(VIEW_CONTENT);
                    }
                    if (isPull) {
                        me_redPacket_refreshLayout.endRefreshing();
                    }
                    if (isLoad) {
                        me_redPacket_refreshLayout.endLoadingMore();
                    }
                } else {
                    // If a pull or load-more fails, the spinner stops and the current header and
                    // list are kept.
                    if (isFirst) {
                        showLoading(VIEW_NODATA);
                    }
                    if (isPull) {
                        me_redPacket_refreshLayout.endRefreshing();
                    }
                    if (isLoad) {
                        me_redPacket_refreshLayout.endLoadingMore();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed first load shows the load-failure view, whose retry loads again.
                if (isFirst) {
                    showLoading(VIEW_LOADFAILURE);
                }
                if (isPull) {
                    me_redPacket_refreshLayout.endRefreshing();
                }
                if (isLoad) {
                    me_redPacket_refreshLayout.endLoadingMore();
                }
            }
        });
    }

    /*状态视图切换*/
    private void showLoading(int viewState) {
        // Both views are hidden first, and each case then shows only what it needs. A code that
        // matches no case leaves both hidden.
        me_redPacket_refreshLayout.setVisibility(View.GONE);
        mErrorHintView.setVisibility(View.GONE);
        switch (viewState) {
            case VIEW_CONTENT:
                mErrorHintView.hideLoading();
                me_redPacket_refreshLayout.setVisibility(View.VISIBLE);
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
                // Retry shows loading, then starts a first load again.
                mErrorHintView.loadFailure(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                        showLoading(VIEW_LOADING);
                        initData(true, false, false);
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
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
//下拉刷新
        initData(false, true, false);
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        //上拉加载更多
        initData(false, false, true);
        // Returning true tells BGARefreshLayout that loading has started. initData ends it with
        // endLoadingMore in every success, failure and error branch.
        return true;
    }

    @Override
    protected void onDestroy() {
        // Removes this activity from MyActivityManager before the base class teardown runs.
        MyActivityManager.getInstance().exitNow(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // RESULT_REFRESH shows the pull spinner and reloads the header and page 1.
        if (requestCode == ConstantValues.REQUEST_REFRESH && resultCode == ConstantValues.RESULT_REFRESH) {
            //刷新
            me_redPacket_refreshLayout.beginRefreshing();
        }
    }
}
