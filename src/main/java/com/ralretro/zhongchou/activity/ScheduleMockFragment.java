/*
 * Shows a list of schedule tasks loaded by one GET request when the view is built. initView sets
 * up the list and its adapter around one shared list, switches to the loading state and calls
 * initData. On errcode 200, the response's tasks are added to that shared list and the adapter is
 * told to refresh. Any other code shows the no-data hint, and a request error shows a load-failure
 * hint whose retry starts loading again. showLoading is the only place that switches between the
 * list and the hint view.
 */
package com.ralretro.zhongchou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.adapter.ScheduleAdapter;
import com.ralretro.zhongchou.api.MyCallBack;
import com.ralretro.zhongchou.bean.ScheduleData;
import com.ralretro.zhongchou.common.BaseFragment;
import com.ralretro.zhongchou.ui.ErrorHintView;
import com.ralretro.zhongchou.utils.MyLogger;
import com.ralretro.zhongchou.utils.XUtil;

import java.util.ArrayList;
import java.util.List;

public class ScheduleMockFragment extends BaseFragment implements View.OnClickListener {

    private ListView schedule_mock_lv;
    private View view;
    /**
     * The adapter holds this same list; results are added to it in place and then
     * notifyDataSetChanged is called, so the field must not be replaced with a new list.
     */
    private List<ScheduleData.ResultBean.TasklistBean> list;
    private ScheduleAdapter mAdapter;
    private boolean isPrepared;
    private boolean mHasLoadedOnce;/*数据是否已加载*/

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with no parent; the returned view is the one the fragment shows.
        View view = inflater.inflate(R.layout.activity_schedule_mock, null);
        initView(view);

        return view;
    }

    private ErrorHintView mErrorHintView;

    private void initView(View view) {
        schedule_mock_lv = (ListView) view.findViewById(R.id.schedule_mock_lv);
        mErrorHintView = (ErrorHintView) view.findViewById(R.id.mErrorHintView);
        schedule_mock_back = (ImageView) view.findViewById(R.id.schedule_mock_back);
        schedule_mock_back.setOnClickListener(this);
        schedule_mock_change = (TextView) view.findViewById(R.id.schedule_mock_change);
        schedule_mock_change.setOnClickListener(this);

         // The list and adapter exist before initData starts, so the success callback has a place
         // to add rows.
         list = new ArrayList<>();
        mAdapter = new ScheduleAdapter(list, getActivity());
        schedule_mock_lv.setAdapter(mAdapter);
        showLoading(VIEW_LOADING);
        initData();

    }

    private void initData() {

        XUtil.Get("http://www.easy-mock.com/mock/MOCK_PROJECT_ID/project/demolist", null, new MyCallBack<String>() {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);
                MyLogger.wLog().e("模拟的测试数据" + result);
                ScheduleData data =
                        JSONObject.parseObject(result, ScheduleData.class);
                // Only errcode 200 counts as success; any other code, even with tasks in the body,
                // shows the no-data state and leaves the list as it was.
                if (data.getErrcode() == 200) {
                    mHasLoadedOnce = true;
                    showLoading(VIEW_CONTENT);
                    // Tasks are added in the order the response lists them.
                    for (ScheduleData.ResultBean.TasklistBean tasklistBean
                            : data.getResult().getTasklist()) {
                        list.add(tasklistBean);
                    }
                    mAdapter.notifyDataSetChanged();
                } else {
                    showLoading(VIEW_NODATA);
                }
            }

            @Override
            public void onError(Throwable ex, boolean isOnCallback) {
                super.onError(ex, isOnCallback);
                showLoading(VIEW_LOADFAILURE);
            }
        });
    }

    /**
     * Codes for the screen states that showLoading switches on; a value not listed leaves both the
     * list and the hint view hidden.
     */
    private final int VIEW_CONTENT = 1, VIEW_WIFIFAILUER = 2, VIEW_LOADFAILURE = 3,
            VIEW_LOADING = 4, VIEW_NODATA = 5;

    /**
     * Hides the list and the hint view first so each state starts from nothing. Only VIEW_CONTENT
     * makes the list visible again, and the other states pass display to ErrorHintView's own
     * methods.
     */
    private void showLoading(int viewState) {
        schedule_mock_lv.setVisibility(View.GONE);
        mErrorHintView.setVisibility(View.GONE);
        switch (viewState) {
            case VIEW_CONTENT:
                mErrorHintView.hideLoading();
                schedule_mock_lv.setVisibility(View.VISIBLE);
                break;
            case VIEW_WIFIFAILUER:
                mErrorHintView.hideLoading();
                // Retry goes back to the loading state and repeats the request, the same as the
                // first load in initView.
                mErrorHintView.netError(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                        showLoading(VIEW_LOADING);
                        initData();
                    }
                });
                break;
            case VIEW_LOADFAILURE:
                mErrorHintView.hideLoading();
                mErrorHintView.loadFailure(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {
                        showLoading(VIEW_LOADING);
                        initData();
                    }
                });
                break;
            case VIEW_LOADING:
                mErrorHintView.loadingData();
                break;
            case VIEW_NODATA:
                mErrorHintView.hideLoading();
                // The no-data callback does nothing, so this state offers no reload.
                mErrorHintView.noData(new ErrorHintView.OperateListener() {
                    @Override
                    public void operate() {

                    }
                });
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    private ImageView schedule_mock_back;
    private TextView schedule_mock_change;

    @Override
    protected void lazyLoad() {

    }
}
