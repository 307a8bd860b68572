/*
 * Base activity that keeps process-wide bookkeeping shared by every screen through static state.
 * That state is a stack of created activities, a count of resumed ones, a first-in flag marking a
 * return from background, and one-shot transition animations. The static onBaseCreate,
 * onBaseResume, onBasePause, onBaseStop and onBaseDestory methods accept any Activity, so
 * activities that do not extend this class can drive the same state; the lifecycle overrides here
 * simply call them. Resume and pause keep the resumed count balanced, and onBaseStop compares it
 * with other processes' counts to detect the app going to background. When that happens it flushes
 * statistics, schedules background work and arms the clock widget alarm. The clearTask family
 * finishes entries on the stack and relies on onDestroy to remove them later.
 */
package com.baidu.searchbox;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Toast;

import com.baidu.android.common.logging.Log;
import com.baidu.android.common.util.APIUtils;
import com.baidu.browser.sailor.BdSailor;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.megapp.pm.MAPackageManager;
import com.baidu.mobstat.StatService;
import com.baidu.performance.StartupSpeedStats;
import com.baidu.searchbox.aps.invoker.process.PluginActivityHelper;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.common.util.IntentUtils;
import com.baidu.searchbox.downloads.ui.DownloadedCategorySecActivity;
import com.baidu.searchbox.net.ConfigTaskRunner;
import com.baidu.searchbox.net.ContextHttpClient;
import com.baidu.searchbox.net.UpdateRequest;
import com.baidu.searchbox.plugin.api.PluginInvoker;
import com.baidu.searchbox.reactnative.ActivityCounter;
import com.baidu.searchbox.schemedispatch.dispatcher.SchemeInvoker;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.theme.skin.SkinCenterNewActivity;
import com.baidu.searchbox.update.UpdateChecker;
import com.baidu.searchbox.update.VersionUpdateChecker;
import com.baidu.searchbox.update.UpdateDialogActivity;
import com.baidu.searchbox.update.UpdatePackageReadyActivity;
import com.baidu.searchbox.util.ActivityPauseHelper;
import com.baidu.searchbox.util.DebugUtils;
import com.baidu.searchbox.util.PreferenceUtils;
import com.baidu.searchbox.util.Utility;
import com.baidu.searchbox.widget.ClockWidgetProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * 这个类是所有Activity的基类<br>
 * 统计所有分出去的Activity的生命周期，这样统计交给所有Activity的基类来处理了（MainActivity同样属于Activity）<br>
 * 子类可以在onCreate 和onResume中，为每个不同模块的Activity做自己额外的处理。
 */
public class BaseActivity extends FragmentActivity {

    static final boolean DEBUG = AppRuntime.GLOBAL_DEBUG;

    private static final String TAG = "BaseActivity";

    private static final String TAG_BASE = "Base";

    /**
     * Evaluates to false whatever GLOBAL_DEBUG is, because of the "& false", so every lifecycle
     * trace guarded by it is skipped.
     */
    private static final boolean DEBUG_BASE = AppRuntime.GLOBAL_DEBUG & false;

    /**
     * What identifies the delayed message that onBaseResume posts on the first resume after a
     * return from background; onBaseStop removes it if the app leaves again within the delay.
     */
    private static final int MSG_CANCEL_ALARM = 0x01;

    /**
     * Delay in milliseconds between returning to foreground and delivering MSG_CANCEL_ALARM.
     */
    private static final int DELAY_FOR_CANCEL_ALARM = 5000;

    /**
     * The clock widget alarm is set to fire this many milliseconds after the app goes to
     * background.
     */
    private static final int DELAY_FOR_BROADCAST = 1000;

    /**
     * Zero means no override; every check that applies a transition skips a pair whose enter and
     * exit values are both zero.
     */
    protected static final int INVALID_ANIM = 0;

    /**
     * Pending transition for the next BaseActivity created or given a new intent; it is copied
     * into that instance and then reset to INVALID_ANIM, so it applies only once.
     */
    private static int nextEnterAnimWhenStarting;

    private static int nextExitAnimWhenStarting;

    private static int nextEnterAnimWhenFinishing;

    private static int nextExitAnimWhenFinishing;

    /**
     * Keeps the multi-window toast to one showing per entry into multi-window mode; leaving that
     * mode resets it.
     */
    private static boolean sHasMultiwindowShow = false;
    /**
     * Once set, the density toast is not shown again in this process, because only the setter
     * changes it.
     */
    private static boolean sHasDensityShow = false;

