/*
 * Implements one browser tab as a ViewGroup that hosts a single BdExploreView, plus an optional
 * pull-to-refresh view, and stacks them vertically. The constructor builds the explore view,
 * installs this class's view, chrome, extension and download clients on it, and registers the
 * JavaScript bridge objects under fixed names. The kernel then calls back into doPageStarted,
 * doPageFinished and the client classes at the bottom of the file. Those callbacks keep per-tab
 * state current: the URL, title, progress, the history indexes that decide whether URLs are echoed
 * into the search box, the prefetch-ready flag and the search result mode. The search result mode
 * in turn drives measurement, scroll offset and search box styling. Most UI effects go through the
 * BdFrameView set by attachToBdFrameView, and tab lookups go through the WindowsListener set by
 * setWindowsListener. Bridge calls that arrive from the page post their UI work to the main thread
 * rather than touching views directly.
 */
package com.baidu.browser.framework;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.media.AudioManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.os.TransactionTooLargeException;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.webkit.JavascriptInterface;
import android.webkit.URLUtil;
import android.widget.OverScroller;
import android.widget.Toast;

import com.baidu.android.common.logging.Log;
import com.baidu.android.common.util.APIUtils;
import com.baidu.android.ext.widget.dialog.AlertDialogView;
import com.baidu.appsearch.lite.DownloadHelper;
import com.baidu.browser.Browser;
import com.baidu.browser.BrowserType;
import com.baidu.browser.core.util.FullScreenHelper;
import com.baidu.browser.explore.BdExploreView;
import com.baidu.browser.explore.BdSearchErrorView;
import com.baidu.browser.explore.ExploreViewListener;
import com.baidu.browser.explore.WebDialogController;
import com.baidu.browser.lightapp.LightAppTextUtils;
import com.baidu.browser.lightapp.open.WebappAblityContainer;
import com.baidu.browser.lightapp.open.WebappContainerManager;
import com.baidu.browser.motion.MotionEventConsumer;
import com.baidu.browser.motion.MotionEventConsumerProvider;
import com.baidu.browser.motion.MotionEventProducer;
import com.baidu.browser.motion.ObservableScrollView;
import com.baidu.browser.search.PullToRefreshLayout;
import com.baidu.browser.search2.PrefetchData;
import com.baidu.browser.search2.PrefetchHelper;
import com.baidu.browser.sailor.BdSailor;
import com.baidu.browser.sailor.BdSailorWebBackForwardList;
import com.baidu.browser.sailor.BdSailorWebChromeClient;
import com.baidu.browser.sailor.BdSailorWebSettings;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.browser.sailor.BdSailorWebViewClient;
import com.baidu.browser.sailor.BdSailorWebViewClientExt;
import com.baidu.browser.sailor.ISailorDownloadListener;
import com.baidu.browser.sailor.ISailorWebSettingsExt;
import com.baidu.browser.sailor.webkit.jschecker.BdJsCallInfo;
import com.baidu.browser.sailor.webkit.jschecker.JsCallInfoChecker;
import com.baidu.browser.search.LightSearchActivity;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.abtest.ABTestManager;
import com.baidu.searchbox.account.im.EnterStarRoomJsInterface;
import com.baidu.searchbox.barcode.BarcodeResultJSInterface;
import com.baidu.searchbox.barcode.ImageEditJSInterface;
import com.baidu.searchbox.browser.CloseWindowListener;
import com.baidu.searchbox.browser.ErrorViewJavaScriptInterface;
import com.baidu.searchbox.browser.LoginManagerJavaScriptInterface;
import com.baidu.searchbox.browser.SendIntentJavaScriptInterface;
import com.baidu.searchbox.browser.UrlParser;
import com.baidu.searchbox.browser.UtilsJavaScriptInterface;
import com.baidu.searchbox.common.log.CommonLogBuilder;
import com.baidu.browser.sailor.webkit.jschecker.JsCallInfoChecker;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.database.AutoRefreshDbHelper;
import com.baidu.searchbox.discovery.novel.NovelJavaScriptInterface;
import com.baidu.searchbox.home.feed.util.HomeFeedJavaScriptInterface;
import com.baidu.searchbox.lib.BdLightappExAppClient;
import com.baidu.searchbox.lib.DefaultSiteStatusListener;
import com.baidu.searchbox.lib.ShareUtils;
import com.baidu.searchbox.lib.widget.BaseWebView;
import com.baidu.searchbox.net.NetConfigStore;
import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.plugins.utils.BitmapCompressor;
import com.baidu.searchbox.plugins.utils.SearchBoxPluginJavascriptInterface;
import com.baidu.searchbox.qrcode.utils.NetUtils;
import com.baidu.searchbox.safeurl.CheckUrlResult;
import com.baidu.searchbox.safeurl.SafeUrlManager;
import com.baidu.searchbox.search.SearchManager;
import com.baidu.searchbox.search.SearchSpeedTracker;
import com.baidu.searchbox.search.enhancement.EnhancementMenuData;
import com.baidu.searchbox.search.enhancement.SchemaMenuManager;
import com.baidu.searchbox.search.enhancement.SearchEnhancementManager;
import com.baidu.searchbox.search.enhancement.SubscribeManager;
import com.baidu.searchbox.search.enhancement.data.AppRecommendData;
import com.baidu.searchbox.search.enhancement.data.UrlStateData;
import com.baidu.searchbox.tts.TtsPluginInvoker;
import com.baidu.searchbox.tts.TtsSpeakListener;
import com.baidu.searchbox.ui.SearchBoxStateInfo;
import com.baidu.searchbox.ui.SimpleFloatSearchBoxLayout;
import com.baidu.searchbox.util.BitmapHelper;
import com.baidu.searchbox.util.FontSizeHelper;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.speedflow.BaseSpeedLogger;
import com.baidu.searchbox.video.plugin.model.BdVideo;
import com.baidu.searchbox.video.pageplay.PagePlayPlayerFactory;
import com.baidu.searchbox.video.webjs.CapiVideoJSInterface;
import com.baidu.searchbox.voice.VoiceUtils;
import com.baidu.webkit.sdk.BCookieSyncManager;
import com.baidu.webkit.sdk.BGeolocationPermissions;
import com.baidu.webkit.sdk.BHttpAuthHandler;
import com.baidu.webkit.sdk.BJsPromptResult;
import com.baidu.webkit.sdk.BJsResult;
import com.baidu.webkit.sdk.BSslError;
import com.baidu.webkit.sdk.BSslErrorHandler;
import com.baidu.webkit.sdk.BWebSettings;
import com.baidu.webkit.sdk.BWebView;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.ParseException;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.android.schedulers.AndroidSchedulers;

/**
 * A tab container that listens to its explore view's events, provides nested-scroll handling for
 * it and can be closed from page script. The explore view is created and added in every
 * constructor, can be swapped by replaceExploreView and is destroyed by release, after which
 * isEmpty reports true.
 */
public class BdWindow extends ViewGroup implements BdSearchErrorView.EventListener, ExploreViewListener, MotionEventConsumerProvider, CloseWindowListener {
    /**
     * Matches the 250 ms literal in smoothScrollBy: scroll requests that follow the previous one
     * within this gap jump immediately instead of animating.
     */
    static final int ANIMATED_SCROLL_GAP = 250;
    private static final String BACK_WINDOW_POS = "BACK_WINDOW_POS";
    private static final String BAIDU_HOAT_NAME = "baidu.com";
    private static final String BAIDU_HOST_SUFFIX = ".baidu.com";
    private static final String CURRENT_URL = "CURRENT_URL";
    private static final String EXPLOREVIEW_STATE = "EXPLOREVIEW_STATE";
    /**
     * Injected into every finished page by doPageFinished; it replaces window.history.back so the
     * page's own back action reaches the native onGoBack bridge, and falls back to a prompt
     * carrying a JSON call description when the bridge object is not defined on window.
     */
    private static final String GO_BACK_JS = "javascript:(function " + "go_back_js_interface_name" + "(){"
            + "window.history.back=function(){javascript:(function(){if(typeof(window.go_back_js_interface_name)=='undefined'){" + "window.prompt('BdboxApp:'+JSON.stringify({obj:'" + "go_back_js_interface_name"
            + "',func:'onGoBack',args:[]}));}else{window.go_back_js_interface_name.onGoBack();}})()};})()";

    /**
     * The inner function of GO_BACK_JS alone: it calls onGoBack directly instead of installing a
     * replacement for history.back.
     */
    private static final String GO_BACK_JS_FUNC = "javascript:(function(){if(typeof(window.go_back_js_interface_name)=='undefined'){" + "window.prompt('BdboxApp:'+JSON.stringify({obj:'" + "go_back_js_interface_name"
            + "',func:'onGoBack',args:[]}));}else{window.go_back_js_interface_name.onGoBack();}})()";

    /**
     * Bridge name for GobackJSInterface; the same text is spelled out inside both scripts above,
     * so a rename must change all three places together.
     */
    private static final String GO_BACK_JS_INTERFACE_NAME = "go_back_js_interface_name";
    /**
     * Preference key read in init: when true, the pull-to-refresh helper is built in the
     * constructor; when false, it is built later in setFrameView.
     */
    public static final String KEY_PULL_REFRESH_FIRST_SWITCH = "refresh_add_first_switch";
    static final float MAX_SCROLL_FACTOR = 0.5F;
    private static final int PACKAGE_GET_LIMIT = 10;
    /**
     * Same value as the 800 ms duration that smoothScrollBy passes to the scroller for animated
     * scrolls.
     */
    private static final int PAGE_SWITCH_DELTA = 800;
    private static final long REFRESH_MAX_TIME = 3000L;
    public static final int SCROLL_MESSAGE_MOVING_UP = 106;
    private static final String SEARCHBOX_STATE_INFO = "SEARCHBOX_STATE_INFO";
    /**
     * Value 1 is chosen by setupSearchMode when the URL carries a search query, and it enables the
     * collapsing search box in the nested-scroll consumer.
     */
    public static final int SEARCH_MODE_WEB_ONLY_M = 1;
    /**
     * Value 0 is chosen by setupSearchMode when the URL yields no query; setSearchResultMode then
     * disables pull-to-refresh.
     */
    public static final int SEARCH_MODE_WEB_ONLY_NOT_M = 0;
    /**
     * Initial value of mSearchResultMode, so the first call to setSearchResultMode with 0 or 1
     * always counts as a change.
     */
    public static final int SERACH_MODE_NONE = -1;
    /**
     * Message id obtained in onCreateWindow for a type-8 hit on API level 21, then passed to
     * requestFocusNodeHref so the handler receives the link target.
     */
    public static final int SRC_IMAGE_ANCHOR_TYPE_MESSAGE_ID = 1007;
    private static final String TAG = "BdWindow";
    private static final String WEBPAGE_LOAD_TEST_INTERFACE_NAME = "webPageLoadSpeedTest";
    private static final String WEBPAGE_PREFETCH_NAMESPACE = "Bdbox_android_searchFrame";
    private static final String WEBPAGE_WINDOW_MANAGER = "Bdbox_android_window";
    public static final String WINDOW_ID_DEFAULT = "0";
    private static final String WINDOW_LIGHTAPP_ID = "WINDOW_IS_LIGHTAPP";
    private static final String WINDOW_SNAP_SHOT = "WINDOW_SNAP_SHOT";
    private static final String WINDOW_TITLE = "WINDOW_TITLE";
    /**
     * Debug logging is on only when the app runtime is in debug mode.
     */
    static final boolean DEBUG = AppRuntime.DEBUG & true;
    /**
     * Shared across all windows: onResume passes this video's play position to the page of
     * whichever window resumes first, then clears it.
     */
    public static volatile BdVideo mLastPlayVideo = null;
    /**
     * Static, so it counts page finishes across every window in the process; doPageFinished acts
     * only when it reaches exactly 1.
     */
    private static int mPageFinishCount = 0;
    private boolean isShowLoadingIcon;
    private Context mActivity;
    private String mAnchorUrl;
    private Context mAppContext;
    private AudioManager mAudioManager;
    private BdWindow mBackWindow;
    private CapiVideoJSInterface mCapiVideoJS;
    /**
     * History index recorded when search-box echoing starts; doPageStarted and doPageFinished
     * measure navigation distance from it.
     */
    private int mCurrentHistoryIndex;
    /**
     * Load progress from 0 to 100: set to 10 on page start and 100 on finish, and raised only
     * upward by onProgressChanged in between.
     */
    int mCurrentPageProgress;
    private String mCurrentUrl;
    BdExploreView mExploreView;
    /**
     * State bundle kept from restoreFromBundle until the next onResume applies it through
     * restoreExploreViewState, so restoring waits for the window to be shown.
     */
    private Bundle mExploreViewSavedState;
    BdFrameView mFrameView;
    private DefaultSiteStatusListener mInvokeZhidaListener;
    private boolean mIsJumpPageWithTag;
    private long mLastScroll;
    /**
     * Pending kernel message and transport for a page-opened window, held by
     * setWebViewToTargetForNewWindow until loadUrlAfterNewWindowAnimation hands over this window's
     * web view.
     */
    private Message mMessage;
    private BdWindowMotionEventConsumer mMotionEventConsumer;
    private MotionEventProducer mMotionEventProducer;
    private ObservableScrollView mNativePageContainer;
    private boolean mNeedRefreshUrlToSearchBox;
    private WebDialogController mPageDialogsHandler;
    private SearchBoxPluginJavascriptInterface mPluginJsInterface;
    private String mQuery;
    private CommonLogBuilder.LogContextOwner mReuseContext;
    private OverScroller mScroller;
    SearchBoxStateInfo mSearchBoxStateInfo;
    PullToRefreshLayout mSearchPullToRefreshHelper;
    private SimpleFloatSearchBoxLayout mSearchbox;
    private String mSecondHost;
    /**
     * Encoded bitmap bytes restored from the saved bundle; captureSnapshot decodes them once and
     * then clears the field, so later calls draw a fresh snapshot.
     */
    private byte[] mSnapShotData;
    WindowStatistic mStatistic;
    private String mTitle;
    private BWebView.BWebViewTransport mTransport;
    private TtsJsInterface mTtsJsInterface;
    /**
     * URL queued by onCreateWindow's fallback path, loaded and cleared once the new-window
     * animation ends.
     */
    private String mUrlToLoadAfterNewWindowAnimation;
    private UtilsJavaScriptInterface mUtilsJS;
    /**
     * History index of the page where search-box echoing began or last finished; goBack and
     * onKeyDown compare it with mCurrentHistoryIndex to stop echoing.
     */
    private int mWebDirectlyVisitPageIndex;
    private WebappAblityContainer mWebappAblityContainer;
    WindowsListener mWindowsListener;
    private ViewStub stub;
    private String mLightAppId = "";
    boolean isBackToLauncher = false;
    private boolean isImageSearchUrl = false;
    private boolean isVoiceResult = false;
    private boolean isResumed = false;
    /**
     * Safety level of the last checked URL: onResume re-checks the current URL when it is 2, and
     * doPageFinished copies it into the search box state.
     */
    int mLastSafeLevel = 0;
    /**
     * With mForbiddenIndex, blocks forward navigation into a page flagged as risky; set by
     * setRiskyForbiddenForward and cleared by resetRiskyForbiddenForward.
     */
    private boolean mRiskyForbiddenForward = false;
    private int mForbiddenIndex = -1;
    public boolean isCloseWindowWhenGoBack = false;
    /**
     * Tag matched from the first tagged page in this tab; once set it is reused for that page and
     * for pages on the recorded second host.
     */
    private String mFeatureUrlTag = "";
    /**
     * Number of characters stripped from each end of the configured tag list before it is split
     * into patterns.
     */
    private int mFeatureUrlTagsSub = 2;
    /**
     * Regex group index that getFeatureUrlTag returns from a matching tag pattern.
     */
    private int mFeatureUrlTagGroupCount = 2;
    private View.OnTouchListener mTouchListener = null;
    private String mCurrentJSQuery = null;
    /**
     * Set when the prefetch frame page reports state 10 and cleared on state 50, on load errors
     * and on page starts outside mode 1; loadUrl uses it to choose the prefetch path.
     */
    private boolean mPrefetchReady = false;
    /**
     * Last raw URL read from the explore view and its processed form; getUrl reprocesses only when
     * the raw URL changes.
     */
    private String mCacheUrl = "";
    private String mProcessedCacheUrl = "";
    /**
     * Keyed by page URL; each list holds the package names a page asked about, with the last
     * status it received and the script to run when that status changes.
     */
    private HashMap<String, ArrayList<JsRefreshEntry>> mJSRefreshMap = new HashMap<>();
    /**
     * Error code -10 recorded by onReceivedError; together with a non-HTTP URL it marks the case
     * that isKitKatSpecialScheme detects.
     */
    private int mKitKatErrorCode = 0;
    private String mLastKitKatFailingUrl = "";
    /**
     * Replaced in init by the construction time in milliseconds, which also keys this window's
     * statistics and explore view.
     */
    private String mWindowTabId = "0";
    boolean mIsRefreshing = false;
    private boolean mAddPullToRefreshFirst = true;
    /**
     * Initialised at construction and otherwise changed only through setLastViewedTime.
     */
    private long mLastViewedTime = SystemClock.uptimeMillis();
    /**
     * Main-thread handler that bridge methods use to post work, including speed log records and
     * prefetch page events.
     */
    Handler mHandler = new WindowHandler(this);
    private SearchBoxPluginJavascriptInterface.ProgressListener mPluginProgressListener = new PluginProgressListener(this);
    private SearchBoxPluginJavascriptInterface.ResultCallback mPluginResultCallback = new PluginResultCallback(this);
    private boolean mIsNightMode = false;
    private boolean mIsFullScreenMode = false;
    /**
     * Starts at SERACH_MODE_NONE, so setupSearchMode's first call applies a mode.
     */
    int mSearchResultMode = -1;
    private String mCurrentEncodeQuery = null;
    private final int[] mScrollOffset = new int[2];
    private final int[] mScrollConsumed = new int[2];
    /**
     * Total search box height for the current mode; drawChild also offsets the refresh view by it.
     */
    private int mSearchBoxTotalHeight = 0;
    /**
     * Mode and box height snapshot written by setSearchResultMode and read by onMeasure to size
     * the explore view.
     */
    private final SearchStateInfo mSearchStateInfo = new SearchStateInfo();
    /**
     * True in mode 0; the page can also set it through the prefetch bridge's config call.
     */
    boolean mDisableRefresh = false;
    /**
     * Raised after a mode change so the next onLayout re-applies the scroll offset;
     * restoreSearchState does nothing while it is set.
     */
    private boolean mSearchModeChanging = false;
    private boolean mHasStatisicNativeBacker = false;
    /**
     * Search box style for this window; each applyChanges asks the frame view to read it again.
     */
    final BdWindowSearchBoxInfo mSearchBoxInfo = new BdWindowSearchBoxInfo();
    private SharedPreferences.OnSharedPreferenceChangeListener mSettingPrefChangeListener = new PrefsChangeListener(this);
    Runnable stopRefreshingRunnable = new StopRefreshRunnable(this);
    private PullToRefreshLayout.OnRefreshListener mOnRefreshListener = new PullRefreshListener(this);

    public SimpleFloatSearchBoxLayout getSearchbox() {
        return this.mSearchbox;
    }

    public void setSearchbox(SimpleFloatSearchBoxLayout searchbox) {
        this.mSearchbox = searchbox;
    }

    public String getLightAppId() {
        return this.mLightAppId;
    }

    /**
     * Stores the light-app id, then installs the light-app bridge when the id is non-empty or
     * removes it when empty; finally it fires the ready event so page script waiting on it can
     * proceed.
     */
    public void setAppIdAddJS(String appId) {
        this.mLightAppId = appId;
        this.addWebappJavaInterface(LightAppTextUtils.isNonEmpty(this.mLightAppId));
        if (DEBUG) {
            Log.d("BdWindow", "this is lightapp ,add js and appid!");
        }

        if (this.mExploreView != null) {
            this.mExploreView.getWebViewExt().invokeLightappJsReadyEventExt();
        }

    }

    /**
     * Only clears the id; any bridge installed by setAppIdAddJS stays until addWebappJavaInterface
     * runs again with an empty id.
     */
    public void clearAppId() {
        this.mLightAppId = "";
    }

    public void setTouchListener(OnTouchListener touchListener) {
        this.mTouchListener = touchListener;
    }

