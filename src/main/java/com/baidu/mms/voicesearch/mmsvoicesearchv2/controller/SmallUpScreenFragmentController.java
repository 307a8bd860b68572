/*
 * Connects an external mic button host to the half-screen voice search UI. When the host reports a
 * press, the controller records the time and either pushes a SmallUpScreenFragment onto the host
 * activity's back stack or starts VoiceSearchShellActivity. In both cases the launch extras are
 * built from the static JSON string given at construction, with dynamic JSON fetched from the host
 * merged in afterwards. The host, the bound mic controller and the fragment are held only through
 * weak references, and a cleared host reference is replaced by an EmptyFragmentCallback.
 * Construction clears skin data when the stored version string differs and schedules further setup
 * on a worker thread, while message listeners are registered on host attach and removed on detach.
 */
package com.baidu.mms.voicesearch.mmsvoicesearchv2.controller;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.View;

import com.baidu.mms.voicesearch.api.VoiceSearchManager;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition.BluetoothConnectionManager;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition.VoiceRecognitionManager;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.ElapsedTimer;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.TaskDispatcher;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.vglog.VgLogManager;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit.SmallUpScreenRootView;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit.SmallUpScreenView;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.uikit.UpScreenMicView;
import com.baidu.mms.voicesearch.voice.bean.dao.InputMethodDialogDao;
import com.baidu.mms.voicesearch.voice.bean.dao.SkinTemplateDao;
import com.baidu.mms.voicesearch.voice.requests.RequestManager;
import com.baidu.mms.voicesearch.voice.util.StatisticProcessor;
import com.baidu.mms.voicesearch.voice.util.UpdateInterfaceUtils;
import com.baidu.mms.voicesearch.voice.util.VoicePreferences;
import com.baidu.mms.voicesearch.voice.util.VoiceSearchSession;
import com.baidu.mms.voicesearch.voice.util.VoiceSettings;
import com.baidu.mms.voicesearch.voice.util.VoiceTools;
import com.baidu.voicesearch.middleware.callback.FragmentHost;
import com.baidu.voicesearch.middleware.callback.MicEventHandler;
import com.baidu.voicesearch.middleware.message.MessageDispatcher;
import com.baidu.voicesearch.middleware.controller.BaseMicController;
import com.baidu.voicesearch.middleware.utils.AppLogger;
import com.baidu.voicesearch.middleware.utils.PrefsStore;

import java.lang.ref.WeakReference;
import java.util.HashMap;

/**
 * 这个controller的职责就是管理语音控件消息通讯
 */
public class SmallUpScreenFragmentController implements SmallUpScreenFragmentCallback, MicEventHandler {
    private static final String TAG = "SmallUpScreenFragmentController";

    /**
     * Set by bindController; like the two references below, it may be cleared at any time, so
     * every read must handle null.
     */
    private WeakReference<BaseMicController> callbackRef;
    private WeakReference<FragmentHost> hostRef;
    private WeakReference<SmallUpScreenFragment> fragmentRef;

    /**
     * Press time from recordPressTime; it becomes the statistics start time and is passed to the
     * fragment as kPressDownFromOuterTime.
     */
    private long pressDownTime;
    /**
     * JSON string from the constructor, merged into every launch bundle before the host's dynamic
     * params.
     */
    private String staticParams;
    /**
     * Rebuilt on each fragment launch with type, btn and a millisecond qid; null until the first
     * launch, and reportShortClick logs it as it stands.
     */
    HashMap<String, String> commonParams;

    /**
     * Returns the live host, or a new EmptyFragmentCallback bound to this controller when the
     * reference is missing or cleared, so callers never receive null.
     */
    final FragmentHost getHostCallback() {
        if (hostRef != null) {
            FragmentHost callback = hostRef.get();
            if (callback != null) {
                return callback;
            }
        }
        return new EmptyFragmentCallback(this);
    }

    /**
     * Null before the first launch, after onFinished or onCanceled, or once the fragment has been
     * collected.
     */
    final SmallUpScreenFragment getSmallFragment() {
        if (fragmentRef != null) {
            return fragmentRef.get();
        }
        return null;
    }

