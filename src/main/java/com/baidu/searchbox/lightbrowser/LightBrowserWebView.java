/*
 * Wraps the Sailor web view as a lightweight in-app browser page hosted by an Activity. init
 * configures settings, zoom controls, a text-selection popup and a set of JavaScript bridge
 * objects, then installs four internal client objects. Each internal client runs its own base
 * behavior and forwards the same callback to an optional external client set through the
 * setExternal* methods, so a host can observe or override page events without replacing the
 * wrappers. Touches and the kernel's selection callbacks feed the popup's edge coordinates,
 * calcPopWindowPos turns them into a position, and showPopWindow applies it. After each page load
 * a script replaces window.history.back so that the page's back action reaches GobackJSInterface.
 */
package com.baidu.searchbox.lightbrowser;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.Toast;
import android.widget.ZoomButtonsController;

import com.baidu.android.app.account.BoxSapiAccountSync;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.common.util.APIUtils;
import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.appsearch.lite.DownloadHelper;
import com.baidu.browser.BrowserType;
import com.baidu.browser.BrowserUtils;
import com.baidu.browser.core.util.DisplayUtils;
import com.baidu.browser.explore.BdExplorePopView;
import com.baidu.browser.explore.ExploreViewListener;
import com.baidu.browser.explore.WebDialogController;
import com.baidu.browser.sailor.BdSailorWebChromeClient;
import com.baidu.browser.sailor.BdSailorWebChromeClientExt;
import com.baidu.browser.sailor.BdSailorWebSettings;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.browser.sailor.BdSailorWebViewClient;
import com.baidu.browser.sailor.BdSailorWebViewClientExt;
import com.baidu.browser.sailor.ISailorDownloadListener;
import com.baidu.browser.sailor.ISailorWebSettingsExt;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxApp;
import com.baidu.searchbox.account.im.EnterStarRoomJsInterface;
import com.baidu.searchbox.barcode.ImageEditJSInterface;
import com.baidu.searchbox.browser.BrowserLauncher;
import com.baidu.searchbox.browser.LoginManagerJavaScriptInterface;
import com.baidu.searchbox.browser.SendIntentJavaScriptInterface;
import com.baidu.searchbox.browser.UtilsJavaScriptInterface;
import com.baidu.searchbox.common.log.CommonLogBuilder;
import com.baidu.searchbox.discovery.novel.NovelJavaScriptInterface;
import com.baidu.searchbox.home.feed.util.HomeFeedJavaScriptInterface;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.plugins.utils.SearchBoxPluginJavascriptInterface;
import com.baidu.searchbox.util.ClipboardHelper;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.video.webjs.CapiVideoJSInterface;
import com.baidu.searchbox.wallet.WalletJavascriptInterface;
import com.baidu.webkit.sdk.BClientCertRequestHandler;
import com.baidu.webkit.sdk.BConsoleMessage;
import com.baidu.webkit.sdk.BFeaturePermissions;
import com.baidu.webkit.sdk.BGeolocationPermissions;
import com.baidu.webkit.sdk.BHttpAuthHandler;
import com.baidu.webkit.sdk.BJsPromptResult;
import com.baidu.webkit.sdk.BJsResult;
import com.baidu.webkit.sdk.BSslError;
import com.baidu.webkit.sdk.BSslErrorHandler;
import com.baidu.webkit.sdk.BURLUtil;
import com.baidu.webkit.sdk.BValueCallback;
import com.baidu.webkit.sdk.BWebChromeClient;
import com.baidu.webkit.sdk.BWebResourceResponse;
import com.baidu.webkit.sdk.BWebSettings;
import com.baidu.webkit.sdk.BWebStorage;
import com.baidu.webkit.sdk.BWebViewClient;

import java.lang.ref.WeakReference;

/**
 * Acts as the popup's EventListener, so copy and cancel from the selection bar arrive at
 * doSelectionCopy and doSelectionCancel. Every constructor ends in init, which throws unless the
 * context is an Activity.
 */
public class LightBrowserWebView extends BdSailorWebView implements BdExplorePopView.EventListener, NoProGuard {
    /**
     * Script loaded after every finished page; it replaces window.history.back with a function
     * whose body is GO_BACK_JS_FUNC's text. The qualified name lets this initializer refer to a
     * constant declared below it, and because both are compile-time constant strings the whole
     * text is joined into this one. Inside the function body, the leading "javascript:" of that
     * text parses as a statement label, so the result is still valid script.
     */
    private static final String GO_BACK_JS = "javascript:" +
            "(function go_back_js_interface_name(){" +
            "window.history.back=function(){" +
            LightBrowserWebView.GO_BACK_JS_FUNC +
            "};" +
            "})()";
    /**
     * Runs when page script calls history.back. If window has no object named
     * go_back_js_interface_name, it issues a window.prompt whose message is 'BdboxApp:' followed
     * by JSON naming that object, the method onGoBack and an empty argument list. Otherwise it
     * calls onGoBack on the injected object directly.
     */
    private static final String GO_BACK_JS_FUNC = "javascript:" +
            "(function(){" +
            "if(typeof(window.go_back_js_interface_name)=='undefined'){" +
            "window.prompt('BdboxApp:'+JSON.stringify({obj:'go_back_js_interface_name',func:'onGoBack',args:[]}));" +
            "}" +
            "else{" +
            "window.go_back_js_interface_name.onGoBack();" +
            "}" +
            "})()";
    /**
     * Must match the name written inside both scripts above; injectJsInterfaces registers
     * GobackJSInterface under it.
     */
    private static final String GO_BACK_JS_INTERFACE_NAME = "go_back_js_interface_name";
    private static final String TAG = "LightBrowserWebView";
    /**
     * Gates all debug logging in this class, and in handlePlayVideo turns any call into a thrown
     * exception.
     */
    static final boolean DEBUG = SearchBoxApp.GLOBAL_DEBUG;
    /**
     * Kept in a field so onActivityResult can forward results to the video bridge.
     */
    private CapiVideoJSInterface mCapiVideoJSInterface;
    /**
     * Shows the SSL warning, HTTP auth, JS alert/confirm/prompt and geolocation dialogs for the
     * wrapper clients.
     */
    private WebDialogController mPageDialogsHandler;
    /**
     * Black container added to the Activity's decor view while a custom full-screen view is shown;
     * null at all other times.
     */
    protected FrameLayout mFullscreenContainer;
    private BdSailorWebChromeClientExt mExternalWebChromeClientExt;
    /**
     * Same object as the constructor context, which init has already checked is an Activity;
     * startDownload relies on that when it casts.
     */
    Context mContext;
    ExploreViewListener mListener;
    String mHost;
    private ClipboardHelper mClipboard;
    /**
     * Selection action bar added as a child of the current web view. Between touch events it
     * stores the selection's edge coordinates, the selected text and its own target position.
     */
    private BdExplorePopView mPopupWindow;
    /**
     * Sees each touch first in onTouchEvent; when it consumes an event, the selection tracking and
     * the base touch handling are skipped.
     */
    private GestureDetector mGestureDetector;
    /**
     * Set only on the path where the kernel's zoom buttons controller is fetched; stays null on
     * the Honeycomb-without-plugin path.
     */
    private ZoomButtonsController zoomControll = null;
    /**
     * Non-null exactly while a custom full-screen view is shown; isCustomViewShowing and the back
     * key read it.
     */
    private View mCustomView;
    /**
     * Optional delegates. Each wrapper client checks its delegate for null on every callback, so
     * they can be set or cleared at any time, and null means only the base behavior runs.
     */
    private BdSailorWebChromeClient mExternalWebChromeClient;
    private BdSailorWebViewClient mExternalWebViewClient;
    private BdSailorWebViewClientExt mExternalWebViewClientExt;
    /**
     * Inflated on the first request and reused for every later request.
     */
    private View mVideoProgressView;
    /**
     * Callback of the custom view now shown; it is told when that view is hidden.
     */
    private BWebChromeClient.BCustomViewCallback mCustomViewCallback;
    /**
     * Activity orientation saved before entering full screen and restored by hideCustomView.
     */
    private int mOriginalOrientation;
    /**
     * Log context owner shared by every bridge object that is given setReuseLogContext; built in
     * injectJsInterfaces and returned by getReuseContext.
     */
    private CommonLogBuilder.LogContextOwner mReuseContext;
    /**
     * Set only by the constructor that takes a share listener, before init runs, so the utils
     * bridge receives it; null with the other constructors.
     */
    private UtilsJavaScriptInterface.UrlShareListener mUrlShare;
    private DownloadListener mDownloadListener;
    /**
     * -1 is MATCH_PARENT, so views added with these params fill their parent in both directions.
     * The same instance is used for the container and for the custom view inside it.
     */
    protected static final FrameLayout.LayoutParams COVER_SCREEN_PARAMS =
            new FrameLayout.LayoutParams(-1, -1);
    private UtilsJavaScriptInterface mUtilsJavaScriptInterface;

    /**
     * Optional; when set, doSelectionCopy reports the copied text to it.
     */
    private EventCallback mWebViewExtHandler;

    /**
     * Field initializers run after the superclass constructor returns but before the constructor
     * body calls init, so both objects exist when injectJsInterfaces hands them to the plugin
     * bridge.
     */
    private SearchBoxPluginJavascriptInterface.ProgressListener mPluginProgressListener = new JsFunctionInvoker(this);
    private SearchBoxPluginJavascriptInterface.ResultCallback mPluginResultCallback = new JsFunctionInvokerSecond(this);

    /**
     * Each constructor lets the base class build the view and then runs init; the context must be
     * an Activity or init throws.
     */
    public LightBrowserWebView(Context context) {
        super(context);
        init(context);
    }

