/*
 * Hosts a LightBrowserView inside a RelativeLayout and wires it to an optional action bar, share
 * and title callbacks, a statistics cache and a finish listener. Construction creates the view and
 * installs this class's own web view client and chrome client, whose page-start, progress and
 * title callbacks reset progress, hide the loading overlay and push titles to the EventCallBack.
 * The owning screen is expected to forward lifecycle, key, activity-result and low-memory events.
 * After onDestroy the browser view reference is null, so most later calls do nothing. A lazily
 * created centered loading view notifies registered listeners each time it is hidden, and each
 * layout pass posts a keyboard-check runnable.
 */
package com.baidu.searchbox.lightbrowser;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.baidu.android.common.util.APIUtils;
import com.baidu.android.ext.widget.LoadingView;
import com.baidu.browser.BrowserType;
import com.baidu.browser.lightapp.open.WebappAblityContainer;
import com.baidu.browser.sailor.BdSailorWebBackForwardList;
import com.baidu.browser.sailor.BdSailorWebChromeClient;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.browser.sailor.BdSailorWebViewClient;
import com.baidu.searchbox.browser.UtilsJavaScriptInterface.UrlShareListener;
import com.baidu.searchbox.card.callback.CardRefreshListener;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.lib.ShareUtils;
import com.baidu.searchbox.ui.BdActionBar;

import java.util.ArrayList;

public class LightBrowserFrameWorkView extends RelativeLayout implements WebappAblityContainer.ProvideKeyboardListenerInterface, UrlShareListener, LightBrowserView.WebpageStateListener {
    private static final String TAG = "LightBrowserView";
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;

    /**
     * Last progress reported by the chrome client, reset to 0 when a page starts;
     * updateToolBarState is called after each change but currently does nothing with it.
     */
    private int mCurrentProgress;
    
    private EventCallBack mEventCallBack;
    /**
     * Optional; every statistic call is skipped while this is null.
     */
    private StatisticCache mStatisticCallBack;
    
    LightBrowserView mLightBrowserView;
    BdActionBar mBdActionBar;
    
    private LoadingView mLoadingView;
    /**
     * Created on the first addLoadingViewHidedListener call, so it stays null until a listener is
     * registered.
     */
    private ArrayList<CardRefreshListener> mLoadingViewHidedListeners;
    
    /**
     * Built once on the first layout and reposted on every later layout.
     */
    private Runnable mKeyboardRunnable;
    /**
     * Written through setNeedKeyboardListen; package-private alongside mLastMesureBottomPosY so
     * helper classes in the package can read them.
     */
    boolean mNeedListenKeyboard = false;
    int mLastMesureBottomPosY = 0;
    
    /**
     * When true, a back key consumed by the browser view also reveals the action bar's second left
     * view.
     */
    boolean mIsShowCloseView = true;
    
    /**
     * 页面结束回调
     */
    protected FinishListener mListener;
    /**
     * 内部按钮点击事件的监听器
     */
    OnClickListener mButtonClickListener = new FrameWorkToolbarClickListener(this);
    
    public LightBrowserFrameWorkView(Context context) {
        super(context);
        // All three constructors call init, so the browser view and clients exist regardless of
        // how the view is inflated.
        init(context);
    }
    
    public LightBrowserFrameWorkView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public LightBrowserFrameWorkView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    public void setBdActionBar(BdActionBar barItem){
        mBdActionBar = barItem;
    }

    private void init(Context context) {
        initView();
        // Order matters: initWebViewClients null-checks mLightBrowserView, so calling it before
        // initView would silently skip installing both clients.
        initWebViewClients();
    }

    private void initView() {
        mLightBrowserView = new LightBrowserView(getContext(), this);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(mLightBrowserView, params);
        // Registers this view for load success and failure, which drive the share button state
        // through onLoadSuccess and onLoadFailure.
        mLightBrowserView.setWebpageStatesChangedListener(this);
    }
    
    public void onRefresh() {
        if (mLightBrowserView != null) {
            mLightBrowserView.refresh();
        }
        
        // The statistic is recorded even when the browser view is already destroyed and nothing
        // was refreshed.
        notifyStatisticCallBack("015104");
    }
    
    public void onShare() {
        if (mLightBrowserView != null) {
            // The null check is repeated inside showShareDialog; the statistic below is recorded
            // in either case.
            showShareDialog();
        }
        
        notifyStatisticCallBack("015107");
    }
    
    public void onClose() {
        notifyStatisticCallBack("015102");
        
        // Closing only has an effect when a FinishListener is set; the statistic is recorded
        // regardless.
        finish();
    }
    