    /**
     * The host reference is stored first because the restored-fragment lookup needs the host's
     * activity; the version check runs on the calling thread, and scheduleInit hands the rest to a
     * delayed worker task, so the logged time covers only this thread's part.
     */
    public SmallUpScreenFragmentController(Context context, String strParams, FragmentHost callback) {
        staticParams = strParams;
        hostRef = new WeakReference<FragmentHost>(callback);
        if (getHostCallback() != null) {
            Activity activity = getHostCallback().getFragmentActivity();
            if (activity != null) {
                FragmentManager fragmentManager = activity.getFragmentManager();
                // 系统重启后遗留的fragment需要重新设置callback
                Fragment oldFragment = fragmentManager.findFragmentByTag("SmallUpScreenFragmentTagName");
                if (oldFragment != null && oldFragment instanceof SmallUpScreenFragment) {
                    AppLogger.e(TAG, "系统重启,重新设置fragment的callback");
                    SmallUpScreenFragment oldFragmentSmall = (SmallUpScreenFragment)oldFragment;
                    oldFragmentSmall.setCallback(this);
                }

            }
        }
        long currentTime =  System.currentTimeMillis();
        checkVersionUpdate(context);
        scheduleInit(context);
        AppLogger.d(TAG, "为了异步初始化消耗主线程时间：" + (System.currentTimeMillis() - currentTime));
    }

    private void registerListeners() {
        // One handler is shared by all three message ids, each registered with this controller as
        // owner, so onHostDetached can drop them with a single unregister call.
        ControllerMessageHandler handler = new ControllerMessageHandler(this);
        MessageDispatcher.getInstance().register(this, handler, 1539);
        MessageDispatcher.getInstance().register(this, handler, 1541);
        MessageDispatcher.getInstance().register(this, handler, 1542);
    }

    /**
     * Logs with the commonParams of the latest fragment launch, then tells the host that a short
     * press happened.
     */
    private void reportShortClick() {
        VgLogManager.getInstance().addLog("0033", "tip_short_clk_show", commonParams);
        if (getHostCallback() != null) {
            getHostCallback().onMicViewShortPress(true);
        }
    }

