/*
 * Hosts a BaseWebView inside a caller-supplied RelativeLayout and lays a centered loading view and
 * a full-size error view over it while pages load. The cache mode is picked once in init, from
 * whether a web cache directory exists and whether the network is connected. loadUrl records the
 * tracked URL in mUrl and sets isFirstPage. onPageStarted then resets the error tag and shows
 * loading, and onReceivedError stores an error code as a tag on the current web view.
 * onPageFinished reads that tag and posts success or failure to mHandler, but only for the tracked
 * URL. The constructor must run init before loadUrl, and onDestroy releases the web view.
 */
package com.baidu.searchbox.lib.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.baidu.android.ext.widget.LoadingView;
import com.baidu.browser.BrowserUtils;
import com.baidu.browser.sailor.BdSailorWebChromeClient;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.util.Utility;
import com.baidu.webkit.sdk.BWebStorage;

import java.io.File;

/**
 * 一个基于webview的页面可以使用该类来实现缓存页面,为了便于理解该类使用与用户体验优先场景下.
 */
public class CachedWebViewPage {

    public static final int MSG_PAGE_LOAD_SUCCESS = 0;
    public static final int MSG_PAGE_LOAD_FAILED = 1;
    static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG & true;
    /**
     * Created in init, so it is non-null once the constructor returns and until onDestroy.
     */
    BaseWebView mWebView = null;
    /**
     * The URL whose finish is reported; overwritten by loadUrl, by shouldOverrideUrlLoading and by
     * every onPageStarted.
     */
    String mUrl = "";
    private Context mContext = null;
    private RelativeLayout mRootView = null;
    /**
     * Set by loadUrl and shouldOverrideUrlLoading and cleared by the next onPageStarted, so the
     * stored error code is reset only once per new navigation.
     */
    boolean isFirstPage = false;
    View mErrorView;
    /**
     * Load results are posted as messages to a WebPageHandler built around this page rather than
     * handled inside the web view callbacks.
     */
    public Handler mHandler = new WebPageHandler(this);
    // mLoadingView is used for loading page.
    private LoadingView mLoadingView;

    public CachedWebViewPage(Context context, RelativeLayout rootView) {
        mContext = context;
        mRootView = rootView;
        init();
    }

    public BaseWebView getWebView() {
        return mWebView;
    }

    public void loadUrl(String url) {
        mUrl = url;
        isFirstPage = true;
        mWebView.loadUrl(mUrl);
    }

    /**
     * Only detaches the error view; mErrorView is kept so showErrorView can reuse it.
     */
    final void hideErrorPage() {
        if (mErrorView != null) {
            ViewGroup parent = (ViewGroup) mErrorView.getParent();
            if (parent != null) {
                parent.removeView(mErrorView);
            }
        }
    }

    /**
     * An errortype of 0 means no error and only hides the page; any other value hides loading and
     * attaches the error view.
     */
    final void showErrorView(int errortype) {
        if (errortype == 0) {
            hideErrorPage();
        } else {
            hideLoadingView();
            // Inflated once with a null root and reused afterwards; tapping anywhere on it goes to
            // a RetryClickListener holding this page.
            if (mErrorView == null) {
                mErrorView = ((LayoutInflater) mContext
                        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                        .inflate(R.layout.xsearch_error_view, null);

                mErrorView.setOnClickListener(new RetryClickListener(this));
            }

            // A view that already has a parent cannot be added again (addView throws), so it is
            // detached first; re-adding also places it last in the root, above the web view.
            ViewGroup parent = (ViewGroup) mErrorView.getParent();
            if (parent != null) {
                parent.removeView(mErrorView);
            }

            ViewGroup.LayoutParams lp = mErrorView.getLayoutParams();
            // The first inflation with a null root leaves no layout params, so it gets
            // MATCH_PARENT in both directions to cover the page.
            if (lp == null) {
                lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                        RelativeLayout.LayoutParams.MATCH_PARENT);
            }
            mRootView.addView(mErrorView, lp);

        }
    }