    public LightBrowserWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LightBrowserWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Stores the share listener before init so injectJsInterfaces can pass it to the utils bridge.
     */
    public LightBrowserWebView(Context context, UtilsJavaScriptInterface.UrlShareListener urlShare) {
        super(context);
        mUrlShare = urlShare;
        init(context);
    }

    /**
     * Null until init has run injectJsInterfaces; after that it is the object registered as
     * Bdbox_android_utils.
     */
    public UtilsJavaScriptInterface getUtilsJavaScriptInterface() {
        return mUtilsJavaScriptInterface;
    }

    public CommonLogBuilder.LogContextOwner getReuseContext() {
        return mReuseContext;
    }

    public void setHost(String host) {
        mHost = host;
    }

    public void setWebViewExtHandler(EventCallback webViewExtHandler) {
        this.mWebViewExtHandler = webViewExtHandler;
    }

    /**
     * The order matters: the Activity check comes before the context is stored, the popup is added
     * to the web view before its listener is set, and the clients are installed before the bridges
     * and settings. initSettings reads mContext, so it must come after the assignment below.
     */
    private void init(Context context) {
        // When the kernel plugin reports prompt mode 4, the Sailor prompt channel is switched off
        // in the settings; any other mode leaves that setting as it is.
        if (WebkitKernelPlugin.getJsPromptMode() == 4) {
            getSettings().setEnableJsPromptSailor(false);
        }
        // Later code casts mContext to Activity and adds views to the Activity window, so any
        // other context is rejected here with a RuntimeException.
        if (!(context instanceof Activity)) {
            throw new RuntimeException("SimpleBrowserWebView'Context must be instanceOf Activity");
        }
        this.mContext = context;
        mGestureDetector = initGestureDetector(context);
        setScrollBarStyle(android.view.View.SCROLLBARS_INSIDE_OVERLAY);
        disableControls(context);
        // Long clicks stay enabled because the gesture detector's long-press listener and the
        // kernel's long-click callback work with them.
        getCurrentWebView().setLongClickable(true);
        // The copy/search bar is inflated without a parent. Its first separator and its search
        // button are hidden, so only the remaining actions show.
        mPopupWindow = (BdExplorePopView) LayoutInflater.from(getContext())
                .inflate(R.layout.browser_copy_search_view, null);
        mPopupWindow.findViewById(R.id.select_separator_one).setVisibility(View.GONE);
        mPopupWindow.findViewById(R.id.btn_wv_search).setVisibility(View.GONE);
        // Wrap-content size with gravity 0. The popup starts invisible and is only moved and made
        // visible by showPopWindow.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT, 0);
        getCurrentWebView().addView(mPopupWindow, params);
        mPopupWindow.setVisibility(View.INVISIBLE);
        mPopupWindow.setEventListener(this);
        // Shared clipboard helper that doSelectionCopy writes to.
        mClipboard = ClipboardHelper.getInstance(getContext());
        mPageDialogsHandler = new WebDialogController(context);
        // These four wrapper clients are what the kernel calls. Host code plugs in through the
        // setExternal* methods instead of replacing them, because replacing a wrapper would drop
        // this view's own handling.
        setWebViewClient(new LightWebViewClient());
        setWebViewClientExt(new LightWebViewClientExt());
        setWebChromeClient(new LightWebChromeClient());
        setWebChromeClientExt(new LightWebChromeClientExt());
        // Kept in a field as well as registered with the kernel.
        mDownloadListener = new DownloadListener();
        setDownloadListener(mDownloadListener);
        injectJsInterfaces(context, this);
        initSettings();
        // Turns off over-scroll effects for this view.
        setOverScrollMode(android.view.View.OVER_SCROLL_NEVER);
    }

