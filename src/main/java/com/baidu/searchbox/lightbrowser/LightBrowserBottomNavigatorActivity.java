/*
 * Hosts one web page in an activity with an optional action bar on top and a bottom toolbar, and
 * takes its start URL and display options from the launching Intent. onCreate reads the intent,
 * builds the view tree, JS interfaces and optional bridge, and records message-click statistics.
 * It then tries to hand the URL to an installed plugin chosen by an app id, and may schedule its
 * own finish if the plugin takes it. The bridge, when a business id creates one, is handed
 * lifecycle, key, touch, menu and page events. getWebUrl sets mInitialUrl, mLightAppId and
 * mNeedAppendPublicParam, which the JS setup, plugin check and share code read later, so it must
 * run before initialize. On a new intent the plugin check runs first, and the page is reloaded or
 * rebuilt only when the plugin does not take over.
 */
package com.baidu.searchbox.lightbrowser;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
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
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.BoxAccountManager;
import com.baidu.android.app.account.UserxHelper;
import com.baidu.android.app.account.c.LoginIntent;
import com.baidu.android.common.util.APIUtils;
import com.baidu.android.ext.widget.menu.ContextMenuItem;
import com.baidu.browser.BrowserType;
import com.baidu.browser.ComponentRegistry;
import com.baidu.browser.bottombar.CommonToolBar;
import com.baidu.browser.lightapp.open.WebappAblityContainer;
import com.baidu.browser.lightapp.open.WebappContainerManager;
import com.baidu.browser.lightapp.zhida.ZhiDaConfig;
import com.baidu.browser.sailor.BdSailor;
import com.baidu.browser.sailor.BdSailorWebBackForwardList;
import com.baidu.browser.sailor.BdSailorWebChromeClient;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.browser.sailor.BdSailorWebViewClient;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;
import com.baidu.searchbox.SearchBoxInitHelper;
import com.baidu.searchbox.browser.CloseWindowListener;
import com.baidu.searchbox.browser.UtilsJavaScriptInterface;
import com.baidu.searchbox.card.callback.CardRefreshListener;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.common.util.IntentUtils;
import com.baidu.searchbox.lib.BdLightappExAppClient;
import com.baidu.searchbox.lib.DefaultSiteStatusListener;
import com.baidu.searchbox.lib.ShareUtils;
import com.baidu.searchbox.lib.XSearchUtils;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.plugins.helper.PluginHelper;
import com.baidu.searchbox.search.SearchManager;
import com.baidu.searchbox.share.social.share.SocialShare;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.ui.BdActionBar;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.video.play.VideoPlayUtil;
import com.baidu.ubc.Flow;
import com.baidu.ubc.UbcStatistics;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements three callbacks: doCloseWindow finishes when the light-app container asks to close,
 * urlShare opens the share dialog, and the load success and failure callbacks turn the share menu
 * item on or off.
 */
