/*
 * Holds process-wide state for the Application it wraps. The constructor stores the Application,
 * this instance and the package name in static fields, and onCreate must run next to set
 * sAppContext, which getAppContext and the battery-monitor helpers read. onCreate first does the
 * setup that every process needs (preload and scheduler threads, config, lifecycle callbacks,
 * plugin manager), then returns early outside the main process. Only the main process goes on to
 * Fresco, statistics, receivers, the reader, the webkit install, background tasks, and component
 * and React Native registration. The mainProcess flag records which path ran, and onTerminate
 * undoes the registrations.
 */
package com.baidu.searchbox;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.baidu.android.app.account.PassSapiHelper;
import com.baidu.android.common.logging.Log;
import com.baidu.android.common.util.APIUtils;
import com.baidu.android.readersdk.ReaderManager;
import com.baidu.android.readersdk.statistic.StatisticManager;
import com.baidu.browser.ComponentRegistry;
import com.baidu.browser.sailor.BdSailor;
import com.baidu.disasterrecovery.DisasterRecoveryCallbacks;
import com.baidu.megapp.pm.MAPackageManager;
import com.baidu.megapp.util.MegUtils;
import com.baidu.performance.MonitorService;
import com.baidu.performance.StartupSpeedStats;
import com.baidu.searchbox.abtest.ABTestManager;
import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.invoker.process.PluginProcessManager;
import com.baidu.searchbox.barcode.support.BeepSoundManager;
import com.baidu.searchbox.config.QuickConfig;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.database.HistoryControl;
import com.baidu.searchbox.discovery.novel.NovelCardReceiver;
import com.baidu.searchbox.feed.FeedRuntime;
import com.baidu.searchbox.home.feed.FeedContextImpl;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.plugins.kernels.webview.ZeusSpdyEnableReceiver;
import com.baidu.searchbox.plugins.megapp.SignatureVerifier;
import com.baidu.searchbox.reactnative.RNContext;
import com.baidu.searchbox.reactnative.reactpackage.SearchBoxReactPackageFetcher;
import com.baidu.searchbox.rn.ability.RnPackageFactory;
import com.baidu.searchbox.safeurl.DefaultSafeUrlActions;
import com.baidu.searchbox.safeurl.SafeUrlManager;
import com.baidu.searchbox.startup.SearchInitializer;
import com.baidu.searchbox.startup.ServiceInitializer;
import com.baidu.searchbox.statistics.EventBridgeInjector;
import com.baidu.searchbox.statistics.SoUtilsInjector;
import com.baidu.searchbox.story.StatisticLogger;
import com.baidu.searchbox.util.ImageUtils;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.util.UtilContextImpl;
import com.baidu.searchbox.util.UtilRuntime;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.util.speedflow.FlowSpeedLogger;
import com.baidu.searchbox.util.speedflow.FlowSpeedLoggerHolder;
import com.baidu.searchbox.util.startup.ApplicationStartupTask;
import com.baidu.searchbox.widget.ClockWidgetProvider;
import com.baidu.ubc.UbcContextImpl;
import com.baidu.ubc.UbcStatistics;
import com.facebook.react.RNRuntime;

public class SearchBoxApp {

    /**
     * Application context; null until onCreate assigns it. SoLoadTask reads it directly, which
     * works because that task is submitted only after the assignment.
     */
    static Context sAppContext;

    /**
     * The wrapped Application; each construction overwrites it.
     */
    private static Application sApplication;

    public static boolean GLOBAL_DEBUG = false;

    public static boolean sDebugOverride = false;

    /**
     * Copied from GLOBAL_DEBUG when the class is initialized; GLOBAL_DEBUG is not final, so later
     * writes to it do not change DEBUG, and setDebugOverride does not touch it either.
     */
    public static final boolean DEBUG = GLOBAL_DEBUG;

    private static boolean sEnabledFlag = true;

    private static int sCachedValue = -1;

    /**
     * Created lazily by getMainHandler on the main looper.
     */
    private static Handler sMainHandler;

    public static Toast toast;

    private HistoryControl mHistoryControl;

