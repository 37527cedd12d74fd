/*
 * Gives every screen shared helpers: registration with MyActivityManager for its whole life, a
 * title bar with a closing back button, toasts from any thread, one reused progress dialog and
 * page navigation. Subclasses must call super.onCreate and super.onDestroy so the activity enters
 * and leaves the manager. Every navigation overload except the one-argument form funnels into the
 * five-argument method.
 */
package com.ralretro.zhongchou.common;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.utils.MyActivityManager;
import com.ralretro.zhongchou.utils.MyLogger;

/**
 * 所有页面的基类: 标题栏、提示、进度框和页面跳转。
 */
public class BaseActivity extends FragmentActivity {

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyActivityManager.getInstance().pushActivity(this);
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so a dialog that is still showing is not left attached
        // to a destroyed window.
        dismissProgressDialog();
        // 没有在onDestroy里调用exitNow的页面也要从管理器里移除
        MyActivityManager.getInstance().popActivity(this);
        super.onDestroy();
    }

    /**
     * 设置公共标题栏(layout_title)的标题, 返回键关闭页面
     */
    public void initTitle(String title) {
        // Must run after setContentView. Views missing from the layout come back null and are
        // skipped, so a page without layout_title gets no title and raises no error.
        TextView tvTitle = (TextView) findViewById(R.id.layout_title_tv_title);
        if (tvTitle != null) {
            tvTitle.setText(title);
        }
        View back = findViewById(R.id.layout_title_tv_back);
        if (back != null) {
            back.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    /**
     * 任何线程都可以调用
     */
    public void showToast(final String msg) {
        // runOnUiThread runs the Runnable at once on the main thread and posts it otherwise, so
        // network threads can call this directly.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    public void showLog(String tag, String msg) {
        MyLogger.e(tag, msg);
    }

    /**
     * 只有一个进度框, 重复调用不会再弹出新的
     */
    public void showProgressDialog() {
        // Created lazily once per activity and reused afterwards; the message and the
        // outside-touch setting are applied only at creation.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("加载中...");
            progressDialog.setCanceledOnTouchOutside(false);
        }
        // Skipping show while the activity is finishing keeps the dialog off a window that is
        // going away.
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    public void dismissProgressDialog() {
        // Does nothing when no dialog was ever created or when it is already hidden.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public void jumpToPage(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void jumpToPage(Class<?> cls, Bundle bundle) {
        jumpToPage(cls, bundle, false, 0, false);
    }

    public void jumpToPage(Class<?> cls, boolean isForResult, int requestCode) {
        jumpToPage(cls, null, isForResult, requestCode, false);
    }

    /**
     * 添加银行卡的几步(AddBankCard -> SupplementBankcardOne -> SupplementBankcardTwo)用这个:
     * 跳转后关闭当前页, 最后一步finish后就回到银行卡列表。
     */
    public void jumpToPage(Class<?> cls, Bundle bundle, boolean isFinish) {
        jumpToPage(cls, bundle, false, 0, isFinish);
    }

    /**
     * Starts the page and then finishes this one if asked. With isForResult the result comes back
     * to this activity's onActivityResult, which a finished page no longer receives.
     */
    public void jumpToPage(Class<?> cls, Bundle bundle, boolean isForResult, int requestCode, boolean isFinish) {
        Intent intent = new Intent(this, cls);
        // A null bundle adds no extras rather than failing.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        if (isForResult) {
            startActivityForResult(intent, requestCode);
        } else {
            startActivity(intent);
        }
        // finish comes after the start call, so the new page is already launched when this one
        // closes.
        if (isFinish) {
            finish();
        }
    }
}
