/*
 * A process-wide singleton that runs one-time setup of the web kernel, the statistics service and
 * the account SDK, each guarded by its own flag so that repeat calls do nothing. Web kernel setup
 * is split across threads. initBWebkit, on the main thread, schedules one WebkitInitTask, which
 * calls initSailor in the background and then sets mInitDone and wakes waiters under mInitLock.
 * The synchronous variant blocks until mInitDone is set, then marks the kernel inited and runs
 * follow-up work. The asynchronous variant only schedules the task and leaves mWebkitInited false.
 */
package com.baidu.searchbox;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.baidu.android.app.account.PassSapiHelper;
import com.baidu.android.common.BdUncaughtExceptionHandler;
import com.baidu.android.common.logging.Log;
import com.baidu.browser.sailor.BdSailor;
import com.baidu.browser.sailor.BdSailorWebSettings;
import com.baidu.browser.sailor.util.BdZeusUtil;
import com.baidu.browser.sailor.webkit.jschecker.BdJsCallInfo;
import com.baidu.browser.sailor.webkit.jschecker.BdJsCheckPolicy;
import com.baidu.mobstat.StatService;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.config.QuickConfig;
import com.baidu.searchbox.developer.ui.DebugFeaturesLayout;
import com.baidu.searchbox.location.GeolocationServiceClient;
import com.baidu.searchbox.plugins.kernels.webview.WebkitKernelPlugin;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.webkit.sdk.BCookieSyncManager;

