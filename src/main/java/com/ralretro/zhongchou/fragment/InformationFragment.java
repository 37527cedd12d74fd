/*
 * Shows a fixed news web page in an embedded WebView, with a title bar, a back arrow and
 * pull-to-refresh. initView finds the views, sets up the refresh layout and calls init to install
 * the WebView and Chrome clients, then loads the start page. Each time a page finishes, the client
 * saves its URL and checks WebView history. That check sets the back arrow's visibility, the host
 * activity's bottom bar and which URL a pull reloads. The hardware back key and the back arrow
 * both step back through that same history.
 */
package com.ralretro.zhongchou.fragment;

import android.annotation.TargetApi;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.ralretro.zhongchou.MyApp;
import com.ralretro.zhongchou.R;
import com.ralretro.zhongchou.activity.HomeActivity;
import com.ralretro.zhongchou.common.BackHandledFragment;

public class InformationFragment extends BackHandledFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {
    private WebView information_fragment_wv;
    private ImageView fragment_information_back;
    private TextView fragment_information_title;
    private BGARefreshLayout information_fragment_refresh;
    /**
     * True while the WebView has no back history; set in onPageFinished and read by a
     * pull-to-refresh to choose between the start URL and refreshUrl.
     */
    private boolean isRefresh = true;
    /**
     * Stays null until the first onPageFinished runs.
     */
    private String refreshUrl;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = View.inflate(getActivity(), R.layout.fragment_information, null);
        initView(view);
        return view;
    }

    /**
     * The suppression covers setPluginState, which is a deprecated WebSettings call.
     */
    @SuppressWarnings("deprecation")
    private void initView(View view) {
        information_fragment_wv = (WebView) view.findViewById(R.id.information_fragment_wv);
        information_fragment_wv.getSettings().setJavaScriptEnabled(true);
        information_fragment_wv.getSettings().setPluginState(WebSettings.PluginState.ON);
        fragment_information_back = (ImageView) view.findViewById(R.id.fragment_information_back);
        fragment_information_back.setOnClickListener(this);
        fragment_information_title = (TextView) view.findViewById(R.id.fragment_information_title);
        //下拉刷新
        information_fragment_refresh = (BGARefreshLayout) view.findViewById(R.id.information_fragment_refresh);
        information_fragment_refresh.setDelegate(this);
        // Only pull-down refresh is used; onBGARefreshLayoutBeginLoadingMore also returns false.
        information_fragment_refresh.setIsShowLoadingMoreView(false);
        BGANormalRefreshViewHolder viewHolder = new BGANormalRefreshViewHolder(MyApp.getInstance(), true);
        information_fragment_refresh.setRefreshViewHolder(viewHolder);
        // Clients are installed before the first loadUrl, so the start page already reports title,
        // progress and finish to this fragment.
        init();
        //加载页面
        information_fragment_wv.loadUrl("https://app.example/index.php?s=/Home/News/index.html");

    }


    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void init() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Android 5.0 a WebView blocks mixed content by default; compatibility mode lets
            // an HTTPS page load some HTTP subresources.
            information_fragment_wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        information_fragment_wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Links load in this same WebView. Returning true stops the WebView from loading
                // the link a second time.
                view.loadUrl(url);


                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
               String title= view.getTitle();
                // A null title becomes an empty string rather than being passed to setText.
                if (title==null){
                    title="";
                }
                fragment_information_title.setText(title);
                // A refresh reloads the page shown, also after going back.
                refreshUrl = url;

                // Example: start page, then an article link: canGoBack is true, so the arrow
                // shows, the bottom bar hides and a pull reloads the article. Going back to the
                // start page empties history and reverses all three.
                if (information_fragment_wv.canGoBack()) {
                    fragment_information_back.setVisibility(View.VISIBLE);
                    ((HomeActivity) getActivity()).setBottomBarStatus(false);
                    isRefresh = false;
                } else {
                    fragment_information_back.setVisibility(View.GONE);
                    ((HomeActivity) getActivity()).setBottomBarStatus(true);
                    isRefresh = true;
                }
                super.onPageFinished(view, url);
            }
        });

        information_fragment_wv.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Runs on every progress update; only a value of exactly 100 dismisses the dialog.
                showProgressDialog();
                if (newProgress == 100) {
                    dismissProgressDialog();
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // Sets the title as soon as the page reports it, before onPageFinished sets it
                // again.
                fragment_information_title.setText(title);
            }

            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {

                super.onShowCustomView(view, callback);
            }


        });
    }

    @Override
    public void onResume() {
        super.onResume();
        information_fragment_wv.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        information_fragment_wv.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        information_fragment_wv.destroy();
        // The field is cleared after destroy, so no method here that touches the WebView may run
        // after onDestroy.
        information_fragment_wv = null;

    }

    @Override
    public boolean onBackPressed() {
        boolean flag = false;
        // Returns true only when it stepped back in history, so the caller handles the key itself
        // when there is nothing to go back to.
        if (information_fragment_wv.canGoBack()) {
            information_fragment_wv.goBack();
            flag = true;
        }
        return flag;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.fragment_information_back:
                information_fragment_wv.goBack();
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if (isRefresh) {
            information_fragment_wv.loadUrl("https://app.example/index.php?s=/Home/News/index.html");
        } else {
            information_fragment_wv.loadUrl(refreshUrl);
        }
        // Ends the refresh animation as soon as loading starts; the page load itself is covered by
        // the progress dialog.
        information_fragment_refresh.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        return false;
    }
}
