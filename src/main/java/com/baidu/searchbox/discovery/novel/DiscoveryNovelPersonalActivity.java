/*
 * Shows a web page in a LightBrowserView inside a bottom-navigation activity, driven by request
 * extras on the launching intent. onCreate inflates the layout, hooks the title-bar back zone, and
 * calls initWebView. initWebView installs the error and loading views, the web clients and the
 * "Bdbox_android_novel" bridge, then loads the first page. onNewIntent reloads the page from the
 * new intent's extras. The title bar starts empty and takes each title the page reports. A
 * JavaScript close request finishes the activity through doCloseWindow.
 */
package com.baidu.searchbox.discovery.novel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.android.ext.widget.LoadingView;
import com.baidu.browser.BrowserUtils;
import com.baidu.browser.sailor.BdSailorWebChromeClient;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.browser.sailor.BdSailorWebViewClient;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.browser.CloseWindowListener;
import com.baidu.searchbox.browser.UtilsJavaScriptInterface;
import com.baidu.searchbox.common.log.CommonLogBuilder;
import com.baidu.searchbox.downloads.ui.DownloadTipManager;
import com.baidu.searchbox.lightbrowser.LightBrowserView;
import com.baidu.searchbox.lightbrowser.LightBrowserWebView;
import com.baidu.searchbox.lightbrowser.NativeBottomNavigationActivity;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import org.apache.http.util.EncodingUtils;

public class DiscoveryNovelPersonalActivity extends NativeBottomNavigationActivity implements CloseWindowListener{

    private static final boolean DEBUG = AppRuntime.DEBUG;
    private static final String TAG = "DiscoveryNovelPersonalActivity";
    LightBrowserView mWebViewContainer;
    BdSailorWebView mWebView;
    private BdActionBar mTitleBar;
    private CommonLogBuilder.LogContextOwner mReuseContext;
    private DownloadTipManager mDownloadTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs synchronously before setContentView inflates the layout that holds the
        // LightBrowserView.
        SearchBoxInitHelper.getInstance(this).initBWebkitSync();
        setPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left, R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        setContentView(R.layout.discovery_novel_second_layout);
        mTitleBar = getBdActionBar();
        // Runs after mTitleBar is fetched, since the method does nothing when the action bar is
        // null.
        setTitleBarLeftArrowIsWebViewGoBack();
        // Starts blank; NovelWebChromeClient.onReceivedTitle fills in the real title once the page
        // reports one.
        setTitleBar("");
        mWebViewContainer = (LightBrowserView) findViewById(R.id.novel_second_webview);
        // mWebView must be set here, before initWebView, which registers bridges and listeners on
        // it and loads the first page.
        mWebView = mWebViewContainer.getWebView();
        initWebView();
        setOnCommonToolItemClickListener(new PersonalBackItemClickListener(this));