    private void initWebViewClients() {
        if (mLightBrowserView != null) {
            mLightBrowserView.setExternalWebViewClient(new LightBrowserFrameWebViewClient());
            mLightBrowserView.setExternalWebChromeClient(new LightBrowserFrameWebChromeClient());
        }
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The browser view gets the first chance at every key; for back that typically means
        // navigating history, and only an unconsumed back key finishes the page.
        if (mLightBrowserView != null && mLightBrowserView.onKeyDown(keyCode, event)) {
            if (mIsShowCloseView) {
                if (keyCode == KeyEvent.KEYCODE_BACK && mBdActionBar != null) {
                    // After the page navigates back, the second left view of the action bar is
                    // made visible so the user can close the whole page.
                    mBdActionBar.setLeftSecondViewVisibility(View.VISIBLE);
                }
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        // Keys other than back that the browser view ignores are left for the caller to dispatch.
        return false;
    }
    
    public void onDestroy() {
        if (mLightBrowserView != null) {
            // Detached from the hierarchy first; the local copy lets the field be nulled while
            // destruction still reaches the view.
            removeView(mLightBrowserView);
            
            final LightBrowserView webView = mLightBrowserView;
            if (!APIUtils.hasKitKat()) {
                LightBrowserDestroyRunnable runnable = new LightBrowserDestroyRunnable(this, webView);
                // Before KitKat, destruction is deferred 1500 ms through a runnable given this
                // view and the detached browser view, instead of destroying immediately.
                postDelayed(runnable, 1500);
            } else {
                try {
                    // On KitKat and later the view is destroyed at once; any exception is
                    // swallowed and logged only in debug builds.
                    webView.onDestroy();
                } catch (Exception e) {
                    if (DEBUG) {
                        Log.e(TAG, "onDestroy - exception");
                        e.printStackTrace();
                    }
                }
            }
            
            // Nulling the field turns the null-guarded methods into no-ops after destroy.
            mLightBrowserView = null;
        }
        
        if (mLoadingViewHidedListeners != null) {
            // Listeners are told the loading view is gone even if it was never shown, then the
            // list is emptied so they are not notified again.
            notifyAllLoadingViewHidedListeners();
            mLoadingViewHidedListeners.clear();
        }
    }

    public void onResume() {
        if (mLightBrowserView != null) {
            mLightBrowserView.onResume();
        }
    }
    
    public void onPause() {
        if (mLightBrowserView != null) {
            mLightBrowserView.onPause();
        }
        
        // Pausing also removes any loading overlay, which notifies hidden-view listeners.
        hideLoadingView();
    }
    
    public void loadUrl(String url) {
        if (mLightBrowserView != null) {
            mLightBrowserView.loadUrl(url);
            
            if (DEBUG) {
                Log.d(TAG, "url is :"+url);
            }
            
        }
    }
    
    /**
     * Unlike loadUrl, an empty or null URL is ignored here.
     */
    public void postUrl(String url, byte[] postData) {
        if (mLightBrowserView != null && !TextUtils.isEmpty(url)) {
            mLightBrowserView.postUrl(url,postData);
        }
    }
    
    @Deprecated
    public void showScreenDialog() {
        if (mLightBrowserView != null) {
            LightBrowserWebView webView = mLightBrowserView.getWebView();
            if (webView != null) {
                
                String title = webView.getTitle();
                String url = webView.getUrl();
                
                if (mEventCallBack != null) {
                    // When an EventCallBack is present the host performs sharing; otherwise
                    // ShareUtils builds the share URL directly with the light browser type.
                    mEventCallBack.requestShare(url, new FrameWorkO2oShareListener(this, title));
                } else {
                    ShareUtils.createShareCloseLoopUrl(url, null, false, BrowserType.LIGHT, new FrameWorkO2oShareListenerAlt(this, title));
                }
            }
        }
    }
    
    public void showShareDialog() {
        if (mLightBrowserView != null) {
            LightBrowserWebView webView = mLightBrowserView.getWebView();
            if (webView != null) {
                
                String title = webView.getTitle();
                String url = webView.getUrl();
                
                // Same routing as showScreenDialog but with the light-app listener classes; title
                // is captured for the listener, and the URL is what gets shared.
                if (mEventCallBack != null) {
                    mEventCallBack.requestShare(url, new FrameWorkLightAppShareListener(this, title));
                } else {
                    ShareUtils.createShareCloseLoopUrl(url, null, false, BrowserType.LIGHT, new FrameWorkLightAppShareListenerAlt(this, title));
                }
            }
        }
    }

    /**
     * Called after every page start, progress change and page finish; empty, so subclasses can
     * override it to refresh toolbar state.
     */
    public void updateToolBarState() {
        
    }
    
    public void setTitle(int resId) {
        // Resolves the string resource first, so an invalid id throws before any callback is
        // reached.
        String title = this.getContext().getString(resId);
        updateTitle(title);
    }
    
    public void setTitle(String title) {
        updateTitle(title);
    }
    
    private void updateTitle(String title) {
        // Null titles are dropped so the host never receives a null page title.
        if (mEventCallBack != null && title != null) {
            mEventCallBack.setPageTitle(title);
        }
    }
    
    private void updataShareButtonState(boolean isSuccess) {
        if (mEventCallBack != null) {
            mEventCallBack.updataShareButtonState(isSuccess);
        }
    }
    
    /**
     * Each call replaces the left-zone click listener, so this and
     * setTitleBarLeftArrowIsActivityFinish override each other; the last call wins.
     */
    public void setTitleBarLeftArrowIsWebViewGoBack() {
        if (mBdActionBar != null) {
            mBdActionBar.setLeftZoneOnClickListener(new FrameWorkBackClickListener(this));
        }
    }

    public void setTitleBarLeftArrowIsActivityFinish() {
        if (mBdActionBar != null) {
            mBdActionBar.setLeftZoneOnClickListener(new FrameWorkCloseClickListener(this));
        }
    }
    
    public void addJavascriptInterface(Object obj, String interfaceName) {
        if (mLightBrowserView != null) {
            LightBrowserWebView webView = mLightBrowserView.getWebView();
            // Skips registration on a destroyed web view as well as a missing one.
            if (webView != null && !webView.isDestroyedEx()) {
                webView.addJavascriptInterface(obj, interfaceName);
                if (DEBUG) {
                    Log.d(TAG, "invoke addJavascriptInterface : "+interfaceName);
                }
            }
        }
    }
    
    protected void setCurrentPageProgress(int progress) {
        mCurrentProgress = progress;
    }
    
    protected void finish() {
        // Without a listener nothing happens, not even the finish statistic.
        if (mListener != null) {
            statisticWhenFinish();
            mListener.onFinish();
        }
    }
    
    private void statisticWhenFinish() {
        int webBackForwardCount = 0;
        if (mLightBrowserView != null) {
            // Records how many entries the back/forward history holds; for example, after visiting
            // three pages the value sent is "3", and 0 if the browser view is already gone or the
            // list is null.
            BdSailorWebBackForwardList backForwardList = mLightBrowserView.getWebView().copyBackForwardList();
            if (backForwardList != null) {
                webBackForwardCount = backForwardList.getSize();
            }
        }
        
        notifyStatisticCallBack("015103", String.valueOf(webBackForwardCount));
    }

    /**
     * 设置页面结束回调方法
     * @param listener
     */
    public void setFinishListener(FinishListener listener) {
        mListener = listener;
    }
    
    public void setEventCallBack(EventCallBack eventCallBack) {
        mEventCallBack = eventCallBack;
    }
    
    public void setStatisticCallBack(StatisticCache statisticCallBack) {
        mStatisticCallBack = statisticCallBack;
    }
    
    final void notifyStatisticCallBack(String id) {
        if (mStatisticCallBack != null) {
            // Key-only statistic, used for the refresh, share and close actions.
            mStatisticCallBack.addOnlyKeyUEStatisticCache(id);
        }
    }
    
    private void notifyStatisticCallBack(String id, String value) {
        if (mStatisticCallBack != null) {
            // Key-plus-value statistic, used by statisticWhenFinish for the history size.
            mStatisticCallBack.addOnlyValueUEStatisticCache(id, value);
        }
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mLightBrowserView != null) {
            mLightBrowserView.onActivityResult(requestCode, resultCode,
                    data);
        }
    }
    
    public void onLowMemory() {
        if (mLightBrowserView != null) {
            mLightBrowserView.freeMemory();
        }
    }
    
    @Override
    public void onLoadSuccess() {
        updataShareButtonState(true);
    }
    
    @Override
    public void onLoadFailure() {
        updataShareButtonState(false);
    }
    
    public LightBrowserWebView getWebView() {
        // Not null-guarded, unlike most methods here; callers must not use it after onDestroy.
        return mLightBrowserView.getWebView();
    }
    
    public LightBrowserView getLightBrowserView() {
        return mLightBrowserView;
    }
    
    public void addLoadingViewHidedListener(CardRefreshListener listener) {
        // Lazily creates the list; the contains check, which relies on equals, keeps a listener
        // from being registered twice and notified twice.
        if (mLoadingViewHidedListeners == null) {
            mLoadingViewHidedListeners = new ArrayList<CardRefreshListener>();
        }
        if (!mLoadingViewHidedListeners.contains(listener)) {
            mLoadingViewHidedListeners.add(listener);
        }
    }
    
    public void removeLoadingViewHidedListener(CardRefreshListener listener) {
        if (mLoadingViewHidedListeners != null) {
            mLoadingViewHidedListeners.remove(listener);
        }
    }
    
    public void showLoadingView(int resId) {
        // The overlay is created once per show cycle and centered in this layout; repeated calls
        // only update the message.
        if (mLoadingView == null) {
            mLoadingView = new LoadingView(getContext());
            LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            addView(mLoadingView, layoutParams);
        }
        
        mLoadingView.setVisibility(View.VISIBLE);
        mLoadingView.setMsg(resId);
    }
    
    public void hideLoadingView() {
        if (mLoadingView != null) {
            // The overlay is removed and discarded, not just hidden, so the next showLoadingView
            // builds a fresh one; listeners are notified only when an overlay actually existed.
            removeView(mLoadingView);
            notifyAllLoadingViewHidedListeners();
            mLoadingView = null;
        }
    }
    
    private void notifyAllLoadingViewHidedListeners() {
        if (mLoadingViewHidedListeners != null) {
            // Iterating over an array copy lets a listener remove itself from the list inside
            // refresh without a ConcurrentModificationException.
            CardRefreshListener[] listeners = new CardRefreshListener[mLoadingViewHidedListeners.size()];
            mLoadingViewHidedListeners.toArray(listeners);
            for (CardRefreshListener listener : listeners) {
                listener.refresh();
            }
        }
    }
    
    /**
     * 页面结束的回调接口。
     */
    interface FinishListener {

        void onFinish();
    }

    public interface EventCallBack {

        void setPageTitle(String pageTitle);

        void updataShareButtonState(boolean enable);

        void requestShare(String urlStr, ShareUtils.CreateShareCloseLoopUrlListener listener);

    }
    
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        
        if (mKeyboardRunnable == null) {
            mKeyboardRunnable = new FrameWorkKeyboardChecker(this);
        }
        
        // A check is posted after every layout, so it runs once the new layout has settled.
        post(mKeyboardRunnable);
    }
    
