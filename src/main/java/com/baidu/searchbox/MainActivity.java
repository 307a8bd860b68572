/*
 * Runs the app's main screen. onCreate rewrites the launching intent (movie, target command, web
 * search, foreign URL), then either shows an introduction or calls StartupDialogManager. That
 * manager calls back into onMainUiReady, which inflates the layout and builds mainContext, the
 * MainPageHost that takes key, result, focus, permission and intent handling. Global services
 * start in initUiAndGlobalEnv, guarded by globalEnvInitialized and reached from onPause. The
 * introduction's launch state is kept as version-stamped JSON in QuickConfig. Receivers are paired
 * across lifecycle callbacks, and onDestroy releases many singletons.
 */
package com.baidu.searchbox;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.baidu.android.app.account.AccountManager2;
import com.baidu.android.app.account.AccountUtils;
import com.baidu.android.app.account.HomeOperationManager;
import com.baidu.android.app.account.plugin.AccountPluginManager;
import com.baidu.android.common.MainUiCallback;
import com.baidu.android.common.StartupDialogManager;
import com.baidu.android.common.logging.Log;
import com.baidu.android.common.util.APIUtils;
import com.baidu.android.common.util.PermissionUtils;
import com.baidu.android.ext.widget.LoadingHelper;
import com.baidu.android.readersdk.ReaderManager;
import com.baidu.appsearch.lite.AppSearchUtils;
import com.baidu.browser.BrowserUtils;
import com.baidu.browser.framework.WindowCacheManager;
import com.baidu.browser.lightapp.LightAppSplashDialog;
import com.baidu.browser.lightapp.open.WebappContainerManager;
import com.baidu.browser.lightapp.zhida.ZhiDaConfig;
import com.baidu.performance.StartupSpeedStats;
import com.baidu.searchbox.abtest.ABTestManager;
import com.baidu.searchbox.account.userinfo.AccountUserInfoSyncExec;
import com.baidu.searchbox.aps.center.activator.TargetActivatorProxy;
import com.baidu.searchbox.aps.invoker.process.PluginProcessManager;
import com.baidu.searchbox.intentdata.CommandParser;
import com.baidu.searchbox.common.util.ActWhiteListUtils;
import com.baidu.searchbox.common.util.FileLogger;
import com.baidu.searchbox.common.util.IntentUtils;
import com.baidu.searchbox.config.QuickConfig;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.database.AutoRefreshDbHelper;
import com.baidu.searchbox.database.BaiduMsgControl;
import com.baidu.searchbox.database.SearchBoxDownloadControl;
import com.baidu.searchbox.developer.ConfigFileView;
import com.baidu.searchbox.developer.ui.DebugFeaturesLayout;
import com.baidu.searchbox.discovery.novel.NovelBookShelfManager;
import com.baidu.searchbox.downloads.DownloadObserverManager;
import com.baidu.searchbox.downloads.manage.SearchBoxDownloadManager;
import com.baidu.searchbox.downloads.ui.DownloadTipManager;
import com.baidu.searchbox.feed.report.CostStats;
import com.baidu.searchbox.feed.report.DisplayReporterManager;
import com.baidu.searchbox.feed.report.PerformanceStatsManager;
import com.baidu.searchbox.feed.report.ReliabilityStats;
import com.baidu.searchbox.feed.tts.ui.FeedTtsDispatcher;
import com.baidu.searchbox.feedback.FeedbackManager;
import com.baidu.searchbox.feedback.FeedbackMessageManager;
import com.baidu.searchbox.headerbackground.HeaderNewsObservable;
import com.baidu.searchbox.home.SubscribeObservable;
import com.baidu.searchbox.home.feed.FeedDataManager;
import com.baidu.searchbox.home.fragment.MainFragmentController;
import com.baidu.searchbox.home.fragment.MainContextHolder;
import com.baidu.searchbox.http.DefaultHttpManager;
import com.baidu.searchbox.http.ProxyHttpManager;
import com.baidu.searchbox.http.statistics.HttpStatCallback;
import com.baidu.searchbox.imsdk.ImSdkExecutor;
import com.baidu.searchbox.imsdk.ImSdkManager;
import com.baidu.searchbox.introduction.IntroductionManager;
import com.baidu.searchbox.introduction.SlipIntroductionBuilder;
import com.baidu.searchbox.introduction.SplashIntroductionBuilder;
import com.baidu.searchbox.music.MiniPlayerView;
import com.baidu.searchbox.navigation.NavigationUtils;
import com.baidu.searchbox.net.record.NetRecorder;
import com.baidu.searchbox.newtips.NewTipsManager;
import com.baidu.searchbox.personalcenter.MyPointNewTip;
import com.baidu.searchbox.personalcenter.PersonalItemInfoManager;
import com.baidu.searchbox.personalcenter.PersonalSettingsManager;
import com.baidu.searchbox.personalcenter.newtips.PersonalItemObservable;
import com.baidu.searchbox.personalcenter.orders.data.OrderNewsObservable;
import com.baidu.searchbox.personalcenter.robot.RobotNewsObservable;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.plugins.kernels.webview.WebkitInstallReciever;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.plugins.PluginReadState;
import com.baidu.searchbox.plugins.state.PluginState;
import com.baidu.searchbox.plugins.utils.PluginHostExitNotifier;
import com.baidu.searchbox.privilege.PrivilegeNewsObservable;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.reactnative.ReactBundleManager;
import com.baidu.searchbox.reactnative.views.page.RNPageManager;
import com.baidu.searchbox.safeurl.SafeUrlManager;
import com.baidu.searchbox.search.manager.SearchBoxManager;
import com.baidu.searchbox.share.social.share.SocialShare;
import com.baidu.searchbox.sociality.star.data.StarManager;
import com.baidu.searchbox.theme.skin.utils.ApplySkinTaskManager;
import com.baidu.searchbox.theme.skin.utils.SkinDataManager;
import com.baidu.searchbox.theme.skin.utils.SkinDataStore;
import com.baidu.searchbox.ui.FloppyPageView;
import com.baidu.searchbox.ui.SearchBoxStateInfo;
import com.baidu.searchbox.ui.TargetView;
import com.baidu.searchbox.update.UpdateChecker;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.update.UpdateDelayStore;
import com.baidu.searchbox.util.RuntimeEnvUtils;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.speedflow.FlowSpeedLogger;
import com.baidu.searchbox.util.speedflow.FlowSpeedLoggerHolder;
import com.baidu.searchbox.video.play.VideoPlayUtil;
import com.baidu.searchbox.video.play.VideoPlayerStateHelper;
import com.baidu.searchbox.wallet.WalletManager;
import com.baidu.searchbox.wallet.WalletEntranceManager;
import com.baidu.searchbox.wallet.data.WalletCommandHandler;
import com.baidu.searchbox.wallet.data.WalletLotteryManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements MainUiCallback so StartupDialogManager can report back through onMainUiReady.
 * Implements MainContextHolder so collaborators can reach the lazily created MainPageHost through
 * getMainContext.
 */