        setActionBarBackground(R.drawable.novel_titile_bar_bg, BdActionBar.ActionbarTemplate.WHITE_TITLE_TEMPLATE);
    }

    @Override
    protected int getToolBarStyle() {
        return 3;
    }

    @Override
    protected int getToolBarMenuStyle() {
        return 5;
    }


    /**
     * Replaces the default left-zone click with PersonalBackClickListener, but only when an action
     * bar exists.
     */
    private void setTitleBarLeftArrowIsWebViewGoBack() {
        if (mTitleBar != null) {
            mTitleBar.setLeftZoneOnClickListener(new PersonalBackClickListener(this));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void setTitleBar(String title) {
        // No null check here, unlike setTitleBarLeftArrowIsWebViewGoBack, so mTitleBar must be
        // non-null whenever a title arrives.
        mTitleBar.setTitle(title);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Reuses this instance, so the web view loads the new request in place; the title updates
        // only when the new page reports one.
        loadWebView(intent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A fresh manager is made on each start and paired with the unregister in onStop, so the
        // receiver is registered only while the activity is visible.
        mDownloadTip = new DownloadTipManager(this);
        mDownloadTip.registerDownloadReceiver();
    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mDownloadTip != null) {
            mDownloadTip.unregisterDownloadReceiver();
            mDownloadTip.removeAllViews();
        }
    }

    private View initLoadingView() {
        LoadingView loadingView = new LoadingView(this);
        loadingView.setMsg(R.string.novel_loading);
        return loadingView;
    }

    /**
     * Inflated with no parent, so the container supplies the layout parameters; the reload button
     * is wired to PersonalReloadClickListener.
     */
    private View initErrorView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View errorView = inflater.inflate(R.layout.search_box_network_error_view, null);
        errorView.setBackgroundResource(R.drawable.white_drawable);
        TextView btnReload = (TextView) errorView.findViewById(R.id.empty_btn_reload);
        btnReload.setOnClickListener(new PersonalReloadClickListener(this));
        return errorView;
    }



    /**
     * Order matters: the error and loading views must be installed before loadWebView at the end,
     * because that call may show either one at once.
     */
    private void initWebView() {
        // The same log context is passed to the utility bridge below.
        mReuseContext = new PersonalPageInfoProvider(this);
        mWebViewContainer.setErrorView(initErrorView());
        mWebViewContainer.setLoadingView(initLoadingView());
        mWebViewContainer.setExternalWebViewClient(new NovelWebViewClient());
        mWebViewContainer.setExternalWebChromeClient(new NovelWebChromeClient());
        // Pages reach this bridge from JavaScript under the name "Bdbox_android_novel".
        mWebView.addJavascriptInterface(new NovelJavaScriptInterface(this, mWebView),
                "Bdbox_android_novel");

        // The cast assumes the container's web view is a LightBrowserWebView; any other type
        // throws ClassCastException.
        UtilsJavaScriptInterface jsInterface = ((LightBrowserWebView) mWebView).getUtilsJavaScriptInterface();
        if (jsInterface != null) {
            // Lets page JavaScript close this activity through doCloseWindow.
            jsInterface.setCloseWindowListener(this);
            jsInterface.setReuseLogContext(mReuseContext);
        }

        mWebView.setOnLongClickListener(new PersonalLongClickBlocker(this));


        loadWebView(getIntent());
    }


    /**
     * Offline, this only switches the container to its failure view and reads no extras. Online,
     * it reads the URL, method and post body from the intent. key_need_params defaults to true, so
     * UrlProcessor rewrites the URL unless the extra is explicitly false. The old content is
     * cleared and the loading view shown before loading starts. TextUtils.equals is case-sensitive
     * and allows null, so only "post" posts the body; "POST" or a missing method falls through to
     * loadUrl.
     */
    final void loadWebView(Intent intent) {
        if (!Utility.isNetworkConnected(this)) {
            mWebViewContainer.onLoadFailure();
        }
        else {
            String url = intent.getStringExtra("key_request_url");
            String method = intent.getStringExtra("key_request_method");
            String postData = intent.getStringExtra("key_request_postdata");

            boolean needParam = intent.getBooleanExtra("key_need_params", true);

            if(needParam){
                url = UrlProcessor.getInstance(getApplicationContext()).processUrl(url);
            }

            mWebView.clearView();
            mWebViewContainer.showLoadingView();

            if (TextUtils.equals("post", method)) {
                mWebViewContainer.postUrl(url, EncodingUtils.getBytes(postData, "BASE64"));
            } else {
                mWebViewContainer.loadUrl(url);
            }
        }
    }



    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The web view gets the key first; only when it is absent or does not consume the key does
        // the activity's default handling run.
        if (mWebView == null || !mWebView.onKeyDown(keyCode, event)) {
            return super.onKeyDown(keyCode, event);
        } else {
            return true;
        }
    }


    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Mirrors onKeyDown, so key-up events follow the same web-view-first order.
        if (mWebView == null || !mWebView.onKeyUp(keyCode, event)) {
            return super.onKeyUp(keyCode, event);
        } else {
            return true;
        }
    }


    @Override
    protected void onDestroy() {
        // The container is destroyed before the web view is detached; both are null-checked in
        // case onCreate did not finish.
        super.onDestroy();
        if (mWebViewContainer != null) {
            mWebViewContainer.onDestroy();
        }
        if (mWebView != null) {
            BrowserUtils.detachWebView(mWebView);
        }
    }


    @Override
    public void doCloseWindow() {
        finish();
    }


    /**
     * Each override only delegates to super, so navigation behaves as in the base client.
     */
    class NovelWebViewClient extends BdSailorWebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(BdSailorWebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(BdSailorWebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(BdSailorWebView view, String url) {
            super.onPageFinished(view, url);
        }
    }


    /**
     * Copies every title the page reports into the title bar.
     */
    class NovelWebChromeClient extends BdSailorWebChromeClient {

        @Override
        public void onReceivedTitle(BdSailorWebView webView, String title) {
            super.onReceivedTitle(webView, title);
            setTitleBar(title);
        }
    }



}
