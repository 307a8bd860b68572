/*
 * Shows a web page inside this screen, with an action bar whose right text zone works as both a
 * refresh button and a progress indicator. The page is the feedback URL by default, and the
 * "load_url" and "title" intent extras can replace the URL and the title. onCreate finds the web
 * view, rewrites its user agent and wires its clients. It then either loads the processed URL or,
 * when offline, posts a message with what 1 and arg1 -6 to mHandler. SettingsWebViewClient stores
 * any load error as a tag on the view, and at page finish turns that tag into onLoadSuccess or
 * onLoadFailure, which post messages to mHandler. setErrorPageVisible lays a lazily built
 * BdErrorView over the content frame, and the back key and action bar back step through web
 * history before leaving.
 */
package com.baidu.searchbox;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.FrameLayout;

import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.browser.BrowserType;
import com.baidu.browser.explore.BdErrorView;
import com.baidu.browser.sailor.BdSailorWebChromeClient;
import com.baidu.browser.sailor.BdSailorWebSettings;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.browser.sailor.ISailorDownloadListener;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.downloads.ext.DownloadTaskManager;
import com.baidu.searchbox.lib.widget.BaseWebView;
import com.baidu.searchbox.ui.BaiduWebView;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

public class SettingsCommonActivity extends ActionBarBaseActivity implements BdErrorView.EventListener {
    static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    BaiduWebView mWebView = null;
    private FrameLayout mContentFrame;
    BdActionBar mTitleBar;
    /**
     * Default page. It is replaced in onCreate only by a non-empty "load_url" extra, and it always
     * passes through UrlProcessor.processUrl before loading.
     */
    private String mUrl = SearchBoxConfig.getFeedbackUrl();
    private String mTitle;
    private BdErrorView mErrorView;
    /**
     * When true, the refresh zone is hidden after every page finish and every time the error page
     * is shown.
     */
    private boolean mHideRefreshButton = false;
    /**
     * Receives what 0 after a successful load while online, and what 1 with arg1 -6 when offline
     * or after a failed load.
     */
    public Handler mHandler = new SettingsCommonHandler(this);
    Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mContext = this;
        // The engine is initialized synchronously, before the layout holding the web view is
        // inflated below.
        SearchBoxInitHelper.getInstance(mContext).initBWebkitSync();

        String url = getIntent().getStringExtra("load_url");
        String title = getIntent().getStringExtra("title");
        // A missing or empty extra keeps the default URL. A missing or empty title falls back to
        // the feedback title string.
        if (!TextUtils.isEmpty(url)){
            mUrl = url;
        }

        if (TextUtils.isEmpty(title)){
            mTitle = getString(R.string.feedback_title);
        } else {
            mTitle = title;
        }

        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        ViewGroup  root = (ViewGroup) inflater.inflate(R.layout.ding_manager_show_more,null);
        setContentView(root);

        // The web view is found by position: it must be the first child of the root's first child.
        // mWebView is used without null checks from here on.
        if (root.getChildAt(0) != null) {
            ViewGroup contentRoot = (ViewGroup) root.getChildAt(0);
            if (contentRoot != null) {
                mWebView = (BaiduWebView) contentRoot.getChildAt(0);
                BdSailorWebSettings webSettings = mWebView.getSettings();
                if (webSettings != null){
                    String userAgentString = webSettings.getUserAgentString();
                    // The user agent is rewritten for BrowserType.OTHER, and the settings are
                    // written only when the result differs from the current string.
                    String processedUa = UrlProcessor.getInstance(this).processUserAgent(userAgentString, BrowserType.OTHER);
                    if (!TextUtils.equals(userAgentString, processedUa)) {
                        webSettings.setUserAgentString(processedUa);
                        if (DEBUG) {
                            Log.i("SettingsCommonActivity", "set ua:" + processedUa);
                        }
                    }
                }
            }
        }