    /**
     * Registered in every process and on every API level, unlike activityLifecycleCallbacks.
     */
    private ForegroundUpdateTrigger lifecycleCallbacks = new ForegroundUpdateTrigger();

    private DisasterRecoveryCallbacks disasterRecoveryCallbacks;

    /**
     * Most recently constructed instance; getInstance returns null before any construction.
     */
    private static SearchBoxApp sInstance;

    private BroadcastReceiver clockWidgetReceiver;

    private BroadcastReceiver heartBeatReceiver;

    private com.baidu.searchbox.discovery.novel.NovelCardReceiver novelCardReceiver;

    /**
     * Filled only while null, so the package name of the first Application seen is kept.
     */
    private static String PACKAGE_NAME;

    /**
     * Defaults to true, so isMainProcess reports true until onCreate finds a secondary process and
     * clears it.
     */
    private static boolean mainProcess = true;

    /**
     * Only records static references; onCreate must be called separately to do any setup.
     */
    SearchBoxApp(Application application) {
        sApplication = application;
        sInstance = this;
        if (PACKAGE_NAME == null) {
            PACKAGE_NAME = sApplication.getPackageName();
        }
    }

    // 申请权限
    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new PermissionLifecycleCallbacks(this);

    /**
     * 获取application context
     */
    public static Context getAppContext() {
        return sAppContext;
    }

    public static Application getApplication() {
        return sApplication;
    }

    public static SearchBoxApp getInstance() {
        return sInstance;
    }

