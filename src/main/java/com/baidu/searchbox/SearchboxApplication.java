/*
 * Application entry point. attachBaseContext sets up the context holder, MultiDex, the process
 * identity, disaster recovery, preference migration and common init, then creates the AppRuntime
 * that onCreate, onTerminate and onLowMemory forward to. The construction and attach times are
 * kept for callers of getStartTime and getAttachTime, and isMainProcess reports whether this
 * process runs under the app's default process name.
 */
package com.baidu.searchbox;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.text.TextUtils;

import com.baidu.disasterrecovery.DisasterRecoveryManager;
import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.util.sharedprefs.SpHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;

public class SearchboxApplication extends Application implements SplashScreen.SplashHost {

    /**
     * Both are set once in attachBaseContext and read statically afterwards; before that,
     * isMainProcess returns false.
     */
    private static String sProcessName;
    private static boolean sIsMainProcess;

    static class Initializer {
        public static void initialize(Application app) {
            com.baidu.searchbox.common.init.CommonInit.establish(app);
        }
    }

    private SplashScreen mComponents;
    /**
     * Both stay -1 until they are set: the start time in the constructor and the attach time at
     * the end of attachBaseContext.
     */
    private long mStartTime = -1L;
    private long mAttachTime = -1L;
    /**
     * Held as Object and cast to AppRuntime at each lifecycle callback.
     */
    private Object mAppDelegate; // AppRuntime

    public SearchboxApplication() {
        super();
        mStartTime = System.currentTimeMillis();
    }

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex.install runs early in attachBaseContext so that classes from secondary dex
        // files can load. The process name is resolved before the recovery, migration and init
        // steps, and the attach time is taken only after AppRuntime exists.
        super.attachBaseContext(base);
        AppContextHolder.init(this);
        MultiDex.install(this);
        initProcessName();
        DisasterRecoveryManager.getInstance(this).init();
        SpHelper.migrateSpIfNeeded(this);
        Initializer.initialize(this);
        mAppDelegate = new AppRuntime(this);
        mAttachTime = System.currentTimeMillis();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        ((AppRuntime) mAppDelegate).onCreate();
    }

    @Override
    public void onTerminate() {
        ((AppRuntime) mAppDelegate).onTerminate();
        super.onTerminate();
    }

    /** {@inheritDoc} */
    @Override
    public void onLowMemory() {
        ((AppRuntime) mAppDelegate).onLowMemory();
        super.onLowMemory();
    }

    /** {@inheritDoc} */
    @Override
    public SplashScreen getOwner() {
        // Built lazily on the first call and reused afterwards, with no locking.
        if (mComponents == null) {
            mComponents = new SplashScreen(this);
        }

        return mComponents;
    }

    public long getStartTime() {
        return mStartTime;
    }
    
    public long getAttachTime() {
        return mAttachTime;
    }

    /**
     * Called by the main screen once its interface is up: from then on, start-up counts as
     * finished (MainActivity clears the mark when it is created).
     */
    public static void initOnUiReady(Context context) {
        com.baidu.searchbox.common.task.TaskScheduler.setStartupFinished(true);
    }

    public static boolean isMainProcess() {
        return sIsMainProcess;
    }

    private void initProcessName() {
        // The /proc read is tried first. ActivityManager is asked only when that read yields null
        // or an empty string, and the name stays null if both fail.
        sProcessName = readProcessNameFromCmdline();
        if (TextUtils.isEmpty(sProcessName)) {
            sProcessName = queryProcessName(this);
        }
        sIsMainProcess = isMainProcessName(sProcessName, getApplicationInfo().processName);
    }

    private String queryProcessName(Context context) {
        // Looks for this process's pid among the running processes; a null list or no matching
        // entry gives null.
        int pid = android.os.Process.myPid();
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> infos = am.getRunningAppProcesses();
        if (infos != null) {
            for (ActivityManager.RunningAppProcessInfo info : infos) {
                if (info.pid == pid) {
                    return info.processName;
                }
            }
        }
        return null;
    }

    private String readProcessNameFromCmdline() {
        File cmdlinePath = new File("/proc/self/cmdline");
        FileInputStream is = null;
        String cn = null;
        try {
            is = new FileInputStream(cmdlinePath);
            // Reads at most 500 bytes in a single read. An empty file makes read return -1, the
            // String constructor then throws, and the catch leaves cn null. trim removes trailing
            // NUL padding, since it drops every character up to U+0020.
            byte[] array = new byte[500];
            int nread = is.read(array);
            cn = new String(array, 0, nread).trim();
        } catch (Exception ex) {
            // fall back to the ActivityManager lookup
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return cn;

    }

    private boolean isMainProcessName(String curProcess, String mainProcess) {
        // A name equal to the app's process name counts as main, and so does one that starts with
        // it and contains no colon; with main name a.b, for example, a.b:remote is not main.
        return TextUtils.equals(curProcess, mainProcess)
                || (curProcess.startsWith(mainProcess) && !curProcess.contains(":"));
    }
}