    /**
     * Registers each native bridge object under a global JavaScript name that page scripts call it
     * by. The first six get the shared log context, and the value returned by setReuseLogContext
     * is the object that gets registered; the last five are registered without a log context.
     */
    private void injectJsInterfaces(Context context, LightBrowserWebView webView) {
        // The log context owner receives this view both directly and through a weak reference.
        WeakReference<LightBrowserWebView> lightBrowserWebViewWeakReference = new WeakReference<>(webView);
        mReuseContext = new WeakUrlInfo(this, lightBrowserWebViewWeakReference);
        addJavascriptInterface(
                new GobackJSInterface()
                        .setReuseLogContext(mReuseContext),
                GO_BACK_JS_INTERFACE_NAME);

        mUtilsJavaScriptInterface = new UtilsJavaScriptInterface(getContext(), this, mUrlShare);
        // Before registration the utils bridge is given the source "light_", the LIGHT browser
        // type and forced light sharing.
        mUtilsJavaScriptInterface.setSource("light_");
        mUtilsJavaScriptInterface.setBrowserType(BrowserType.LIGHT);
        mUtilsJavaScriptInterface.setForceShareLight(true);
        addJavascriptInterface(
                mUtilsJavaScriptInterface
                        .setReuseLogContext(mReuseContext),
                "Bdbox_android_utils");
        addJavascriptInterface(
                new SendIntentJavaScriptInterface(this)
                        .setReuseLogContext(mReuseContext),
                "Bdbox_android_send_intent");
        addJavascriptInterface(
                new LoginManagerJavaScriptInterface(context, this)
                        .setReuseLogContext(mReuseContext),
                "Bdbox_android_account");
        // The plugin bridge reports progress and results back through the two objects built by the
        // field initializers.
        SearchBoxPluginJavascriptInterface s = new SearchBoxPluginJavascriptInterface(getContext());
        s.setResultCallback(mPluginResultCallback);
        s.setProgressListener(mPluginProgressListener);
        addJavascriptInterface(
                s.setReuseLogContext(mReuseContext),
                "Bdbox_android_plugin");
        addJavascriptInterface(
                new WalletJavascriptInterface(getContext(), this)
                        .setReuseLogContext(mReuseContext),
                "Bdbox_android_bdwallet");
        // Kept in mCapiVideoJSInterface so onActivityResult can reach it later.
        mCapiVideoJSInterface = new CapiVideoJSInterface(context, this);
        addJavascriptInterface(mCapiVideoJSInterface, "Bdbox_android_capi_video");
        addJavascriptInterface(new EnterStarRoomJsInterface(context, this), "Bdbox_android_message");
        addJavascriptInterface(new ImageEditJSInterface(context, this), "Bdbox_android_imagesearch");
        addJavascriptInterface(new HomeFeedJavaScriptInterface(context, this), "Bdbox_android_feed");
        addJavascriptInterface(new NovelJavaScriptInterface(context, this), "Bdbox_android_novel");
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initSettings() {
        final BdSailorWebSettings webSettings = getSettings();
        final ISailorWebSettingsExt settingsExt = getSettingsExt();
        webSettings.setWebViewFrameNameSailor("LightBrowserWebView");
        webSettings.setLightTouchEnabled(false);
        webSettings.setNeedInitialFocus(false);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        // Overview mode with a wide viewport loads pages zoomed out to the page width. Zoom is
        // allowed with the built-in controls, while disableControls has already dealt with their
        // on-screen buttons.
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setSupportMultipleWindows(false);
        settingsExt.setPlayVideoInFullScreenModeExt(false);
        WebkitKernelPlugin.applySailorFeatureSwitches();
        WebkitKernelPlugin.setAcceptThirdPartyCookies(getCurrentWebView(), true);
        // Web SQL databases, DOM storage and app cache are all enabled, each backed by a private
        // app directory set below.
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCacheEnabled(true);

        // getDir with mode 0 (MODE_PRIVATE) creates the directory if it is missing and returns it,
        // so each of these paths exists when it is handed to the settings.
        final String databaseDirPath = mContext.getDir("databases", 0).getPath();
        final String geolocationDatabaseDirPath = mContext.getDir("geolocation", 0).getPath();
        final String appCacheDirPath = mContext.getDir("appcache", 0).getPath();
        webSettings.setGeolocationDatabasePath(geolocationDatabaseDirPath);
        webSettings.setDatabasePath(databaseDirPath);
        webSettings.setAppCachePath(appCacheDirPath);

        final ActivityManager am = (ActivityManager) mContext.getSystemService(Context.ACTIVITY_SERVICE);
        // getMemoryClass is the per-app heap limit in megabytes. A device reporting 64 keeps up to
        // 5 pages in the page cache, while one reporting 16 or less keeps only 1.
        if (am.getMemoryClass() > 16) {
            webSettings.setPageCacheCapacity(5);
        } else {
            webSettings.setPageCacheCapacity(1);
        }
        // The kernel's default user agent is passed through UrlProcessor for the LIGHT browser
        // type. It is only written back, and logged in debug builds, when the processed string
        // differs from the original.
        String newUA = webSettings.getUserAgentString();
        final String changedUA = UrlProcessor.getInstance(getContext()).processUserAgent(newUA, BrowserType.LIGHT);
        if (!TextUtils.equals(newUA, changedUA)) {
            webSettings.setUserAgentString(changedUA);
            if (DEBUG) {
                Log.i(TAG, "set ua:" + changedUA);
            }
        }


        // The ON_DEMAND plugin state is set inside a try that catches NoClassDefFoundError as well
        // as any Exception. A kernel without this API therefore only prints a stack trace, and
        // setup continues.
        try {
            webSettings.setPluginState(BWebSettings.BPluginState.ON_DEMAND);
        } catch (NoClassDefFoundError e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The setter is looked up by name and a single boolean parameter type on BWebSettings, and
        // invoked with false through Utility.invokeDeclaredMethod.
        Utility.invokeDeclaredMethod(BWebSettings.class, "setSendEngineUsageInfoEnabled", new Class[]{boolean.class}, new Object[]{false});
    }

    /**
     * Does not run the script at once; it wraps the script in a LoadJsTask and passes that task to
     * Utility.runOnUiThread.
     */
    public void loadJavaScript(String js) {
        Utility.runOnUiThread(new LoadJsTask(this, js));
    }

    /**
     * On Honeycomb or later with the kernel plugin unavailable, the settings API keeps built-in
     * zoom but hides the on-screen controls. Otherwise the kernel's zoom buttons controller is
     * fetched and, if present, its listener is removed and the controller is hidden and disabled.
     * init calls this before initSettings.
     */
    protected void disableControls(Context context) {
        WebkitKernelPlugin plugin = WebkitKernelPlugin.getInstance(context);
        if (APIUtils.hasHoneycomb() && !plugin.isAvailable()) {
            getSettings().setBuiltInZoomControls(true);
            getSettings().setDisplayZoomControls(false);
        } else {
            zoomControll = getWebViewExt().getZoomButtonsControllerExt();
        }
        if (zoomControll != null) {
            zoomControll.setOnZoomListener(null);
            zoomControll.setVisible(false);
            zoomControll.getZoomControls().setVisibility(View.GONE);
            zoomControll.getZoomControls().setEnabled(false);
        }
    }

    /**
     * On ICS and later the view is moved by one pixel and back after resume. scrollUp moves by +1
     * and reports whether the scroll position changed, and only then does scrollDown move back by
     * -1. At the end of the scroll range scrollUp changes nothing, so no move back is made and the
     * position stays where it was.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (APIUtils.hasICS()) {
            if (scrollUp()) {
                scrollDown();
            }
        }
    }

    /**
     * Each navigation and reload override first ends any active kernel text selection, then lets
     * the base class navigate.
     */
    @Override
    public void goBack() {
        getWebViewExt().completeSelectionExt();
        super.goBack();
    }

    @Override
    public void goBackOrForward(int steps) {
        getWebViewExt().completeSelectionExt();
        super.goBackOrForward(steps);
    }

    @Override
    public void goForward() {
        getWebViewExt().completeSelectionExt();
        super.goForward();
    }

    @Override
    public void reload() {
        getWebViewExt().completeSelectionExt();
        super.reload();
    }

    /**
     * Runs the account sync check before the kernel view is destroyed, and detaches this view
     * through BrowserUtils afterward. clear ends with this call.
     */
    @Override
    public void destroy() {
        BoxSapiAccountSync.getInstance(getContext()).syncCheck();
        super.destroy();
        BrowserUtils.detachWebView(this);
    }

    /**
     * The base class gets the key first. Only if it declines is back handled here, in this order:
     * close a custom full-screen view, cancel an active selection or visible popup, go back in
     * history. It returns false when back had none of these to do, and for any other key the base
     * declined, so the Activity can process it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = true;
        if (!super.onKeyDown(keyCode, event)) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                if (isCustomViewShowing()) {
                    hideCustomView();
                } else if (checkPopMenuStatus()) {
                    doSelectionCancel();
                } else if (canGoBack()) {
                    goBack();
                } else {
                    result = false;
                }
            } else {
                result = false;
            }
        }
        return result;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Focus is requested on each touch if missing, then the gesture detector sees the event;
        // if it consumes the event, nothing else runs. Otherwise, and only when the kernel plugin
        // is unavailable, the touch updates the popup's edge coordinates before the base class
        // handles it.
        boolean result = false;
        if (!getCurrentWebView().isFocused()) {
            getCurrentWebView().requestFocus();
        }
        result = mGestureDetector.onTouchEvent(event);
        if (!result) {
            if (!WebkitKernelPlugin.getInstance(mContext).isAvailable()) {
                // A multi-touch event switches extend-selection off, and the single-touch tracking
                // below is skipped for that event.
                if (event.getPointerCount() > 1) {
                    getWebViewExt().setExtendSelectionExt(false);
                } else {
                    boolean selectingMode = getWebViewExt().isExtendSelectionExt();
                    boolean shiftPressedMode = getWebViewExt().isTextSelectingModeExt();
                    int action = event.getAction();
                    // On DOWN in a selection mode with no selection yet, the touch point becomes
                    // the left/top anchor of the coming selection.
                    if (action == MotionEvent.ACTION_DOWN) {
                        if ((selectingMode || shiftPressedMode) && mPopupWindow != null) {
                            int x = (int) event.getX();
                            int y = (int) event.getY();
                            String selection = mPopupWindow.getSelection();
                            if (selection == null || selection.length() == 0) { // not selected
                                mPopupWindow.setPopLeftX(x);
                                mPopupWindow.setPopTopY(y);
                            }
                        }
                    }
                    // On UP with no selection, the point becomes the right/bottom edge. With a
                    // selection, the point replaces whichever horizontal edge it is nearer: left
                    // 100 and right 300 give a midpoint of 200, so an UP at x 250 moves the right
                    // edge to 250 and an UP at 150 moves the left edge.
                    if (action == MotionEvent.ACTION_UP) {
                        if (selectingMode || shiftPressedMode) {
                            if (mPopupWindow != null) {
                                int x = (int) event.getX();
                                int y = (int) event.getY();
                                String selection = mPopupWindow.getSelection();
                                if (selection == null || selection.length() == 0) {
                                    mPopupWindow.setPopRightX(x);
                                    mPopupWindow.setPopBottomY(y);
                                } else {
                                    if (x > (mPopupWindow.getPopLeftX() + mPopupWindow.getPopRightX()) / 2) {
                                        mPopupWindow.setPopRightX(x);
                                        mPopupWindow.setPopBottomY(y);
                                    } else {
                                        mPopupWindow.setPopLeftX(x);
                                        mPopupWindow.setPopTopY(y);
                                    }
                                }
                            }
                            // Before ICS, an UP in a selection mode returns onUp's result at once,
                            // so the base class never sees this event.
                            if (!APIUtils.hasICS()) {
                                return onUp();
                            }
                        }
                    }
                    // Dragging in a selection mode hides the popup; onUp or the kernel's selection
                    // callback shows it again.
                    if (action == MotionEvent.ACTION_MOVE) {
                        if (selectingMode || shiftPressedMode) { // drag
                            hidePopWindow();
                        }
                    }
                }
            }
            // Exceptions from the base touch handling are caught and printed only in debug builds;
            // result then stays false.
            try {
                result = super.onTouchEvent(event);
            } catch (Exception e) {
                if (SearchBoxApp.DEBUG) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * Shows the popup when extend-selection is on, or when shift-selection is on and the selection
     * pointer is not yet drawn. The position is computed before showing, then the pointer-drawing
     * flag is set, so a later UP with only shift-selection on returns false. Returns false
     * whenever no popup was shown.
     */
    private boolean onUp() {
        boolean result = true;
        boolean selectingMode = getWebViewExt().isExtendSelectionExt();
        boolean shiftPressedMode = getWebViewExt().isTextSelectingModeExt();
        boolean shiftPressedDrawing = getWebViewExt().isDrawSelectionPointerExt();
        if (selectingMode || (shiftPressedMode && !shiftPressedDrawing)) {
            String selection = getSelection();
            calcPopWindowPos(mPopupWindow);
            showPopWindow();
            getWebViewExt().setDrawSelectionPointerExt(true);
            mPopupWindow.setSelection(selection);
        } else {
            result = false;
        }
        return result;
    }

    /**
     * Never returns null: a null kernel selection becomes the empty string.
     */
    public String getSelection() {
        String selection = getWebViewExt().getSelectionTextExt();
        return selection == null ? "" : selection;
    }

    public void setEventListener(ExploreViewListener listener) {
        mListener = listener;
    }

    public boolean isCustomViewShowing() {
        return mCustomView != null;
    }

    /**
     * True if the popup is visible or either kernel selection mode is on; onKeyDown uses it so
     * back cancels the selection before it goes back in history.
     */
    final boolean checkPopMenuStatus() {
        boolean showing = (mPopupWindow != null && mPopupWindow.getVisibility() == View.VISIBLE);
        boolean selectingMode = getWebViewExt().isExtendSelectionExt();
        boolean shiftPressedMode = getWebViewExt().isTextSelectingModeExt();
        if (showing || selectingMode || shiftPressedMode) {
            return true;
        }
        return false;
    }

    /**
     * Reads the position that calcPopWindowPos stored in the popup. If the popup's layout params
     * are AbsoluteLayout params, their x and y carry the position and a layout pass applies it;
     * otherwise the popup is laid out directly at that point with its current size. With a null
     * popup it does nothing.
     */
    private void showPopWindow() {
        if (mPopupWindow != null) {
            mPopupWindow.setVisibility(View.VISIBLE);
            final int popX = mPopupWindow.getPopX();
            final int popY = mPopupWindow.getPopY();
            ViewGroup.LayoutParams lp = mPopupWindow.getLayoutParams();
            if (lp instanceof AbsoluteLayout.LayoutParams) {
                ((AbsoluteLayout.LayoutParams) lp).x = popX;
                ((AbsoluteLayout.LayoutParams) lp).y = popY;
                mPopupWindow.requestLayout();
            } else {
                mPopupWindow.layout(popX, popY,
                        popX + mPopupWindow.getWidth(),
                        popY + mPopupWindow.getHeight());
            }
        }
    }

    /**
     * Uses GONE, while init starts the popup as INVISIBLE; checkPopMenuStatus treats both as not
     * showing, since it only checks for VISIBLE.
     */
    private void hidePopWindow() {
        if (mPopupWindow != null) {
            mPopupWindow.setVisibility(View.GONE);
        }
    }

    /**
     * Centers the popup horizontally over the selection and places it above the selection when
     * there is room, otherwise below, then stores the result in content coordinates. It uses the
     * popup's measured size, which is 0 until the popup has been measured.
     */
    private void calcPopWindowPos(BdExplorePopView popupWindow) {
        int left = popupWindow.getPopLeftX();
        int right = popupWindow.getPopRightX();
        int top = popupWindow.getPopTopY();
        int bottom = popupWindow.getPopBottomY();
        // The current scroll offsets are added at the end to turn view-relative edges into content
        // positions.
        final int offsetX = getCurrentWebView().getScrollX();
        final int offsetY = getCurrentWebView().getScrollY();

        // after these swaps left/top hold the larger and right/bottom the smaller coordinates
        if (left <= right) {
            int tmp = left;
            left = right;
            right = tmp;
        }
        if (top <= bottom) {
            int tmp = top;
            top = bottom;
            bottom = tmp;
        }

        int w = popupWindow.getMeasuredWidth();
        int mw = getCurrentWebView().getWidth();
        // Example: edges 100 and 300, popup width 120 and web view width 400 give x = (300 + 100 -
        // 120) / 2 = 140. A popup that would run past the right edge is pulled back to the view
        // width minus its own width, and the last clamp keeps x at 0 or more, which also decides
        // when the popup is wider than the view.
        int x = (left + right - w) / 2;
        if (x + w > mw) {
            x = mw - w;
        }
        if (x < 0) {
            x = 0;
        }
        int w2 = popupWindow.getMeasuredHeight();
        int mw2 = getCurrentWebView().getHeight();
        // After the swaps, bottom holds the smaller, upper y, so this puts the popup above the
        // selection with a 22dp gap. If that lands above 0, the popup goes 22dp below the lower
        // edge instead, and the background resource switches to match the side it is on.
        int y = bottom - (w2 + DisplayUtils.dip2px(getContext(), 22.0F));
        if (y < 0) {
            y = top + DisplayUtils.dip2px(getContext(), 22.0F);
            popupWindow.setBackgroundResource(R.drawable.browser_select_menu_up_bg);
        } else {
            popupWindow.setBackgroundResource(R.drawable.browser_select_menu_down_bg);
        }
        if (y + w2 + DisplayUtils.dip2px(getContext(), 22.0F) > mw2) {
            y = top - bottom - (w2 + DisplayUtils.dip2px(getContext(), 22.0F));
        }
        // The stored position includes the scroll offsets, so it matches where a child of the
        // scrolled web view is laid out.
        popupWindow.setPopX(x + offsetX);
        popupWindow.setPopY(y + offsetY);
    }

    /**
     * Starts shift-style text selection in the base view and shows the text_selection_tip toast
     * for LENGTH_LONG.
     */
    public void setSelectionMode() {
        emulateShiftHeld();

        Toast.makeText(getContext(), R.string.text_selection_tip, Toast.LENGTH_LONG).show();
    }

    /**
     * Scrolls by one pixel in +y and reports whether getScrollY changed; false when there is no
     * current web view or the content cannot scroll further that way.
     */
    protected boolean scrollUp() {
        int scrollYBefore = 0;
        int scrollYAfter = 0;
        if (getCurrentWebView() != null) {
            scrollYBefore = getCurrentWebView().getScrollY();
            getCurrentWebView().scrollBy(0, 1);
            getCurrentWebView().invalidate();
            scrollYAfter = getCurrentWebView().getScrollY();
        }
        return scrollYBefore != scrollYAfter;
    }

    /**
     * Mirror of scrollUp in the -y direction, without the null check on the current web view.
     */
    protected boolean scrollDown() {
        boolean result = false;
        int scrollYBefore = getCurrentWebView().getScrollY();
        getCurrentWebView().scrollBy(0, -1);
        getCurrentWebView().invalidate();
        int scrollYAfter = getCurrentWebView().getScrollY();
        if (scrollYBefore != scrollYAfter) {
            result = true;
        }
        return result;
    }

    /**
     * Tears the view down for good: stop loading, drop focus, clear the shown content, then
     * destroy. The view must not be used after this.
     */
    public void clear() {
        stopLoading();
        getCurrentWebView().clearFocus();
        clearView();
        destroy();
    }

    /**
     * Each setExternal* replaces the single delegate of its kind. The wrappers read the field on
     * each callback, so the change applies from the next event on.
     */
    public void setExternalWebViewClient(BdSailorWebViewClient client) {
        mExternalWebViewClient = client;
    }

    public void setExternalWebViewClientExt(BdSailorWebViewClientExt clientExt) {
        mExternalWebViewClientExt = clientExt;
    }

    public void setExternalWebChromeClient(BdSailorWebChromeClient client) {
        mExternalWebChromeClient = client;
    }

    public void setExternalWebChromeClientExt(BdSailorWebChromeClientExt clientExt) {
        mExternalWebChromeClientExt = clientExt;
    }

    /**
     * In debug builds any call throws a RuntimeException carrying the URL; in release builds it
     * does nothing.
     */
    private void handlePlayVideo(String url) {
        if (DEBUG) {
            throw new RuntimeException("onPlayVideo interface overdue. url: " + url);
        }
    }

    private void showConfirmDownloadDialog(final String url, final String userAgent, final String contentDisposition,
                                           final String mimetype, final long contentLength) {

        String filename = "";
        try {
            filename = String.format("\"%s\"?", BURLUtil.guessFileName(url, contentDisposition, mimetype));
        } catch (Exception e) {
            e.printStackTrace();
        }
        String filesize = Utility.generateFileSizeText(contentLength);
        final Resources resources = getResources();
        final StringBuffer content = new StringBuffer();
        content.append(resources.getString(R.string.confirm_download_filename_label))
                .append(filename).append("<br>")
                .append("<small>")
                .append(resources.getString(R.string.confrim_downlaod_filesize_label))
                .append(filesize)
                .append("</small>");
        Spanned span = Html.fromHtml(content.toString());
        new AlertDialogView.AlertDialogBuilder(getContext())
                .setTitle(R.string.confirm_download_title)
                .setMessage(span)
                .setPositiveButton(R.string.confirm_download_sure_btn, new DownloadConfirmListener(this,
                        url, userAgent, contentDisposition, mimetype, contentLength))
                .setNegativeButton(R.string.dialog_nagtive_button_text, null)
                .show(true);
    }

    private void handleDownloadStart(String url, String userAgent, String contentDisposition,
                                     String mimetype, long contentLength) {
        if (DEBUG) {
            Log.i(TAG, "onDownloadStart :: url = " + url +
                    ",ua = " + userAgent +
                    ",contentDisposition = " + contentDisposition +
                    ",mimetype = " + mimetype +
                    ",contentLength = " + contentLength);
        }
        if (Utility.isPlayVideoDirectly(url, contentDisposition, mimetype)) {
            new AlertDialogView.AlertDialogBuilder(getContext())
                    .setTitle(R.string.video_dlg_title)
                    .setMessage(R.string.video_dlg_content)
                    .setPositiveButton(R.string.video_dlg_play, new PlayVideoListener(this, url, contentDisposition, mimetype))
                    .setNegativeButton(R.string.video_dlg_download, new DownloadStatListener(this, url, userAgent,
                            contentDisposition, mimetype, contentLength))
                    .show(true);
        } else {
            showConfirmDownloadDialog(url, userAgent, contentDisposition, mimetype, contentLength);
        }
    }

    /**
     * Uses the current page URL as referer and hands everything to BrowserLauncher with the host
     * Activity; the cast holds because init accepts only Activity contexts.
     */
    final void startDownload(String url, String userAgent, String contentDisposition,
                             String mimetype, long contentLength) {
        String referer = this.getUrl();
        BrowserLauncher.startDownload((Activity) mContext, url, referer, userAgent, contentDisposition, mimetype, contentLength);
    }

    /**
     * A context that is not an Activity makes this return at once, leaving the callback uncalled.
     * If a custom view is already shown, the new request is refused by telling its callback it is
     * hidden, and the first view stays. Otherwise the current orientation is saved, the view goes
     * into a black touch-absorbing container over the whole decor view, the window goes full
     * screen, and the requested orientation is applied.
     */
    private void showCustomView(View view, int requestedOrientation, BWebChromeClient.BCustomViewCallback callback) {
        Activity activity = null;
        Context context = getContext();
        if (context instanceof Activity) {
            activity = (Activity) context;
        }
        if (activity == null) {
            return;
        }

        if (mCustomView != null) {
            callback.onCustomViewHidden();
        } else {
            mOriginalOrientation = activity.getRequestedOrientation();
            // The cast to FrameLayout throws ClassCastException if the decor view is another kind
            // of view.
            FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
            mFullscreenContainer = new FullscreenContainer(activity);
            mFullscreenContainer.addView(view, COVER_SCREEN_PARAMS);
            decor.addView(mFullscreenContainer, COVER_SCREEN_PARAMS);
            mCustomView = view;
            setFullscreen(activity, true);
            mCustomViewCallback = callback;
            activity.setRequestedOrientation(requestedOrientation);
        }
    }

    @Override
    public void setFullscreen(Activity activity, boolean enabled) {
        // 1024 is the window's fullscreen flag
        activity.getWindow().setFlags(enabled ? 1024 : 0, 1024);
    }

    /**
     * Reverses showCustomView: clears the fullscreen flag, removes the container, clears the
     * references, then notifies the kernel callback and restores the saved orientation.
     * mCustomView is cleared before the callback runs, so if the callback leads back into
     * hideCustomView, that call finds nothing shown and returns. Does nothing when no custom view
     * is shown.
     */
    @Override
    public void hideCustomView() {
        if (mCustomView != null) {
            Activity activity = null;
            Context context = getContext();
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
            if (activity == null) {
                return;
            }
            setFullscreen(activity, false);
            FrameLayout decor = (FrameLayout) activity.getWindow().getDecorView();
            decor.removeView(mFullscreenContainer);
            mFullscreenContainer = null;
            mCustomView = null;
            mCustomViewCallback.onCustomViewHidden();
            activity.setRequestedOrientation(mOriginalOrientation);
        }
    }

    /**
     * On Marshmallow and later, shows a short toast when either RECORD_AUDIO or CAMERA is not
     * granted. It only informs the user; the file chooser request still goes on either way.
     */
    @TargetApi(23)
    private void showToastIfNoNeededPermissions(BdSailorWebView view) {
        if (APIUtils.hasMarshMallow() && view != null) {
            Context context = view.getContext();
            if (context != null &&
                    (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                            context.checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                Toast.makeText(context, R.string.input_file_no_permission_note_text, Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * Only the video bridge receives activity results, and only when the host Activity forwards
     * them to this method.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (mCapiVideoJSInterface != null) {
            mCapiVideoJSInterface.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Permission results reach the utils bridge only when the host forwards them to this method.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (mUtilsJavaScriptInterface != null) {
            mUtilsJavaScriptInterface.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    private GestureDetector initGestureDetector(Context context) {
        return new GestureDetector(context, new LongPressGestureListener(this));
    }

    @Override
    public void doSelectionSearch(String selection) {
    }

    /**
     * A null or empty selection skips the clipboard, the handler and the toast. In every case the
     * selection is cancelled afterward, so the popup and the kernel selection both end.
     */
    @Override
    public void doSelectionCopy(String selection) {
        if (!TextUtils.isEmpty(selection)) {
            mClipboard.setText(selection);
            if (mWebViewExtHandler != null) {
                mWebViewExtHandler.onEventData(R.string.text_selection_ok_tip, selection);
            }
            Toast.makeText(getContext(), R.string.text_selection_ok_tip, 3000).show();
        }
        doSelectionCancel();
    }

    /**
     * On ICS and later one kernel call ends the selection. Earlier kernels need the extend, shift
     * and text-selecting modes each turned off. invalidate then redraws the view without the
     * selection.
     */
    public void doSelectionCancel() {
        hidePopWindow();
        if (APIUtils.hasICS()) {
            getWebViewExt().completeSelectionExt();
        } else {
            getWebViewExt().setExtendSelectionExt(false);
            getWebViewExt().setShiftPressedModeExt(false);
            getWebViewExt().setTextSelectingModeExt(false);
        }
        invalidate();
    }

    public boolean isDestroyedEx() {
        return getWebViewExt().isDestroyedExt();
    }

    /**
     * Like loadJavaScript, but the script is wrapped in a LoadJavascriptUrlTask before it is
     * passed to Utility.runOnUiThread.
     */
    public void executeJsScriptSailor(String script) {
        Utility.runOnUiThread(new LoadJavascriptUrlTask(this, script));
    }

    /**
     * Black backdrop for the custom full-screen view. Returning true from onTouchEvent stops
     * touches that reach the container from passing to the views beneath it in the decor view.
     */
    static class FullscreenContainer extends FrameLayout {

        public FullscreenContainer(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }

    /**
     * Wraps the base client and forwards to mExternalWebViewClient. Most void callbacks run the
     * base first and then the delegate; onFormResubmission and shouldInterceptRequest let the
     * delegate replace the base. Boolean callbacks use a && b || c, so a delegate returning true
     * means the base is never called, and otherwise the base decides. SSL errors and HTTP auth are
     * handled here without the delegate.
     */
    private class LightWebViewClient extends BdSailorWebViewClient {

        @Override
        public void doUpdateVisitedHistory(BdSailorWebView view, String url,
                                           boolean isReload) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::doUpdateVisitedHistory");
            }
            super.doUpdateVisitedHistory(view, url, isReload);
            if (mExternalWebViewClient != null) {
                mExternalWebViewClient.doUpdateVisitedHistory(view, url, isReload);
            }
        }

        @Override
        public void onFormResubmission(BdSailorWebView view, Message dontResend,
                                       Message resend) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::onFormResubmission");
            }
            if (mExternalWebViewClient != null) {
                mExternalWebViewClient.onFormResubmission(view, dontResend, resend);
            } else {
                super.onFormResubmission(view, dontResend, resend);
            }
        }

        @Override
        public void onLoadResource(BdSailorWebView view, String url) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::onLoadResource");
            }
            super.onLoadResource(view, url);
            if (mExternalWebViewClient != null) {
                mExternalWebViewClient.onLoadResource(view, url);
            }
        }

        @Override
        public void onReceivedLoginRequest(BdSailorWebView view, String realm,
                                           String account, String args) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::onReceivedLoginRequest");
            }
            super.onReceivedLoginRequest(view, realm, account, args);
            if (mExternalWebViewClient != null) {
                mExternalWebViewClient.onReceivedLoginRequest(view, realm, account, args);
            }
        }

        @Override
        public void onScaleChanged(BdSailorWebView view, float oldScale,
                                   float newScale) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::onScaleChanged");
            }
            super.onScaleChanged(view, oldScale, newScale);
            if (mExternalWebViewClient != null) {
                mExternalWebViewClient.onScaleChanged(view, oldScale, newScale);
            }
        }

        @Override
        public void onUnhandledKeyEvent(BdSailorWebView view, KeyEvent event) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::onUnhandledKeyEvent");
            }
            super.onUnhandledKeyEvent(view, event);
            if (mExternalWebViewClient != null) {
                mExternalWebViewClient.onUnhandledKeyEvent(view, event);
            }
        }

        @Override
        public BWebResourceResponse shouldInterceptRequest(BdSailorWebView view, String url) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::shouldInterceptRequest");
            }
            return mExternalWebViewClient != null ?
                    mExternalWebViewClient.shouldInterceptRequest(view, url)
                    : super.shouldInterceptRequest(view, url);
        }

        @Override
        public boolean shouldOverrideKeyEvent(BdSailorWebView view,
                                              KeyEvent event) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::shouldOverrideKeyEvent");
            }
            // With a delegate that returns false, the base's result is returned; with no delegate,
            // the base alone decides.
            return mExternalWebViewClient != null && mExternalWebViewClient.shouldOverrideKeyEvent(view, event)
                    || super.shouldOverrideKeyEvent(view, event);
        }

        @Override
        public void onReceivedClientCertRequest(BdSailorWebView view,
                                                BClientCertRequestHandler handler, String host_and_port) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::onReceivedClientCertRequest");
            }
            super.onReceivedClientCertRequest(view, handler, host_and_port);
            if (mExternalWebViewClient != null) {
                mExternalWebViewClient.onReceivedClientCertRequest(view, handler, host_and_port);
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(BdSailorWebView view, String url) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::shouldOverrideUrlLoading");
            }
            // A delegate returning true takes over the URL load and the base client is not asked.
            return mExternalWebViewClient != null && mExternalWebViewClient.shouldOverrideUrlLoading(view, url)
                    || super.shouldOverrideUrlLoading(view, url);
        }

        @Override
        public void onPageStarted(BdSailorWebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::onPageStarted");
            }
            if (mExternalWebViewClient != null) {
                mExternalWebViewClient.onPageStarted(view, url, favicon);
            }
        }

        @Override
        public void onPageFinished(BdSailorWebView view, String url) {
            // After the base and before the delegate, the history.back replacement is injected, so
            // it is redone on every finished page. The page title is then sent again to the
            // external chrome client's onReceivedTitle when it is non-empty.
            super.onPageFinished(view, url);

            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::onPageFinished");
            }
            if (view != null) {
                view.loadUrl(GO_BACK_JS);
            }
            if (mExternalWebChromeClient != null
                    && view != null && !TextUtils.isEmpty(view.getTitle())) {
                mExternalWebChromeClient.onReceivedTitle(view, view.getTitle());
            }
            if (mExternalWebViewClient != null) {
                mExternalWebViewClient.onPageFinished(view, url);
            }

            // Last, an account sync check runs with a LOGIN action tagged "webview" and the
            // finished URL, whatever the delegate did.
            BoxSapiAccountSync.getInstance(mContext.getApplicationContext())
                    .syncCheckFrom(
                            new UserxHelper.UserAccountActionItem(
                                    UserxHelper.UserAccountAction.LOGIN,
                                    "webview", url));
        }

        @Override
        public void onReceivedError(BdSailorWebView view, int errorCode, String description,
                                    String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);

            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::onReceivedError");
            }
            if (mExternalWebViewClient != null) {
                mExternalWebViewClient.onReceivedError(view, errorCode, description, failingUrl);
            }
        }

        /**
         * The delegate is not consulted. A visible view shows the SSL warning dialog, which
         * receives the handler; a view that is not shown cancels the request at once.
         */
        @Override
        public void onReceivedSslError(BdSailorWebView view,
                                       BSslErrorHandler handler, BSslError error) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::onReceivedSslError");
            }
            if (isShown()) {
                mPageDialogsHandler.showSslWarning(view, handler, error);
            } else {
                handler.cancel();
            }
        }

        /**
         * Stored credentials are reused only when the handler allows it and the view returns
         * exactly two strings, both non-null. Otherwise a dialog is shown if the view is visible
         * and the handler does not suppress dialogs; in every other case the request is cancelled.
         * The delegate is not consulted.
         */
        @Override
        public void onReceivedHttpAuthRequest(BdSailorWebView view, BHttpAuthHandler handler,
                                              String host, String realm) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::onReceivedHttpAuthRequest");
            }
            String username = null;
            String password = null;

            // Check if we should reuse the username/password.
            if (handler.useHttpAuthUsernamePassword() && view != null) {
                String[] up;
                up = view.getHttpAuthUsernamePassword(host, realm);
                if (up != null && up.length == 2) {
                    username = up[0];
                    password = up[1];
                }
            }

            if (username != null && password != null) {
                if (DEBUG) {
                    Log.d(TAG, "OnReceivedHttpAuthRequest Reuse Http Auth Username & PassWord");
                }
                handler.proceed(username, password);
            } else {
                if (isShown() && !handler.suppressDialogSuper()) {
                    if (DEBUG) {
                        Log.d(TAG, "OnReceivedHttpAuthRequest show Http Auth dialog ");
                    }
                    mPageDialogsHandler.showHttpAuthDialog(view, handler, host, realm);
                } else {
                    // Instead of showing a dialog, we just cancel
                    // the HTTP authentication request.
                    handler.cancel();
                }
            }
        }
    }

    /**
     * Same pattern for the extension client: void callbacks run the base first, then
     * mExternalWebViewClientExt, and boolean ones let a delegate's true skip the base.
     * onKeywordExtensionExt always runs the base but returns the delegate's answer when one is
     * set, and onGetErrorHtmlExt lets the delegate replace the base error page.
     */
    private class LightWebViewClientExt extends BdSailorWebViewClientExt {

        @Override
        public void onFirstLayoutDidExt(BdSailorWebView view, String url) {
            super.onFirstLayoutDidExt(view, url);
            if (mExternalWebViewClientExt != null) {
                mExternalWebViewClientExt.onFirstLayoutDidExt(view, url);
            }
        }

        /**
         * Full-screen changes reported by the kernel go to the base and the delegate only; this
         * view's own custom-view handling is driven by onShowCustomView instead.
         */
        @Override
        public void onFullScreenModeExt(BdSailorWebView view,
                                        boolean isFullScreen, int orientation, int flag) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::onFullScreenModeEx");
            }
            super.onFullScreenModeExt(view, isFullScreen, orientation, flag);
            if (mExternalWebViewClientExt != null) {
                mExternalWebViewClientExt.onFullScreenModeExt(
                        view, isFullScreen, orientation, flag);
            }
        }

        @Override
        public void onPlayPluginExt(BdSailorWebView view) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::onPlayPluginEx");
            }
            super.onPlayPluginExt(view);
            if (mExternalWebViewClientExt != null) {
                mExternalWebViewClientExt.onPlayPluginExt(view);
            }
        }

        @Override
        public void onPausePluginExt(BdSailorWebView view) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::onPausePluginEx");
            }
            super.onPausePluginExt(view);
            if (mExternalWebViewClientExt != null) {
                mExternalWebViewClientExt.onPausePluginExt(view);
            }
        }

        @Override
        public void onHasVideoExt(BdSailorWebView view) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::onHasVideoEx");
            }
            super.onHasVideoExt(view);
            if (mExternalWebViewClientExt != null) {
                mExternalWebViewClientExt.onHasVideoExt(view);
            }
        }

        @Override
        public void onPageLoadTimeExt(BdSailorWebView view, String url,
                                      long timeInMillis) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::onPageLoadTimeEx");
            }
            super.onPageLoadTimeExt(view, url, timeInMillis);
            if (mExternalWebViewClientExt != null) {
                mExternalWebViewClientExt.onPageLoadTimeExt(view, url, timeInMillis);
            }
        }

        @Override
        public void onSubjectsCollectedExt(BdSailorWebView view,
                                           boolean hasSubjects, int subjectsCount) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::onSubjectsCollectedEx");
            }
            super.onSubjectsCollectedExt(view, hasSubjects, subjectsCount);
            if (mExternalWebViewClientExt != null) {
                mExternalWebViewClientExt.onSubjectsCollectedExt(view, hasSubjects, subjectsCount);
            }
        }

        @Override
        public void onPreloadUrlFoundExt(BdSailorWebView view, String url) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::onPreloadUrlFoundEx");
            }
            super.onPreloadUrlFoundExt(view, url);
            if (mExternalWebViewClientExt != null) {
                mExternalWebViewClientExt.onPreloadUrlFoundExt(view, url);
            }
        }

        @Override
        public void onPageCanBeScaledExt(BdSailorWebView view,
                                         boolean isPageCanBeScaled) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::onPageCanBeScaledEx");
            }
            super.onPageCanBeScaledExt(view, isPageCanBeScaled);
            if (mExternalWebViewClientExt != null) {
                mExternalWebViewClientExt.onPageCanBeScaledExt(view, isPageCanBeScaled);
            }
        }

        @Override
        public void onResumePluginExt(BdSailorWebView view) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::onResumePluginEx");
            }
            super.onResumePluginExt(view);
            if (mExternalWebViewClientExt != null) {
                mExternalWebViewClientExt.onResumePluginExt(view);
            }
        }

        @Override
        public void onFirstPaintDidExt(BdSailorWebView view, String url) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::onFirstPaintDidEx");
            }
            super.onFirstPaintDidExt(view, url);
            if (mExternalWebViewClientExt != null) {
                mExternalWebViewClientExt.onFirstPaintDidExt(view, url);
            }
        }

        @Override
        public void onFirstScreenPaintFinishedExt(BdSailorWebView view, String url) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::onFirstScreenPaintFinishedEx");
            }
            super.onFirstScreenPaintFinishedExt(view, url);
            if (mExternalWebViewClientExt != null) {
                mExternalWebViewClientExt.onFirstScreenPaintFinishedExt(view, url);
            }
        }

        @Override
        public void onPageBackOrForwardExt(BdSailorWebView view, int step) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::onGoBackOrForwardEx");
            }
            super.onPageBackOrForwardExt(view, step);
            if (mExternalWebViewClientExt != null) {
                mExternalWebViewClientExt.onPageBackOrForwardExt(view, step);
            }
        }

        @Override
        public void onProceededAfterSslErrorExt(BdSailorWebView view, BSslError error) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::onProceededAfterSslErrorEx");
            }
            super.onProceededAfterSslErrorExt(view, error);
            if (mExternalWebViewClientExt != null) {
                mExternalWebViewClientExt.onProceededAfterSslErrorExt(view, error);
            }
        }

        @Override
        public boolean onTextCopiedExt(BdSailorWebView view) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::onTextCopiedEx");
            }
            // A delegate answering true marks the copy as handled, and the base is not called.
            return mExternalWebViewClientExt != null &&
                    mExternalWebViewClientExt.onTextCopiedExt(view) ||
                    super.onTextCopiedExt(view);
        }

        @Override
        public boolean shouldOpenFlashExt(BdSailorWebView view, String url) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::shouldOpenFlashEx");
            }
            return mExternalWebViewClientExt != null &&
                    mExternalWebViewClientExt.shouldOpenFlashExt(view, url) ||
                    super.shouldOpenFlashExt(view, url);
        }

        @Override
        public boolean shouldHandleImageExt(BdSailorWebView view, String url, String mimeType, String referer, boolean isOriginSaved) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::canHandleImageEx");
            }
            return mExternalWebViewClientExt != null &&
                    mExternalWebViewClientExt.shouldHandleImageExt(view, url, mimeType, referer, isOriginSaved) ||
                    super.shouldHandleImageExt(view, url, mimeType, referer, isOriginSaved);
        }

        @Override
        public void onSecurityCheckResultExt(BdSailorWebView view, String url, BWebViewClient.BSecurityInfo info) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::onSecurityCheckResultEx");
            }
            super.onSecurityCheckResultExt(view, url, info);
            if (mExternalWebViewClientExt != null) {
                mExternalWebViewClientExt.onSecurityCheckResultExt(view, url, info);
            }
        }

        @Override
        public boolean onKeywordExtensionExt(BdSailorWebView view, String keywords, String url) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::onKeywordExtensionEx");
            }
            // The base runs even when its result is discarded; with a delegate, a base true can be
            // replaced by the delegate's false.
            boolean handled = super.onKeywordExtensionExt(view, keywords, url);
            return mExternalWebViewClientExt != null ?
                    mExternalWebViewClientExt.onKeywordExtensionExt(view, keywords, url) : handled;
        }

        @Override
        public boolean shouldKeywordExtensionExt(BdSailorWebView view, String keywords) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::shouldKeywordExtensionEx");
            }
            return mExternalWebViewClientExt != null &&
                    mExternalWebViewClientExt.shouldKeywordExtensionExt(view, keywords) ||
                    super.shouldKeywordExtensionExt(view, keywords);
        }

        @Override
        public boolean onShowSubjectExt(BdSailorWebView view, View subjectView) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::onShowSubjectEx");
            }
            return mExternalWebViewClientExt != null && mExternalWebViewClientExt.onShowSubjectExt(view, subjectView)
                    || super.onShowSubjectExt(view, subjectView);
        }

        @Override
        public boolean onHideSubjectExt(BdSailorWebView view, View subjectView) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::onHideSubjectEx");
            }
            return mExternalWebViewClientExt != null && mExternalWebViewClientExt.onHideSubjectExt(view, subjectView)
                    || super.onHideSubjectExt(view, subjectView);
        }

        @Override
        public String onGetErrorHtmlExt(BdSailorWebView view, int errorCode, String description, String failingUrl) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::onGetErrorHtmlSailor");
            }
            // With a delegate, its HTML is returned even when it is null, and the base is not
            // called.
            return mExternalWebViewClientExt != null ?
                    mExternalWebViewClientExt.onGetErrorHtmlExt(view, errorCode, description, failingUrl) :
                    super.onGetErrorHtmlExt(view, errorCode, description, failingUrl);
        }

        @Override
        public void onUrlRedirectedExt(BdSailorWebView view, String from, String to) {
            if (DEBUG) {
                Log.d(TAG, "LightWebViewClient::onUrlRedirected");
            }
            super.onUrlRedirectedExt(view, from, to);
            if (mExternalWebViewClientExt != null) {
                mExternalWebViewClientExt.onUrlRedirectedExt(view, from, to);
            }
        }
    }

    /**
     * Forwards most chrome callbacks to mExternalWebChromeClient after the base, but keeps JS
     * dialogs, geolocation prompts, custom views, the video loading view and onShowFileChooser to
     * itself. getDefaultVideoPoster lets the delegate replace the base, and boolean callbacks let
     * a delegate's true skip the base.
     */
    private class LightWebChromeClient extends BdSailorWebChromeClient {
        @Override
        public Bitmap getDefaultVideoPoster(BdSailorWebView view) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::getDefaultVideoPoster");
            }
            return mExternalWebChromeClient != null ? mExternalWebChromeClient.getDefaultVideoPoster(view)
                    : super.getDefaultVideoPoster(view);
        }

        @Override
        public void getVisitedHistory(BdSailorWebView view, BValueCallback<String[]> callback) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::getVisitedHistory");
            }
            super.getVisitedHistory(view, callback);
            if (mExternalWebChromeClient != null) {
                mExternalWebChromeClient.getVisitedHistory(view, callback);
            }
        }

        @Override
        public void onCloseWindow(BdSailorWebView view) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::onCloseWindow");
            }
            super.onCloseWindow(view);
            if (mExternalWebChromeClient != null) {
                mExternalWebChromeClient.onCloseWindow(view);
            }
        }

        @Override
        public boolean onConsoleMessage(BdSailorWebView view, BConsoleMessage message) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::onConsoleMessage");
            }
            return mExternalWebChromeClient != null && mExternalWebChromeClient.onConsoleMessage(view, message) ||
                    super.onConsoleMessage(view, message);
        }

        @Override
        public boolean onCreateWindow(BdSailorWebView view, boolean dialog, boolean userGesture, Message resultMsg) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::onCreateWindow");
            }
            return mExternalWebChromeClient != null && mExternalWebChromeClient.onCreateWindow(view, dialog, userGesture, resultMsg) ||
                    super.onCreateWindow(view, dialog, userGesture, resultMsg);
        }

        @Override
        public void onExceededDatabaseQuota(BdSailorWebView view, String url, String databaseIdentifier, long currentQuota, long estimatedSize,
                                            long totalUsedQuota, BWebStorage.BQuotaUpdater quotaUpdater) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::onExceededDatabaseQuota");
            }
            super.onExceededDatabaseQuota(view, url, databaseIdentifier, currentQuota,
                    estimatedSize, totalUsedQuota, quotaUpdater);
            if (mExternalWebChromeClient != null) {
                mExternalWebChromeClient.onExceededDatabaseQuota(view, url, databaseIdentifier, currentQuota,
                        estimatedSize, totalUsedQuota, quotaUpdater);
            }
        }

        @Override
        public boolean onJsBeforeUnload(BdSailorWebView view, String url, String message, BJsResult result) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::onJsBeforeUnload");
            }
            return mExternalWebChromeClient != null && mExternalWebChromeClient.onJsBeforeUnload(view, url, message, result) ||
                    super.onJsBeforeUnload(view, url, message, result);
        }

        @Override
        public boolean onJsTimeout(BdSailorWebView view) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::onJsTimeout");
            }
            return mExternalWebChromeClient != null && mExternalWebChromeClient.onJsTimeout(view) ||
                    super.onJsTimeout(view);
        }

        @Override
        public void onReachedMaxAppCacheSize(BdSailorWebView view, long requiredStorage, long quota, BWebStorage.BQuotaUpdater quotaUpdater) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::onReachedMaxAppCacheSize");
            }
            super.onReachedMaxAppCacheSize(view, requiredStorage, quota, quotaUpdater);
            if (mExternalWebChromeClient != null) {
                mExternalWebChromeClient.onReachedMaxAppCacheSize(view, requiredStorage, quota, quotaUpdater);
            }
        }

        @Override
        public void onReceivedIcon(BdSailorWebView view, Bitmap icon) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::onReachedMaxAppCacheSize");
            }
            super.onReceivedIcon(view, icon);
            if (mExternalWebChromeClient != null) {
                mExternalWebChromeClient.onReceivedIcon(view, icon);
            }
        }

        @Override
        public void onReceivedTouchIconUrl(BdSailorWebView view, String url, boolean precomposed) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::onReceivedTouchIconUrl");
            }
            super.onReceivedTouchIconUrl(view, url, precomposed);
            if (mExternalWebChromeClient != null) {
                mExternalWebChromeClient.onReceivedTouchIconUrl(view, url, precomposed);
            }
        }

        @Override
        public void onRequestFocus(BdSailorWebView view) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::onRequestFocus");
            }
            super.onRequestFocus(view);
            if (mExternalWebChromeClient != null) {
                mExternalWebChromeClient.onRequestFocus(view);
            }
        }

        /**
         * All three openFileChooser forms and onShowFileChooser first warn about missing camera or
         * microphone permission. Here the base and then the delegate receive the same upload
         * callback object.
         */
        @Override
        public void openFileChooser(BdSailorWebView view, BValueCallback<Uri> uploadFile) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::openFileChooser");
            }
            showToastIfNoNeededPermissions(view);
            super.openFileChooser(view, uploadFile);
            if (mExternalWebChromeClient != null) {
                mExternalWebChromeClient.openFileChooser(view, uploadFile);
            }
        }

        @Override
        public void openFileChooser(BdSailorWebView view, BValueCallback<Uri> uploadFile, String acceptType) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::openFileChooser");
            }
            showToastIfNoNeededPermissions(view);
            super.openFileChooser(view, uploadFile, acceptType);
            if (mExternalWebChromeClient != null) {
                mExternalWebChromeClient.openFileChooser(view, uploadFile, acceptType);
            }
        }

        @Override
        public void openFileChooser(BdSailorWebView view, BValueCallback<Uri> uploadFile, String acceptType, String capture) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::openFileChooser");
            }
            showToastIfNoNeededPermissions(view);
            super.openFileChooser(view, uploadFile, acceptType, capture);
            if (mExternalWebChromeClient != null) {
                mExternalWebChromeClient.openFileChooser(view, uploadFile, acceptType, capture);
            }
        }

        @Override
        public boolean onShowFileChooser(BdSailorWebView webView, BValueCallback<Uri[]> filePathCallback,
                                         BWebChromeClient.BFileChooserParams fileChooserParams) {
            // Unlike the openFileChooser forms, the delegate never sees this request; only the
            // base handles it.
            showToastIfNoNeededPermissions(webView);
            return super.onShowFileChooser(webView, filePathCallback, fileChooserParams);
        }

        @Override
        public void onProgressChanged(BdSailorWebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            if (mExternalWebChromeClient != null) {
                mExternalWebChromeClient.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(BdSailorWebView view, String title) {
            super.onReceivedTitle(view, title);
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::onReceivedTitleInFact : " + title);
            }
            if (mExternalWebChromeClient != null) {
                mExternalWebChromeClient.onReceivedTitle(view, title);
            }
        }

        @Override
        public View getVideoLoadingProgressView(BdSailorWebView view) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::getVideoLoadingProgressView");
            }
            if (mVideoProgressView == null) {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                mVideoProgressView = inflater.inflate(R.layout.browser_video_loading_progress, null);
            }
            return mVideoProgressView;
        }

        /**
         * Always reports the event as handled; hideCustomView itself does nothing when no custom
         * view is shown.
         */
        @Override
        public boolean onHideCustomView(BdSailorWebView view) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::onHideCustomView");
            }
            hideCustomView();
            return true;
        }

        /**
         * Passes the Activity's current orientation, so the full-screen view keeps it. True is
         * returned even when the context is not an Activity and nothing is shown.
         */
        @Override
        public boolean onShowCustomView(BdSailorWebView view, View customView, BWebChromeClient.BCustomViewCallback callback) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::onShowCustomView");
            }
            Activity activity = null;
            Context context = getContext();
            if (context instanceof Activity) {
                activity = (Activity) context;
            }
            if (activity != null) {
                onShowCustomView(view, customView, activity.getRequestedOrientation(), callback);
            }
            return true;
        }

        /**
         * Always returns true; showCustomView refuses a second view by telling that view's
         * callback it is hidden.
         */
        @Override
        public boolean onShowCustomView(BdSailorWebView view, View customView, int requestedOrientation, BWebChromeClient.BCustomViewCallback callback) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::onShowCustomView");
            }
            showCustomView(customView, requestedOrientation, callback);
            return true;
        }

        /**
         * All three JS dialog kinds go to the dialog controller, which receives the result object
         * and whose answer is returned; the delegate never sees them.
         */
        @Override
        public boolean onJsPrompt(BdSailorWebView view, String url, String message, String defaultValue, BJsPromptResult result) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::onJsPrompt");
            }
            return mPageDialogsHandler.showJsPrompt(url, message, defaultValue, result);
        }

        @Override
        public boolean onJsAlert(BdSailorWebView view, String url, String message, BJsResult result) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::onJsAlert");
            }
            return mPageDialogsHandler.showJsAlert(url, message, result);
        }

        @Override
        public boolean onJsConfirm(BdSailorWebView view, String url, String message, BJsResult result) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::onJsConfirm");
            }
            return mPageDialogsHandler.showJsConfirm(url, message, result);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt(BdSailorWebView view) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::onGeolocationPermissionsHidePrompt");
            }
            // The geolocation prompt is shown and dismissed only through the dialog controller;
            // the delegate is not told.
            mPageDialogsHandler.dismissGeolocationPrompt();
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(BdSailorWebView view, String origin, BGeolocationPermissions.BCallback callback) {
            mPageDialogsHandler.showGeolocationPrompt(origin, callback);
        }
    }

    /**
     * Forwards extension chrome callbacks to mExternalWebChromeClientExt after the base, except
     * the two selection-dialog callbacks, which drive this view's own popup instead of the
     * delegate. needNotifyNativeExitFullScreenExt follows the same delegate-true-skips-base rule
     * as the other boolean callbacks.
     */
    private class LightWebChromeClientExt extends BdSailorWebChromeClientExt {

        @Override
        public void onSetLoadURLExt(BdSailorWebView view, String url) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::onSetLoadURLEx");
            }
            super.onSetLoadURLExt(view, url);
            if (mExternalWebChromeClientExt != null) {
                mExternalWebChromeClientExt.onSetLoadURLExt(view, url);
            }
        }

        @Override
        public void performLongClickExt(BdSailorWebView view, int type, String url, String title,
                                        int touchX, int touchY) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::performLongClickEx");
            }
            super.performLongClickExt(view, type, url, title, touchX, touchY);
            if (mExternalWebChromeClientExt != null) {
                mExternalWebChromeClientExt.performLongClickExt(view, type, url, title, touchX, touchY);
            }
        }

        @Override
        public void showMagnifierExt(BdSailorWebView view, int startX, int startY, int width, int height) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::showMagnifierEx");
            }
            super.showMagnifierExt(view, startX, startY, width, height);
            if (mExternalWebChromeClientExt != null) {
                mExternalWebChromeClientExt.showMagnifierExt(view, startX, startY, width, height);
            }
        }

        @Override
        public void moveMagnifierExt(BdSailorWebView view, int startX, int startY, int width, int height) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::moveMagnifierEx");
            }
            super.moveMagnifierExt(view, startX, startY, width, height);
            if (mExternalWebChromeClientExt != null) {
                mExternalWebChromeClientExt.moveMagnifierExt(view, startX, startY, width, height);
            }
        }

        @Override
        public void hideMagnifierExt(BdSailorWebView view, int cx, int cy) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::hideMagnifierEx");
            }
            super.hideMagnifierExt(view, cx, cy);
            if (mExternalWebChromeClientExt != null) {
                mExternalWebChromeClientExt.hideMagnifierExt(view, cx, cy);
            }
        }

        @Override
        public void copyTextExt(BdSailorWebView webview, String content) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::copyTextEx");
            }
            super.copyTextExt(webview, content);
            if (mExternalWebChromeClientExt != null) {
                mExternalWebChromeClientExt.copyTextExt(webview, content);
            }
        }

        @Override
        public boolean needNotifyNativeExitFullScreenExt(BdSailorWebView webview) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::needNotifyNativeExitFullScreenEx");
            }
            return mExternalWebChromeClientExt != null &&
                    mExternalWebChromeClientExt.needNotifyNativeExitFullScreenExt(webview) ||
                    super.needNotifyNativeExitFullScreenExt(webview);
        }

        @Override
        public void notifyClickWhenLoadExt(BdSailorWebView webview) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::notifyClickWhenLoadEx");
            }
            super.notifyClickWhenLoadExt(webview);
            if (mExternalWebChromeClientExt != null) {
                mExternalWebChromeClientExt.notifyClickWhenLoadExt(webview);
            }
        }

        @Override
        public void notifyClientStatusExt(BdSailorWebView webview, int status) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::notifyClientStatusEx");
            }
            super.notifyClientStatusExt(webview, status);
            if (mExternalWebChromeClientExt != null) {
                mExternalWebChromeClientExt.notifyClientStatusExt(webview, status);
            }
        }

        @Override
        public void onFeaturePermissionsHidePromptExt(BdSailorWebView webview) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::onFeaturePermissionsHidePromptEx");
            }
            super.onFeaturePermissionsHidePromptExt(webview);
            if (mExternalWebChromeClientExt != null) {
                mExternalWebChromeClientExt.onFeaturePermissionsHidePromptExt(webview);
            }
        }

        @Override
        public void onFeaturePermissionsShowPromptExt(BdSailorWebView webview,
                                                      String origin, String resource, BFeaturePermissions.BCallback callback) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::onFeaturePermissionsShowPromptEx");
            }
            super.onFeaturePermissionsShowPromptExt(webview, origin, resource, callback);
            if (mExternalWebChromeClientExt != null) {
                mExternalWebChromeClientExt.onFeaturePermissionsShowPromptExt(webview, origin, resource, callback);
            }
        }

        @Override
        public void onNativeElementEnterFullScreenExt(BdSailorWebView webview) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::onNativeElementEnterFullScreenEx");
            }
            super.onNativeElementEnterFullScreenExt(webview);
            if (mExternalWebChromeClientExt != null) {
                mExternalWebChromeClientExt.onNativeElementEnterFullScreenExt(webview);
            }
        }

        @Override
        public void onNativeElementExitFullScreenExt(BdSailorWebView webview) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::onNativeElementExitFullScreenEx");
            }
            super.onNativeElementExitFullScreenExt(webview);
            if (mExternalWebChromeClientExt != null) {
                mExternalWebChromeClientExt.onNativeElementExitFullScreenExt(webview);
            }
        }

        @Override
        public void doTextSearchExt(BdSailorWebView webview, String selectStr) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::doTextSearchEx");
            }
            super.doTextSearchExt(webview, selectStr);
            if (mExternalWebChromeClientExt != null) {
                mExternalWebChromeClientExt.doTextSearchExt(webview, selectStr);
            }
        }

        @Override
        public void doTextTranslateExt(BdSailorWebView webview, String selectStr) {
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::doTextTranslateEx");
            }
            super.doTextTranslateExt(webview, selectStr);
            if (mExternalWebChromeClientExt != null) {
                mExternalWebChromeClientExt.doTextTranslateExt(webview, selectStr);
            }
        }

        /**
         * The kernel supplies the selection rectangle and text, which replace whatever touch
         * tracking stored; the popup is then positioned and shown. With a null popup nothing is
         * stored and showPopWindow also does nothing.
         */
        @Override
        public void showSelectionActionDialogExt(BdSailorWebView webview, int top, int bottom, int left,
                                                 int right, String selectStr) {
            super.showSelectionActionDialogExt(webview, top, bottom, left, right, selectStr);
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::showSelectionActionDialogEx");
            }
            if (mPopupWindow != null) {
                mPopupWindow.setPopLeftX(left);
                mPopupWindow.setPopRightX(right);
                mPopupWindow.setPopTopY(top);
                mPopupWindow.setPopBottomY(bottom);
                mPopupWindow.setSelection(selectStr);
                calcPopWindowPos(mPopupWindow);
            }
            showPopWindow();
        }

        @Override
        public void hideSelectionActionDialogExt(BdSailorWebView webview) {
            super.hideSelectionActionDialogExt(webview);
            if (DEBUG) {
                Log.d(TAG, "LightWebChromeClient::hideSelectionActionDialogEx");
            }
            // Hides the popup only; the kernel's own selection state is left to the kernel.
            hidePopWindow();
        }
    }

    /**
     * Registered in init as the kernel's download listener.
     */
    class DownloadListener implements ISailorDownloadListener {

        @Override
        public void onPlayVideo(String url) {
            handlePlayVideo(url);
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                    String mimetype, long contentLength) {
            // Each download started by the kernel goes to DownloadHelper with the current page URL
            // as referer.
            String referer = getUrl();
            DownloadHelper.startDownload(mContext, url, referer, userAgent, contentDisposition, mimetype, contentLength,
                    1);
        }

        @Override
        public void onDownloadFlash(String url) {
        }
    }

    /**
     * Bridge registered as go_back_js_interface_name; GO_BACK_JS_FUNC calls its onGoBack when page
     * script runs history.back. Only this class can construct it, and setReuseLogContext returns
     * the same object so it can be configured and registered in one expression.
     */
    class GobackJSInterface implements NoProGuard {

        /** The web view whose history the page's back goes through (read by GoBackOrFinishTask). */
        final LightBrowserWebView lightBrowserWebView = LightBrowserWebView.this;

        /**
         * Null until setReuseLogContext runs; injectJsInterfaces calls it before registering this
         * object.
         */
        private CommonLogBuilder.LogContext mLogContext;

        private GobackJSInterface() {
        }

        public GobackJSInterface setReuseLogContext(CommonLogBuilder.LogContextOwner mReuseContext) {
            mLogContext = new CommonLogBuilder.LogContextImpl(mReuseContext, "GobackJSInterface");
            return this;
        }

        /**
         * Logs the call, then posts a GoBackOrFinishTask holding this object to the view's message
         * queue. That puts the navigation work on the view's UI thread rather than on the thread
         * that called the bridge.
         */
        @SuppressLint("JavascriptInterface")
        @JavascriptInterface
        public void onGoBack() {
            new CommonLogBuilder(mLogContext)
                    .method("onGoBack")
                    .log();
            LightBrowserWebView.this.post(new GoBackOrFinishTask(this));
        }
    }
}