    /**
     * Builds the launch bundle, creates a fresh fragment wired to this controller, and adds it to
     * the host's container under a named back stack entry; an existing entry of that name is
     * popped first so only one instance stays stacked.
     */
    private void showFragmentVoiceSearch() {
        boolean oldFragmentIsInStack = false;
        if (getHostCallback() != null) {
            Activity activity = getHostCallback().getFragmentActivity();
            if (activity != null) {
                // The flag is set whenever the back stack is non-empty and popBackStack did not
                // throw, even if no entry had that name.
                if (activity.getFragmentManager().getBackStackEntryCount() > 0) {
                    try {
                        activity.getFragmentManager().popBackStack("SmallUpScreenFragmentInStackName", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                        oldFragmentIsInStack = true;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                final Bundle bundle =  new Bundle();
                AppLogger.i(TAG, "static params：" + staticParams);
                // Static JSON goes into an empty bundle first, then the host's dynamic JSON is
                // merged into the result; the dynamic string is also saved as the session text.
                Bundle finalBundle = VoiceTools.jsonToBundle(bundle,staticParams);
                if (getHostCallback() != null) {
                    String dynamicParams  = getHostCallback().getDynamicParams();
                    AppLogger.i(TAG, "dynamic params：" + dynamicParams);
                    VoiceSearchSession.getInstance().setText(dynamicParams);
                    finalBundle = VoiceTools.jsonToBundle(finalBundle, dynamicParams);
                }
                finalBundle.putLong("kPressDownFromOuterTime", pressDownTime);
                // 统计记录，处于什么界面发起的语音搜索
                String voiceFrom = finalBundle.getString("voiceFrom", "");
                // 记录并处理发起语音搜索的来源界面
                final int wordVoiceSearchFrom = mapVoiceFrom(voiceFrom);
                finalBundle.putInt("voiceSearchFrom", wordVoiceSearchFrom);
                // Skin selection for this source runs on the worker thread and does not hold up
                // the fragment launch.
                TaskDispatcher.getInstance().sendOnWorkThread(new SkinSelectTask( this, wordVoiceSearchFrom));

                commonParams = new HashMap<String, String>();
                commonParams.put("type", "half");
                commonParams.put("btn", voiceFrom);
                // The qid is the current time in milliseconds, so two launches within the same
                // millisecond share a qid.
                String qid = Long.toString(System.currentTimeMillis());
                commonParams.put("qid", qid);
                finalBundle.putSerializable("commonParams", commonParams);
                SmallUpScreenFragment smallFragment = new SmallUpScreenFragment();
                // The reference is set before the commit so getSmallFragment already returns this
                // fragment when the host is notified below.
                fragmentRef = new WeakReference<SmallUpScreenFragment>(smallFragment);
                smallFragment.setCallback(this);
                smallFragment.setExtras(finalBundle);
                VgLogManager.getInstance().addLog("0016", "outer_down", commonParams);

                int parentLayoutId = getHostCallback().getFragmentParentLayoutId();
                // popBackStack only enqueues the pop, so in this case the transaction is not
                // committed here but handed to CommitFragmentTask with a 1 ms delay.
                if (oldFragmentIsInStack) {
                    AppLogger.e(TAG, "移除了里面的fragment");
                    FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
                    fragmentTransaction.add(parentLayoutId, smallFragment, "SmallUpScreenFragmentTagName");
                    fragmentTransaction.addToBackStack("SmallUpScreenFragmentInStackName");
                    TaskDispatcher.getInstance().postDelayed(new CommitFragmentTask(this, fragmentTransaction, smallFragment), 1L);
                } else {
                    FragmentTransaction fragmentTransaction = activity.getFragmentManager().beginTransaction();
                    fragmentTransaction.add(parentLayoutId, smallFragment, "SmallUpScreenFragmentTagName");
                    fragmentTransaction.addToBackStack("SmallUpScreenFragmentInStackName");
                    // commitAllowingStateLoss commits even after the activity has saved its state;
                    // the fragment is told of the external press right after.
                    fragmentTransaction.commitAllowingStateLoss();
                    smallFragment.onExternalPress();
                }
                getHostCallback().startVoiceSearchFragment(getSmallFragment());
            } else {
                AppLogger.e(TAG, "按时下获取的activity为Null");
            }
        }
    }

    @Override
    public void recordPressTime(long currentTime) {
        ElapsedTimer.markStart();
        AppLogger.d(TAG, "接收到了外部按钮按下事件:" + currentTime);
        pressDownTime = currentTime;
        dispatchVoiceSearch();
    }

    private void dispatchVoiceSearch() {
        StatisticProcessor.setStartTime(pressDownTime);
        if (getHostCallback() != null) {
            // The host decides the path: an in-activity fragment, or a separate shell activity.
            boolean supportFragment = getHostCallback().isSupportVoiceSearchFragment();
            if (supportFragment) {
                showFragmentVoiceSearch();
            } else {
                launchShellActivity();
            }
        }
    }

    /**
     * Follows the same static-then-dynamic merge and voiceSearchFrom mapping as the fragment path,
     * but adds no commonParams, press time or skin task. FLAG_ACTIVITY_NEW_TASK is required
     * because the activity is started from the application context rather than an Activity.
     */
    private void launchShellActivity() {
        Context applicationContext = VoiceSearchManager.getApplicationContext();
        if (applicationContext != null) {
            Intent intent = new Intent(applicationContext, VoiceSearchShellActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Bundle bundle =  new Bundle();
            Bundle finalBundle = VoiceTools.jsonToBundle(bundle,staticParams);
            if (getHostCallback() != null) {
                String dynamicParams  = getHostCallback().getDynamicParams();
                VoiceSearchSession.getInstance().setText(dynamicParams);
                finalBundle = VoiceTools.jsonToBundle(finalBundle, dynamicParams);
            }

            String from = finalBundle.getString("voiceFrom", "");
            final int voiceSearchFrom = mapVoiceFrom(from);
            finalBundle.putInt("voiceSearchFrom", voiceSearchFrom);
            intent.putExtras(finalBundle);
            applicationContext.startActivity(intent);
        }
    }

    @Override
    public void onShowAnimationStart() {
        AppLogger.d("speedtest", "小上屏页面启动动画开始了:" + ElapsedTimer.elapsedSinceMark() + " ms" );
    }

    @Override
    public void onShowAnimationEnd() {
        AppLogger.d("speedtest", "小上屏页面启动动画结束了:" + ElapsedTimer.elapsedSinceMark() + " ms" );
    }

    @Override
    public void onMicShortPress() {
        reportShortClick();
    }

    @Override
    public void onFinished(Fragment fragment) {
        AppLogger.e(TAG, "finishFragment");
        if (fragment != null) {
            Activity activity = fragment.getActivity();
            if (activity == null && getHostCallback() != null) {
                activity = getHostCallback().getFragmentActivity();
                if (activity != null) {
                    AppLogger.e(TAG, "关闭的小半屏的时候二次获取activiy成功");
                }
            }
            if (activity != null) {
                AppLogger.e(TAG, "关闭的时候小半屏activity的id" + activity.hashCode());
                try {
                    activity.getFragmentManager().popBackStack("SmallUpScreenFragmentInStackName", FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    fragmentRef = null;
                    AppLogger.e(TAG, "关闭了小半屏幕");
                } catch (Exception e) {
                    e.printStackTrace();
                    AppLogger.e(TAG, "关闭小半屏幕失败：关闭过程异常");
                }
            } else {
                AppLogger.e(TAG, "关闭小半屏幕失败：activity 为空");
            }
            if (getHostCallback() != null) {
                getHostCallback().finishVoiceSearchFragment(fragment);
            }
        }
    }

    /** The canceled fragment never showed, so only the reference to it is dropped. */
    @Override
    public void onCanceled() {
        fragmentRef = null;
    }

    @Override
    public boolean onBackPressed() {
        boolean isFragmentInStackContainer = isSmallFragmentInStack(getSmallFragment());
        if (isFragmentInStackContainer) {
            if (getSmallFragment() != null) {
                getSmallFragment().handleBackPressed();
            }
            return true;
        }
        return false;
    }

    @Override
    public void onHostAttached() {
        registerListeners();
    }

    @Override
    public void onHostDetached() {
        MessageDispatcher.getInstance().unregister(this);
    }

    @Override
    public void bindController(BaseMicController controller) {
        // Held weakly, so the mic controller's lifetime stays with its owner.
        callbackRef = new WeakReference<BaseMicController>(controller);
    }

    // 判断回退栈顶是否为小上屏fragment
    private boolean isSmallFragmentInStack(Fragment fragment) {
        if (fragment != null ) {
            Activity activity = fragment.getActivity();
            if (activity != null) {
                int backStackEntryCount = activity.getFragmentManager().getBackStackEntryCount();
                if (backStackEntryCount <= 0) {
                    return false;
                }
                // Only the top entry is checked, and by its back stack name rather than the
                // fragment tag.
                FragmentManager.BackStackEntry backStackEntryAt = activity.getFragmentManager().getBackStackEntryAt(backStackEntryCount - 1);
                if (backStackEntryAt != null) {
                    final String tagName = backStackEntryAt.getName();
                    if ("SmallUpScreenFragmentInStackName".equals(tagName)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Maps the voiceFrom string to a source code by exact, case-sensitive match: "feed" 2,
     * "searchResult" 3, "land" 4, and anything else, including empty, 1.
     */
    private int mapVoiceFrom(String from) {
        int wordVoiceSearchFrom = 1;
        if ("feed".equals(from)) {
            wordVoiceSearchFrom = 2;
        } else if ("searchResult".equals(from)) {
            wordVoiceSearchFrom = 3;
        } else if ("land".equals(from)) {
            wordVoiceSearchFrom = 4;
        }
        return wordVoiceSearchFrom;
    }


    /**
     * Lets the controller be passed in a Parcel; see the Parcel constructor and writeToParcel for
     * what survives.
     */
    public static final Parcelable.Creator<SmallUpScreenFragmentCallback> CREATOR = new ControllerCreator();

    /**
     * Posts ContextInitTask to the worker thread with a 2 ms delay, keeping that work off the
     * caller's thread.
     */
    public void scheduleInit(final Context context) {
        TaskDispatcher.getInstance().sendOnWorkThreadDelayed(new ContextInitTask(this, context), 2L);
    }


    /**
     * One-time settings migration. If the migrated flag is unset and the old VoicePreferences
     * store has settings, each value is copied into VoiceSettings and the old store is cleared.
     * The flag is then set even when there was nothing to copy.
     */
    final void initWithContext(Context context){
        if (context != null) {
            VoiceSettings voicSettings = VoiceSettings.getInstance(context);
            if (voicSettings != null) {
                final boolean b = voicSettings.isDataMigrated();
                if (!b) {
                    VoicePreferences supportDb = VoicePreferences.getInstance(context);
                    if (supportDb != null) {
                        final boolean add = supportDb.hasSettings();
                        if (add) {
                            voicSettings.setVoiceSwitch( supportDb.getVoiceSwitch());
                            voicSettings.setSkinVersion(supportDb.getSkinVersion());
                            voicSettings.setSoundSwitch( supportDb.getSoundSwitch());
                            voicSettings.setVibrateSwitch(supportDb.getVibrateSwitch());
                            voicSettings.setLastSkinId(supportDb.getLastSkinId());
                            voicSettings.setGuideShown(supportDb.getGuideShown());
                            voicSettings.setTipCount(supportDb.getTipCount());
                            voicSettings.setOfflineSwitch( supportDb.getOfflineSwitch());
                            voicSettings.setLanguageType( supportDb.getLanguageType());
                            voicSettings.setSyncVersion(supportDb.getSyncVersion());
                            voicSettings.setConfigVersion( supportDb.getConfigVersion());
                            supportDb.clear();

                        }
                    }
                    voicSettings.setDataMigrated(true);
                }
            }
        }
    }

    /**
     * Warms up the recognition and request singletons and builds a throwaway root view from the
     * application context. It passes null callbacks, preloads the mic animation and releases the
     * content view. The logged cost covers the singletons and root view construction but not the
     * animation preload.
     */
    final void preloadViews() {
        long currentTime = System.currentTimeMillis();
        // 百度语音相关类加载耗时
        VoiceRecognitionManager.getInstance();
        RequestManager.getInstance();
        // 主视图的加载耗时
        SmallUpScreenRootView mRootView = new SmallUpScreenRootView(VoiceSearchManager.getApplicationContext());
        mRootView.setCallbacks(null, null);
        long voiceRecoCost = System.currentTimeMillis() - currentTime;
        if (mRootView != null) {
            UpScreenMicView mMicView = mRootView.getBottomView();
            if (mMicView != null) {
                mMicView.preloadAnimation();
            }
            SmallUpScreenView mContentView = mRootView.getContentView();
            if (mContentView != null) {
                mContentView.release();
            }
            mRootView.hideShadow();

        }
        String threadName = Thread.currentThread().getName();
        AppLogger.d(TAG, "预加载耗时线程名称：" + threadName);
        AppLogger.d(TAG, "预加载耗时" + "：VoiceRecognitionManager：" +
                voiceRecoCost);
    }

    /**
     * Reads nothing from the parcel, so a controller recreated this way has no host, fragment,
     * bound controller or params until they are set again.
     */
    SmallUpScreenFragmentController(Parcel in) {
        AppLogger.e(TAG, "重新创建controller :" + this.hashCode());
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        AppLogger.e(TAG, "writeToParcel:" + this.hashCode());
    }


    /**
     * Compares the stored version with the literal in code. On first run (stored "") or any
     * mismatch, it saves the literal and clears both skin tables. For example, a stored "8.4"
     * triggers clearing, while a stored "8.5" leaves everything untouched.
     */
    private void checkVersionUpdate(Context context) {
        if (context != null) {
            String oldVersion = PrefsStore.getString(context, "key_shoubai_version", "");
            String currentVersion = "8.5";
            AppLogger.v(TAG, "checkVersionUpdate oldVersion = " + oldVersion + " ; currentVersion = " + currentVersion);
            if (TextUtils.isEmpty(oldVersion) || !oldVersion.equals(currentVersion)) {
                // 记录新版本号
                PrefsStore.putString(context, "key_shoubai_version", currentVersion);
                // 清除所有皮肤数据表记录
                SkinTemplateDao.clearAllSkin(context);
                InputMethodDialogDao.clearAllSkin(context);
                AppLogger.v(TAG, "checkVersionUpdate clearAllSkin finish");
            }
        }
    }

    @Override
    public void reportEvent(String category, String action, HashMap<String, String> params) {
        VgLogManager.getInstance().addLog(category, action, params);
    }

    @Override
    public void setVisibility(int visibility) {
        // 语音控件显示时，满足条件且超过同步间隔就会拉取同步数据
        if (visibility == View.VISIBLE) {
            Context context = VoiceSearchManager.getApplicationContext();
            if(context != null){
                if (UpdateInterfaceUtils.isUpdateNeeded(context) && VoiceTools.isNetworkAvailable(context)) {
                    Long expire = VoiceSettings.getInstance(context).getExpireTime();
                    Long lastRequestTime = VoiceSettings.getInstance(context).getPullSuggestionTime();
                    if (System.currentTimeMillis() - lastRequestTime > expire) {
                        VoiceSearchManager.getInstance().doPullSyncData();
                    }
                }
            }
        }
    }

    @Override
    public boolean isRecording() {
        AppLogger.i(TAG, "中间件回调" + BluetoothConnectionManager.getInstance().isRecording());
        if (BluetoothConnectionManager.getInstance() != null) {
            return BluetoothConnectionManager.getInstance().isRecording();
        }
        return false;
    }
}
