/*
 * Shows a web page for a novel section. Its title comes from the "key_novel_title" extra, not from
 * the page. Loading mirrors the personal page: extras on the launching intent describe a GET or
 * POST request, and onNewIntent refreshes both title and page. Every link the page follows loads
 * in the same web view. The NovelJavaScriptInterface bridge is kept in a field so that each resume
 * starts a flow on it and each pause ends that flow.
 */
package com.baidu.searchbox.discovery.novel;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.browser.BrowserUtils;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.browser.sailor.BdSailorWebViewClient;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.browser.UtilsJavaScriptInterface;
import com.baidu.searchbox.common.log.CommonLogBuilder;
import com.baidu.searchbox.downloads.ui.DownloadTipManager;
import com.baidu.searchbox.lightbrowser.LightBrowserView;
import com.baidu.searchbox.lightbrowser.LightBrowserWebView;
import com.baidu.searchbox.lightbrowser.NativeBottomNavigationActivity;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.ui.BdShimmerView;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import org.apache.http.util.EncodingUtils;

/**
* 小说第二页
*
*/
public class DiscoveryNovelSecondActivity extends NativeBottomNavigationActivity{

    private static final boolean DEBUG = AppRuntime.DEBUG;
    private LightBrowserView mWebViewContainer;
    BdSailorWebView mWebView;
    private BdActionBar mTitleBar;

    private CommonLogBuilder.LogContextOwner mReuseContext;

    private DownloadTipManager mDownloadTip;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SearchBoxInitHelper.getInstance(this).initBWebkitSync();
        setPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        setContentView(R.layout.discovery_novel_second_layout);
        mTitleBar = getBdActionBar();
        mWebViewContainer = (LightBrowserView) findViewById(R.id.novel_second_webview);
        mWebView = mWebViewContainer.getWebView();
        // Sets the title before the page loads; onNewIntent repeats this so a reused activity
        // shows the new title.
        setTitleFromIntent(getIntent());

        initWebView();

        setActionBarBackground(R.drawable.novel_titile_bar_bg, BdActionBar.ActionbarTemplate.WHITE_TITLE_TEMPLATE);
    }

    private void setTitleFromIntent(Intent intent) {
        String title = intent.getStringExtra("key_novel_title");
        mTitleBar.setTitle(title);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setTitleFromIntent(intent);
        loadWebView(intent);
    }

    private View initLoadingView() {
        // A centered, wrap-content shimmer replaces the text loading view used by the personal
        // page.
        BdShimmerView loadingView = new BdShimmerView(this);
        loadingView.setType(1);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER;
        loadingView.setLayoutParams(params);
        return loadingView;
    }
    
    @Override
    protected void onStart() {
        super.onStart();
        // Registered on start and removed in onStop, so download tips only reach a visible
        // activity.
        mDownloadTip = new DownloadTipManager(this);
        mDownloadTip.registerDownloadReceiver();
    }
    
    @Override
    protected void onStop() {
        super.onStop();
        if(mDownloadTip != null){
            mDownloadTip.unregisterDownloadReceiver();
            mDownloadTip.removeAllViews();
        }
    }
    
    @Override
    protected void onResume(){
        super.onResume();
        // Paired with endFlow in onPause; jsInterface is already set here because onCreate runs
        // before the first resume.
        startFbLog();
    }

    @Override
    protected void onPause(){
        super.onPause();
        endFlow();
    }

    
    /**
     * Inflated without a parent so the container supplies layout parameters; its reload button
     * uses SecondPageReloadClickListener.
     */
    private View initErrorView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View errorView = inflater.inflate(R.layout.search_box_network_error_view, null);
        errorView.setBackgroundResource(R.drawable.white_drawable);
        TextView btnReload = (TextView) errorView.findViewById(R.id.empty_btn_reload);
        btnReload.setOnClickListener(new SecondPageReloadClickListener(this));
        return errorView;
    }

    /**
     * The error and loading views go in first because loadWebView at the end may show either one
     * at once; jsInterface is set before anything uses it.
     */
    private void initWebView() {
        mReuseContext = new SecondActivityWebInfo(this);
        mWebViewContainer.setErrorView(initErrorView());
        mWebViewContainer.setLoadingView(initLoadingView());
        mWebViewContainer.setExternalWebViewClient(new NovelWebViewClient());
        jsInterface = new NovelJavaScriptInterface(this, mWebView);
        mWebView.addJavascriptInterface(jsInterface, "Bdbox_android_novel");

        // Unlike the personal page, no close listener is set here, so page JavaScript has no hook
        // to finish this activity.
        UtilsJavaScriptInterface bJS = ((LightBrowserWebView) mWebView).getUtilsJavaScriptInterface();
        if (bJS != null) {
            bJS.setReuseLogContext(mReuseContext);
        }

        mWebView.setOnLongClickListener(new SuppressLongClickListener(this));
        loadWebView(getIntent());
    }

    /**
     * Offline, this only shows the failure view. Online, key_need_params defaults to true, so the
     * URL is rewritten unless the extra is false. The view is cleared and the loading view shown
     * first. Only an exact, case-sensitive "post" method posts the body; anything else, null
     * included, loads with GET.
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
    protected void onDestroy() {
        // Container teardown runs before the web view is detached; both are null-guarded.
        super.onDestroy();
        if (mWebViewContainer != null) {
            mWebViewContainer.onDestroy();
        }
        if (mWebView != null) {
            BrowserUtils.detachWebView(mWebView);
        }
    }

    class NovelWebViewClient extends BdSailorWebViewClient {

        /**
         * Loads every requested URL into the same view and returns true, so link clicks never
         * leave this web view.
         */
        @Override
        public boolean shouldOverrideUrlLoading(BdSailorWebView view, String url) {
            view.loadUrl(url);
            return true;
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
     * Null until initWebView runs, which is why startFbLog and endFlow check it first.
     */
    protected NovelJavaScriptInterface jsInterface;

    protected void startFbLog() {
        if (jsInterface != null) {
            // Begins a new flow with an empty string argument each time the activity resumes.
            jsInterface.startNextFlow("");
        }
    }

    protected void endFlow() {
        if (jsInterface != null) {
            jsInterface.endPrevFlow();
        }
    }

    @Override
    protected int getToolBarStyle() {
        return 3;
    }

    @Override
    protected int getToolBarMenuStyle() {
        return 5;
    }
}