    /**
     * show the loading page.
     */
    final void showLoadingView() {
        if (DEBUG) {
            Log.d("CachedWebView", "showLoadingView");
        }

        // Created lazily and added to the root only once, centered; later calls only call show.
        // With no root view the method returns without showing anything.
        if (mLoadingView == null) {
            if (mRootView == null) {
                return;
            }
            mLoadingView = new LoadingView(mContext);
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.WRAP_CONTENT,
                    RelativeLayout.LayoutParams.WRAP_CONTENT);
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            ViewGroup parent = (ViewGroup) mLoadingView.getParent();
            if (parent != null) {
                parent.removeView(mLoadingView);
            }
            mRootView.addView(mLoadingView, lp);
        }
        mLoadingView.show();
    }

    /**
     * hide the loading view.
     */
    final void hideLoadingView() {
        if (DEBUG) {
            Log.d("CachedWebView", "hideLoadingView");
        }

        if (mLoadingView != null) {
            mLoadingView.dismiss();
        }
    }

    public void onLoadFailure(int errorCode) {
        // show error view
        Message errormsg = Message.obtain(mHandler, MSG_PAGE_LOAD_FAILED, -6, 0);
        mHandler.sendMessage(errormsg);
    }

    public void onLoadSuccess() {
        // hide loading view.
        mHandler.sendEmptyMessage(MSG_PAGE_LOAD_SUCCESS);
    }

    private void init() {
        // The webkit engine is initialized synchronously, before BaseWebView is constructed.
        SearchBoxInitHelper.getInstance(mContext).initBWebkitSync();

        mWebView = new BaseWebView(mContext, true);
        // The first of the two directory names that exists decides the mode. If neither exists,
        // the cache-first branch below is used.
        File cacheDir = new File(mContext.getCacheDir(), "webviewCacheChromium");
        if (!cacheDir.exists()) {
            cacheDir = new File(mContext.getCacheDir(), "webviewCache");
        }
        if (cacheDir.exists()) {
            // set the cache mode: default when online, cache first when offline.
            if (Utility.isNetworkConnected(mContext)) {
                mWebView.getSettings().setCacheMode(-1);
            } else {
                mWebView.getSettings().setCacheMode(1);
            }
        } else {
            // no cache directory yet.
            mWebView.getSettings().setCacheMode(1);
        }
        // block network images while loading.
        mWebView.getSettings().setBlockNetworkImage(true);

        mWebView.setWebViewClient(new BaseWebView.BaseWebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(BdSailorWebView view, String url) {
                if (DEBUG) {
                    Log.d("CachedWebView", "++++++++++++++++++++ shouldOverrideUrlLoading, url is " + url);
                }
                // load this url.
                isFirstPage = true;
                mUrl = url;
                return false;
            }

            @Override
            public void onPageFinished(BdSailorWebView webView, String url) {
                if (DEBUG) {
                    Log.d("CachedWebView", "++++++++++++++++++++ onPageFinished");
                }
                super.onPageFinished(webView, url);
                int errorTagCode = 0;

                // The tag holds the code that onReceivedError stored, or 0 after a reset. A
                // missing tag also counts as 0, meaning success.
                Object errorCode = webView.getCurrentWebView().getTag(
                        R.id.webcontent_error_code);
                if (errorCode == null) {
                    errorTagCode = 0;
                } else {
                    errorTagCode = ((Integer) errorCode).intValue();
                }
                if (DEBUG) {
                    Log.d("CachedWebView", "++++++++++++++++++++ errorTagCode is " + errorTagCode);
                }

                // only report the result for the url being loaded.
                if (TextUtils.equals(url, mUrl)
                        || TextUtils.equals(webView.getOriginalUrl(), mUrl)
                        || (url != null && url.contains(mUrl))) {
                    if(errorTagCode == 0){ // no error, load page success.
                        onLoadSuccess();
                    }else{ // error
                        onLoadFailure(errorTagCode);
                    }
                }
                // enable network images once the page finished.
                mWebView.getSettings().setBlockNetworkImage(false);

            }

            @Override
            public void onLoadResource(BdSailorWebView webView, String url) {
                super.onLoadResource(webView, url);
                if (DEBUG) {
                    Log.d("CachedWebView", "+++++++++++++++ onLoadResource is called");
                }
                // a resource is loading, so hide the error page.
                hideErrorPage();
            }

            @Override
            public void onPageStarted(BdSailorWebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                if (DEBUG) {
                    Log.d("CachedWebView", "+++++++++++++++ onPageStarted is called ");
                }
                if (isFirstPage) { // when load new url,change it to default,
                                    // make it no error.
                    webView.getCurrentWebView().setTag(
                            R.id.webcontent_error_code, 0);
                }
                isFirstPage = false;
                mUrl = url;
                mWebView.clearView();
                // when the error view is shown, we don't show the loading view.
                if (mErrorView != null && mErrorView.getParent() != null) {
                    mWebView.setVisibility(View.GONE);
                } else {
                    showLoadingView();
                }
            }

            @Override
            public void onReceivedError(BdSailorWebView chromiumWebView,
                    int errorCode, String description, String failingUrl) {
                if (DEBUG) {
                    Log.d("CachedWebView", "onReceivedError is called, errorCode is  " + errorCode
                            + " failing url is " + failingUrl);
                }
                // Stored as a tag on the current web view so onPageFinished can read it later. The
                // tag stays until the next first-page start resets it to 0.
                chromiumWebView.getCurrentWebView().setTag(
                        R.id.webcontent_error_code, errorCode);

            }

        });
        mWebView.setWebChromeClient(new BdSailorWebChromeClient() {
            /**
             * show more capacity to save cache
             */
            @Override
            public void onReachedMaxAppCacheSize(BdSailorWebView webview,
                    long requiredStorage, long quota,
                    BWebStorage.BQuotaUpdater quotaUpdater) {
                // Grants twice the requested size, so a request of 5 MB sets a quota of 10 MB.
                quotaUpdater.updateQuota(requiredStorage * 2);
            }
        });

    }

    /**
     * The web view is detached from its parent before destroy is called.
     */
    public void onDestroy() {
        if (mWebView != null) {
            BrowserUtils.detachWebView(mWebView);
            mWebView.destroy();
        }
    }

}