public class MainActivity extends BaseActivity implements MainUiCallback, MainContextHolder {
    /**
     * Gates only logging and the novel-reader shortcut in startNovelReaderFromIntent. Release
     * behaviour otherwise follows the same paths.
     */
    static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    private final static String TAG = MainActivity.class.getSimpleName();
    /**
     * Registered on the application context by registerPackageChangedReceiver. It is non-null only
     * until onDestroy unregisters it and clears the field.
     */
    private PackageChangedReceiver packageChangedReceiver = null;
    private boolean dynamicIntroFlag = false;
    /**
     * Set true by showDynamicIntroduction and false by setupMainLayout. While it is true, back
     * presses go to mClickListener, onNewIntent skips target dispatch, and onStop may build the
     * main layout itself.
     */
    private boolean introShowing;
    /**
     * Cleared on every onResume. When it is true at onStop, the intro-to-main-layout switch in
     * onStop is skipped.
     */
    boolean launchPending = false;
    private static FrameLayout sharedLayout = null;
    /**
     * Non-null only while an introduction exists. setupMainLayout releases it and nulls it, so
     * later back presses no longer reach the splash builder.
     */
    IntroductionManager mIntroductionManager = null;
    private WebkitInstallReciever mWebkitInstallReceiver;
    /**
     * Kept from onCreate so onStart's permission request and the lazy creation in getMainContext
     * can use the same restore bundle.
     */
    private Bundle savedState;
    /**
     * Ensures initGlobalServices starts LaunchTaskManager and registers the package receiver at
     * most once per activity instance.
     */
    private boolean packageReceiverRegistered = false;
    /**
     * Dismissed in both onPause and onStop whenever it is showing.
     */
    private LightAppSplashDialog lightAppDialog;
    private View.OnClickListener mClickListener = new MainActivityClickListener(this);
    private SlipIntroductionBuilder.SlipIntroductionCallback mCallback = new IntroductionCallback(this);
    /**
     * Set to null in onDestroy. post, postDelayed2 and the exit-tip timer check for null, so work
     * posted after destruction is dropped.
     */
    private Handler mHandler = new MainActivityHandler(this);
    /**
     * The first back press at home shows a toast and sets this flag. A second press while it is
     * still set goes on to the exit path in handleExitBackPress.
     */
    boolean exitTipShown = false;
    private FloppyPageView floppyView;
    /**
     * Posted by PackageChangedReceiver with a 2000 ms delay through postDelayed2. It is nulled in
     * onDestroy together with the handler.
     */
    private Runnable exitTipResetTask = new BrowserWindowRefreshTask(this);

    /**
     * Either a MainFragment or a MainFragmentController, chosen in createMainFragment. It stays
     * null until the main layout is built or getMainContext asks for it.
     */
    private MainPageHost mainContext;

    /**
     * Makes the global half of initUiAndGlobalEnv run once, although onPause can call it
     * repeatedly.
     */
    private boolean globalEnvInitialized = false;
    /**
     * Set by isCardMaddIntent whenever a CARD_MADD intent is seen. Nothing in this class clears
     * it.
     */
    private boolean cardMaddFlag;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // Recorded before super.onCreate so that the superclass setup falls inside the measured
        // startup span, which ends at recordMainActEnd.
        StartupSpeedStats.getInstance().recordMainActStart();
        savedState = savedInstanceState;
        // The field is set before super.onCreate, so savedState is already available if anything
        // reached during super needs it.
        super.onCreate(savedInstanceState);

        // An invalid launching intent stops onCreate here. No intro, main flow, statistics or
        // delayed init are started for this instance.
        if (IntentUtils.hasInvalidIntent(this)) {
            return;
        }

        // for transparent theme
        this.getWindow().setFormat(PixelFormat.TRANSLUCENT);

        // The logger may be null. Points 0 and 1 bracket the intent handling and launch decision
        // below.
        FlowSpeedLogger logger = FlowSpeedLoggerHolder.getInstance(getApplicationContext());
        if (null != logger) {
            logger.addPoint(0);
        }

        if (DEBUG) {
            Log.d(TAG, "MainActivity onCreate " + this);
            Log.d(TAG, "Entering intent=" + getIntent());
        }

        // Resets TaskScheduler's startup-finished flag on each onCreate, including recreation
        // after a configuration change.
        TaskScheduler.setStartupFinished(false);
        // Order matters. handleMovieIntent may call setIntent with a replacement,
        // handleTargetCommand uses whatever intent it returns, and handleWebSearchIntent then
        // edits getIntent() in place, which by then is the replacement.
        Intent recoverIntent = handleMovieIntent(getIntent());
        handleTargetCommand(recoverIntent);
        handleWebSearchIntent(getIntent());

        // Stays 0 unless the splash path sets 1 or a restore sets -1. It is reported to
        // StartupSpeedStats only when an introduction is actually shown.
        int pageType = 0;
        // Card-add intents bypass every introduction check and go straight to the main flow.
        if (isCardMaddIntent(getIntent())) {
            startMainFlow(savedInstanceState);
        } else if (Intent.ACTION_MAIN.equals(getIntent().getAction())
                || (AutoRefreshDbHelper.getInstance(getApplicationContext()).isFirstLaunch()
                && getIntent().getBooleanExtra("token_to_show_introduction", false))) {
            // Reached for launcher starts, or for a first launch carrying
            // token_to_show_introduction. On first launch without the
            // join_user_experience_new_created setting, the activity opens
            // UserExperienceNewActivity and finishes, which skips the statistics and delayed init
            // below.
            if (AutoRefreshDbHelper.getInstance(getApplicationContext()).isFirstLaunch()) {
                if (!BasePreferenceActivity.getBooleanSetting(getApplicationContext(), "join_user_experience_new_created", false)) {
                    startActivity(new Intent(this, UserExperienceNewActivity.class));
                    finish();
                    return;
                }
            }
            //判断是否需要显示引导页,不显示则走主流程
            if (savedInstanceState == null) {
                // Traced through getLaunchState: no stored value gives 5, a dynamic intro with
                // isFinished true. A value stored by another app version gives 4, a dynamic intro
                // with false. A stored 2 for this version builds the splash manager.
                int state = getLaunchState();
                if (state == 5) {
                    showDynamicIntroduction(true);
                } else if (state == 4) {
                    showDynamicIntroduction(false);
                } else {
                    mIntroductionManager = new IntroductionManager();
                    mIntroductionManager.init(this, IntroductionManager.INTROTYPE.SPLASH_SCREEN, mCallback);
                    pageType = 1;
                }
            } else {
                // A fresh instance after recreation has a null mIntroductionManager. This branch
                // therefore always ends in startMainFlow, and the -1 is never reported.
                pageType = -1;
            }
            // The dynamic and splash paths both end here. A manager that is not ready falls back
            // to the normal main flow, so the user is never left without UI.
            if (mIntroductionManager != null && mIntroductionManager.isReady()) {
                StartupSpeedStats.getInstance().setFeedPageType(pageType);
                mIntroductionManager.show();
            } else {
                startMainFlow(savedInstanceState);
            }
        } else {
            startMainFlow(savedInstanceState);
        }

        // Runs on a worker thread through TaskScheduler, so launch statistics do not delay
        // onCreate.
        addLaunchStatistic(getIntent());

