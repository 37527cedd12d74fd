/*
 * Switches one overlay between a loading row and an info row, which holds a message and an
 * optional retry text. loadingData shows the loading row. netError, loadFailure and noData each go
 * through showInfo with a fixed message. hideLoading hides both rows and the view itself. Each
 * info call replaces the click handlers, so only the latest listener stays active.
 */
package com.ralretro.zhongchou.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralretro.zhongchou.R;

/**
 * 加载中、网络错误、加载失败、暂无数据的提示。每种状态自己把这个View设为可见,
 * 网络错误和加载失败点"重新加载"时调用OperateListener.operate(), 暂无数据点提示文字时调用。
 */
public class ErrorHintView extends RelativeLayout {

    public interface OperateListener {
        void operate();
    }

    private LinearLayout error_hint_loading_ll;
    private LinearLayout error_hint_info_ll;
    private TextView error_hint_tv_msg;
    private TextView error_hint_tv_retry;

    public ErrorHintView(Context context) {
        this(context, null);
    }

    public ErrorHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // With attachToRoot true the layout's children sit directly under this view, so the
        // findViewById calls below find them and must come after this inflate.
        LayoutInflater.from(context).inflate(R.layout.view_error_hint, this, true);
        error_hint_loading_ll = (LinearLayout) findViewById(R.id.error_hint_loading_ll);
        error_hint_info_ll = (LinearLayout) findViewById(R.id.error_hint_info_ll);
        error_hint_tv_msg = (TextView) findViewById(R.id.error_hint_tv_msg);
        error_hint_tv_retry = (TextView) findViewById(R.id.error_hint_tv_retry);
    }

    /**
     * 隐藏所有提示
     */
    public void hideLoading() {
        error_hint_loading_ll.setVisibility(GONE);
        error_hint_info_ll.setVisibility(GONE);
        setVisibility(GONE);
    }

    public void loadingData() {
        setVisibility(VISIBLE);
        error_hint_info_ll.setVisibility(GONE);
        error_hint_loading_ll.setVisibility(VISIBLE);
    }

    public void netError(OperateListener listener) {
        showInfo("网络连接失败，请检查网络", true, listener);
    }

    public void loadFailure(OperateListener listener) {
        showInfo("加载失败", true, listener);
    }

    public void noData(OperateListener listener) {
        showInfo("暂无数据", false, listener);
    }

    private void showInfo(String msg, boolean showRetry, final OperateListener listener) {
        setVisibility(VISIBLE);
        error_hint_loading_ll.setVisibility(GONE);
        error_hint_info_ll.setVisibility(VISIBLE);
        error_hint_tv_msg.setText(msg);
        // For noData the retry text is hidden, so the message is the only click target. In the
        // error states both the message and the retry text respond.
        error_hint_tv_retry.setVisibility(showRetry ? VISIBLE : GONE);
        OnClickListener click = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null listener leaves both texts clickable but doing nothing.
                if (listener != null) {
                    listener.operate();
                }
            }
        };
        error_hint_tv_retry.setOnClickListener(click);
        error_hint_tv_msg.setOnClickListener(click);
    }
}
