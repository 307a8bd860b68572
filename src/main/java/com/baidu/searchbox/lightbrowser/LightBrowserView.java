/*
 * Hosts a LightBrowserWebView beneath a BdMultiStateView overlay that shows loading or error
 * states, and turns the web view's callbacks into overlay changes, load-state listener calls and
 * an open-URL statistic. Navigation entry points set isFirstPage; the inner web view client then
 * tracks mUrl and start times, clears the error-code tag on the first start, records errors from
 * onReceivedError in that tag, and in onPageFinished reads the tag to choose success or failure.
 * The overlay changes for those results go through mHandler, which holds the view weakly. Each
 * inner client runs its own step and also forwards the callback to the matching external client
 * set by the host, which can veto URL overrides. The view also manages an image long-press menu,
 * two JavaScript bridges and a per-layout keyboard check.
 */
package com.baidu.searchbox.lightbrowser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;

import com.baidu.android.ext.widget.menu.ContextMenuItem;
import com.baidu.android.ext.widget.menu.ItemContextMenu;
import com.baidu.browser.BrowserUtils;
import com.baidu.browser.explore.ExploreViewListener;
import com.baidu.browser.lightapp.open.WebappAblityContainer;
import com.baidu.browser.sailor.BdSailorWebBackForwardList;
import com.baidu.browser.sailor.BdSailorWebChromeClient;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.browser.sailor.BdSailorWebViewClient;
import com.baidu.browser.sailor.BdSailorWebViewClientExt;
import com.baidu.browser.sailor.ISailorWebSettingsExt;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.browser.ErrorViewJavaScriptInterface;
import com.baidu.searchbox.browser.UtilsJavaScriptInterface.UrlShareListener;
import com.baidu.searchbox.common.log.CommonLogBuilder;
import com.baidu.searchbox.lib.widget.BaseWebView;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.ui.BdMultiStateView;
import com.baidu.searchbox.util.DeviceUtils;
import com.baidu.searchbox.util.IconResIds;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.video.pageplay.PagePlayPlayerFactory;
import com.baidu.webkit.sdk.BValueCallback;
import com.baidu.webkit.sdk.BWebView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LightBrowserView extends FrameLayout implements ExploreViewListener,
        WebappAblityContainer.ProvideKeyboardListenerInterface {

    /**
     * Callback for the result of a tracked page load; onLoadFailure(int) and onLoadSuccess call it
     * synchronously, before the handler updates the overlay.
     */
    interface WebpageStateListener {

        /**
         * 页面加载成功回调
         */
        void onLoadSuccess();

        /**
         * 页面加载失败回调
         */
        void onLoadFailure();
    }

    private static final String TAG = "LightBrowserView";
    static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    /**
     * Created once in initView; most public methods read it without a null check, so they rely on
     * init having run.
     */
    LightBrowserWebView mExploreView;
    BdSailorWebChromeClient mExternalWebChromeClient;
    /** 网页状态监听回调 */
    private WebpageStateListener mWebpageStateChangedCallBack;
    private BdSailorWebViewClient mExternalWebViewClient;
    private BdSailorWebViewClientExt mExternalWebViewClientExt;

    /**
     * Guards the lazy menu build in ensureMenuinitialized; init builds the menu without setting
     * this flag.
     */
    private boolean mMenuLoaded = false;
    private ItemContextMenu mImagePopMenu;
    /**
     * Every menu in this list is dismissed in onPause.
     */
    private ArrayList<ItemContextMenu> mPopMenus = new ArrayList();
    private BdMultiStateView mStateView;

    /**
     * Set in onLongPress from the hit-test extra before the menu is shown.
     */
    String mImageUrl = null;
    /**
     * URL of the navigation being tracked. onPageFinished reports success or failure only when the
     * finished URL matches this value.
     */
    String mUrl = "";
    /**
     * First URL started since the last finish. Later starts (redirects) keep it, and
     * onPageFinished resets it to null.
     */
    private String mPreRedirectUrl = null;
    /**
     * Wall-clock and uptime stamps taken in onPageStarted. Both are zeroed in onPageFinished, and
     * a nonzero wall-clock value is what allows the statistic to be sent.
     */
    private long mOnPageStartCurrentTime;
    private long mOnPageStartSystemClockTime;
    /**
     * Set by every navigation entry point and by link overrides. The next onPageStarted clears the
     * error-code tag once and then resets this flag.
     */
    private boolean isFirstPage = false;

    /**
     * Message kinds handled by LoadStateHandler. Both failure kinds show the error state using
     * msg.arg1 as the code.
     */
    public static final int MSG_PAGE_LOAD_SUCCESS = 1;

    public static final int MSG_PAGE_LOAD_FAILED = 2;

    public static final int MSG_PAGE_LOAD_FAILED_WITH_WEBVIEW = 3;

    boolean mNeedListenKeyboard = false;
    int mLastMesureBottomPosY = 0;
    private Runnable mKeyboardRunnable;

    /**
     * Each constructor without a type argument passes 1 as the state-view type.
     */
    public LightBrowserView(Context context) {
        super(context);
        init(context, 1);
    }

    public LightBrowserView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, 1);
    }

    public LightBrowserView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context, 1);
    }

    /**
     * mUrlShare must be assigned before init, because initView hands it to the web view at
     * construction. Later calls to setUrlShare only change this field.
     */
    public LightBrowserView(Context context, UrlShareListener urlShare) {
        super(context);
        mUrlShare = urlShare;
        init(context, 1);
    }

    private UrlShareListener mUrlShare;

    public LightBrowserView(Context context, UrlShareListener urlShare, int type) {
        super(context);
        mUrlShare = urlShare;
        init(context, type);
    }

    public LightBrowserView(Context context, int type) {
        super(context);
        init(context, type);
    }


    public BdMultiStateView getStateView() {
        return mStateView;
    }

    public void setLoadingText(String text) {
        if (mStateView != null) {
            mStateView.setLoadingText(text);
        }
    }

    /**
     * Builds the views first and then the menu. Field initializers such as
     * mDefaultRetryClickListener, mMenuItemListener and mPopMenus have already run by now, because
     * Java runs them right after super().
     */
    public void init(Context context, int type) {
        initView(type);
        initMenu();
    }

    private void initView(int type) {
        // Initializes the web kernel synchronously so the web view can be created on the next
        // line.
        SearchBoxInitHelper.getInstance(getContext()).initBWebkitSync();
        mExploreView = new LightBrowserWebView(getContext(), mUrlShare);
        mExploreView.setEventListener(this);
        // The inner clients wrap whatever external clients are set later, so the external clients
        // can be swapped at any time without re-registering anything.
        mExploreView.setExternalWebViewClient(new LightBrowserExtWebViewClient());
        mExploreView.setExternalWebViewClientExt(new LightBrowserExtWebViewClientExt());
        mExploreView.setExternalWebChromeClient(new LightBrowserExtWebChromeClient());
        mExploreView.addJavascriptInterface(new WiseSearchJavaScriptObject()
                .setReuseLogContext(mExploreView.getReuseContext()), "bd_searchbox_interface");
        mExploreView.setVideoPlayerFactory(PagePlayPlayerFactory.getInstance());
        addErrorViewJavaScriptInterface();
        checkZuesSettingsMode(mExploreView);
        LayoutParams lpWebView = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // The web view is added before the state view, so the overlay sits above it in z-order.
        this.addView(mExploreView, lpWebView);

        mStateView = new BdMultiStateView(getContext(), type);
        this.addView(mStateView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        // The whole error view retries on click by default. findRetryBtnAndSetClickListener
        // narrows this to the reload button when that button exists.
        mStateView.setErrorViewClickListener(mDefaultRetryClickListener);
        findRetryBtnAndSetClickListener();

    }

    private void initMenu() {
        mImagePopMenu = new ItemContextMenu(this);
        // TERTIARY_ICON_INDEXES, _IDS and _RES are parallel arrays read at the same index. Index
        // value 10 is added only when DeviceUtils.isSupported is true, and values 12 and 13 are
        // always skipped.
        for (int index = 0; index < IconResIds.TERTIARY_ICON_INDEXES.length; index++) {
            if ((IconResIds.TERTIARY_ICON_INDEXES[index] != 10 || DeviceUtils.isSupported(getContext()
                    .getApplicationContext()))
                    && IconResIds.TERTIARY_ICON_INDEXES[index] != 12
                    && IconResIds.TERTIARY_ICON_INDEXES[index] != 13) {
                mImagePopMenu.addItem(IconResIds.TERTIARY_ICON_INDEXES[index],
                        IconResIds.TERTIARY_ICON_IDS[index],
                        IconResIds.TERTIARY_ICON_RES[index]);
            }
        }
        mImagePopMenu.setOnItemClickListener(mMenuItemListener);
        mPopMenus.add(mImagePopMenu);
    }

    /**
     * Applies ad-block settings when the kernel exposes extended settings and does nothing when
     * those settings are null. The mode "2" applies the plugin's default setting; any other value
     * enables blocking only when it equals "1", so an unknown or missing value disables it.
     */
    private void checkZuesSettingsMode(final BdSailorWebView webView) {
        ISailorWebSettingsExt zeusSettings = webView.getSettingsExt();
        if (zeusSettings != null) {
            //设置广告屏蔽开关
            WebkitKernelPlugin.loadSettings(LightBrowserView.this.getContext());
            String enabledString = WebkitKernelPlugin.getNoAdsMode(getContext());
            if (TextUtils.equals(enabledString, "2")) {
                if (DEBUG) {
                    Log.d("WebkitKernelPlugin", " LightBrowserView AD_BLOCK_DEFAULT_SETTING. " );
                }
                WebkitKernelPlugin.applyDefaultAdBlockSetting(getContext(), zeusSettings);
            } else {
                if (DEBUG) {
                    Log.d("WebkitKernelPlugin", " LightBrowserView AD_BLOCK_OPEN " + TextUtils.equals(enabledString, "1"));
                }
                zeusSettings.setAdBlockEnabledExt(TextUtils.equals(enabledString, "1"));
            }
        }
    }

    /**
     * 在图片长按或链接长按后调用，展示弹出菜单
     */
    public void showImagePopMenu() {
        ensureMenuinitialized();
        mImagePopMenu.show();
    }

    /**
     * Builds the menu on the first call, when the flag is still false, and then sets the flag so
     * later calls reuse the built menu.
     */
    private void ensureMenuinitialized() {
        if (!mMenuLoaded) {
            initMenu();
        }
        mMenuLoaded = true;
    }

    /**
     * 用于返回内核处理url跳转的后退按钮
     */
    public void goBack() {
        if (!mExploreView.isDestroyedEx() && mExploreView.canGoBack()) {
            mExploreView.goBack();
            // Marks the move so the next onPageStarted clears a stale error code.
            isFirstPage = true;
        }
    }

    /**
     * 重新加载当前页面
     */
    public void refresh() {
        // Reapplies the ad-block mode before reloading, so a changed setting takes effect. This
        // step runs even when the web view is destroyed.
        checkZuesSettingsMode(mExploreView);
        if (!mExploreView.isDestroyedEx()) {
            mExploreView.reload();
            isFirstPage = true;
        }
    }

    /**
     * 用于前进按钮
     */
    public void goForward() {
        if (!mExploreView.isDestroyedEx() && mExploreView.canGoForward()) {
            mExploreView.goForward();
            isFirstPage = true;
        }
    }

    /**
     * 停止当前页面加载
     */
    public void stop(){
        if(!mExploreView.isDestroyedEx()){
            mExploreView.stopLoading();
        }
    }

    /**
     * 加载url
     */
    public void loadUrl(String url) {
        if (!mExploreView.isDestroyedEx() && !TextUtils.isEmpty(url)) {
            isFirstPage = true;
            mExploreView.loadUrl(url);
        }
    }

    public void postUrl(String url, byte[] postData) {
        if (!mExploreView.isDestroyedEx() && !TextUtils.isEmpty(url)) {
            isFirstPage = true;
            mExploreView.postUrl(url, postData);
        }
    }


    public void onResume() {
        if (mExploreView != null) {
            mExploreView.onResume();
        }
    }

    public void onPause() {
        if (mExploreView != null) {
            mExploreView.onPause();
        }

        // Closes any open long-press menu so it does not outlive the paused screen.
        for (ItemContextMenu tmp : mPopMenus) {
            tmp.dismiss();
        }
        hideLoadingView();
    }

    public void onDestroy() {
        if (mExploreView != null) {
            // Detaches the web view from its parent before clearing it.
            BrowserUtils.detachWebView(mExploreView);
            mExploreView.clear();
        }
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        if (mExploreView != null && !mExploreView.isDestroyedEx()) {
            mExploreView.onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onRequestPermissionsResult(final int requestCode, final String[] permission, final int[] grantResult) {
        if (mExploreView != null && !mExploreView.isDestroyedEx()) {
            mExploreView.onRequestPermissionsResult(requestCode, permission, grantResult);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true only when the web view consumed the key; the key is never passed on to
        // FrameLayout.
        if (mExploreView != null && mExploreView.onKeyDown(keyCode, event)) {
            return true;
        }
        return false;
    }

    public void setUrlShare(UrlShareListener urlShare) {
        mUrlShare = urlShare;
    }

    public void freeMemory() {
        if (DEBUG) {
            Log.d(TAG, "freeMemory");
        }
        if (mExploreView != null) {
            mExploreView.freeMemory();
        }
    }

    public LightBrowserWebView getWebView() {
        return mExploreView;
    }

    public String getTitle() {
        return mExploreView.getTitle();
    }

    /**
     * The three setters below only store the client. The inner clients consult the stored client
     * at each callback.
     */
    public void setExternalWebViewClient(BdSailorWebViewClient client) {
        mExternalWebViewClient = client;
    }

    public void setExternalWebChromeClient(BdSailorWebChromeClient client) {
        mExternalWebChromeClient = client;
    }

    /**
     * Stores the extension client that LightBrowserExtWebViewClientExt forwards to.
     */
    public void setExternalWebChromeClientExt(BdSailorWebViewClientExt client) {
        mExternalWebViewClientExt = client;
    }

    /**
     * 设置网页加载状态回调
     * @param l 网页加载状态回调函数
     */
    public void setWebpageStatesChangedListener(WebpageStateListener l) {
        mWebpageStateChangedCallBack = l;
    }

    /**
     * 网页加载失败回调
     */
    public void onLoadFailure() {
        onLoadFailure(MSG_PAGE_LOAD_FAILED);
    }

    public void onLoadFailure(int msgType) {
        // arg1 is -6, which is nonzero, so showErrorView shows the error state instead of hiding
        // it. The overlay changes when the handler's looper processes the message, which happens
        // after the listener below has already run.
        Message message = Message.obtain(mHandler, msgType, -6, 0);
        mHandler.sendMessage(message);
        if (mWebpageStateChangedCallBack != null) {
            mWebpageStateChangedCallBack.onLoadFailure();
        }
    }

    /**
     * 网页加载成功回调
     */
    public void onLoadSuccess() {
        mHandler.sendEmptyMessage(MSG_PAGE_LOAD_SUCCESS);
        if (mWebpageStateChangedCallBack != null) {
            mWebpageStateChangedCallBack.onLoadSuccess();
        }
    }

    /**
     * Returns null, so no custom error page is supplied here; the error state comes from
     * mStateView.
     */
    @Override
    public View onCreateCustomErrorPage(int arg0) {
        return null;
    }

    public void setErrorView(int id) {
        mStateView.setStateViewById(id, BdMultiStateView.ViewState.ERROR);
    }

    public void setErrorView(View errorView) {
        if (errorView != null) {
            mStateView.setStateView(errorView, BdMultiStateView.ViewState.ERROR);
        }
    }

    /**
     * If the default error layout has an empty_btn_reload button, only that button retries and the
     * click listener on the whole error view is removed. Otherwise the whole error view stays
     * clickable.
     */
    private void findRetryBtnAndSetClickListener() {
        View defaultError = mStateView.getStateView(BdMultiStateView.ViewState.ERROR);

        final View view = defaultError.findViewById(R.id.empty_btn_reload);
        if (view != null) {
            view.setOnClickListener(mDefaultRetryClickListener);
            mStateView.setErrorViewClickListener(null);
        }
    }

    /**
     * An errorCode of 0 means no error and only hides the error state. Any other code makes the
     * overlay visible with the error state shown and the loading state hidden.
     */
    final void showErrorView(int errorCode) {
        if (errorCode == 0) {
            hideErrorView();
            return;
        }
        mStateView.setVisibility(VISIBLE);
        mStateView.showState(BdMultiStateView.ViewState.ERROR);
        mStateView.hideState(BdMultiStateView.ViewState.LOADING);
    }

    final void hideErrorView() {
        mStateView.hideState(BdMultiStateView.ViewState.ERROR);
    }

    public void setLoadingView(View loadingView) {
        mStateView.setVisibility(VISIBLE);
        mStateView.setStateView(loadingView, BdMultiStateView.ViewState.LOADING);
    }

    public void showLoadingView() {
        mStateView.setVisibility(VISIBLE);
        mStateView.showState(BdMultiStateView.ViewState.LOADING);
        mStateView.hideState(BdMultiStateView.ViewState.ERROR);
    }

    /**
     * Hides only the loading state. The overlay's own visibility is left unchanged, so an error
     * state that is showing stays visible.
     */
    public void hideLoadingView() {
        mStateView.hideState(BdMultiStateView.ViewState.LOADING);
    }

    @Override
    public void onSelectionSearch(String selectedText) {
    }

    @Override
    public void onLongPress(BWebView.BHitTestResult result) {
        // The extra holds the URL of the pressed image or link. It is stored before the menu opens
        // so menu actions can use it.
        mImageUrl = result.getExtra();
        showImagePopMenu();
    }

    /**
     * Menu clicks go to ImageMenuItemClickListener, which receives this view.
     */
    private ContextMenuItem.OnItemClickListener mMenuItemListener = new ImageMenuItemClickListener(this);

    public class LightBrowserExtWebViewClient extends BdSailorWebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(BdSailorWebView view, String url) {
            if (DEBUG) {
                Log.i(TAG, "shouldOverrideUrlLoading" + url);
            }

            // An about: URL loads in place without changing tracked state and without consulting
            // the external client.
            if (url.startsWith("about:")) {
                return false;
            }
            isFirstPage = true;
            mUrl = url;
            // The external client runs first and can claim the URL. When it does, no loading state
            // is shown.
            if (mExternalWebViewClient != null && mExternalWebViewClient.shouldOverrideUrlLoading(view, url)) {
                return true;
            }

            try {
                // A special scheme that starts an activity ends the navigation here. If the
                // activity cannot start, the exception is swallowed and the URL continues through
                // the normal load path below.
                if (BaseWebView.handleSpecialScheme(view.getContext(), url)) {
                    return true;
                }
            } catch (BaseWebView.ActivityNotStartedException e) {
                if (DEBUG) {
                    Log.e(TAG, "shouldOverriderUrlLoading Activity Not Start Exception : " + url);
                }
            }
            showLoadingView();
            return super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(final BdSailorWebView view, final String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (DEBUG) {
                Log.i(TAG, "onPageStart url = " + url);
            }

            // The error tag is cleared only on the first start after a navigation entry point.
            // Redirect starts that follow keep an error code that was already recorded.
            if (isFirstPage) {
                view.setTag(R.id.webcontent_error_code, 0);
            }
            isFirstPage = false;
            mUrl = url;
            final BdSailorWebBackForwardList list = view.copyBackForwardList();
            mOnPageStartCurrentTime = System.currentTimeMillis();
            mOnPageStartSystemClockTime = SystemClock.uptimeMillis();

            // Keeps the first URL of a redirect chain, because onPageFinished nulls this field.
            if (mPreRedirectUrl == null) {
                mPreRedirectUrl = url;
            }
            // Loading is shown only when the current history entry is the last one, or when there
            // is no list. For example, with 3 entries the overlay shows at index 2 but not at
            // index 1.
            if (list == null || list.getCurrentIndex() == list.getSize() - 1) {
                showLoadingView();
            }
            if (mExternalWebViewClient != null) {
                mExternalWebViewClient.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(BdSailorWebView view, String url) {
            super.onPageFinished(view, url);

            if (DEBUG) {
                Log.i(TAG, "onPageFinished url = " + url);
            }
            // A missing tag counts as no error. A non-null tag is cast to Integer, which matches
            // the values set in onReceivedError and onPageStarted.
            Object o = view.getTag(R.id.webcontent_error_code);
            int errorCode;
            if (o == null) {
                errorCode = 0;
            } else {
                errorCode = (Integer) o;
            }
            if (TextUtils.equals(url, mUrl)
                    || TextUtils.equals(view.getOriginalUrl(), mUrl)
                    || (url != null && url.contains(mUrl))) {
                if (errorCode == 0) {
                    onLoadSuccess();
                } else {
                    onLoadFailure();
                }
            }

            // The loading state is hidden on every finish, whether or not the URL matched.
            hideLoadingView();
            if (mExternalWebViewClient != null) {
                mExternalWebViewClient.onPageFinished(view, url);
            }
            // Copies and resets the start state first, so the next page starts fresh. The
            // statistic is sent only when onPageStarted recorded a time; a second finish without a
            // new start is skipped.
            long startTime = mOnPageStartCurrentTime;
            long startRealtime = mOnPageStartSystemClockTime;
            String preRedirectUrl = mPreRedirectUrl;
            mPreRedirectUrl = null;
            mOnPageStartCurrentTime = 0;
            mOnPageStartSystemClockTime = 0;
            if (startTime > 0) {

                addOpenUrlStatistic(url, errorCode, startTime, startRealtime, preRedirectUrl);
            }
        }

        @Override
        public void onReceivedError(BdSailorWebView view, int errorCode, String description, String failingUrl) {
            // Only records the code. The error state appears later, when onPageFinished reads this
            // tag for a matching URL.
            view.setTag(R.id.webcontent_error_code, errorCode);
            if (DEBUG) {
                Log.d(TAG, "onReceivedError " + errorCode + ", url = " + failingUrl);
            }
            if (mExternalWebViewClient != null) {
                mExternalWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
            }
        }
    }

    /**
     * 设置是否需要监听软键盘frame变化
     * @param needListenKeyboard true为需要 false为不需要
     */
    @Override
    public void setNeedKeyboardListen(boolean needListenKeyboard) {
        mNeedListenKeyboard = needListenKeyboard;
    }

    /**
     * 每次布局后投递键盘状态检查任务
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Schedules a ViewKeyboardChecker after every layout. A single runnable instance is
        // created lazily and reused for each post.
        super.onLayout(changed, left, top, right, bottom);
        if (mKeyboardRunnable == null) {
            mKeyboardRunnable = new ViewKeyboardChecker(this);
        }
        post(mKeyboardRunnable);
    }

    /**
     * 检查键盘是否弹出
     * @param lastMesureBottomPosY 当前的子view的相对位置
     */
    final boolean isInputMethodShowed(int lastMesureBottomPosY) {
        // Reports the keyboard as shown when the given bottom lies more than 15% of the visible
        // frame's height above the root's bottom, measured from the frame's top. For example, a
        // frame with top 50 and height 1000 gives an offset of 150. With a root bottom of 1920 the
        // limit is 1870, and 1500 + 150 = 1650 < 1870 gives true.
        View mainContainer = getRootView();
        Rect mainRect = new Rect();
        mainContainer.getWindowVisibleDisplayFrame(mainRect);
        int offset = (int) (mainRect.height() * 0.15f); // 15% of Screen

        int bottomWithoutStatus = mainContainer.getBottom() - mainRect.top;
        if ((lastMesureBottomPosY + offset) < bottomWithoutStatus) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Event "015109" carries, in order: start wall time, URL, URL hash, error code and elapsed
     * milliseconds. The elapsed time is measured with uptime, so changes to the wall clock do not
     * affect it.
     */
    private void addOpenUrlStatistic(String url, int errorCode, long startTime, long startRealtime, String preRedirectUrl) {
        int urlHashCode = url.hashCode();
        long totalTimeInMills = SystemClock.uptimeMillis() - startRealtime;
        List<String> list = new ArrayList<String>();
        list.add(String.valueOf(startTime));
        list.add(url);
        list.add(String.valueOf(urlHashCode));
        list.add(String.valueOf(errorCode));
        list.add(String.valueOf(totalTimeInMills));
        StatisticsHelper.onEvent(getContext(),
                "015109", list);
    }

    //默认错误页重试按钮的点击监听器
    public View.OnClickListener mDefaultRetryClickListener = new View.OnClickListener() {
        public void onClick(final View v) {
            showLoadingView();
            refresh();
        }
    };

    /**
     * Runs overlay changes on the looper of the thread that constructed this view.
     */
    public Handler mHandler = new LoadStateHandler(this);

    /**
     * Holds the view weakly, so queued messages do not keep it alive. A message that arrives after
     * the view has been collected is dropped.
     */
    static class LoadStateHandler extends Handler {

        WeakReference<LightBrowserView> mWeakReference;

        LoadStateHandler(LightBrowserView view) {
            mWeakReference = new WeakReference<LightBrowserView>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            LightBrowserView view = mWeakReference.get();
            if (view == null) {
                return;
            }
            switch (msg.what) {
                case MSG_PAGE_LOAD_SUCCESS:
                    view.hideErrorView();
                    break;
                case MSG_PAGE_LOAD_FAILED:
                    view.showErrorView(msg.arg1);
                    break;
                case MSG_PAGE_LOAD_FAILED_WITH_WEBVIEW:
                    view.showErrorView(msg.arg1);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onShowErrorPage() {
    }

    /**
     * Exposes an ErrorViewJavaScriptInterface to page scripts under the name "flyflow_webkit_js",
     * sharing the web view's reuse log context.
     */
    private void addErrorViewJavaScriptInterface() {

        ErrorViewJavaScriptInterface errorViewJavaScriptInterface = new ErrorViewJavaScriptInterface();

        errorViewJavaScriptInterface.setListener(new ErrorViewListener(this));
        mExploreView.addJavascriptInterface(
                errorViewJavaScriptInterface.setReuseLogContext(mExploreView.getReuseContext()),
                "flyflow_webkit_js");
    }

    /**
     * Exposed to page scripts as "bd_searchbox_interface". setReuseLogContext must run before
     * progressCompleted, because the logger reads mLogContext; initView does this when registering
     * the object.
     */
    class WiseSearchJavaScriptObject implements NoProGuard {
        /** The view whose loading state the page reports (read by ProgressCompletedTask). */
        final LightBrowserView lightBrowserView = LightBrowserView.this;

        private CommonLogBuilder.LogContext mLogContext;

        private WiseSearchJavaScriptObject() {
        }

        public WiseSearchJavaScriptObject setReuseLogContext(CommonLogBuilder.LogContextOwner owner) {
            mLogContext = new CommonLogBuilder.LogContextImpl(owner, "WiseSearchJavaScriptObject");
            return this;
        }

        @JavascriptInterface
        public void progressCompleted() {
            new CommonLogBuilder(mLogContext)
                    .append("progressCompleted")
                    .log();
            // Hands the work to ProgressCompletedTask on the UI thread, because it touches views
            // while the script call may arrive on another thread.
            Utility.runOnUiThread(new ProgressCompletedTask(this));
        }
    }

    class LightBrowserExtWebChromeClient extends BdSailorWebChromeClient {

        @Override
        public void openFileChooser(BdSailorWebView webview, BValueCallback<Uri> uploadFilesCallback,
                                    String acceptType, String capture) {

        }

        @Override
        public void openFileChooser(BdSailorWebView webview, BValueCallback<Uri> uploadFilesCallback,
                                    String acceptTypes) {

        }

        @Override
        public void openFileChooser(BdSailorWebView webview, BValueCallback<Uri> uploadFilesCallback) {

        }

        @Override
        public void onProgressChanged(BdSailorWebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            // Hides loading at 100 percent. Whichever of this and onPageFinished comes first
            // removes the loading state.
            if (newProgress == 100) {
                hideLoadingView();
            }
            if (mExternalWebChromeClient != null) {
                mExternalWebChromeClient.onProgressChanged(view, newProgress);
            }

        }

        @Override
        public void onReceivedTitle(BdSailorWebView view, String title) {
            super.onReceivedTitle(view, title);
            if (mExternalWebChromeClient != null) {
                mExternalWebChromeClient.onReceivedTitle(view, title);
            }
        }
    }

    @Override
    public void onExploreViewScrollChanged(int l, int t, int oldl, int oldt) {

    }

    /**
     * Forwards extension callbacks to mExternalWebViewClientExt, and after forwarding the first
     * layout also hides the loading state.
     */
    class LightBrowserExtWebViewClientExt extends BdSailorWebViewClientExt {


        @Override
        public void onFirstLayoutDidExt(BdSailorWebView webView, final String url) {
            if (mExternalWebViewClientExt != null) {
                mExternalWebViewClientExt.onFirstLayoutDidExt(webView, url);
            }
            // Content is drawn at first layout, so the overlay is removed before the page has
            // fully finished.
            hideLoadingView();
        }

        @Override
        public void onPageBackOrForwardExt(BdSailorWebView webView, int step) {
            super.onPageBackOrForwardExt(webView, step);
            if (mExternalWebViewClientExt != null) {
                mExternalWebViewClientExt.onPageBackOrForwardExt(webView, step);
            }
        }
    }
}