import java.io.BufferedReader;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class SearchBoxInitHelper {
    /**
     * Equal to AppRuntime.GLOBAL_DEBUG. It gates logging, the main-thread check in initBWebkit and
     * the JS prompt and check-policy overrides in initSailor.
     */
    private static final boolean DEBUG = (AppRuntime.GLOBAL_DEBUG & true);

    private static SearchBoxInitHelper sInstance;
    private Context mContext;
    /**
     * Set only by a synchronous initBWebkit after the background work is done; volatile so that
     * readers on other threads see the update.
     */
    private volatile boolean mWebkitInited = false;
    private boolean mStatInited = false;
    private boolean mSapiInited = false;
    /**
     * Makes sure WebkitInitTask is scheduled at most once, even when async and sync calls are
     * mixed.
     */
    private boolean mInitScheduled = false;
    /**
     * Set by WebkitInitTask after initSailor returns, under mInitLock; volatile so that
     * isCookieEnabled can read it without taking the lock.
     */
    volatile boolean mInitDone = false;
    /**
     * The monitor for the handoff between WebkitInitTask, which sets mInitDone and notifies, and a
     * synchronous initBWebkit waiting on it.
     */
    Object mInitLock = new Object();

    /**
     * Keeps only the application context, so the singleton does not hold on to whichever Activity
     * first called getInstance.
     */
    private SearchBoxInitHelper(Context context) {
        mContext = context.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls create a single instance; the context passed on
     * later calls is ignored.
     */
    public static synchronized SearchBoxInitHelper getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new SearchBoxInitHelper(context);
        }

        return sInstance;
    }

    /**
     * Destroys Sailor only after a synchronous init has marked the kernel inited; after an
     * async-only init it does nothing.
     */
    public void onTerminate() {
        if (isWebkitInited()) {
            BdSailor.getInstance().destroy();
        }
    }

    public void initBWebkitAsync() {
        initBWebkit(true);
    }

    /**
     * Reads only the first line of /proc/meminfo and needs the whole line to match MemTotal; any
     * other line, a missing file or an empty file gives -1. For example, MemTotal: 3906288 kB
     * gives 3906288 / 1024 = 3814 MB, using integer division.
     */
    final long readTotalMemoryMb() {
        BufferedReader br = null;
        try {
            br = new BufferedReader(new FileReader("/proc/meminfo"), 256);
            final String line = br.readLine();
            final String capStr = "MemTotal:\\s+(\\d+)\\s+kB";

            Matcher m = Pattern.compile(capStr).matcher(line);
            if (m.matches()) {
                return Long.parseLong(m.group(1)) / 1024;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Errors on close are ignored, because the result has already been decided.
            if (br != null) {
                try {
                    br.close();
                } catch(Exception e) {
                }
            }
        }
        return -1;
    }

    public void initBWebkitSync() {
        initBWebkit(false);
    }

    /**
     * Shared by both public entry points; async only decides whether this call waits for the
     * background work.
     */
    private void initBWebkit(boolean async) {
        if (DEBUG && Looper.myLooper() != Looper.getMainLooper()) {
            throw new RuntimeException("initBWebkit must call in MainThread.");
        }

        // Once a synchronous call has finished, later calls of either kind return at once.
        if (!mWebkitInited) {
            if (!mInitScheduled) {
                TaskScheduler.execute(new WebkitInitTask(this));
                mInitScheduled = true;
            }
            // Waits in slices of one second; the timeout only re-checks mInitDone, so the caller
            // stays blocked until initSailor has returned. An interrupt is logged and the wait
            // goes on.
            if (!async) {
                synchronized (mInitLock) {
                    while (!mInitDone) {
                        try {
                            mInitLock.wait(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Set only here, after the wait, so isWebkitInited stays false until a synchronous
                // call has run, even if the background task finished earlier.
                mWebkitInited = true;

                // These follow-up steps run once, on the calling thread, because mWebkitInited now
                // makes later calls return early.
                WebkitKernelPlugin.saveSettingsInfo(mContext);

                UrlProcessor.getInstance(mContext).onWebkitInited();
            }
        }
    }

    /**
     * Called by WebkitInitTask on a background thread; a synchronous initBWebkit waits until this
     * method has returned.
     */
    final void initSailor() {
        // 初始化Sailor
        BdSailor.getInstance().init(mContext, null);

        // 配置了USE_SYS_WEBKIT时关闭内核
        if (QuickConfig.getInstance().getBoolean("USE_SYS_WEBKIT", false)) {
            BdSailor.getInstance().setEnableWebkit(false);
        }

        // 判断当前Zeus内核是否支持
        boolean isZeusSupported = BdZeusUtil.isZeusSupported(mContext);

        // 初始化BWebview内核
        BdSailor.getInstance().initWebkit("baiduboxapp", WebkitKernelPlugin.isAvailableOnDevice());
        // 打开file协议下的js权限
        BdSailor.getInstance().getSailorSettings().setJavaScriptEnabledOnFileScheme(true);

        // The load result chooses the security-hole setting: false when the kernel loaded, true
        // otherwise.
        boolean isWebkitLoaded = BdZeusUtil.isWebkitLoaded();
        if (isWebkitLoaded) {
            BdSailor.getInstance().getSailorSettings().setFixWebViewSecurityHoles(false);
            if (DEBUG) {
                Log.d("SearchBoxInitHelper", "BWebKitFactory.setEngine(BWebKitFactory.ENGINE_BLINK) success ^V^");
            }
        } else {
            BdSailor.getInstance().getSailorSettings().setFixWebViewSecurityHoles(true);
            if (DEBUG) {
                Log.d("SearchBoxInitHelper", "BWebKitFactory.setEngine(BWebKitFactory.ENGINE_BLINK) fail !!!!");
            }
        }

        // Event 010007 carries two strings in this order: Zeus support, checked before initWebkit,
        // then whether the kernel loaded, for example ["true", "false"].
        List<String> flowBody = new ArrayList<String>();
        flowBody.add(String.valueOf(isZeusSupported));
        flowBody.add(String.valueOf(isWebkitLoaded));
        StatisticsHelper.onEvent(mContext, "010007", flowBody);

        // 创建Cookie管理类
        BCookieSyncManager.createInstance(mContext);
        BdSailor.initCookieSyncManager(mContext);
        // 添加Sailor的客户端代理，用来接收Sailor内核回调
        BdSailor.getInstance().setSailorClient(new GeolocationServiceClient(mContext));
        // A prompt mode of 2 or more turns the JS prompt default on, and lower modes turn it off.
        // In DEBUG the flag below may override this with "on" or "off"; any other value keeps the
        // result.
        if (WebkitKernelPlugin.getJsPromptMode() >= 2) {
            BdSailorWebSettings.setDefaultEnableJsPromptSailor(true);
        } else {
            BdSailorWebSettings.setDefaultEnableJsPromptSailor(false);
        }

        if (DEBUG) {
            String promptFlag = DebugFeaturesLayout.getOnJsPromptFlag();
            if (TextUtils.equals(promptFlag, "on")) {
                BdSailorWebSettings.setDefaultEnableJsPromptSailor(true);
            } else if (TextUtils.equals(promptFlag, "off")) {
                BdSailorWebSettings.setDefaultEnableJsPromptSailor(false);
            }

            // The check policy is installed only in DEBUG, so JsCheckFailRunnable is posted only
            // in those builds.
            BdSailorWebSettings.setDefaultJsCheckPolicySailor(new JsCheckPolicy(this));
        }

        // 提前创建实例
        UrlProcessor.getInstance(mContext);
    }

    /**
     * True only after a synchronous init has finished; a pending or async-only init reads false.
     */
    public boolean isWebkitInited() {
        return mWebkitInited;
    }

    /**
     * Whether web cookies are on: the cookie manager is made when the kernel is set up, so not
     * before that has finished, and then it tells whether cookies are accepted.
     */
    public boolean isCookieEnabled() {
        return mInitDone && com.baidu.webkit.sdk.BCookieManager.getInstance().acceptCookie();
    }

    /**
     * Runs once. It installs the wrapping uncaught-exception handler, then gives StatService the
     * channel reported by UrlProcessor.
     */
    public void initStatService() {
        if (!mStatInited) {
            setUncaughtExceptionHandler();

            UrlProcessor processor = UrlProcessor.getInstance(mContext);
            String appChannel = processor.getChannel();

            StatService.setAppChannel(AppRuntime.getAppContext(), appChannel, true);
            StatService.setLogSenderDelayed(20);
            mStatInited = true;
        }
    }

    private void setUncaughtExceptionHandler() {
        if (DEBUG) {
            Log.v("SearchBoxInitHelper", "SearchBoxInitHelper setBdUncaughtExceptionHandler.");
        }

        // Wraps the current default handler instead of dropping it, by passing it to
        // BdUncaughtExceptionHandler.
        Thread.UncaughtExceptionHandler oldHandler = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new BdUncaughtExceptionHandler(oldHandler));
    }

    public boolean isStatInited() {
        return mStatInited;
    }

    /**
     * Runs PassSapiHelper.initSapi once. The flag is set only after that call returns, so if it
     * throws, the flag stays unset and a later call tries again.
     */
    public void initSapi2() {
        if (DEBUG) {
            Log.i("SearchBoxInitHelper", "SearchBoxInitHelper#initSapi isSapiInited:" + mSapiInited);
        }

        if (!mSapiInited) {
            long startTime = System.currentTimeMillis();

            PassSapiHelper.initSapi(mContext);
            mSapiInited = true;

            long endTime = System.currentTimeMillis();

            if (DEBUG) {
                Log.d("SearchBoxInitHelper", "SearchBoxInitHelper#initSapi() time = " + (endTime - startTime) + " ms");
            }
        }
    }

    /**
     * initSailor installs this as the default JS check policy, only in DEBUG builds.
     */
    static class JsCheckPolicy implements BdJsCheckPolicy {

        final SearchBoxInitHelper initHelper;

        JsCheckPolicy(SearchBoxInitHelper initHelper) {
            this.initHelper = initHelper;
        }

        /**
         * A check that does not finish is handed to the TaskScheduler as a JsCheckFailRunnable.
         * Finished checks do nothing.
         */
        @Override // com.baidu.browser.sailor.webkit.jschecker.BdJsCheckPolicy
        public void onJsCheckUnFinished(BdJsCallInfo bdJsCallInfo) {
            // Posting the runnable instead of throwing here means the exception is raised by the
            // TaskScheduler task, outside the kernel's callback.
            TaskScheduler.postTask(new JsCheckFailRunnable(this, bdJsCallInfo), "onJsCheckUnFinished");
        }

        @Override // com.baidu.browser.sailor.webkit.jschecker.BdJsCheckPolicy
        public void onJsCheckFinished(BdJsCallInfo bdJsCallInfo) {
        }
    }
}