    /**
     * The outer null check avoids locking once the handler exists; the re-check inside the lock
     * stops two concurrent first callers from each creating a handler.
     */
    public static Handler getMainHandler() {
        if (sMainHandler == null) {
            synchronized (SearchBoxApp.class) {
                if (sMainHandler == null) {
                    sMainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }
        return sMainHandler;
    }

    public void onCreate() {
        StartupSpeedStats.getInstance().recordApplicationAttach();
        // Assigned before any other step, so the later steps and the static getters see the
        // context.
        sAppContext = sApplication.getApplicationContext();

        // 类预加载，针对首页和阅读器场景做预加载，利用空闲线程
        startClassPreload();

        // The scheduler thread starts before config and TaskScheduler setup and does not wait for
        // them.
        startBackgroundTasks();

        // 初始化SearchBoxConfig
        SearchBoxConfig.init(sAppContext, isDaily(), isWeekly(), GLOBAL_DEBUG);
        TaskScheduler.init();
        // The permission callbacks are registered only on Marshmallow and later, where runtime
        // permissions apply; onTerminate repeats the same check when unregistering.
        if (APIUtils.hasMarshMallow()) {
            ((Application)sAppContext).registerActivityLifecycleCallbacks(this.activityLifecycleCallbacks);
        }
        ((Application)sAppContext).registerActivityLifecycleCallbacks(this.lifecycleCallbacks);

        StartupSpeedStats.getInstance().recordStatsInit();

        // 初始化插件管理器
        PluginManager.init(sAppContext);
        // Every plugin APK is checked against the app's plugin signature before it is installed.
        MAPackageManager.setSignatureVerify(new SignatureVerifier());
        // Plugin-framework logging and call-speed debugging are switched off in all builds,
        // whatever the value of DEBUG.
        MegUtils.setLogDebug(false);
        PluginManager.setDebug(false);
        MegUtils.setCallPluginSpeedDebug(false);
        MegUtils.setCallPluginSpeedLogUpload(false);

        // Set before the main-process check, so secondary processes receive it as well.
        UtilRuntime.setContext(new UtilContextImpl());

        // 非主进程不执行主进程的初始化操作
        if (!SearchboxApplication.isMainProcess()) {
            // Clearing the flag makes onLowMemory skip Fresco, which is initialized only further
            // down, in the main process.
            mainProcess = false;
            return;
        }

        StartupSpeedStats.getInstance().recordSearchboxOnCreate();
        ImageUtils.initFresco(sAppContext);
        StartupSpeedStats.getInstance().recordFrescoInit();

        DevSettingsInitializer.initDebugFilters();
        StartupSpeedStats.getInstance().recordAppConfigInit();

        ABTestManager.getInstance().init();

        UbcStatistics.init(sAppContext, new UbcContextImpl(sAppContext));

        // 设置使用的url防攻击方案
        SafeUrlManager.setDelegateClass(DefaultSafeUrlActions.class);

        // 初始化时间序列追踪器
        TimingFlowTracker.init(sApplication);

        SoUtilsInjector.inject();
        EventBridgeInjector.inject();

        FlowSpeedLogger logger = FlowSpeedLoggerHolder.getInstance(sAppContext);
        if (logger != null) {
            // Point 40 is recorded before the main-process startup work and point 41 after the
            // background tasks are submitted; the logger can be null, so both calls are guarded.
            logger.addPoint(40);
        }

        new ApplicationStartupTask(sApplication).execute();

        // The constructor already sets PACKAGE_NAME, so this only fills it if it is still null.
        if (PACKAGE_NAME == null) {
            PACKAGE_NAME = sApplication.getPackageName();
        }
        // Registered only in the main process; in other processes these fields stay null, and
        // onTerminate's null checks skip them.
        registerClockWidgetReceiver();
        registerHeartBeatReceiver();

        ReaderManager readerManager = ReaderManager.getInstance(sApplication);
        readerManager.init("/baidu/searchbox/Books");
        // ClassPreloadTask preloads these two callback classes by name.
        readerManager.setReaderManagerCallback(new com.baidu.searchbox.story.NovelReaderCallback(sApplication.getApplicationContext()));
        readerManager.setDataServiceCallback(new com.baidu.searchbox.story.DataServiceCallbackImpl(sApplication.getApplicationContext()));
        readerManager.setShowSendReportWithFailedPage(true);
        readerManager.setSaveNovelDirectoryData(false);

        StatisticManager.getInstance().setListener(new StatisticLogger(getApplicationContext()));

        PluginInvoker.supportMultiProcess();

        long startTime = 0;
        if (DEBUG) {
            startTime = System.currentTimeMillis();
            Log.d("SearchBox", "befor op webkit, time:" + startTime);
        }

        // The built-in webkit install is tried at each launch until it succeeds once. When
        // updateWebkitJars returns anything other than -1, the flag is stored in QuickConfig and
        // later launches skip this block; a -1 leaves the flag false, so the next launch tries
        // again.
        boolean webkitInstall = QuickConfig.getInstance().getBoolean("webkit_do_buildin_install", false);
        if (!webkitInstall) {
            if (DEBUG) {
                Log.d("SearchBox", "must run only once!");
            }
            int webkitUpdate = BdSailor.updateWebkitJars(sAppContext, "com.baidu.zeus2.jar", false);
            if (webkitUpdate != -1) {
                QuickConfig.getInstance().putBoolean("webkit_do_buildin_install", true);
            }
        }

        if (DEBUG) {
            long currentTime = System.currentTimeMillis();
            Log.d("SearchBox", "after webkit, time :" + currentTime + " last:" + (currentTime - startTime));
        }

        PassSapiHelper.registerShareListeners(sApplication);

        StartupSpeedStats.getInstance().recordAsyncTask();

        // Deferred init and native library loading run on TaskScheduler; onCreate does not wait for
        // either.
        TaskScheduler.execute(new BackgroundInitTask(this));

        SearchBoxInitHelper.getInstance(SearchBoxApp.getAppContext()).initBWebkitAsync();

        TaskScheduler.execute(new SoLoadTask(this));

        if (logger != null) {
            logger.addPoint(41);
        }

        // SearchInitializer and ServiceInitializer run only in DEBUG builds.
        if (SearchBoxApp.DEBUG) {
            SearchInitializer.init(sApplication);
        }

        if (SearchBoxApp.DEBUG) {
            ServiceInitializer.init(SearchBoxApp.this.getApplicationContext());
        }

        FeedRuntime.setFeedContext(new FeedContextImpl());

        ComponentRegistry.register(new MenuFactoryProvider(this));

        // The React Native runtime is initialized before the package fetcher is set and the
        // bundles are prepared.
        RNRuntime.initRNRuntime(new RNContext());
        RnPackageFactory.getInstance().setReactPackageFetcher(new SearchBoxReactPackageFetcher());
        com.baidu.searchbox.reactnative.bundles.BundleManager.getInstance().prepareBundles();
        // Final startup timestamp; only the main process reaches it.
        StartupSpeedStats.getInstance().recordAppCreate();
    }

    /**
     * Only the main process initialized Fresco, so only it clears Fresco's memory caches.
     */
    public void onLowMemory() {
        if (SearchBoxApp.mainProcess) {
            com.facebook.drawee.backends.pipeline.Fresco.getImagePipeline().clearMemoryCaches();
        }
    }



    /**
     * Undoes what onCreate registered. Each receiver helper checks its field for null, so
     * receivers that were never registered in a secondary process are skipped.
     */
    public void onTerminate() {
        SearchBoxInitHelper.getInstance(this.sApplication).onTerminate();
        unregisterHeartBeatReceiver();
        unregisterNetworkReceiver();
        unregisterClockWidgetReceiver();
        Utility.closeSafely(mHistoryControl);
        BeepSoundManager.release();
        ReaderManager.getInstance(sApplication).clearCallbacks();
        // The plugin service is unbound only when PluginInvoker reports multi-process support.
        if (PluginInvoker.supportMultiProcess()) {
            PluginProcessManager.getInstance(sAppContext).unbindMegappService();
        }

        // Uses the same API-level check as registration, so the permission callbacks are
        // unregistered only where they were registered.
        if (APIUtils.hasMarshMallow()) {
            ((Application)sAppContext).unregisterActivityLifecycleCallbacks(this.activityLifecycleCallbacks);
        }
        ((Application)sAppContext).unregisterActivityLifecycleCallbacks(this.lifecycleCallbacks);
        if (this.disasterRecoveryCallbacks != null) {
            ((Application)sAppContext).unregisterActivityLifecycleCallbacks(this.disasterRecoveryCallbacks);
        }
    }

    /**
     * Reads key_switch_battery_monitor_service from the default shared preferences (false when
     * absent), and only when it is true fires the com.baidu.performance.monitor intent through
     * Utility.startActivitySafely. It needs sAppContext, so call it only after onCreate.
     */
    public static void launchBatteryMonitor() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(sAppContext);
        boolean isOpen = sp.getBoolean("key_switch_battery_monitor_service", false);
        if (isOpen) {
            Intent intent = new Intent("com.baidu.performance.monitor");
            Utility.startActivitySafely(getAppContext(), intent);
        }
    }

    /**
     * Uses the same preference switch as launchBatteryMonitor; while that switch is off,
     * MonitorService is not stopped.
     */
    public static void stopBatteryMonitorService() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(sAppContext);
        boolean isOpen = sp.getBoolean("key_switch_battery_monitor_service", false);
        if (isOpen) {
            Intent intent = new Intent(sAppContext, MonitorService.class);
            sAppContext.stopService(intent);
        }
    }