public final class LightBrowserBottomNavigatorActivity extends BottomToolBarActivity
        implements CloseWindowListener, UtilsJavaScriptInterface.UrlShareListener, LightBrowserView.WebpageStateListener {
    public static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;
    /**
     * Value is a URL-encoded JSON array of integer ids. Each id is turned into one JS interface in
     * handleLightBrowserBridge.
     */
    public static final String EXTRA_JAVASCRIPT_INTERFACE_IDS_KEY = "bdsb_light_jsi_ids";
    /**
     * Both show extras are read as strings, and only the exact value "1" turns the bar on.
     */
    public static final String EXTRA_SHOW_TITLE_BAR_KEY = "showtitlebar";
    public static final String EXTRA_SHOW_TOOL_BAR_KEY = "showtoolbar";
    public static final String EXTRA_BUSINESS_ID_KEY = "bdsb_light_business_id";
    public static final String TAG = "LightBrowserBottomNavigatorActivity";
    public static final String JAVA_SCRIPT_INTERFACE_NAME = "JAVASCRIPT_INTERFACE_NAME";

    /**
     * Holds the raw start URL. It is also the first place an app id is looked for.
     */
    public static final String START_BROWSER_URL_KEY = "bdsb_light_start_url";
    /**
     * Accepted only when non-empty and made of digits only. Otherwise it is ignored.
     */
    public static final String START_WALLET_APPID = "bdsb_wallet_appid";
    /**
     * Value is a JSON object that needs a "flowid" string and may have a "data" object.
     * initExtraFlow parses it.
     */
    public static final String EXTRA_UBC_FLOW_KEY = "bdsb_light_ubc_flow";
    /**
     * Ids for the action-bar menu items. onCreateOptionsMenuItems creates items with these ids,
     * and onOptionsMenuItemSelected switches on them.
     */
    private static final int REFRESH_MENU_ID = 0;
    private static final int SHARE_MENU_ID = 1;
    private static final int CLOSE_MENU_ID = 2;
    public static final String EXTRA_CREATE_MENU_KEY = "create_menu_key";
    public static final String EXTRA_SYNC_HIS_KEY = "hissync";
    public static final String NEED_APPEND_PUBLIC_PARAM = "bdsb_append_param";
    public static final String EXTRA_LAUNCH_LOGIN = "bdsb_launch_login";
    /**
     * Read only in onNewIntent and defaults to true. False skips the view rebuild and uses
     * FINISH_IF_NET_SUCCESS for the plugin hand-off.
     */
    public static final String EXTRA_IS_RELOAD = "is_reload";
    /**
     * Longest time in milliseconds that loadZhidaPluginIfNeed blocks while waiting for a plugin
     * config that is not yet in memory.
     */
    private static final long MAX_CONFIG_DELAY = 300;
    /**
     * Delay in milliseconds before the activity finishes after the URL has been handed to the
     * plugin.
     */
    private static final long MAX_POST_DELAY = 500;

    protected LightBrowserView mLightBrowserView;// 内嵌webview

    /**
     * URL after public, location and VIP parameters have been added. onNewIntent replaces it when
     * a new intent carries a non-empty URL.
     */
    protected String mInitialUrl;

    private String mSubTitle = "";

    /**
     * Read by initActionBar and keyDown. Changing it through setIsShowCloseView only affects
     * action bars set up after the call.
     */
    boolean mIsShowCloseView = true;
    private boolean mCreateMenu = true;

    public boolean mSaveUrl = true;// 是否存进历史列表
    private List<String> mSaveUrlList = new ArrayList<String>();

    /**
     * Empty string means no light-app id. getWebUrl sets it from the URL, and addJsAbility may
     * then replace it with a digits-only START_WALLET_APPID value.
     */
    String mLightAppId = "";
    protected boolean mNeedAppendPublicParam = false;
    /**
     * True while a login started from the intent is still pending. It is passed as disableWait to
     * the first plugin check.
     */
    private boolean mNeedLogin = false;

    private String showTitleBar = "0";// 当EXTRA_SHOW_TITLE_BAR_KEY的Value为“1”的时候则显示顶部bar
    private String showToolBar = "1";// 当"1"的时候显示工具条

    /**
     * Main-looper handler used to post the delayed finish after a plugin hand-off. It is created
     * in onCreate before the first plugin check can post to it.
     */
    Handler mHandler;

    /** 业务线callback */
    LightBrowserBridge mLightBrowserBridge;

    /**
     * Created lazily and kept free of duplicates. doDestroy refreshes each listener once and then
     * clears the list.
     */
    private ArrayList<CardRefreshListener> mLoadingViewHidedListeners;

    /**
     * Opened from mFlowId in onResume and ended with mFlowContent in onPause, so each visible
     * period reports one flow.
     */
    private Flow mExtraFlow;

    private String mFlowId;
    private String mFlowContent;

    /**
     * Registered with WebappContainerManager under the key from toFixString, so each activity
     * instance gets its own container.
     */
    private WebappAblityContainer mWebappAblityContainer;
    private DefaultSiteStatusListener mInvokeZhidaListener;

    /**
     * Each short overload passes defaults on to the four-argument starter: no app id and no public
     * parameters.
     */
    public static void startLightBrowserBottomNavigatorActivity(Context context,
            String url) {
        startLightBrowserBottomNavigatorActivity(context, url, null, false);
    }

    public static void startLightBrowserBottomNavigatorActivity(Context context,
            String url, boolean needAppendPublicParam) {
        startLightBrowserBottomNavigatorActivity(context, url, null, needAppendPublicParam);
    }

    public static void startLightBrowserBottomNavigatorActivity(Context context,
            String url, String appId) {
        startLightBrowserBottomNavigatorActivity(context, url, appId, false);
    }

    public static void startLightBrowserBottomNavigatorActivity(Context context,
            String url, String appId, boolean needAppendPublicParam) {
        // Builds an explicit intent for this activity. The app id extra is added only when
        // non-empty, and menu creation is always switched on.
        Intent intent = new Intent();
        intent.setClass(context, LightBrowserBottomNavigatorActivity.class);
        intent.putExtra(LightBrowserBottomNavigatorActivity.START_BROWSER_URL_KEY, url);
        if (!TextUtils.isEmpty(appId)) {
            intent.putExtra(START_WALLET_APPID, appId);
        }
        intent.putExtra(NEED_APPEND_PUBLIC_PARAM, needAppendPublicParam);
        intent.putExtra(EXTRA_CREATE_MENU_KEY, true);
        Utility.startActivitySafely(context, intent);
    }

    /* 固定 toolbar 的模式：包括 样式以及菜单样式 */
    @Override
    protected int getToolBarStyle() {
        // Falls back to a fixed style when there is no bridge. The bridge is only created in
        // handleLightBrowserBridge, so calls made before that also get the fallback.
        if (mLightBrowserBridge != null) {
            return mLightBrowserBridge.getToolBarStyle();
        } else {
            return 3;
        }
    }

    /**
     * Same choice as getToolBarStyle: the bridge decides if present, otherwise a fixed menu style
     * is used.
     */
    @Override
    protected int getToolBarMenuStyle() {
        if (mLightBrowserBridge != null) {
            return mLightBrowserBridge.getToolBarMenuStyle();
        } else {
            return 6;
        }
    }

    /**
     * Also passed as the source argument in doBackStatistic.
     */
    @Override
    protected String getToolBarMenuStatisticSource() {
        return "light_h5";
    }

    /** Called when the activity is first created. */
    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        // When IntentUtils.checkIntent returns true, only the base onCreate runs and all setup
        // below is skipped.
        if (IntentUtils.checkIntent(this)) {
            super.onCreate(savedInstanceState);
            return;
        }
        if (DEBUG) {
            Log.d(TAG, "onCreate intent=" + this.getIntent().toUri(Intent.URI_INTENT_SCHEME));
        }

        setPendingTransition(R.anim.slide_in_from_right, R.anim.slide_out_to_left,
                R.anim.slide_in_from_left, R.anim.slide_out_to_right);
        super.onCreate(savedInstanceState);

        // Must exist before loadZhidaPluginIfNeed below, which may post the delayed finish to it.
        mHandler = new Handler(Looper.getMainLooper());

        // 读取intent中的数据
        handleIntent();

        // The layout has to be in place before initialize, because initBrowserView looks up
        // R.id.rootview in it.
        setContentView(R.layout.light_browser_activity);
        initialize();
        initMsgState();
        // The app id found in the URL wins. Otherwise mLightAppId is used, which addJsAbility may
        // have set from START_WALLET_APPID: a URL with no app id and an extra "123" gives "123".
        String appId = getAppIdFromUrl(mInitialUrl);
        // mInitialUrl already has its parameters added. mNeedLogin is passed as disableWait, so
        // while a login is pending a config already in memory gives FAILED, and the login callback
        // tries the plugin again.
        loadZhidaPluginIfNeed(TextUtils.isEmpty(appId) ? mLightAppId : appId, mInitialUrl, System.currentTimeMillis(), mNeedLogin, ZhidaFinishType.FINISH);

        // Called last, after the page has started loading and all views exist.
        if (mLightBrowserBridge != null) {
            mLightBrowserBridge.onCreate(savedInstanceState);
        }

    }

    /**
     * Records statistics for a launch from a message. Type 5 posts an IM click task and logs
     * category and message id. Otherwise, if "msg_id" is present, it logs type, sub type and id,
     * posts a mark-read task, and removes the extra.
     */
    private void initMsgState(Intent intent) {
        if (intent != null) {
            // -1 means the extra was missing, so such intents take neither branch unless they
            // carry "msg_id".
            int type = intent.getIntExtra("type", -1);
            //取消搜索栏发通知产生的消息
            cancelNotification(intent);
            if (type == 5) {
                //盒子消息中心消息点击
                String msgid = intent.getStringExtra("msg_id");
                long id = intent.getLongExtra("paId", 0);
                int cateId = intent.getIntExtra("cate_id", -1);
                TaskScheduler.postTask(new BottomNavImRunnable(this, id, msgid ),
                        "IM_MSG_PUSH_CLICK");
                List<String> ext = new ArrayList<>();
                ext.add(String.valueOf(cateId));
                // An empty or missing message id is logged as "-1", so the event always carries
                // exactly two values.
                if (TextUtils.isEmpty(msgid)) {
                    ext.add("-1");
                } else {
                    ext.add(msgid);
                }
                StatisticsHelper.onEventWithValues(this, "017602", ext);
            } else if (intent.hasExtra("msg_id")) {
                //push透传消息默认点击
                int subType = intent.getIntExtra("sub_type", -1);
                String msgId = intent.getStringExtra("msg_id");
                List<String> ext = new ArrayList<>();
                ext.add(String.valueOf(type));
                ext.add(String.valueOf(subType));
                if (TextUtils.isEmpty(msgId)) {
                    ext.add("-1");
                } else {
                    ext.add(msgId);
                }
                StatisticsHelper.onEventWithValues(this, "012302", ext);
                // A one-element list, as the mark-read task takes a list of ids.
                List<String> id = new ArrayList<>(1);
                id.add(msgId);
                TaskScheduler.postTask(new PushPassThroughClickRunnable(this, id, intent, msgId),
                        "baidu_msg_db_mark_read_display");
                // Removing the id means a second pass over the same intent does not log or mark it
                // again.
                intent.removeExtra("msg_id");
            }
        }
    }

    private void initMsgState() {
        initMsgState(getIntent());
    }

    private void cancelNotification(Intent intent) {
        // A missing extra gives -1, and any negative id skips the cancel.
        int notificationId = -1;
        if (intent != null) {
            NotificationManager mNM = (NotificationManager) AppRuntime.getAppContext()
                    .getSystemService(Context.NOTIFICATION_SERVICE);
            try {
                notificationId = intent.getIntExtra("notification_id", -1);
                if (DEBUG) {
                    Log.d(TAG, "notificationId=" + notificationId);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            // Cancels only notifications posted under the "push" tag with this id.
            if (notificationId >= 0) {
                mNM.cancel("push", notificationId);
            }
        }
    }

    /**
     * 读取intent中的数据
     */
    private void handleIntent() {
        Intent intent = getIntent();
        if (intent != null) {
            // The default true is kept when the extra is absent.
            if (intent.hasExtra(EXTRA_CREATE_MENU_KEY)) {
                mCreateMenu = intent.getBooleanExtra(EXTRA_CREATE_MENU_KEY, false);
            }
            if (intent.hasExtra(EXTRA_SYNC_HIS_KEY)) {
                String hiss = intent.getStringExtra(EXTRA_SYNC_HIS_KEY);
                SearchManager.syncHistory(hiss);
            }

            // getWebUrl also sets mNeedAppendPublicParam and mLightAppId as side effects.
            mInitialUrl = getWebUrl();
            if (DEBUG) {
                Log.i(TAG, "mInitialUrl = " + mInitialUrl);
            }

            // May start a login flow before any view exists. The result arrives later in the
            // listener.
            mNeedLogin = handleLoginParam(intent);

            initExtraFlow();
        }
    }


    /**
     * 是否需要登陆
     * @param intent 启动参数
     * @return 是否需要登陆
     */
    private boolean handleLoginParam(Intent intent) {
        // Returns true only when EXTRA_LAUNCH_LOGIN is true and no user is logged in, and in that
        // case starts the login. A result of -1 or -2 finishes the activity. Any other result
        // retries the plugin, and if that is not SUCCESS it calls onLoginSucceed.
        boolean needLogin = false;
        final BoxAccountManager  accountManager = AccountManager2.getInstance(this);
        if (intent.hasExtra(EXTRA_LAUNCH_LOGIN)) {
            if (intent.getBooleanExtra(EXTRA_LAUNCH_LOGIN, false) && !accountManager.isLogin()) {
                needLogin = true;
                LoginIntent loginIntent = new LoginIntent.LoginIntentBuilder()
                        .setLoginSource(new UserxHelper.UserAccountActionItem(UserxHelper.UserAccountAction.LOGIN,
                        "native", "light_browser")).build();
                accountManager.login(this, loginIntent, new BoxAccountManager.OnLoginResultListener() {

                    @Override
                    public void onResult(int resultCode) {
                        if (resultCode == -2 ||
                                resultCode == -1) {
                            finish();
                        } else {
                            // Works out the app id again, because mLightAppId may have been
                            // changed by addJsAbility since onCreate.
                            String appId = getAppIdFromUrl(mInitialUrl);

                            // NEED_WAIT also counts as not SUCCESS here, so onLoginSucceed runs
                            // even while the plugin config is still loading.
                            if (loadZhidaPluginWithMemoryConfig(TextUtils.isEmpty(appId) ? mLightAppId : appId, mInitialUrl, false, ZhidaFinishType.FINISH) !=
                                    LoadZhidaResult.SUCCESS) {
                                // 只有zhida不能处理才执行
                                onLoginSucceed();
                            }

                        }
                    }
                });
            }
        }
        return needLogin;
    }

    /**
     * 初始化
     */
    private void initialize() {
        // 实例化context单例对象
        SearchBoxInitHelper.getInstance(this).initBWebkitSync();

        // Order of setup: the kernel is initialised first, then the action bar and browser view
        // (which starts loading the URL), then the intent's JS interfaces and bridge, bar
        // visibility, the init hook, and a page-open statistic.
        initActionBar();

        initBrowserView();

        handleLightBrowserBridge();

        handleShowActionBarAndToolBar();

        // 初始化页面时的回调
        onInitLightBrowser();

        // 页面初始化时添加统计
        StatisticsHelper.onEvent(getApplicationContext(), "015101", onPageType());
    }

    /**
     * Hides the action bar at first; handleShowActionBarAndToolBar may show it later. Makes the
     * back arrow go back in the web view and adds the close handler when the close view is on.
     */
    @SuppressWarnings("ConstantConditions")
    private void initActionBar() {
        showActionBar(false);
        setBackArrowIsWebViewGoBack(); // 是否是webview 回退
        setActionBarTitle(null); // 设置标题
        // getBdActionBar may be null, so the close listener is attached only when both the flag
        // and the bar exist.
        if (mIsShowCloseView && getBdActionBar() != null) {
            // CLOSE是关闭
            getBdActionBar().setLeftTitleInvalidate(true);
            getBdActionBar().setLeftSecondViewClickListener(new BottomNavOnCloseClickListener(this));
        }
    }

    /**
     * Builds a vertical LinearLayout with the web view above the toolbar and adds it to rootview.
     * It then sets the page clients and listener, adds the JS bridge and loads mInitialUrl.
     * onNewIntent calls it again when reloading, which builds a fresh LightBrowserView.
     */
    @SuppressWarnings("ConstantConditions")
    private void initBrowserView() {
        initCommonToolItemClickListener();
        initCommonToolMenu();

        FrameLayout root = (FrameLayout) findViewById(R.id.rootview);

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        mLightBrowserView = new LightBrowserView(this, this, 2);
        LinearLayout.LayoutParams resultlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // Weight 1 lets the web view take the height the wrap-content toolbar leaves free.
        resultlayoutParams.weight = 1;
        linearLayout.addView(mLightBrowserView, resultlayoutParams);

        // With no toolbar, the web view fills the whole layout.
        if (mToolBar != null) {
            LinearLayout.LayoutParams toolbarLayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            linearLayout.addView(mToolBar, toolbarLayoutParams);
        }

        // These clients call the super implementation first and then the bridge hooks, loading
        // view and title updates in this class.
        mLightBrowserView.setExternalWebViewClient(new LightBrowserFrameWebViewClient());
        mLightBrowserView.setExternalWebChromeClient(new LightBrowserFrameWebChromeClient());

        // 设置加载状态监听
        mLightBrowserView.setWebpageStatesChangedListener(this);

        root.addView(linearLayout, linearLayoutParams);

        // Runs after the web view exists and before loadUrl, so the light-app client and JS ready
        // event are set before the page starts.
        addJsAbility();

        mLightBrowserView.loadUrl(mInitialUrl);
    }

    private void initCommonToolItemClickListener() {
        setOnCommonToolItemClickListener(new BottomBarMenuItemListener(this));
    }

    private void initCommonToolMenu() {
        if (mToolBarMenu != null) {
            BottomNavUrlMenuItem urlMenuItem = new BottomNavUrlMenuItem(this);
            mToolBarMenu.setController(urlMenuItem);
            mToolBarMenu.addMenuItemClickListener(new BottomNavRefreshMenuItem(this));
        }
    }

    @Override
    public void showMenu() {
        if (mToolBarMenu != null) {
            mToolBarMenu.show();
        }
    }

    @Override
    public void dismissMenu() {
        if (mToolBarMenu != null) {
            mToolBarMenu.dismiss(false);
        }
    }

    /**
     * Reads four things from the intent: JS interface ids, the business id that creates the
     * bridge, and the two show-bar strings. Any error while building interfaces is caught by the
     * outer catch, which stops the remaining ids.
     */
    private void handleLightBrowserBridge() {
        Intent intent = getIntent();
        if (intent != null) {
            // 处理javaScriptInterfaceIds，一般而言业务方不太需要去关注该部分的逻辑
            if (intent.hasExtra(EXTRA_JAVASCRIPT_INTERFACE_IDS_KEY)) {
                String ids = intent.getStringExtra(EXTRA_JAVASCRIPT_INTERFACE_IDS_KEY);
                try {
                    if (!TextUtils.isEmpty(ids)) {
                        // The ids arrive URL-encoded: "%5B1%2C2%5D" decodes to "[1,2]" and builds
                        // two interfaces, for ids 1 and 2.
                        ids = URLDecoder.decode(ids, "utf-8");
                        JSONArray jsonArray = new JSONArray(ids);
                        if (jsonArray != null && jsonArray.length() > 0) {
                            for (int i = 0; i < jsonArray.length(); i++) {
                                int _id = jsonArray.getInt(i);
                                BaseJavaScriptInterface javaScriptInterface = LightBrowserJsInterfaceFactory
                                        .createJsInterface(this, _id, mLightBrowserView.getWebView());
                                if (javaScriptInterface != null) {
                                    // getField finds only public fields. A missing field throws
                                    // NoSuchFieldException, which the Throwable catch below
                                    // handles, so later ids are skipped.
                                    Field field = javaScriptInterface.getClass().getField("JAVASCRIPT_INTERFACE_NAME");
                                    if (field != null) {
                                        // The static field is read through the instance. Its value
                                        // becomes the name the page uses to reach the interface.
                                        String jsName = (String) field.get(javaScriptInterface);
                                        if (!TextUtils.isEmpty(jsName)) {
                                            // 完成对核心的基础注入
                                            addJavascriptInterface(javaScriptInterface, jsName);

                                            if (mLightBrowserBridge != null) {
                                                // 给业务线注入的javaScriptInterface的callback
                                                mLightBrowserBridge.addJavaScriptInterfaceCallback(
                                                        javaScriptInterface, jsName);
                                            }
                                        } else {
                                            if (DEBUG) {
                                                Log.e(TAG,
                                                        "handleLightBrowserBridge-->jsName Can Not be null");
                                            }
                                        }
                                    } else {
                                        if (DEBUG) {
                                            Log.e(TAG,
                                                    "handleLightBrowserBridge-->JAVASCRIPT_INTERFACE_NAME Filed Can Not be null");
                                        }
                                    }
                                } else {
                                    if (DEBUG) {
                                        Log.e(TAG,
                                                "handleLightBrowserBridge-->JavaScriptInterface construct should have two params");
                                    }
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }

            if (intent.hasExtra(EXTRA_BUSINESS_ID_KEY)) {
                String businessId = intent.getStringExtra(EXTRA_BUSINESS_ID_KEY);
                if (!TextUtils.isEmpty(businessId)) {
                    try {
                        // A non-numeric business id throws NumberFormatException, which is logged,
                        // and mLightBrowserBridge stays null.
                        mLightBrowserBridge = LightBrowserJsInterfaceFactory
                                .createBridge(this, Integer.valueOf(businessId), mLightBrowserView);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
            // 控制titlebar的显示
            if (intent.hasExtra(EXTRA_SHOW_TITLE_BAR_KEY)) {
                // The raw strings are stored and only read in handleShowActionBarAndToolBar. A
                // null from getStringExtra counts as not "1".
                showTitleBar = intent.getStringExtra(EXTRA_SHOW_TITLE_BAR_KEY);
            }
            // 控制toolbar的显示
            if (intent.hasExtra(EXTRA_SHOW_TOOL_BAR_KEY)) {
                showToolBar = intent.getStringExtra(EXTRA_SHOW_TOOL_BAR_KEY);
            }
        }
    }

    private void handleShowActionBarAndToolBar() {
        // With no extras the defaults give a hidden title bar ("0") and a visible toolbar ("1").
        if ("1".equals(showTitleBar)) {// titlebar
            showActionBar(true);
        } else {
            showActionBar(false);
        }

        if ("1".equals(showToolBar)) {// toolbar init status
            if (mToolBar != null) {
                mToolBar.setVisibility(View.VISIBLE);
            }
        } else {
            // 隐藏toolbar
            if (mToolBar != null) {
                mToolBar.setVisibility(View.GONE);
            }
        }
    }

    public CommonToolBar getToolBar() {
        return mToolBar;
    }

    /**
     * Extension hook. Subclasses may override it, and by default it only forwards to the bridge.
     */
    protected void onInitLightBrowser() {
        if (mLightBrowserBridge != null) {
            mLightBrowserBridge.onInitLightBrowser();
        }
    }

    /**
     * Sent as the value of the page-open statistic in initialize. Subclasses can override it to
     * tell page kinds apart.
     */
    protected String onPageType() {
        return "lba";
    }

    /**
     * 设置能否显示Menu
     *
     * @param createMenu 是否显示Menu
     */
    protected void setCreateOptionsMenu(boolean createMenu) {
        // Only changes which items later calls to onCreateOptionsMenuItems create.
        this.mCreateMenu = createMenu;
    }

    /**
     * 在activity中添加jsbridge
     */
    private void addJsAbility() {
        // A digits-only START_WALLET_APPID replaces the id taken from the URL: "123" is accepted,
        // "a12" is ignored. Then the light-app interface is added and the site-status listener is
        // attached to the web view.
        Intent intent = getIntent();
        if (intent.hasExtra(START_WALLET_APPID)) {
            String startAppid = intent.getStringExtra(START_WALLET_APPID);
            if (!TextUtils.isEmpty(startAppid) && TextUtils.isDigitsOnly(startAppid)) {
                mLightAppId = startAppid;
            }
        }

        addLightAppJsInterface();

        // The listener is kept in a field and wrapped in a BdLightappExAppClient set on the web
        // view's extension.
        mInvokeZhidaListener = new BottomNavZhidaSiteStatusListener(this, this,
                "web");
        mLightBrowserView.getWebView().getWebViewExt().setLightappActionClientExt(new BdLightappExAppClient(
                        mInvokeZhidaListener));
    }

    /**
     * 注入轻应用兼容接口
     */
    final void addLightAppJsInterface() {
        // Does nothing without an app id. Otherwise it detaches the old container's view and
        // listener, then gets the container for this activity's key (possibly the same one) and
        // binds it to the current view.
        if (!TextUtils.isEmpty(mLightAppId)) {
            if (mWebappAblityContainer != null) {
                // 重置
                mWebappAblityContainer.setCurrentLayoutview(null);
                mWebappAblityContainer.setCloseWindowListener(null);
            }
            // The key comes from toFixString and is the same one onResume and onDestroy use for
            // this instance.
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
                    webView.getWebViewExt().setLightappKernalClientExt(mWebappAblityContainer);
                    webView.getWebViewExt().invokeLightappJsReadyEventExt(); // 调用轻应用反馈
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Missing extra means reload, so the view tree is rebuilt unless the sender passes false.
        boolean isReload = intent.getBooleanExtra(EXTRA_IS_RELOAD, true);
        initMsgState(intent);
        // Checks the new intent before setIntent. When the plugin takes it, the current page and
        // intent are left unchanged.
        if (loadZhidaPluginIfNeed(intent, System.currentTimeMillis(), false, isReload ? ZhidaFinishType.FINISH : ZhidaFinishType.FINISH_IF_NET_SUCCESS) !=
                LoadZhidaResult.SUCCESS) {
            // Must come before getWebUrl, which reads getIntent to get the URL, app id and
            // parameter flag.
            setIntent(intent);
            // 初始化url
            String initalUrlString = getWebUrl();
            // An empty URL keeps the current page, although the intent has already been replaced.
            if (!TextUtils.isEmpty(initalUrlString)) {
                initExtraFlow();
                mInitialUrl = initalUrlString;
                if (isReload) {
                    // Removes the old web view and toolbar from their shared parent before
                    // destroying the view. initBrowserView adds the toolbar to the new layout, and
                    // it can only have one parent.
                    ViewParent parent = mLightBrowserView.getParent();
                    if (parent != null && parent instanceof ViewGroup) {
                        ((ViewGroup) parent).removeView(mLightBrowserView);
                        if (mToolBar != null) {
                            ((ViewGroup) parent).removeView(mToolBar);
                        }
                        mLightBrowserView.onDestroy();

                        setContentView(R.layout.light_browser_activity);
                        initActionBar();
                        // initBrowserView already loads mInitialUrl, so on the reload path the URL
                        // is loaded both there and on the line below.
                        initBrowserView();
                    }
                }
                mLightBrowserView.loadUrl(mInitialUrl);

                if (mLightBrowserBridge != null) {
                    mLightBrowserBridge.onNewIntent(intent);
                }

                StatisticsHelper.onKeyEvent(getApplicationContext(), "015101");

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mLightBrowserBridge != null) {
            mLightBrowserBridge.onResume();
        }

        // 本页设置为能注入轻应用js
        WebappContainerManager.getInstance().setFocusableContainer(toFixString(), true);
        // The flow id is used again on each resume because onPause ends the flow and drops the
        // reference.
        mLightBrowserView.onResume();

        if (!TextUtils.isEmpty(mFlowId)) {
            mExtraFlow = UbcStatistics.getFlow(mFlowId);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mLightBrowserBridge != null) {
            mLightBrowserBridge.onPause();
        }
        mLightBrowserView.onPause();
        // Hides the soft keyboard so it does not stay open over the next screen.
        Utility.forceHiddenSoftInput(AppRuntime.getAppContext(), getWindow().getDecorView().getWindowToken());

        // Ends the flow with the stored "data" content and clears it, so the ended flow is never
        // reused.
        if (mExtraFlow != null) {
            mExtraFlow.setValue(mFlowContent);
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
    }

    @Override
    protected void onDestroy() {
        // The container is removed while toFixString still gives the key it was registered under.
        WebappContainerManager.getInstance().removeContainer(toFixString());
        doDestroy();
        SocialShare.release();
        super.onDestroy();
        // The bridge is told after the base onDestroy and after the web view has been released.
        if (mLightBrowserBridge != null) {
            mLightBrowserBridge.onDestroy();
        }
    }

    @Override
    public void finish() {
        super.finish();
        if (mLightBrowserBridge != null) {
            mLightBrowserBridge.finish();
        }
    }

    /**
     * Releases the web view, refreshes and clears the loading listeners, and ends the video player
     * when an installed plugin's version is not supported.
     */
    private void doDestroy() {
        if (mLightBrowserView != null) {
            ((ViewGroup) getWindow().getDecorView()).removeView(mLightBrowserView);
            // A local copy is needed because the field is set to null below, before the delayed
            // runnable runs.
            final LightBrowserView webView = mLightBrowserView;
            // Before KitKat the view is destroyed 1500 ms later through a posted runnable. From
            // KitKat on it is destroyed at once, and any exception is only logged in debug builds.
            if (!APIUtils.hasKitKat()) {
                new Handler().postDelayed(new BottomNavViewDestroyRunnable(this, webView), 1500);
            } else {
                try {
                    webView.onDestroy();
                } catch (Exception e) {
                    if (DEBUG) {
                        Log.e(TAG, "onDestroy - exception");
                        e.printStackTrace();
                    }
                }
            }
            mLightBrowserView = null;
        }
        // Each listener is refreshed once before the list is emptied.
        if (mLoadingViewHidedListeners != null) {
            notifyAllLoadingViewHidedListeners();
            mLoadingViewHidedListeners.clear();
        }
        // destroy plugin
        if (VideoPlayUtil.isPluginInstalled(this)) {
            if (!VideoPlayUtil.isPluginVersionSupported(this)) {
                PluginInvoker.invokePlugin(this, "com.baidu.browser.videoplayer", "endPlayer", "bdvideoplayer", null, null, null);
            }
        }
    }

    /**
     * Passes the low-memory signal to the browser view.
     */
    @Override
    public void onLowMemory() {
        mLightBrowserView.freeMemory();
    }

    /**
     * The result goes to the browser view first and then to the BdSailor singleton.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        mLightBrowserView.onActivityResult(requestCode, resultCode, data);

        BdSailor.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    /**
     * Adds refresh, share and close items only when mCreateMenu is set. Share starts enabled, and
     * the page load callbacks switch it later.
     */
    @Override
    protected void onCreateOptionsMenuItems(BdActionBar bar) {
        if (mCreateMenu) {
            bar.showMenuItems(REFRESH_MENU_ID, R.string.refresh, R.drawable.action_bar_menuitem_reflush).showMenuItems(SHARE_MENU_ID,
                    R.string.browser_menu_share, R.drawable.action_bar_menuitem_share).showMenuItems(CLOSE_MENU_ID,
                            R.string.close, R.drawable.action_bar_menuitem_finish);

            bar.getMenuItem(SHARE_MENU_ID).setEnabled(true);
        }

    }

    /**
     * Refresh reloads the page and logs a statistic, share runs a JS snippet in the page, and
     * close or any other id closes the activity. The bridge sees every selected item after this.
     */
    @Override
    protected void onOptionsMenuItemSelected(ContextMenuItem item) {
        if (DEBUG) {
            Log.d(TAG, "onOptionsMenuItemSelected  id = " + item.getItemId() + ", title = "
                    + item.getTitle());
        }
        switch (item.getItemId()) {
        case REFRESH_MENU_ID:
            if (mLightBrowserView != null) {
                mLightBrowserView.refresh();
            }
            addOnlyKeyUEStatisticCache("015104");

            break;
        case SHARE_MENU_ID:
            // The snippet uses window.BoxShareData when it has an options object: it fills in
            // missing options and callbacks and calls callShare. Otherwise it calls
            // callNativeShare. Either call goes to the injected Bdbox_android_utils object if
            // present, or else through window.prompt with a "BdboxApp:" JSON message.
            mLightBrowserView.loadUrl("javascript:var BoxApi=function(){return{shareClick:function(){var c={options:{},successcallback:\"\",errorcallback:\"\"},a=window.BoxShareData;if(\"undefined\"===typeof a||\"object\"!==typeof a.options) {if(typeof(window.Bdbox_android_utils)!='undefined') { Bdbox_android_utils.callNativeShare(); }else {window.prompt('BdboxApp:' + JSON.stringify({obj:'Bdbox_android_utils', func:'callNativeShare', args:[]}))}} else {for(var b in c)a.hasOwnProperty(b)||(a[b]=c[b]);if(typeof(window.Bdbox_android_utils)!='undefined'){Bdbox_android_utils.callShare(JSON.stringify(a.options),a.successcallback,false,true,a.errorcallback)} else {window.prompt('BdboxApp:' + JSON.stringify({obj:'Bdbox_android_utils',func:'callShare',args:[JSON.stringify(a.options),a.successcallback,false,true,a.errorcallback]}))}}}}}();BoxApi.shareClick();");
            break;
        case CLOSE_MENU_ID:
            onClose();
            break;
        default:
            onClose();
            break;
        }

        // Called whether or not mLightBrowserView exists.
        if (mLightBrowserBridge != null) {
            mLightBrowserBridge.onOptionsMenuItemSelected(item);
        }
    }

    /**
     * The bridge sees every key but cannot consume it, because its return value is ignored.
     * keyDown decides first, and only unhandled keys reach the base class.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (mLightBrowserBridge != null) {
            mLightBrowserBridge.onKeyDown(keyCode, event);
        }
        if (keyDown(keyCode, event)) {
            return true;
        }
        // statisc
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doBackStatistic();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true when the key was consumed. In order: the video player, closing an open toolbar
     * menu on back, then the web view. Back that none of these handle closes the activity; other
     * unhandled keys return false.
     */
    public boolean keyDown(int keyCode, KeyEvent event) {
        boolean ret = VideoPlayUtil.handleKeyBack(keyCode);
        if (ret) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && mToolBarMenu != null && mToolBarMenu.isShowing()) {
            mToolBarMenu.dismiss();
            return true;
        }
        if (mLightBrowserView != null && mLightBrowserView.onKeyDown(keyCode, event)) {
            // After the web view handles back (for example by going back in its history), the
            // close view is shown so the user can leave in one tap.
            if (mIsShowCloseView && keyCode == KeyEvent.KEYCODE_BACK) {
                if (getBdActionBar() != null) {
                    getBdActionBar().setLeftSecondViewVisibility(View.VISIBLE);
                }
            }
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // No page left to go back to: close the activity and log the back press.
            onClose();
            doBackStatistic();
        } else {
            return false;
        }
        return true;
    }

    /**
     * 添加back键统计
     *
     */
    private void doBackStatistic() {
        // Logs a back press through the bottom bar manager, with this page's toolbar source and
        // "key" as the trigger.
        ComponentRegistry.registered.getBottomBarManager().reportBack("206", getToolBarMenuStatisticSource(), "key");
    }

    /**
     * 回调接口实现
     */
    @Override
    public void doCloseWindow() {
        // Called by the light-app container, which addLightAppJsInterface registers this activity
        // with.
        finish();
    }


    /**
     * Stores the sub title and stops saving this page to history.
     */
    public void onEvent(String title) {
        mSubTitle = title;
        mSaveUrl = false;
    }

    /**
     * LightBrowser页面加载成功的回调
     */
    @Override
    public void onLoadSuccess() {
        // Fired by LightBrowserView once a page has loaded.
        updataShareButtonState(true);
    }

    /**
     * LightBrowser页面加载失败的回调
     */
    @Override
    public void onLoadFailure() {
        updataShareButtonState(false);
    }

    /**
     * Only works when onCreateOptionsMenuItems created the share item. Otherwise getMenuItem
     * returns null and nothing changes.
     */
    public void updataShareButtonState(boolean isAvailable) {
        BdActionBar bar = getBdActionBar();
        if (bar != null) {
            if (bar.getMenuItem(SHARE_MENU_ID) != null) {
                bar.getMenuItem(SHARE_MENU_ID).setEnabled(isAvailable);
                bar.notifyMenuSetChanged();
            }
        }
    }

    /**
     * Same pattern as the share button, for the refresh item.
     */
    public void updataRefreshButtonState(boolean isAvailable) {
        BdActionBar bar = getBdActionBar();
        if (bar != null) {
            if (bar.getMenuItem(REFRESH_MENU_ID) != null) {
                bar.getMenuItem(REFRESH_MENU_ID).setEnabled(isAvailable);
                bar.notifyMenuSetChanged();
            }
        }
    }

    public void loadJavaScript(String jsString) {
        if (mLightBrowserView.getWebView() != null) {
            // Adds the scheme only if missing: "foo()" becomes "javascript:foo()", and
            // "javascript:foo()" is unchanged.
            if (!jsString.startsWith("javascript:")) {
                jsString = "javascript:" + jsString;
            }
            if (DEBUG) {
                Log.d(TAG, "webview load is :" + jsString);
            }
            mLightBrowserView.getWebView().loadUrl(jsString);
        }
    }

    /**
     * 设locationbar后退是webview回退
     */
    public void setBackArrowIsWebViewGoBack() {
        // Sets the back arrow to go back in the web view. setBackArrowIsActivityFinish replaces
        // this with a finish.
        if (getBdActionBar() != null) {
            getBdActionBar().setLeftZoneOnClickListener(new BottomNavBackClickListener(this));
        }
    }

    /**
     * 设locationbar后退是Activity销毁
     */
    public void setBackArrowIsActivityFinish() {
        // Replaces the left-zone listener set by setBackArrowIsWebViewGoBack, so whichever runs
        // last wins.
        if (getBdActionBar() != null) {
            getBdActionBar().setLeftZoneOnClickListener(new BottomNavCloseClickListener(this));
        }
    }

    /**
     * 添加javascriptInterface
     *
     * @param jsInterface 注入的对象
     * @param token 注入的名称
     */
    public void addJavascriptInterface(Object jsInterface, String token) {
        // Silently does nothing when there is no view or its web view has been destroyed.
        if (mLightBrowserView != null) {
            LightBrowserWebView webView = mLightBrowserView.getWebView();
            if (webView != null && !webView.isDestroyedEx()) {
                webView.addJavascriptInterface(jsInterface, token);
                if (DEBUG) {
                    Log.d(TAG, "invoke addJavascriptInterface : " + token);
                }
            }
        }
    }

    /**
     * 获取appid
     *
     * @return appid
     */
    @SuppressWarnings("unused")
    public String getAppId() {
        return mLightAppId;
    }

    /**
     * 从intent参数中获取appid
     */
    private String getAppIdFromParamInIntent(Intent intent) {
        // Returns null unless the extra is non-empty and digits only.
        String appId = null;
        if (intent != null) {
            String paramAppId = intent.getStringExtra(START_WALLET_APPID);
            if (!TextUtils.isEmpty(paramAppId) && TextUtils.isDigitsOnly(paramAppId)) {
                appId = paramAppId;
            }
        }
        return appId;
    }

    /**
     * Returns null for a null intent. Otherwise it asks XSearchUtils for the app id inside the
     * start URL.
     */
    private String getAppIdFromUrlInIntent(Intent intent) {
        final String appId;
        if (intent == null) {
            appId = null;
        } else {
            appId = getAppIdFromUrl(intent.getStringExtra(START_BROWSER_URL_KEY));
        }
        return appId;
    }

    /**
     * 是否需要追加公参
     *
     * @param intent 传递进来的intent
     */
    private boolean checkNeedAppendPublicParamFromIntent(Intent intent) {
        // The default is false for a missing intent or extra.
        if (intent != null) {
            return intent.getBooleanExtra(NEED_APPEND_PUBLIC_PARAM, false);
        }
        return false;
    }

    /**
     * 从intent中获取要加载的url
     */
    protected String getWebUrlOnly(Intent intent, boolean needAppendPublicParam, boolean needAppendVipParam) {
        // Protected entry point that lets subclasses build a URL from any intent with the same
        // steps.
        return getWebUrlOnlyFromIntent(intent, needAppendPublicParam, needAppendVipParam);
    }

    /**
     * 从intent中获取要加载的url
     *
     * @param intent 传递进来的intent
     */
    private String getWebUrlOnlyFromIntent(Intent intent, boolean needAppendPublicParam, boolean needAppendVipParam) {
        // Builds the URL in a fixed order: public parameters when asked, location parameters when
        // "append_loc_param" is true, then VIP parameters when asked. A null intent gives null.
        String newUrlString;
        if (intent == null) {
            newUrlString = null;
        } else {
            newUrlString = intent.getStringExtra(START_BROWSER_URL_KEY);

            newUrlString = processUrl(newUrlString, needAppendPublicParam);

            // 追加位置参数
            boolean appendLocParam = intent.getBooleanExtra("append_loc_param", false);
            if (appendLocParam) {
                UrlProcessor urlProcessor = UrlProcessor.getInstance(this.getApplicationContext());
                newUrlString = urlProcessor.appendLocParam(newUrlString);
            }

            if (needAppendVipParam) {
                newUrlString = processUrlWithVip(newUrlString);
            }
        }
        return newUrlString;
    }

    /**
     * 获取要加载的url
     */
    protected String getWebUrl() {
        // Besides returning the URL, sets mNeedAppendPublicParam and sets mLightAppId from the
        // URL, or to "" when the URL has none. VIP parameters are added only when the URL carries
        // an app id.
        Intent intent = getIntent();
        final String initalUrlString;
        if (intent == null) {
            initalUrlString = null;
        } else {
            mNeedAppendPublicParam = checkNeedAppendPublicParamFromIntent(intent);

            String appId = getAppIdFromUrlInIntent(intent);
            if (TextUtils.isEmpty(appId)) {
                mLightAppId = "";
            } else {
                mLightAppId = appId;
            }

            initalUrlString = getWebUrlOnlyFromIntent(intent, mNeedAppendPublicParam, !TextUtils.isEmpty(mLightAppId));
        }

        return initalUrlString;
    }

    /**
     * Used by onCreate and the login callback as well as the intent helpers.
     */
    final String getAppIdFromUrl(String url) {
        return XSearchUtils.getAppIdFromUrl(url);
    }

    /**
     * 按需追加公参
     */
    protected String processUrl(String url) {

        // Uses the flag last set by getWebUrl.
        return processUrl(url, mNeedAppendPublicParam);
    }

    /**
     * The URL is returned unchanged when the flag is false.
     */
    protected String processUrl(String url, boolean needAppendPublicParam) {
        String newUrlString = url;

        if (needAppendPublicParam) {
            UrlProcessor urlProcessor = UrlProcessor.getInstance(this);
            newUrlString = urlProcessor.processUrl(newUrlString);
        }
        return newUrlString;
    }

    /**
     * A null or empty URL is returned as is. Otherwise it goes through XSearchUtils processing
     * with an empty third argument, then gets VIP parameters.
     */
    final String processUrlWithVip(String url) {
        String newUrlString = url;
        if (!TextUtils.isEmpty(newUrlString)) {
            newUrlString = XSearchUtils.processUrl(getApplicationContext(), newUrlString, "");
            UrlProcessor urlProcessor = UrlProcessor.getInstance(getApplicationContext());
            newUrlString = urlProcessor.appendVipParam(newUrlString);
        }
        return newUrlString;
    }

    /**
     * Starts the current intent again as a new launch. This activity is not finished here.
     */
    final void onLoginSucceed() {
        Intent intent = getIntent();
        if (intent != null) {
            startActivity(intent);
        }
    }

    private String toFixString() {
        // Builds the class name, "@" and the hash code in hex. This is the per-instance key for
        // the light-app container.
        return getClass().getName() + "@" + Integer.toHexString(hashCode());
    }

    /**
     * Only affects later initActionBar and keyDown calls.
     */
    protected void setIsShowCloseView(boolean isShow) {
        mIsShowCloseView = isShow;
    }

    /**
     * Posting to the view's queue runs the share dialog on the UI thread once the view is ready.
     */
    protected void showShareDialog() {
        if (mLightBrowserView != null) {
            mLightBrowserView.post(new BottomNavShareRunnable(this));
        }
    }

    /**
     * The share link always carries the current mLightAppId and the LIGHT browser type.
     */
    protected void createShareUrl(String url, ShareUtils.CreateShareCloseLoopUrlListener listener) {
        ShareUtils.createShareCloseLoopUrl(url, mLightAppId, false, BrowserType.LIGHT, listener);
    }

    /**
     * Creates the list on first use and skips listeners that are already in it by equals.
     */
    public void addLoadingViewHidedListener(CardRefreshListener listener) {
        if (mLoadingViewHidedListeners == null) {
            mLoadingViewHidedListeners = new ArrayList<CardRefreshListener>();
        }
        if (!mLoadingViewHidedListeners.contains(listener)) {
            mLoadingViewHidedListeners.add(listener);
        }
    }

    /**
     * Does nothing if no listener was ever added.
     */
    public void removeLoadingViewHidedListener(CardRefreshListener listener) {
        if (mLoadingViewHidedListeners != null) {
            mLoadingViewHidedListeners.remove(listener);
        }
    }

    /**
     * 展示全局的loading状况view， type代表loading状态
     *
     * @param type loading状态
     */
    @SuppressWarnings("UnusedParameters")
    public void showLoadingView(int type) {
    }

    /**
     * 隐藏全局的loading状况view
     */
    public void hideLoadingView() {
    }

    /**
     * Copying to an array first lets a listener remove itself during refresh without breaking the
     * loop.
     */
    private void notifyAllLoadingViewHidedListeners() {
        if (mLoadingViewHidedListeners != null) {
            CardRefreshListener[] listeners = mLoadingViewHidedListeners
                    .toArray(new CardRefreshListener[mLoadingViewHidedListeners
                            .size()]);
            for (CardRefreshListener listener : listeners) {
                listener.refresh();
            }
        }
    }

    /**
     * Hides the keyboard and logs the close event and the history size before finishing.
     */
    final void onClose() {
        Utility.forceHiddenSoftInput(AppRuntime.getAppContext(), getWindow().getDecorView().getWindowToken());
        addOnlyKeyUEStatisticCache("015102");

        statisticWhenFinish();

        finish();
    }

    /**
     * Logs the web view's back-forward list size as the value, or 0 when there is no view or list.
     */
    private void statisticWhenFinish() {
        int historySize = 0;
        if (mLightBrowserView != null) {
            BdSailorWebBackForwardList listor = mLightBrowserView
                    .getWebView().copyBackForwardList();
            if (listor != null) {
                historySize = listor.getSize();
            }
        }

        addOnlyValueUEStatisticCache("015103", String.valueOf(historySize));
    }


    /**
     * 添加只有key的UE统计缓存
     *
     * @param eventId 统计事件ID
     */
    public void addOnlyKeyUEStatisticCache(String eventId) {
        // Logs an event that has an id and no value.
        if (DEBUG) {
            Log.d(TAG, "statistic id = " + eventId);
        }
        StatisticsHelper.onKeyEvent(getApplicationContext(), eventId);
    }

    /**
     * 添加只有value的UE统计缓存
     *
     * @param eventId 统计事件ID
     * @param value   value
     */
    public void addOnlyValueUEStatisticCache(String eventId, String value) {
        // Logs an event with one value string.
        if (DEBUG) {
            Log.d(TAG, "statistic id = " + eventId + ", value = " + value);
        }
        StatisticsHelper.onEvent(getApplicationContext(), eventId, value);
    }

    private void updateTitle(String title) {
        setActionBarTitle(title);
    }
    /**
     * Counts the share request even when there is no view to show the dialog.
     */
    @Override
    public void urlShare() {
        if (mLightBrowserView != null) {
            showShareDialog();
        }
         addOnlyKeyUEStatisticCache("015107");
    }

    /**
     * Decides from configs already in memory. FAILED when the id or URL is empty, disableWait is
     * set, or the horizontal switch is off. SUCCESS posts the plugin runnable to the UI thread.
     * NEED_WAIT when the config for the app id is not loaded yet.
     */
    final LoadZhidaResult loadZhidaPluginWithMemoryConfig(String appId, String url, boolean disableWait, ZhidaFinishType finishType) {
        LoadZhidaResult result;
        if (!TextUtils.isEmpty(appId) && !TextUtils.isEmpty(url)) {
            if (ZhiDaConfig.isLoaded(appId)) {
                if (disableWait) {
                    result = LoadZhidaResult.FAILED;
                } else if (ZhiDaConfig.getConfig(appId).isZhiDaHozEnabled()) {
                    Utility.runOnUiThread(new BottomNavZhidaPluginRunnable(this, url, finishType));
                    result = LoadZhidaResult.SUCCESS;
                } else {
                    result = LoadZhidaResult.FAILED;
                }
            } else {
                result = LoadZhidaResult.NEED_WAIT;
            }
        } else {
            result = LoadZhidaResult.FAILED;
        }
        return result;
    }

    /**
     * Takes the app id from the start URL, or else from the digits-only param. The URL is built
     * with VIP parameters, and FAILED is returned when either the id or the URL is empty.
     */
    private LoadZhidaResult loadZhidaPluginIfNeed(Intent intent, long startTime, boolean disableWait, ZhidaFinishType finishType) {
        String appId = getAppIdFromUrlInIntent(intent);
        if (TextUtils.isEmpty(appId)) {
            appId = getAppIdFromParamInIntent(intent);
        }
        String url = getWebUrlOnlyFromIntent(intent, checkNeedAppendPublicParamFromIntent(intent), true);

        return (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(appId)) ? loadZhidaPluginIfNeed(appId, url, startTime,
                disableWait, finishType) : LoadZhidaResult.FAILED;
    }

    /**
     * FAILED when the id or URL is empty or the plugin is not installed. Otherwise it first tries
     * the in-memory config. On NEED_WAIT it loads the config and blocks the calling thread for up
     * to MAX_CONFIG_DELAY, and if the plugin loads in time with the switch on it hands the URL
     * over.
     */
    final LoadZhidaResult loadZhidaPluginIfNeed(String appId, String url, long startTime,
            boolean disableWait, ZhidaFinishType finishType) {
        LoadZhidaResult result;
        if (TextUtils.isEmpty(appId) || TextUtils.isEmpty(url) || !PluginHelper.isZhidaInstalled()) {
            result = LoadZhidaResult.FAILED;
        } else {
            result = loadZhidaPluginWithMemoryConfig(appId, url, disableWait, finishType);
            if (result == LoadZhidaResult.NEED_WAIT) {
                // The latch has a count of one and is passed to the grab callback together with
                // pluginLoadState, so the callback can report back before the timeout.
                CountDownLatch latch = new CountDownLatch(1);
                PluginLoadState pluginLoadState = new PluginLoadState();
                // Builds a minimal JSON config that holds only the app id.
                ZhiDaConfig config = new ZhiDaConfig("{\"appid\":\"" + appId + "\"}");
                config.loadConfig(new ZhidaPluginGrabCallback(this, startTime, disableWait, latch,
                        pluginLoadState));

                try {
                    // Returns after 300 ms even if the callback never counts down. An interrupt is
                    // only logged, and the check below still runs.
                    latch.await(MAX_CONFIG_DELAY, TimeUnit.MILLISECONDS);
                    if (DEBUG) {
                        Log.d(TAG, "loadZhidaPluginIfNeed: latch after");
                    }
                } catch (InterruptedException e) {
                    if (DEBUG) {
                        e.printStackTrace();
                    }
                }

                if (pluginLoadState.loaded && config.isZhiDaHozEnabled()) {
                    if (DEBUG) {
                        Log.d(TAG, "loadZhidaPluginIfNeed: use plugin");
                    }
                    PluginHelper.invokeUrl(url);
                    // NO_FINISH keeps the activity open. Both finish types finish here, after
                    // MAX_POST_DELAY, if the subclass hook allows it.
                    if (finishType == ZhidaFinishType.FINISH ||
                            finishType == ZhidaFinishType.FINISH_IF_NET_SUCCESS) {
                        if (shouldFinishAfterGoPlugin()) {
                            mHandler.postDelayed(new BottomNavFinishRunnable(this), MAX_POST_DELAY);
                        }
                    }

                    result = LoadZhidaResult.SUCCESS;
                } else {
                    // A late or disabled plugin gives NEED_WAIT, so callers that check for SUCCESS
                    // go on to load the page themselves.
                    result = LoadZhidaResult.NEED_WAIT;
                }
            }
        }
        return result;
    }

    /**
     * Subclasses return false to stay open after the URL has been handed to the plugin.
     */
    protected boolean shouldFinishAfterGoPlugin() {
        return true;
    }

    /**
     * Outcome of a plugin attempt. Callers only test for SUCCESS, so FAILED and NEED_WAIT both
     * lead them to load the page themselves.
     */
    static enum LoadZhidaResult {
        FAILED,
        NEED_WAIT,
        SUCCESS
    }

    /**
     * Tells the plugin path whether to finish this activity after hand-off.
     */
    static enum ZhidaFinishType {
        NO_FINISH,
        FINISH_IF_NET_SUCCESS,
        FINISH
    }

    /**
     * Mutable holder the grab callback can set, because a local boolean cannot be changed from
     * inside the callback.
     */
    static class PluginLoadState {
        public boolean loaded = false;
    }

    /**
     * Hook for subclasses. By default it forwards page start to the bridge.
     */
    protected void onLightBrowserPageStarted(BdSailorWebView view, String url) {
        if (mLightBrowserBridge != null) {
            mLightBrowserBridge.onLightBrowserPageStarted(view, url);
        }
    }

    /**
     * Hook for subclasses. By default it forwards page finish to the bridge.
     */
    protected void onLightBrowserPageFinished(BdSailorWebView view, String url) {
        if (mLightBrowserBridge != null) {
            mLightBrowserBridge.onLightBrowserPageFinished(view, url);
        }
    }

    /**
     * Inner client, so it reaches the activity's hooks and fields directly. It calls super first
     * and then the hooks.
     */
    class LightBrowserFrameWebViewClient extends BdSailorWebViewClient {
        @Override
        public void onPageStarted(BdSailorWebView view, String url, Bitmap favicon) {
            if (DEBUG) {
                Log.d(TAG, "onPageStarted url: " + url);
            }
            // hideLoadingView is empty here, so it does something only when a subclass overrides
            // it.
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
            // The view may already be released in doDestroy, so the title is updated only while it
            // exists.
            if (mLightBrowserView != null) {
                updateTitle(mLightBrowserView.getTitle());
            }
        }
    }

    /**
     * Inner chrome client that logs progress in debug builds and copies each received title into
     * the action bar.
     */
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
            // The title bar may also be updated on page finish, so the later of the two calls
            // wins.
            updateTitle(title);
        }
    }

    /**
     * Parses EXTRA_UBC_FLOW_KEY: {"flowid":"x","data":{"a":1}} gives mFlowId "x" and mFlowContent
     * "{\"a\":1}". A missing "flowid" throws, which clears the id and flow. An empty extra clears
     * both as well, and mFlowContent keeps its old value in both cases.
     */
    private void initExtraFlow() {
        Intent intent = getIntent();
        if (intent != null) {
            final String extra = intent.getStringExtra(EXTRA_UBC_FLOW_KEY);
            if (!TextUtils.isEmpty(extra)) {
                try {
                    JSONObject extraJson = new JSONObject(extra);
                    // optJSONObject returns null when "data" is missing, so mFlowContent is left
                    // as it was.
                    JSONObject androidJSONObject = extraJson.optJSONObject("data");
                    if (null != androidJSONObject) {
                        mFlowContent = androidJSONObject.toString();
                    }
                    mFlowId = extraJson.getString("flowid");
                } catch (JSONException e) {
                    mFlowId = null;
                    mExtraFlow = null;
                    if (DEBUG) {
                        Log.e(TAG, "initExtraFlow exception:" + e);
                    }
                }
            } else {
                mFlowId = null;
                mExtraFlow = null;
            }
        }
    }

    /**
     * The bridge observes every touch but cannot consume it. The base class always handles the
     * event.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent evt) {
        if (mLightBrowserBridge != null) {
            mLightBrowserBridge.dispatchTouchEvent(evt);
        }
        return super.dispatchTouchEvent(evt);
    }

    /**
     * Configuration changes go to the base class first and then to the bridge.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (mLightBrowserBridge != null) {
            mLightBrowserBridge.onConfigurationChanged(newConfig);
        }
    }
}
