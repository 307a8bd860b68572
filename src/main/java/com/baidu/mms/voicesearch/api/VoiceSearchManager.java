/*
 * Serves as the single SDK entry point: a process-wide singleton that keeps the application
 * context in a static field, resolves the host's IVoiceSearchCallback and creates the entry
 * controllers. Weak-entry and third-party launches turn a JSON string into a Bundle, add a
 * log-parameter map and a voiceSearchFrom code, and start VoiceSearchShellActivity in a new task.
 * Before a weak entry starts, message code 1553 is used both to ask MessageDispatcher whether any
 * entry is listening and to broadcast a forced close, after which the new entry is posted with a
 * delay. Resource sync runs in two hops: pullSyncData checks action and version, PullSyncDataTask
 * reads the host's common parameters, and SyncRequestTask, sent to the work thread, fills
 * VoiceRequestState and queues the request. Most paths read sContext, so one of the create, start
 * or setContext methods must run first.
 */
package com.baidu.mms.voicesearch.api;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.baidu.android.common.util.DeviceId;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.controller.EmptyActivity;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.controller.InputMethodControllerImpl;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.controller.SmallUpScreenFragment;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.controller.SmallUpScreenFragmentController;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.controller.VoiceSearchShellActivity;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.controller.WeakEntryClickAction;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.BaseTask;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.task.TaskDispatcher;
import com.baidu.mms.voicesearch.mmsvoicesearchv2.model.recognition.BluetoothConnectionManager;
import com.baidu.mms.voicesearch.voice.requests.RequestManager;
import com.baidu.mms.voicesearch.voice.requests.VoiceRequestState;
import com.baidu.mms.voicesearch.voice.util.StatisticProcessor;
import com.baidu.mms.voicesearch.voice.util.TakeSampleUtil;
import com.baidu.mms.voicesearch.voice.util.UpdateInterfaceUtils;
import com.baidu.mms.voicesearch.voice.util.VoiceSearchSession;
import com.baidu.mms.voicesearch.voice.util.VoiceTools;
import com.baidu.voicesearch.middleware.callback.ClickListener;
import com.baidu.voicesearch.middleware.callback.FragmentHost;
import com.baidu.voicesearch.middleware.callback.MicEventHandler;
import com.baidu.voicesearch.middleware.callback.VoiceFromProvider;
import com.baidu.voicesearch.middleware.message.MessageDispatcher;
import com.baidu.voicesearch.middleware.utils.AppLogger;

import java.util.HashMap;
import java.util.Set;

/**
 * SDK外部调用入口类
 */

public class VoiceSearchManager implements IVoiceSearchManager {
    private static final String TAG = "VoiceSearchManager";
    /**
     * Created eagerly when the class loads, so the constructor below, and with it
     * TaskDispatcher.getInstance(), runs before any caller asks for the instance.
     */
    private static VoiceSearchManager ourInstance = new VoiceSearchManager();
    /**
     * Every write, here and in the create and start methods, stores getApplicationContext() rather
     * than the caller's context, so a static reference does not hold on to an Activity.
     */
    private static Context sContext;
    /**
     * Either set by the host through setVoiceSearchCallback or created lazily from manifest
     * meta-data; it stays null when neither succeeds.
     */
    private IVoiceSearchCallback mVoiceSearchCallback;

    public static VoiceSearchManager getInstance() {
        return ourInstance;
    }

    private VoiceSearchManager() {
        AppLogger.debug(TAG, "VoiceSearchManager");
        TaskDispatcher.getInstance();
    }

    /**
     * A null context leaves the earlier sContext in place;
     * BluetoothConnectionManager.getInstance() is called in both cases.
     */
    public static void setContext(Context context) {
        if (context != null) {
            sContext = context.getApplicationContext();
        }
        BluetoothConnectionManager.getInstance();
    }

    public static BluetoothConnectionManager getBluetoothConnectionManager() {
        return BluetoothConnectionManager.getInstance();
    }

    public static Context getApplicationContext() {
        return sContext;
    }

    public void setVoiceSearchCallback(IVoiceSearchCallback voiceSearchCallback) {
        this.mVoiceSearchCallback = voiceSearchCallback;
    }

