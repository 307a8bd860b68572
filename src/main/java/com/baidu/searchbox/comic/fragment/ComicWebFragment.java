/*
 * Fragment that shows a comic web page, taken from the url argument, in a light browser view with
 * its own loading and error views. onCreateView builds the browser, installs a JavaScript
 * interface and a client that routes app-scheme links to a scheme dispatcher, then calls
 * loadContent. Scheme handlers answer through handleSchemeDispatchCallback, which posts the result
 * to the UI thread. onDestroy releases the browser view, which also stops later callbacks from
 * being posted.
 */
package com.baidu.searchbox.comic.fragment;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.browser.sailor.BdSailorWebViewClient;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.comic.utils.WebViewHelper;
import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.discovery.novel.NovelJavaScriptInterface;
import com.baidu.searchbox.lightbrowser.LightBrowserView;
import com.baidu.searchbox.lightbrowser.LightBrowserWebView;
import com.baidu.searchbox.schemedispatch.dispatcher.SchemeDispatcher;
import com.baidu.searchbox.schemedispatch.util.SchemeDispatchUtils;
import com.baidu.searchbox.scheme.SchemeDispatchCallback;
import com.baidu.searchbox.scheme.SchemeRequest;
import com.baidu.searchbox.ui.BdShimmerView;
import com.baidu.searchbox.util.Utility;
import com.baidu.webkit.sdk.BWebSettings;

public class ComicWebFragment extends ComicBaseFragment implements SchemeDispatchCallback {
    Context mContext;
    LightBrowserView mLightBrowserView;
    private BdShimmerView mLoadingView;
    private SchemeDispatcher mMainDispatcher;
    LightBrowserWebView mWebView;
    private String mWebViewUrl;

    /**
     * Intercepts navigation: app-scheme links go to the dispatcher first, and any other load is
     * checked against the page's current URL.
     */
    class WebViewClient extends BdSailorWebViewClient {
        WebViewClient() {
        }

        @Override
        public boolean shouldOverrideUrlLoading(BdSailorWebView view, String url) {
            if (url != null && url.startsWith("baiduboxapp://")) {
                SchemeRequest request = new SchemeRequest(Uri.parse(url));
                if (ComicWebFragment.this.mMainDispatcher == null) {
                    // Created on first use and reused for later links.
                    ComicWebFragment.this.mMainDispatcher = new SchemeDispatcher();
                }
                if (ComicWebFragment.this.mMainDispatcher.dispatch(ComicWebFragment.this.getContext(), request, ComicWebFragment.this)) {
                    // Returning true tells the web view the link was consumed and must not be
                    // loaded.
                    return true;
                }
            }
            if (SchemeDispatchUtils.isLoadAllowed(ComicWebFragment.this.getContext(), view.getUrl(), url)) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            // A load that is not allowed is blocked by reporting it as handled.
            return true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mWebViewUrl = getArguments().getString("url");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = null;
        this.mContext = getContext();
        if (this.mContext != null) {
            // The web engine is initialised synchronously before the browser view that depends on
            // it is created.
            SearchBoxInitHelper.getInstance(this.mContext).initBWebkitSync();
            if (this.mLightBrowserView != null) {
                // A view left over from an earlier onCreateView is destroyed before it is
                // replaced.
                this.mLightBrowserView.onDestroy();
            }
            this.mLightBrowserView = new LightBrowserView(this.mContext);
            this.mWebView = this.mLightBrowserView.getWebView();
            this.mWebView.setVerticalScrollBarEnabled(false);
            this.mLightBrowserView.setErrorView(initErrorView());
            this.mLightBrowserView.setLoadingView(initLoadingView());
            this.mLightBrowserView.setExternalWebViewClient(new WebViewClient());
            this.mWebView.addJavascriptInterface(new NovelJavaScriptInterface(getContext(), this.mWebView), "Bdbox_android_novel");
            WebViewHelper.bindEventListener(this.mWebView);
            // Layer type 1 is View.LAYER_TYPE_SOFTWARE, so the page is drawn without a hardware
            // layer.
            this.mWebView.setLayerType(1, null);
            this.mWebView.getSettings().setRenderPriority(BWebSettings.BRenderPriority.HIGH);
            loadContent();
            rootView = this.mLightBrowserView;
        }
        // Null when the fragment has no context; in that case no browser is built.
        return rootView;
    }

    private View initErrorView() {
        View errView = ((LayoutInflater) getContext().getSystemService("layout_inflater")).inflate(R.layout.search_box_network_error_view, null);
        errView.setBackgroundResource(R.drawable.white_drawable);
        ((TextView) errView.findViewById(R.id.empty_btn_reload)).setOnClickListener(new RetryClickListener(this));
        return errView;
    }

    private View initLoadingView() {
        if (this.mLoadingView == null) {
            this.mLoadingView = new BdShimmerView(getActivity());
            this.mLoadingView.setType(1);
        }
        // The shimmer view is created once and reused on later calls.
        return this.mLoadingView;
    }

    final void loadContent() {
        if (this.mWebView != null) {
            this.mWebView.clearView();
        }
        if (this.mLightBrowserView != null) {
            if (!NetworkUtils.isNetworkConnected(this.mContext)) {
                // Without a network connection, a failure is reported to the browser view instead
                // of loading.
                this.mLightBrowserView.onLoadFailure(3);
            } else {
                this.mLightBrowserView.showLoadingView();
                // With an empty url, the loading view is shown but nothing is loaded.
                if (!TextUtils.isEmpty(this.mWebViewUrl)) {
                    this.mLightBrowserView.loadUrl(this.mWebViewUrl);
                }
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mLightBrowserView != null) {
            this.mLightBrowserView.onDestroy();
            // Nulling the field makes handleSchemeDispatchCallback skip results that arrive after
            // destruction.
            this.mLightBrowserView = null;
        }
    }

    @Override
    public void handleSchemeDispatchCallback(String data, String type) {
        if (this.mLightBrowserView != null && this.mLightBrowserView.getWebView() != null) {
            // Work with the web view is posted to the UI thread rather than done on the calling
            // thread.
            Utility.runOnUiThread(new JsCallbackRunnable(this, data, type));
        }
    }
}
