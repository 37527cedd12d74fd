/*
 * Shows an item's introduction page in a WebView, building the page address from the itemId in the
 * launching Intent. initView binds the views, enables JavaScript, installs the clients through
 * init and only then loads the page, so the progress callbacks cover the first load. The back
 * button finishes the activity.
 */
package com.ralretro.zhongchou.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.common.BaseActivity;
import com.ralretro.zhongchou.utils.MyActivityManager;

public class DetailIntroduceActivity extends BaseActivity implements View.OnClickListener {

    private ImageView detail_introduce_info_back;
    private ProgressBar details_introduce_progressBar;
    private WebView details_introduce_wv;

    private String itemId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detail_introduce_info);
        initView();
    }

    private void initView() {

        detail_introduce_info_back = (ImageView) findViewById(R.id.detail_introduce_info_back);
        detail_introduce_info_back.setOnClickListener(this);
        details_introduce_progressBar = (ProgressBar) findViewById(R.id.details_introduce_progressBar);
        details_introduce_wv = (WebView) findViewById(R.id.details_introduce_wv);

        setProgressBarIndeterminateVisibility(true);
        // JavaScript is switched on before any load, so the first page already runs its scripts.
        details_introduce_wv.getSettings().setJavaScriptEnabled(true);
        itemId = getIntent().getStringExtra("itemId");
        if (itemId == null || itemId.isEmpty()) {
            showToast("错误,请重试");
            finish();
        }

        // The clients must be in place before loadUrl, or the start of the first load would bypass
        // them.
        init();
        // itemId becomes the last path segment of the page address.
        String url = "https://api.example/Api/Item/getItemContent/itemId/" + itemId;
        details_introduce_wv.loadUrl(url);

    }


    /**
     * Keeps navigation inside this WebView: every link is loaded here and true tells WebView the
     * app handled it. Progress updates drive the bar.
     */
    private void init() {
        details_introduce_wv.setWebViewClient(new WebViewClient() {

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        details_introduce_wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                details_introduce_progressBar.setProgress(newProgress);
                // The bar is hidden at 100; nothing here makes it visible again, so later link
                // loads only update a hidden bar.
                if (newProgress == 100) {
                    // 网页加载完成
                    details_introduce_progressBar.setVisibility(View.GONE);
                }
                super.onProgressChanged(view, newProgress);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.detail_introduce_info_back:
                finish();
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
