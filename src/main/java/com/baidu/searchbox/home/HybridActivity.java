package com.baidu.searchbox.home;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.android.ext.widget.LoadingView;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.common.util.NetworkUtils;
import com.baidu.searchbox.home.feed.util.FeedDetailCommonJavaScriptInterface;
import com.baidu.searchbox.home.feed.util.FeedTemplateUtil;
import com.baidu.searchbox.lightbrowser.LightBrowserActivity;
import com.baidu.searchbox.lightbrowser.LightBrowserWebView;
import com.baidu.searchbox.ui.NetworkErrorView;

import java.io.File;

/**
 * A light browser page that shows a local HTML template (files/template/&lt;module&gt;/&lt;version&gt;/
 * &lt;template id&gt;) in its WebView, and falls back to the H5 page when the template is missing or
 * known to be broken. It shows a loading view until the page says it is ready (JS
 * Bdbox_android_net.hideLoadingView) and an error view with a retry button when it can't load.
 * Subclasses name their template through getTemplateModuleName, getTemplateId and getH5Url.
 */
public class HybridActivity extends LightBrowserActivity {
    public static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    private static final String TAG = "HybridActivity";

    /** Reported as code 101 when the page is still loading after this long. */
    private static final long LOADING_TIMEOUT_MS = 8000L;
    /** Reported as code 102 when the page is still loading this long after the template loaded. */
    private static final long LOADED_TIMEOUT_MS = 5000L;

    public LightBrowserWebView mWebView;
    public LoadingView mLoadingView;
    public View mNetworkErrorView;

    public String mTemplateModuleName;
    public String mTemplateId;
    /** The newest template version on disk; -1 when there is none. */
    public long mLocalVersion = -1;
    /** A template version that the server marked broken; empty when none. */
    public String mErrorVersion;
    /** True once the page fell back to H5. */
    public boolean mDownGrade = true;

    protected final Handler mUiHandler = new Handler(Looper.getMainLooper());
    private final Runnable mLoadingTimeoutTask = new LoadingTimeoutTask(this);
    private final Runnable mLoadErrorTask = new LoadErrorToastTask(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (mLightBrowserView == null) {
            return;
        }
        mWebView = mLightBrowserView.getWebView();
        mTemplateModuleName = getTemplateModuleName();
        mTemplateId = getTemplateId();
        if (getIntent() != null) {
            mErrorVersion = getIntent().getStringExtra("errorVersion");
        }
        initStateViews();
        FeedDetailCommonJavaScriptInterface netInterface = new FeedDetailCommonJavaScriptInterface(this, mWebView);
        netInterface.setNetWorkErrorCallBack(new HybridActivityCallback(this));
        mWebView.addJavascriptInterface(netInterface, FeedDetailCommonJavaScriptInterface.JAVASCRIPT_INTERFACE_NAME);
        showLoading();
        loadLocalUrl();
    }

    /** The base page starts blank; the template or the H5 page is loaded by loadLocalUrl. */
    @Override
    protected String getWebUrl() {
        return "about:blank";
    }

    private void initStateViews() {
        ViewGroup content = (ViewGroup) findViewById(android.R.id.content);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.CENTER;
        mLoadingView = new LoadingView(this);
        mLoadingView.setVisibility(View.GONE);
        content.addView(mLoadingView, params);
        NetworkErrorView errorView = new NetworkErrorView(this);
        errorView.setReloadClickListener(new RetryClickListener(this));
        errorView.setVisibility(View.GONE);
        mNetworkErrorView = errorView;
        content.addView(mNetworkErrorView, params);
    }

    /** The template's module directory name under files/template. */
    protected String getTemplateModuleName() {
        return getIntent() != null ? getIntent().getStringExtra("templateModule") : null;
    }

    /** The template's file name inside its version directory. */
    protected String getTemplateId() {
        return getIntent() != null ? getIntent().getStringExtra("templateId") : null;
    }

    /** The page shown when the template can't be used. */
    protected String getH5Url() {
        return super.getWebUrl();
    }

    /** Root of the unpacked templates: files/template. */
    protected String getTemplateRootDir() {
        return getFilesDir().getAbsolutePath() + File.separator + "template";
    }

    /**
     * Finds the newest local template version off the main thread, then loads the template (or
     * the H5 page) on the main thread.
     */
    protected void loadLocalUrl() {
        mUiHandler.removeCallbacks(mLoadingTimeoutTask);
        mUiHandler.postDelayed(mLoadingTimeoutTask, LOADING_TIMEOUT_MS);
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                mLocalVersion = FeedTemplateUtil.getLatestLocalVersion(getTemplateRootDir(), mTemplateModuleName);
                runOnUiThread(new LoadLocalTemplateTask(HybridActivity.this));
            }
        }, "hybrid_load_template");
    }

    /** Runs on the main thread once the local version is known. */
    final void loadLocalTemplate() {
        new HybridTemplateLoader(this, getTemplateRootDir()).run();
    }

    /** The H5 page's query, so the local template receives the same parameters. */
    public String buildLocalFileParams() {
        String h5Url = getH5Url();
        if (!TextUtils.isEmpty(h5Url)) {
            String query = Uri.parse(h5Url).getEncodedQuery();
            if (!TextUtils.isEmpty(query)) {
                return "?" + query;
            }
        }
        return "";
    }

    /** Falls back to the H5 page, or shows the error view when there is none or no network. */
    public void loadH5OrErrorPage() {
        mDownGrade = true;
        String h5Url = getH5Url();
        if (!TextUtils.isEmpty(h5Url) && !"about:blank".equals(h5Url)
                && NetworkUtils.isNetworkConnected(this) && mWebView != null) {
            if (DEBUG) {
                Log.d(TAG, "load h5 " + h5Url);
            }
            mWebView.loadUrl(h5Url);
        } else {
            hideLoading();
            showNetWorkErrView();
        }
    }

    /** The load was started; if the page is still loading a while later, code 102 is reported. */
    protected void endLoadHybrid() {
        mUiHandler.removeCallbacks(mLoadErrorTask);
        mUiHandler.postDelayed(mLoadErrorTask, LOADED_TIMEOUT_MS);
    }

    /** A template stat of this page with the given status code. */
    protected FeedTemplateUtil.TemplateStat buildModeTemplateUbc(int status) {
        return new FeedTemplateUtil.TemplateStat(mTemplateModuleName, mTemplateId, status, "",
                String.valueOf(mLocalVersion), "", mErrorVersion, mDownGrade, 0, getH5Url());
    }

    protected void showNetWorkErrView() {
        runOnUiThread(new ShowNetworkErrorTask(this));
    }

    protected void hideNetWorkErrView() {
        runOnUiThread(new HideNetworkErrorTask(this));
    }

    protected void showLoading() {
        runOnUiThread(new ShowLoadingTask(this));
    }

    protected void hideLoading() {
        mUiHandler.removeCallbacks(mLoadingTimeoutTask);
        mUiHandler.removeCallbacks(mLoadErrorTask);
        runOnUiThread(new HideLoadingTask(this));
    }

    @Override
    protected void onDestroy() {
        mUiHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }
}
