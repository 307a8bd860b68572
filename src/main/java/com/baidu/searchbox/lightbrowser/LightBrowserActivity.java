/*
 * Hosts a single web page inside an activity and drives it from the launching Intent. onCreate
 * reads the intent extras into fields (URL, menu, rotation, login, statistics flow), builds a
 * vertical layout of LightBrowserView plus optional bottom tool bar, registers JavaScript
 * interfaces and scheme handlers, then loads the URL. Before or instead of showing the page, the
 * loadZhida* methods may hand the URL to an installed Zhida plugin, waiting briefly for its config
 * and then finishing this activity. A LightBrowserBridge created from a business id receives the
 * lifecycle, key, touch and page events. A UBC flow is begun in onResume and ended in onPause, and
 * the web container registered under toFixString() is removed in onDestroy.
 */
package com.baidu.searchbox.lightbrowser;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.android.app.bus.RxBus;
import com.baidu.android.common.util.APIUtils;
import com.baidu.android.ext.widget.menu.ContextMenuItem;
import com.baidu.browser.BrowserType;
import com.baidu.browser.ComponentRegistry;
import com.baidu.browser.bottombar.CommonToolBar;
import com.baidu.browser.bottombar.CommonToolItemClickListener;
import com.baidu.browser.lightapp.open.WebappAblityContainer;
import com.baidu.browser.lightapp.open.WebappContainerManager;
import com.baidu.browser.lightapp.zhida.ZhiDaConfig;
import com.baidu.browser.menu.ToolbarMenuItemClickListener;
import com.baidu.browser.sailor.BdSailor;
import com.baidu.browser.sailor.BdSailorWebBackForwardList;
import com.baidu.browser.sailor.BdSailorWebChromeClient;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.browser.sailor.BdSailorWebViewClient;
import com.baidu.browser.sailor.BdSailorWebViewClientExt;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.browser.CloseWindowListener;
import com.baidu.searchbox.browser.UtilsJavaScriptInterface;
import com.baidu.searchbox.card.callback.CardRefreshListener;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.common.util.IntentUtils;
import com.baidu.searchbox.common.util.UrlCheckUtils;
import com.baidu.searchbox.config.message.ContentMessage;
import com.baidu.searchbox.feed.model.FeedRouteInfo;
import com.baidu.searchbox.home.HomeFlowStatistics;
import com.baidu.searchbox.lib.BdLightappExAppClient;
import com.baidu.searchbox.lib.DefaultSiteStatusListener;
import com.baidu.searchbox.lib.ShareUtils;
import com.baidu.searchbox.lib.XSearchUtils;
import com.baidu.searchbox.navigation.newnavigation.navigationrecdialog.NavigationRecToast;
import com.baidu.searchbox.navigation.newnavigation.navigationrecdialog.RecDialogManager;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.plugins.helper.PluginHelper;
import com.baidu.searchbox.scheme.BaseSchemeHandler;
import com.baidu.searchbox.scheme.SchemeDispatchCallback;
import com.baidu.searchbox.scheme.SchemeRequest;
import com.baidu.searchbox.schemedispatch.dispatch.SchemeDispatcher;
import com.baidu.searchbox.schemedispatch.dispatchers.SessionLinkageDispatcher;
import com.baidu.searchbox.schemedispatch.dispatchers.UbcDurationDispatcher;
import com.baidu.searchbox.schemedispatch.utils.SchemeDispatchUtils;
import com.baidu.searchbox.search.SearchManager;
import com.baidu.searchbox.share.social.share.SocialShare;
import com.baidu.searchbox.sociality.bdcomment.BDCommentJavascriptInterface;
import com.baidu.searchbox.sociality.bdcomment.BDCommentManager;
import com.baidu.searchbox.socialshare.sharegift.GiftManager;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.util.FontSizeHelper;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.video.play.VideoPlayUtil;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LightBrowserActivity extends BottomToolBarActivity implements

        CloseWindowListener,
        UtilsJavaScriptInterface.UrlShareListener,
        LightBrowserView.WebpageStateListener,
        SchemeDispatchCallback {
    /**
     * How the activity should react after the URL has been handed to the Zhida plugin; in the
     * latched path of loadZhidaPluginIfNeed both FINISH and FINISH_IF_NET_SUCCESS lead to a
     * delayed finish, while NO_FINISH never does.
     */
    enum ZhidaFinishType {
        NO_FINISH,
        FINISH_IF_NET_SUCCESS,
        FINISH
    }

    /**
     * Function name passed to broadcastFire when the global settings change is pushed to the page.
     */
    public static final String EVENT_BROADCAST_FIRE_JS_NAME = "_Box_&&_Box_.event.broadcast.fire";

    /**
     * Longest time, in milliseconds, that loadZhidaPluginIfNeed blocks on its latch while the
     * Zhida config loads.
     */
    private static final long MAX_CONFIG_DELAY = 300L;

    /**
     * Delay, in milliseconds, between handing the URL to the plugin and posting FinishRunnable.
     */
    private static final long MAX_POST_DELAY = 500L;

    /**
     * Value stored in mFlowSlog when the intent carries no slog; onResume and onPause treat it the
     * same as an empty slog.
     */
    private static final String SERVER_NO_SLOG = "-1";

    /**
     * Name of the public field read reflectively from each created JavaScript interface to learn
     * the name it is exposed under in the page.
     */
    public static final String JAVA_SCRIPT_INTERFACE_NAME = "JAVASCRIPT_INTERFACE_NAME";

    /**
     * Fallback URL extra; SCHEME_BROWSER_URL_KEY is always read first and this one only when that
     * is empty.
     */
    public static final String START_BROWSER_URL_KEY = "bdsb_light_start_url";

    public static final String SCHEME_BROWSER_URL_KEY = "url";

    /**
     * String-valued login extra ("1" means log in); it takes precedence over the boolean
     * EXTRA_LAUNCH_LOGIN.
     */
    public static final String SCHEME_LAUNCH_LOGIN_KEY = "launchlogin";

    /**
     * URL-encoded JSON array of integer interface ids; it takes precedence over
     * EXTRA_JAVASCRIPT_INTERFACE_IDS_KEY.
     */
    public static final String SCHEME_JSIDS_KEY = "jsids";

    /**
     * String form ("1" or "0") of the append-public-param flag; when present it wins over the
     * boolean NEED_APPEND_PUBLIC_PARAM.
     */
    public static final String SCHEME_APPEND_PARAM_KEY = "append";

    /**
     * String form ("1" or "0") of the options-menu flag; when present it wins over the boolean
     * EXTRA_CREATE_MENU_KEY.
     */
    public static final String SCHEME_TITLEBAR_MENU_KEY = "toprightmenu";

    public static final String SCHEME_NAVIGATION_REC_KEY = "extra";

    public static final String EXTRA_SYNC_HIS_KEY = "hissync";

    public static final String EXTRA_CREATE_MENU_KEY = "create_menu_key";

    public static final String EXTRA_AD_FLAG_KEY = "adFlag";

    public static final String EXTRA_JAVASCRIPT_INTERFACE_IDS_KEY = "bdsb_light_jsi_ids";

    public static final String EXTRA_BUSINESS_ID_KEY = "bdsb_light_business_id";

    public static final String EXTRA_LAUNCH_LOGIN = "bdsb_launch_login";

    public static final String NEED_APPEND_PUBLIC_PARAM = "bdsb_append_param";

    public static final String EXTRA_UBC_FLOW_KEY = "bdsb_light_ubc_flow";

    /**
     * Rotation extra: "0" unlocks orientation, "1" forces portrait, "2" forces landscape; other
     * values leave it as is.
     */
    public static final String EXTRA_FORBIDAUTOROTATE_KEY = "forbidautorotate";
    /**
     * Read in onNewIntent, defaulting to true; false keeps the current view and only loads the new
     * URL into it.
     */
    public static final String EXTRA_IS_RELOAD = "is_reload";

    /**
     * Key of the slog extra, also used as the JSON key of the flow value written in onPause.
     */
    public static final String EXTRA_UBC_FLOW_NEW_KEY = "slog";

    public static final String INT_VALUE_TRUE = "1";

    public static final String INT_VALUE_FALSE = "0";

    /**
     * Numeric light-app id extra; non-digit values are ignored by addJsAbility and
     * getAppIdFromParamInIntent.
     */
    public static final String START_WALLET_APPID = "bdsb_wallet_appid";

    public static final String TAG = "LightBrowserActivity";

    public static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    /**
     * Options-menu item ids, shared by onCreateOptionsMenuItems, onOptionsMenuItemSelected and the
     * updata*ButtonState methods.
     */
    private static final int CLOSE_MENU_ID = 2;

    private static final int SHARE_MENU_ID = 1;

    private static final int REFRESH_MENU_ID = 0;

    public static final String EXTRA_SHOW_TITLE_BAR_KEY = "showtitlebar";

    public static final String EXTRA_SHOW_TOOL_BAR_KEY = "showtoolbar";

    /**
     * Title received through onEvent(String); set together with clearing mSaveUrl.
     */
    private String mSubTitle = "";

    public LightBrowserView mLightBrowserView;

    /**
     * When true, the action bar shows a second left view that closes the page, and it is made
     * visible once the web view has gone back.
     */
    private boolean mIsShowCloseView = false;

    private DefaultSiteStatusListener mInvokeZhidaListener;

    /**
     * Scheme dispatcher created lazily by setDynamicSchemeDispatcher or by
     * shouldOverrideUrlLoading; both register and dispatch on this same instance.
     */
    public SchemeDispatcher mMainDispatcher;

    /**
     * When false, webviewGoBack finishes the activity without consulting the web view history.
     */
    private boolean mWebviewGoBack = true;

    /**
     * Listeners notified once and cleared in doDestroy; created lazily on the first add.
     */
    private ArrayList<CardRefreshListener> mLoadingViewHidedListeners;

    /**
     * Gates the refresh/share/close items in onCreateOptionsMenuItems; set from intent extras and
     * overwritten by handleShowActionBarAndToolBar.
     */
    private boolean mCreateMenu = true;

    public boolean mSaveUrl = true;

    private List<String> mSaveUrlList = new ArrayList<String>();

    ToolbarMenuItemClickListener mCommonMenuItemClickListener;

    CommonToolItemClickListener mCommonToolItemClickListener;

    private LightBrowserEventListener mBusinessLitener;

    /**
     * Per-business delegate created from EXTRA_BUSINESS_ID_KEY; null when the extra is absent,
     * empty or not a number, and every use is null-checked.
     */
    LightBrowserBridge mLightBrowserBridge;

    /**
     * Main-thread handler used to post the delayed finish after the plugin takes over.
     */
    Handler mHandler;

    /**
     * Light-app id; empty when none is found, set from the URL in getWebUrl and possibly replaced
     * by the wallet id extra in addJsAbility.
     */
    String mLightAppId = "";

    /**
     * Set in getWebUrl from the intent; read by the one-argument processUrl.
     */
    protected boolean mNeedAppendPublicParam = false;

    /**
     * Statistics slog from the intent, never empty after initExtraFlow because a missing one
     * becomes SERVER_NO_SLOG.
     */
    public String mFlowSlog;

    /**
     * Flow id parsed from the EXTRA_UBC_FLOW_KEY JSON; used in onResume only when there is no real
     * slog.
     */
    private String mFlowId;

    /**
     * The "data" object of the flow JSON as a string, written as the flow value in onPause when
     * there is no real slog.
     */
    private String mFlowContent;

    protected String mInitialUrl;

    /**
     * Flow open between onResume and onPause; onPause ends it and sets it back to null.
     */
    private Flow mExtraFlow;

    /**
     * Toast kept so onStop can remove it immediately.
     */
    private NavigationRecToast mTipManager;

    @Override
    public void setOnCommonToolItemClickListener(CommonToolItemClickListener listener) {
        mCommonToolItemClickListener = listener;
    }

    @Override
    public void setOnCommonMenuItemClickListener(ToolbarMenuItemClickListener listener) {
        mCommonMenuItemClickListener = listener;
    }

    private WebappAblityContainer mWebappAblityContainer;

    private UbcDurationDispatcher mUBCSchemaDispatcher;

    /**
     * Listener told the URL and error code of every finished page load.
     */
    public void setBusinessListener(LightBrowserEventListener listener) {
        mBusinessLitener = listener;
    }

    /**
     * Opens the page with no app id and without public parameters.
     */
    public static void startLightBrowserActivity(Context context, String url) {
        startLightBrowserActivity(context, url, null, false);
    }

    public static void startLightBrowserActivity(Context context, String url, boolean appendParam) {
        startLightBrowserActivity(context, url, null, appendParam);
    }

    public static void startLightBrowserActivity(Context context, String url, String appId) {
        startLightBrowserActivity(context, url, appId, false);
    }

    /**
     * Writes the URL under both URL keys and the append flag in both string and boolean forms, so
     * each reader finds it whichever key it checks first. The menu is always enabled. The app id
     * is only added when non-empty, and addJsAbility later accepts it only if it is all digits.
     */
    public static void startLightBrowserActivity(Context context, String url, String appId,
                                                 boolean needAppendPublicParam) {
        Intent intent = new Intent();
        intent.setClass(context, LightBrowserActivity.class);
        intent.putExtra(SCHEME_BROWSER_URL_KEY, url);
        intent.putExtra(START_BROWSER_URL_KEY, url);
        if (!TextUtils.isEmpty(appId)) {
            intent.putExtra(START_WALLET_APPID, appId);
        }

        String value = needAppendPublicParam ? INT_VALUE_TRUE : INT_VALUE_FALSE;
        intent.putExtra(SCHEME_APPEND_PARAM_KEY, value);
        intent.putExtra(NEED_APPEND_PUBLIC_PARAM, needAppendPublicParam);
        intent.putExtra(SCHEME_TITLEBAR_MENU_KEY, "1");
        intent.putExtra(EXTRA_CREATE_MENU_KEY, true);

        Utility.startActivitySafely(context, intent);
    }

    /**
     * Shows the tool bar and title bar only when the matching argument is "1"; an empty argument
     * leaves the extra out, which handleShowActionBarAndToolBar treats as hidden.
     */
    public static void startLightBrowserActivity(Context context, String url, String showToolBar,
                                                 String showTitleBar) {
        Intent intent = new Intent();
        intent.setClass(context, LightBrowserActivity.class);
        intent.putExtra(SCHEME_BROWSER_URL_KEY, url);
        intent.putExtra(START_BROWSER_URL_KEY, url);

        if (!TextUtils.isEmpty(showToolBar)) {
            intent.putExtra(EXTRA_SHOW_TOOL_BAR_KEY, showToolBar);
        }

        if (!TextUtils.isEmpty(showTitleBar)) {
            intent.putExtra(EXTRA_SHOW_TITLE_BAR_KEY, showTitleBar);
        }

        intent.putExtra(SCHEME_TITLEBAR_MENU_KEY, "1");
        intent.putExtra(EXTRA_CREATE_MENU_KEY, true);

        Utility.startActivitySafely(context, intent);
    }

    /**
     * The bridge chooses the style once created; before handleLightBrowserBridge has run, or
     * without a business id, style 3 is used.
     */
    @Override
    protected int getToolBarStyle() {
        if (mLightBrowserBridge != null) {
            return mLightBrowserBridge.getToolBarStyle();
        }
        return 3;
    }

    /**
     * One StatisticsParamProvider is shared by the tool bar and its menu; either may be absent and
     * is then skipped.
     */
    protected void setToolbarMenuExtHandler() {
        StatisticsParamProvider extHandler = new StatisticsParamProvider(this);
        if (mToolBar != null) {
            mToolBar.setExtHandler(extHandler);
        }
        if (mToolBarMenu != null) {
            mToolBarMenu.setExtHandler(extHandler);
        }
    }

    /**
     * Order of choice: the bridge's style, then 8 when the close view is shown, otherwise 6.
     */
    @Override
    protected int getToolBarMenuStyle() {
        if (mLightBrowserBridge != null) {
            return mLightBrowserBridge.getToolBarMenuStyle();
        }

        if (mIsShowCloseView) {
            return 8;
        }
        return 6;
    }

    public CommonToolBar getToolBar(){
        return mToolBar;
    }

    @Override
    protected String getToolBarMenuStatisticSource() {
        return "light_h5";
    }

    /**
     * Order matters: handleIntent must fill mInitialUrl and the flags before initialize builds the
     * view and loads that URL, and the Zhida check runs last so it can use mLightAppId as set by
     * addJsAbility. The plugin check's result is ignored here; when it succeeds the page has
     * already been loaded and the activity finishes later.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // An invalid intent still calls super.onCreate so the activity lifecycle stays valid, but
        // nothing else is set up; other lifecycle methods then run with no view built.
        if (IntentUtils.isIntentInvalid(this)) {
            super.onCreate(savedInstanceState);
            return;
        }

        if (DEBUG) {
            Log.d(TAG, "onCreate intent=" + this.getIntent().toUri(1));
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // Slide animations: enter from the right, leave to the left, and the reverse pair for
        // going back.
        setPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right);

        handleToolbarAndMenu();
        super.onCreate(savedInstanceState);

        mHandler = new Handler(Looper.getMainLooper());
        handleIntent();
        setContentView(R.layout.light_browser_activity);
        initialize();
        initMsgState();

        // The app id in the URL wins; otherwise the id from the wallet extra or earlier URL
        // parsing is used. Passing mNeedLogin makes the in-memory config check fail while a login
        // is pending.
        String realAppId = getAppIdFromUrl(mInitialUrl);

        loadZhidaPluginIfNeed(TextUtils.isEmpty(realAppId) ? mLightAppId : realAppId, mInitialUrl,
                System.currentTimeMillis(), mNeedLogin, ZhidaFinishType.FINISH);

        if (mLightBrowserBridge != null) {
            mLightBrowserBridge.onCreate(savedInstanceState);
        }
    }

    /**
     * Mutable holder shared with ZhidaGrabCallback so the outcome of the config load can be read
     * after the latch wait.
     */
    static class PluginLoadState {
        public boolean succeeded = false;
    }

    /**
     * Handles launches from a message notification: the notification is cancelled first, then type
     * 5 reports a service message and runs ImMessageRunnable, while any other intent with a msg_id
     * reports a scene message and marks it read via PushMessageRunnable.
     */
    private void initMsgState(Intent intent) {
        if (intent != null) {
            int intentType = intent.getIntExtra("type", -1);
            cancelNotification(intent);
            if (intentType == 5) {
                String msgId = intent.getStringExtra("msg_id");
                long paId = intent.getLongExtra("paId", 0);
                int cateId = intent.getIntExtra("cate_id", -1);
                TaskScheduler.executeTask(new ImMessageRunnable(this, paId, msgId),
                        "IM_MSG_PUSH_CLICK");
                Map<String,String> map = new HashMap<>();
                map.put("type", "service");
                map.put("cateId", String.valueOf(cateId));
                map.put("paid", String.valueOf(paId));
                map.put("msgId", msgId);
                UbcStatistics.onEvent("155", map);
                List<String> strings = new ArrayList<String>();
                strings.add(String.valueOf(cateId));
                // A missing message id is reported as SERVER_NO_SLOG so the statistic list always
                // has the same number of entries.
                if (TextUtils.isEmpty(msgId)) {
                    strings.add(SERVER_NO_SLOG);
                } else {
                    strings.add(msgId);
                }
                StatisticsHelper.addListStatistic(this, "017602", strings);
            } else if (intent.hasExtra("msg_id")) {
                int subType = intent.getIntExtra("sub_type", -1);
                String msgId = intent.getStringExtra("msg_id");
                int cateId = intent.getIntExtra("cate_id", -1);
                Map<String,String> map = new HashMap<>();
                map.put("type", "scene");
                map.put("cateId", String.valueOf(cateId));
                map.put("msgId", msgId);
                UbcStatistics.onEvent("155", map);
                List<String> strings = new ArrayList<String>();
                strings.add(String.valueOf(intentType));
                strings.add(String.valueOf(subType));
                if (TextUtils.isEmpty(msgId)) {
                    strings.add(SERVER_NO_SLOG);
                } else {
                    strings.add(msgId);
                }
                StatisticsHelper.addListStatistic(this, "012302", strings);
                List<String> msgIds = new ArrayList<String>(1);
                msgIds.add(msgId);
                TaskScheduler.executeTask(new PushMessageRunnable(this, msgIds, intent, msgId),
                        "baidu_msg_db_mark_read_display");
                // Removing msg_id means a later pass over this same intent, for example through
                // initMsgState() again, skips this branch and reports nothing twice.
                intent.removeExtra("msg_id");
            }
        }
    }

    private void initMsgState() {
        initMsgState(getIntent());
    }

    /**
     * Only a non-negative notification_id extra cancels a notification, always under the tag
     * "push"; without the extra the id stays -1 and nothing is cancelled.
     */
    private void cancelNotification(Intent launchIntent) {
        if (launchIntent != null) {
            NotificationManager nm = (NotificationManager) AppRuntime.getAppContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            int notificationId = -1;
            try {
                notificationId = launchIntent.getIntExtra("notification_id", -1);
                if (DEBUG) {
                    Log.d(TAG, "notificationId=" + notificationId);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (notificationId >= 0) {
                nm.cancel("push", notificationId);
            }
        }
    }

    /**
     * Copies the launch extras into fields before the view exists. It must run before initialize,
     * because initBrowserView loads mInitialUrl and handleLoginParam may start the login flow that
     * decides mNeedLogin.
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra(SCHEME_TITLEBAR_MENU_KEY)) {
                String menuKeyValue = intent.getStringExtra(SCHEME_TITLEBAR_MENU_KEY);
                // Values other than "1" and "0" leave mCreateMenu at its default of true.
                if (TextUtils.equals(menuKeyValue, "1")) {
                    mCreateMenu = true;
                } else if (TextUtils.equals(menuKeyValue, "0")) {
                    mCreateMenu = false;
                }
            } else if (intent.hasExtra(EXTRA_CREATE_MENU_KEY)) {
                mCreateMenu = intent.getBooleanExtra(EXTRA_CREATE_MENU_KEY, false);
            }
            if (intent.hasExtra(EXTRA_SYNC_HIS_KEY)) {
                String extraSyncHisKey = intent.getStringExtra(EXTRA_SYNC_HIS_KEY);
                SearchManager.setHisSync(extraSyncHisKey);
            }

            if (intent.hasExtra(EXTRA_FORBIDAUTOROTATE_KEY)) {
                String value = intent.getStringExtra(EXTRA_FORBIDAUTOROTATE_KEY);
                if ("0".equals(value)) {
                    // Each branch calls setRequestedOrientation only when the orientation differs,
                    // which avoids requesting an unchanged orientation.
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
                    }
                } else if ("1".equals(value)) {
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_PORTRAIT) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    }
                } else if ("2".equals(value)) {
                    if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
                        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    }
                }
            }

            if (intent.hasExtra(EXTRA_AD_FLAG_KEY)) {
                String adFlag = intent.getStringExtra(EXTRA_AD_FLAG_KEY);
                // A malformed adFlag clears any previous report data instead of keeping stale
                // values.
                try {
                    mPageReportData = FeedRouteInfo.fromJson(new JSONObject(adFlag));
                } catch (JSONException e) {
                    e.printStackTrace();
                    mPageReportData = null;
                }
            }

            if (intent.hasExtra(SCHEME_NAVIGATION_REC_KEY)) {
                String navigationRecJson = intent.getStringExtra(SCHEME_NAVIGATION_REC_KEY);
                RecDialogManager.getInstance(this.getApplicationContext()).parseChannelGuide(navigationRecJson);
            }

            // getWebUrl also sets mNeedAppendPublicParam and mLightAppId as side effects.
            mInitialUrl = getWebUrl();
            if (DEBUG) {
                Log.i(TAG, "mInitialUrl = " + mInitialUrl);
            }

            mNeedLogin = handleLoginParam(intent);
            initExtraFlow();
        }
    }

    /**
     * True only while a login was started because the page requires one; passed as isLogin to the
     * Zhida checks.
     */
    private boolean mNeedLogin = false;

    /**
     * Returns true only when the intent asks for login and the user is not logged in, in which
     * case the login UI is started. On result -1 or -2 the activity finishes. Otherwise the plugin
     * is tried again with the in-memory config, and if that does not succeed onLoginSucceed
     * relaunches this intent so the page loads as the logged-in user.
     */
    private boolean handleLoginParam(Intent intent) {
        boolean needLogin = false;
        BoxAccountManager accountManager = AccountManager2.getManager(this);
        if (intent.hasExtra(SCHEME_LAUNCH_LOGIN_KEY)) {
            String launchLogin = intent.getStringExtra(SCHEME_LAUNCH_LOGIN_KEY);
            if (TextUtils.equals(launchLogin, INT_VALUE_TRUE)) {
                needLogin = true;
            }
        } else if (intent.hasExtra(EXTRA_LAUNCH_LOGIN)) {
            needLogin = intent.getBooleanExtra(EXTRA_LAUNCH_LOGIN, false);
        }

        if (needLogin && !accountManager.isLogin()) {
            LoginIntent info = new LoginIntent.LoginIntentBuilder().setLoginSource(
                    new UserxHelper.UserAccountActionItem(
                            UserxHelper.UserAccountAction.LOGIN, "native", "light_browser")
            ).build();
            accountManager.login(this, info,
                    new BoxAccountManager.OnLoginResultListener() {
                        @Override
                        public void onResult(int resultCode) {
                            if (resultCode == -2 || resultCode == -1) {
                                finish();
                            } else {
                                String realAppId = getAppIdFromUrl(mInitialUrl);
                                if (loadZhidaPluginWithMemoryConfig(TextUtils.isEmpty(realAppId) ?
                                        mLightAppId : realAppId, mInitialUrl, false,
                                        ZhidaFinishType.FINISH) != LoadZhidaResult.SUCCESS) {
                                    onLoginSucceed();
                                }
                            }
                        }
                    });
            needLogin = true;
        } else {
            needLogin = false;
        }
        return needLogin;
    }

    /**
     * Order matters: initBrowserView creates mLightBrowserView, which handleLightBrowserBridge
     * needs to create interfaces and the bridge, and which also reads the title and tool bar
     * extras that handleShowActionBarAndToolBar applies. The RxBus subscription here is released
     * by RxBus.unregisterAll in onDestroy.
     */
    private void initialize() {
        SearchBoxInitHelper.getInstance(this).initBWebkitSync();

        initActionBar();

        initBrowserView();

        handleLightBrowserBridge();

        handleShowActionBarAndToolBar();

        handleFullScreenFromIntent();

        setToolbarMenuExtHandler();

        onInitLightBrowser();
        RxBus.subscribe(this, ContentMessage.class, new EventSubscriber(this));

        StatisticsHelper.addValueStatistic(getApplicationContext(), "015101", onPageType());
    }

    /**
     * Hides the action bar at first, wires its back arrow to web history navigation, and when the
     * close view is on adds a left second view that closes the page through onClose.
     */
    private void initActionBar() {
        showActionBar(false);
        setBackArrowIsWebViewGoBack();
        setActionBarTitle(null);
        if (mIsShowCloseView && getBdActionBar() != null) {
            getBdActionBar().setLeftTitleInvalidate(true);
            getBdActionBar().setLeftSecondViewClickListener(new BdActionBar.ClickListener() {
                @Override
                public void onEvent() {
                    onClose();
                }
            });
        }
    }

    /**
     * Builds a vertical LinearLayout: the browser view takes all spare height (weight 1) and the
     * tool bar, if any, sits below it at common_tool_bar_height. JavaScript abilities are added
     * before loadUrl so the first page already sees them. Also called again from onNewIntent when
     * reloading.
     */
    private void initBrowserView() {
        initCommonToolItemClickListener();
        initCommonToolMenu();

        FrameLayout layout = (FrameLayout) findViewById(R.id.rootview);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams linearParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);

        mLightBrowserView = new LightBrowserView(this, this, 2);
        LinearLayout.LayoutParams webParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        webParam.weight = 1.0f;
        linearLayout.addView(mLightBrowserView, webParam);

        if (mToolBar != null) {
            LinearLayout.LayoutParams toolBarParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    (int) this.getResources().getDimension(R.dimen.common_tool_bar_height));
            linearLayout.addView(mToolBar, toolBarParam);
        }

        mLightBrowserView.setExternalWebViewClient(new LightBrowserFrameWebViewClient());
        mLightBrowserView.setExternalWebChromeClientExt(new LightBrowserFrameWebViewClientExt());
        mLightBrowserView.setExternalWebChromeClient(new LightBrowserFrameWebChromeClient());
        mLightBrowserView.setWebpageStatesChangedListener(this);
        mLightBrowserView.getWebView().setHost(getHost());
        layout.addView(linearLayout, linearParam);
        if (mLightBrowserView != null && mLightBrowserView.getWebView() != null) {
            mLightBrowserView.getWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);
        }
        addJsAbility();

        mLightBrowserView.loadUrl(mInitialUrl);

        mLightBrowserView.getWebView().setWebViewExtHandler(new TextCopyCallback(this));
    }

    /**
     * Reports copied text with the current slog; null or empty text is sent as an empty string.
     */
    final void textCopyUbc(String text) {
        if (TextUtils.isEmpty(text)) {
            text = "";
        }
        Map<String, String> map = new HashMap<String, String>();
        map.put("slog", mFlowSlog);
        map.put("text", text);
        map.put("from", "2");
        map.put("type", "0");
        UbcStatistics.onEvent("402", map);
        if (DEBUG) {
            Log.e("LightBrowserWebView", "key: 402, value:" + map.values());
        }
    }

    private void initCommonToolItemClickListener() {
        super.setOnCommonToolItemClickListener(new BottomBarItemListener(this));
    }
    /**
     * Scans the tool bar icon data for the first non-null event whose id maps to 10 and that has
     * data, and returns 1 if its parentId is non-empty, else 0. No matching entry also gives 0.
     * Example: the matching entry's parentId "abc" gives 1, and the scan stops there.
     */
    final int getCommentType() {
        int type = 0;
        if (mToolBarIconData != null && mToolBarIconData.size() > 0) {
            for (int i = 0; i < mToolBarIconData.size(); i++) {
                ToolBarEvent event = mToolBarIconData.get(i);
                if (event == null) continue;

                String key = event.id;
                if (mToolBarIconMap.get(key).intValue() == 10 && event.data != null) {
                    if (DEBUG) Log.i(TAG, "comment_parent_id:" + event.data.parentId);
                    if(!TextUtils.isEmpty(event.data.parentId)){
                        type = 1;
                    }
                    break;
                }
            }
        }

        return type;
    }

    /**
     * Same scan as getCommentType; returns the first matching entry's placeholder, or "" when it
     * is empty or no entry matches.
     */
    final String getCommentPlaceholder() {
        String placeholder = "";
        if (mToolBarIconData != null && mToolBarIconData.size() > 0) {
            for (int i = 0; i < mToolBarIconData.size(); i++) {
                ToolBarEvent event = mToolBarIconData.get(i);
                if (event == null) continue;

                String key = event.id;
                if (mToolBarIconMap.get(key).intValue() == 10 && event.data != null) {
                    placeholder = TextUtils.isEmpty(event.data.placeholder) ? "" : event.data.placeholder;
                    break;
                }
            }
        }

        return placeholder;
    }

    /**
     * The menu listener is installed only when the tool bar menu exists.
     */
    private void initCommonToolMenu() {
        if (mToolBarMenu != null) {
            super.setOnCommonMenuItemClickListener(new MenuItemClickListener(this));
        }

    }

    /**
     * Sends params to the page through the first event whose id maps to 7 or 10, whether or not it
     * has data. Both arguments are escaped with JSONObject.quote, so eventName "x" and params
     * {"a":1} give _Box_.event.broadcast.fire("x","{\"a\":1}"). The script is posted to the tool
     * bar, so it runs on the UI thread, and nothing is sent without a tool bar.
     */
    public void fireJsCommentsMethod(String params) {
        if (mToolBarIconData != null && mToolBarIconData.size() > 0) {
            for (int i = 0; i < mToolBarIconData.size(); i++) {
                ToolBarEvent event = mToolBarIconData.get(i);
                if (event == null) continue;

                String key = event.id;

                if (mToolBarIconMap.get(key).intValue() == 7
                        || mToolBarIconMap.get(key).intValue() == 10) {
                    String callback = "_Box_.event.broadcast.fire("
                            + JSONObject.quote(event.eventName) + ","
                            + JSONObject.quote(params) + ")";
                    if (mToolBar != null) {
                        mToolBar.post(new JavaScriptLoadRunnable(this, callback));
                    }

                    break;
                }
            }
        }
    }

    /**
     * For each event mapped to 10 with data, opens the native comment input for its topicId. A
     * non-empty topic replaces the entry's parentId and non-empty extraParams replace its rename.
     * Entries with an empty topicId are skipped.
     */
    public void invokeNativeComment(String topic, String extraParams, int type, String callbackId) {
        if (mToolBarIconData != null && mToolBarIconData.size() > 0) {
            for (int i = 0; i < mToolBarIconData.size(); i++) {
                ToolBarEvent event = mToolBarIconData.get(i);
                if (event == null) continue;

                String key = event.id;
                if (mToolBarIconMap.get(key).intValue() == 10 && event.data != null) {

                    String thread_topic_id = event.data.topicId;
                    String parent_id = TextUtils.isEmpty(topic) ? event.data.parentId : topic;
                    String extra = TextUtils.isEmpty(extraParams) ? event.data.rename : extraParams;
                    if (!TextUtils.isEmpty(thread_topic_id)) {
                        BDCommentManager.showCommentInput(this, type, thread_topic_id, parent_id,
                                extra, callbackId, getSlog(), new CommentCallback(this));
                    }
                    // Storing the resolved value means a later matching entry reuses this entry's
                    // rename when the caller passed no extraParams.
                    extraParams = extra;
                }
            }
        }
    }

    /**
     * An explicit link URL takes precedence over the page currently shown; "" when neither exists.
     */
    @Override
    public String getUrl() {
        if (!TextUtils.isEmpty(mLinkUrl)) {
            return mLinkUrl;
        }
        if (mLightBrowserView != null && mLightBrowserView.getWebView() != null) {
            return mLightBrowserView.getWebView().getUrl();
        }
        return "";
    }

    @Override
    protected String getPageTitle() {
        if (mLightBrowserView != null && mLightBrowserView.getWebView() != null) {
            return mLightBrowserView.getWebView().getTitle();
        }
        return "";
    }

    @Override
    protected void browserRefresh() {
        if (mLightBrowserView != null) {
            mLightBrowserView.refresh();
        }
        HomeFlowStatistics.onBrowserRefresh();
    }

    @Override
    public void showMenu() {
        if (mToolBarMenu != null) {
            mToolBarMenu.show();
        }
    }

    protected String getHost() {
        return TAG;
    }

    @Override
    public void dismissMenu() {
        if (mToolBarMenu != null) {
            mToolBarMenu.dismiss(false);
        }
    }

    /**
     * Registers the JavaScript interfaces listed by id and creates the business bridge. Each id is
     * turned into an interface by the factory, and its exposed name comes from its public
     * JAVA_SCRIPT_INTERFACE_NAME field. Any exception, such as a malformed or non-URL-encoded
     * array or a missing field, stops the remaining ids and is only printed.
     */
    private void handleLightBrowserBridge() {
        Intent intent = getIntent();
        if (intent == null) return;

        String jsIds = null;
        if (intent.hasExtra(SCHEME_JSIDS_KEY)) {
            jsIds = intent.getStringExtra(SCHEME_JSIDS_KEY);
        } else if (intent.hasExtra(EXTRA_JAVASCRIPT_INTERFACE_IDS_KEY)) {
            jsIds = intent.getStringExtra(EXTRA_JAVASCRIPT_INTERFACE_IDS_KEY);
        }

        try {
            if (!TextUtils.isEmpty(jsIds)) {
                // Example: jsids "%5B1%2C2%5D" decodes to [1,2], so interfaces 1 and 2 are created
                // in that order.
                JSONArray jsIdsArray = new JSONArray(URLDecoder.decode(jsIds, "utf-8"));
                if (jsIdsArray != null && jsIdsArray.length() > 0) {
                    int length = jsIdsArray.length();
                    for (int idx = 0; idx < length; ++idx) {
                        BaseJavaScriptInterface bjsi = LightBrowserJsInterfaceFactory.createJsInterface(this,
                                jsIdsArray.getInt(idx), mLightBrowserView.getWebView());
                        if (bjsi != null) {
                            Field jsNameField = bjsi.getClass().getField(JAVA_SCRIPT_INTERFACE_NAME);
                            if (jsNameField != null) {
                                String jsName = (String) jsNameField.get(bjsi);
                                if (!TextUtils.isEmpty(jsName)) {
                                    addJavascriptInterface(bjsi, jsName);
                                    if (mLightBrowserBridge != null) {
                                        mLightBrowserBridge.addJavaScriptInterfaceCallback(bjsi, jsName);
                                    }
                                } else if (DEBUG) {
                                    Log.e(TAG, "handleLightBrowserBridge-->jsName Can Not be null");
                                }
                            } else if (DEBUG) {
                                Log.e(TAG, "handleLightBrowserBridge-->JAVASCRIPT_INTERFACE_NAME Filed Can Not be null");
                            }
                        } else if (DEBUG) {
                            Log.e(TAG, "handleLightBrowserBridge-->JavaScriptInterface construct should have two params");
                        }
                    }
                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }

        if (intent.hasExtra(EXTRA_BUSINESS_ID_KEY)) {
            String bussinessId = intent.getStringExtra(EXTRA_BUSINESS_ID_KEY);
            if (TextUtils.isEmpty(bussinessId)) {
                return;
            }
            // A non-numeric business id throws NumberFormatException, which is caught, and leaves
            // the bridge null.
            try {
                mLightBrowserBridge = LightBrowserJsInterfaceFactory.createBridge(this,
                        Integer.valueOf(bussinessId), mLightBrowserView);
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        }

        if (intent.hasExtra(EXTRA_SHOW_TITLE_BAR_KEY)) {
            mShowTitleBar = intent.getStringExtra(EXTRA_SHOW_TITLE_BAR_KEY);
        }

        if (intent.hasExtra(EXTRA_SHOW_TOOL_BAR_KEY)) {
            mShowToolBar = intent.getStringExtra(EXTRA_SHOW_TOOL_BAR_KEY);
        }
        handleToolbarIconsFromIntent(intent);
        handleCommonMenuItemFromIntent(intent);
    }

    /**
     * Only the exact value "1" shows a bar; null or any other value hides it. When both bars are
     * shown, the action bar's left zones are hidden.
     */
    private void handleShowActionBarAndToolBar() {
        if ("1".equals(mShowTitleBar)) {
            showActionBar(true);
            setCreateOptionsMenu(true);
        } else {
            showActionBar(false);
            setCreateOptionsMenu(false);
        }

        if ("1".equals(mShowToolBar)) {
            if (mToolBar != null) {
                mToolBar.setVisibility(View.VISIBLE);
            }
            if ("1".equals(mShowTitleBar)) {
                getBdActionBar().setLeftZonesVisibility(View.GONE);
            }
        } else {
            if (mToolBar != null) {
                mToolBar.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Hook run at the end of initialize; subclasses that override it should keep forwarding to the
     * bridge.
     */
    protected void onInitLightBrowser() {
        if (mLightBrowserBridge != null) {
            mLightBrowserBridge.onInitLightBrowser();
        }
    }

    protected String onPageType() {
        return "lba";
    }

    protected void setCreateOptionsMenu(boolean createMenu) {
        mCreateMenu = createMenu;
    }

    /**
     * The wallet app id, when all digits, overrides the id taken from the URL. It has to be set
     * before addLightAppJsInterface, which does nothing when mLightAppId is empty. The utils,
     * comment and "ubc"/"feed" scheme handlers are then added for every page.
     */
    private void addJsAbility() {
        Intent intent = getIntent();
        if (intent.hasExtra(START_WALLET_APPID)) {
            String appId = intent.getStringExtra(START_WALLET_APPID);
            if (!TextUtils.isEmpty(appId) && TextUtils.isDigitsOnly(appId)) {
                mLightAppId = appId;
            }
        }

        addLightAppJsInterface();

        mInvokeZhidaListener = new ZhidaSiteStatusListener(
                this, this, "web");
        mLightBrowserView.getWebView().getWebViewExt().setLightappActionClientExt(
                new BdLightappExAppClient(mInvokeZhidaListener));

        addUtilsJsInterface();
        addCommentJsInterface();
        addSubDurationJsInterface();
        addSubFeedJsInterface();
    }

    private void addSubDurationJsInterface() {
        mUBCSchemaDispatcher = new UbcDurationDispatcher();
        setDynamicSchemeDispatcher("ubc", mUBCSchemaDispatcher);
    }

    private void addSubFeedJsInterface() {
        setDynamicSchemeDispatcher("feed", new SessionLinkageDispatcher());
    }

    /**
     * Attaches this activity's web view to the light-app container keyed by toFixString(). The
     * previous container, if any, is first detached from the old view and close listener, which
     * matters when onNewIntent rebuilds the view. The web view is then told to inject its
     * light-app scripts and fire the ready event.
     */
    final void addLightAppJsInterface() {
        if (!TextUtils.isEmpty(mLightAppId)) {
            if (mWebappAblityContainer != null) {
                mWebappAblityContainer.setCurrentLayoutview(null);
                mWebappAblityContainer.setCloseWindowListener(null);
            }

            mWebappAblityContainer = WebappContainerManager.getInstance()
                    .getOrCreateContainer(toFixString(), this);
            mWebappAblityContainer.setCurrentLayoutview(mLightBrowserView);
            mWebappAblityContainer.setAppId(mLightAppId);
            mWebappAblityContainer.setCloseWindowListener(this);
            mWebappAblityContainer.setBrowserType(BrowserType.LIGHT);

            if (mLightBrowserView != null) {
                LightBrowserWebView webView = mLightBrowserView.getWebView();
                if (webView != null) {
                    webView.getWebViewExt().setNeedImpactScriptExt(true);
                    webView.getWebViewExt().setLightappKernalClientExt(mWebappAblityContainer
                            .setReuseLogContext(webView.getReuseContext()));
                    webView.getWebViewExt().invokeLightappJsReadyEventExt();
                }
            }
        }
    }

    /**
     * Connects page-info, tool bar, page-report and close-window callbacks to the web view's utils
     * interface; skipped when there is no web view or no interface.
     */
    private void addUtilsJsInterface() {
        if (mLightBrowserView != null && mLightBrowserView.getWebView() != null) {
            UtilsJavaScriptInterface utilsJSInterface = mLightBrowserView.getWebView().getUtilsJavaScriptInterface();
            if (utilsJSInterface != null) {
                utilsJSInterface.setPageInfoCallBack(new StarUpdateCallback(this));
                utilsJSInterface.setToolbarCallback(new ToolBarIconsBridge(this));
                utilsJSInterface.setPageReportCallback(new PageReportBridge(this));
                utilsJSInterface.setCloseWindowListener(this);
            }
        }
    }

    /**
     * Exposed to the page as Bdbox_android_comment; CommentListener receives the callback that
     * sets up the comment tool bar.
     */
    private void addCommentJsInterface() {
        BDCommentJavascriptInterface bdcji = new BDCommentJavascriptInterface(this, mLightBrowserView.getWebView());
        bdcji.setmCommentInitToolbarCallback(new CommentListener(this));
        addJavascriptInterface(bdcji, "Bdbox_android_comment");
    }

    /**
     * The Zhida check runs first, on the new intent. If it succeeds the method returns before
     * setIntent, so the current intent and page stay as they are. isReload true (the default)
     * rebuilds the whole browser view; false only loads the new URL into the existing view.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        boolean isReload = intent.getBooleanExtra(EXTRA_IS_RELOAD, true);

        initMsgState(intent);

        if (loadZhidaPluginIfNeed(intent, System.currentTimeMillis(), false,
                isReload ? ZhidaFinishType.FINISH : ZhidaFinishType.FINISH_IF_NET_SUCCESS)
                == LoadZhidaResult.SUCCESS) {
            return;
        }

        // setIntent comes before getWebUrl and initExtraFlow because both read getIntent(); an
        // empty new URL returns after the intent has already been replaced.
        setIntent(intent);
        String webUrl = getWebUrl();
        if (TextUtils.isEmpty(webUrl)) return;


        initExtraFlow();
        mInitialUrl = webUrl;
        if (isReload) {
            // The browser view and tool bar are detached from their shared LinearLayout before the
            // old view is destroyed and the layout re-inflated, so initBrowserView can attach them
            // to new parents.
            ViewParent viewParent = mLightBrowserView.getParent();
            if (viewParent != null && viewParent instanceof ViewGroup) {
                ((ViewGroup) viewParent).removeView(mLightBrowserView);
                if (mToolBar != null) {
                    // remove common tool bar
                    ((ViewGroup) viewParent).removeView(mToolBar);
                }
                mLightBrowserView.onDestroy();
                setContentView(R.layout.light_browser_activity);
                initActionBar();
                initBrowserView();
            }
        }
        mLightBrowserView.loadUrl(mInitialUrl);

        if (mLightBrowserBridge != null) {
            mLightBrowserBridge.onNewIntent(intent);
        }

        StatisticsHelper.addKeyStatistic(getApplicationContext(), "015101");
    }

    /**
     * Marks this activity's container as focused and begins a flow: a real slog always uses flow
     * "346", otherwise the intent's flow id, otherwise none. The flow is also passed to the "ubc"
     * scheme handler, possibly as null.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mLightBrowserBridge != null) {
            mLightBrowserBridge.onResume();
        }

        WebappContainerManager.getInstance().setFocusableContainer(toFixString(), true);

        mLightBrowserView.onResume();

        if (!TextUtils.isEmpty(mFlowSlog) && !SERVER_NO_SLOG.equals(mFlowSlog)) {
            mExtraFlow = UbcStatistics.beginFlow("346");
        } else if (!TextUtils.isEmpty(mFlowId)) {
            mExtraFlow = UbcStatistics.beginFlow(mFlowId);
        }
        if (mUBCSchemaDispatcher != null) {
            mUBCSchemaDispatcher.setFlow(mExtraFlow);
        }
    }

    /**
     * Ends the flow begun in onResume. With a real slog the value is {"slog": value}, for example
     * slog "abc" gives {"slog":"abc"}; otherwise the saved flow data string is used. Clearing
     * mExtraFlow keeps each resume/pause pair to one flow.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mLightBrowserBridge != null) {
            mLightBrowserBridge.onPause();
        }

        mLightBrowserView.onPause();

        Utility.forceHiddenSoftInput(AppRuntime.getAppContext(),
                getWindow().getDecorView().getWindowToken());
        if (mExtraFlow != null) {
            if (!TextUtils.isEmpty(mFlowSlog) && !SERVER_NO_SLOG.equals(mFlowSlog)) {
                JSONObject object = new JSONObject();
                try {
                    object.put(EXTRA_UBC_FLOW_NEW_KEY, mFlowSlog);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                mExtraFlow.setValue(object.toString());
            } else {
                mExtraFlow.setValue(mFlowContent);
            }

            mExtraFlow.end();
            mExtraFlow = null;
        }

    }

    @Override
    protected void onStop() {
        super.onStop();
        if (mLightBrowserBridge != null) {
            mLightBrowserBridge.onStop();
        }
        // The toast view is removed at once so it does not outlive the visible activity.
        if (mTipManager != null) {
            mTipManager.removeViewImmediately();
        }
    }

    /**
     * The container is removed first, while toFixString() still names this instance's key.
     * SocialShare is released only when its panel is not showing. The comment manager is reset and
     * the RxBus subscription from initialize is dropped last.
     */
    @Override
    protected void onDestroy() {
        WebappContainerManager.getInstance().removeContainer(toFixString());

        doDestroy();
        if (!SocialShare.getInstance(this).isShowing()) {
            SocialShare.release();
        }
        super.onDestroy();
        if (mLightBrowserBridge != null) {
            mLightBrowserBridge.onDestroy();
        }
        //reset CommentManager
        BDCommentManager.reset(this);
        RxBus.unregisterAll(this);
    }

    @Override
    public void finish() {
        super.finish();
        if (mLightBrowserBridge != null) {
            mLightBrowserBridge.finish();
        }
    }

    /**
     * Below KitKat the browser view is destroyed 1500 ms later through ViewDestroyRunnable; from
     * KitKat it is destroyed at once, with exceptions only logged in debug builds. The field is
     * cleared either way, so later code must null-check it. Loading listeners are notified once
     * and then cleared.
     */
    private void doDestroy() {
        if (mLightBrowserView != null) {
            ((ViewGroup) getWindow().getDecorView()).removeView(mLightBrowserView);
            final LightBrowserView browserView = mLightBrowserView;
            if (!APIUtils.hasKitKat()) {
                new Handler().postDelayed(new ViewDestroyRunnable(this, browserView), 1500L);
            } else {
                try {
                    browserView.onDestroy();
                } catch (Exception e) {
                    if (DEBUG) {
                        Log.e(TAG, "onDestroy - exception");
                        e.printStackTrace();
                    }
                }
            }
            mLightBrowserView = null;
        }

        if (mLoadingViewHidedListeners != null) {
            notifyAllLoadingViewHidedListeners();
            mLoadingViewHidedListeners.clear();
        }

        // Tells the video player plugin to end playback when it is installed but its version is
        // not supported.
        if (VideoPlayUtil.isPluginInstalled(this) &&
                !VideoPlayUtil.isPluginVersionSupported(this)) {
            PluginInvoker.invokePlugin(this, "com.baidu.browser.videoplayer",
                    "endPlayer",
                    "bdvideoplayer",
                    null, null, null);
        }
    }

    @Override
    public void onLowMemory() {
        mLightBrowserView.freeMemory();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mLightBrowserView != null) {
            mLightBrowserView.onActivityResult(requestCode, resultCode, data);
        }

        BdSailor.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        // Only request code 101 is routed to the browser view; every other code goes to the
        // superclass.
        switch (requestCode) {
            case 101:
                if (mLightBrowserView != null) {
                    mLightBrowserView.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
                break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    protected void onCreateOptionsMenuItems(BdActionBar menu) {
        if (mCreateMenu) {
            menu.showMenuItems(REFRESH_MENU_ID, R.string.refresh, R.drawable.action_bar_menuitem_reflush)
                    .showMenuItems(SHARE_MENU_ID, R.string.browser_menu_share, R.drawable.action_bar_menuitem_share)
                    .showMenuItems(CLOSE_MENU_ID, R.string.close, R.drawable.action_bar_menuitem_finish);

            // Share starts enabled; onLoadSuccess and onLoadFailure later toggle it.
            menu.getMenuItem(SHARE_MENU_ID).setEnabled(true);
        }
    }

    /**
     * An unknown item id closes the page like the close item. The bridge is notified after the
     * local handling, whichever item was chosen.
     */
    @Override
    protected void onOptionsMenuItemSelected(ContextMenuItem item) {
        if (DEBUG) {
            Log.d(TAG, "onOptionsMenuItemSelected  id = " + item.getItemId() + ", title = " + item.getTitle());
        }
        switch (item.getItemId()) {
            case REFRESH_MENU_ID:
                if (mLightBrowserView != null) {
                    mLightBrowserView.refresh();
                }
                addOnlyKeyUEStatisticCache("015104");
                break;
            case SHARE_MENU_ID:
                // Uses window.BoxShareData from the page when it has an options object, filling in
                // missing fields, and calls callShare; otherwise calls callNativeShare. Each call
                // goes through Bdbox_android_utils when that object exists, else through a
                // window.prompt message prefixed with BdboxApp:.
                String jsString = "javascript:var BoxApi=function(){return{shareClick:function(){var c={options:{},successcallback:\"\",errorcallback:\"\"},a=window.BoxShareData;if(\"undefined\"===typeof a||\"object\"!==typeof a.options) {if(typeof(window.Bdbox_android_utils)!='undefined') { Bdbox_android_utils.callNativeShare(); }else {window.prompt('BdboxApp:' + JSON.stringify({obj:'Bdbox_android_utils', func:'callNativeShare', args:[]}))}} else {for(var b in c)a.hasOwnProperty(b)||(a[b]=c[b]);if(typeof(window.Bdbox_android_utils)!='undefined'){Bdbox_android_utils.callShare(JSON.stringify(a.options),a.successcallback,false,true,a.errorcallback)} else {window.prompt('BdboxApp:' + JSON.stringify({obj:'Bdbox_android_utils',func:'callShare',args:[JSON.stringify(a.options),a.successcallback,false,true,a.errorcallback]}))}}}}}();BoxApi.shareClick();";
                mLightBrowserView.loadUrl(jsString);
                break;
            case CLOSE_MENU_ID:
                onClose();
                break;
            default:
                onClose();
                break;
        }

        if (mLightBrowserBridge != null) {
            mLightBrowserBridge.onOptionsMenuItemSelected(item);
        }
    }

    /**
     * The bridge sees every key first, but its result is ignored. A key not handled by keyDown is
     * reported as a back statistic and passed to the superclass.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mLightBrowserBridge != null) {
            mLightBrowserBridge.onKeyDown(keyCode, event);
        }
        if (keyDown(keyCode, event)) {
            return true;
        }
        doBackStatistic();
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Order of handling: a video player consuming back, then dismissing an open tool bar menu on
     * back, then the browser view's own key handling, then back leaving the page through
     * webviewGoBack. Returns false only for non-back keys nobody handled.
     */
    public boolean keyDown(int keyCode, KeyEvent event) {
        if (VideoPlayUtil.handleKeyBack(keyCode)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && mToolBarMenu != null && mToolBarMenu.isShowing()) {
            mToolBarMenu.dismiss();
        } else if (mLightBrowserView != null && mLightBrowserView.onKeyDown(keyCode, event)) {
            // After the web view goes back, the close view is shown so the user can leave in one
            // tap.
            if (mIsShowCloseView && keyCode == KeyEvent.KEYCODE_BACK && getBdActionBar() != null) {
                getBdActionBar().setLeftSecondViewVisibility(View.VISIBLE);
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            webviewGoBack();
            doBackStatistic();
        } else {
            return false;
        }
        return true;
    }

    private void doBackStatistic() {
        ComponentRegistry.registered.getBottomBarManager().reportBack("206", getToolBarMenuStatisticSource(), "key");
    }
    @Override
    public void doCloseWindow() {
        this.finish();
    }

    public void onEvent(String title) {
        mSubTitle = title;
        mSaveUrl = false;
    }

    /**
     * Message id 1 pushes the current font size to the page through broadcastFire; other ids are
     * ignored.
     */
    public void onEvent(ContentMessage message) {
        if (message.messageId == 1) {
            if (DEBUG) {
                Log.d(TAG, "send font-size to FE ");
            }
            broadcastFire(EVENT_BROADCAST_FIRE_JS_NAME, METHOD_SETTINGS_CHANGE,
                    getGlobalSettings(getApplicationContext()));
        }
    }

    public static final String METHOD_SETTINGS_CHANGE = "globalSettingChange";

    /**
     * Builds {"errno":"1","errmsg":"success","data":{"fontsize":value}}; returns "" if building
     * the JSON fails.
     */
    private String getGlobalSettings(Context context) {
        String json = "";
        try {
            String contentSize = FontSizeHelper.getFontSizeValue(context);
            JSONObject data = new JSONObject();
            data.put("fontsize", contentSize);
            JSONObject payload = new JSONObject();
            payload.putOpt("errno", "1");
            payload.putOpt("errmsg", "success");
            payload.putOpt("data", data);
            json = payload.toString();
            if (DEBUG) {
                Log.d(TAG, "send global to FE,data is :" + json);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return json;
    }

    @Override
    public void onLoadSuccess() {
        updataShareButtonState(true);
    }

    @Override
    public void onLoadFailure() {
        updataShareButtonState(false);
    }

    /**
     * Does nothing when the action bar or the share item does not exist, for example when the menu
     * was not created.
     */
    public void updataShareButtonState(boolean enable) {
        BdActionBar actionBar = getBdActionBar();
        if (actionBar != null && actionBar.getMenuItem(SHARE_MENU_ID) != null) {
            actionBar.getMenuItem(SHARE_MENU_ID).setEnabled(enable);
            actionBar.notifyMenuSetChanged();
        }
    }

    public void updataRefreshButtonState(boolean enable) {
        BdActionBar actionBar = getBdActionBar();
        if (actionBar != null && actionBar.getMenuItem(REFRESH_MENU_ID) != null) {
            actionBar.getMenuItem(REFRESH_MENU_ID).setEnabled(enable);
            actionBar.notifyMenuSetChanged();
        }
    }

    /**
     * Adds the javascript: prefix when missing, so "foo()" is loaded as "javascript:foo()"; a null
     * script here throws NullPointerException.
     */
    public void loadJavaScript(String jsScript) {
        if (mLightBrowserView != null && mLightBrowserView.getWebView() != null) {
            if (!jsScript.startsWith("javascript:")) {
                jsScript = "javascript:" + jsScript;
            }
            if (DEBUG) {
                Log.d(TAG, "webview load is :" + jsScript);
            }
            mLightBrowserView.getWebView().loadUrl(jsScript);
        }
    }

    public void setBackArrowIsWebViewGoBack() {
        if (getBdActionBar() != null) {
            getBdActionBar().setLeftZoneOnClickListener(new BdActionBar.ClickListener() {

                @Override
                public void onEvent() {
                    webviewGoBack();
                }
            });
        }
    }

    /**
     * Hides the keyboard, then goes back one step when going back is allowed and the live web view
     * has history; in every other case the activity finishes.
     */
    public void webviewGoBack() {
        Utility.forceHiddenSoftInput(AppRuntime.getAppContext(), getWindow().getDecorView()
                .getWindowToken());
        if (mWebviewGoBack) {
            if (mLightBrowserView != null) {
                LightBrowserWebView wv = mLightBrowserView.getWebView();
                if (wv != null && !wv.isDestroyedEx() && wv.canGoBack()) {
                    wv.goBack();
                    if (mIsShowCloseView) {
                        getBdActionBar().setLeftSecondViewVisibility(View.VISIBLE);
                    }
                    return;
                }
            }
            finish();
        } else {
            finish();
        }
    }

    public void setBackArrowIsActivityFinish() {
        if (getBdActionBar() != null) {
            getBdActionBar().setLeftZoneOnClickListener(new BdActionBar.ClickListener() {

                @Override
                public void onEvent() {
                    finish();
                }
            });
        }
    }

    /**
     * Ignored when the browser view is gone or its web view is destroyed.
     */
    public void addJavascriptInterface(Object obj, String interfaceName) {
        if (mLightBrowserView == null) {
            return;
        }

        LightBrowserWebView wv = mLightBrowserView.getWebView();
        if (wv != null && !wv.isDestroyedEx()) {
            wv.addJavascriptInterface(obj, interfaceName);
            if (DEBUG) {
                Log.d(TAG, "invoke addJavascriptInterface : " + interfaceName);
            }
        }
    }

    public String getAppId() {
        return mLightAppId;
    }
    /**
     * Returns the wallet app id extra only when it is non-empty and all digits, otherwise null.
     */
    private String getAppIdFromParamInIntent(Intent intent) {
        String realAppId = null;
        if (intent != null) {
            String tempAppId = intent.getStringExtra(START_WALLET_APPID);
            if (!TextUtils.isEmpty(tempAppId) && TextUtils.isDigitsOnly(tempAppId)) {
                realAppId = tempAppId;
            }
        }

        return realAppId;
    }

    /**
     * Uses the same URL precedence as getWebUrlOnlyFromIntent, then extracts the app id from that
     * URL.
     */
    private String getAppIdFromUrlInIntent(Intent intent) {
        if (intent == null) {
            return null;
        }

        String webUrl = intent.getStringExtra(SCHEME_BROWSER_URL_KEY);
        if (TextUtils.isEmpty(webUrl)) {
            webUrl = intent.getStringExtra(START_BROWSER_URL_KEY);
        }

        return getAppIdFromUrl(webUrl);
    }

    /**
     * The string extra, when present, decides alone ("1" is true, anything else false); only
     * without it is the boolean extra read.
     */
    private boolean checkNeedAppendPublicParamFromIntent(Intent intent) {
        boolean needAppendPublicParam = false;
        if (intent != null) {
            if (intent.hasExtra(SCHEME_APPEND_PARAM_KEY)) {
                String appendParamStr = intent.getStringExtra(SCHEME_APPEND_PARAM_KEY);
                if (TextUtils.equals(appendParamStr, "1")) {
                    needAppendPublicParam = true;
                }
            } else {
                needAppendPublicParam = intent.getBooleanExtra(NEED_APPEND_PUBLIC_PARAM, false);
            }
        }

        return needAppendPublicParam;
    }

    protected String getWebUrlOnly(Intent intent, boolean needAppendPublicParam, boolean
            withVip) {
        return getWebUrlOnlyFromIntent(intent, needAppendPublicParam, withVip);
    }

    /**
     * Pipeline on the raw URL: add public parameters when asked, add location parameters when
     * append_loc_param is true, then apply the VIP processing when withVip is set. Returns null
     * only for a null intent.
     */
    private String getWebUrlOnlyFromIntent(Intent intent, boolean needAppendPublicParam, boolean
            withVip) {
        if (intent == null) {
            return null;
        }

        String webUrl = intent.getStringExtra(SCHEME_BROWSER_URL_KEY);
        if (TextUtils.isEmpty(webUrl)) {
            webUrl = intent.getStringExtra(START_BROWSER_URL_KEY);
        }

        webUrl = processUrl(webUrl, needAppendPublicParam);

        boolean appendLoc = intent.getBooleanExtra("append_loc_param", false);
        if (appendLoc) {
            webUrl = UrlProcessor.getInstance(getApplicationContext()).addLocationParam(webUrl);
        }

        if (withVip) {
            webUrl = processUrlWithVip(webUrl);
        }

        return webUrl;
    }

    /**
     * Besides returning the processed URL, sets mNeedAppendPublicParam and mLightAppId from the
     * intent; VIP processing is applied only when the URL yields an app id.
     */
    protected String getWebUrl() {
        Intent intent = getIntent();
        if (intent == null) {
            return null;
        }
        mNeedAppendPublicParam = checkNeedAppendPublicParamFromIntent(intent);

        String realAppId = getAppIdFromUrlInIntent(intent);
        if (TextUtils.isEmpty(realAppId)) {
            mLightAppId = "";
        } else {
            mLightAppId = realAppId;
        }

        return getWebUrlOnlyFromIntent(intent, mNeedAppendPublicParam,
                (!TextUtils.isEmpty(mLightAppId)));
    }

    final String getAppIdFromUrl(String url) {
        return XSearchUtils.getAppIdFromUrl(url);
    }

    protected String processUrl(String wv) {
        return processUrl(wv, mNeedAppendPublicParam);
    }

    protected String processUrl(String wv, boolean needAppendPublicParam) {
        return needAppendPublicParam ? UrlProcessor.getInstance(this).processUrl(wv) : wv;
    }

    /**
     * Empty or null URLs are returned unchanged; otherwise URL processing with an empty third
     * argument runs before the VIP parameter is added.
     */
    final String processUrlWithVip(String wv) {
        if (!TextUtils.isEmpty(wv)) {
            wv = XSearchUtils.processUrl(getApplicationContext(), wv, "");
            UrlProcessor processor = UrlProcessor.getInstance(getApplicationContext());
            wv = processor.addVipParam(wv);
        }
        return wv;
    }

    /**
     * Relaunches the current intent after login so the page loads as the logged-in user.
     */
    final void onLoginSucceed() {
        Intent intent = getIntent();
        if (intent != null) {
            this.startActivity(intent);
        }
    }

    /**
     * Per-instance key for WebappContainerManager, for example
     * "com.baidu.searchbox.lightbrowser.LightBrowserActivity@1a2b3c"; a subclass gives its own
     * class name.
     */
    private String toFixString() {
        return this.getClass().getName() + "@" + Integer.toHexString(hashCode());
    }

    protected void setIsShowCloseView(boolean show) {
        mIsShowCloseView = show;
    }

    protected void setWebviewGoBack(boolean goBack) {
        mWebviewGoBack = goBack;
    }

    protected void showShareDialog() {
        Utility.runOnUiThread(new ShareRunnable(this));
    }

    protected void createShareUrl(String originUrl, ShareUtils.CreateShareCloseLoopUrlListener listener) {
        ShareUtils.createShareCloseLoopUrl(originUrl, mLightAppId, false, BrowserType.LIGHT, listener);
    }

    /**
     * Creates the list on first use and ignores a listener that is already registered.
     */
    public void addLoadingViewHidedListener(CardRefreshListener listener) {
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

    /**
     * Empty hooks; onPageStarted calls hideLoadingView, so subclasses can override these.
     */
    public void showLoadingView(int viewtype) {

    }

    public void hideLoadingView() {

    }

    /**
     * Iterates over an array copy, so listeners that add or remove themselves during refresh do
     * not disturb the loop.
     */
    private void notifyAllLoadingViewHidedListeners() {
        if (mLoadingViewHidedListeners != null) {
            final CardRefreshListener[] refreshListeners = mLoadingViewHidedListeners
                    .toArray(new CardRefreshListener[mLoadingViewHidedListeners.size()]);
            for (int i = 0, size = refreshListeners.length; i < size; i++) {
                final CardRefreshListener listener = refreshListeners[i];
                listener.refresh();
            }
        }
    }

    /**
     * Hides the keyboard and records the close and page-count statistics before finishing.
     */
    final void onClose() {
        Utility.forceHiddenSoftInput(AppRuntime.getAppContext(), getWindow().getDecorView()
                .getWindowToken());
        addOnlyKeyUEStatisticCache("015102");
        statisticWhenFinish();
        finish();
    }

    /**
     * Reports how many entries the web view's back/forward history holds, 0 when there is no list.
     */
    private void statisticWhenFinish() {
        int pageCount = 0;
        if (mLightBrowserView != null) {
            BdSailorWebBackForwardList historyList = mLightBrowserView.getWebView()
                    .copyBackForwardList();
            if (historyList != null) {
                pageCount = historyList.getSize();
            }
        }
        addOnlyValueUEStatisticCache("015103", String
                .valueOf(pageCount));
    }

    public void addOnlyKeyUEStatisticCache(String id) {
        if (DEBUG) {
            Log.d(TAG, "statistic id = " + id);
        }
        StatisticsHelper.addKeyStatistic(getApplicationContext(), id);
    }

    public void addOnlyValueUEStatisticCache(String id, String value) {
        if (DEBUG) {
            Log.d(TAG, "statistic id = " + id + ", value = " + value);
        }
        StatisticsHelper.addValueStatistic(getApplicationContext(), id, value);
    }

    private void updateTitle(String title) {
        setActionBarTitle(title);
    }

    @Override
    public void urlShare() {
        if (mLightBrowserView != null) {
            showShareDialog();
        }
        addOnlyKeyUEStatisticCache("015107");
    }

    /**
     * Posts the result to the UI thread; ignored when the browser view or its web view is already
     * gone.
     */
    @Override
    public void handleSchemeDispatchCallback(String callbackId, final String jsonData) {
        if (mLightBrowserView == null || mLightBrowserView.getWebView() == null) {
            return;
        }

        Utility.runOnUiThread(
                new WebCallbackRunnable(this, callbackId, jsonData));
    }

    /**
     * Uses only the already-loaded config: missing arguments give FAILED, a config not yet loaded
     * gives NEED_WAIT, a pending login gives FAILED, and an enabled config posts
     * PluginFinishRunnable to the UI thread and gives SUCCESS. Example: the config is loaded and
     * enabled but isLogin is true, so the result is FAILED.
     */
    final LoadZhidaResult loadZhidaPluginWithMemoryConfig(String realAppId,
                                                          String realUrl, boolean isLogin, ZhidaFinishType type) {
        if (TextUtils.isEmpty(realAppId) || TextUtils.isEmpty(realUrl)) {
            return LoadZhidaResult.FAILED;
        }

        boolean configLoaded = ZhiDaConfig.isLoaded(realAppId);
        if (!configLoaded) {
            return LoadZhidaResult.NEED_WAIT;
        }

        if (isLogin) {
            return LoadZhidaResult.FAILED;
        }

        ZhiDaConfig config = ZhiDaConfig.getConfig(realAppId);
        if (config.isZhiDaHozEnabled()) {
            Utility.runOnUiThread(new PluginFinishRunnable(this, realUrl, type));
            return LoadZhidaResult.SUCCESS;
        }

        return LoadZhidaResult.FAILED;
    }

    /**
     * The app id from the intent's URL wins over the wallet id extra. The URL is always built with
     * VIP processing here, unlike getWebUrl, which applies it only when an app id exists.
     */
    private LoadZhidaResult loadZhidaPluginIfNeed(Intent intent, long startCheckTime,
                                                  boolean isLogin, ZhidaFinishType type) {
        String realAppId = getAppIdFromUrlInIntent(intent);
        if (TextUtils.isEmpty(realAppId)) {
            realAppId = getAppIdFromParamInIntent(intent);
        }
        boolean isNeedAppendPublicsParam = checkNeedAppendPublicParamFromIntent(intent);
        String realUrl = getWebUrlOnlyFromIntent(intent, isNeedAppendPublicsParam, true);

        if (TextUtils.isEmpty(realUrl) || TextUtils.isEmpty(realAppId)) {
            return LoadZhidaResult.FAILED;
        }

        return loadZhidaPluginIfNeed(realAppId, realUrl, startCheckTime, isLogin, type);
    }

    /**
     * Fails without an app id, URL or installed plugin. If the config is not in memory, it starts
     * loading it and blocks the calling thread for up to MAX_CONFIG_DELAY on the latch. It then
     * hands the URL to the plugin only if the callback flagged success and the config enables it,
     * otherwise returns NEED_WAIT. Callers other than onNewIntent ignore NEED_WAIT.
     */
    final LoadZhidaResult loadZhidaPluginIfNeed(String realAppId, String realUrl,
                                                long startCheckTime, boolean isLogin, ZhidaFinishType finishType) {
        if (TextUtils.isEmpty(realAppId) || TextUtils.isEmpty(realUrl)
                || !PluginHelper.isZhidaInstalled()) {
            return LoadZhidaResult.FAILED;
        }

        LoadZhidaResult result = loadZhidaPluginWithMemoryConfig(realAppId,
                realUrl, isLogin, finishType);
        if (result == LoadZhidaResult.NEED_WAIT) {
            CountDownLatch latch = new CountDownLatch(1);
            PluginLoadState pluginState = new PluginLoadState();

            // The app id is concatenated unescaped into the JSON; it comes from the URL or an
            // all-digit extra.
            String configStr = "{\"appid\":\"" + realAppId + "\"}";
            ZhiDaConfig config = new ZhiDaConfig(configStr);
            ZhidaGrabCallback callback = new ZhidaGrabCallback(
                    this, startCheckTime, isLogin, latch, pluginState);
            config.loadConfig(callback);

            // A timeout simply lets execution continue; the result then depends on whatever
            // pluginState and config hold by then.
            try {
                latch.await(MAX_CONFIG_DELAY, TimeUnit.MILLISECONDS);
                if (LightBrowserActivity.DEBUG) {
                    Log.d(TAG, "loadZhidaPluginIfNeed: latch after");
                }
            } catch (InterruptedException e) {
                if (LightBrowserActivity.DEBUG) {
                    e.printStackTrace();
                }
            }
            if (!pluginState.succeeded || !config.isZhiDaHozEnabled()) {
                return LoadZhidaResult.NEED_WAIT;
            }
            if (DEBUG) {
                Log.d(TAG, "loadZhidaPluginIfNeed: use plugin");
            }

            PluginHelper.invokeUrl(realUrl);
            if (finishType == ZhidaFinishType.FINISH ||
                    finishType == ZhidaFinishType.FINISH_IF_NET_SUCCESS){
                // Subclasses can return false to keep this page open after the plugin takes over.
                if (shouldFinishAfterGoPlugin()) {
                    mHandler.postDelayed(new FinishRunnable(this), MAX_POST_DELAY);
                }
            }
            return LoadZhidaResult.SUCCESS;
        }

        return result;
    }

    protected boolean shouldFinishAfterGoPlugin() {
        return true;
    }

    /**
     * Result of a Zhida attempt; only SUCCESS means the URL was handed to the plugin.
     */
    enum LoadZhidaResult {
        FAILED,
        NEED_WAIT,
        SUCCESS,
    }

    /**
     * Registers a handler for a scheme name on the shared dispatcher, replacing whatever
     * registerHandler does for a name already present.
     */
    public void setDynamicSchemeDispatcher(String sheme, BaseSchemeHandler action) {
        if (mMainDispatcher == null) {
            mMainDispatcher = new SchemeDispatcher();
        }
        mMainDispatcher.registerHandler(sheme, action);
    }

    protected void onLightBrowserPageStarted(BdSailorWebView view, String url) {
        if (mLightBrowserBridge != null) {
            mLightBrowserBridge.onLightBrowserPageStarted(view, url);
        }
    }

    protected void onLightBrowserPageFinished(BdSailorWebView view, String url) {
        if (mLightBrowserBridge != null) {
            mLightBrowserBridge.onLightBrowserPageFinished(view, url);
        }
    }

    protected void onLightBrowserPageBackOrForwardExt(BdSailorWebView view, int steps) {

    }

    /**
     * Reads the slog and the flow JSON, shaped like {"flowid":"...","data":{...}}, from the
     * current intent. A missing or invalid flow string, or one without flowid, clears mFlowId and
     * mExtraFlow so onResume begins no flow from it.
     */
    private void initExtraFlow() {
        Intent intent = this.getIntent();
        if (intent == null) {
            return;
        }
        mFlowSlog = intent.getStringExtra(EXTRA_UBC_FLOW_NEW_KEY);
        if (TextUtils.isEmpty(mFlowSlog)) {
            mFlowSlog = SERVER_NO_SLOG;
        }
        String uBCFlowStr = intent.getStringExtra(EXTRA_UBC_FLOW_KEY);
        if (TextUtils.isEmpty(uBCFlowStr)) {
            mFlowId = null;
            mExtraFlow = null;
            return;
        }

        try {
            JSONObject uBCFlowJson = new JSONObject(uBCFlowStr);
            JSONObject dataJson = uBCFlowJson.optJSONObject("data");
            if (dataJson != null) {
                mFlowContent = dataJson.toString();
            }
            mFlowId = uBCFlowJson.getString("flowid");
        } catch (JSONException e) {
            mFlowId = null;
            mExtraFlow = null;
            if (DEBUG) {
                Log.e(TAG, "initExtraFlow exception:" + e);
            }
        }
    }

    @Override
    protected String getSlog() {
        return this.mFlowSlog;
    }

    /**
     * Posts to the UI thread; this dereferences mLightBrowserView, so it must not be called after
     * doDestroy.
     */
    public void broadcastFire(String function, String event, String params) {
        if (mLightBrowserView.getWebView() != null) {
            WebCallbackTwoArgRunnable runnable = new WebCallbackTwoArgRunnable(this, function, event, params);
            Utility.runOnUiThread(runnable);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mLightBrowserBridge != null) {
            mLightBrowserBridge.dispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    /**
     * Forwards page events to the overridable onLightBrowserPage* hooks, which in turn reach the
     * bridge.
     */
    class LightBrowserFrameWebViewClient extends BdSailorWebViewClient {

        @Override
        public void onPageStarted(BdSailorWebView view, String url, Bitmap favicon) {
            if (DEBUG) {
                Log.d(TAG, "onPageStarted url: " + url);
            }
            super.onPageStarted(view, url, favicon);
            onLightBrowserPageStarted(view, url);
            hideLoadingView();
        }

        @Override
        public void onPageFinished(BdSailorWebView view, String url) {
            if (DEBUG) {
                Log.d(TAG, "onPageFinished url: " + url);
            }
            super.onPageFinished(view, url);
            onLightBrowserPageFinished(view, url);
            if (mLightBrowserView != null) {
                updateTitle(mLightBrowserView.getTitle());
            }
            if (mBusinessLitener != null) {
                // The error code is read from the web view's tag; no tag means 0.
                Object wvErrorCode = view.getTag(R.id.webcontent_error_code);
                int errorCode = wvErrorCode == null ? 0 : ((Integer)wvErrorCode).intValue();
                mBusinessLitener.onEvent(url, errorCode);
            }
        }

        private static final String BAIDU_BOX_SCHEME = "baiduboxapp://";

        @Override
        public boolean shouldOverrideUrlLoading(BdSailorWebView view, String url) {
            if (url != null && url.startsWith(BAIDU_BOX_SCHEME)) {
                String webPageUrl = view.getUrl();
                if (!TextUtils.isEmpty(webPageUrl) && !DEBUG &&
                        UrlCheckUtils.getUrlCheckResult(webPageUrl) != 0) {
                    return true;
                }
                SchemeRequest sr = new SchemeRequest(Uri.parse(url));
                if (mMainDispatcher == null) {
                    mMainDispatcher = new SchemeDispatcher();
                }
                if (mMainDispatcher.dispatch(LightBrowserActivity.this, sr, LightBrowserActivity.this)) {
                    return true;
                }
            }
            if (SchemeDispatchUtils.shouldLoadUrl(LightBrowserActivity.this,
                    LightBrowserActivity.this.getUrl(), url)) {
                return super.shouldOverrideUrlLoading(view, url);
            }
            return true;
        }
    }

    class LightBrowserFrameWebViewClientExt extends BdSailorWebViewClientExt {
        @Override
        public void onPageBackOrForwardExt(BdSailorWebView view, int steps) {
            super.onPageBackOrForwardExt(view, steps);
            onLightBrowserPageBackOrForwardExt(view, steps);
        }
    }

    class LightBrowserFrameWebChromeClient extends BdSailorWebChromeClient {
        @Override
        public void onProgressChanged(BdSailorWebView view, int newProgress) {
            if (DEBUG) {
                Log.d(TAG, "onProgressChanged newProgress: " + newProgress);
            }
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onReceivedTitle(BdSailorWebView view, String title) {
            if (DEBUG) {
                Log.d(TAG, "onReceivedTitle title: " + title);
            }
            super.onReceivedTitle(view, title);
            updateTitle(title);
        }
    }

    private void showToast(final String text) {
        mTipManager = new NavigationRecToast(this, text);
        mTipManager.show();
    }

    /** The recommendation dialog finished for this source: shows its toast. */
    void handleNavigationRecResult(String source) {
        showToast(source);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mLightBrowserBridge != null) {
            mLightBrowserBridge.onConfigurationChanged(newConfig);
        }
        BDCommentManager.applyOrientation(newConfig.orientation);
        if(mToolBar != null){
            mToolBar.adjustLayoutForOrientation();
        }
        if (APIUtils.hasNougat()) {
            if (!isInMultiWindowMode()) {
                if (GiftManager.getInstance().isPopupShowing()) {
                    GiftManager.getInstance().updateOrientation(newConfig.orientation);
                }
            } else {
                GiftManager.getInstance().updateOrientation(Configuration.ORIENTATION_LANDSCAPE);
            }
        } else {
            if (GiftManager.getInstance().isPopupShowing()) {
                GiftManager.getInstance().updateOrientation(newConfig.orientation);
            }
        }
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        if (GiftManager.getInstance().isPopupShowing()) {
            GiftManager.getInstance().changeLayout(this, isInMultiWindowMode);
        }
    }
}
