/*
 * Shows a news site inside a WebView wrapped in a pull-to-refresh layout, with a title bar and a
 * back button. The WebViewClient keeps link navigation inside the WebView. After each finished
 * page it stores the URL, updates the title, and uses the WebView's back history to set the back
 * button, the host activity's bottom status and isRefresh. Pull-to-refresh reads that flag: with
 * no history it reloads the start page, otherwise it reloads the last finished URL. Back presses
 * and the back button both step back through the WebView history.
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
import com.ralretro.zhongchou.activity.HomeMockActivity;
import com.ralretro.zhongchou.common.BackHandledFragment;

public class MockInformationFragment extends BackHandledFragment implements View.OnClickListener, BGARefreshLayout.BGARefreshLayoutDelegate {

    private WebView information_fragment_wv;
    private ImageView fragment_information_back;
    /**
     * True while the WebView has no back history. onPageFinished sets it, and pull-to-refresh
     * reads it to choose the start page over refreshUrl.
     */
    private boolean isRefresh = true;
    private TextView fragment_information_title;
    private BGARefreshLayout information_fragment_refresh;
    /**
     * The page shown: the last one that finished loading.
     */
    private String refreshUrl;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.fragment_information, null);
        // initView must run before the view is returned, because it installs the WebView clients
        // and starts the first load.
        initView(view);
        return view;
    }

    private void initView(View view) {
        information_fragment_wv = (WebView) view.findViewById(R.id.information_fragment_wv);
        information_fragment_wv.getSettings().setJavaScriptEnabled(true);
        information_fragment_wv.getSettings().setPluginState(WebSettings.PluginState.ON);
        fragment_information_back = (ImageView) view.findViewById(R.id.fragment_information_back);
        fragment_information_back.setOnClickListener(MockInformationFragment.this);
        fragment_information_title = (TextView) view.findViewById(R.id.fragment_information_title);

        information_fragment_refresh = (BGARefreshLayout) view.findViewById(R.id.information_fragment_refresh);
        information_fragment_refresh.setDelegate(this);
        information_fragment_refresh.setIsShowLoadingMoreView(false);
        information_fragment_refresh.setRefreshViewHolder(new BGANormalRefreshViewHolder(MyApp.getInstance(), true));
        init();
        // The first load starts after init(), so onPageFinished already runs for the start page
        // and sets the title and back state.
        information_fragment_wv.loadUrl("https://portal.example/index.php?s=/Home/News/index.html");
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void init() {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The mixed-content setting exists only from Lollipop, hence the version check and
            // @TargetApi. Compatibility mode lets a secure page load some insecure subresources.
            information_fragment_wv.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        information_fragment_wv.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading the link by itself, so it is
                // loaded here explicitly.
                view.loadUrl(url);
                return true;
            }


            @Override
            public void onPageFinished(WebView view, String url) {
                String title = view.getTitle();
                // getTitle can be null before a title is known, so an empty string clears the
                // title bar instead.
                if (title == null) {
                    title = "";
                }
                fragment_information_title.setText(title);
                refreshUrl = url;
                // A page can finish after the fragment has left its activity.
                if (getActivity() == null) {
                    return;
                }
                // Example: after one link from the news index, canGoBack is true, so the back
                // button shows, the bottom status is set false and a refresh reloads this article.
                if (information_fragment_wv.canGoBack()) {
                    fragment_information_back.setVisibility(View.VISIBLE);
                    ((HomeMockActivity) getActivity()).setBottomStatus(false);
                    isRefresh = false;
                } else {
                    fragment_information_back.setVisibility(View.GONE);
                    ((HomeMockActivity) getActivity()).setBottomStatus(true);
                    isRefresh = true;
                }
                super.onPageFinished(view, url);
            }
        });
        information_fragment_wv.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // showProgressDialog is called on every progress step and dismissProgressDialog
                // only at 100, so the dialog stays up until the page is fully loaded.
                showProgressDialog();
                if (newProgress == 100) {
                    dismissProgressDialog();
                }
                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A title can arrive before the page finishes; onPageFinished later overwrites it
                // with getTitle().
                fragment_information_title.setText(title);
            }


            @Override
            public void onShowCustomView(View view, CustomViewCallback callback) {
                super.onShowCustomView(view, callback);
            }

        });
    }

    @Override
    public boolean onBackPressed() {
        // Returns true when it stepped back in the WebView history, and false when there is none,
        // which leaves the press to the caller.
        if (information_fragment_wv.canGoBack()) {
            information_fragment_wv.goBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fragment_information_back:
                // The back button is visible only when canGoBack was true at the last finished
                // page.
                information_fragment_wv.goBack();
                break;
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        if (isRefresh) {
            information_fragment_wv.loadUrl("https://portal.example/index.php?s=/Home/News/index.html");
        } else {
            information_fragment_wv.loadUrl(refreshUrl);
        }
        // endRefreshing runs right after loadUrl starts, so the indicator stops without waiting
        // for the page to load.
        information_fragment_refresh.endRefreshing();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false here, together with setIsShowLoadingMoreView(false), leaves the WebView
        // without any load-more step.
        return false;
    }
}