    /**
     * Logs on every call; isWeekly calls it, which includes the call during onCreate when building
     * SearchBoxConfig.init's arguments.
     */
    public static String getPkgName() {
        Log.d("SearchBox", "PACKAGE_NAME = "+PACKAGE_NAME);
        return PACKAGE_NAME;
    }

    /**
     * Writes sDebugOverride only when the value changes; it has no effect on DEBUG.
     */
    public static void setDebugOverride(boolean override) {
        if (override != sDebugOverride) {
            sDebugOverride = override;
        }
    }

    private BroadcastReceiver networkReceiver;

    private void unregisterNetworkReceiver() {
        if (networkReceiver != null) {
            unregisterReceiver(networkReceiver);
        }
    }


    /**
     * Receivers are registered on the wrapped Application, so they stay registered until they are
     * unregistered explicitly, independent of any activity.
     */
    private void registerReceiver(BroadcastReceiver receiver, IntentFilter filter) {
        sApplication.registerReceiver(receiver, filter);
    }

    private void unregisterReceiver(BroadcastReceiver receiver) {
        sApplication.unregisterReceiver(receiver);
    }

    /**
     * Each call creates and registers a new HeartBeatReceiver and replaces the field.
     * CATEGORY_DEFAULT is added so that HEART_BEAT broadcasts carrying the default category still
     * match the filter.
     */
    private void registerHeartBeatReceiver() {
        heartBeatReceiver = new HeartBeatReceiver(this);
        IntentFilter filter = new IntentFilter();
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addAction("com.baidu.searchbox.action.HEART_BEAT");
        registerReceiver(heartBeatReceiver, filter);
    }

