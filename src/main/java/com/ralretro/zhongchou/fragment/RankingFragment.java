/*
 * Shows the red packet leaderboard: a header with the user's avatar, number, money and percentage
 * above a ListView of entries, inside a pull-to-refresh layout. The views are built once and
 * cached. lazyLoad starts loading only after the views exist, the fragment is visible and no load
 * has succeeded yet. setListener wires the refresh delegate, builds a fresh list and adapter,
 * loads the avatar and calls initData. initData posts the user's token to the leaderboard endpoint
 * and fills the header and list. Its isFirst and isRefresh flags decide whether a result switches
 * the page state through showLoading or only ends the refresh indicator.
 */
package com.ralretro.zhongchou.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.squareup.picasso.Picasso;
import com.ralretro.zhongchou.MyApp;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.adapter.RankFragmentAdapter;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.bean.RedPacketRankData;
import com.ralretro.zhongchou.common.BaseFragment;
import com.ralretro.zhongchou.ui.ErrorHintView;
import com.ralretro.zhongchou.utils.XUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class RankingFragment extends BaseFragment {

    /**
     * Cached root view, so later onCreateView calls reuse the same views and state instead of
     * inflating again.
     */
    private View view;
    private CircleImageView ranking_icon;
    private TextView ranking_number, ranking_percentage, ranking_money;
    private ListView ranking_lv;
    private View headView;
    /**
     * Set once the views are found; lazyLoad does nothing before that.
     */
    private boolean isPrepared;
    /**
     * Set only when a response carries errcode 10000, so after a failed first load lazyLoad can
     * start loading again.
     */
    private boolean mHasLoadedOnce;
    private BGARefreshLayout ranking_refresh;
    private RankFragmentAdapter adapter;
    /**
     * Shared with the adapter: initData changes this list and then notifies the adapter.
     */
    private List<RedPacketRankData.ResultBean.LeaderboardBean> list;
    /**
     * State codes passed to showLoading, each picking which of the refresh layout and the error
     * hint view is shown.
     */
    private static final int VIEW_CONTENT = 1;
    private static final int VIEW_WIFIFAILUER = 2;
    private static final int VIEW_LOADFAILURE = 3;
    private static final int VIEW_LOADING = 4;
    private static final int VIEW_NODATA = 5;
    private ErrorHintView mErrorHintView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the views only on the first call; later calls return the cached view.
        if (view == null) {
            view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_ranking, null);
            ranking_lv = (ListView) view.findViewById(R.id.ranking_lv);
            ranking_refresh = (BGARefreshLayout) view.findViewById(R.id.ranking_refresh);
            mErrorHintView = (ErrorHintView) view.findViewById(R.id.mErrorHintView);
            headView = getLayoutInflater(savedInstanceState).inflate(R.layout.headview_ranking, null);
            ranking_icon = (CircleImageView) headView.findViewById(R.id.ranking_icon);
            ranking_percentage = (TextView) headView.findViewById(R.id.ranking_percentage);
            ranking_number = (TextView) headView.findViewById(R.id.ranking_number);
            ranking_money = (TextView) headView.findViewById(R.id.ranking_money);
            isPrepared = true;
            lazyLoad();
        }
        // A cached view can still be attached to the previous container, and adding a view that
        // already has a parent throws IllegalStateException. Detaching it first avoids that.
        ViewGroup parent = (ViewGroup) view.getParent();
        if (parent != null) {
            parent.removeView(view);
        }
        return view;
    }

    @Override
    protected void lazyLoad() {
        // Load only once, after the views exist and the fragment is visible
        if (!isPrepared || !isVisible || mHasLoadedOnce) {
            return;
        } else {
            // The loading state shows before setListener issues the request, so the user sees it
            // while the request runs.
            showLoading(VIEW_LOADING);
            setListener();
        }
    }

    private void setListener() {
        ranking_refresh.setDelegate(new BGARefreshLayout.BGARefreshLayoutDelegate() {
            @Override
            public void onBGARefreshLayoutBeginRefreshing(final BGARefreshLayout refreshLayout) {
                initData(false, true);
            }

            @Override
            public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
                return false;
            }
        });
        ranking_refresh.setIsShowLoadingMoreView(false);
        ranking_refresh.setRefreshViewHolder(new BGANormalRefreshViewHolder(MyApp.getInstance(), true));
        // Each setListener call replaces the list and adapter, so a retry starts from an empty
        // list.
        list = new ArrayList<>();
        adapter = new RankFragmentAdapter(list, getContext());
        // Older ListView versions only accept header views before setAdapter. A rerun (retry, or
        // lazyLoad after a failed first load) keeps the header it has.
        if (ranking_lv.getHeaderViewsCount() == 0) {
            ranking_lv.addHeaderView(headView);
        }
        ranking_lv.setAdapter(adapter);
        // Requires MyApp.userData to hold at least one result, because get(0) is read without a
        // check.
        if (MyApp.userData.getResult().get(0).getHeader() != null && !MyApp.userData.getResult().get(0).getHeader().isEmpty()) {
            String userIcon = MyApp.userData.getResult().get(0).getHeader();
            if (userIcon != null && userIcon.length() > 4) {
                if (userIcon.substring(0, 4).equals("http")) {
                    Picasso.with(getActivity()).load(userIcon).fit().into(ranking_icon);
                } else {
                    Picasso.with(getActivity()).load("https://portal.example" + userIcon).fit().into(ranking_icon);
                }
            }
        }
        // isFirst true and isRefresh false: the result sets the page state rather than ending a
        // refresh.
        initData(true, false);
    }


    private void showLoading(int stateCode) {
        // Both views are hidden first; each case then shows only what it needs, and an unknown
        // code leaves both hidden.
        ranking_refresh.setVisibility(View.GONE);
        mErrorHintView.setVisibility(View.GONE);
        switch (stateCode) {
            case VIEW_CONTENT:
                mErrorHintView.hideLoading();
                ranking_refresh.setVisibility(View.VISIBLE);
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
                // Retry shows the loading state again and reruns setListener, which rebuilds the
                // list and adapter and reissues the request.
                mErrorHintView.loadFailure(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                        showLoading(VIEW_LOADING);
                        setListener();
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
            default:
                break;
        }
    }

    private void initData(final boolean isFirst, final boolean isRefresh) {
        // TreeMap keeps the request parameters ordered by key.
        Map<String, String> map = new TreeMap<String, String>();
        map.put("token", MyApp.userData.getResult().get(0).getToken());
        XUtil.PostWithSign("https://portal.example/Api/RedPacket/leaderboard", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                RedPacketRankData redPacketRankData = new RedPacketRankData();
                redPacketRankData = JSONObject.parseObject(result, RedPacketRankData.class);
                // Only errcode 10000 counts as success here. Any other code shows the no-data
                // state on a first load.
                if (redPacketRankData.getErrcode() == 10000) {
                    mHasLoadedOnce = true;
                    ranking_number.setText(redPacketRankData.getResult().getLeaderboard_head().getNumber());
                    ranking_money.setText(redPacketRankData.getResult().getLeaderboard_head().getMoney());
                    // The proportion is a fraction string, scaled exactly and truncated. For
                    // example, "0.256" becomes 25.6, shown as "25%". A non-numeric value throws
                    // NumberFormatException.
                    int probability = new BigDecimal(redPacketRankData.getResult().getLeaderboard_head().getUserProportion()).movePointRight(2).intValue();
                    ranking_percentage.setText(probability + "%");
                    // A refresh clears the old entries before appending, so rows are not
                    // duplicated. A first load appends to the new empty list.
                    if (isRefresh && !list.isEmpty()) {
                        list.clear();
                    }
                    for (RedPacketRankData.ResultBean.LeaderboardBean leaderboardBean : redPacketRankData.getResult().getLeaderboard()) {
                        list.add(leaderboardBean);
                    }
                    adapter.notifyDataSetChanged();
                    // Only the first load switches from the loading state to the content; a
                    // refresh is already showing content.
                    if (isFirst) {
                        showLoading(VIEW_CONTENT);
                    }
                    if (isRefresh) {
                        ranking_refresh.endRefreshing();
                    }
                } else {
                    // A failed refresh keeps the entries shown and only stops its indicator.
                    if (isFirst) {
                        showLoading(VIEW_NODATA);
                    }
                    if (isRefresh) {
                        ranking_refresh.endRefreshing();
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                if (isFirst) {
                    // A network error on the first load still shows the content state, with the
                    // empty list and unset header. mHasLoadedOnce stays false.
                    showLoading(VIEW_CONTENT);
                }
                if (isRefresh) {
                    ranking_refresh.endRefreshing();
                }
            }
        });
    }
}