    /**
     * Per-instance starting transition, applied and cleared in onAttachedToWindow or onNewIntent.
     */
    private int mEnterAnimWhenStarting = INVALID_ANIM;

    private int mExitAnimWhenStarting = INVALID_ANIM;

    /**
     * Per-instance finishing transition, applied and cleared in finish().
     */
    private int mEnterAnimWhenFinishing = INVALID_ANIM;

    private int mExitAnimWhenFinishing = INVALID_ANIM;

    static boolean sHasExecuted = false;

    // activity stack
    private static LinkedList<Activity> mActivityStack = new LinkedList<Activity>();

    /**
     * 当前活着的Activity个数，如果为0，那么说明所有Activity都处于onStop状态。因为同时只有一个Activity在onResume 状态
     */
    private static int mLiveActivityNum = 0;

    /**
     * 记录应用程序是否处于后台
     */
    private static boolean sIsFirstIn = true;

    /***
     * 主要用来标记是不是在clearTask中;
     */
    private static boolean sEmptyKillApp = true;

    /**
     * One receiver per activity, keyed by activity.toString(), so a register and its later
     * unregister find the same entry.
     */
    private static HashMap<String, BroadcastReceiver> sAppCompleteReceiverMap = new HashMap<String, BroadcastReceiver>();