        // Rewrites the intent's data in place after the launch decision. Consumers that read
        // getIntent() later see the redirected URL.
        redirectForeignUrl(getIntent());

        if (null != logger) {
            logger.addPoint(1);
        }
        sendDownloadStartNotification();
        startNovelReaderFromIntent();
        FeedbackManager.getInstance().init();
        AccountUserInfoSyncExec.getInstance().syncUserInfoOnLogin();

        // Posts ApplicationInitTask 300 ms later on the app's main handler rather than mHandler,
        // so it is not dropped by the null check in post.
        AppRuntime.getMainHandler().postDelayed(new ApplicationInitTask(this), 300);

        StartupSpeedStats.getInstance().recordMainActEnd();
    }

    /**
     * Writes launch state 2 right away. A later launch of the same version reads 2 from
     * getLaunchState and takes the splash-screen path instead of showing the dynamic intro again.
     */
    private void showDynamicIntroduction(final boolean isFinished) {
        dynamicIntroFlag = false;
        mIntroductionManager = new IntroductionManager();
        mIntroductionManager.init(this, IntroductionManager.INTROTYPE.DYNAMIC, mCallback, isFinished);
        introShowing = true;
        saveLaunchState(2);
    }

    /**
     * Acts only when the redirect feature is on, the action is one of the two VIEW actions and
     * Utility calls the data URL foreign. It then swaps the data for Utility's redirect URL on the
     * same intent object.
     */
    public void redirectForeignUrl(final Intent intent) {
        if (BrowserUtils.isHfRedirectUrlEnabled()) {
            String url = intent.getDataString();
            String action = intent.getAction();
            if (!TextUtils.isEmpty(action) &&
                    (TextUtils.equals(action, "android.intent.action.VIEW") || TextUtils.equals(action, "com.baidu.searchbox.action.VIEW"))
                    && Utility.isForeignUrl(url)) {
                intent.setData(Uri.parse(Utility.getRedirectUrl(url)));
            }
        }
    }

    /**
     * Passes this activity as both host and MainUiCallback. The callback's onMainUiReady is where
     * the main layout is built.
     */
    final void startMainFlow(final Bundle savedInstanceState) {
        StartupSpeedStats.getInstance().recordFeedPageTypeEnd();
        StartupDialogManager.showIfNeeded(this, this, savedInstanceState);
    }

    /**
     * Idempotent through packageReceiverRegistered. Repeated calls neither re-run
     * LaunchTaskManager nor register a second package receiver.
     */
    private void initGlobalServices() {
        if (!packageReceiverRegistered) {
            new LaunchTaskManager().execute(this);
            registerPackageChangedReceiver();
            packageReceiverRegistered = true;
        }
    }

    /**
     * Clears FLAG_FULLSCREEN before inflating R.layout.main. It then drops intro state so back-key
     * and onStop logic treat the main screen as showing.
     */
    private void setupMainLayout(final Bundle savedInstanceState) {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.main);
        if (DEBUG) Log.d(TAG, "MainActivity after setContentView");

        introShowing = false;

        if (null != mIntroductionManager) {
            mIntroductionManager.release();
            mIntroductionManager = null;
        }

        createMainFragment(savedInstanceState);
    }

    /**
     * Does nothing once mainContext exists. On restore it reuses the fragment tagged "Main", or
     * restores a new controller from the bundle when none is found. On a fresh start an AB switch
     * or the debug setting selects the controller, otherwise MainFragment.newMainFragment is used.
     */
    private void createMainFragment(Bundle savedInstanceState) {
        if (mainContext == null) {
            if (savedInstanceState != null) {
                MainFragment fragment = (MainFragment) getSupportFragmentManager().findFragmentByTag("Main");
                if (fragment == null) {
                    mainContext = new MainFragmentController(this);
                    mainContext.restoreState(savedInstanceState);
                } else {
                    mainContext = fragment;
                }
            } else {
                boolean homeFragmentEnable = ABTestManager.getInstance().getSwitch("home_fragment", false);

                if (DebugFeaturesLayout.isHomeFragmentEnabled() || homeFragmentEnable) {
                    mainContext = new MainFragmentController(this);
                    mainContext.switchToHome(false);

                    // Only the controller branch dispatches the launching intent here, right after
                    // switching to home.
                    handleIntentStartTargetView(getIntent());
                } else {
                    mainContext = MainFragment.newMainFragment(this);
                }
            }
        }
    }

    /**
     * Order of handlers: the video player gets the key first, then mainContext, then the intro and
     * exit logic for BACK. Only unhandled keys reach the superclass.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        if (DEBUG)
            Log.d(TAG, "onKeyDown");
        if (VideoPlayUtil.handleKeyBack(keyCode)) {
            return true;
        }

        if (mainContext != null && mainContext.onKeyDown(keyCode, event)) {
            return true;
        }
        switch (keyCode) {
        case KeyEvent.KEYCODE_BACK:
            // While an introduction is on screen, BACK acts like a click with a null view on the
            // intro's click listener.
            if (introShowing) {
                mClickListener.onClick(null);
                return true;
            }
            // handleIntroBackPress is evaluated only when not at home. It has a side effect,
            // forwarding the press to a splash builder, and returning true sends control on into
            // the exit logic.
            if ((mainContext != null && mainContext.isHome()) ||
                    handleIntroBackPress()) {
                if (handleExitBackPress()) {
                    return true;
                }
            }
            break;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * True only when the current intro builder is a SplashIntroductionBuilder, which has just
     * received onPressBack.
     */
    private boolean handleIntroBackPress() {
        boolean ret = false;
        if (mIntroductionManager != null &&
                mIntroductionManager.getBuilder() instanceof SplashIntroductionBuilder) {
            SplashIntroductionBuilder splashIntroductionBuilder =
                    (SplashIntroductionBuilder) mIntroductionManager.getBuilder();
            splashIntroductionBuilder.onPressBack();
            ret = true;
        }

        return ret;
    }

    @Override
    public void onBackPressed() {
        // Marks fragment state as no longer saved before handing the press to the superclass.
        onStateNotSaved();
        super.onBackPressed();
    }

    /**
     * 判断是否需要退出
     *
     * @return true, 程序不退出当前页面；false，退出程序
     */
    public boolean handleExitBackPress() {
        // Worked cases. First press: toast, exitTipShown set, returns true. Second press while
        // downloads make exitAppWithDownloadTask return true: still true. Otherwise TTS stops, the
        // application closes, the event is logged and the result is false.
        boolean status = true;

        // 提示退出操作
        if (!exitTipShown) {
            Toast.makeText(getApplicationContext(), R.string.exit_tips,
                    Toast.LENGTH_SHORT).show();
            exitTipShown = true;
            if (null != mHandler) {
                // Message 7 is sent to mHandler 3000 ms after the toast.
                mHandler.sendEmptyMessageDelayed(7, 3000);
            }
        } else if (!SearchBoxDownloadManager.getInstance(this).exitAppWithDownloadTask(this)) {
            FeedTtsDispatcher.exit();
            Utility.closeApplication(this);
            SearchBoxStateInfo.release();
            StatisticsHelper.onEvent(getApplicationContext(), "010156");
            status = false;
        }
        return status;
    }

    @Override
    public void finish() {
        // Zero animation ids are passed on every finish, including the finish after redirecting to
        // UserExperienceNewActivity.
        setPendingTransition(0, 0, 0, 0);
        super.finish();
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) {
        // Key-up goes first to mainContext, mirroring onKeyDown.
        if (mainContext != null && mainContext.onKeyUp(keyCode, event)) {
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onResume() {
        StartupSpeedStats.getInstance().recordMainActResumeStart();

        super.onResume();
        if (DEBUG)
            Log.i(TAG, "MainActivity onResume");

        // The null check keeps a single registration. onPause unregisters and nulls the receiver,
        // so each resume registers a fresh one.
        if (mWebkitInstallReceiver == null) {
            mWebkitInstallReceiver = new WebkitInstallReciever();
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.baidu.searchbox.plugin.webkit.installed");
            registerReceiver(mWebkitInstallReceiver, filter);
        }

        // Cleared on every resume, so only a value set after this resume can stop onStop from
        // building the main layout.
        launchPending = false;

        // Both download receivers are registered here and unregistered in onPause, keeping them
        // active only while the activity is resumed.
        registerAppDownloadReceiver();
        registerVideoDownloadReceiver();

        StartupSpeedStats.getInstance().recordMainActResumeEnd();
    }

    @Override
    protected void finalize() throws Throwable {
        if (DEBUG) {
            Log.d(TAG, "MMMMMMMMMMMMMMMMMM main acitivity finalize");
        }
        super.finalize();
    }

    @Override
    protected void onRestart() {
        if (DEBUG) {
            Log.i(TAG, "MainActivity onRestart()");
        }
        super.onRestart();
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (DEBUG) {
            Log.i(TAG, "MainActivity onStart()");
        }
        // On Marshmallow and later, if an intro or startup dialog is showing or the permissions
        // are already held, the plain request is made. Otherwise the request is made with this as
        // callback and the saved bundle.
        if (APIUtils.hasMarshMallow()) {

            if ((mIntroductionManager != null && mIntroductionManager.isShowing())
                    || StartupDialogManager.isDialogShowing(this)
                    || PermissionUtils.hasObligatoryPermissions(this)) {
                PermissionUtils.requestObligatoryPermissions(this);
            } else {
                PermissionUtils.requestObligatoryPermissions(this, this, savedState);
            }
        }
        // A new DownloadTipManager is created on every start. onStop unregisters its receiver and
        // removes its views.
        startupTaskRunner = new DownloadTipManager(this);
        startupTaskRunner.registerDownloadReceiver();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (DEBUG) {
            Log.i(TAG, "MainActivity onPause()");
        }

        // Mirrors the registration in onResume. Nulling the field lets the next resume register
        // again.
        if (mWebkitInstallReceiver != null) {
            unregisterReceiver(mWebkitInstallReceiver);
            mWebkitInstallReceiver = null;
        }

        unregisterAppDownloadReceiver();
        unregisterVideoDownloadReceiver();

        // Global setup waits until the activity is not finishing and no startup dialog is up. On
        // Marshmallow and later it also needs the mandatory permissions, and without them the
        // method returns before dismissing lightAppDialog.
        if (!isFinishing()) {
            if (!StartupDialogManager.isDialogShowing(this)) {
                if (APIUtils.hasMarshMallow() && !PermissionUtils.hasObligatoryPermissions(this)) {
                    return;
                }
                initUiAndGlobalEnv();
            }
        }
        if (lightAppDialog != null && lightAppDialog.isShowing()) {
            lightAppDialog.dismiss();
        }
    }

    @Override
    protected void onStop() {
        if (DEBUG) {
            Log.i(TAG, "MainActivity onStop() before super " + this);
        }
        super.onStop();
        if (DEBUG) {
            Log.i(TAG, "MainActivity onStop()");
        }

        // If the activity stops while an intro is still showing, the main layout is built now so a
        // return lands on the main screen. This needs no startup dialog, granted permissions and
        // no pending launch.
        if (introShowing && !isFinishing()) {
            if (!StartupDialogManager.isDialogShowing(this)) {
                // Without the mandatory permissions, the download tips are cleaned up and the
                // method returns early. That skips the saving-bytes accounting and the light-app
                // dialog dismissal.
                if (APIUtils.hasMarshMallow() && !PermissionUtils.hasObligatoryPermissions(this)) {
                    if (startupTaskRunner != null) {
                        startupTaskRunner.unregisterDownloadReceiver();
                        startupTaskRunner.removeAllViews();
                    }
                    return;
                }
                if (!launchPending) {
                    StatisticsHelper.onEvent(getApplicationContext(), "015901");
                    setupMainLayout(null);
                }
            }
        }
        if (startupTaskRunner != null) {
            startupTaskRunner.unregisterDownloadReceiver();
            startupTaskRunner.removeAllViews();
        }

        // Runs on every stop that gets past the permission check above.
        WebkitKernelPlugin.accumulateSavingBytes(getApplicationContext());
        if (lightAppDialog != null && lightAppDialog.isShowing()) {
            lightAppDialog.dismiss();
        }
    }

    @Override
    protected void onDestroy() {
        if (DEBUG)
            Log.i(TAG, "MainActivity onDestroy() " + this);
        // Startup dialog state and its listener are static, so they are released here before a new
        // instance could reuse them.
        StartupDialogManager.release();
        StartupDialogManager.releaseListener();
        PermissionUtils.dissmissDialog(this);
        setsHasDensityShow(false);
        unregisterPackageChangedReceiver();
        AppRuntime.getInstance().unregisterZeusSpdyReceiver();
        AccountUtils.clearSilentShareListener();
        AppRuntime.getInstance().unregisterNovelCardReceiver();

        final WebkitKernelPlugin zeusPlugin = WebkitKernelPlugin.getInstance(this);
        // A webkit plugin waiting for restart triggers an app restart here. Another restart check
        // follows for AutoRefreshDbHelper.
        if (PluginState.WAITING_FOR_RESTART == zeusPlugin.getState()) {
            RuntimeEnvUtils.restartApp(this);
        }
        UpdateDelayStore.getInstance(getApplicationContext()).persist();

        DownloadObserverManager.getInstance().unregister(TAG);

        ReaderManager.getInstance(getApplicationContext()).finishAndClearAll();
        PluginHostExitNotifier.getInstance(getApplicationContext()).notifyHostExit();

        // The megapp service is unbound only when multi-process plugins are supported and it is
        // currently bound.
        if (PluginInvoker.supportMultiProcess() && PluginProcessManager.getInstance(getApplicationContext()).isMegappBound()) {
            PluginProcessManager.getInstance(getApplicationContext()).unbindMegappService();
        }

        // After these are nulled, post and postDelayed2 silently drop work, and
        // PackageChangedReceiver only posts a null task reference.
        mHandler = null;
        mClickListener = null;
        exitTipResetTask = null;

        WebappContainerManager.getInstance().release();
        ZhiDaConfig.clearAll();

        if (AutoRefreshDbHelper.getInstance(MainActivity.this).isRestartRequired()) {
            RuntimeEnvUtils.restartApp(MainActivity.this);
        }

        NewTipsManager.release();

        // Asks the video player plugin to end playback only when the plugin is installed.
        if (VideoPlayUtil.isPluginInstalled(MainActivity.this)) {
            PluginInvoker.invokePlugin(this, "com.baidu.browser.videoplayer",
                    "endPlayer", "bdvideoplayer", null, null, null);
        }
        VideoPlayerStateHelper.release();

        // Singletons are released before super.onDestroy. The image cache, React bundles, feed
        // data and mainContext are cleared after it.
        release();

        LoadingHelper.dismissAll();
        super.onDestroy();
        com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearMemoryCaches();
        ReactBundleManager.getInstance(AppRuntime.getAppContext()).destroyAllBundles();
        RNPageManager.getInstance().resetInstance();
        FeedDataManager.getInstance().releaseData();
        // mainContext can still be null here if the main layout was never built, for example after
        // an early return in onCreate.
        if (mainContext != null) {
            mainContext.release();
        }
    }

    /**
     * Releases process-wide singletons tied to this activity's lifetime. Each call is independent
     * of the others, so their order here carries no dependency.
     */
    private void release() {
        WalletLotteryManager.releaseInstance();
        WalletManager.releaseInstance();
        WindowCacheManager.releaseInstance();
        SearchBoxDownloadControl.release();
        BaiduMsgControl.release();
        HeaderNewsObservable.release();
        WalletEntranceManager.release();
        PrivilegeNewsObservable.release();
        FeedbackMessageManager.release();
        PersonalSettingsManager.release();
        PluginReadState.release();
        OrderNewsObservable.release();
        RobotNewsObservable.release();
        MyPointNewTip.release();
        SubscribeObservable.release(getApplicationContext());
        SafeUrlManager.release();
        AccountManager2.release();
        ImSdkManager.release();
        HomeOperationManager.releaseInstance();
        SkinDataStore.releaseInstance();
        SkinDataManager.releaseInstance();
        ApplySkinTaskManager.releaseInstance();
        AccountPluginManager.release();
        AccountUserInfoSyncExec.release();
        FeedbackManager.releaseInstance();
        UpdateChecker.getInstance(this).release();
        SocialShare.release();
        StarManager.release();
        ImSdkExecutor.release();
        SearchBoxManager.release();
        PersonalItemObservable.release();
        PersonalItemInfoManager.release();
        ReliabilityStats.destroy();
        DisplayReporterManager.destroy();
        PerformanceStatsManager.destroy();
        // CostStats is released only when statistics are enabled.
        if (CostStats.statsEnabled) {
            CostStats.getInstance().release();
        }
        MiniPlayerView.getInstance().release();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * Has a side effect: a match sets cardMaddFlag. The cardMadd and launcher_from extras are read
     * only for debug logging.
     */
    private boolean isCardMaddIntent(Intent intent) {
        boolean isCardMaddIntent = TextUtils.equals(intent.getAction(),
                "com.baidu.searchbox.intent.action.CARD_MADD");
        if (isCardMaddIntent) {
            //增加卡片功能
            String cardMadd = intent.getStringExtra(
                    "cardMadd");
            String launcherFrom = intent
                    .getStringExtra("launcher_from");
            if (DEBUG) {
                Log.i(TAG, "cardMadd: " + cardMadd);
                Log.i(TAG, "launcher_from: " + launcherFrom);
            }
            cardMaddFlag = true;
        }

        return isCardMaddIntent;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Invalid intents are ignored entirely, and the current intent stays in place.
        if (IntentUtils.isInvalidIntent(intent)) {
            return;
        }

        // Same ordering as in onCreate: the movie rewrite first, then the target command on the
        // intent it returns.
        intent = handleMovieIntent(intent);
        handleTargetCommand(intent);

        if (DEBUG)
            Log.d(TAG, "MainActivity onNewIntent=" + intent);

        redirectForeignUrl(intent);

        startNovelReaderFromIntent();

        super.onNewIntent(intent);
        // Intents replayed from recents stop here before setIntent, so getIntent() keeps the
        // previous intent and nothing is dispatched again.
        if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY)
                == Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) {
            if (DEBUG) {
                Log.d(TAG, "intent.getFlags() = "
                        + intent.getFlags());
            }
            return;
        }

        setIntent(intent);

        // 增加卡片功能
        boolean isCardMadd = isCardMaddIntent(intent);
        // Card-add intents only log statistics. Other intents are dispatched only when no
        // introduction is showing.
        if (isCardMadd) {
            if (DEBUG) Log.d(TAG, "onHandleAddCardsFromWise");
            addLaunchStatistic(intent);
        } else if (!introShowing) {
            // ACTION_MAIN returns true. Its statistics were already logged in
            // handleIntentStartTargetView, so this branch only removes EXTRA_URL_NEW_WINDOW and
            // returns. Other intents were dispatched and then get the reader check and statistics,
            // so each intent is counted once.
            boolean newIntentTriggered = handleIntentStartTargetView(intent);
            if (newIntentTriggered) {
                intent.removeExtra("EXTRA_URL_NEW_WINDOW");
                return;
            } else {
                startReader(intent);
                addLaunchStatistic(intent);
            }
        }
    }

    /**
     * Opens the novel reader only for VIEW_WITH_GID intents with a non-empty book_gid.
     */
    private void startReader(Intent intent) {
        if (TextUtils.equals(intent.getAction(), "com.baidu.searchbox.action.VIEW_WITH_GID")) {
            String bookGid = intent.getStringExtra("book_gid");
            if (!TextUtils.isEmpty(bookGid)) {
                NovelBookShelfManager.getInstance(getApplicationContext()).startReader(bookGid);
            }
        }
    }

    /**
     * Returns true only for ACTION_MAIN. Every other action is first normalised by
     * handleWebSearchIntent, so web searches arrive at dispatchTargetView as VIEW or SEARCH
     * actions.
     */
    public boolean handleIntentStartTargetView(final Intent intent) {
        if (DEBUG) {
            Log.i(TAG, "MainActivity startTargetView");
        }
        boolean isHome = false;
        if (Intent.ACTION_MAIN.equals(intent.getAction())) {
            addLaunchStatistic(intent);
            isHome = true;
        } else {
            handleWebSearchIntent(intent);
            dispatchTargetView(intent);

        }
        return isHome;
    }

    public void dispatchTargetView(final Intent intent) {
        String action = intent.getAction();
        // HOME_TAB posts MainActivityStartupTask through mHandler, so it runs after the current
        // message and is dropped once the activity is destroyed.
        if (intent != null && "com.baidu.searchbox.action.HOME_TAB".equals(action)) {
            onHomeTab();
            post(new MainActivityStartupTask(this));
        } else {
            if ("com.baidu.searchbox.action.APPSEARCH_MAIN".equals(action)
                    || "com.baidu.searchbox.action.APPSEARCH".equals(action)
                    || "com.baidu.searchbox.action.APPSEARCH_OTHER".equals(action)) {
                if (DEBUG) {
                    Log.v(TAG, " intent [" + intent + "] => AppSearchLite");
                }
                // The three app-search actions map to src 1, 2 or 3 (APPSEARCH_MAIN gives 1,
                // APPSEARCH gives 2, APPSEARCH_OTHER gives 3). This value goes with the installed
                // or not-installed statistic.
                final int src;
                if ("com.baidu.searchbox.action.APPSEARCH".equals(action)) {
                    src = 2;
                } else if ("com.baidu.searchbox.action.APPSEARCH_OTHER".equals(action)) {
                    src = 3;
                } else {
                    src = 1;
                }
                if (AppSearchUtils.isAppSearchInstalled(this)) {
                    StatisticsHelper.onEventWithValue(this, "016001", String.valueOf(src));
                    AppSearchUtils.launchAppSearch(this, true);
                } else {
                    StatisticsHelper.onEventWithValue(this, "016002", String.valueOf(src));
                    TargetActivatorProxy.loadTargetAndRun(this, "com.baidu.appsearch",
                            286261248, null);
                }
            }
            // After the app-search branch the intent still goes through the target-view switch, so
            // one intent can both launch app search and be routed by Utility.getTargetView.
            TargetView targetView = Utility.getTargetView(intent);

            switch (targetView) {
                case HOME:
                    onHomeTab();
                    // Switches back to home only when asked by key_switch_to_home and some other
                    // page is showing.
                    if (intent.getBooleanExtra("key_switch_to_home", false)
                            && mainContext != null && !mainContext.isHome()) {
                        mainContext.switchToHome(false);
                    }

                    // The wallet handler sees the intent only when HomeFragmentSwitchUtil did not
                    // handle it.
                    if (!HomeFragmentSwitchUtil.handleInvoke(this, intent)) {
                        WalletCommandHandler.handleIntent(this, intent);
                    }
                    break;
                case TAB:
                    if (mainContext != null) {
                        String tabTag = intent.getStringExtra("extra_target_tab");
                        // The tab switch is posted rather than run inline. It runs after the
                        // current message, and extra_target_tab may be null.
                        post(new TabSwitchTask(this, tabTag));
                    }
                    if (intent != null && intent.getBooleanExtra("notification_src", false)) {
                        StatisticsHelper.onEvent(this, "012306");
                    }
                    break;
                case PLUGIN:
                    if (mainContext != null) {
                        mainContext.handleIntentFromPluginUnit(intent);
                    }
                    break;
                case BROWSER:
                // BROWSER and SEARCH share one path. The voice view is collapsed first, then the
                // intent goes to the browser.
                case SEARCH:
                    if (mainContext != null) {
                        mainContext.setVoiceViewScrolledUp();
                        mainContext.handleIntentForBrowser(intent);
                    }
                    if (intent.getBooleanExtra("launch from notification", false)) {
                        StatisticsHelper.onEvent(this, "012307");
                    }
                    break;

                case SEARCHFRAME:
                    if (mainContext != null) {
                        mainContext.switchToSearchFrame(intent);
                    }
                    break;
                case NONE:
                    //确保搜索框的scrollview是收起的
                    if (mainContext != null) {
                        mainContext.setVoiceViewScrolledUp();
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * "DiscoveryHomeState" switches to the "SiteNuomiState" state, and "PersonalCenterState" maps
     * to itself. Any other tag is ignored. A null tag would throw in the string switch.
     */
    public void switchToTabByTag(String tabTag) {
        switch (tabTag) {
            case "DiscoveryHomeState":
                HomeFragmentSwitchUtil.switchState(this, "SiteNuomiState", null);
                break;
            case "PersonalCenterState":
                HomeFragmentSwitchUtil.switchState(this, "PersonalCenterState", null);
                break;
            default:
                break;
        }
    }

    public boolean isHomeShowing() {
        return mainContext != null && mainContext.isHome();
    }

    // 从外部通过intent启动阅读器
    private void startNovelReaderFromIntent() {
        // The NOVEL action opens the reader only in debug builds. Release builds ignore it.
        if (DEBUG) {
            if (TextUtils.equals(getIntent().getAction(), "com.baidu.searchbox.intent.action.NOVEL")) {
                String bookJsonInfo = getIntent().getStringExtra("book_json_info");
                ReaderManager.getInstance(getApplicationContext()).startReader(bookJsonInfo);
            }
        }
    }

    /**
     * Worked example: an ACTION_SEARCH with query "weather" fails Utility.isUrl, so the intent
     * becomes the app's SEARCH action with key_value "weather". A query whose fixed form passes
     * isUrl becomes the app's VIEW action with that URL as data.
     */
    private void handleWebSearchIntent(final Intent intent) {
        if (TextUtils.equals("android.intent.action.WEB_SEARCH", intent.getAction()) ||
                TextUtils.equals("android.intent.action.SEARCH", intent.getAction())) {
            String query = intent.getStringExtra("query");
            if (DEBUG) {
                Log.e(TAG, "ACTION_WEB_SEARCH QUERY: " + query);
            }

            // Removing the query means a second pass over the same intent no longer matches,
            // because the action has also been changed.
            intent.removeExtra("query");
            String url = Utility.fixUrl(query).trim();
            final boolean isUrl;
            if (Utility.isUrl(url)) {
                isUrl = true;
            } else {
                isUrl = false;
            }

            if (isUrl) {
                intent.setAction("com.baidu.searchbox.action.VIEW");
                intent.setData(Uri.parse(url));
            } else {
                // 搜索词使用原始的 query
                String keyword = query;
                // A null or empty query becomes an empty keyword, so key_value is never null.
                if (TextUtils.isEmpty(keyword)) {
                    keyword = "";
                }
                intent.setAction("com.baidu.searchbox.action.SEARCH");
                intent.removeExtra("SEARCH_TYPE_NAME");
                intent.putExtra("key_value", keyword);
                intent.putExtra("search_source", "api_websearch_txt");
            }
        }
    }

    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        // mainContext gets the result before the superclass, so its own handlers see every request
        // code.
        if (mainContext != null) {
            mainContext.onActivityResult(requestCode, resultCode, data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
        return super.onMenuItemSelected(featureId, item);
    }

    public void onHomeTab() {
    }

    public void switchToHome() {
        if (mainContext != null) {
            mainContext.switchToHome(false);
        }
    }

    /**
     * 获取保存的引导页状态，用于判断引导页的出现逻辑
     *
     * @return 引导页状态
     */
    private int getLaunchState() {
        // Defaults to 5 when nothing is stored. Any JSON problem, such as a missing versioncode,
        // data or state key, also leaves 5, because the exception is thrown before assignment. A
        // stored {"data":{"state":2},"versioncode":N} gives 2 when the installed versionCode is N,
        // and 4 otherwise.
        int launchState = 5;
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            int versionCode = packageInfo.versionCode;
            String dataStr = QuickConfig.getInstance().getString("KEY_LAUNCH_STATE", null);
            if (!TextUtils.isEmpty(dataStr)) {
                JSONObject json = new JSONObject(dataStr);
                int version = json.getInt("versioncode");
                JSONObject data = json.getJSONObject("data");
                if (versionCode == version && data != null) {
                    launchState = data.getInt("state");
                } else {
                    launchState = 4;
                }
            }
        } catch (PackageManager.NameNotFoundException e) {
            if (DEBUG)
                e.printStackTrace();
        } catch (JSONException e) {
            if (DEBUG)
                e.printStackTrace();
        }

        return launchState;
    }

    /**
     * Writes the format getLaunchState reads: {"data":{"state":S},"versioncode":current}. Stamping
     * the current version makes the next app update read state 4.
     */
    private void saveLaunchState(int state) {
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            JSONObject dataJson = new JSONObject();
            dataJson.put("state", state);
            JSONObject json = new JSONObject();
            json.put("data", dataJson);
            json.put("versioncode", packageInfo.versionCode);
            QuickConfig.getInstance().putString("KEY_LAUNCH_STATE", json.toString());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the main layout only when permissions allow. It skips building when mainContext
     * already reports its home page initialised, so repeated callbacks do not inflate twice.
     */
    @Override
    public void onMainUiReady(Bundle savedInstanceState) {
        // 显示主界面前判断是否缺少必要权限，更新界面
        if (!APIUtils.hasMarshMallow() || PermissionUtils.hasObligatoryPermissions(this)) {
            if (null == mainContext || !mainContext.isHomeInit()) {
                setupMainLayout(savedInstanceState);
            }
        }
    }

    private FloppyPageView.FloppyClickListener createFloppyClickListener() {
        return new MainActivityFloppyListener(this);
    }

    /**
     * Adds floppyView full screen on top of the content root and attaches the click listener. It
     * does nothing while either the root or the view is null.
     */
    private void addFloppyView() {
        ViewGroup contentRoot = (ViewGroup) findViewById(android.R.id.content);

        if (null != contentRoot && null != floppyView) {
            floppyView.setOnFloppyClickListener(createFloppyClickListener());
            FrameLayout.LayoutParams layoutParams =
                    new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT, Gravity.CENTER);
            contentRoot.addView(floppyView, layoutParams);
        }
    }

    /**
     * Copies the field into a local first, so a handler nulled concurrently in onDestroy is not
     * dereferenced between the check and the post.
     */
    public void post(final Runnable r) {
        Handler handler = mHandler;
        if (null != handler) {
            handler.post(r);
        }
    }

    public void postDelayed2(Runnable r, long delay) {
        Handler handler = mHandler;
        if (null != handler) {
            handler.postDelayed(r, delay);
        }
    }

    /**
     * The task gets both the activity and the intent. Statistics are gathered on a worker thread
     * named add-launch-statistic.
     */
    private void addLaunchStatistic(final Intent intent) {
        TaskScheduler.runOnWorker(new LaunchIntentStatsTask(this, intent), "add-launch-statistic");
    }

    /**
     * Listens for package add, remove and replace. The package data scheme is required for these
     * broadcasts to match. The registration goes through the application context, and
     * unregistering must use the same one.
     */
    private void registerPackageChangedReceiver() {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_PACKAGE_ADDED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REMOVED);
        intentFilter.addAction(Intent.ACTION_PACKAGE_REPLACED);
        intentFilter.addDataScheme("package");
        packageChangedReceiver = new PackageChangedReceiver();
        getApplicationContext().registerReceiver(packageChangedReceiver, intentFilter);
    }

    private void unregisterPackageChangedReceiver() {
        if (null != packageChangedReceiver) {
            getApplicationContext().unregisterReceiver(packageChangedReceiver);
            packageChangedReceiver = null;
            if (DEBUG) {
                Log.d(TAG, "unRegisterPackageChangedReciever()");
            }
        }
    }

    /**
     * Debounces package broadcasts: each one cancels the pending task and reposts it 2000 ms
     * later. A burst of installs therefore leads to one run, 2 s after the last broadcast.
     */
    private class PackageChangedReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (DEBUG) {
                Log.i(TAG, "Receivced Broadcast:" + intent.getAction());
            }
            if (null != mHandler) {
                mHandler.removeCallbacks(exitTipResetTask);
            }
            postDelayed2(exitTipResetTask, 2000);
        }
    }

    public void switchToSearchFrame(Intent intent) {
        if (mainContext != null) {
            mainContext.switchToSearchFrame(intent);
        }

    }

    public void handleIntentForBrowser(final Intent intent) {
        if (mainContext != null) {
            mainContext.handleIntentForBrowser(intent);
        }
    }

    @Override
    public MainPageHost getMainContext() {
        if (null == mainContext) {
            createMainFragment(savedState);
        }
        return mainContext;
    }

    public void initUiAndGlobalEnv() {
        // The floppy step is separate from the once-only guard. Each call checks for launch state
        // 3, and saving 2 afterwards stops the view being added again.
        if (floppyView == null && getLaunchState() == 3 && !introShowing) {
            addFloppyView();
            saveLaunchState(2);
        }
        if (!globalEnvInitialized) {
            FlowSpeedLogger logger = null;
            // Only an existing logger is used here. Points 4 and 5 bracket the global
            // initialisation.
            if (FlowSpeedLoggerHolder.hasInstance()) {
                logger = FlowSpeedLoggerHolder.getInstance(getApplicationContext());
                if (null != logger) {
                    logger.addPoint(4);
                }
            }
            if (DEBUG)
                Log.i(TAG, "intial ui ready, start init global enviroment");
            // Application-level UI init and the synchronous webkit setup come first, because the
            // webkit plugin settings applied next are read from it.
            SearchboxApplication.initOnUiReady(this);
            SearchBoxInitHelper initHelper = SearchBoxInitHelper.getInstance(this);
            initHelper.initBWebkitSync();

            Context context = getApplicationContext();

            final WebkitKernelPlugin zeusPlugin = WebkitKernelPlugin.getInstance(context);
            WebkitKernelPlugin.applySpdyMode(context);
            WebkitKernelPlugin.applyAdRemoveLevel(context);

            DownloadObserverManager.getInstance().register(TAG);
            AppRuntime.getInstance().registerZeusSpdyReceiver();
            AppRuntime.getInstance().registerNovelCardReceiver();

            initHelper.initSapi2();

            initHelper.initStatService();
            // Both AB switches default to false. DNS caching on the two HTTP managers follows the
            // same switch, and the log switch attaches a NetRecorder to each or clears their
            // listeners.
            boolean httpDnsEnable = ABTestManager.getInstance().getSwitch("HTTP_DNS_NEW_ENABLE", false);
            boolean httpDnsLog = ABTestManager.getInstance().getSwitch("HTTP_DNS_NEW_LOG", false);
            DefaultHttpManager.getInstance(getApplicationContext()).setDnsCacheEnabled(httpDnsEnable);
            ProxyHttpManager.getInstance(getApplicationContext()).setDnsCacheEnabled(httpDnsEnable);
            if (httpDnsLog) {
                DefaultHttpManager.getInstance(context).setListener(new NetRecorder());
                ProxyHttpManager.getInstance(context).setListener(new NetRecorder());
            } else {
                // The cast selects the HttpStatCallback overload of setListener for the null
                // argument.
                DefaultHttpManager.getInstance(context).setListener((HttpStatCallback) null);
                ProxyHttpManager.getInstance(context).setListener((HttpStatCallback) null);
            }

            initGlobalServices();
            Utility.setScreenDensity(this);
            Intent intent = getIntent();
            if (null != intent) {
                // The first_in_zeus extra is consumed only when the plugin is available. The toast
                // is suppressed for silent installs.
                boolean showWebkitInfo = intent
                        .getBooleanExtra("first_in_zeus", false);
                if (showWebkitInfo && zeusPlugin.isAvailable()) {
                    intent.removeExtra("first_in_zeus");
                    if (!WebkitKernelPlugin.getInstance(getApplicationContext()).isSilentInstall()) {
                        Toast.makeText(getApplicationContext(), R.string.tip_first_in_zeus, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            // Uses the same config conditions as the first part of showConfigFileWarning and posts
            // MainActivityRefreshTask 800 ms later through mHandler.
            if (!SearchBoxConfig.isConfigWarningForbidden() &&
                    (SearchBoxConfig.getExternalConfigText() != null ||
                            SearchBoxConfig.getAssetConfigText() != null)) {
                postDelayed2(new MainActivityRefreshTask(this), 800);
            }
            globalEnvInitialized = true;

            if (null != logger) {
                logger.addPoint(5);
            }
        }
    }

    /**
     * Also excludes weekly and preview builds. The early return on an existing
     * main_configfile_warning view keeps at most one warning on screen.
     */
    final void showConfigFileWarning() {
        if (!SearchBoxConfig.isConfigWarningForbidden() && !Utility.isWeekly() &&
                !Utility.isPreview() &&
                (SearchBoxConfig.getExternalConfigText() != null ||
                        SearchBoxConfig.getAssetConfigText() != null)) {
            ConfigFileView view = (ConfigFileView) findViewById(R.id.main_configfile_warning);
            if (view != null) {
                return;
            }

            final ViewGroup contentRoot = (ViewGroup) findViewById(android.R.id.content);
            if (null != contentRoot) {
                LayoutInflater inflater = LayoutInflater.from(this);
                view = (ConfigFileView) inflater.inflate(R.layout.main_configfile_warning, contentRoot, false);
                contentRoot.addView(view);

                Animation animation = AnimationUtils.loadAnimation(this, R.anim.searchbox_show);
                view.startAnimation(animation);
            }
        }
    }

    /**
     * Holds the DownloadTipManager created in onStart. It stays null until the first start, which
     * is why onStop checks it.
     */
    private DownloadTipManager startupTaskRunner;

    private void sendDownloadStartNotification() {
        final Intent intent = new Intent("com.baidu.searchbox.download.STATRT_NOTIFICATION");
        // setPackage limits the download-start broadcast to receivers inside this app.
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (mainContext != null) {
            mainContext.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * Replaces the intent only for the app's VIEW action whose data equals the configured movie
     * URL, and whose explicit component is this class in this package. A null fromIntent, or a
     * null result from createMovieIntent, leaves the input returned unchanged.
     */
    private Intent handleMovieIntent(final Intent fromIntent) {
        if (DEBUG) {
            Log.d(TAG, "Browser#handleMovieIntent,  intent = "
                    + fromIntent);
        }

        Intent intent = fromIntent;
        if (null != intent) {
            String action = intent.getAction();
            String data = intent.getDataString();

            if (TextUtils.equals("com.baidu.searchbox.action.VIEW", action)
                    && TextUtils.equals(data, SearchBoxConfig.getMovieUrl())) {
                ComponentName component = intent.getComponent();
                if (component != null) {
                    final String className = component.getClassName();
                    final String packageName = component.getPackageName();
                    if (TextUtils.equals(getPackageName(), packageName)
                            && TextUtils.equals(className, this.getClass().getName())) {
                        Intent newIntent = NavigationUtils.createMovieIntent(this);
                        if (newIntent != null) {
                            setIntent(newIntent);
                            intent = newIntent;
                            if (DEBUG) {
                                Log.d(TAG,
                                        "MainActivity#handleMovieIntent, newIntent = "
                                                + newIntent);
                            }
                        }
                    }
                }
            }
        }
        return intent;
    }

    private void handleTargetCommand(Intent intent) {
        // Absent or empty targetCommand values do nothing. Non-empty ones are logged before
        // parsing.
        if (intent != null && intent.hasExtra("targetCommand")) {
            String targetCommand = intent.getStringExtra("targetCommand");
            if (!TextUtils.isEmpty(targetCommand)) {
                FileLogger.log(TAG, targetCommand);
                // Other apps may start this activity too: run only what a scheme may open.
                if (ActWhiteListUtils.isInWhiteList(this, CommandParser.parseCommand(this, targetCommand, 1))) {
                    CommandParser.invokeCommand(this, targetCommand);
                }
            }
        }
    }

    /**
     * 打开首页，并跳转到相应的Tab。
     *
     * @param context 上下文
     */
    public static void launchHomeTab(Context context, String tab) {
        // The tab name travels in extra_target_tab, the same extra the TAB branch of
        // dispatchTargetView reads.
        Intent intent = new Intent("com.baidu.searchbox.action.HOME");
        intent.setClass(context, MainActivity.class);
        intent.putExtra("extra_target_tab", tab);
        Utility.startActivitySafely(context, intent);
    }

    public static void launchHomeTabWithAnim(Context context, String tab) {
        // The transition is set after the start call, through the static setNextPendingTransition,
        // with separate enter and exit animation pairs.
        launchHomeTab(context, tab);
        setNextPendingTransition(R.anim.slide_in_from_left, R.anim.slide_out_to_right, R.anim.slide_in_from_right, R.anim.slide_out_to_left);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Results not consumed by PermissionUtils go to mainContext and then the superclass.
        // Consumed results broadcast LOCATION_PERMISSION_GRANTED locally, but only when fine
        // location is granted.
        if(!PermissionUtils.handleRequestPermissionsResult(this, requestCode, permissions, grantResults)){
            if (mainContext != null) {
                mainContext.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        } else if (checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            Intent backgroundIntent = new Intent("com.baidu.searchbox.action.LOCATION_PERMISSION_GRANTED");
            LocalBroadcastManager.getInstance(this).sendBroadcast(backgroundIntent);
        }
    }

    /**
     * Registered in onResume and unregistered in onPause through the pair of helpers below.
     */
    private BroadcastReceiver mVideoContinueReceiver = new VideoContinueReceiver(this);

    private void registerVideoDownloadReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.baidu.searchbox.download.VIDEO_CONTINUE");
        registerReceiver(mVideoContinueReceiver, filter);
    }

    private void unregisterVideoDownloadReceiver() {
        unregisterReceiver(mVideoContinueReceiver);
    }

    private BroadcastReceiver mAppCompleteReceiver = new AppDownloadCompleteReceiver(this);

    private void registerAppDownloadReceiver() {
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.baidu.searchbox.download.APP_COMPLETE");
        // With a data scheme in the filter, only APP_COMPLETE intents whose data URI uses the
        // downloadid scheme reach this receiver.
        filter.addDataScheme("downloadid");
        registerReceiver(mAppCompleteReceiver, filter);
    }

    private void unregisterAppDownloadReceiver() {
        unregisterReceiver(mAppCompleteReceiver);
    }
}
