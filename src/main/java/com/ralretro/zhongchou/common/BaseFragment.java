/*
 * Supplies fragments with visibility tracking for ViewPager pages, toasts, a progress dialog and
 * page navigation. A ViewPager adapter's setUserVisibleHint sets isVisible and calls onVisible or
 * onInvisible. onVisible then calls lazyLoad, which subclasses override to fetch data. showToast
 * and showProgressDialog return early when the fragment has no activity.
 */
package com.ralretro.zhongchou.common;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.ralretro.zhongchou.utils.MyLogger;

/**
 * Fragment基类: 懒加载(isVisible + lazyLoad)、提示、进度框和页面跳转。
 */
public class BaseFragment extends Fragment {

    /**
     * 在ViewPager里当前对用户可见(setUserVisibleHint)
     */
    protected boolean isVisible;

    private ProgressDialog progressDialog;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reads the hint back through getUserVisibleHint after super stores it, so isVisible
        // matches the stored state.
        if (getUserVisibleHint()) {
            isVisible = true;
            // Runs on every switch to visible, so lazyLoad fires each time the page comes back
            // unless a subclass guards against reloading. The hint can also arrive before
            // onCreateView, while the views do not exist yet.
            onVisible();
        } else {
            isVisible = false;
            onInvisible();
        }
    }

    protected void onVisible() {
        lazyLoad();
    }

    protected void onInvisible() {
    }

    /**
     * 子类在可见并且布局准备好后加载数据
     */
    protected void lazyLoad() {
    }

    public void showToast(final String msg) {
        // Captured once, so the Runnable uses the same activity even if the fragment detaches
        // before the Runnable runs.
        final Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showLog(String tag, String msg) {
        MyLogger.e(tag, msg);
    }

    public void showProgressDialog() {
        if (getActivity() == null) {
            return;
        }
        if (progressDialog == null) {
            // Built on the activity attached at first use and reused afterwards.
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void jumpToPage(Class<?> cls) {
        startActivity(new Intent(getActivity(), cls));
    }

    public void jumpToPage(Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(getActivity(), cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    /**
     * 结果回到这个Fragment自己的onActivityResult
     */
    public void jumpToPage(Class<?> cls, boolean isForResult, int requestCode) {
        // Uses the fragment's own startActivityForResult; this overload cannot pass a bundle.
        Intent intent = new Intent(getActivity(), cls);
        if (isForResult) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
    }
}