    final boolean isInputMethodShowed(int differentHeight) {
        View rootView = getRootView();
        Rect visibleRect = new Rect();
        rootView.getWindowVisibleDisplayFrame(visibleRect);
        
        // Adds 15% of the visible frame height as slack; for example, with a 1000-pixel visible
        // frame and an argument of 0, the threshold becomes 150.
        differentHeight += (int) (visibleRect.height() * 0.15f);
        boolean showed = visibleRect.top + differentHeight >= rootView.getBottom();
        
        // Returns true when the visible frame's top plus the threshold falls short of the root
        // view's bottom; with top 0, threshold 150 and bottom 1920 the comparison fails and the
        // method returns true.
        return !showed;
    }
    
    class LightBrowserFrameWebViewClient extends BdSailorWebViewClient {

        @Override
        public void onPageStarted(BdSailorWebView view, String url, Bitmap favicon) {
            if (DEBUG) {
                Log.d(TAG, "onPageStarted url: "+ url);
            }
            
            super.onPageStarted(view, url, favicon);
            
            // Each new page restarts progress at 0 and removes any loading overlay.
            setCurrentPageProgress(0);
            updateToolBarState();
            
            hideLoadingView();
        }

        @Override
        public void onPageFinished(BdSailorWebView view, String url) {
            if (DEBUG) {
                Log.d(TAG, "onPageFinished url: " + url);
            }

            super.onPageFinished(view, url);
            
            updateToolBarState();
            
            if (mLightBrowserView != null) {
                // The title is taken again when the page finishes, in case no onReceivedTitle
                // arrived.
                updateTitle(mLightBrowserView.getTitle());
            }
        }

    }

    class LightBrowserFrameWebChromeClient extends BdSailorWebChromeClient {

        @Override
        public void onProgressChanged(BdSailorWebView view, int newProgress) {
            if (DEBUG) {
                Log.d(TAG, "onProgressChanged newProgress: " + newProgress);
            }
            super.onProgressChanged(view, newProgress);

            // Stores the latest progress before the toolbar refresh hook is called.
            setCurrentPageProgress(newProgress);

            updateToolBarState();
        }

        @Override
        public void onReceivedTitle(BdSailorWebView view, String title) {
            if (DEBUG) {
                Log.d(TAG, "onReceivedTitle title: " + title);
            }
            super.onReceivedTitle(view, title);

            // Forwards the page title to the EventCallBack, subject to the same null filtering as
            // setTitle.
            updateTitle(title);
        }
    }

    @Override
    public void setNeedKeyboardListen(boolean need) {
        mNeedListenKeyboard = need;
    }
    
    @Override
    public void urlShare() {
       // A share request from page script follows the same path as the toolbar share action,
       // including its statistic.
       onShare();
    }
    
    protected void setIsShowCloseView(boolean isShow) {
        // Checked only when the browser view consumes a back key in onKeyDown.
        mIsShowCloseView = isShow;
    }
}