        mContentFrame = (FrameLayout) findViewById(R.id.ding_manager_show_more_frame);
        mWebView.getWebViewExt().setFixWebViewSecurityHolesExt(false);
        mWebView.setWebViewClient(new SettingsWebViewClient());
        mWebView.setWebChromeClient(new BdSailorWebChromeClient());
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);

        mWebView.setDownloadListener(new FuncIntroDownloadListener());

        // The action bar must be set up before the online branch, which shows progress in its
        // right text zone.
        initActionBar();

        // When offline, nothing is loaded and the same failure message that onLoadFailure sends is
        // posted instead.
        if (!Utility.isNetworkConnected(mContext)){
            Message msg = Message.obtain(mHandler, 1, -6, 0);
            mHandler.sendMessage(msg);
        } else {
            mTitleBar.showRightTxtZone1Progress();
            // The hook runs after the clients are attached and before the first loadUrl, so a
            // subclass can call addJsInterface before the page runs.
            onWebViewReady(mWebView);
            mWebView.loadUrl(getFeedbackUrl());
            if (DEBUG){
                String url2 = getFeedbackUrl();
                if (url2 != null) {
                    Log.d("SettingsCommonActivity", "Feedback url: QALog-" + (url2));
                }
            }
        }

    }

    /**
     * Empty hook for subclasses. It is called only on the online path of onCreate.
     */
    protected void onWebViewReady(BaiduWebView webView){}

    private void initActionBar() {
        mTitleBar = getBdActionBar();
        mTitleBar.setRightTxtZone1Visibility(View.VISIBLE);
        setActionBarTitle(mTitle);
        mTitleBar.setRightTxtZone1Text(R.string.btn_ding_manager_title_bar_refresh);
        // The right text zone acts as the refresh button, and its listener receives this activity.
        mTitleBar.setRightTxtZone1OnClickListener(new FeedbackClickListener(this));
    }

    @Override
    protected void onActionBarBackPressed() {
        // The action bar back steps back through web history first, and leaves the screen only
        // when there is no history left.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            super.onActionBarBackPressed();
        }
    }

    /**
     * The URL is reprocessed on every call, so each load reflects the current mUrl.
     */
    final String getFeedbackUrl() {
        return UrlProcessor.getInstance(this).processUrl(mUrl);
    }

    protected void addJsInterface(Object srcObject, java.lang.String javascriptInterfaceName) {
        // Both arguments must be non-null. Otherwise nothing is registered, and the failure is
        // only logged in debug builds.
        if ((srcObject != null) && (javascriptInterfaceName != null)) {
            mWebView.addJavascriptInterface(srcObject, javascriptInterfaceName);
        } else {
            if (DEBUG) {
                Log.d("SettingsCommonActivity", "add js fail");
            }
        }
    }

    /**
     * Downloads started by the page are handed to DownloadTaskManager with DownloadInstallReceiver
     * as the completion receiver. Flash and video callbacks do nothing.
     */
    public class FuncIntroDownloadListener implements ISailorDownloadListener{

        @Override
        public void onDownloadStart(String filePath, String source, String module,
                String pkgName, long size) {
            DownloadTaskManager.getInstance(mContext, mContext.getPackageName()).startDownload(filePath, null,
                    null, DownloadInstallReceiver.class.getCanonicalName(), false, true, false, false);
        }

        @Override
        public void onDownloadFlash(String filePath) {}

        @Override
        public void onPlayVideo(String videoPath) {}
    }

    class SettingsWebViewClient extends BaseWebView.BaseWebViewClient {
        /** The screen whose title bar the resend dialog updates. */
        final SettingsCommonActivity activity = SettingsCommonActivity.this;
        /**
         * These hold the resubmission messages while the dialog is up. A non-null mDontResend
         * makes any further request get declined at once.
         */
        Message mDontResend;
        Message mResend;

        @Override
        public void onReceivedError(BdSailorWebView view, int errorCode, String description, String failingUrl) {
            if (DEBUG) {
                Log.d("SettingsCommonActivity", "onReceivedError is called ");
            }
            // The code is only recorded here. onPageFinished reads it, so success or failure is
            // decided once per page.
            view.setTag(R.id.webcontent_error_code, errorCode);
        }

        @Override
        public void onPageFinished(BdSailorWebView view, String url) {
            super.onPageFinished(view, url);

            Object erroCodeObj = view.getTag(R.id.webcontent_error_code);
            // A missing tag counts as 0, which means success.
            int errorCode = (erroCodeObj == null) ? 0 : (Integer) erroCodeObj;

            if (errorCode == 0){
                onLoadSuccess();
            }else{
                onLoadFailure(errorCode);
            }
            // The tag is reset so the next load starts clean. Without this, a later good load
            // would be reported with the old error code.
            view.setTag(R.id.webcontent_error_code, 0);

            if (mHideRefreshButton && mTitleBar != null){
                mTitleBar.setRightTxtZone1Visibility(View.GONE);
            }
        }

        @Override
        public void onFormResubmission(BdSailorWebView view,
                Message dontResend, Message resend) {
            // When the view is hidden, resubmission is declined and the refresh text comes back in
            // place of the progress indicator.
            if (!view.isShown()) {
                // need to check if Browser is visible
                dontResend.sendToTarget();
                mTitleBar.showRightTxtZone1Text();
                return;
            }

            if (mDontResend != null) {
                // override and send dontResend
                if (DEBUG) {
                    Log.w("SettingsCommonActivity", "onFormResubmission should not be called "
                            + "again while dialog is still up");
                }
                mTitleBar.showRightTxtZone1Text();
                dontResend.sendToTarget();
                return;
            }

            // Both messages are kept for the dialog's listeners, which receive this client.
            // Cancelling the dialog is handled by the don't-resend listener.
            mDontResend = dontResend;
            mResend = resend;
            (new AlertDialogView.AlertDialogBuilder(mContext)).setTitle(R.string.browserFrameFormResubmitLabel)
                    .setMessage(R.string.browserFrameFormResubmitMessage)
                    .setPositiveButton(R.string.dialog_positive_button_text, new ResendClickListener(this))
                    .setNegativeButton(R.string.dialog_nagtive_button_text, new DontResendClickListener(this))
                    .setOnCancelListener(new DontResendCancelListener(this)).show(true);
        }
    }

    /**
     * errorCode is not used. Every failure posts what 1 with arg1 -6, the same as the offline
     * path.
     */
    public void onLoadFailure(int errorCode){
        Message msg = Message.obtain(mHandler, 1, -6, 0);
        mHandler.sendMessage(msg);
    }

    /**
     * Success is reported only if the network is still connected. Otherwise only the refresh text
     * is restored and no message is posted.
     */
    public void onLoadSuccess(){
        if (Utility.isNetworkConnected(mContext)){
            mHandler.sendEmptyMessage(0);
        }else{
            mTitleBar.showRightTxtZone1Text();
        }
    }

    /**
     * The error view is only detached, not discarded, so setErrorPageVisible can reuse it.
     */
    final void hideErrorPage() {
        if (mErrorView != null) {
            final ViewParent parent = mErrorView.getParent();
            if (parent != null) {
                ((ViewGroup)parent).removeView(mErrorView);
            }
        }
    }

    /**
     * An error of 0 hides the error page, and any other value shows it. The view is built once and
     * reports refresh and go-back events to this activity.
     */
    final void setErrorPageVisible(int error) {
        if (error == 0) {
            hideErrorPage();
            return;
        }

        if (mErrorView == null) {
            mErrorView = new BdErrorView(mContext);
            (mErrorView).setClickListener();
            (mErrorView).setNetworkButtonShow(false);
            (mErrorView).setAttachedFixedWebView(mWebView);
            mErrorView.setEventListener(this);
            mErrorView.setBackgroundColor(getResources().getColor(R.color.white));
        }

        // Detaching first lets the view be re-added without addView throwing, because a view can
        // have only one parent.
        final ViewParent parent = mErrorView.getParent();
        if (parent != null) {
            ((ViewGroup)parent).removeView(mErrorView);
        }

        ViewGroup.LayoutParams lp =mContentFrame.getLayoutParams();
        // Added last, the error view sits above the web view in the frame and uses the frame's own
        // layout params.
        mContentFrame.addView(mErrorView, lp);
        if (mHideRefreshButton){
            mTitleBar.setRightTxtZone1Visibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // The frame is emptied and the web view destroyed after super.onDestroy. mWebView is then
        // nulled, so the null check guards a repeated call.
        if (mContentFrame != null){
            mContentFrame.removeAllViews();
        }
        if (mWebView != null) {
            mWebView.getCurrentWebView().removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onErrorPageRefresh() {
        // Taps are ignored while progress is showing, so one refresh cannot start a second load.
        if(mTitleBar.getRightTxtZone1ProgressVisibility() != View.VISIBLE ){
            mTitleBar.showRightTxtZone1Progress();
            if (!Utility.isNetworkConnected(mContext)){
                Message msg = Message.obtain(mHandler, 1, -6, 0);
                mHandler.sendMessage(msg);
            }else{
                mWebView.loadUrl(getFeedbackUrl());
            }
        }
    }


    @Override
    public void onErrorPageGoBack() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Back goes back in web history when it can and reports the key as handled. Otherwise it
        // finishes the activity, and the key still falls through to super.onKeyDown.
        boolean handled = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                    handled = true;
                } else {
                    finish();
                }
                break;
            default:
                break;
        }

        if (!handled)
            handled = super.onKeyDown(keyCode, event);

        return handled;
    }
}