    public BdWindow(Context context) {
        super(context);
        this.init(context);
    }

    public BdWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.init(context);
    }

    public BdWindow(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.init(context);
    }

    /**
     * Order matters here: the tab id must exist before the statistic object and the explore view
     * use it, the pull-to-refresh helper and scroller must exist before the explore view is added,
     * and the web kernel must be initialised before initExplorerView builds a view on it.
     */
    private void init(Context context) {
        this.mWindowTabId = String.valueOf(System.currentTimeMillis());
        this.mStatistic = new WindowStatistic(context, this.mWindowTabId);
        if (DEBUG) {
            Log.d("BdWindow", "window id = " + this.mWindowTabId);
        }

        this.mActivity = context;
        this.mAppContext = context.getApplicationContext();
        // Initialises the web kernel synchronously, so the explore view created just below has an
        // engine to bind to.
        SearchBoxInitHelper.getInstance(context).initBWebkitSync();
        this.mAddPullToRefreshFirst = PreferenceManager.getDefaultSharedPreferences(this.mAppContext).getBoolean("refresh_add_first_switch", true);
        if (this.mAddPullToRefreshFirst) {
            this.mSearchPullToRefreshHelper = new PullToRefreshLayout(context, this);
            this.mSearchPullToRefreshHelper.setOnRefreshListener(this.mOnRefreshListener);
        }

        this.setupViews();
        this.initExplorerView();
        this.addExploreView();
        this.mPageDialogsHandler = new WebDialogController(context);
        this.mSearchBoxStateInfo = new SearchBoxStateInfo(context);
        if (WebkitKernelPlugin.isNightMode(this.getContext())) {
            this.setBackgroundDrawable(this.getContext().getResources().getDrawable(R.drawable.searchbox_webview_night_bg));
        } else {
            // -1 is opaque white as an ARGB int, used for the day-mode background.
            this.setBackgroundColor(-1);
        }

        // The web-app capability container is kept only for fragment activities and is keyed by
        // toFixString, the same key release uses to remove it.
        if (context instanceof FragmentActivity) {
            this.mWebappAblityContainer = WebappContainerManager.getInstance().getOrCreateContainer(this.toFixString(), (FragmentActivity) context);
        }

        if (DEBUG) {
            Log.d("WindowClose", "create a new window : " + this.toFixString());
            // Debug-only listing of the frame view's windows; mFrameView is normally still null at
            // this point, so the else branch is the usual one.
            if (this.mFrameView != null && this.mFrameView.getWindowList() != null) {
                Log.d("WindowClose", "cur size:" + this.mFrameView.getWindowList().size());
                Iterator iterator = this.mFrameView.getWindowList().iterator();

                while (iterator.hasNext()) {
                    BdWindow window = (BdWindow) iterator.next();
                    Log.d("WindowClose", "--window:" + window.toFixString());
                }
            } else {
                Log.d("WindowClose", "window's frameview null");
            }

        }
    }

    /**
     * Builds a fresh explore view and binds everything to it: clients, bridges and settings.
     * replaceExploreView calls this again, so the bridge fields below are replaced on each call
     * and never shared between views.
     */
    private void initExplorerView() {
        this.mExploreView = new BdExploreView(this.mActivity);
        this.mExploreView.setWindowTabId(this.mWindowTabId);
        this.mExploreView.setEventListener(this);
        this.mExploreView.setExternalWebViewClient(new BdWindowCustomViewClient());
        this.mExploreView.setExternalWebViewClientExt(new BdWindowCustomViewClientExt());
        this.mExploreView.setExternalWebChromeClient(new BdWindowCustomChromeClient());
        this.mExploreView.setDownloadListener(new BdDownloadCustomViewListener());
        this.mExploreView.setVideoPlayerFactory(PagePlayPlayerFactory.getInstance());
        this.mExploreView.setFullScreenFloatViewListener(new WindowFullScreenListener(this));
        // In JS prompt mode 3 the sailor prompt channel is disabled, leaving page calls to the
        // bridge objects registered below.
        if (WebkitKernelPlugin.getJsPromptMode() == 3) {
            this.mExploreView.getSettings().setEnableJsPromptSailor(false);
        }

        // One log context object is shared by every bridge that accepts one, so all their call
        // logs carry the same window context.
        this.mReuseContext = new WindowStatContext(this);
        // Registered under the same name the injected GO_BACK_JS script calls, so the page's
        // history.back reaches onGoBack.
        this.mExploreView.addJavascriptInterface((new GobackJSInterface()).setReuseLogContext(this.mReuseContext), GO_BACK_JS_INTERFACE_NAME);
        this.mExploreView.addJavascriptInterface((new JavaScriptInterface()).setReuseLogContext(this.mReuseContext), "bd_searchbox_interface");
        this.mExploreView.addJavascriptInterface((new LoginManagerJavaScriptInterface(this.mActivity, this.mExploreView)).setReuseLogContext(this.mReuseContext), "Bdbox_android_account");
        this.mExploreView.addJavascriptInterface((new SendIntentJavaScriptInterface(this.mExploreView)).setReuseLogContext(this.mReuseContext), "Bdbox_android_send_intent");
        this.mExploreView.addJavascriptInterface((new MMJSInterface()).setReuseLogContext(this.mReuseContext), MMJSInterface.JS_NAME);
        this.mTtsJsInterface = (new TtsJsInterface()).setReuseLogContext(this.mReuseContext);
        this.mExploreView.addJavascriptInterface(this.mTtsJsInterface, TtsJsInterface.JS_NAME);
        // The utilities bridge gets this window as its close-window listener, so page script can
        // close the tab through doCloseWindow.
        this.mUtilsJS = (new UtilsJavaScriptInterface(this.mActivity, this.mExploreView, this, null, null)).setReuseLogContext(this.mReuseContext);
        this.mUtilsJS.setCloseWindowListener(this);
        this.mUtilsJS.setSource("browser_");
        this.mExploreView.addJavascriptInterface(this.mUtilsJS, "Bdbox_android_utils");
        this.mExploreView.addJavascriptInterface(new NovelJavaScriptInterface(this.mActivity, this.mExploreView), "Bdbox_android_novel");
        this.mExploreView.addJavascriptInterface(new HomeFeedJavaScriptInterface(this.mActivity, this.mExploreView), "Bdbox_android_feed");
        // The site status listener is kept in a field and passed into the light-app action client
        // on the view's extension interface.
        this.mInvokeZhidaListener = new DefaultSiteStatusListener(this.mActivity, "web");
        this.mExploreView.getWebViewExt().setLightappActionClientExt(new BdLightappExAppClient(this.mInvokeZhidaListener));
        // The plugin bridge reports results and progress to this window's listeners; setFrameView
        // later supplies its window listener.
        this.mPluginJsInterface = (new SearchBoxPluginJavascriptInterface(this.mActivity)).setReuseLogContext(this.mReuseContext);
        this.mPluginJsInterface.setResultCallback(this.mPluginResultCallback);
        this.mPluginJsInterface.setProgressListener(this.mPluginProgressListener);
        this.mExploreView.addJavascriptInterface(this.mPluginJsInterface, "Bdbox_android_plugin");
        // Kept in a field because onActivityResult forwards request codes 1001 and 1002 to this
        // bridge.
        this.mCapiVideoJS = new CapiVideoJSInterface(this.mActivity, this.mExploreView);
        this.mExploreView.addJavascriptInterface(this.mCapiVideoJS, "Bdbox_android_capi_video");
        this.mExploreView.addJavascriptInterface(new ImageEditJSInterface(this.mActivity, this.mExploreView), "Bdbox_android_imagesearch");
        this.mExploreView.addJavascriptInterface((new SearchEnhanceJSInterface(this.mActivity)).setReuseLogContext(this.mReuseContext), "seenhance");
        this.mExploreView.addJavascriptInterface(new BarcodeResultJSInterface(this), "Bdbox_android_barcode");
        // The prefetch frame page reports its states through this bridge; see asyncPageState.
        this.mExploreView.addJavascriptInterface(new PrefetchInterface(), "Bdbox_android_searchFrame");
        this.mExploreView.addJavascriptInterface(new EnterStarRoomJsInterface(this.mActivity, this.mExploreView), "Bdbox_android_message");
        this.addErroViewJavaScriptInterface();
        // Settings are applied only after every bridge is registered, then overscroll is turned
        // off (mode 2 is OVER_SCROLL_NEVER) on the inner web view.
        this.initSettings(this.mActivity);
        this.mExploreView.getCurrentWebView().setOverScrollMode(2);
    }

    private void addExploreView() {
        // -1 for both dimensions is MATCH_PARENT; onMeasure still overrides the explore view's
        // height according to the search mode.
        LayoutParams lp = new LayoutParams(-1, -1);
        this.addView(this.mExploreView, lp);
    }

    /**
     * Removes the view only while this window is its parent, so calling it again, or after the
     * view moved, does nothing.
     */
    public void removeExploreView() {
        if (this.mExploreView != null && this.mExploreView.getParent() == this) {
            this.removeView(this.mExploreView);
        }

    }

    public void setFullScreenFloatViewVisible(int visible) {
        if (this.mExploreView != null) {
            this.mExploreView.setFullScreenFloatViewVisible(visible);
        }

    }

    /**
     * Adds the error-page bridge; its listener is an ErrorPageListener bound to this window, and
     * registration is skipped when there is no explore view.
     */
    private void addErroViewJavaScriptInterface() {
        ErrorViewJavaScriptInterface evjsi = new ErrorViewJavaScriptInterface();
        if (this.mReuseContext != null) {
            evjsi.setReuseLogContext(this.mReuseContext);
        }

        evjsi.setListener(new ErrorPageListener(this));
        if (this.mExploreView != null) {
            this.mExploreView.addJavascriptInterface(evjsi, "flyflow_webkit_js");
        }

    }

    /**
     * Binds the window to its frame: setFrameView runs first so the plugin bridge and any deferred
     * pull-to-refresh exist, then the frame becomes the touch listener. Night and full-screen
     * flags are copied, the navigation bar is hidden (8 is GONE), and a search box is created only
     * if none was set.
     */
    public void attachToBdFrameView(BdFrameView frameview) {
        this.setFrameView(frameview);
        this.setTouchListener(frameview);
        if (this.mExploreView != null) {
            this.mExploreView.setTouchListener(this.mTouchListener);
        }

        this.mIsNightMode = frameview.isCurrentNightMode();
        this.mIsFullScreenMode = frameview.isFullScreenMode();
        this.mSearchBoxInfo.setNavVisibility(8).applyChanges();
        if (this.mSearchbox == null) {
            this.mSearchbox = frameview.createSearchbox();
        }

        this.mSearchbox.updateUIForNight();
    }

    /**
     * Every key is prefixed with this window's list index, so several windows can share one
     * bundle; for example the window at index 2 stores its URL under "2CURRENT_URL". The back
     * window is saved as its index, or -1 when there is none, and mWindowsListener must already be
     * set.
     */
    public void saveStateToBundle(Bundle outState) {
        if (outState != null) {
            BdWindow backWindow = this.getBackWindow();
            int backWindowPos = -1;
            if (backWindow != null) {
                backWindowPos = this.mWindowsListener.indexOfWindow(backWindow);
            }

            int pos = this.mWindowsListener.indexOfWindow(this);
            outState.putInt(pos + BACK_WINDOW_POS, backWindowPos);
            outState.putString(pos + CURRENT_URL, this.mCurrentUrl);
            outState.putParcelable(pos + SEARCHBOX_STATE_INFO, this.mSearchBoxStateInfo);
            outState.putString(pos + WINDOW_TITLE, this.mTitle);
            if (this.mSnapShotData != null) {
                outState.putByteArray(pos + WINDOW_SNAP_SHOT, this.mSnapShotData);
            }

            if (LightAppTextUtils.isNonEmpty(this.mLightAppId)) {
                outState.putString(pos + WINDOW_LIGHTAPP_ID, this.mLightAppId);
            }

            // The explore view writes into its own nested bundle, which is stored under the
            // indexed key even when it is empty.
            Bundle exploreViewState = new Bundle();
            if (this.mExploreView != null) {
                this.mExploreView.saveState(exploreViewState);
            }

            outState.putBundle(pos + EXPLOREVIEW_STATE, exploreViewState);
        }

    }

    /**
     * Reads the keys written by saveStateToBundle using this window's current index. The back
     * window is resolved by its saved index, so windows must be recreated in the same order. The
     * explore view's own state is only stored here and is applied by the next onResume.
     */
    public void restoreFromBundle(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            if (this.mExploreView != null) {
                this.mExploreView.getWebViewExt().ensureRemoveSearchBoxImplExt();
            }

            int pos = this.mWindowsListener.indexOfWindow(this);
            int backWindowPos = savedInstanceState.getInt(pos + BACK_WINDOW_POS, -1);
            if (backWindowPos != -1) {
                this.setBackWindow(this.mWindowsListener.getWindowAt(backWindowPos));
            }

            this.mCurrentUrl = savedInstanceState.getString(pos + CURRENT_URL);
            this.loadSearchBoxStateInfo((SearchBoxStateInfo) savedInstanceState.getParcelable(pos + SEARCHBOX_STATE_INFO));
            this.mLightAppId = savedInstanceState.getString(pos + WINDOW_LIGHTAPP_ID);
            this.mTitle = savedInstanceState.getString(pos + WINDOW_TITLE);
            this.mSnapShotData = savedInstanceState.getByteArray(pos + WINDOW_SNAP_SHOT);
            this.mExploreViewSavedState = savedInstanceState.getBundle(pos + EXPLOREVIEW_STATE);
        }

    }

    /**
     * Applies the deferred bundle once, re-attaches the touch listener and drops the bundle so
     * later resumes do not restore it again.
     */
    private void restoreExploreViewState() {
        if (this.mExploreViewSavedState != null && this.mExploreView != null) {
            this.mExploreView.restoreState(this.mExploreViewSavedState);
            this.mExploreView.setTouchListener(this.mTouchListener);
            this.mExploreViewSavedState = null;
        }

    }

    public boolean isEmpty() {
        return this.mExploreView == null;
    }

    public void setBackWindow(BdWindow window) {
        this.mBackWindow = window;
    }

    public BdWindow getBackWindow() {
        return this.mBackWindow;
    }

    public long getLastViewedTime() {
        return this.mLastViewedTime;
    }

    public void setLastViewedTime(long lastViewedTime) {
        this.mLastViewedTime = lastViewedTime;
    }

    /**
     * Sets up the kernel for a normal browsing tab: scripting, zoom, overview layout, storage
     * paths under private app directories, multi-window support, page cache size from the device
     * memory class, plugin state and the processed user agent.
     */
    public void initSettings(Context context) {
        if (this.mExploreView != null) {
            BdSailorWebSettings settings = this.mExploreView.getSettings();
            settings.setWebViewFrameNameSailor("BdWindow");
            settings.setLightTouchEnabled(false);
            settings.setNeedInitialFocus(false);
            settings.setJavaScriptEnabled(true);
            settings.setSupportZoom(true);
            settings.setBuiltInZoomControls(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setLoadWithOverviewMode(true);
            settings.setUseWideViewPort(true);
            WebkitKernelPlugin.applyFeatureFlags();
            settings.setDatabaseEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setAppCacheEnabled(true);
            // getDir with mode 0 (MODE_PRIVATE) creates or returns an app-private directory for
            // each store.
            String databasePath = this.getContext().getDir("databases", 0).getPath();
            String geoPath = this.getContext().getDir("geolocation", 0).getPath();
            String appCachePath = this.getContext().getDir("appcache", 0).getPath();
            settings.setGeolocationDatabasePath(geoPath);
            settings.setDatabasePath(databasePath);
            settings.setAppCachePath(appCachePath);
            // Pages may open new windows, which onCreateWindow receives, only when the
            // multi-window preference is on and the host is not a LightSearchActivity.
            if (AutoRefreshDbHelper.getInstance(context).isMultiWindowEnabled() && !(this.getContext() instanceof LightSearchActivity)) {
                settings.setSupportMultipleWindows(true);
            } else {
                settings.setSupportMultipleWindows(false);
            }

            this.mExploreView.getSettingsExt().setPlayVideoInFullScreenModeExt(false);
            BdSailor.getInstance().getSailorSettings().setJavaScriptEnabledOnFileScheme(true);
            this.checkZuesSettingsMode(settings, this.mExploreView.getSettingsExt());
            ActivityManager am = (ActivityManager) this.getContext().getSystemService("activity");
            int memoryClass = am.getMemoryClass();
            // Devices with more than 16 MB per-app heap keep 15 cached pages; others keep one.
            if (memoryClass > 16) {
                settings.setPageCacheCapacity(15);
            } else {
                settings.setPageCacheCapacity(1);
            }

            // NoClassDefFoundError is caught as well as Exception because the plugin-state type
            // may be missing on some kernels, and construction must not fail for it.
            try {
                settings.setPluginState(BWebSettings.BPluginState.ON_DEMAND);
            } catch (NoClassDefFoundError r) {
                r.printStackTrace();
            } catch (Exception r) {
                r.printStackTrace();
            }

            String oriUA = settings.getUserAgentString();
            // The user agent is written back only when the processor changed it, avoiding a
            // settings write on every new window.
            String ua = UrlProcessor.getInstance(this.getContext()).processUserAgent(oriUA, BrowserType.MAIN);
            if (!TextUtils.equals(oriUA, ua)) {
                settings.setUserAgentString(ua);
                if (AppRuntime.DEBUG) {
                    Log.i("BdWindow", "set ua:" + ua);
                }
            }

            this.setKernelOpt();
            // Called reflectively by name through Utility instead of a direct call to
            // BWebSettings.
            Utility.invokeDeclaredMethod(BWebSettings.class, "setSendEngineUsageInfoEnabled", new Class[]{Boolean.TYPE}, new Object[]{false});
        }

    }

    /**
     * Chooses kernel options from the prefetch experiment branch: the branch stays 0 unless async
     * prefetch is on. For example, branch 11 enables Brotli, branch 15 enables the extension
     * optimisation, and any other branch enables neither. Navigation interception follows the AB
     * flag "navig", defaulting to on.
     */
    private void setKernelOpt() {
        int prefetch_branch = 0;
        BdSailorWebSettings.setCHACHA20EnabledEX(false);
        if (PrefetchHelper.isAsyncPrefetch()) {
            prefetch_branch = PrefetchHelper.getPrefetchBranch();
        }

        BdSailorWebSettings.setBrotliEnabledEX(11 == prefetch_branch);
        if (this.mExploreView != null) {
            this.mExploreView.getSettingsExt().setBaiduOptEnabledEX(15 == prefetch_branch);
        }

        BdSailorWebSettings.setNavigationInterceptionEnable(ABTestManager.getInstance().getBoolean("navig", true));
    }

    public void clearAllCache() {
    }

    /**
     * Forwards the flag to the settings extension as the safe-page switch; nothing happens without
     * an explore view.
     */
    public void setAntiRecordEnable(boolean flag) {
        BdExploreView mExploreView = this.getExploreView();
        if (mExploreView != null) {
            ISailorWebSettingsExt settingsExt = mExploreView.getSettingsExt();
            if (DEBUG) {
                Log.d("BdWindow", "setSafePageEnabled :" + flag);
            }

            settingsExt.setSafePageEnabledExt(flag);
        }

    }

    /**
     * Stops speech and cancels text selection first. If the tab is on the page where search-box
     * echoing started, echoing is turned off so that going back does not push older URLs into the
     * box.
     */
    public void goBack() {
        if (this.mTtsJsInterface != null) {
            this.mTtsJsInterface.stopTtsIfNeeded();
        }

        if (this.mExploreView != null) {
            this.mExploreView.doSelectionCancel();
            if (this.mCurrentHistoryIndex == this.mWebDirectlyVisitPageIndex) {
                this.mNeedRefreshUrlToSearchBox = false;
            }

            this.mExploreView.goBack();
            SafeUrlManager.getInstance().dismissPopup();
        }

    }

    public void goForward() {
        if (this.mTtsJsInterface != null) {
            this.mTtsJsInterface.stopTtsIfNeeded();
        }

        if (this.mExploreView != null) {
            this.mExploreView.doSelectionCancel();
            this.mExploreView.goForward();
        }

    }

    /**
     * Reports false when the next history entry is the one marked risky. For example, a risky page
     * at index 4 sets mForbiddenIndex to 4; after going back to index 3, 3+1 equals 4 and forward
     * is refused. Otherwise the explore view decides.
     */
    public boolean canGoForward() {
        boolean backPos = false;
        if (this.mExploreView != null) {
            if (SafeUrlManager.isSecurityWebEnabled()) {
                BdSailorWebBackForwardList backward = this.mExploreView.copyBackForwardList();
                int index = backward.getCurrentIndex();
                if (this.mRiskyForbiddenForward && this.mForbiddenIndex > 0) {
                    ++index;
                    if (index == this.mForbiddenIndex) {
                        return backPos;
                    }
                }
            }

            backPos = this.mExploreView.canGoForward();
        }

        return backPos;
    }

    public boolean canGoBack() {
        return this.mExploreView == null ? false : this.mExploreView.canGoBack();
    }

    /**
     * Loads the link URL recorded by the last long press, if any.
     */
    public void openSelectedUrl() {
        if (this.mAnchorUrl != null) {
            this.loadUrl(this.mAnchorUrl);
        }

    }

    public void setSpeedLogger(BaseSpeedLogger mSpeedLogger) {
        this.mStatistic.setSpeedLogger(mSpeedLogger);
    }

    public void loadUrl(String url) {
        this.loadUrl(url, null, null);
    }

    /**
     * Enhancement-scheme URLs show a menu instead of loading, and empty URLs are ignored. URLs
     * that Browser.openUrl accepts are handled outside this tab. Otherwise the URL becomes
     * mCurrentUrl, the search mode and navigation bar are updated, and the load goes through the
     * prefetch path when the prefetch page reported ready.
     */
    public void loadUrl(String url, Map<String, String> additionalHttpHeaders, String pretchData) {
        SearchSpeedTracker.getInstance().onLoadUrl2();
        if (DEBUG) {
            Log.d("SearchSpeed", "loadUrl start.");
        }

        if (!SchemaMenuManager.isEnhancementScheme(url, this.getContext())) {
            if (!TextUtils.isEmpty(url)) {
                if (Browser.openUrl(this.getContext(), url)) {
                    return;
                }

                this.mCurrentUrl = url;
                this.setupSearchMode(url);
                this.resetNaviBarStatusIfNeed();
                if (this.mExploreView != null) {
                    this.mExploreView.clearErrorCode();
                    if (this.isPrefetchReady()) {
                        this.dispatchLoadUrl(url, additionalHttpHeaders, pretchData);
                        if (DEBUG) {
                            Log.e("Prefetch", "Prefetch is Ready");
                        }
                    } else {
                        this.mExploreView.loadUrl(url, additionalHttpHeaders);
                        if (DEBUG) {
                            Log.e("Prefetch", "Prefetch is not Ready");
                        }
                    }
                }
            }

        } else {
            SchemaMenuManager.showMenuFrom(url, this.getUrl(), this.getContext(), this.mWindowTabId);
        }
    }

    /**
     * Turns prefetch JSON into a script load on the already loaded prefetch page. Null data or an
     * empty built script falls back to an ordinary load, so a malformed prefetch never blocks
     * navigation.
     */
    private void dispatchLoadUrl(String url, Map<String, String> additionalHttpHeaders, String prefetchJson) {
        PrefetchData prefetchData = PrefetchData.fromJson(prefetchJson);
        if (prefetchData == null) {
            this.mExploreView.loadUrl(url, additionalHttpHeaders);
            if (DEBUG) {
                Log.e("SearchPrefetch", "SearchWebViewWrapper: dispatchLoadURl, prefetch is null");
            }
        } else {
            // The prefetch request carries the query parsed from the target URL, and the built
            // script replaces the URL load entirely.
            prefetchData.mParam = PrefetchHelper.getQueryFromUrl(url);
            String prefetchUrl = PrefetchHelper.buildPrefetchJs(prefetchData);
            if (TextUtils.isEmpty(prefetchUrl)) {
                this.mExploreView.loadUrl(url, additionalHttpHeaders);
            } else {
                this.mStatistic.logSpeedEvent(17);
                this.mExploreView.loadUrl(prefetchUrl);
            }
        }
    }

    /**
     * Loads HTML text as a page; the third argument becomes the history URL. An empty base URL
     * aborts the load and leaves mCurrentUrl unchanged.
     */
    public void loadDataWithBaseUrl(String baseUrl, String data, String history) {
        if (DEBUG) {
            Log.v("BdWindow", "loadDataWithBaseUrl");
            Log.v("BdWindow", "base url:" + baseUrl);
            Log.v("BdWindow", "local url:" + history);
        }

        if (!TextUtils.isEmpty(baseUrl)) {
            this.mCurrentUrl = baseUrl;
            if (this.mExploreView != null) {
                this.mExploreView.loadDataWithBaseURL(baseUrl, data, "text/html", "utf-8", history);
            }

        }
    }

    /**
     * URL queued by onCreateWindow's fallback path; loadUrlAfterNewWindowAnimation loads it once.
     */
    public void setUrlForNewWindow(String url) {
        this.mUrlToLoadAfterNewWindowAnimation = url;
    }

    /**
     * Stores the kernel's new-window message and transport until loadUrlAfterNewWindowAnimation
     * can hand this window's web view to them.
     */
    public void setWebViewToTargetForNewWindow(Message resultMsg, BWebView.BWebViewTransport transport) {
        this.mMessage = resultMsg;
        this.mTransport = transport;
    }

    /**
     * A queued URL takes priority over a pending transport; each is cleared after use, so a second
     * call does nothing.
     */
    public void loadUrlAfterNewWindowAnimation() {
        if (this.mUrlToLoadAfterNewWindowAnimation != null) {
            this.loadUrl(this.mUrlToLoadAfterNewWindowAnimation);
            this.mUrlToLoadAfterNewWindowAnimation = null;
        } else if (this.mMessage != null && this.mTransport != null) {
            this.setWebViewToTarget(this.mMessage, this.mTransport);
            this.mMessage = null;
            this.mTransport = null;
        }

    }

    /**
     * Adds the "javascript:" scheme when missing; the check is case-sensitive. For example "f()"
     * becomes "javascript:f()".
     */
    public void loadJavaScript(String js) {
        if (this.mExploreView != null) {
            if (!js.startsWith("javascript:")) {
                js = "javascript:" + js;
            }

            if (DEBUG) {
                Log.d("BdWindow", "webview load js:" + js);
            }

            this.mExploreView.loadUrl(js);
        }

    }

    public void handleSchemeDispatchCallback(String schemeCallback, String data) {
        if (this.mExploreView != null) {
            this.mExploreView.handleSchemeDispatchCallback(schemeCallback, data);
        }

    }

    /**
     * Returns "" when there is no explore view. Otherwise it returns the view's URL after
     * ShareUtils.getUrlWithourBdNa, recomputed only when the raw URL differs from the cached one,
     * so repeated calls on one page do the processing once.
     */
    public String getUrl() {
        String url = "";
        if (this.mExploreView != null) {
            String web_view_url = this.mExploreView.getUrl();
            if (!TextUtils.equals(web_view_url, this.mCacheUrl)) {
                this.mCacheUrl = web_view_url;
                this.mProcessedCacheUrl = ShareUtils.getUrlWithourBdNa(web_view_url);
            }

            url = this.mProcessedCacheUrl;
        }

        return url;
    }

    /**
     * Copies the frame's search box state before reloading. When the view has no URL yet, the
     * stored mCurrentUrl goes through loadUrl again, including its external-open and search-mode
     * steps; otherwise the error code is cleared and the view reloads.
     */
    public void reload() {
        if (this.mExploreView != null) {
            if (this.mSearchBoxStateInfo != null && this.mFrameView != null) {
                this.mSearchBoxStateInfo.loadSearchBoxStateInfo(this.mFrameView.getSearchbox().getSearchboxStateInfo());
            }

            this.mExploreView.doSelectionCancel();
            String cur_url = this.mExploreView.getUrl();
            if (cur_url == null) {
                this.loadUrl(this.mCurrentUrl);
            } else {
                this.mExploreView.clearErrorCode();
                this.mExploreView.reload();
            }
        }

    }

    public void stopLoading() {
        if (this.mExploreView != null) {
            this.mExploreView.stopLoading();
        }

    }

    public void clearHistory() {
        if (this.mExploreView != null) {
            this.mExploreView.clearHistory();
        }

    }

    public void freeMemory() {
        if (this.mExploreView != null) {
            this.mExploreView.freeMemory();
        }

    }

    /**
     * Starts text selection by emulating a held shift key and shows a hint toast.
     */
    public void setUpSelect() {
        if (this.mExploreView != null) {
            this.mExploreView.emulateShiftHeld();
            Toast.makeText(this.getContext(), R.string.text_selection_tip, Toast.LENGTH_SHORT).show();
        }

    }

    public void setEmbeddedTitleBar(View v) {
        if (this.mExploreView != null) {
            this.mExploreView.setEmbeddedTitleBar(v);
        }

    }

    public void setEmbeddedTitleBar(View v, int width) {
        if (this.mExploreView != null) {
            this.mExploreView.setEmbeddedTitleBar(v, width);
        }

    }

    public BdFrameView getFrameView() {
        return this.mFrameView;
    }

    /**
     * Besides storing the frame, this points the share and plugin bridges at it, or at null. It
     * creates the pull-to-refresh helper when the preference deferred it, so each call then builds
     * a new helper, and it enables custom child drawing order so getChildDrawingOrder can
     * delegate.
     */
    private void setFrameView(BdFrameView view) {
        this.mFrameView = view;
        this.mUtilsJS.setIUrlShare(this.mFrameView);
        if (view != null) {
            this.mPluginJsInterface.setWindowListener(view.getPluginWindowListener());
        } else {
            this.mPluginJsInterface.setWindowListener(null);
        }

        this.mSearchBoxInfo.applyChanges();
        if (!this.mAddPullToRefreshFirst) {
            this.mSearchPullToRefreshHelper = new PullToRefreshLayout(this.getContext(), this);
            this.mSearchPullToRefreshHelper.setOnRefreshListener(this.mOnRefreshListener);
        }

        this.setChildrenDrawingOrderEnabled(true);
    }

    public int getCurrentPageProgerss() {
        return this.mCurrentPageProgress;
    }

    public void setCurrentPageProgerss(int progerss) {
        this.mCurrentPageProgress = progerss;
    }

    public boolean isShowLoadingIcon() {
        return this.isShowLoadingIcon;
    }

    public void setShowLoadingIcon(boolean isShowLoadingIcon) {
        this.isShowLoadingIcon = isShowLoadingIcon;
    }

    /**
     * Prefers the live title from the explore view and falls back to mTitle, which comes from
     * onReceivedTitle, a restored bundle or page finish.
     */
    public String getTitle() {
        String title = "";
        if (this.mExploreView != null) {
            title = this.mExploreView.getTitle();
            if (!TextUtils.isEmpty(title)) {
                return title;
            }
        }

        title = this.mTitle;
        return title;
    }

    public void setTitle(String title) {
        this.mTitle = title;
    }

    public String getCurrentUrl() {
        return this.mCurrentUrl;
    }

    public String getAnchorUrl() {
        return this.mAnchorUrl;
    }

    public void setmAnchorUrl(String mAnchorUrl) {
        this.mAnchorUrl = mAnchorUrl;
    }

    public void webviewScrollBy(int x, int y) {
        if (this.mExploreView != null) {
            this.mExploreView.getCurrentWebView().scrollBy(x, y);
        }

    }

    public void webviewScrollTo(int x, int y) {
        if (this.mExploreView != null) {
            this.mExploreView.getCurrentWebView().scrollTo(x, y);
        }

    }

    public Picture capturePicture() {
        return this.mExploreView != null ? this.mExploreView.capturePicture() : null;
    }

    /**
     * Returns the restored snapshot once if present; otherwise it draws the explore view into a
     * white RGB_565 bitmap. It returns null when there is no view, when the window is not laid out
     * yet, or when drawing runs out of memory or throws.
     */
    public Bitmap captureSnapshot(int width, int height, boolean clearViewBackground) {
        if (this.mExploreView == null) {
            return null;
        } else if (this.mSnapShotData != null) {
            Bitmap cacheBitmap = BitmapFactory.decodeByteArray(this.mSnapShotData, 0, this.mSnapShotData.length);
            this.mSnapShotData = null;
            return cacheBitmap;
        } else if (this.getWidth() > 0 && this.getHeight() > 0) {
            try {
                long startTime = 0L;
                if (DEBUG) {
                    startTime = SystemClock.uptimeMillis();
                }

                // Scroll bars are turned off during drawing so they do not appear in the snapshot;
                // only the bars that were on are switched back on afterwards.
                boolean result = this.mExploreView != null;
                boolean verticalScrollBarEnabled_old = false;
                boolean horizontalScrollBarEnabled_old = false;
                if (result) {
                    verticalScrollBarEnabled_old = this.mExploreView.getCurrentWebView().isVerticalScrollBarEnabled();
                    horizontalScrollBarEnabled_old = this.mExploreView.getCurrentWebView().isHorizontalScrollBarEnabled();
                    if (verticalScrollBarEnabled_old) {
                        this.mExploreView.getCurrentWebView().setVerticalScrollBarEnabled(false);
                    }

                    if (horizontalScrollBarEnabled_old) {
                        this.mExploreView.getCurrentWebView().setHorizontalScrollBarEnabled(false);
                    }
                }

                Bitmap snapshot = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                snapshot.eraseColor(-1);
                Canvas canvas = new Canvas(snapshot);
                int sx = this.getScrollX();
                int sy = this.getScrollY();
                int count = canvas.save();
                // Scale is target width over web view width; for example a 240-pixel-wide snapshot
                // of a 720-pixel view draws at 0.333, so the full width fits.
                float scale = (float) snapshot.getWidth() / (float) this.mExploreView.getCurrentWebView().getWidth();
                canvas.scale(scale, scale);
                // The clip is set after scaling, so it is expressed in the window's unscaled
                // coordinates.
                canvas.clipRect(0, 0, this.getWidth(), this.getHeight());
                if (this.mExploreView != null) {
                    this.mExploreView.draw(canvas);
                } else {
                    canvas.translate((float) (-sx), (float) (-sy));
                    this.draw(canvas);
                }

                canvas.restoreToCount(count);
                if (result) {
                    if (verticalScrollBarEnabled_old) {
                        this.mExploreView.getCurrentWebView().setVerticalScrollBarEnabled(verticalScrollBarEnabled_old);
                    }

                    if (horizontalScrollBarEnabled_old) {
                        this.mExploreView.getCurrentWebView().setHorizontalScrollBarEnabled(horizontalScrollBarEnabled_old);
                    }
                }

                if (DEBUG) {
                    long endTime = SystemClock.uptimeMillis();
                    long time = endTime - startTime;
                    int w = 0;
                    int h = 0;
                    if (result) {
                        w = this.mExploreView.getCurrentWebView().getWidth();
                        h = this.mExploreView.getCurrentWebView().getHeight();
                    }

                    Log.i("Multiwindow", "time:" + time + "|w:" + w + "|h:" + h);
                }

                return snapshot;
            } catch (OutOfMemoryError oom) {
                // no snapshot on failure
            } catch (Exception ex) {
                // no snapshot on failure
            }

            return null;
        } else {
            return null;
        }
    }

    public BdExploreView getExploreView() {
        return this.mExploreView;
    }

    /**
     * Destroys the explore view, removes the container registered under toFixString, hides the
     * frame's loading view and detaches the frame. Speech playback is released even when the view
     * was already gone.
     */
    public void release() {
        if (this.mExploreView != null) {
            if (DEBUG) {
                Log.d("BdWindow", "release() webview.");
            }

            this.releaseExplorerView();
            WebappContainerManager.getInstance().removeContainer(this.toFixString());
            if (this.mFrameView != null) {
                this.mFrameView.hideLoadingView();
                this.mFrameView = null;
            }
        }

        TtsPluginInvoker.getInvoker("17").release(null);
    }

    /**
     * Detaches the view before destroying it, then nulls the field so isEmpty reports true and
     * later calls skip view work.
     */
    private void releaseExplorerView() {
        if (this.mExploreView != null) {
            this.removeExploreView();
            this.mExploreView.destoryWrapper();
            this.mExploreView = null;
        }

    }

    /**
     * Returns true when Browser.openUrl took the URL, which tells the view client not to load it
     * in this tab.
     */
    public boolean handleUrl(BdSailorWebView webview, String url) {
        return Browser.openUrl(this.getContext(), url);
    }

    @Override
    public void onLongPress(BWebView.BHitTestResult result) {
        if (result != null) {
            try {
                int type = result.getType();
                if (type == 0) {
                    if (!APIUtils.hasICS()) {
                        this.mFrameView.showSelectedPopMenu();
                    }
                } else if (type == 5) {
                    this.mAnchorUrl = result.getExtra();
                    if (this.mFrameView != null) {
                        this.mFrameView.showImagePopMenu();
                    }
                } else {
                    String extra;
                    if (type == 7) {
                        extra = result.getExtra();
                        if (!extra.startsWith("javascript:")) {
                            this.mAnchorUrl = extra;
                            if (this.mFrameView != null) {
                                this.mFrameView.showWindowPopMenu();
                            }
                        }
                    } else if (type == 8) {
                        this.mAnchorUrl = result.getExtra();
                        if (this.mFrameView != null) {
                            this.mFrameView.showAnchorImagePopMenu();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    @Override
    public void onSelectionSearch(String query) {
        this.mFrameView.onSelectionSearch(query);
    }

    @Override
    public void onShowErrorPage() {
        if (this.mFrameView != null && this.mSearchBoxStateInfo != null) {
            SimpleFloatSearchBoxLayout searchbox = this.mFrameView.getSearchbox();
            if (searchbox != null) {
                this.loadSearchBoxStateInfo(searchbox.getSearchboxStateInfo());
            }

            String url = "";
            if (this.mExploreView != null && this.mExploreView.getOriginalUrl() != null) {
                url = this.mExploreView.getOriginalUrl();
            }

            this.mSearchBoxStateInfo.setQuery(url);
            this.mFrameView.updateSearchboxLayout(this);
            this.mSearchBoxStateInfo.reset(this.getContext());
            this.mStatistic.logStatEventValue("010380", this.mFrameView.getType());
        }
    }

    @Override
    public View onCreateCustomErrorPage(int errorCode) {
        BdSearchErrorView cv = null;
        if (this.ifShowErrorPage()) {
            cv = new BdSearchErrorView(this.getContext(), SearchManager.searchQueryWithHost, this.getUrlHost());
            cv.updateUIForNight(WebkitKernelPlugin.isNightMode(this.getContext()));
            cv.setEventListener(this);
            cv.setTouchListener(this.mTouchListener);
            cv.onResume();
            this.mStatistic.logStatEventValue("010361", "0");
        }

        return cv;
    }

    /**
     * True only when all of these hold: at least two history entries, the previous entry is a
     * search result or jump URL, the current one is not, nothing lies ahead, the query and host
     * check passes, and the network is connected. For example, a failed page opened from a results
     * page qualifies.
     */
    private boolean ifShowErrorPage() {
        boolean isShowErrorPage = false;
        if (this.mExploreView != null) {
            BdSailorWebBackForwardList backward = this.mExploreView.copyBackForwardList();
            if (backward != null && backward.getSize() > 1) {
                String lastUrl = backward.getItemAtIndex(backward.getSize() - 2).getUrl();
                if (!(!ShareUtils.checkSearchResultOrJumpUrl(lastUrl) || ShareUtils.checkSearchResultOrJumpUrl(this.getUrl()) || this.canGoForward() || !this.isQueryStrAndHostValid() || !NetUtils.isNetworkConnected(this.getContext()))) {
                    isShowErrorPage = true;
                }
            }
        }

        return isShowErrorPage;
    }

    /**
     * Host of getUrl, or null when parsing throws.
     */
    private String getUrlHost() {
        String host = null;

        try {
            UrlParser up = new UrlParser(this.getUrl());
            if (up != null) {
                host = up.mHost;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return host;
    }

    public void showErrorPage() {
        if (this.mExploreView != null) {
            this.mExploreView.showErrorPage();
        }

    }

    public void requestFocusNodeHref(Message hrefMsg) {
        if (this.mExploreView != null) {
            this.mExploreView.requestFocusNodeHref(hrefMsg);
        }

    }

    public void closeSelectedMenu() {
        if (this.mExploreView != null) {
            this.mExploreView.doSelectionCancel();
        }

    }

    /**
     * Clearing isResumed makes TtsJsInterface.speak refuse playback while paused. Security popups,
     * recommendation and ad views are dismissed, and statistics record the page as ended.
     */
    public void onPause() {
        this.isResumed = false;
        if (this.mExploreView != null) {
            this.mExploreView.onPause();
        }

        if (this.mFrameView != null) {
            this.mFrameView.hideLoadingView();
        }

        if (SafeUrlManager.isSecurityWebEnabled()) {
            SafeUrlManager.getInstance().dismissPopup();
        }

        if (this.mFrameView != null) {
            this.mFrameView.dismissRecommendView(false);
        }

        if (this.mFrameView != null) {
            this.mFrameView.dismissAdFlowView();
        }

        this.mStatistic.onWindowBackground();
        this.mStatistic.reportPageEnded(false);
    }

    /**
     * Light-app windows route searches to a new window; this requires an attached frame view.
     */
    public void updateSearchMode() {
        SimpleFloatSearchBoxLayout searchbox = this.mFrameView.getSearchbox();
        if (searchbox != null) {
            searchbox.setSearchInNewWindow(LightAppTextUtils.isNonEmpty(this.mLightAppId));
        }

    }

    public void onResume() {
        // The deferred explore view state is restored first so later steps act on the restored
        // page. A URL whose last safety level was 2 is checked again. The explore view is resumed,
        // and any last played video position is passed to the page, with bad number strings
        // ignored.
        if (DEBUG) {
            Log.i("BdWindow", "onResume");
        }

        this.isResumed = true;
        this.restoreExploreViewState();
        if (SafeUrlManager.isSecurityWebEnabled()) {
            String lastUrl = this.getUrl();
            if (this.mLastSafeLevel == 2 && !TextUtils.isEmpty(lastUrl)) {
                this.checkUrlSafe(lastUrl);
            }
        }

        if (this.mExploreView != null) {
            this.mExploreView.onResume();
            if (mLastPlayVideo != null) {
                try {
                    float currentPlayTime = Float.parseFloat(mLastPlayVideo.getCurrentLength());
                    float totalPlayTime = Float.parseFloat(mLastPlayVideo.getTotalLength());
                    this.mExploreView.getWebViewExt().mediaPlayerTimeChangedExt(currentPlayTime, totalPlayTime);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }

                mLastPlayVideo = null;
            }

            // Font size modes 0 to 3 map to text zoom 89, 100, 106 and 113 percent on ICS and
            // later, or to the nearest zoom density before it; any other mode leaves the zoom
            // unchanged.
            int fontSizeMode = FontSizeHelper.getFontSizeMode(this.mAppContext);
            if (fontSizeMode == 0) {
                if (APIUtils.hasICS()) {
                    this.mExploreView.getSettings().setTextZoom(89);
                } else {
                    this.mExploreView.getSettings().setDefaultZoom(BWebSettings.BZoomDensity.FAR);
                }
            } else if (fontSizeMode == 1) {
                if (APIUtils.hasICS()) {
                    this.mExploreView.getSettings().setTextZoom(100);
                } else {
                    this.mExploreView.getSettings().setDefaultZoom(BWebSettings.BZoomDensity.MEDIUM);
                }
            } else if (fontSizeMode == 2) {
                if (APIUtils.hasICS()) {
                    this.mExploreView.getSettings().setTextZoom(106);
                } else {
                    this.mExploreView.getSettings().setDefaultZoom(BWebSettings.BZoomDensity.CLOSE);
                }
            } else if (fontSizeMode == 3) {
                if (APIUtils.hasICS()) {
                    this.mExploreView.getSettings().setTextZoom(113);
                } else {
                    this.mExploreView.getSettings().setDefaultZoom(BWebSettings.BZoomDensity.CLOSE);
                }
            }
        }

        this.mStatistic.onWindowForeground();
    }

    private boolean isResumed() {
        return this.isResumed;
    }

    /**
     * Reapplies the no-image, save-traffic, no-ads and cloud-proxy modes; all four are skipped
     * when no settings object is given.
     */
    final void checkZuesSettingsMode(BdSailorWebSettings backupSettings, ISailorWebSettingsExt settingsExt) {
        if (backupSettings != null) {
            WebkitKernelPlugin.applyNoImageMode(this.getContext(), backupSettings);
            WebkitKernelPlugin.applySaveTrafficMode(this.getContext());
            WebkitKernelPlugin.applyNoAdsMode(this.getContext(), settingsExt);
            WebkitKernelPlugin.applyCloudProxyMode(this.getContext());
        }
    }

    public void loadSearchBoxStateInfo(SearchBoxStateInfo searchBoxstateInfo) {
        this.mSearchBoxStateInfo.loadSearchBoxStateInfo(searchBoxstateInfo);
    }

    public SearchBoxStateInfo getSearchBoxStateInfo() {
        return this.mSearchBoxStateInfo;
    }

    /**
     * Hands this window's web view to the opener's transport and sends the message so the kernel
     * binds the new page to it; mExploreView must be present.
     */
    private boolean setWebViewToTarget(Message resultMsg, BWebView.BWebViewTransport transport) {
        transport.setWebView(this.mExploreView.getCurrentWebView());
        resultMsg.sendToTarget();
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        if (keyCode == 4 && this.mExploreView != null) {
            if (this.mExploreView.shouldGoBackOnKeyDown() && this.mCurrentHistoryIndex == this.mWebDirectlyVisitPageIndex) {
                this.mNeedRefreshUrlToSearchBox = false;
            }

            if (this.mExploreView.onKeyDown(keyCode, keyEvent)) {
                this.mFrameView.updateState(this);
                return true;
            }
        }

        return false;
    }

    /**
     * Turning echoing on records the current history index as both the start index and the
     * direct-visit index, which doPageStarted and doPageFinished measure from.
     */
    public void setNeedRefreshUrlToSearchBox(boolean isNeed) {
        this.mNeedRefreshUrlToSearchBox = isNeed;
        if (isNeed && this.mExploreView != null) {
            this.mCurrentHistoryIndex = this.mExploreView.copyBackForwardList().getCurrentIndex();
            this.mWebDirectlyVisitPageIndex = this.mCurrentHistoryIndex;
            if (DEBUG) {
                Log.i("BdWindow", "start to box!!");
            }
        }

    }

    /**
     * Copies the frame's search box state into this window and overwrites its query with the URL,
     * so the box shows the page address; the frame's search box must exist.
     */
    private void upUrlToSearchBox(String url) {
        if (this.mFrameView != null) {
            SimpleFloatSearchBoxLayout searchbox = this.mFrameView.getSearchbox();
            this.loadSearchBoxStateInfo(searchbox.getSearchboxStateInfo());
            this.mSearchBoxStateInfo.setQuery(url);
            this.mFrameView.updateSearchboxLayout(this);
        }

    }

    /**
     * Clears the refreshing flag and cancels any pending stop-refresh timeout posted to the main
     * handler.
     */
    public void resetRefresh() {
        this.mIsRefreshing = false;
        if (this.mSearchPullToRefreshHelper != null) {
            this.mSearchPullToRefreshHelper.clearAnimation();
            AppRuntime.getMainHandler().removeCallbacks(this.stopRefreshingRunnable);
        }

    }

    /**
     * True on KitKat and later when the last load error was -10 and the URL is not HTTP or HTTPS.
     */
    private boolean isKitKatSpecialScheme(String url) {
        return APIUtils.hasKitKat() && !TextUtils.isEmpty(url) && this.mKitKatErrorCode == -10 && !URLUtil.isHttpUrl(url) && !URLUtil.isHttpsUrl(url);
    }

    /**
     * Runs for every real page start. It updates the search mode from the URL, resets the prefetch
     * flag unless the tab is in results mode, stops speech, clears the page query, records the URL
     * and echoes it into the search box when allowed.
     */
    public void doPageStarted(BdSailorWebView webview, String url, Bitmap favicon, boolean isPageCache) {
        this.setupSearchMode(url);
        if (this.mSearchResultMode != 1) {
            this.resetPrefetchReady();
        }

        if (this.mTtsJsInterface != null) {
            if (DEBUG) {
                Log.d("BdWindow", "stop tts if need on page started!.....");
            }

            this.mTtsJsInterface.stopTtsIfNeeded();
        }

        this.mQuery = "";
        this.mCurrentUrl = url;
        if (DEBUG) {
            Log.e("BdWindow", "onPageStarted:" + url);
        }

        // Echo rule: if the start index is 5 and the page starts at index 2, then 2-5<0 and
        // echoing stops; at index 6 the webview's own URL is shown, since 6-5>0; at index 5 the
        // passed URL is shown.
        if (this.mNeedRefreshUrlToSearchBox && webview != null) {
            int currentIndex = webview.copyBackForwardList().getCurrentIndex();
            if (currentIndex - this.mWebDirectlyVisitPageIndex < 0) {
                this.mNeedRefreshUrlToSearchBox = false;
            } else {
                String tbmUrl = url;
                if (currentIndex - this.mCurrentHistoryIndex > 0) {
                    tbmUrl = webview.getUrl();
                }

                this.upUrlToSearchBox(tbmUrl);
                if (DEBUG) {
                    Log.i("BdWindow", "up to box: " + tbmUrl);
                }
            }
        }

        // Pages that are not search results or jump URLs reset the search box state so it does not
        // keep a previous query.
        if (this.mSearchBoxStateInfo != null && !ShareUtils.checkSearchResultOrJumpUrl(url)) {
            this.mSearchBoxStateInfo.reset(this.getContext());
            if (this.mFrameView != null) {
                this.mFrameView.updateSearchboxLayout(this);
            }
        }

        // Progress starts at 10 so the bar shows movement before the first progress callback.
        this.mCurrentPageProgress = 10;
        this.isShowLoadingIcon = true;
        if (this.mPageDialogsHandler != null) {
            this.mPageDialogsHandler.dismissGeolocationPrompt();
        }

        if (this.mFrameView != null) {
            // Account action 1 is reported on page start and 2 on page finish.
            this.mFrameView.getBrowser().onAccountAction(1, url);
            this.mFrameView.updateState(this);
        }

        if (this.mFrameView != null) {
            this.mFrameView.hideLoadingView();
        }

        this.mStatistic.onPageLoadStart(url);
        if (DEBUG) {
            Log.d("BdWindow", "onpagestarted dismiss recommend view");
        }

        if (this.mFrameView != null) {
            this.mFrameView.dismissRecommendView(true);
        }

        // Loads restored from the page cache and normal loads log different speed event ids.
        if (isPageCache) {
            this.mStatistic.logSpeedEvent(18);
        } else {
            this.mStatistic.logSpeedEvent(3);
        }

        if (this.mFrameView != null) {
            this.mFrameView.dismissAdFlowView();
        }

    }

    /**
     * Runs for every real page finish. It settles search-box echoing, marks progress complete,
     * injects GO_BACK_JS, updates statistics and recommendations, and handles the KitKat scheme
     * case and the share-loop URL.
     */
    public void doPageFinished(BdSailorWebView webview, String url, boolean isPageCache) {
        if (DEBUG) {
            Log.e("BdWindow", "onPageFinished:" + url);
            Log.i("BdWindow", "onPageFinished:" + System.currentTimeMillis());
        }

        // Echo rule: the direct-visit index moves to the current entry, and the distance from the
        // start index decides the outcome. For example, with start 4, a finish at index 5 gives 1
        // and the URL is shown, while a finish at index 6 gives 2 and echoing ends.
        if (this.mNeedRefreshUrlToSearchBox && webview != null) {
            BdSailorWebBackForwardList backForwardList = webview.copyBackForwardList();
            if (backForwardList != null) {
                this.mWebDirectlyVisitPageIndex = backForwardList.getCurrentIndex();
            } else {
                this.mWebDirectlyVisitPageIndex = 0;
            }

            int backDistance = this.mWebDirectlyVisitPageIndex - this.mCurrentHistoryIndex;
            if (this.mSearchBoxStateInfo != null) {
                this.mSearchBoxStateInfo.reset(this.getContext());
                this.mSearchBoxStateInfo.setUrlSafeLevel(this.mLastSafeLevel);
            }

            if (backDistance >= 0 && backDistance < 2) {
                this.upUrlToSearchBox(url);
                if (DEBUG) {
                    Log.i("BdWindow", "up to box: " + url);
                }
            } else {
                if (this.mFrameView != null) {
                    this.mFrameView.updateSearchboxLayout(this);
                }

                this.mNeedRefreshUrlToSearchBox = false;
                if (DEBUG) {
                    Log.i("BdWindow", "end to box!!");
                }
            }
        }

        this.mCurrentPageProgress = 100;
        this.isShowLoadingIcon = false;
        if (this.mFrameView != null) {
            this.mFrameView.updateState(this);
            this.mFrameView.getBrowser().onAccountAction(2, url);
        }

        if (webview != null) {
            // Reinjected on every finish because each new document starts with the original
            // history.back.
            webview.loadUrl(GO_BACK_JS);
        }

        if (this.mFrameView != null) {
            this.mFrameView.onWebUrlLoadFinish(this, url);
        }

        ++mPageFinishCount;
        if (DEBUG) {
            Log.d("SilentDownload", "PAGE_FINISH_COUNT :" + mPageFinishCount);
        }

        // The first page finish in the process sets the pagecount_satisfy_download preference
        // once; later finishes and windows skip this.
        if (mPageFinishCount == 1) {
            SharedPreferences onFacePrefs = PreferenceManager.getDefaultSharedPreferences(this.getContext());
            boolean record = onFacePrefs.getBoolean("pagecount_satisfy_download", false);
            if (!record) {
                SharedPreferences.Editor editor = onFacePrefs.edit();
                editor.putBoolean("pagecount_satisfy_download", true);
                editor.commit();
            }
        }

        // A -10 failure on a non-HTTP URL backs out of that URL once. The URL is remembered so
        // that a second finish for the same URL does not go back again.
        if (this.isKitKatSpecialScheme(url)) {
            if (!TextUtils.equals(this.mLastKitKatFailingUrl, url)) {
                webview.goBack();
            }

            this.mLastKitKatFailingUrl = url;
        } else {
            this.mKitKatErrorCode = 0;
            this.mLastKitKatFailingUrl = "";
        }

        // A share-loop URL that invokeCommandUrl handles closes this tab.
        if (url.startsWith(SearchBoxConfig.getXboxShareLoopUrl()) && Browser.invokeCommandUrl(url)) {
            this.doCloseWindow();
        }

        // The title is taken from the page only when none was recorded, so a title from
        // onReceivedTitle wins.
        if (this.mTitle == null) {
            this.mTitle = webview.getTitle();
        }

        this.doDigWebResource(url);
        // Shortcut usage is recorded on a posted task, after this callback returns.
        if (AutoRefreshDbHelper.getInstance(this.getContext()).isShortcutEnabled()) {
            this.post(new ShortcutUseRunnable(this, url));
        }

        if (this.mFrameView != null) {
            this.mFrameView.displayAdBlockFlowView(webview, url);
        }

        if (isPageCache) {
            this.mStatistic.logSpeedEvent(19);
        } else {
            this.mStatistic.logSpeedEvent(4);
        }

        // The error code is read from a tag on the webview and reported with mCurrentUrl; 0 means
        // no explore view or no error.
        int errorCode = 0;
        if (this.mExploreView != null) {
            errorCode = this.mExploreView.getEcrroCodeFromTag(webview);
        }

        this.mStatistic.postPageStart(this, url, errorCode, this.mCurrentUrl);
    }

    /**
     * Tracks a feature tag across a jump chain. The first page matching a configured tag sets
     * mFeatureUrlTag; the first later page without a tag records its host as mSecondHost. Only
     * tagged pages and pages on that host pass the tag to digWebResource.
     */
    private void doDigWebResource(String url) {
        String digQuery = "";
        if (TextUtils.isEmpty(this.mFeatureUrlTag)) {
            this.mFeatureUrlTag = this.getFeatureUrlTag(url);
            if (DEBUG) {
                Log.d("BdWindow", "init feature url tag = " + this.mFeatureUrlTag);
            }

            if (!TextUtils.isEmpty(this.mFeatureUrlTag)) {
                this.mIsJumpPageWithTag = true;
            }
        }

        if (this.mIsJumpPageWithTag && TextUtils.isEmpty(this.getFeatureUrlTag(url))) {
            this.mSecondHost = this.getUrlHost(url);
            this.mIsJumpPageWithTag = false;
        }

        if (DEBUG) {
            Log.d("BdWindow", "feature url tag = " + this.mFeatureUrlTag + ", second host = " + this.mSecondHost);
        }

        String curFeatureTag = "";
        if (this.mIsJumpPageWithTag || TextUtils.equals(this.getUrlHost(url), this.mSecondHost)) {
            curFeatureTag = this.mFeatureUrlTag;
        }

        if (DEBUG) {
            Log.d("BdWindow", "final feature url tag = " + curFeatureTag);
        }

        // The global skip flag is consumed here: when set, it is cleared and no query is sent for
        // this page.
        if (SearchManager.skipDigQuery) {
            SearchManager.skipDigQuery = false;
        } else {
            digQuery = SearchManager.searchQueryWithHost;
        }

        // Only non-search pages with at least two history entries are processed. The query is
        // passed only when the previous entry was a search or jump URL and the current entry is
        // the latest; otherwise an empty query is sent.
        if (!ShareUtils.checkSearchResultOrJumpUrl(url) && this.mExploreView != null) {
            BdSailorWebBackForwardList backward = this.mExploreView.copyBackForwardList();
            if (backward.getSize() > 1) {
                boolean isPreWap = ShareUtils.checkSearchResultOrJumpUrl(backward.getItemAtIndex(backward.getSize() - 2).getUrl());
                int isNotLatest = backward.getCurrentIndex() == backward.getSize() - 1 ? 0 : 1;
                if (isPreWap && isNotLatest == 0) {
                    this.digWebResource(url, digQuery, curFeatureTag);
                } else {
                    this.digWebResource(url, "", curFeatureTag);
                }
            }
        }

    }

    /**
     * Start handling for pages restored from the page cache, which do not fire a normal page
     * start: search mode, prefetch reset, speech stop and search box reset. It skips echoing,
     * progress, account actions and speed events.
     */
    private void fakePageStart(BdSailorWebView webview, String url) {
        if (AppRuntime.GLOBAL_DEBUG) {
            Log.d("BdWindow", "fakePageStart url = " + url);
        }

        this.setupSearchMode(url);
        if (this.mSearchResultMode != 1) {
            this.resetPrefetchReady();
        }

        if (this.mTtsJsInterface != null) {
            if (DEBUG) {
                Log.d("BdWindow", "stop tts if need on page started!.....");
            }

            this.mTtsJsInterface.stopTtsIfNeeded();
        }

        this.mQuery = "";
        this.mCurrentUrl = url;
        if (this.mSearchBoxStateInfo != null && !ShareUtils.checkSearchResultOrJumpUrl(url)) {
            this.mSearchBoxStateInfo.reset(this.getContext());
            if (this.mFrameView != null) {
                this.mFrameView.updateSearchboxLayout(this);
            }
        }

        if (this.mPageDialogsHandler != null) {
            this.mPageDialogsHandler.dismissGeolocationPrompt();
        }

        if (this.mFrameView != null) {
            this.mFrameView.dismissRecommendView(true);
        }

        if (this.mFrameView != null) {
            this.mFrameView.dismissAdFlowView();
        }

    }

    /**
     * Finish handling for page-cache restores: progress complete, KitKat error cleared, title
     * filled if missing and recommendations fetched. It skips echoing, script injection and the
     * share-loop check.
     */
    private void fakePageFinished(BdSailorWebView webview, String url, boolean isPageCache) {
        if (DEBUG) {
            Log.e("BdWindow", "fakePageFinished:" + url);
            Log.i("BdWindow", "fakePageFinished:" + System.currentTimeMillis());
        }

        this.mCurrentPageProgress = 100;
        this.isShowLoadingIcon = false;
        if (this.mFrameView != null) {
            this.mFrameView.updateState(this);
        }

        this.mKitKatErrorCode = 0;
        this.mLastKitKatFailingUrl = "";
        if (this.mTitle == null) {
            this.mTitle = webview.getTitle();
        }

        this.doDigWebResource(url);
    }

    /**
     * Runs the fake start and finish back to back and records the shown page with error code 0.
     */
    private void doRestoreFromPageCacheDid(BdSailorWebView webview, String url) {
        this.fakePageStart(webview, url);
        this.fakePageFinished(webview, url, false);
        this.mStatistic.postPageShow(this, url, 0);
    }

    public boolean isPrefetchReady() {
        return this.mPrefetchReady;
    }

    public void resetPrefetchReady() {
        this.mPrefetchReady = false;
        if (DEBUG) {
            Log.e("SearchPrefetch", "SearchWebViewWrapper: reset prefetch ready");
        }

    }

    private void logCat(String str) {
        if (DEBUG) {
            Log.d("BdWindow", str);
        }

    }

    /**
     * Only URLs outside search results are processed. Pages containing "nsrc" on first-party hosts
     * run a script that reads the page's desktop URL and returns it through the seenhance bridge's
     * getOriginalUrl. Other pages fetch recommendations directly, with the current URL as the
     * source.
     */
    public void digWebResource(String url, String query, String featureTag) {
        if (SearchEnhancementManager.isNonSearchResultUrl(url)) {
            if (url.contains("nsrc") && Utility.isPartofBaidu(url)) {
                String vsigns = "var BDBOX_WISE_URL = '';if(typeof Du!=\"undefined\" && typeof Du.front!=\"undefined\" && typeof Du.front.pcPageUrl!=\"undefined\") {" + "BDBOX_WISE_URL = Du.front.pcPageUrl;}" + "if(typeof(window."
                        + "seenhance" + ")!='undefined'){" + "window." + "seenhance" + ".getOriginalUrl(BDBOX_WISE_URL);}" + "else{window.prompt(\'BdboxApp:\' + JSON.stringify({obj:\'" + "seenhance"
                        + "\',func:\'getOriginalUrl\',args:[BDBOX_WISE_URL]}" + "))}";
                this.loadJavaScript(vsigns);
            } else {
                this.digWebResourceDirect(url, this.getUrl(), query, featureTag);
            }
        }

    }

    public void digWebResourceDirect(String url, String fromUrl, String query, String featureTag) {
        // The result arrives in an EnhancementDataListener bound to this window.
        SearchEnhancementManager.fetchRecommendData(this.getContext(), url, fromUrl, query, this.mTitle, featureTag, new EnhancementDataListener(this));
    }

    /**
     * Expects {"packages":[{"name":...}, ...]} and returns the names in order. More than 10
     * entries yield an empty list, and any parse error also empties the list, even if some names
     * were already added. Empty input gives an empty list.
     */
    final ArrayList<String> parsePackagesJSON(String jsonString) {
        ArrayList<String> list = new ArrayList<>();
        if (!TextUtils.isEmpty(jsonString)) {
            try {
                JSONObject object = new JSONObject(jsonString);
                JSONArray array = object.getJSONArray("packages");
                if (array.length() > 10) {
                    list.clear();
                } else {
                    for (int i = 0; i < array.length(); ++i) {
                        JSONObject packInfo = array.getJSONObject(i);
                        String packName = packInfo.getString("name");
                        list.add(packName);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                list.clear();
            }
        }

        return list;
    }

    /**
     * Builds one JSON object per package in input order: hasApp with version name and code, or
     * hasApp false with zeros for a missing package. It returns "" when no objects were produced,
     * for example with no explore view or an empty list.
     */
    String bdWindowGetNativeAppStatus(ArrayList<String> packtageNames) {
        JSONArray results = new JSONArray();
        PackageManager pm = null;
        if (this.mExploreView != null) {
            pm = this.mExploreView.getContext().getPackageManager();
        }

        if (pm != null) {
            for (int i = 0; i < packtageNames.size(); ++i) {
                String packageName = packtageNames.get(i);
                PackageInfo info = null;

                try {
                    info = pm.getPackageInfo(packageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                try {
                    JSONObject object = new JSONObject();
                    if (info != null) {
                        object.put("hasApp", true);
                        object.put("versionName", info.versionName);
                        object.put("versionCode", info.versionCode);
                    } else {
                        object.put("hasApp", false);
                        object.put("versionName", 0);
                        object.put("versionCode", 0);
                    }

                    results.put(object);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return results.length() != 0 ? results.toString() : "";
    }

    /**
     * Same object format for a single package, returned as a string; an empty name gives "".
     */
    private String bdWindowGetNativeAppStatus(String packtageName) {
        String status = "";
        if (!TextUtils.isEmpty(packtageName)) {
            PackageManager pm = this.mExploreView.getContext().getPackageManager();
            PackageInfo info = null;
            JSONObject object = null;
            if (pm != null) {
                try {
                    info = pm.getPackageInfo(packtageName, 0);
                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();
                }

                try {
                    object = new JSONObject();
                    if (info != null) {
                        object.put("hasApp", true);
                        object.put("versionName", info.versionName);
                        object.put("versionCode", info.versionCode);
                    } else {
                        object.put("hasApp", false);
                        object.put("versionName", 0);
                        object.put("versionCode", 0);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    object = null;
                }

                if (object != null) {
                    status = object.toString();
                }
            }
        }

        return status;
    }

    /**
     * For each package registered by the current page, the status is recomputed. When it differs
     * from the status last returned and a callback exists, the callback is normalised and run. For
     * example "onAppChange" becomes "javascript:onAppChange()". The normalised text is stored back
     * in the entry.
     */
    public void refreshUseCallack() {
        String currentUrl = null;
        if (this.mExploreView != null) {
            currentUrl = this.mExploreView.getUrl();
        }

        if (currentUrl != null) {
            ArrayList<JsRefreshEntry> jsr = this.mJSRefreshMap.get(currentUrl);
            if (jsr != null) {
                for (JsRefreshEntry entry : jsr) {
                    String status = this.bdWindowGetNativeAppStatus(entry.mPackageName);
                    if (!TextUtils.isEmpty(status) && !status.equals(entry.lastStatus) && !TextUtils.isEmpty(entry.refreshCallback)) {
                        if (!entry.refreshCallback.toLowerCase().startsWith("javascript:")) {
                            entry.refreshCallback = "javascript:" + entry.refreshCallback;
                        }

                        if (!entry.refreshCallback.endsWith(")")) {
                            entry.refreshCallback += "()";
                        }

                        this.mExploreView.loadUrl(entry.refreshCallback);
                    }
                }
            }
        }

    }

    public void setBrowserSpeedLogInvalid() {
        this.mStatistic.finishSpeedLog();
    }

    /**
     * Class name and hex identity hash, used as the key for this window's web-app container.
     */
    public String toFixString() {
        return this.getClass().getName() + "@" + Integer.toHexString(this.hashCode());
    }

    public void setFocusableContainer(boolean focusable) {
        WebappContainerManager.getInstance().setFocusableContainer(this.toFixString(), focusable);
    }

    /**
     * With no app, the "BLightApp" bridge is removed. With an app, script injection is enabled and
     * the capability container receives the id, the log context, the frame view and this close
     * listener before becoming the light-app kernel client.
     */
    private void addWebappJavaInterface(boolean hasApp) {
        if (this.mExploreView != null) {
            if (!hasApp) {
                this.mExploreView.removeJavascriptInterface("BLightApp");
            } else {
                this.mExploreView.getWebViewExt().setNeedImpactScriptExt(true);
                if (this.mWebappAblityContainer != null) {
                    this.mWebappAblityContainer.setAppId(this.mLightAppId);
                    this.mExploreView.getWebViewExt().setLightappKernalClientExt(this.mWebappAblityContainer.setReuseLogContext(this.mReuseContext));
                    this.mWebappAblityContainer.setCurrentLayoutview(this.mFrameView);
                    this.mWebappAblityContainer.setCloseWindowListener(this);
                }
            }

        }
    }

    /**
     * Colours the native page container for night or day; nothing happens before that container
     * exists.
     */
    private void updateNAContainerUI(boolean isNight) {
        if (this.mNativePageContainer != null) {
            if (isNight) {
                this.mNativePageContainer.setBackgroundColor(this.getResources().getColor(R.color.nb_search_bottom_indicator_night_bg));
            } else {
                this.mNativePageContainer.setBackgroundColor(this.getResources().getColor(R.color.nb_search_bottom_indicator_bg));
            }
        }

    }

    /**
     * Pushes night mode to kernel settings, the explore view, the native container and the search
     * box style, applying the style immediately.
     */
    public void updateUIForNight(boolean isNight) {
        this.mIsNightMode = isNight;
        if (this.mExploreView != null) {
            this.mExploreView.getSettingsExt().setNightModeEnabledExt(isNight);
            this.mExploreView.updateUIForNight(isNight);
        }

        this.updateNAContainerUI(isNight);
        this.updateSearchBoxBg(true);
        if (this.mSearchbox != null) {
            this.mSearchbox.updateUIForNight(false);
        }

    }

    /**
     * Night mode uses night drawables in every search mode. Day mode sets a background only for
     * modes 0 and 1, so in mode -1 the previous background stays. Pull-to-refresh colours are
     * switched only when the helper exists.
     */
    private void updateSearchBoxBg(boolean applyChanges) {
        this.mSearchBoxInfo.setNightMode(this.mIsNightMode);
        if (this.mIsNightMode) {
            if (this.mSearchPullToRefreshHelper != null) {
                this.mSearchPullToRefreshHelper.setColorSchemeResources(new int[]{R.color.searchpage_pull_progress_night_color});
                this.mSearchPullToRefreshHelper.setProgressBackgroundColorSchemeResource(R.color.searchpage_pull_progress_night_bg_color);
            }

            this.mSearchBoxInfo.setInputBoxBackground(this.getResources().getDrawable(R.drawable.searchbox_inputbox_bg_night));
            this.mSearchBoxInfo.setBackground(this.getResources().getDrawable(R.drawable.searchbox_bg_night));
        } else {
            if (this.mSearchPullToRefreshHelper != null) {
                this.mSearchPullToRefreshHelper.setColorSchemeResources(new int[]{R.color.searchpage_pull_progress_color});
                this.mSearchPullToRefreshHelper.setProgressBackgroundColorSchemeResource(android.R.color.white);
            }

            this.mSearchBoxInfo.setInputBoxBackground(this.getResources().getDrawable(R.drawable.searchbox_background_new));
            switch (this.mSearchResultMode) {
                case 0:
                    this.mSearchBoxInfo.setBackground(this.getResources().getDrawable(R.drawable.searchbox_bg));
                    break;
                case 1:
                    this.mSearchBoxInfo.setBackground(this.getResources().getDrawable(R.drawable.searchbox_bg));
                    break;
                default:
                    break;
            }
        }

        if (applyChanges) {
            this.mSearchBoxInfo.applyChanges();
        }

    }

    /**
     * With prefetch enabled, the blank prefetch page is loaded only when no prefetch page has
     * reported ready, so that a later loadUrl can use it. With prefetch disabled, the plain
     * preload page is loaded, using HTTPS when that setting is on.
     */
    public void preloadBlankPage() {
        if (this.mExploreView != null) {
            String url;
            if (PrefetchHelper.isPrefetchEnabled()) {
                if (!this.isPrefetchReady()) {
                    url = BdExploreView.getPrefetchBlankUrl();
                    url = UrlProcessor.getInstance(this.getContext()).processWebSearchUrl(url, true);
                    this.mExploreView.loadUrl(url);
                    if (DEBUG) {
                        Log.e("SearchPrefetch", "PreloadBlankPage: " + url);
                    }
                }
            } else {
                url = BdExploreView.getPreloadPageUrl(SearchManager.isHttpsSearchEnabled(this.getContext()));
                this.mExploreView.loadUrl(url);
            }

        }
    }

    /**
     * Bridge calls can arrive off the main thread, so the query is stored at once and the box
     * update is posted to the main handler.
     */
    private void setQueryInBox(String query) {
        this.mQuery = query;
        AppRuntime.getMainHandler().post(new SearchRunnable(this, query));
    }

    private void setQueryImageAndTextInBox(String imgUrl, String queryText, String tipText, boolean isShowTip) {
        AppRuntime.getMainHandler().post(new SearchBoxUpdateRunnable(this, imgUrl, queryText, tipText, isShowTip));
    }

    /**
     * Crops a square from the centre: an 800x600 image becomes 600x600. The source is recycled
     * only when a different bitmap came back. It returns the uncropped image if cropping fails,
     * and null if loading fails.
     */
    final Bitmap getCenterCropBitmap(String imgFile) {
        Bitmap bitmap = BitmapCompressor.loadBitmap(this.getContext(), imgFile);
        Bitmap output = bitmap;
        if (bitmap != null) {
            int min = Math.min(bitmap.getWidth(), bitmap.getHeight());
            output = BitmapHelper.cropCenter(bitmap, min, min);
            if (output != null && bitmap != output) {
                bitmap.recycle();
                return output;
            }
        }

        return bitmap;
    }

    /**
     * Asks the frame view to close this tab; without a frame nothing happens.
     */
    @Override
    public void doCloseWindow() {
        if (this.mFrameView != null) {
            this.mFrameView.closeWindow(this, true);
        }

    }

    /**
     * Runs the level query, maps it through UrlSafeCheckFunc, and delivers the result or error to
     * the action objects on the main thread. Empty URLs and a disabled security switch skip the
     * check.
     */
    private void checkUrlSafe(String url) {
        if (!TextUtils.isEmpty(url)) {
            if (SafeUrlManager.isSecurityWebEnabled()) {
                if (DEBUG) {
                    Log.d("BdWindow", "checkUrlSafe safe url switch is on");
                }

                SafeUrlManager.getInstance().queryLevelRx(url).flatMap(new UrlSafeCheckFunc(this, url)).observeOn(AndroidSchedulers.mainThread()).subscribe(new UrlSafeCheckAction(this, url), new UrlSafeErrorAction(this, url));
            } else if (DEBUG) {
                Log.d("BdWindow", "checkUrlSafe safe url switch is off");
            }
        }

    }

    /**
     * The level update is posted to the main handler so callers on other threads can report
     * results.
     */
    final void setUrlSafeLevel(String url, CheckUrlResult checkUrlResult, int level) {
        AppRuntime.getMainHandler().post(new UrlSafeLevelUpdater(this, checkUrlResult, url, level));
    }

    /**
     * Marks the current history entry as forbidden, which canGoForward compares against the next
     * index; mExploreView must be present.
     */
    public void setRiskyForbiddenForward(boolean needed) {
        this.mRiskyForbiddenForward = needed;
        this.mForbiddenIndex = this.mExploreView.copyBackForwardList().getCurrentIndex();
        if (DEBUG) {
            Log.d("BdWindow", "setRiskyForbiddenForward mRiskyForbiddenForward = " + needed);
            Log.d("BdWindow", "setRiskyForbiddenForward mForbiddenIndex " + this.mForbiddenIndex);
        }

    }

    /**
     * Clears the mark once the current entry is the last one, since there is then no forward entry
     * to block.
     */
    final void resetRiskyForbiddenForward() {
        if (this.mExploreView != null) {
            BdSailorWebBackForwardList backward = this.mExploreView.copyBackForwardList();
            int index = backward.getCurrentIndex() + 1;
            if (index == backward.getSize()) {
                this.mRiskyForbiddenForward = false;
                this.mForbiddenIndex = -1;
                if (DEBUG) {
                    Log.d("BdWindow", "set mRiskyForbiddenForward " + this.mRiskyForbiddenForward);
                }
            }

            if (DEBUG) {
                Log.d("BdWindow", "mRiskyForbiddenForward = " + this.mRiskyForbiddenForward + " mForbiddenIndex = " + this.mForbiddenIndex);
            }
        }

    }

    /**
     * True on KitKat and later when the webkit plugin has not loaded; onCreateWindow then opens
     * links by URL instead of handing over a transport.
     */
    public static boolean needFixOpenNewWindow() {
        return APIUtils.hasKitKat() && !WebkitKernelPlugin.isWebkitLoaded();
    }

    public static boolean delayDestroy() {
        return !APIUtils.hasKitKat();
    }

    /**
     * When the flag is true, the old view is destroyed now and null is returned. When it is false,
     * the old view is detached but not destroyed and is returned, so the caller owns and must
     * dispose of it. In both cases per-page state is reset for the new view.
     */
    public BdSailorWebView replaceExploreView(boolean delayDestroy) {
        BdExploreView useExploreView = null;
        if (delayDestroy) {
            this.releaseExplorerView();
            this.initExplorerView();
            this.addExploreView();
        } else {
            this.removeExploreView();
            useExploreView = this.mExploreView;
            this.initExplorerView();
            this.addExploreView();
        }

        this.mCurrentUrl = "";
        this.mCurrentHistoryIndex = 0;
        this.mWebDirectlyVisitPageIndex = 0;
        this.mNeedRefreshUrlToSearchBox = false;
        this.mSearchBoxStateInfo.reset(this.getContext());
        this.mBackWindow = null;
        this.mKitKatErrorCode = 0;
        this.mStatistic.finishSpeedLog();
        return useExploreView;
    }

    @Override
    public void onExploreViewScrollChanged(int l, int t, int oldl, int oldt) {
        if (this.mFrameView != null && !this.mFrameView.isRecommendViewShowing()) {
            this.showRecommendWords(this.getUrl());
        }

    }

    /**
     * Shown only when the tab has back history, recommendations are enabled and the data for the
     * URL is menu data. The bottom of the visible area is compared with the scaled content height;
     * for example, scroll 1200 plus height 800 gives 2000, against content 1500 times scale 1.5,
     * which is 2250.
     */
    final void showRecommendWords(String url) {
        if (this.canGoBack() && SearchEnhancementManager.isRecommendEnabled(this.getContext())) {
            if (this.mExploreView != null) {
                UrlStateData targetData = SearchEnhancementManager.getDataForUrl(url);
                if (targetData != null && targetData instanceof EnhancementMenuData) {
                    float scrollY = (float) this.mExploreView.getCurrentWebView().getWebView().getScrollY() + (float) this.mExploreView.getHeight();
                    float contentHeight = (float) this.mExploreView.getContentHeight() * this.mExploreView.getScale();
                    if (SearchEnhancementManager.shouldShowRecommend(this.getContext(), url, this.mExploreView.getHeight(), contentHeight, scrollY) && this.mFrameView != null) {
                        this.mFrameView.showRecommendView(targetData, false);
                    }
                }
            }

        }
    }

    /**
     * Shows the data only when subscriptions are enabled and the stored data for the URL is app
     * recommendation data.
     */
    final void showSubScribeView(String url) {
        if (DEBUG) {
            Log.i("BdWindow", "showSubScribeView");
        }

        if (SubscribeManager.isSubscribeEnabled() && this.mExploreView != null && this.mFrameView != null) {
            UrlStateData targetData = SearchEnhancementManager.getDataForUrl(url);
            if (targetData != null && targetData instanceof AppRecommendData) {
                this.mFrameView.showRecommendView(targetData, false);
            }
        }

    }

    /**
     * Shows data that is ready for the current URL, otherwise dismisses the view; this requires an
     * attached frame view.
     */
    public void resumeRecommendView(boolean isPreWap) {
        if (DEBUG) {
            Log.d("BdWindow", "resume recommend word " + Utility.getCallerMethodName());
            Log.d("BdWindow", "resume recommend word mCurrentUrl = " + this.mCurrentUrl);
        }

        String url = this.getUrl();
        UrlStateData data = SearchEnhancementManager.getReadyData(url);
        if (data != null) {
            this.mFrameView.showRecommendView(data, isPreWap);
        } else {
            this.mFrameView.dismissRecommendView(false);
        }

    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        if (DEBUG) {
            Log.d("BdWindow", "[onLayout] changed = " + changed + " top = " + t + " bottom = " + b);
        }

        int count = this.getChildCount();
        int top = 0;

        for (int i = 0; i < count; ++i) {
            View child = this.getChildAt(i);
            if (child.getVisibility() != 8) {
                if (this.mSearchPullToRefreshHelper != null && child == this.mSearchPullToRefreshHelper.getRefreshView()) {
                    this.mSearchPullToRefreshHelper.layoutRefreshView();
                } else {
                    int bottom = child.getMeasuredHeight() + top;
                    child.layout(0, top, child.getMeasuredWidth(), bottom);
                    top = bottom;
                }
            }
        }

        boolean fullScreenMode = false;
        if (this.mFrameView != null && this.mFrameView.isFullScreenMode()) {
            fullScreenMode = true;
        }

        boolean fullScreenModeChanged = this.mIsFullScreenMode != fullScreenMode;
        // After a size, mode or full-screen change, the window scroll is set to explore top minus
        // search box bottom. For example, with the view at 0 and the box bottom at 150, scrollY
        // becomes -150, exposing the box area above the content; in full-screen mode the box is
        // ignored.
        if (changed || this.mSearchModeChanging || fullScreenModeChanged) {
            if (DEBUG) {
                Log.d("BdWindow", "[onLayout] adjust mode : mSearchModeChanging = " + this.mSearchModeChanging + " fullScreenModeChanged = " + fullScreenModeChanged + " hashcode = " + this.hashCode());
            }

            this.mIsFullScreenMode = fullScreenMode;
            if (fullScreenModeChanged && fullScreenMode || this.mSearchModeChanging) {
                this.mSearchBoxInfo.setTop(0).applyChanges();
            }

            if (this.mFrameView != null && !BdFrameView.useEmbededTitleBarApi()) {
                switch (this.mSearchResultMode) {
                    case 0:
                        this.scrollTo(0, this.mIsFullScreenMode ? this.mExploreView.getTop() : this.mExploreView.getTop() - this.mSearchBoxInfo.getBottom());
                        break;
                    case 1:
                        this.scrollTo(0, this.mIsFullScreenMode ? this.mExploreView.getTop() : this.mExploreView.getTop() - this.mSearchBoxInfo.getBottom());
                        break;
                    default:
                        break;
                }
            }

            // The pending mode change is cleared here, which lets restoreSearchState work again.
            this.mSearchModeChanging = false;
            this.updateSearchBoxBg(true);
        }

    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int count = this.getChildCount();

        for (int i = 0; i < count; ++i) {
            int childHeightSpec;
            View child = this.getChildAt(i);
            if (child.getVisibility() != 8) {
                if (this.mSearchPullToRefreshHelper != null && child == this.mSearchPullToRefreshHelper.getRefreshView()) {
                    this.mSearchPullToRefreshHelper.measureRefreshView(widthMeasureSpec, heightMeasureSpec);
                } else if (this.mExploreView != null && child == this.mExploreView) {
                    if (this.mSearchStateInfo != null) {
                        if (this.mFrameView != null && !BdFrameView.useEmbededTitleBarApi()) {
                            boolean fullScreenMode = this.mFrameView.isFullScreenMode();
                            switch (this.mSearchStateInfo.searchMode) {
                                case 0:
                                    MeasureSpec.getMode(heightMeasureSpec);
                                    childHeightSpec = MeasureSpec.getSize(heightMeasureSpec);
                                    if (fullScreenMode) {
                                        childHeightSpec = this.getChildMeasureSpec(heightMeasureSpec, 0, childHeightSpec);
                                    } else {
                                        childHeightSpec = this.getChildMeasureSpec(heightMeasureSpec, 0, childHeightSpec - this.mSearchStateInfo.searchBoxHeight);
                                    }
                                    break;
                                case 1:
                                    childHeightSpec = this.getChildMeasureSpec(heightMeasureSpec, 0, -1);
                                    break;
                                default:
                                    childHeightSpec = Utility.getDisplayHeight(this.getContext());
                            }
                        } else {
                            // Without a frame view, or with the embedded title bar API, the
                            // explore view simply matches the parent.
                            childHeightSpec = this.getChildMeasureSpec(heightMeasureSpec, 0, -1);
                        }

                        this.mExploreView.measure(widthMeasureSpec, childHeightSpec);
                    }
                } else {
                    this.measureChild(child, widthMeasureSpec, heightMeasureSpec);
                }
            }
        }

        if (DEBUG) {
            Log.d("BdWindow", "[onMeasure] mesured height = " + this.getMeasuredHeight());
        }

    }

    @Override
    protected void measureChild(View child, int parentWidthMeasureSpec, int parentHeightMeasureSpec) {
        if (DEBUG) {
            Log.d("BdWindow", "[measureChild] child = " + child.getClass().getName());
        }

        LayoutParams lp = child.getLayoutParams();
        int childWidthSpec = this.getChildMeasureSpec(parentWidthMeasureSpec, this.getPaddingLeft() + this.getPaddingRight(), lp.width);
        int childHeightSpec = this.getChildMeasureSpec(parentHeightMeasureSpec, this.getPaddingTop() + this.getPaddingBottom(), lp.height);
        child.measure(childWidthSpec, childHeightSpec);
    }

    /**
     * Propagates full screen to the frame, the explore view's float view and the search box state,
     * then asks the frame to lay out the search box again.
     */
    public void setFullScreenMode(boolean fullScreen) {
        if (this.mFrameView != null) {
            this.mFrameView.setFullScreenByWise(fullScreen);
        }

        if (this.mExploreView != null) {
            this.mExploreView.updateFloatViewStatus(fullScreen);
        }

        if (this.mSearchBoxStateInfo != null) {
            this.mSearchBoxStateInfo.setFullScreenMode(fullScreen);
        }

        if (this.mFrameView != null) {
            this.mFrameView.updateSearchboxLayout(this);
        }

    }

    /**
     * Acts only on a real change. Mode 0 uses the middle box height with the nav bar hidden and
     * disables refresh. Mode 1 adds the nav bar height, scrolls to the top and enables refresh.
     * Full screen is then left, and the new height is stored for onMeasure before layout is
     * requested.
     */
    public void setSearchResultMode(int searchResultMode) {
        if (this.mSearchResultMode != searchResultMode) {
            this.mSearchResultMode = searchResultMode;
            if (DEBUG) {
                Log.d("BdWindow", "[setSearchResultMode] new mode = " + searchResultMode);
            }

            Resources resources = this.getResources();
            int naviBarHeight = resources.getDimensionPixelSize(R.dimen.bdnavi_bar_height);
            int searchBoxMiddleHeight = resources.getDimensionPixelSize(R.dimen.bd_search_box_height_without_navi_bar);
            int resultPageSearchBoxHeight = resources.getDimensionPixelSize(R.dimen.bd_search_box_height_result_page_without_navi_bar);
            if (searchResultMode == 0) {
                this.mSearchBoxTotalHeight = searchBoxMiddleHeight;
                if (this.mNativePageContainer != null) {
                    this.mNativePageContainer.setVisibility(8);
                }

                this.mSearchBoxInfo.setNavVisibility(8).setHeight(this.mSearchBoxTotalHeight).setTop(0).setWillNotDraw(0);
                this.mDisableRefresh = true;
            } else if (searchResultMode == 1) {
                this.mSearchBoxTotalHeight = naviBarHeight + resultPageSearchBoxHeight;
                if (this.mNativePageContainer != null) {
                    this.mNativePageContainer.setVisibility(8);
                }

                this.mSearchBoxInfo.setHeight(this.mSearchBoxTotalHeight).setNavVisibility(0).setWillNotDraw(0);
                this.scrollTo(0, 0);
                this.mDisableRefresh = false;
            }

            if (this.mFrameView != null) {
                this.mExploreView.setFullScreenByWise(false);
                this.setFullScreenMode(false);
            }

            this.mSearchBoxInfo.setMode(searchResultMode);
            this.updateSearchBoxBg(true);
            if (this.mExploreView != null) {
                this.mExploreView.setSearchBoxHeight(this.mSearchBoxInfo.getHeight());
            }

            this.mSearchStateInfo.searchBoxHeight = this.mSearchBoxTotalHeight;
            this.mSearchStateInfo.searchMode = searchResultMode;
            this.requestLayout();
            // Raised after requestLayout so the coming onLayout recomputes the scroll offset for
            // the new mode.
            this.mSearchModeChanging = true;
        }

    }

    /**
     * Creates the scroller used by smoothScrollBy and enables touch on the lazily created motion
     * event producer.
     */
    private void setupViews() {
        this.mScroller = new OverScroller(this.getContext());
        this.getMotionEventProducer().setTouchEnabled(true);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Calls more than 250 ms apart animate over 800 ms, with the target clamped to the range 0 to
     * maxY. For example, scrollY 100, dy 500 and maxY 400 give dy 300. Calls in quick succession
     * cancel any animation and jump by the raw deltas without clamping.
     */
    public final void smoothScrollBy(int dx, int dy) {
        if (AnimationUtils.currentAnimationTimeMillis() - this.mLastScroll > 250L) {
            int height = this.getHeight() - this.getPaddingBottom() - this.getPaddingTop();
            int bottom = this.getContentHeight();
            int maxY = Math.max(0, bottom - height);
            int scrollY = this.getScrollY();
            dy = Math.max(0, Math.min(scrollY + dy, maxY)) - scrollY;
            this.mScroller.startScroll(this.getScrollX(), scrollY, 0, dy, 800);
            ViewCompat.postInvalidateOnAnimation(this);
        } else {
            if (!this.mScroller.isFinished()) {
                this.mScroller.abortAnimation();
            }

            this.scrollBy(dx, dy);
        }

        this.mLastScroll = AnimationUtils.currentAnimationTimeMillis();
    }

    public final void smoothScrollTo(int x, int y) {
        this.smoothScrollBy(x - this.getScrollX(), y - this.getScrollY());
    }

    /**
     * Sums the laid-out heights of visible children, so it is 0 before the first layout.
     */
    private int getContentHeight() {
        int measuredHeight = 0;
        int count = this.getChildCount();
        if (count == 0) {
            return measuredHeight;
        } else {
            for (int i = 0; i < count; ++i) {
                View child = this.getChildAt(i);
                if (child.getVisibility() != 8) {
                    measuredHeight += child.getHeight();
                }
            }

            return measuredHeight;
        }
    }

    /**
     * Content height minus the inner height, never negative; 0 with no children.
     */
    private int getScrollRange() {
        if (this.getChildCount() > 0) {
            int childHeight = this.getHeight() - this.getPaddingBottom() - this.getPaddingTop();
            return Math.max(0, this.getContentHeight() - childHeight);
        } else {
            return 0;
        }
    }

    /**
     * Each animation frame moves by the scroller's delta through overScrollBy, with zero
     * overscroll allowance, so onOverScrolled receives positions clamped to the range. Redraw is
     * requested until the scroller finishes.
     */
    @Override
    public void computeScroll() {
        if (this.mScroller.computeScrollOffset()) {
            int oldX = this.getScrollX();
            int oldY = this.getScrollY();
            int x = this.mScroller.getCurrX();
            int y = this.mScroller.getCurrY();
            if (oldX != x || oldY != y) {
                int range = this.getScrollRange();
                this.getOverScrollMode();
                this.overScrollBy(x - oldX, y - oldY, oldX, oldY, 0, range, 0, 0, false);
            }

            if (!this.awakenScrollBars()) {
                ViewCompat.postInvalidateOnAnimation(this);
            }
        }

    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.scrollTo(scrollX, scrollY);
    }

    @Override
    public void scrollTo(int x, int y) {
        super.scrollTo(x, y);
    }

    /**
     * Adds delta to value and clamps the sum to min..max; for example min -150, max 0, value -40
     * and delta -200 give -240, which becomes -150.
     */
    private static int clamp(int min, int max, int value, int delta) {
        int finalValue = value + delta;
        if (finalValue < min) {
            finalValue = min;
        }

        if (finalValue > max) {
            finalValue = max;
        }

        return finalValue;
    }

    /**
     * Restores the box position first, then reads the query from the URL. The mode changes only
     * when the query is null or differs from the last one: an empty query selects 0, otherwise 1.
     * Loading a second page with the same query keeps the current mode.
     */
    private void setupSearchMode(String url) {
        this.restoreSearchState();
        String encodeQuery = ShareUtils.getQueryFromSearchUrl(url);
        if (encodeQuery == null || !TextUtils.equals(encodeQuery, this.mCurrentEncodeQuery)) {
            this.mCurrentEncodeQuery = encodeQuery;
            if (TextUtils.isEmpty(encodeQuery)) {
                this.setSearchResultMode(0);
            } else {
                this.setSearchResultMode(1);
            }
        }

    }

    /**
     * Skipped while a mode change is pending, because onLayout will set the scroll. Otherwise the
     * box goes back to top 0 and the window is scrolled to match, or to 0 when there is no frame
     * or the embedded title bar API is used.
     */
    void restoreSearchState() {
        if (!this.mSearchModeChanging) {
            this.mSearchBoxInfo.setTop(0);
            if (this.mFrameView != null && !BdFrameView.useEmbededTitleBarApi()) {
                switch (this.mSearchResultMode) {
                    case 0:
                        this.scrollTo(0, this.mIsFullScreenMode ? this.mExploreView.getTop() : this.mExploreView.getTop() - this.mSearchBoxInfo.getBottom());
                        break;
                    case 1:
                        this.scrollTo(0, this.mIsFullScreenMode ? this.mExploreView.getTop() : this.mExploreView.getTop() - this.mSearchBoxInfo.getBottom());
                        break;
                    default:
                        break;
                }
            } else {
                this.scrollTo(0, 0);
            }

            this.mSearchBoxInfo.applyChanges();
        }

    }

    @Override
    public MotionEventConsumer getMotionEventConsumer() {
        if (this.mMotionEventConsumer == null) {
            this.mMotionEventConsumer = new BdWindowMotionEventConsumer(this);
        }

        return this.mMotionEventConsumer;
    }

    /**
     * Created on first request; setupViews calls this during construction to enable touch.
     */
    public MotionEventProducer getMotionEventProducer() {
        if (this.mMotionEventProducer == null) {
            this.mMotionEventProducer = new MotionEventProducer(this);
        }

        return this.mMotionEventProducer;
    }

    SimpleFloatSearchBoxLayout.SearchBoxStyle getSearchBoxInfo() {
        return this.mSearchBoxInfo;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        this.registSettingPrefListener();
        if (this.mExploreView != null) {
            this.checkZuesSettingsMode(this.mExploreView.getSettings(), this.mExploreView.getSettingsExt());
        }

        this.mStatistic.onWindowForeground();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        this.unregistSettingPrefListener();
        this.mStatistic.onWindowBackground();
    }

    private void registSettingPrefListener() {
        WebkitKernelPlugin.registerPrefsListener(this.getContext(), this.mSettingPrefChangeListener);
    }

    private void unregistSettingPrefListener() {
        WebkitKernelPlugin.unregisterPrefsListener(this.getContext(), this.mSettingPrefChangeListener);
    }

    public String getWindowTabId() {
        return this.mWindowTabId;
    }

    public int getSearchResultMode() {
        return this.mSearchResultMode;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return this.mSearchPullToRefreshHelper != null ? this.mSearchPullToRefreshHelper.onInterceptTouchEvent(ev) : super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return this.mSearchPullToRefreshHelper != null ? this.mSearchPullToRefreshHelper.onTouchEvent(ev) : super.onTouchEvent(ev);
    }

    @Override
    protected boolean drawChild(Canvas canvas, View child, long drawingTime) {
        int restoreCount = -1;
        if (this.mSearchPullToRefreshHelper != null && child == this.mSearchPullToRefreshHelper.getRefreshView()) {
            restoreCount = canvas.save();
            canvas.translate(0.0F, (float) (this.getScrollY() + this.mSearchBoxTotalHeight));
        }

        boolean r = super.drawChild(canvas, child, drawingTime);
        if (restoreCount > 0) {
            canvas.restoreToCount(restoreCount);
        }

        return r;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        return this.mSearchPullToRefreshHelper != null ? this.mSearchPullToRefreshHelper.getChildDrawingOrder(childCount, i) : super.getChildDrawingOrder(childCount, i);
    }

    /**
     * Any mode other than 0, including -1, resets the frame's navigation bar.
     */
    private void resetNaviBarStatusIfNeed() {
        if (this.mSearchResultMode != 0 && this.mFrameView != null) {
            this.mFrameView.resetNaviBarStatus();
        }

    }

    /**
     * Host of the given URL, or null when parsing throws.
     */
    private String getUrlHost(String url) {
        String host = null;

        try {
            UrlParser up = new UrlParser(url);
            if (up != null) {
                host = up.mHost;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return host;
    }

    /**
     * Reads the "tj_url_tags" config and requires it to be longer than twice mFeatureUrlTagsSub.
     * It strips that many characters from each end, splits on commas and compiles each piece as a
     * regex. The first pattern that finds a match returns its group mFeatureUrlTagGroupCount; for
     * example ["a(b)(c)"] leaves a(b)(c). No match gives "".
     */
    private String getFeatureUrlTag(String url) {
        String urlTags = NetConfigStore.getString(this.mAppContext, "tj_url_tags", "");
        if (!TextUtils.isEmpty(urlTags) && urlTags.length() > this.mFeatureUrlTagsSub + this.mFeatureUrlTagsSub) {
            String realList = urlTags.trim().substring(this.mFeatureUrlTagsSub, urlTags.length() - this.mFeatureUrlTagsSub);
            if (DEBUG) {
                Log.d("BdWindow", "feature url tags=" + realList);
            }

            String[] tags = realList.split(",");
            for (String tag : tags) {
                Pattern p = Pattern.compile(tag);
                Matcher m = p.matcher(url);
                if (m.find()) {
                    return m.group(this.mFeatureUrlTagGroupCount);
                }
            }
        }

        return "";
    }

    @Override
    public void onErrorPageAutoSearch(String query) {
        if (this.mExploreView != null) {
            this.mExploreView.hideErrorPage();
        }

        SearchManager.searchWithSource(this.getContext(), query, "bdbox_cwy_auto", false);
    }

    /**
     * False when there is no query or no host. Otherwise it is true unless the query ends with a
     * space plus the current host; for example "news example.org" on host example.org gives false.
     */
    private boolean isQueryStrAndHostValid() {
        if (SearchManager.searchQueryWithHost == null || this.getUrl() == null) {
            return false;
        }
        String currentHost = this.getUrlHost();
        if (currentHost == null) {
            return false;
        } else {
            String tempHost = " " + currentHost;
            return !SearchManager.searchQueryWithHost.endsWith(tempHost);

        }
    }

    final void urlOnFocus() {
        this.mStatistic.urlOnFocus();
    }

    final void urlOutFocus() {
        this.mStatistic.reportPageEnded(false);
    }

    void setWindowsListener(WindowsListener listener) {
        this.mWindowsListener = listener;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ((requestCode == 1002 || requestCode == 1001) && this.mCapiVideoJS != null) {
            this.mCapiVideoJS.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * Permission request code 101 belongs to the utilities bridge.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 101 && this.mUtilsJS != null) {
            this.mUtilsJS.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }

    }

    /**
     * Requests transient focus on the music stream (3 is STREAM_MUSIC, 2 is
     * AUDIOFOCUS_GAIN_TRANSIENT) so other players pause while speech plays.
     */
    private void pauseOtherAudio() {
        if (this.mAudioManager == null) {
            this.mAudioManager = (AudioManager) this.getContext().getSystemService("audio");
        }

        this.mAudioManager.requestAudioFocus(null, 3, 2);
    }

    /**
     * Gives back focus only if pauseOtherAudio created the manager.
     */
    final void resumeOtherAudio() {
        if (this.mAudioManager != null) {
            this.mAudioManager.abandonAudioFocus(null);
        }

    }

    /**
     * Search box style owned by this window: applyChanges asks the frame view to read it again,
     * and without a frame the changes wait for the next applyChanges.
     */
    public class BdWindowSearchBoxInfo extends SimpleFloatSearchBoxLayout.SearchBoxStyle {
        @Override
        public void applyChanges() {
            if (BdWindow.this.mFrameView != null) {
                BdWindow.this.mFrameView.requestUpdateSearchBoxState(BdWindow.this);
            }

        }

        @Override
        public boolean isFollowTheme() {
            return false;
        }
    }

    /**
     * Bridge through which the page sets the search box content from a voice query in JSON form.
     */
    private class MMJSInterface implements NoProGuard {
        public static final String JS_NAME = "Bdbox_android_common";
        private CommonLogBuilder.LogContext mLogContext;

        public MMJSInterface setReuseLogContext(CommonLogBuilder.LogContextOwner owner) {
            this.mLogContext = new CommonLogBuilder.LogContextImpl(owner, "MMJSInterface");
            return this;
        }

        /**
         * Text queries go straight into the box. Image queries show only the image. Image-and-text
         * queries unpack a hint with image, text and tip, and show the tip. Each image kind logs
         * event 83 with its type, and invalid JSON does nothing.
         */
        @JavascriptInterface
        public synchronized void setQuery(String query) {
            (new CommonLogBuilder(this.mLogContext)).setAction("setQuery").setData(query).send();
            if (BdWindow.DEBUG) {
                Log.d("BdWindow", "set query:" + query);
            }

            if (!TextUtils.isEmpty(query)) {
                VoiceUtils.VoiceQuery vq = VoiceUtils.VoiceQuery.fromJson(query);
                if (vq != null) {
                    if (vq.isTextType()) {
                        BdWindow.this.setQueryInBox(vq.getQuery());
                    } else if (vq.isImageType()) {
                        BdWindow.this.mStatistic.onEvent("83", Utility.generateJsonString("type", "img"));
                        BdWindow.this.setQueryImageAndTextInBox(vq.getQuery(), "", "", false);
                    } else if (vq.isImageAndTextType()) {
                        BdWindow.this.mStatistic.onEvent("83", Utility.generateJsonString("type", "imgText"));
                        VoiceUtils.SearchHint hint = VoiceUtils.SearchHint.fromJson(vq.getQuery());
                        BdWindow.this.setQueryImageAndTextInBox(hint.getImageUrl(), hint.getQueryText(), hint.getTipText(), true);
                    }
                }
            }

        }
    }

    private class WebPageLoadSpeedTest implements NoProGuard {
        @JavascriptInterface
        public void onLoadStart() {
        }

        @JavascriptInterface
        public void onLoadEnd() {
        }
    }

    /**
     * Speech bridge: the page asks native code to speak text, and playback status comes back
     * through the page's callback.
     */
    class TtsJsInterface implements NoProGuard {
        /** The window this belongs to, for the tasks that it posts. */
        final BdWindow window = BdWindow.this;

        public static final String JS_NAME = "Bdbox_android_tts";
        /**
         * Status calls are built as callback plus "(n)"; the codes are 0 play, 2 stop and 3 forced
         * stop.
         */
        private static final String CALLBACK_JAVASCRIPT = "javascript:";
        private static final String FORMAT = "(%d)";
        private static final int STATUS_PLAY = 0;
        private static final int STATUS_STOP = 2;
        private static final int STATUS_FORCE_STOP = 3;
        String callback;
        private TtsSpeakListener mListener;
        private InvokeCallback stopCallback;
        private CommonLogBuilder.LogContext mLogContext;

        /**
         * Both the speak listener and the stop callback are bound to this bridge so they can
         * report status.
         */
        private TtsJsInterface() {
            this.mListener = new TtsStatusListener(this);
            this.stopCallback = new TtsStopCallback(this);
        }

        public TtsJsInterface setReuseLogContext(CommonLogBuilder.LogContextOwner owner) {
            this.mLogContext = new CommonLogBuilder.LogContextImpl(owner, "TtsJsInterface");
            return this;
        }

        /**
         * Audio focus is requested before the data is checked. Playback is refused unless the
         * window is resumed, current, has no voice fragment open and has window focus; auto-play
         * requests also need the auto speech setting. The callback is stored even when playback is
         * refused.
         */
        @JavascriptInterface
        public void speak(String data) {
            (new CommonLogBuilder(this.mLogContext)).setAction("speak").setData(data).send();
            BdWindow.this.pauseOtherAudio();
            if (!TextUtils.isEmpty(data)) {
                if (BdWindow.DEBUG) {
                    Log.d("BdWindow", "speak():" + data);
                }

                VoiceUtils.TtsRequest ttsRequest = VoiceUtils.TtsRequest.fromJson(data);
                if (ttsRequest.isValid()) {
                    this.callback = ttsRequest.getCallback();
                    if (!BdWindow.this.isResumed() || BdWindow.this.mWindowsListener == null || BdWindow.this.mWindowsListener.getCurrentWindow() != BdWindow.this || BdWindow.this.mFrameView.hasShownVoiceFragment() || !BdWindow.this.mExploreView.hasWindowFocus()) {
                        if (BdWindow.DEBUG) {
                            Log.w("BdWindow", "tts not playing---not top or current, not play");
                        }

                        return;
                    }

                    boolean isAutoTtsEnabled = VoiceUtils.isAutoTtsEnabled(BdWindow.this.mAppContext);
                    if (!ttsRequest.isAutoPlay() || isAutoTtsEnabled) {
                        TtsPluginInvoker.getInvoker("17").setParam("SPEED", ttsRequest.getSpeed(), null);
                        TtsPluginInvoker.getInvoker("17").setParam("PITCH", ttsRequest.getPitch(), null);
                        TtsPluginInvoker.getInvoker("17").speak("", ttsRequest.getText(), null, this.mListener);
                        BdWindow.this.mFrameView.setStopCallback(this.stopCallback);
                    }
                }
            }

        }

        /**
         * The status call is posted to the main handler and is skipped when there is no callback
         * or explore view.
         */
        final void sendStatusToPage(int status) {
            if (!TextUtils.isEmpty(this.callback) && BdWindow.this.mExploreView != null) {
                AppRuntime.getMainHandler().post(new JsCallbackTask(this, status));
            }

        }

        /**
         * Stops playback and always tells the page with forced-stop status 3.
         */
        private void stopTtsIfNeeded() {
            TtsPluginInvoker.getInvoker("17").stopPlayback(null);
            this.notifyWebTtsStop();
        }

        /**
         * Adds the scheme when missing; for example callback "onTts" becomes
         * "javascript:onTts(3)".
         */
        public void notifyWebTtsStop() {
            if (!TextUtils.isEmpty(this.callback) && BdWindow.this.mExploreView != null) {
                if (!this.callback.startsWith("javascript:")) {
                    BdWindow.this.mExploreView.loadUrl("javascript:" + this.callback + String.format("(%d)", 3));
                } else {
                    BdWindow.this.mExploreView.loadUrl(this.callback + String.format("(%d)", 3));
                }

            }
        }

        /**
         * Page-requested stop: halts playback, reports status 3 through the posted callback and
         * logs a stat event.
         */
        @JavascriptInterface
        public void stop(String data) {
            (new CommonLogBuilder(this.mLogContext)).setAction("stop").setData(data).send();
            if (BdWindow.DEBUG) {
                Log.d("BdWindow", "stop():");
            }

            TtsPluginInvoker.getInvoker("17").stopPlayback(null);
            this.sendStatusToPage(3);
            BdWindow.this.mStatistic.logStatEventById("010347");
        }
    }

    /**
     * Bridge that the injected GO_BACK_JS calls; the back action is posted to the main thread as a
     * GoBackRunnable.
     */
    class GobackJSInterface implements NoProGuard {
        /** The window this belongs to, for the tasks that it posts. */
        final BdWindow window = BdWindow.this;

        private CommonLogBuilder.LogContext mLogContext;

        private GobackJSInterface() {
        }

        public GobackJSInterface setReuseLogContext(CommonLogBuilder.LogContextOwner owner) {
            this.mLogContext = new CommonLogBuilder.LogContextImpl(owner, "GobackJSInterface");
            return this;
        }

        @JavascriptInterface
        public void onGoBack() {
            (new CommonLogBuilder(this.mLogContext)).setAction("onGoBack").send();
            AppRuntime.getMainHandler().post(new GoBackRunnable(this));
        }
    }

    /**
     * General page bridge for search input, query display, installed app status and speed logging.
     * Methods that touch views post their work to the main thread.
     */
    class JavaScriptInterface implements NoProGuard {
        /** The window this belongs to, for the tasks that it posts. */
        final BdWindow window = BdWindow.this;

        private static final String WEB_SEARCH = "web";
        private CommonLogBuilder.LogContext mLogContext;

        private JavaScriptInterface() {
        }

        public JavaScriptInterface setReuseLogContext(CommonLogBuilder.LogContextOwner owner) {
            this.mLogContext = new CommonLogBuilder.LogContextImpl(owner, "JavaScriptInterface");
            return this;
        }

        @JavascriptInterface
        public synchronized void onImageListObtained(String urls) {
        }

        /**
         * Opening input is posted with the frame captured now, so the task uses the frame that was
         * attached at call time.
         */
        @JavascriptInterface
        public synchronized void startInput(String query) {
            (new CommonLogBuilder(this.mLogContext)).setAction("startInput").setData(query).send();
            if (BdWindow.this.mFrameView != null) {
                BdFrameView bf = BdWindow.this.mFrameView;
                AppRuntime.getMainHandler().post(new StartInputQueryRunnable(this, bf, query));
            }

        }

        /**
         * Reads the "query" field from JSON; invalid JSON leaves null and a missing field gives
         * "", and nothing further happens in either case. Double quotes are removed before the
         * result-mode update is posted.
         */
        @JavascriptInterface
        public void setEnhance(String query) {
            (new CommonLogBuilder(this.mLogContext)).setAction("setEnhance").setData(query).send();
            if (BdWindow.DEBUG) {
                Log.d("BdWindow", "setEnhance query = " + query);
            }

            BdWindow.this.mCurrentJSQuery = null;

            try {
                JSONObject object = new JSONObject(query);
                BdWindow.this.mCurrentJSQuery = object.optString("query");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!TextUtils.isEmpty(BdWindow.this.mCurrentJSQuery)) {
                if (BdWindow.this.mCurrentJSQuery.contains("\"")) {
                    BdWindow.this.mCurrentJSQuery = BdWindow.this.mCurrentJSQuery.replace("\"", "");
                }

                if (BdWindow.this.mFrameView != null) {
                }

                AppRuntime.getMainHandler().post(new SearchResultModeRunnable(this));
            }

        }

        /**
         * A null query is ignored; any other value, including "", goes into the box.
         */
        @JavascriptInterface
        public synchronized void setQuery(String query, String searchType) {
            (new CommonLogBuilder(this.mLogContext)).setAction("setQuery").addParam("query", query).addParam("searchType", searchType).send();
            if (query != null) {
                if (BdWindow.DEBUG) {
                    Log.i("BdWindow", "set query:" + query + "|" + searchType);
                }

                BdWindow.this.setQueryInBox(query);
            }

        }

        /**
         * Same as the two-argument form, but only for calls whose call info passes
         * JsCallInfoChecker.
         */
        @JavascriptInterface
        public synchronized void setQuery(BdJsCallInfo jsCallInfo, String query, String searchType) {
            (new CommonLogBuilder(this.mLogContext)).setAction("setQuery").addParam("query", query).addParam("searchType", searchType).send();
            if (JsCallInfoChecker.isValid(jsCallInfo) && query != null) {
                if (BdWindow.DEBUG) {
                    Log.i("BdWindow", "set query:" + query + "|" + searchType);
                }

                BdWindow.this.setQueryInBox(query);
            }

        }

        /**
         * Registers the package under the current URL so that refreshUseCallack can later run
         * callbackFun when its status changes. An existing entry for the same package, compared
         * without case, is updated in place. The status is returned immediately, or "" when any
         * argument or the URL is empty.
         */
        @JavascriptInterface
        public String getNativeAppStatus(String packtageName, String callbackFun) {
            (new CommonLogBuilder(this.mLogContext)).setAction("getNativeAppStatus").addParam("packageName", packtageName).addParam("callbackFun", callbackFun).send();
            String currentUrl = "";
            if (BdWindow.this.mExploreView != null) {
                currentUrl = BdWindow.this.getCurrentUrl();
                if (BdWindow.DEBUG) {
                    Utility.runOnUiThread(new UrlMismatchLogRunnable(this));
                }
            }

            if (!TextUtils.isEmpty(currentUrl) && !TextUtils.isEmpty(packtageName) && !TextUtils.isEmpty(callbackFun)) {
                ArrayList<JsRefreshEntry> jsr = BdWindow.this.mJSRefreshMap.get(currentUrl);
                if (jsr == null) {
                    jsr = new ArrayList<>();
                }

                JsRefreshEntry entry = null;
                boolean eInList = false;

                for (JsRefreshEntry app : jsr) {
                    if (app.mPackageName.equalsIgnoreCase(packtageName)) {
                        entry = app;
                        eInList = true;
                        break;
                    }
                }

                if (!eInList) {
                    entry = new JsRefreshEntry();
                }

                String status = BdWindow.this.bdWindowGetNativeAppStatus(packtageName);
                entry.mPackageName = packtageName;
                entry.lastStatus = status;
                entry.refreshCallback = callbackFun;
                if (!eInList) {
                    jsr.add(entry);
                    BdWindow.this.mJSRefreshMap.put(currentUrl, jsr);
                }

                return status;
            } else {
                return "";
            }
        }

        /**
         * The async form runs the status lookup on the UI thread for the comma-separated package
         * names and delivers it to resultCallback; refreshCallback is only logged here.
         */
        @JavascriptInterface
        public void getNativeAppStatus(String packtageNames, String refreshCallback, String resultCallback) {
            (new CommonLogBuilder(this.mLogContext)).setAction("getNativeAppStatus").addParam("packageNames", packtageNames).addParam("refreshCallback", refreshCallback).addParam("resultCallback", resultCallback).send();
            if (BdWindow.this.mExploreView != null && BdWindow.DEBUG) {
                Utility.runOnUiThread(new UrlMismatchLogRunnable2(this));
            }

            Utility.runOnUiThread(new NativeAppStatusRunnable(this, resultCallback, packtageNames));
        }

        @JavascriptInterface
        public void logH5timing(String content, String name) {
            (new CommonLogBuilder(this.mLogContext)).setAction("logH5timing").addParam("url", content).addParam("log", name).send();
            BdWindow.this.mStatistic.logH5timing(content, name);
        }

        /**
         * Speed events from the page go through the window handler so the statistics update on the
         * main thread.
         */
        @JavascriptInterface
        public void speedLog(String content) {
            (new CommonLogBuilder(this.mLogContext)).setAction("speedLog").setData(content).send();
            BdWindow.this.mStatistic.postSpeedEvent(BdWindow.this.mHandler, content);
        }

        @JavascriptInterface
        public void speedLog(String event, String eventTime) {
            (new CommonLogBuilder(this.mLogContext)).setAction("speedLog").addParam("id", event).addParam("time", eventTime).send();
            BdWindow.this.mStatistic.postSpeedRecord(BdWindow.this.mHandler, event, eventTime);
        }

        @JavascriptInterface
        public String getSpeedLogData() {
            (new CommonLogBuilder(this.mLogContext)).setAction("getSpeedLogData").send();
            // Speed report for mCurrentUrl, returned to the page as a string.
            return BdWindow.this.mStatistic.getSpeedReport(BdWindow.this.mCurrentUrl);
        }

        @JavascriptInterface
        public void progressCompleted() {
            (new CommonLogBuilder(this.mLogContext)).setAction("progressCompleted").send();
            BdWindow.this.mHandler.post(new ProgressCompletedRunnable(this));
        }
    }

    /**
     * Registration from getNativeAppStatus: the package name, the status string last returned to
     * the page, and the script to run when the status changes.
     */
    private class JsRefreshEntry {
        public String mPackageName = "";
        public String lastStatus = "";
        public String refreshCallback = "";
    }

    /**
     * Receives the desktop URL that digWebResource's script extracts and digs it on the UI thread.
     */
    class SearchEnhanceJSInterface implements NoProGuard {
        /** The window this belongs to, for the tasks that it posts. */
        final BdWindow window = BdWindow.this;

        public static final String JAVASCRIPT_INTERFACE_NAME = "seenhance";
        /**
         * Same script that digWebResource builds inline.
         */
        public static final String SCRIPT = "var BDBOX_WISE_URL = '';if(typeof Du!=\"undefined\" && typeof Du.front!=\"undefined\" && typeof Du.front.pcPageUrl!=\"undefined\") {BDBOX_WISE_URL = Du.front.pcPageUrl;}if(typeof(window.seenhance)!='undefined'){window.seenhance.getOriginalUrl(BDBOX_WISE_URL);}else{window.prompt(\'BdboxApp:\' + JSON.stringify({obj:\'seenhance\',func:\'getOriginalUrl\',args:[BDBOX_WISE_URL]}))}";
        private CommonLogBuilder.LogContext mLogContext;

        public SearchEnhanceJSInterface setReuseLogContext(CommonLogBuilder.LogContextOwner owner) {
            this.mLogContext = new CommonLogBuilder.LogContextImpl(owner, "SearchEnhanceJSInterface");
            return this;
        }

        public SearchEnhanceJSInterface(Context context) {
        }

        @JavascriptInterface
        public void getOriginalUrl(String url) {
            (new CommonLogBuilder(this.mLogContext)).setAction("getOriginalUrl").setData(url).send();
            Utility.runOnUiThread(new DigWebResourceRunnable(this, url));
        }
    }

    /**
     * Bridge for the prefetch frame page: it reports load states and configures full screen and
     * refresh for the results page.
     */
    class PrefetchInterface implements NoProGuard {
        /** The window this belongs to, for the tasks that it posts. */
        final BdWindow window = BdWindow.this;

        private CommonLogBuilder.LogContext mLogContext;

        private PrefetchInterface() {
        }

        public PrefetchInterface setReuseLogContext(CommonLogBuilder.LogContextOwner owner) {
            this.mLogContext = new CommonLogBuilder.LogContextImpl(owner, "PrefetchInterface");
            return this;
        }

        @JavascriptInterface
        public void asyncPageState(String message) {
            if (BdWindow.DEBUG) {
                Log.e("SearchPrefetch", "async page state=" + message);
            }

            if (TextUtils.isEmpty(message)) {
                if (BdWindow.DEBUG) {
                    Log.e("SearchPrefetch", "async page state: args null");
                }

            } else {
                try {
                    JSONObject object = new JSONObject(message);
                    int state = Integer.valueOf(object.optString("state"));
                    String url;
                    switch (state) {
                        case 10:
                            BdWindow.this.mPrefetchReady = true;
                            if (BdWindow.DEBUG) {
                                Log.e("SearchPrefetch", "asynPageSate: state=" + state);
                            }
                            break;
                        case 20:
                            url = object.optString("url");

                            try {
                                url = URLDecoder.decode(url);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (BdWindow.DEBUG) {
                                Log.e("SearchPrefetch", "asynPageSate: state=" + state + "; url=" + url);
                            }

                            BdWindow.this.mHandler.post(new PageStartedRunnable(this, url));
                            break;
                        case 30:
                            url = object.optString("url");

                            try {
                                url = URLDecoder.decode(url);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }

                            if (BdWindow.DEBUG) {
                                Log.e("SearchPrefetch", "asynPageSate: state=" + state);
                            }

                            BdWindow.this.mHandler.post(new PageFinishedRunnable(this, url));
                            break;
                        case 40:
                            if (BdWindow.DEBUG) {
                                Log.e("SearchPrefetch", "asynPageSate: state=" + state);
                            }
                            break;
                        case 50:
                            BdWindow.this.mPrefetchReady = false;
                            if (BdWindow.DEBUG) {
                                Log.e("SearchPrefetch", "asynPageSate: state=" + state);
                            }

                            BdWindow.this.mHandler.post(new PrefetchStatRunnable(this));
                            break;
                        default:
                            if (BdWindow.DEBUG) {
                                Log.e("SearchPrefetch", "can no handle state=" + state);
                            }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }

        @JavascriptInterface
        public void config(String data) {
            (new CommonLogBuilder(this.mLogContext)).setAction("config").setData(data).send();
            if (!TextUtils.isEmpty(data)) {
                if (BdWindow.DEBUG) {
                    Log.d("BdWindow", "SearchWebViewWrapper---config():" + data);
                }

                FullScreenHelper.FullScreenState config = FullScreenHelper.FullScreenState.fromJson(data);
                Utility.runOnUiThread(new FullScreenRunnable(this, config));
                BdWindow.this.mDisableRefresh = config.isRefreshDisabled();
            }

        }
    }

    /**
     * Handles downloads started by pages: playable media opens a play-or-download dialog, and
     * anything else is downloaded at once.
     */
    class BdDownloadCustomViewListener implements ISailorDownloadListener {
        /** The window this belongs to, for the tasks that it posts. */
        final BdWindow window = BdWindow.this;

        public BdDownloadCustomViewListener() {
        }

        /**
         * Builds an HTML message of label plus quoted file name and a question mark, followed by
         * the size in small text when known. For example "file.zip"? with 2 MB. If guessing the
         * name throws, the name part is left empty.
         */
        private void showConfirmDownloadDialog(String url, String ua, String contextDisposition, String contentType, long contentLength) {
            String fileName = "";

            try {
                fileName = String.format("\"%s\"?", Utility.guessFileName(url, contextDisposition, contentType));
            } catch (Exception e) {
                e.printStackTrace();
            }

            Resources res = BdWindow.this.getResources();
            StringBuffer msgBuffer = new StringBuffer();
            msgBuffer.append(res.getString(R.string.confirm_download_filename_label)).append(fileName).append("<br><small>");
            if (contentLength > 0L) {
                String size = Utility.generateFileSizeText(contentLength);
                msgBuffer.append(res.getString(R.string.confrim_downlaod_filesize_label)).append(size).append("</small>");
            }

            Spanned msg = Html.fromHtml(msgBuffer.toString());
            (new AlertDialogView.AlertDialogBuilder(BdWindow.this.getContext())).setTitle(R.string.confirm_download_title).setMessageText(msg).setPositiveButton(R.string.confirm_download_sure_btn,
                    new DownloadStartClickListener(this, url, ua, contextDisposition, contentType, contentLength)).setNegativeButton(R.string.dialog_nagtive_button_text, null).show(true);
        }

        @Override
        public void onDownloadStart(String url, String ua, String contextDisposition, String contentType, long contentLength) {
            if (AppRuntime.GLOBAL_DEBUG) {
                Log.d("BdWindow", url);
            }

            if (Utility.isPlayVideoDirectly(url, contextDisposition, contentType)) {
                AlertDialogView createDialog = (new AlertDialogView.AlertDialogBuilder(BdWindow.this.getContext())).setTitle(R.string.video_dlg_title).setMessage(R.string.video_dlg_content).setPositiveButton(R.string.video_dlg_play,
                        new VideoPlayClickListener(this, url, contextDisposition, contentType)).setNegativeButton(R.string.video_dlg_download, new DownloadStatClickListener(this, url, ua, contextDisposition, contentType, contentLength)).create();
                if (WebkitKernelPlugin.isNightMode(BdWindow.this.mAppContext)) {
                    createDialog.getDialog().show(false);
                } else {
                    createDialog.getDialog().show(true);
                }
            } else {
                String originalUrl = BdWindow.this.getUrl();
                DownloadHelper.startDownload(BdWindow.this.getContext(), url, originalUrl, ua, contextDisposition, contentType, contentLength, 0);
            }

        }

        @Override
        public void onDownloadFlash(String filePath) {
        }

        /**
         * Throws in debug builds; release builds ignore the call.
         */
        @Override
        public void onPlayVideo(String url) {
            if (BdWindow.DEBUG) {
                throw new RuntimeException("onPlayVideo interface overdue. url: " + url);
            }
        }
    }

    /**
     * Chrome client that updates progress, checks URL safety when a load completes, and routes
     * window, geolocation and JS dialog requests.
     */
    class BdWindowCustomChromeClient extends BdSailorWebChromeClient {
        @Override
        public void onProgressChanged(BdSailorWebView webview, int newProgress) {
            if (BdWindow.this.mFrameView != null) {
                if (newProgress == 100) {
                    if (BdWindow.DEBUG) {
                        Log.d("BdWindow", "onProgressChanged to max");
                    }

                    if (BdWindow.this.mIsRefreshing && BdWindow.this.mSearchPullToRefreshHelper != null) {
                        BdWindow.this.mSearchPullToRefreshHelper.setRefreshing(false);
                        BdWindow.this.mIsRefreshing = false;
                    }

                    BCookieSyncManager sync = BCookieSyncManager.getInstance();
                    if (sync == null) {
                        BCookieSyncManager.createInstance(BdWindow.this.getContext());
                        sync = BCookieSyncManager.getInstance();
                    }

                    sync.sync();
                    BdWindow.this.mCurrentPageProgress = newProgress;
                    BdWindow.this.isShowLoadingIcon = false;
                    String currentUrl = BdWindow.this.getUrl();
                    if (!TextUtils.isEmpty(currentUrl)) {
                        try {
                            UrlParser parser = new UrlParser(currentUrl);
                            if (parser != null) {
                                String host = parser.mHost;
                                if (BdWindow.DEBUG) {
                                    Log.d("BdWindow", "host = " + host);
                                }

                                // Hosts outside the first-party domain and its subdomains get a
                                // safety check; first-party or unparsable URLs get level -1
                                // without a check.
                                if (!TextUtils.isEmpty(host) && !host.equals("baidu.com") && !host.endsWith(".baidu.com")) {
                                    BdWindow.this.checkUrlSafe(currentUrl);
                                } else {
                                    BdWindow.this.setUrlSafeLevel(currentUrl, null, -1);
                                }
                            }
                        } catch (ParseException e) {
                            e.printStackTrace();
                            BdWindow.this.setUrlSafeLevel(currentUrl, null, -1);
                        }
                    }
                } else {
                    if (newProgress <= BdWindow.this.mCurrentPageProgress) {
                        return;
                    }

                    BdWindow.this.mCurrentPageProgress = newProgress;
                }

                BdWindow.this.mFrameView.updateProgressBar(BdWindow.this, true);
            }

        }

        @Override
        public void onReceivedTitle(BdSailorWebView webview, String title) {
            if (title != null) {
                BdWindow.this.mTitle = title;
                if (SafeUrlManager.isSecurityWebEnabled() && !TextUtils.isEmpty(BdWindow.this.getUrl())) {
                    SafeUrlManager.getInstance().logTitle(String.valueOf(BdWindow.this.hashCode()), BdWindow.this.getUrl(), title);
                }
            }

        }

        @Override
        public boolean onCreateWindow(BdSailorWebView view, boolean dialog, boolean userGesture, Message resultMsg) {
            if (BdWindow.DEBUG) {
                Log.d("BdWindow", "invoke onCreateWindow");
            }

            if (BdWindow.needFixOpenNewWindow() && userGesture && BdWindow.this.mExploreView != null) {
                BWebView.BHitTestResult result = BdWindow.this.mExploreView.getHitTestResult();
                int type = result.getType();
                if (type == 7 || type == 5 || type == 1) {
                    String extra = result.getExtra();
                    if (!TextUtils.isEmpty(extra)) {
                        BdWindow newWindow = BdWindow.this.mWindowsListener.createWindow(BdWindow.this);
                        newWindow.setUrlForNewWindow(extra);
                        newWindow.setBackWindow(BdWindow.this);
                        return false;
                    }
                } else if (type == 8 && Build.VERSION.SDK_INT == 21) {
                    Message hrefMsg = BdWindow.this.mHandler.obtainMessage(1007);
                    if (hrefMsg != null) {
                        BdWindow.this.requestFocusNodeHref(hrefMsg);
                    }

                    return false;
                }
            }

            if (userGesture) {
                BdWindow newWindow = BdWindow.this.mWindowsListener.createWindow(BdWindow.this);
                if (newWindow != null) {
                    BWebView.BWebViewTransport transport = (BWebView.BWebViewTransport) resultMsg.obj;
                    newWindow.setWebViewToTargetForNewWindow(resultMsg, transport);
                    newWindow.setBackWindow(BdWindow.this);
                    return true;
                } else {
                    return false;
                }
            } else {
                return false;
            }
        }

        @Override
        public void onCloseWindow(BdSailorWebView view) {
            super.onCloseWindow(view);
        }

        @Override
        public void onGeolocationPermissionsHidePrompt(BdSailorWebView view) {
            if (BdWindow.this.mPageDialogsHandler != null) {
                BdWindow.this.mPageDialogsHandler.dismissGeolocationPrompt();
            }

        }

        @Override
        public void onGeolocationPermissionsShowPrompt(BdSailorWebView view, String origin, BGeolocationPermissions.BCallback callback) {
            if (BdWindow.this.mPageDialogsHandler != null) {
                BdWindow.this.mPageDialogsHandler.showGeolocationPrompt(origin, callback);
            }

        }

        @Override
        public boolean onJsAlert(BdSailorWebView view, String url, String message, BJsResult result) {
            return BdWindow.this.mPageDialogsHandler != null ? BdWindow.this.mPageDialogsHandler.showJsAlert(url, message, result) : false;
        }

        /**
         * A failure caused by an oversized binder transaction is swallowed and returns false; any
         * other exception is rethrown.
         */
        @Override
        public boolean onJsConfirm(BdSailorWebView view, String url, String message, BJsResult result) {
            if (BdWindow.this.mPageDialogsHandler != null) {
                boolean cancel = false;

                try {
                    cancel = BdWindow.this.mPageDialogsHandler.showJsConfirm(url, message, result);
                } catch (Exception e) {
                    if (!(e.getCause() instanceof TransactionTooLargeException)) {
                        throw new RuntimeException(e);
                    }
                }

                return cancel;
            } else {
                return false;
            }
        }

        @Override
        public boolean onJsPrompt(BdSailorWebView view, String url, String message, String defaultValue, BJsPromptResult result) {
            return BdWindow.this.mPageDialogsHandler != null ? BdWindow.this.mPageDialogsHandler.showJsPrompt(url, message, defaultValue, result) : false;
        }
    }

    /**
     * Extension client for page-cache restores, first paint and first layout.
     */
    class BdWindowCustomViewClientExt extends BdSailorWebViewClientExt {
        /** The window this belongs to, for the tasks that it posts. */
        final BdWindow window = BdWindow.this;

        @Override
        public void onRestoreFromPageCacheDid(BdSailorWebView webview, String url) {
            super.onRestoreFromPageCacheDid(webview, url);
            if (BdWindow.DEBUG) {
                Log.i("BdWindow", "onRestoreFromPageCacheDid url = " + url);
            }

            BdWindow.this.doRestoreFromPageCacheDid(webview, url);
        }

        @Override
        public void onFirstPaintDidExt(BdSailorWebView view, String url) {
            super.onFirstPaintDidExt(view, url);
            BdWindow.this.mStatistic.logSpeedEvent(13);
            if (BdWindow.DEBUG) {
                Log.i("BdWindow", "onFirstPaintDid");
            }

        }

        @Override
        public void onFirstLayoutDidExt(BdSailorWebView view, String url) {
            super.onFirstLayoutDidExt(view, url);
            BdWindow.this.mCurrentPageProgress = 100;
            FirstLayoutRunnable r = new FirstLayoutRunnable(this);
            if (view != null && view.getContext() instanceof Activity) {
                ((Activity) view.getContext()).runOnUiThread(r);
            } else {
                BdWindow.this.post(r);
            }

        }
    }

    /**
     * View client for URL routing, page start and finish, errors, SSL, HTTP auth and form
     * resubmission. The two fields hold the kernel messages for a pending resubmission dialog.
     */
    class BdWindowCustomViewClient extends BdSailorWebViewClient {
        Message mDontResend;
        Message mResend;

        @Override
        public boolean shouldOverrideUrlLoading(BdSailorWebView view, String url) {
            if (BdWindow.DEBUG) {
                Log.d("BdWindow", "shouldOverrideUrlLoading : " + url);
            }

            BdWindow.this.mCurrentUrl = url;
            BdWindow.this.mKitKatErrorCode = 0;
            if (BdWindow.this.mStatistic.isAbTestOne() || BdWindow.this.mStatistic.isAbTestTwo()) {
                BdWindow.this.mStatistic.logUrlClick(url);
            }

            return BdWindow.this.handleUrl(view, url);
        }

        @Override
        public void onPageStarted(BdSailorWebView view, String url, Bitmap favicon) {
            if (BdWindow.DEBUG) {
                Log.d("BdWindow", "[onPageStarted] url = " + url + " hashcode = " + BdWindow.this.hashCode());
            }

            super.onPageStarted(view, url, favicon);
            BdWindow.this.doPageStarted(view, url, favicon, false);
        }

        @Override
        public void onPageFinished(BdSailorWebView view, String url) {
            super.onPageFinished(view, url);
            BdWindow.this.doPageFinished(view, url, false);
        }

        @Override
        public void doUpdateVisitedHistory(BdSailorWebView view, String url, boolean isReload) {
            super.doUpdateVisitedHistory(view, url, isReload);
            if (AppRuntime.GLOBAL_DEBUG) {
                Log.d("BdWindow", "doUpdateVisitedHistory url = " + url);
            }

            if (BdWindow.this.mFrameView != null) {
                BdWindow.this.mFrameView.dismissRecommendView(true);
            }

            if (BdWindow.this.mFrameView != null) {
                BdWindow.this.mFrameView.dismissAdFlowView();
            }

        }

        @Override
        public void onReceivedError(BdSailorWebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (errorCode == -10) {
                BdWindow.this.mKitKatErrorCode = -10;
                if (BdWindow.this.isKitKatSpecialScheme(failingUrl)) {
                    this.handleSpecialSchemeAtKitKat(view, failingUrl);
                }
            }

            BdWindow.this.mNeedRefreshUrlToSearchBox = false;
            BdWindow.this.mStatistic.finishSpeedLog();
            BdWindow.this.resetPrefetchReady();
        }

        /**
         * Gives the URL to handleUrl first, and then to the shared special-scheme handler; failure
         * to start an activity is logged.
         */
        private void handleSpecialSchemeAtKitKat(BdSailorWebView view, String url) {
            if (!BdWindow.this.handleUrl(view, url)) {
                try {
                    boolean handled = BaseWebView.handleSpecialScheme(view.getContext(), url);
                    if (handled && BdWindow.DEBUG) {
                        Log.i("BdWindow", "BdWindow handleSpecialSchemeAtKitKat url:" + url);
                    }
                } catch (BaseWebView.ActivityNotStartedException e) {
                    e.printStackTrace();
                    if (BdWindow.DEBUG) {
                        Log.e("BdWindow", "BdWdinow handleSpecialSchemeAtKitKat ActivityNotStartedException:" + e.getMessage());
                    }
                }
            }

        }

        @Override
        public void onReceivedSslError(BdSailorWebView view, BSslErrorHandler handler, BSslError error) {
            if (BdWindow.this.mFrameView != null && BdWindow.this.mFrameView.isShown() && BdWindow.this.mWindowsListener.getCurrentWindow() == BdWindow.this) {
                BdWindow.this.mPageDialogsHandler.showSslWarning(view, handler, error);
            } else {
                handler.cancel();
            }

        }

        @Override
        public void onReceivedHttpAuthRequest(BdSailorWebView view, BHttpAuthHandler handler, String host, String realm) {
            String username = null;
            String password = null;
            String[] credentials;
            if (handler.useHttpAuthUsernamePassword() && view != null) {
                credentials = view.getHttpAuthUsernamePassword(host, realm);
                if (credentials != null && credentials.length == 2) {
                    username = credentials[0];
                    password = credentials[1];
                }
            }

            if (username != null && password != null) {
                if (BdWindow.DEBUG) {
                    Log.d("BdWindow", "OnReceivedHttpAuthRequest Reuse Http Auth Username & PassWord");
                }

                handler.proceed(username, password);
            } else if (BdWindow.this.mFrameView == null || !BdWindow.this.mFrameView.isShown() || BdWindow.this.mWindowsListener.getCurrentWindow() != BdWindow.this || handler.suppressDialogSuper()) {
                handler.cancel();
            } else {
                if (BdWindow.DEBUG) {
                    Log.d("BdWindow", "OnReceivedHttpAuthRequest show Http Auth dialog ");
                }

                if (BdWindow.this.mPageDialogsHandler != null) {
                    BdWindow.this.mPageDialogsHandler.showHttpAuthDialog(view, handler, host, realm);
                }
            }

        }

        @Override
        public void onFormResubmission(BdSailorWebView view, Message dontResend, Message resend) {
            if (BdWindow.this.mFrameView.isShown() && BdWindow.this.mWindowsListener.getCurrentWindow() == BdWindow.this) {
                if (this.mDontResend != null) {
                    if (BdWindow.DEBUG) {
                        Log.w("BdWindow", "onFormResubmission should not be called again while dialog is still up");
                    }

                    dontResend.sendToTarget();
                } else {
                    this.mDontResend = dontResend;
                    this.mResend = resend;
                    (new AlertDialogView.AlertDialogBuilder(BdWindow.this.getContext())).setTitle(R.string.browserFrameFormResubmitLabel).setMessage(R.string.browserFrameFormResubmitMessage).setPositiveButton(R.string.dialog_positive_button_text,
                            new ResendClickListener(this)).setNegativeButton(R.string.dialog_nagtive_button_text,
                            new DontResendClickListener(this)).setOnCancelListener(new ResendCancelListener(this)).show(true);
                }
            } else {
                dontResend.sendToTarget();
            }

        }
    }

    /**
     * Mode and box height handed from setSearchResultMode to onMeasure.
     */
    static class SearchStateInfo {
        public int searchMode;
        public boolean searchBoxHidden = false;
        public boolean searchBoxAnimating = false;
        public int searchBoxHeight = 0;
    }

    /**
     * Supplied by the owner of the window list: index lookup for saving and restoring, window
     * creation for pages, lookup by index, and the current window. createWindow may return null.
     */
    interface WindowsListener {
        int indexOfWindow(BdWindow window);

        BdWindow createWindow(BdWindow window);

        BdWindow getWindowAt(int index);

        BdWindow getCurrentWindow();
    }

    /**
     * Nested scroll consumer that collapses the search box as the page scrolls in results mode.
     */
    class BdWindowMotionEventConsumer extends MotionEventConsumer {
        public BdWindowMotionEventConsumer(ViewGroup view) {
            super(view);
        }

        @Override
        public void onMotionEventTargetAccepted(View child, View target, int axes) {
            if (BdWindow.DEBUG) {
                Log.d("BdWindow", "[onMotionEventTargetAccepted]");
            }

            super.onMotionEventTargetAccepted(child, target, axes);
        }

        @Override
        public boolean onStartNestedScroll(View child, View target, int axes) {
            return (axes & 2) != 0;
        }

        /**
         * Moves the box top by -dy within -height..0, with the top kept at 0 in full screen; for
         * example height 200, top 0 and dy 50 give -50. The window then scrolls to follow the box,
         * and the scroll change is reported as consumed y.
         */
        private boolean scrollSearchBoxAndContent(View target, int dx, int dy, int[] consumed) {
            if (BdWindow.this.mFrameView != null && !BdFrameView.useEmbededTitleBarApi()) {
                int newSearchBoxTop = BdWindow.this.mIsFullScreenMode ? 0 : BdWindow.clamp(-BdWindow.this.mSearchBoxInfo.getHeight(), 0, BdWindow.this.mSearchBoxInfo.getTop(), -dy);
                BdWindow.this.mSearchBoxInfo.setTop(newSearchBoxTop).applyChanges();
                int oldScrollY = BdWindow.this.getScrollY();
                int newScrollY = BdWindow.this.mIsFullScreenMode ? BdWindow.this.mExploreView.getTop() : BdWindow.this.mExploreView.getTop() - BdWindow.this.mSearchBoxInfo.getBottom();
                BdWindow.this.scrollTo(0, newScrollY);
                consumed[1] = BdWindow.this.getScrollY() - oldScrollY;
            }

            return consumed[1] != 0;
        }

        @Override
        public boolean onNestedPreScroll(View target, int dx, int dy, int[] consumed) {
            boolean isScrolled = false;
            switch (BdWindow.this.mSearchResultMode) {
                case 1:
                    isScrolled = this.scrollSearchBoxAndContent(target, dx, dy, consumed);
                    break;
                default:
                    break;
            }

            if (isScrolled) {
                BdWindow.this.requestDisallowInterceptTouchEvent(true);
            }

            return isScrolled;
        }

        @Override
        public boolean onNestedScroll(View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed) {
            return false;
        }

        @Override
        public boolean onNestedOverScroll(int scrollX, int scrollY, int clampedRangeX, int clampedRangeY, boolean scrolledX, boolean scrolledY) {
            return false;
        }

        @Override
        public boolean canNestedFling(View target) {
            return false;
        }

        @Override
        public boolean onMotionPreFling(float vx, float vy) {
            return super.onMotionPreFling(vx, vy);
        }

        @Override
        public boolean onMotionFling(float vx, float vy, boolean consumed) {
            if (BdWindow.DEBUG) {
                Log.d("BdWindow", "[onMotionFling] vy = " + vy + " consumed = " + consumed);
            }

            return super.onMotionFling(vx, vy, consumed);
        }
    }
}