    /**
     * Records the activity for startup timing and moves it to the top of the stack; a null
     * activity is ignored.
     */
    public static void onBaseCreate(Activity activity) {
        if (activity != null) {
            if (DEBUG_BASE) {
                Log.d(TAG_BASE, DebugUtils.getClassFileLineMethod(activity.getClass().getSimpleName()));
            }
            StartupSpeedStats.getInstance().onBaseActivityCreate(activity);
            addToTask(activity);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // When the intent is judged invalid, only super.onCreate runs: the activity is not pushed
        // on the stack, takes no pending transition and its intent is not dispatched.
        if (!IntentUtils.isInvalidIntent(this)) {
            // 检测DPI，提示用户使用最佳DPI
            if (!sHasDensityShow && Utility.isDensityTooLarge(this)) {
                // The flag is set straight after showing, so later activities in the same process
                // skip the toast.
                Toast.makeText(this, R.string.androidn_density_user_toast, Toast.LENGTH_SHORT).show();
                BaseActivity.setsHasDensityShow(true);
            }

            // 通知框架层该activity已经create
            onBaseCreate(this);

            // A pair is copied only when at least one of its values is non-zero, so an unset
            // pending pair leaves the instance fields untouched.
            if (nextEnterAnimWhenStarting != INVALID_ANIM || nextExitAnimWhenStarting != INVALID_ANIM) {
                mEnterAnimWhenStarting = nextEnterAnimWhenStarting;
                mExitAnimWhenStarting = nextExitAnimWhenStarting;
            }
            if (nextEnterAnimWhenFinishing != INVALID_ANIM || nextExitAnimWhenFinishing != INVALID_ANIM) {
                mEnterAnimWhenFinishing = nextEnterAnimWhenFinishing;
                mExitAnimWhenFinishing = nextExitAnimWhenFinishing;
            }
            // Resets the static pending pairs so the transition is used only by this activity and
            // not by the next one created.
            setNextPendingTransition(INVALID_ANIM, INVALID_ANIM, INVALID_ANIM, INVALID_ANIM);

            PluginInvoker.initActivityLifeCallbacks();

            // Dispatches any scheme carried by the launch intent; onNewIntent does the same for
            // later intents.
            SchemeInvoker.handleIntent(this, getIntent());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (DEBUG_BASE) {
            Log.d(TAG_BASE, DebugUtils.getClassFileLineMethod(getClass().getSimpleName()));
        }
    }


    /**
     * Called on every resume. It raises the resumed count that onBasePause lowers again, so the
     * count is zero only when no activity in this process is resumed. Example: the app comes back
     * from background with sIsFirstIn true, so the message is posted for 5000 ms later and the
     * flag is cleared; later resumes skip this until onBaseStop sets the flag again.
     */
    public static void onBaseResume(Activity activity, Handler baseHandler) {
        if (activity != null) {
            if (DEBUG_BASE) {
                Log.d(TAG_BASE, DebugUtils.getClassFileLineMethod(activity.getClass().getSimpleName()));
            }

            addLiveActivityNum();

            // A null handler still clears the flag; only the delayed message is skipped.
            if (isFirstIn()) {
                if (baseHandler != null) {
                    baseHandler.sendEmptyMessageDelayed(MSG_CANCEL_ALARM, DELAY_FOR_CANCEL_ALARM);
                }
                setFirstIn(false);
            }

            Context context = AppRuntime.getAppContext();
            if (AppRuntime.isMainProcess()) {
                BdSailor.getInstance().resume();
            }
            // Statistics resume only for BaseActivity subclasses. In the main process
            // FirstRunConsent.isPending must also return false, and other processes need only
            // initialised stats.
            if (activity instanceof BaseActivity) {
                // 主进程需额外检查 FirstRunConsent.isPending，其他进程只检查stat是否已初始化
                if (AppRuntime.isMainProcess()) {
                    if (!com.baidu.android.common.FirstRunConsent.isPending(context)
                                && SearchBoxInitHelper.getInstance(context).isStatInited()) {
                        StatService.onResume(activity);
                    }
                } else {
                    if (SearchBoxInitHelper.getInstance(context).isStatInited()) {
                        StatService.onResume(activity);
                    }
                }
            }

            // Main process only, like the BdSailor resume above.
            if (AppRuntime.isMainProcess()) {
                MAPackageManager.getInstance(AppRuntime.getAppContext())
                                .clearInvalidInstallAction();
            }
        }
    }

    /**
     * 这里加上一层回调，用于防止父类修改内存后，子类无法回调
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Passes this instance's handler so the first resume after background can post
        // MSG_CANCEL_ALARM on it.
        onBaseResume(this, mBaseHandler);
        // The update check is skipped on the home screen of MainActivity and on the manage-space
        // and update screens. Every other resume asks VersionUpdateChecker.
        if (this instanceof MainActivity && ((MainActivity) this).isHomeShowing()) {
            if(DEBUG) Log.d(TAG, "MainActivity created and current fragment is Home.");
        } else if ((this instanceof ManageSpaceActivity) || (this instanceof UpdateDialogActivity)
                || (this instanceof UpdatePackageReadyActivity)) {
            if(DEBUG) Log.d(TAG, "Some special Activity do not call doUpdateCheck().");
        } else {
            VersionUpdateChecker.getInstance(getApplicationContext()).checkUpdate(getApplicationContext(), null);
        }

        // When FirstRunConsent.isPending is true, these three screens are replaced by MainActivity
        // and close themselves.
        if (com.baidu.android.common.FirstRunConsent.isPending(this)
                && (this instanceof SearchActivity || this instanceof DownloadedCategorySecActivity || this instanceof OpenDingWidgetRefreshActivity)) {
            // Launches MainActivity and finishes the current screen, so only MainActivity remains
            // visible while consent is pending.
            Intent intent = new Intent();
            intent.setClass(this, MainActivity.class);
            startActivity(intent);
            finish();
        }
        // Runs after the checks above on every resume, whichever branch was taken.
        handleWeeklyDailyUpdate();
    }

    private void handleWeeklyDailyUpdate() {
        // Only when Utility.isSpecialVersion returns true does UpdateChecker run, on top of the
        // VersionUpdateChecker call in onResume.
        if (Utility.isSpecialVersion()) {
            UpdateChecker.getInstance(this).checkUpdate(this, null);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        // Same copy-and-reset of the pending transition as in onCreate, for an activity that is
        // reused instead of recreated.
        if (nextEnterAnimWhenStarting != INVALID_ANIM || nextExitAnimWhenStarting != INVALID_ANIM) {
            mEnterAnimWhenStarting = nextEnterAnimWhenStarting;
            mExitAnimWhenStarting = nextExitAnimWhenStarting;
        }
        if (nextEnterAnimWhenFinishing != INVALID_ANIM || nextExitAnimWhenFinishing != INVALID_ANIM) {
            mEnterAnimWhenFinishing = nextEnterAnimWhenFinishing;
            mExitAnimWhenFinishing = nextExitAnimWhenFinishing;
        }
        setNextPendingTransition(INVALID_ANIM, INVALID_ANIM, INVALID_ANIM, INVALID_ANIM);

        // The existing instance applies its starting transition here, then clears it so a later
        // call does not apply it a second time.
        if (mEnterAnimWhenStarting != INVALID_ANIM || mExitAnimWhenStarting != INVALID_ANIM) {
            overridePendingTransition(mEnterAnimWhenStarting, mExitAnimWhenStarting);
            mEnterAnimWhenStarting = INVALID_ANIM;
            mExitAnimWhenStarting = INVALID_ANIM;
        }
        // A reused activity dispatches schemes from the new intent, not from getIntent().
        SchemeInvoker.handleIntent(this, intent);
    }

    @Override
    protected void onPostResume() {
        super.onPostResume();
        if (DEBUG_BASE) {
            Log.d(TAG_BASE, DebugUtils.getClassFileLineMethod(getClass().getSimpleName()));
        }
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        if (DEBUG_BASE) {
            Log.d(TAG_BASE, DebugUtils.getClassFileLineMethod(getClass().getSimpleName()));
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (DEBUG_BASE) {
            Log.d(TAG_BASE, DebugUtils.getClassFileLineMethod(getClass().getSimpleName()));
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (DEBUG_BASE) {
            Log.d(TAG_BASE, DebugUtils.getClassFileLineMethod(getClass().getSimpleName()));
        }
        // The starting transition is applied once the window is attached and then cleared, so it
        // runs only once per instance.
        if (mEnterAnimWhenStarting != INVALID_ANIM || mExitAnimWhenStarting != INVALID_ANIM) {
            overridePendingTransition(mEnterAnimWhenStarting, mExitAnimWhenStarting);
            mEnterAnimWhenStarting = INVALID_ANIM;
            mExitAnimWhenStarting = INVALID_ANIM;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        if (DEBUG_BASE) {
            Log.d(TAG_BASE, DebugUtils.getClassFileLineMethod(getClass().getSimpleName()));
        }
        super.onDetachedFromWindow();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (DEBUG_BASE) {
            Log.d(TAG_BASE, DebugUtils.getClassFileLineMethod(getClass().getSimpleName()));
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (DEBUG_BASE) {
            Log.d(TAG_BASE, DebugUtils.getClassFileLineMethod(getClass().getSimpleName()));
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (DEBUG_BASE) {
            Log.d(TAG_BASE, DebugUtils.getClassFileLineMethod(getClass().getSimpleName()));
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        if (DEBUG_BASE) {
            Log.d(TAG_BASE, DebugUtils.getClassFileLineMethod(getClass().getSimpleName()));
        }
        super.onSaveInstanceState(outState);
    }

    /**
     * Mirror of onBaseResume: the decrement here keeps the resumed count balanced. The statistics
     * pause for BaseActivity subclasses also waits for FirstRunConsent in every process.
     */
    public static void onBasePause(Activity activity) {
        if (activity != null) {
            Context context = AppRuntime.getAppContext();
            // On the pause side, the FirstRunConsent.isPending check is applied in every process.
            if (activity instanceof BaseActivity) {
                if (!com.baidu.android.common.FirstRunConsent.isPending(context)
                        && SearchBoxInitHelper.getInstance(context).isStatInited()) {
                    StatService.onPause(activity);
                }
            }

            // Runs before onStop of the same activity, which lets onBaseStop see a zero count when
            // no other screen has resumed.
            decLiveActivityNum();
            if (AppRuntime.isMainProcess()) {
                BdSailor.getInstance().pause();
            }
            ActivityPauseHelper.onPause(activity);
            if (DEBUG_BASE) {
                Log.d(TAG_BASE, DebugUtils.getClassFileLineMethod(activity.getClass().getSimpleName()));
            }
        }
    }

    /**
     * 这里加上一层回调，用于防止父类修改内容后，子类无法回调
     */
    @Override
    protected void onPause() {
        onBasePause(this);
        super.onPause();
    }

    /**
     * Does background work only when isAppInForeground is false. Example: A.onPause takes the
     * count from 1 to 0, B.onResume takes it back to 1, so A.onStop sees 1 and does nothing.
     * Pressing Home instead leaves 0, so the block runs.
     */
    public static void onBaseStop(final Activity activity, final Handler baseHandler) {
        if (activity != null) {
            Context context = AppRuntime.getAppContext();
            if (!isAppInForeground()) {
                StatisticsHelper.getInstance(context.getApplicationContext()).writeStatisticDataBeforeAppInBackground();
                if (DEBUG) {
                    Log.d("SearchBox", "=========BaseActivity onStop mLiveActivityNum=" + mLiveActivityNum);
                }

                // Marks the next resume as a return from background, so onBaseResume will post
                // MSG_CANCEL_ALARM again.
                setFirstIn(true);
                if (baseHandler != null) {
                    if (DEBUG) {
                        Log.d("SilentDownload", "searchbox now in background....");
                    }
                    // SilentDownloadTask is posted 3000 ms later on the same handler.
                    BaseActivity.startSlientDownloadKernels(baseHandler);

                    // Drops a pending MSG_CANCEL_ALARM when the app leaves within 5000 ms of
                    // returning.
                    if (baseHandler.hasMessages(MSG_CANCEL_ALARM)) {
                        baseHandler.removeMessages(MSG_CANCEL_ALARM);
                    }
                }
                ComponentName thisWidget = new ComponentName(context, ClockWidgetProvider.class);
                AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
                int[] appWidgetIds = appWidgetManager.getAppWidgetIds(thisWidget);
                // The alarm is armed only when at least one ClockWidgetProvider widget is placed;
                // with none placed, nothing is scheduled.
                if (appWidgetIds.length > 0) {
                    AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
                    // setPackage limits the broadcast to this application's own receivers.
                    Intent updateIntent = new Intent("com.baidu.searchbox.action.START_ALARM");
                    updateIntent.setPackage(context.getPackageName());
                    // Request code 0 and flags 0 return the same PendingIntent on each stop, so
                    // AlarmManager.set replaces any earlier pending alarm instead of adding
                    // another.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, updateIntent, 0);
                    // RTC uses wall-clock time and does not wake the device, so delivery may wait
                    // until the device is awake.
                    am.set(AlarmManager.RTC, System.currentTimeMillis() + DELAY_FOR_BROADCAST, pendingIntent);
                }
            }
            if (DEBUG_BASE) {
                Log.d(TAG_BASE, DebugUtils.getClassFileLineMethod(activity.getClass().getSimpleName()));
            }
        }
    }

    /**
     * 这里加上一层回调，用于防止父类修改内存后，子类无法回调
     */
    @Override
    protected void onStop() {
        onBaseStop(this, mBaseHandler);
        super.onStop();
    }

    /**
     * Created when the instance is built, so it already exists when onResume and onStop pass it
     * on, although it is declared further down.
     */
    private Handler mBaseHandler = new CancelAlarmHandler(BaseActivity.this);

    private static void startSlientDownloadKernels(Handler baseHandler) {
            // Posts the task 3000 ms later on the caller's handler; the handler must not be null,
            // and onBaseStop checks this before calling.
            baseHandler.postDelayed(new SilentDownloadTask(), 3000);
    }

    /**
     * Removes the activity from the stack; if that empties the stack, removeFromTask decides
     * whether quitApp is called.
     */
    public static void onBaseDestory(Activity activity) {
        if (activity != null) {
            removeFromTask(activity);
            if (DEBUG_BASE) {
                Log.d(TAG_BASE, DebugUtils.getClassFileLineMethod(activity.getClass().getSimpleName()));
            }
        }
    }

    /**
     * 这里加上一层回调，用于防止父类修改内存后，子类无法回调
     */
    @Override
    protected void onDestroy() {
        onBaseDestory(this);
        super.onDestroy();
    }

    private static BdSailorWebView sGlobalTimerControlWebView;

    private static WebView sGlobalTimerControlOriWebView;

    private boolean mControlWebviewTimers = true;

    private static BdSailorWebView getGlobalTimerControlWebView() {
        if (sGlobalTimerControlWebView == null) {
            if (DEBUG) {
                Log.i("webkit", "new BaseWebView()");
            }
            sGlobalTimerControlWebView = new BdSailorWebView(AppRuntime.getAppContext());
        }
        return sGlobalTimerControlWebView;
    }

    private static WebView getGlobalTimerControlOriWebView() {
        if (sGlobalTimerControlOriWebView == null) {
            sGlobalTimerControlOriWebView = new WebView(AppRuntime.getAppContext());
        }
        return sGlobalTimerControlOriWebView;
    }

    protected void buildIntroductionView(View.OnClickListener onClickListener) {
    }

    /**
     * get the last added Activity in activity stack
     *
     * @return the top activity
     */
    public static Activity getTopActivity() {
        // The last element is the most recent, because addToTask appends; an empty stack gives
        // null.
        return mActivityStack.isEmpty() ? null : mActivityStack.getLast();
    }

    /**
     * 判斷換膚中心是不是在棧裡面
     */
    public static boolean isSkinCenterActivityInStack() {
        // True for any stacked SkinCenterNewActivity or subclass instance, checked from oldest to
        // newest.
        Iterator<Activity> iterator = mActivityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if(activity instanceof SkinCenterNewActivity) {
                return true;
            }
        }
        return false;
    }

    /**
     * Finishes only the first stacked activity, oldest first, whose full component class name
     * equals activityName, and removes it at once. It returns straight after changing the list, so
     * the iterator is never advanced over a modified list. With no match it does nothing.
     */
    public static void finish(String activityName) {
        Iterator<Activity> iterator = mActivityStack.iterator();
        while (iterator.hasNext()) {
            Activity activity = iterator.next();
            if (TextUtils.equals(activity.getComponentName().getClassName(), activityName)) {
                activity.finish();
                removeFromTask(activity);
                return;
            }
        }
    }

    /**
     * add a activity to activity stack
     * @param activity
     */
    public static synchronized void addToTask(final Activity activity) {
        // Removing before appending moves an activity already in the stack to the top, so each
        // activity appears at most once.
        mActivityStack.remove(activity);
        mActivityStack.add(activity);
    }

    /**
     * remove a activity from stack
     * @param activity
     */
    public static synchronized void removeFromTask(final Activity activity) {
        // Only emptying the stack triggers the branch. After clearTask with three activities,
        // sEmptyKillApp is false; when the third onDestroy empties the stack the flag is set back
        // to true and quitApp is skipped. An ordinary last destroy finds the flag true and calls
        // quitApp.
        mActivityStack.remove(activity);
        if (mActivityStack.isEmpty()) {
            if (sEmptyKillApp) {
                //当sEmptyKillApp为true， 不是调用clearTask()才会走到这
                quitApp(activity.getApplicationContext());
            } else {
                //调用clearTack()后，会走到这
                sEmptyKillApp = true;
            }
        }
    }

    /**
     * clear activity tasks except MainActivity
     */
    public static synchronized void clearTaskExceptMain() {
        // 清理插件进程的Activity
        PluginActivityHelper.clearMegappProcessActivityTask();
        // finish() only schedules destruction; each entry is removed later in its onDestroy, so
        // the list is not changed while this loop runs.
        for (Activity activity : mActivityStack) {
            if (!(activity instanceof MainActivity)) {
                activity.finish();
            }
        }
    }

    /*
     * clear activity tasks
     */
    public static synchronized void clearTask() {
        // The flag is set only for a non-empty stack, because an empty one would never be emptied
        // again to reset it.
        if (!mActivityStack.isEmpty()) {
            sEmptyKillApp = false;
        }
        // 清理插件进程的Activity
        PluginActivityHelper.clearMegappProcessActivityTask();
        // Finishes every stacked activity; removal happens later through onDestroy.
        for (Activity activity : mActivityStack) {
            activity.finish();
        }
    }

    /**
     * clear activity tasks exclude the activity
     * @param except
     */
    public static synchronized void clearTaskExcept(Activity except) {
        // 清理插件进程的Activity
        PluginActivityHelper.clearMegappProcessActivityTask();
        for (Activity activity : mActivityStack) {
            // Compares by identity, so other instances of the same class as except are still
            // finished.
            if (activity != except) {
                activity.finish();
            }
        }
    }

    /**
     * clear activity tasks exclude of a list of activities
     * @param cls
     */
    public static synchronized void clearTaskExcept(Class[] cls) {
        // 清理插件进程的Activity
        PluginActivityHelper.clearMegappProcessActivityTask();
        // Keeps an activity whose class equals, or is a subclass of, any listed class. Example:
        // {MainActivity.class} keeps MainActivity and its subclasses and finishes the rest; an
        // empty array finishes all of them.
        for (Activity activity : mActivityStack) {
            boolean flag = false;
            for (Class c : cls) {
                if (c.isAssignableFrom(activity.getClass())) {
                    flag = true;
                    break;
                }
            }
            if (!flag) {
                activity.finish();
            }
        }
    }

    public static void quitApp(Context context) {
    }

    /**
     * auto check server commands
     */
    public static void grabberServerCommand(boolean forceUpdate) {
        if (DEBUG) {
            Log.v(TAG, "BaseActivity grabberServerCommand GrabbingServerCommandExecuter.");
        }
        // The forceUpdate value passes straight to the runner, which TaskScheduler runs under the
        // given name.
        ConfigTaskRunner configTaskRunner = new ConfigTaskRunner();
        configTaskRunner.setForceUpdate(forceUpdate);
        TaskScheduler.runTask(configTaskRunner, "GrabbingServerCommandExecuter");
    }

    /**
     * auto fetch user profile notice
     */
    public static void grabberUserProfileNotice(Context context) {
        TaskScheduler.runTask(new WalletDataUpdateTask(), "GrabbingUserProfileNotice");
    }

    /**
     * active net speed test
     */
    public static void activeNetSpeedTest(final Context context) {
        // Without a network connection no task is started.
        if (ContextHttpClient.isNetworkConnected(context)) {
            TaskScheduler.execute(new NetSpeedTestTask(context), "NetSpeedTest");
        }
    }

    /**
     * Returns true at most once per 24 hours, 86,400,000 ms, while the net_speed_test_switch
     * setting is true, which is its default. It stores the current time before returning true, so
     * calling it uses up the slot. Example: a first call finds last_test_time at 0 and returns
     * true; a call an hour later returns false.
     */
    static boolean needNetSpeedTest(Context context) {
        if (UpdateRequest.getBoolean(context, "net_speed_test_switch", true)) {
            SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
            long lastTestTime = sp.getLong("last_test_time", 0);
            long currentTime = System.currentTimeMillis();
            // 距上次测速超过一天
            if (currentTime - lastTestTime > 86400000L) {
                SharedPreferences.Editor editor = sp.edit();
                editor.putLong("last_test_time", currentTime);
                // commit writes synchronously, so the new time is saved before true is returned.
                editor.commit();
                return true;
            }
        }
        return false;
    }

    public static void getServiceUrlsFromDB(Context context) {
    }

    /**
     * 统计前台活着的Activity个数，包括自身进程和其他进程
     *
     * @return 如果前台有存活Activity 返回true 否则返回false, 即APP切入后台
     */
    public static boolean isAppInForeground() {
        // Counts resumed activities in this process, in other processes and those counted by
        // ActivityCounter; any total above zero means foreground.
        return (getLiveActivityNum() + PluginActivityHelper.getOtherProcessLiveActivityNum()  + ActivityCounter
                .getCount()> 0);
    }

    public static boolean isFirstIn() {
        return sIsFirstIn;
    }

    /**
     * 这里有一个问题，所有的Activity依次启动和退出时，实现或不实现onStop或者onPause之间的时序是：（此处只有A和B，其他同理）
     * 
     * A.onPause(), B.onStart(),B.onResume(),A.onStop()\A.onPause()后面可以不跟onStop。 只有一种情况例外，就是调用finish也就是退出了才会一块调用
     * 
     * @param isfirstIn
     */
    public static void setFirstIn(boolean isfirstIn) {
        // FirstInTask is scheduled only when the value actually changes and only in the main
        // process; setting the same value again just stores it.
        if (sIsFirstIn != isfirstIn && AppRuntime.isMainProcess()) {
            TaskScheduler.runTask(new FirstInTask(), "setFirstIn");
        }
        sIsFirstIn = isfirstIn;
    }

    /***
     * 拦截长按MENU键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A long press of MENU is consumed by returning true; every other key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_MENU && event.isLongPress()) {
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Stores transitions for the next BaseActivity created or given a new intent; that activity
     * copies them and resets these static fields to INVALID_ANIM.
     */
    public static void setNextPendingTransition(int nextEnterAnimWhenStarting, int nextExitAnimWhenStarting,
            int nextEnterAnimWhenFinishing, int nextExitAnimWhenFinishing) {
        BaseActivity.nextEnterAnimWhenStarting = nextEnterAnimWhenStarting;
        BaseActivity.nextExitAnimWhenStarting = nextExitAnimWhenStarting;
        BaseActivity.nextEnterAnimWhenFinishing = nextEnterAnimWhenFinishing;
        BaseActivity.nextExitAnimWhenFinishing = nextExitAnimWhenFinishing;
    }

    /**
     * Sets this instance's transitions directly; the starting pair takes effect only if it is set
     * before the window attaches or a new intent arrives.
     */
    protected void setPendingTransition(int enterAnimWhenStarting, int exitAnimWhenStarting, int enterAnimWhenFinishing,
            int exitAnimWhenFinishing) {
        mEnterAnimWhenStarting = enterAnimWhenStarting;
        mExitAnimWhenStarting = exitAnimWhenStarting;
        mEnterAnimWhenFinishing = enterAnimWhenFinishing;
        mExitAnimWhenFinishing = exitAnimWhenFinishing;
    }

    @Override
    public void finish() {
        if (DEBUG_BASE) {
            Log.d(TAG_BASE, DebugUtils.getClassFileLineMethod(getClass().getSimpleName()));
        }
        // overridePendingTransition must be called right after finish() to replace the exit
        // animation, so the order here matters.
        super.finish();
        if (mEnterAnimWhenFinishing != INVALID_ANIM || mExitAnimWhenFinishing != INVALID_ANIM) {
            overridePendingTransition(mEnterAnimWhenFinishing, mExitAnimWhenFinishing);
            mEnterAnimWhenFinishing = INVALID_ANIM;
            mExitAnimWhenFinishing = INVALID_ANIM;
        }
    }

    public static void addLiveActivityNum() {
        // Not synchronized: the count assumes calls come from the main thread, as lifecycle
        // callbacks do.
        mLiveActivityNum++;
    }

    public static void decLiveActivityNum() {
        mLiveActivityNum--;
    }

    public static int getLiveActivityNum() {
        return mLiveActivityNum;
    }

    public static boolean isActivityFirstIn() {
        return sIsFirstIn;
    }

    public void controlWebviewTimers(boolean mControlWebviewTimers) {
        this.mControlWebviewTimers = mControlWebviewTimers;
    }

    public static void registerAppDownloadReceiver(Activity activity) {
        // The toString() key means a second call for the same activity registers nothing new.
        if (activity != null && !sAppCompleteReceiverMap.containsKey(activity.toString())) {
            AppCompleteReceiver appCompleteReceiver = new AppCompleteReceiver();
            if (DEBUG) {
                Log.i(TAG, "registerAppDownloadReceiver() -> Activity:" + activity.toString());
            }
            sAppCompleteReceiverMap.put(activity.toString(), appCompleteReceiver);

            //只处理downloadid为scheme的广播中的意图
            IntentFilter appsCompleteFilter = new IntentFilter();
            // Matches only broadcasts that have this action and carry data with the downloadid
            // scheme; intents without such data do not reach the receiver.
            appsCompleteFilter.addAction("com.baidu.searchbox.download.APP_COMPLETE");
            appsCompleteFilter.addDataScheme("downloadid");
            activity.registerReceiver(appCompleteReceiver, appsCompleteFilter);
        }
    }

    public static void unregisterAppDownloadReceiver(Activity activity) {
        if (activity != null) {
            if (DEBUG) {
                Log.i(TAG, "unregisterAppDownloadReceiver() -> Activity:" + activity.toString());
            }
            // Removing the map entry first lets the activity register again later; an activity
            // that never registered gets null and nothing is unregistered.
            BroadcastReceiver broadcastReceiver = sAppCompleteReceiverMap.remove(activity.toString());
            if (broadcastReceiver != null) {
                activity.unregisterReceiver(broadcastReceiver);
            }
        }
    }

    /**
     * 返回app启动次数
     * 
     * @return app启动次数
     */
    public static long getLaunchTime() {
        // The key includes the version name, so each new version starts counting from 0.
        String key = "App_LaunchTime_" + getVersionName(AppRuntime.getAppContext());
        return PreferenceUtils.getLong(key, 0);
    }

    /**
     * 统计app启动次数
     */
    public static void countLaunchTime() {
        String key = "App_LaunchTime_" + getVersionName(AppRuntime.getAppContext());
        // The read, increment and write are separate steps with no locking.
        long num = getLaunchTime() + 1;
        // 在SP中保存App启动次数
        PreferenceUtils.setLong(key, num);
        if (DEBUG) {
            Log.i(TAG, "SearchBox launch time count = " + num);
        }
    }

    private static String getVersionName(Context context) {
        // The fallback is kept when the package lookup throws; a null versionName from the package
        // info still replaces it.
        String versionName = "0.8";
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            versionName = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }

    @Override
    public int checkSelfPermission(String permission) {
        // Before Marshmallow, permissions are granted at install time, so every permission is
        // reported as granted.
        if (APIUtils.hasMarshMallow()) {
            return super.checkSelfPermission(permission);
        } else {
            return PackageManager.PERMISSION_GRANTED;
        }
    }

    public void requestPermission(String[] permissions, int requestCode) {
        // Below Marshmallow nothing is requested and no result callback follows.
        if (APIUtils.hasMarshMallow()) {
            super.requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public boolean shouldShowRequestPermissionRationale(String permission) {
        if (APIUtils.hasMarshMallow()) {
            return super.shouldShowRequestPermissionRationale(permission);
        } else {
            return false;
        }
    }

    public static void setsHasMultiwindowShow(boolean sHasMultiwindowShow) {
        BaseActivity.sHasMultiwindowShow = sHasMultiwindowShow;
    }

    public static void setsHasDensityShow(boolean sHasDensityShow) {
        BaseActivity.sHasDensityShow = sHasDensityShow;
    }

    @Override
    public void onMultiWindowModeChanged(boolean isInMultiWindowMode) {
        super.onMultiWindowModeChanged(isInMultiWindowMode);
        // 分屏多窗口向用户进行推荐
        if (isInMultiWindowMode && !sHasMultiwindowShow) {
            Toast.makeText(this, R.string.androidn_multiwindow_user_toast, Toast.LENGTH_LONG).show();
            BaseActivity.setsHasMultiwindowShow(true);
        } else if (!isInMultiWindowMode) {
            BaseActivity.setsHasMultiwindowShow(false);
        }
    }
}