    private void unregisterHeartBeatReceiver() {
        if (heartBeatReceiver != null) {
            unregisterReceiver(heartBeatReceiver);
        }
    }

    private BroadcastReceiver zeusSpdyReceiver;

    /**
     * Listens for connectivity changes; unregisterZeusSpdyReceiver clears the field, so a second
     * call to it does nothing.
     */
    public void registerZeusSpdyReceiver() {
        zeusSpdyReceiver = new ZeusSpdyEnableReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        registerReceiver(zeusSpdyReceiver, filter);
    }

    public void unregisterZeusSpdyReceiver() {
        if (zeusSpdyReceiver != null) {
            unregisterReceiver(zeusSpdyReceiver);
            zeusSpdyReceiver = null;
        }
    }

    /**
     * Registers ClockWidgetProvider at runtime for date, time and time-zone changes.
     */
    public void registerClockWidgetReceiver() {
        clockWidgetReceiver = new ClockWidgetProvider();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        registerReceiver(clockWidgetReceiver, filter);
    }

    public void unregisterClockWidgetReceiver() {
        if (clockWidgetReceiver != null) {
            unregisterReceiver(clockWidgetReceiver);
        }
    }

    /**
     * Receives novel follow-update broadcasts; onCreate does not call this method.
     */
    public void registerNovelCardReceiver() {
        novelCardReceiver = new com.baidu.searchbox.discovery.novel.NovelCardReceiver(getApplicationContext());
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.baidu.searchbox.discovery.novel.ACTION_NOVEL_FOLLOW_UPDATE");
        registerReceiver(novelCardReceiver, filter);
    }

    /**
     * This class is not a Context itself, so this forwards to the wrapped Application.
     */
    private Context getApplicationContext() {
        return sApplication.getApplicationContext();
    }

    public void unregisterNovelCardReceiver() {
        if (novelCardReceiver != null) {
            unregisterReceiver(novelCardReceiver);
            novelCardReceiver = null;
        }
    }


    /**
     * Reports the flag that onCreate sets, and true before onCreate runs; the process check itself
     * is done by SearchboxApplication.isMainProcess.
     */
    public static boolean isMainProcess() {
        return mainProcess;
    }

    /**
     * True only when the package name equals com.baidu.searchbox.weekly; TextUtils.equals gives
     * false when PACKAGE_NAME is null.
     */
    public static boolean isWeekly() {
        return TextUtils.equals(SearchBoxApp.getPkgName(), "com.baidu.searchbox.weekly");
    }

    /**
     * Always false, so SearchBoxConfig.init always receives false for the daily flag.
     */
    public static boolean isDaily() {
        return false;
    }

    /**
     * startClassPreload
     */
    private void startClassPreload() {
        // core stays 0 if no Runtime is returned, which the check below treats as too few cores.
        int core = 0;
        Runtime runtime = Runtime.getRuntime();
        if (runtime != null) {
            core = runtime.availableProcessors();
        }

        if (SearchBoxApp.DEBUG) {
            Log.d("SearchBox", "asyncLoadClass core count: " + core + ", sdk int: " + Build.VERSION.SDK_INT);
        }
        // cpu核心数少于2或者等于3、5、6直接返回，
        if (core < 2 || core == 3 || core == 5 || core == 6) {
            return;
        }

        if (SearchBoxApp.DEBUG) {
            Log.d("SearchBox", "asyncLoadClass start load classes");
        }
        // Runs on its own thread named asyncLoadClass; onCreate continues without waiting for it.
        new Thread(new ClassPreloadTask(this), "asyncLoadClass").start();
    }

    /**
     * 开启后台任务线程
     */
    private void startBackgroundTasks() {
        // Unnamed thread that lowers its own priority, then prepares and starts TaskScheduler.
        new Thread(new BackgroundExecutorTask(this)).start();
    }
}
