/*
 * Loads the page named by the "url" intent extra into a WebView with JavaScript on, and keeps
 * in-page navigation inside that view. Each page title the WebView reports replaces the
 * placeholder title. Back presses step through the WebView history first, and only leave the
 * activity once there is no earlier page.
 */
package com.ralretro.zhongchou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.utils.MyActivityManager;

/**
 * 网页页面：显示extra "url"的网页（首页轮播图的链接），标题栏显示网页标题
 */
public class WebViewActivity extends BaseActivity {
    private WebView web_view_wv;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        // Placeholder title, shown until onReceivedTitle supplies the page's own title.
        initTitle("详情");
        web_view_wv = (WebView) findViewById(R.id.web_view_wv);
        web_view_wv.getSettings().setJavaScriptEnabled(true);
        //页面内的链接仍在本页面打开
        web_view_wv.setWebViewClient(new WebViewClient());
        web_view_wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                initTitle(title);
            }
        });
        String url = getIntent().getStringExtra("url");
        // Without the extra nothing is loaded and the view stays blank.
        if (url != null) {
            web_view_wv.loadUrl(url);
        }
    }

    @Override
    public void onBackPressed() {
        //网页能后退时先后退
        if (web_view_wv.canGoBack()) {
            web_view_wv.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        MyActivityManager.getInstance().exitNow(this);
        super.onDestroy();
    }
}