    /**
     * When no callback was set, reads the class name stored under the meta-data key
     * speech.voice.search.callback in this app's manifest, loads it and calls its no-argument
     * constructor. Any exception, including one from a still-null sContext or from a class that
     * does not implement IVoiceSearchCallback, is printed and swallowed, so null can come back. A
     * created callback is cached, and later calls return it without reading the manifest.
     */
    public IVoiceSearchCallback getVoiceSearchCallback() {
        if (mVoiceSearchCallback == null) {
            try {
                AppLogger.debug(TAG, "begin create IVoiceSearchCallback");
                ApplicationInfo applicationInfo = sContext.getPackageManager().getApplicationInfo(sContext.getPackageName(),
                        PackageManager.GET_META_DATA);
                if (applicationInfo != null && applicationInfo.metaData != null) {
                    String className = applicationInfo.metaData.getString("speech.voice.search.callback");
                    if (!TextUtils.isEmpty(className)) {
                        Class voiceClass = Class.forName(className);
                        if (voiceClass != null) {
                            mVoiceSearchCallback = (IVoiceSearchCallback) voiceClass.newInstance();
                        }
                    }
                }
                AppLogger.debug(TAG, "end create IVoiceSearchCallback");
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return mVoiceSearchCallback;
    }


    @Override
    public MicEventHandler createSmallUpScreenFragmentController(Context context, String voiceFrom, FragmentHost fragmentHost) {
        // Stores the application context before building the controller, so code that later reads
        // sContext, such as getVoiceSearchCallback, has it.
        this.setContext(context.getApplicationContext());
        return new SmallUpScreenFragmentController(context, voiceFrom, fragmentHost);
    }

    /**
     * Not part of IVoiceSearchManager; the context is only stored, and the returned click action
     * receives just the source string and the provider.
     */
    public ClickListener createSmallMicController(Context context, String sourceFrom, VoiceFromProvider voiceFromProvider) {
        this.setContext(context.getApplicationContext());
        return new WeakEntryClickAction(sourceFrom,voiceFromProvider);
    }
    @Override
    public IInputMethodController createInputMethodController(Context context, AttributeSet attrs, String voiceFrom) {
        // Writes the static field directly instead of calling setContext, so
        // BluetoothConnectionManager.getInstance() is not called on this path.
        this.sContext = context.getApplicationContext();
        return new InputMethodControllerImpl(context, attrs, voiceFrom);
    }
    @Override
    public void destroyInputMethodController(IInputMethodController inputMethodController) {
        // A null controller is ignored, so callers may pass whatever they hold.
        if (inputMethodController != null) inputMethodController.doDestroy();
    }

    /**
     * Returns true only when one of the listeners registered for code 1553 is a
     * SmallUpScreenFragment; a null set yields false. For example, listeners {some other entry, a
     * SmallUpScreenFragment} give true, while listeners of other types alone give false.
     */
    private boolean isSmallUpScreenFragmentEntryActivity() {
        Set<Object> set =  MessageDispatcher.getInstance().getListeners(1553);
        SmallUpScreenFragment fragment = null;
        if (set == null) {
            return fragment != null;
        } else {
            for (Object obj : set) {
                if (obj instanceof SmallUpScreenFragment) {
                    fragment = (SmallUpScreenFragment) obj;
                    break;
                }
            }
            return (fragment != null);
        }
    }

    /**
     * Package-private worker shared by the immediate path and WeakEntryTask. The raw JSON goes to
     * VoiceSearchSession before being turned into extras. With voiceSource sound_channel, the log
     * map gets type soundChannel and btn outerSite, and the bundle gets voiceSearchFrom 9 and
     * voiceFrom outerSite. Otherwise type is weak and voiceSearchFrom 5; when voiceFrom is
     * api_mbaiducom_voice and voiceSource is a non-empty value x, voiceFrom becomes x, but btn
     * keeps api_mbaiducom_voice because source was read before the rewrite.
     */
    final void startWeakEntry(Context context, String jsonStr) {
        Intent intent = new Intent(context, VoiceSearchShellActivity.class);
        VoiceSearchSession.getInstance().setText(jsonStr);
        Bundle bundle = new Bundle();
        bundle = VoiceTools.jsonToBundle(bundle, jsonStr);
        String source = bundle.getString("voiceFrom", "");
        HashMap<String,String> logParamsMap = new HashMap<>();
        logParamsMap.put("btn",source);
        // The qid log value is the current time in milliseconds at launch.
        logParamsMap.put("qid",Long.toString(System.currentTimeMillis()));
        if ("sound_channel".equals(bundle.getString("voiceSource")) ) { // 声波
            logParamsMap.put("type","soundChannel");
            logParamsMap.put("btn","outerSite");
            bundle.putInt("voiceSearchFrom", 9);
            bundle.putString("voiceFrom", "outerSite");

        } else { // 弱入口
            logParamsMap.put("type","weak");
             if (!TextUtils.isEmpty(bundle.getString("voiceSource"))
                     && "api_mbaiducom_voice".equals(bundle.getString("voiceFrom"))) {
                 bundle.putString("voiceFrom", bundle.getString("voiceSource"));
             }
            bundle.putInt("voiceSearchFrom", 5);
        }
        bundle.putSerializable("commonParams",logParamsMap);
        intent.putExtras(bundle);
        // FLAG_ACTIVITY_NEW_TASK is required when the context is not an Activity, which is the
        // case when the delayed path or the caller passes the application context.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
        AppLogger.info(TAG, "启动了弱入口");
    }

    /**
     * A delay of 0 starts the entry at once on the calling thread. Any other delay posts
     * WeakEntryTask, which carries context and jsonStr in a map.
     */
    private void startWeakEntry(Context context, final String jsonStr, long showDelayTime) {
        AppLogger.info(TAG, "弱入口启动需要延迟的时间：" + showDelayTime);
        if (0 == showDelayTime) {
            startWeakEntry(context, jsonStr);
        } else {
            HashMap<String, Object> parameters = new HashMap<String, Object>();
            parameters.put("context", context);
            parameters.put("jsonStr", jsonStr);
            WeakEntryTask showTask = new WeakEntryTask(this, parameters);
            TaskDispatcher.getInstance().postDelayed(showTask, showDelayTime);
        }
    }

    /**
     * True when any handler at all is registered for code 1553, whatever its type;
     * isSmallUpScreenFragmentEntryActivity narrows this to the fragment.
     */
    public boolean isExistActivityEntry() {
        return MessageDispatcher.getInstance()
                .hasHandlers(1553);
    }

    /**
     * Resets the statistics start time to 0 and asks the host callback to stop TTS, then picks one
     * of three outcomes. If a code-1553 handler exists but none is the fragment, every entry
     * except type 5 is told to close and the new entry is started 200 ms later through
     * WeakEntryTask. If the fragment is present, only EmptyActivity is started and no new entry is
     * built. With no handler, the entry starts at once, using sContext rather than the caller's
     * context.
     */
    @Override
    public void startWeakEntryVoiceSearch(Context context, String jsonStr) {
        sContext = context.getApplicationContext();
        AppLogger.info(TAG, "weak params:" + jsonStr);
        StatisticProcessor.setStartTime(0);
        VoiceSearchManager.getInstance().getVoiceSearchCallback().closeTTS();
        //先判断之前有没有单独的小上屏入口
        if (isExistActivityEntry()) {
            if (!isSmallUpScreenFragmentEntryActivity()) {
                AppLogger.info(TAG, "之前没有活动的小上屏入口");
                // The close message is dispatched synchronously here, before the delayed start is
                // posted.
                forceCloseEntry(5);
                startWeakEntry(context, jsonStr, 200);
            } else {
                Intent intent = new Intent(sContext, EmptyActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                sContext.startActivity(intent);
                AppLogger.info(TAG, "之前有活动的小上屏入口，启动了一个空的activity 激活它");
            }
        } else {
            AppLogger.info(TAG, "之前没有活动的入口");
            startWeakEntry(sContext, jsonStr, 0);
        }
    }

    /**
     * Sends one code-1553 message whose obj is typeExcepted boxed as an Integer; each listener
     * decides from that value whether to close.
     */
    public void forceCloseEntry(int typeExcepted) {
        Message ms = Message.obtain();
        ms.what = 1553;
        ms.obj = Integer.valueOf(typeExcepted);
        MessageDispatcher.getInstance().dispatch(ms);
        AppLogger.info(TAG, "发送了强制关闭所有活动入口的通知");
    }

    @Override
    public void startThirdEntryVoiceSearch(Context context, String jsonStr, IVoiceSearchCallback.IThirdPartSearchCallBack iThirdPartSearchCallBack) {
        AppLogger.info(TAG, "startThirdEntryVoiceSearch-->context:" + context + "jsonStr:" + jsonStr+"iThirdPartSearchCallBack:"+ iThirdPartSearchCallBack);
        if (iThirdPartSearchCallBack == null || context == null || TextUtils.isEmpty(jsonStr)) return;
        StatisticProcessor.setStartTime(0);
        this.sContext= context.getApplicationContext();
        VoiceSearchManager.getInstance().getVoiceSearchCallback().closeTTS();
        VoiceSearchSession.getInstance().setThirdPartCallback(iThirdPartSearchCallBack);
        Intent intent = new Intent(context, VoiceSearchShellActivity.class);
        Bundle bundle = new Bundle();
        bundle = VoiceTools.jsonToBundle(bundle, jsonStr);
        String source = bundle.getString("voiceFrom", "");
        HashMap<String,String> logParamsMap = new HashMap<>();
        logParamsMap.put("btn",source);
        logParamsMap.put("qid",Long.toString(System.currentTimeMillis()));
        if ("sound_channel".equals(bundle.getString("voiceSource"))) { // 声波
            logParamsMap.put("type","soundChannel");
            logParamsMap.put("btn","innerSite");
            bundle.putInt("voiceSearchFrom", 7);
            bundle.putString("voiceFrom", "innerSite");
        } else {
            logParamsMap.put("type",bundle.getString("voiceSource",""));
            bundle.putInt("voiceSearchFrom", 7);
        }
        bundle.putSerializable("commonParams",logParamsMap);
        intent.putExtras(bundle);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Starts from the application context, which is why the new-task flag above is required.
        sContext.startActivity(intent);

    }

    @Override
    public void pullSyncData(Context context, final String serverParam) {
        AppLogger.info(TAG, "pullSyncData serverParams:" + serverParam);
        if (context == null) {
            return;
        }
        this.sContext = context.getApplicationContext();

        Bundle serverBundle = new Bundle();
        int updateVersion = -1;

        serverBundle = VoiceTools.urlQueryToBundle(serverBundle, serverParam);
        AppLogger.verbose(TAG, "pullSyncData bundle = " + serverBundle.toString());

        String actionValue = serverBundle.getString("action", "");
        if (!"syncResource".equals(actionValue)) {
            AppLogger.verbose(TAG, "pullSyncData action 不对");
            return;
        }

        String updateVerValue = serverBundle.getString("version", "-1");
        try {
            updateVersion = Integer.parseInt(updateVerValue);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }

        if (updateVersion == -1 || updateVersion == TakeSampleUtil.getUpdateResVersion(context)) {
            AppLogger.verbose(TAG, "pullSyncData 版本无更新   updateVersion = " + updateVersion);
            return;
        }
        AppLogger.verbose(TAG,"pullSyncData 版本更新   updateVersion = " + updateVersion);


        // The new version is saved before the request is sent, so a repeat call with the same
        // version stops at the check above even while that sync is still pending.
        TakeSampleUtil.setUpdateResVersion(context, updateVersion);
        UpdateInterfaceUtils.setNeedUpdateRes(context);
        doPullSyncData();

    }

    /**
     * Posts PullSyncDataTask at once; the network request itself runs later on the work
     * thread.
     */
    public void doPullSyncData() {
        PullSyncDataTask syncTask = new PullSyncDataTask(this);

        TaskDispatcher.getInstance().postNow(syncTask);


    }

    /**
     * Rebuilds the arguments of a delayed weak entry from its parameter map. A missing map or a
     * context entry that is not a Context returns false and starts nothing; a missing or
     * non-String jsonStr becomes an empty string.
     */
    static class WeakEntryTask extends BaseTask {
        WeakEntryTask(VoiceSearchManager manager, HashMap parameters) {
            super(parameters);
            this.manager = manager;
        }
        @Override
        public boolean doTask() {
            String jsonStr;

            AppLogger.info("VoiceSearchManager", "开始了启动了弱入口任务");
            HashMap<String, Object> parameters = this.getParameters();
            if (parameters == null) {
                return false;
            }

            Object objContext = parameters.get("context");
            if (objContext == null || !(objContext instanceof Context)) return false;
            Context context =  (Context) objContext;

            Object objJsonStr = parameters.get("jsonStr");
            if (objJsonStr != null && (objJsonStr instanceof String)) {
                jsonStr = (String) objJsonStr;
            } else {
                jsonStr = "";
            }

            manager.startWeakEntry(context, jsonStr);
            return true;
        }
        final VoiceSearchManager manager;
    }

    /**
     * Does nothing but still returns true when no application context is stored or the common JSON
     * is empty. Otherwise it writes the shared static fields of VoiceRequestState: templateVersion
     * update, userId from CUID or else DeviceId.getCUID, and cookie from source_app or else a
     * fixed default.
     */
    static class SyncRequestTask extends BaseTask {
        SyncRequestTask(PullSyncDataTask outerTask, String commonJsonStr) {
            super();
            this.outerTask = outerTask;
            this.commonJsonStr = commonJsonStr;
        }
        @Override
        public boolean doTask() {
            if (VoiceSearchManager.getApplicationContext() != null && !TextUtils.isEmpty(commonJsonStr)) {
                Bundle bundle = new Bundle();
                Bundle commonParams = VoiceTools.jsonToBundle(bundle, commonJsonStr);
                VoiceRequestState.templateVersion = "update";
                VoiceRequestState.userId = commonParams.getString("CUID");

                if (TextUtils.isEmpty(VoiceRequestState.userId)) {
                    VoiceRequestState.userId = DeviceId.getCUID(VoiceSearchManager.getApplicationContext());
                }

                VoiceRequestState.cookie = commonParams.getString("source_app");
                if (TextUtils.isEmpty(VoiceRequestState.cookie)) {
                    VoiceRequestState.cookie = "baiduboxapp";
                }

                // 非空时追加系统信息，为空时置为空串
                String userAgent = commonParams.getString("User-Agent");

                // A non-empty agent gets the device suffix, for example X becomes X (Android
                // <release>; <model> <incremental>); an empty one is sent as an empty string.
                userAgent = (TextUtils.isEmpty(userAgent)) ?  "" : userAgent + " (" + "Android " + Build.VERSION.RELEASE + "; " + Build.MODEL +" "+ Build.VERSION.INCREMENTAL + ")";
                commonParams.putString("User-Agent", userAgent);

                AppLogger.verbose("VoiceSearchManager", "doPullSyncData startRequest");
                // init is called on every run, before the update request is added.
                RequestManager.getInstance().init(VoiceSearchManager.getApplicationContext(), null);
                RequestManager.getInstance().addResSyncRequestForUpdate(VoiceSearchManager.getApplicationContext(), commonParams);
            }
            return true;
        }
        final String commonJsonStr;
        final PullSyncDataTask outerTask;
    }

    /**
     * Runs the first hop of the sync: reads the host's common parameters, which requires a
     * resolvable callback, and hands them to a SyncRequestTask sent to the work thread.
     */
    static class PullSyncDataTask extends BaseTask {
        PullSyncDataTask(VoiceSearchManager manager) {
            super();
            this.manager = manager;
        }
        @Override
        public boolean doTask() {
            String commonJsonStr = this.manager.getVoiceSearchCallback().getCommonParams();
            AppLogger.verbose("VoiceSearchManager", "doPullSyncData commonJsonStr = " + commonJsonStr);
            TaskDispatcher.getInstance().sendOnWorkThread(new SyncRequestTask(this, commonJsonStr));
            return true;
        }
        final VoiceSearchManager manager;
    }
}
