/*
 * Supplies the filter library, through MenuAdapter, with three dropdown panels: item status, order
 * and cycle. Tab titles come from the constructor array, and getView builds a new
 * FilterSingListview for positions 0 to 2. A single GET request, made when the status panel is
 * built while its list is empty, fills all three option lists. The order and cycle panels
 * therefore have options only after that request has succeeded. Picking an option stores the panel
 * index and the chosen bean on the FilterUrl singleton, then calls onFilterDone with that index.
 */
package com.ralretro.zhongchou.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import com.alibaba.fastjson.JSONObject;
import com.baiiu.filter.adapter.MenuAdapter;
import com.baiiu.filter.interfaces.OnFilterItemClickListener;
import com.baiiu.filter.util.UIUtil;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.api.OnFilterDoneListener;
import com.ralretro.zhongchou.bean.FilterUrl;
import com.ralretro.zhongchou.bean.ItemFiltrateData;
import com.ralretro.zhongchou.ui.FilterSingListview;
import com.ralretro.zhongchou.utils.XUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：使用Filter的工具类
 */

public class DropMenuAdapter implements MenuAdapter {

    private Context mContext;
    /**
     * The array length sets the tab count, and each entry is the title of the tab at the same
     * index.
     */
    private String[] titles;

    //3个筛选
    private FilterSingListview<ItemFiltrateData.ResultBean.ItemStatusBean> statusListView;
    private FilterSingListview<ItemFiltrateData.ResultBean.OrderBean> orderListView;
    private FilterSingListview<ItemFiltrateData.ResultBean.CycleBean> deadlineListView;


    /**
     * Notified with the panel index and an empty string after each pick.
     */
    private OnFilterDoneListener onFilterDoneListener;

    public DropMenuAdapter(Context mContext, String[] tabTexts, OnFilterDoneListener onFilterDoneListener) {
        this.mContext = mContext;
        this.titles = tabTexts;
        this.onFilterDoneListener = onFilterDoneListener;
    }

    @Override
    public int getMenuCount() {
        return titles.length;
    }

    @Override
    public String getMenuTitle(int position) {
        return titles[position];
    }

    @Override
    public int getBottomMargin(int position) {
        // Every panel gets the same 140 dp bottom margin, converted to pixels by UIUtil.dp.
        return UIUtil.dp(mContext, 140);
    }

    @Override
    public View getView(int position, FrameLayout parentContainer) {
        // For positions 0 to 2 this child is replaced by a newly built panel. Any other position
        // returns whatever the container already holds at that index.
        View view = parentContainer.getChildAt(position);

        switch (position) {
            case 0:
                view = createStatusListView();
                break;
            case 1:
                view = createOrderListView();
                break;
            case 2:
                view = createDeadlineListView();
                break;
        }


        return view;
    }

    /**
     * These lists live as long as the adapter and are shared by all panel rebuilds. Once filled,
     * later builds reuse them without a new request.
     */
    private List<ItemFiltrateData.ResultBean.ItemStatusBean> statusList = new ArrayList<>();
    private List<ItemFiltrateData.ResultBean.OrderBean> orderList = new ArrayList<>();
    private List<ItemFiltrateData.ResultBean.CycleBean> deadlineList = new ArrayList<>();

    private View createStatusListView() {

        // The item adapter starts with a null list; entries reach it later through setList.
        statusListView = new FilterSingListview<ItemFiltrateData.ResultBean.ItemStatusBean>(mContext).adapter(new ItemFilterSelecterAdapter<ItemFiltrateData.ResultBean.ItemStatusBean>(null, mContext) {
                    @Override
                    public String provideText(ItemFiltrateData.ResultBean.ItemStatusBean resultBean) {
                        return resultBean.getItem_status_name();
                    }
                }
        ).onItemClick(new OnFilterItemClickListener<ItemFiltrateData.ResultBean.ItemStatusBean>() {
            @Override
            public void onItemClick(ItemFiltrateData.ResultBean.ItemStatusBean item) {
                // The selection is written to FilterUrl before the listener runs, so the listener
                // can read it from there.
                FilterUrl.instance().position = 0;
                FilterUrl.instance().itemStatusBean = item;
                onFilterDoneListener.onFilterDone(0, "");
            }
        });
        // The request is sent only while statusList is empty. A failed or rejected response leaves
        // it empty, so the next build of this panel asks again.
        if (statusList.isEmpty()) {
            XUtil.Get("https://house.example/Api/Item/getRequirement", null, new MyCallBack<String>() {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    ItemFiltrateData data = new ItemFiltrateData();
                    data = JSONObject.parseObject(result, ItemFiltrateData.class);
                    // The lists are filled only when errcode equals 10000; any other code leaves
                    // every panel without options.
                    if (data.getErrcode() == 10000) {
                        for (ItemFiltrateData.ResultBean.ItemStatusBean itemStatusBean : data.getResult().getItemStatus()) {
                            statusList.add(itemStatusBean);
                        }
                        for (ItemFiltrateData.ResultBean.OrderBean orderBean : data.getResult().getOrder()) {
                            orderList.add(orderBean);
                        }
                        for (ItemFiltrateData.ResultBean.CycleBean cycleBean : data.getResult().getCycle()) {
                            deadlineList.add(cycleBean);
                        }
                        // Only the status panel is refreshed here. The order and cycle panels pick
                        // up their lists the next time they are built.
                        statusListView.setList(statusList, 0);

                    }
                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    super.onError(ex, isOnCallback);
                }
            });
        } else {
            statusListView.setList(statusList, 0);
        }
        return statusListView;
    }

    private View createOrderListView() {
        orderListView = new FilterSingListview<ItemFiltrateData.ResultBean.OrderBean>(mContext).adapter(new ItemFilterSelecterAdapter<ItemFiltrateData.ResultBean.OrderBean>(null, mContext) {
                    @Override
                    public String provideText(ItemFiltrateData.ResultBean.OrderBean orderBen) {
                        return orderBen.getOrderName();
                    }
                }
        ).onItemClick(new OnFilterItemClickListener<ItemFiltrateData.ResultBean.OrderBean>() {
            @Override
            public void onItemClick(ItemFiltrateData.ResultBean.OrderBean item) {
                FilterUrl.instance().position = 1;
                FilterUrl.instance().orderBean = item;
                onFilterDoneListener.onFilterDone(1, "");
            }
        });
        // orderList is filled only by the request in createStatusListView, so this panel is empty
        // if it is built before that request succeeds.
        orderListView.setList(orderList, 0);


        return orderListView;
    }


    private View createDeadlineListView() {
        deadlineListView = new FilterSingListview<ItemFiltrateData.ResultBean.CycleBean>(mContext).adapter(new ItemFilterSelecterAdapter<ItemFiltrateData.ResultBean.CycleBean>(null, mContext) {
                    @Override
                    public String provideText(ItemFiltrateData.ResultBean.CycleBean cycleBean) {
                        return cycleBean.getCycle_type_name();
                    }
                }
        ).onItemClick(new OnFilterItemClickListener<ItemFiltrateData.ResultBean.CycleBean>() {
            @Override
            public void onItemClick(ItemFiltrateData.ResultBean.CycleBean item) {
                FilterUrl.instance().position = 2;
                FilterUrl.instance().cycleBean = item;
                onFilterDoneListener.onFilterDone(2, "");
            }
        });
        // Like the order panel, this shows options only after the status request has filled
        // deadlineList.
        deadlineListView.setList(deadlineList, 0);


        return deadlineListView;
    }

}
