/*
 * Lists the user's bank cards, lets the user delete one and opens the add-card screen. onCreate
 * runs initView, which binds an empty list to the adapter, shows the loading view and then fetches
 * the cards with the session token. The response fills that shared list and switches the visible
 * state through showLoading. Tapping a row opens a full-screen popup that can delete the card at
 * that row index. The static isRefresh flag makes the next onResume reload the list.
 */
package com.ralretro.zhongchou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralretro.zhongchou.MyApp;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.adapter.BankcardListAdapter;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.bean.BankCardData;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.ui.ErrorHintView;
import com.ralretro.zhongchou.utils.MyActivityManager;
import com.ralretro.zhongchou.utils.XUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 银行卡界面
 */
public class BankCardActivity extends BaseActivity implements View.OnClickListener {
    private ImageView bankCard_back, bankCard_add;
    private ListView bankCard_lv;
    /**
     * Backing list shared with the adapter. Every change to it is followed by notifyDataSetChanged
     * so the ListView redraws.
     */
    private List<BankCardData.ResultBean> list;
    private BankcardListAdapter adapter;
    /**
     * Static, so it is shared by all instances and outlives this activity. onResume reloads only
     * while it is true and then clears it.
     */
    public static boolean isRefresh = false;
    private RelativeLayout bankCard_layout_rl_tilte;
    private PopupWindow bankCardPop;
    private TextView popup_bankcard_tv_cancel, popup_bankcard_tv_back;
    private RelativeLayout popup_bankcard_rl_all;
    private ErrorHintView mErrorHintView;
    /**
     * State codes passed to showLoading, which shows exactly one of the list or the matching
     * ErrorHintView state.
     */
    private static final int VIEW_CONTENT = 1;
    private static final int VIEW_WIFIFAILUER = 2;
    private static final int VIEW_LOADFAILURE = 3;
    private static final int VIEW_LOADING = 4;
    private static final int VIEW_NODATA = 5;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_me_bankcard);
        initView();
    }

    private void initView() {
        bankCard_back = (ImageView) findViewById(R.id.bankCard_back);
        bankCard_back.setOnClickListener(this);
        bankCard_add = (ImageView) findViewById(R.id.bankCard_add);
        bankCard_add.setOnClickListener(this);
        bankCard_lv = (ListView) findViewById(R.id.bankCard_lv);
        bankCard_layout_rl_tilte = (RelativeLayout) findViewById(R.id.bankCard_layout_rl_tilte);
        mErrorHintView=(ErrorHintView) findViewById(R.id.mErrorHintView);
        setListener();
        // The loading state is shown before the request starts, so the spinner stays up until a
        // callback replaces it.
        showLoading(VIEW_LOADING);
        initData();
    }

    private void setListener() {
        // Each call creates a new list and a new adapter. The load-failure retry calls this again,
        // so the old list is dropped rather than cleared.
        list = new ArrayList<>();
        adapter = new BankcardListAdapter(list, this);
        bankCard_lv.setAdapter(adapter);
        bankCard_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position is passed on unchanged and later used as the index into list
                // when the delete request is built.
                initBankPop(position);
            }
        });
    }

    private void initData() {
        Map<String, Object> map = new HashMap<String, Object>();
        // Requires MyApp.userData to hold at least one result entry; its first entry supplies the
        // token.
        map.put("token", MyApp.userData.getResult().get(0).getToken());
        XUtil.Post("https://api.example/Api/MyInfo/getUserBank", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                BankCardData data = JSONObject.parseObject(result, BankCardData.class);
                if (data != null) {
                    // On errcode 10000 the list is cleared before it is refilled, so a reload from
                    // onResume replaces the rows instead of adding duplicates. Any other errcode
                    // shows the no-data view. A null parse result changes nothing and leaves the
                    // loading view up.
                    if (data.getErrcode() == 10000) {
                        list.clear();
                        for (BankCardData.ResultBean r : data.getResult()) {
                            list.add(r);
                        }
                        adapter.notifyDataSetChanged();
                        showLoading(VIEW_CONTENT);
                    }else{
                        showLoading(VIEW_NODATA);
                    }
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                // A failed request shows the load-failure view, and its retry handler reloads from
                // scratch.
                showLoading(VIEW_LOADFAILURE);
            }
        });
    }

    private void initBankPop(final int position) {
        // A new popup and view tree are built on every row tap, so each popup captures the
        // position of its own tap.
        View popView = View.inflate(this, R.layout.pop_select_bancard, null);
        // The popup covers the whole window.
        bankCardPop = new PopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popup_bankcard_tv_cancel = (TextView) popView.findViewById(R.id.popup_bankcard_tv_cancel);
        // Despite its id, this view confirms deletion. It dismisses the popup first and then sends
        // the delete request for the captured position.
        popup_bankcard_tv_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankCardPop.dismiss();
                deleteBankCard(position);
            }
        });
        popup_bankcard_tv_back = (TextView) popView.findViewById(R.id.popup_bankcard_tv_back);
        popup_bankcard_tv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankCardPop.dismiss();
            }
        });
        popup_bankcard_rl_all = (RelativeLayout) popView.findViewById(R.id.popup_bankcard_rl_all);
        // The full-screen root also dismisses on tap, so tapping outside the dialog content closes
        // it without deleting.
        popup_bankcard_rl_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bankCardPop.dismiss();
            }
        });
        // An alpha of 150 out of 255 makes the full-window background a partly transparent dimming
        // layer.
        popup_bankcard_rl_all.getBackground().setAlpha(150);
        bankCardPop.setContentView(popView);
        // The title layout only supplies the window to attach to. MATCH_PARENT with Gravity.TOP
        // and zero offsets places the popup over the whole window.
        bankCardPop.showAtLocation(bankCard_layout_rl_tilte, Gravity.TOP, 0, 0);
    }

    /**
     * 删除银行卡
     */
    private void deleteBankCard(final int postion) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("token", MyApp.userData.getResult().get(0).getToken());
        // The card id is read from list at the moment of the request, using the index captured
        // when the row was tapped.
        map.put("userBankId", list.get(postion).getUser_bank_id());
        XUtil.Post("https://api.example/Api/MyInfo/delUserBank", map, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                JSONObject json = JSONObject.parseObject(result);
                // On errcode 10000 the same index is removed locally instead of reloading. For
                // example, deleting the only card leaves the list empty, so the no-data view
                // replaces the list.
                if (json.getInteger("errcode") == 10000) {
                    showToast("删除成功");
                    list.remove(postion);
                    if (list.isEmpty()) {
                        adapter.notifyDataSetChanged();
                        showLoading(VIEW_NODATA);
                    } else {
                        adapter.notifyDataSetChanged();
                    }


                } else {
                    // On a non-10000 errcode or a network error, list is left unchanged and only a
                    // toast is shown.
                    showToast("删除失败");
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                showToast("删除失败，请检查网络连接");
            }
        });

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bankCard_back:
                finish();
                break;
            case R.id.bankCard_add:
                // The list here is not reloaded directly on return; it is reloaded only through
                // isRefresh in onResume.
                jumpToPage(AddBankCardActivity.class);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isRefresh) {
            initData();
            isRefresh = false;
        }
    }

    /**
     * 切换加载状态显示
     * 1.数据加载成功
     * 2.网络错误
     * 3.加载失败
     * 4.正在加载
     * 5.无数据
     */
    private void showLoading(int i) {
        // Both views are hidden first, so each case has to reveal the one it needs. VIEW_LOADING
        // makes no visibility call here and relies on loadingData for what it shows.
        bankCard_lv.setVisibility(View.GONE);
        mErrorHintView.setVisibility(View.GONE);
        switch (i) {
            case VIEW_CONTENT://数据加载成功
                mErrorHintView.hideLoading();
                bankCard_lv.setVisibility(View.VISIBLE);
                break;
            case VIEW_WIFIFAILUER://网络错误
                mErrorHintView.hideLoading();
                mErrorHintView.netError(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                    }
                });
                break;
            case VIEW_LOADFAILURE://加载失败
                mErrorHintView.hideLoading();
                mErrorHintView.loadFailure(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                        // Retry order matters: show the spinner, rebuild the list and adapter,
                        // then fetch again.
                        showLoading(VIEW_LOADING);
                        setListener();
                        initData();
                    }
                });
                break;
            case VIEW_LOADING://正在加载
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
    protected void onDestroy() {
        // The activity is handed to MyActivityManager before the framework teardown in
        // super.onDestroy.
        MyActivityManager.getInstance().exitNow(this);
        super.onDestroy();
    }
}
