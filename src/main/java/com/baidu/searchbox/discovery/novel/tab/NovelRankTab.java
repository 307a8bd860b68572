/*
 * Shows the novel ranking page in a light browser view, as a sub-tab of the novel home.
 * onCreateView initializes the web engine, builds the browser with a custom error view, registers
 * the JavaScript bridge, starts loading the ranking URL and stores fixed page parameters.
 * Selecting the tab reattaches the web and state views and starts a bridge flow; unselecting or
 * pausing ends the flow and detaches them. onDestroy releases the browser.
 */
package com.baidu.searchbox.discovery.novel.tab;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.baidu.android.common.util.APIUtils;
import com.baidu.browser.BrowserUtils;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.browser.sailor.BdSailorWebViewClient;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.discovery.novel.NovelJavaScriptInterface;
import com.baidu.searchbox.lightbrowser.LightBrowserView;
import com.baidu.searchbox.lightbrowser.LightBrowserWebView;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 排行子Tab
 */
public class NovelRankTab extends NovelTab {
    /**
     * Debug logging follows AppRuntime.GLOBAL_DEBUG alone, since true & leaves that value
     * unchanged.
     */
    private static final boolean DEBUG = true & AppRuntime.GLOBAL_DEBUG;
    Context mContext;
    private String url = null;
    private LightBrowserWebView webView = null;
    private LightBrowserView browserView = null;
    /**
     * Null until onCreateView runs; startFlow and endFlow check for that and do nothing before
     * then.
     */
    protected NovelJavaScriptInterface jsInterface;
    private View stateView;
    /**
     * Fixed JSON naming the rank page, sent to the bridge each time a flow starts.
     */
    public String pageParams;

    public NovelRankTab(Context context) {
        super(context);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (DEBUG) {
            Log.i("NovelRankTab", "onCreateView");
        }
        mContext = getContext();
        SearchBoxInitHelper.getInstance(mContext).initBWebkitSync();
        url = UrlProcessor.getInstance(mContext).processUrl(SearchBoxConfig.getRankingUrl());
        browserView = new LightBrowserView(mContext, 2);
        webView = browserView.getWebView();
        stateView = browserView.getStateView();
        webView.setVerticalScrollBarEnabled(false);
        webView.getWebViewExt().setFixWebViewSecurityHolesExt(true);
        browserView.setErrorView(createErrorView(browserView));
        browserView.setExternalWebViewClient(new RankWebViewClient());
        jsInterface = new NovelJavaScriptInterface(getContext(), webView);
        webView.addJavascriptInterface(jsInterface, "Bdbox_android_novel");
        // On a standard View, setting a long-click listener turns long-clicking on, so disabling
        // it has to come after the listener is set.
        webView.setOnLongClickListener(longClickListener);
        webView.cancelLongPress();
        webView.setLongClickable(false);
        webView.setOnTouchListener(new RankTabTouchListener(this));
        reload();
        JSONObject params = new JSONObject();
        try {
            // Unlike the featured tab, the name is a fixed label rather than a pager-bar title. If
            // put throws, the keys added so far stay in the string.
            params.put("page", "rank").put("type", "").put("name", "排行页面");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        pageParams = params.toString();
        return browserView;
    }

    @Override
    public void onTabSelected() {
        if (DEBUG) {
            Log.d("NovelRankTab", "onTabSelected");
        }
        super.onTabSelected();
        // The base class marks the tab attached first; the views are then reattached before the
        // flow starts.
        attachViews();
        startFlow();
    }

    private void attachViews() {
        // Views are re-added only on Lollipop and later, and only when they have no parent, so a
        // second selection never adds them twice.
        if (APIUtils.hasLollipop()) {
            if (webView != null && webView.getParent() == null && browserView != null) {
                browserView.addView(webView);
                if (DEBUG) {
                    Log.i("java_bing", "NovelRankTab onTabSelected");
                }
            }
            if (stateView != null && stateView.getParent() == null && browserView != null) {
                browserView.addView(stateView);
            }
        }
    }

    @Override
    public void onTabUnselected() {
        super.onTabUnselected();
        // The flow ends before the views are detached; onPause repeats the same steps.
        endFlow();
        BrowserUtils.detachWebView(webView);
        BrowserUtils.detachView(stateView);
    }

    /**
     * 覆盖错误处理页面
     */
    private View createErrorView(LightBrowserView browserView) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The network-error layout on a white background replaces the browser's default error
        // page, and its reload button gets this tab's listener.
        View view = inflater.inflate(R.layout.search_box_network_error_view, null);
        view.setBackgroundResource(R.drawable.white_drawable);
        TextView emptyBtnReload = (TextView) view.findViewById(R.id.empty_btn_reload);
        emptyBtnReload.setOnClickListener(new RankTabReloadClickListener(this));
        return view;
    }

    final void reload() {
        if (webView != null) {
            webView.clearView();
        }
        if (browserView != null) {
            // Offline, the browser gets failure code 3 and no load is tried. Online, the loading
            // view is shown and the ranking URL is loaded only if it is non-empty.
            if(!Utility.isNetworkConnected(getContext())) {
                browserView.onLoadFailure(3);
            }else{
                browserView.showLoadingView();
                if(!TextUtils.isEmpty(url)){
                    browserView.loadUrl(url);
                }
            }
        }
    }

    class RankWebViewClient extends BdSailorWebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(BdSailorWebView bdSailorWebView, String s) {
            // Returning true keeps the web view from navigating by itself, so openLink alone
            // decides where the link opens.
            openLink(mContext, bdSailorWebView, s, url);
            return true;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        endFlow();
        BrowserUtils.detachWebView(webView);
        BrowserUtils.detachView(stateView);
    }

    /**
     * Field initializers run before the constructor body, so this listener exists before
     * onCreateView uses it.
     */
    private View.OnLongClickListener longClickListener = new RankTabLongClickListener(this);

    protected void startFlow() {
        if (null != jsInterface) {
            jsInterface.startNextFlow(pageParams);
        }
    }

    protected void endFlow() {
        if (null != jsInterface) {
            jsInterface.endPrevFlow();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (browserView != null) {
            // Once browserView is null, reload and attachViews skip the browser view.
            browserView.onDestroy();
            browserView = null;
        }
    }

}
