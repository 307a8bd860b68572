/*
 * Singleton that carries out the steps of a per-package plugin install flow: on start it checks
 * the network, fetches the plugin's server record, downloads, installs, pauses, retries with
 * backoff and reports the final result. Every step reads or changes the package's
 * PluginInstallParams and then posts a numeric message to that package's PluginInstallTask, so the
 * task decides what runs next and this class never moves on by itself. Both objects come from
 * PluginInstallCache, which holds the state shared across calls. The end paths (installed, error
 * over, retries used up, cancel) reset or clear the package's cached state and call notifyResult
 * with a result code.
 */
package com.baidu.searchbox.aps.center.install.manager;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.megapp.pm.MAPackageManager;
import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.aps.base.db.PluginDatabase;
import com.baidu.searchbox.aps.base.manager.PluginGroupManager;
import com.baidu.searchbox.aps.base.manager.PluginGroupManager.PluginGroup;
import com.baidu.searchbox.aps.base.manager.PluginStatisticManager;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.center.db.manager.PluginDBManager;
import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;
import com.baidu.searchbox.aps.center.install.record.PluginInstallRecordManager;
import com.baidu.searchbox.aps.center.install.record.PluginInstallRecordManager.PluginInstallRecord;
import com.baidu.searchbox.aps.center.install.core.PluginInstallProcessor;
import com.baidu.searchbox.aps.center.install.state.PluginStateCodeResolver;
import com.baidu.searchbox.aps.center.install.type.DownloadType;
import com.baidu.searchbox.aps.center.install.type.InstallState;
import com.baidu.searchbox.aps.center.install.type.PauseReason;
import com.baidu.searchbox.aps.center.install.type.PluginResumeType;
import com.baidu.searchbox.aps.download.DownloadManager2;
import com.baidu.searchbox.aps.net.NetDataRequest;
import com.baidu.searchbox.aps.net.PluginList;
import com.baidu.searchbox.aps.net.base.INetDataCallback;
import com.baidu.searchbox.aps.net.base.NetErrCode;
import com.baidu.searchbox.aps.net.base.NetResponseItem;
import com.baidu.searchbox.aps.net.callback.NetCallbackManager;

import java.util.List;

public final class PluginInstallAction {
    /**
     * Volatile so the double-checked locking in getInstance never hands another thread a partly
     * built instance.
     */
    private static volatile PluginInstallAction instance = null;

    /**
     * Holds the application context rather than the one passed in, so this long-lived singleton
     * keeps no reference to a shorter-lived context.
     */
    Context appContext = null;

    private PluginInstallAction(Context context) {
        appContext = context.getApplicationContext();
    }

    /**
     * Exponential backoff in milliseconds: 2^retryTime times 30 seconds. For example, retryTime 0
     * gives 30000, 1 gives 60000, 2 gives 120000 and 3 gives 240000.
     */
    private long calcBackoffDelay(int retryTime) {
        double retryFactor = 2.0;
        long retryTimeout = 30;
        long d = (long) Math.pow(retryFactor, retryTime);
        long result = d * retryTimeout * 1000;
        return result;
    }

    private long getRetryDelay(PluginInstallParams params) {
        // The delay is capped at ten minutes (600000 ms). retryTime 4 gives 480000 and stays under
        // the cap, while retryTime 5 gives 960000 and is clamped to 600000.
        long delayTime = Math.min(calcBackoffDelay(params.retryTime), 10 * 60 * 1000);// 最大毫秒数
        if (BaseConfiger.isDebug()) {
            Log.d("PluginInstallAction", "delayTime:" + delayTime);
        }
        return delayTime;
    }

    /**
     * The context from the first call builds the instance; contexts passed on later calls are
     * ignored.
     */
    public static PluginInstallAction getInstance(Context context) {
        if (instance == null) {
            synchronized (PluginInstallAction.class) {
                if (instance == null) {
                    instance = new PluginInstallAction(context);
                }
            }
        }

        return instance;
    }

    /**
     * Only the first code becomes ExtraInfo.statusCode, and any further codes are dropped. For
     * example, (102, 5) yields an ExtraInfo with statusCode 102. A null or empty array yields
     * null, so results reported without codes carry no extra info.
     */
    private String buildExtraInfo(int... codes) {
        String extraInfo = null;
        if (codes != null && codes.length != 0) {
            PluginInstallCallback.ExtraInfo extra = new PluginInstallCallback.ExtraInfo();
            extra.statusCode = codes[0];
            extraInfo = extra.toString();
        }
        return extraInfo;
    }

    /**
     * Maps the result of PluginInstallRecordManager.downloadPlugin to the next task message. Every
     * branch except -5 first marks the pause reason as automatic.
     */
    private void handlePluginError(String packageName, int errorCode) {
        PluginInstallTask task = PluginInstallCache.getInstance(appContext).getTask(packageName);
        PluginInstallParams params = PluginInstallCache.getInstance(appContext).getParams(packageName);
        switch (errorCode) {
            // Result 1 only records the auto-pause reason and posts nothing, so the flow waits for
            // some later event on the task.
            case 1:
                setAutoPause(packageName);
                break;

            case 2:
                setAutoPause(packageName);
                task.sendMessage(30, new int[0]);
                break;

            // Result -5 keeps the stored pause reason and uses it to choose the message: 20 after
            // an automatic pause, 21 otherwise.
            case -5:
                if (params.pauseReason == PauseReason.AUTO_PAUSE_PLUGIN) {
                    task.sendMessage(20, new int[0]);
                } else {
                    task.sendMessage(21, new int[0]);
                }
                break;
            case -1:
            case -3:
            case -4:
            case -6:
                setAutoPause(packageName);
                task.sendMessage(45, new int[0]);
                break;
            // Any result not listed, 0 included, ends in message 41.
            default:
                setAutoPause(packageName);
                task.sendMessage(41, new int[0]);
        }

    }

    /**
     * The reason and the AUTO_RESUME resume type are stored before pausing, so the later
     * paused-state handler (onPausedState) can read the reason and choose between messages 20 and
     * 21.
     */
    private void handlePause(String packageName, PauseReason reason) {

        PluginInstallParams params = PluginInstallCache.getInstance(appContext).getParams(packageName);
        params.pauseReason = reason;
        params.resumeType = PluginResumeType.AUTO_RESUME_PLUGIN;

        PluginInstallRecord info =
                PluginInstallRecordManager.getInstance(appContext).getDownloadInfo(packageName);
        // With no download record there is no URL to pause, so message 42 goes straight to the
        // task instead.
        if (info == null) {
            if (BaseConfiger.isDebug()) {
                Log.d("PluginInstallAction", "handleDownloadPause: info == null");
            }
            PluginInstallCache.getInstance(appContext).getTask(packageName).sendMessage(42, new int[0]);
        } else {
            if (BaseConfiger.isDebug()) {
                Log.d("PluginInstallAction", "handleDownloadPause: info.downloadUrl=" + info.downloadUrl);
            }
            DownloadManager2.getInstance(appContext).pauseTask(info.downloadUrl);
        }
    }

    /**
     * Both paths share one callback, so the answer always lands in handleNetResponse. The host is
     * asked first; only when getNetDataInHost returns false does this class send its own
     * NetDataRequest.
     */
    private void fetchPluginList(final String packageName, final PluginInstallParams params) {
        final INetDataCallback<PluginList> callback = new INetDataCallback<PluginList>() {

            @Override
            public void onResponse(int code, List<NetResponseItem<String>> fails, PluginList response) {
                handleNetResponse(packageName, params, code, fails, response);
            }
        };
        boolean inHost =
                NetCallbackManager.getInstance(appContext).getNetDataCallback()
                .getNetDataInHost(packageName, callback);
        if (!inHost) {
            NetDataRequest request = new NetDataRequest(appContext, packageName);
            request.setCallback(callback);
            request.execute();
        }
    }

    /**
     * Judges the server's plugin record. Every branch updates checkNetState while holding the task
     * lock, except the "already installed" branch, which only posts message 5. State 4 ends the
     * check with an error code; state 3 moves on to handleInstallStart2.
     */
    private void handleNetResponse(String packageName, PluginInstallParams params, int code,
            List<NetResponseItem<String>> fails, PluginList response) {
        PluginInstallTask task = PluginInstallCache.getInstance(appContext).getTask(packageName);
        // A null response and an empty list or a record for another package both end with code
        // 102.
        if (response == null) {
            if (BaseConfiger.isDebug()) {
                Log.d("PluginInstallAction", "handleExecuteOnePluginTask handleResponse: plugin list == null");
            }
            synchronized (task.getLock()) {
                params.checkNetState = 4; // 处理结束
                reportInstallError(packageName, 102);
            }
        } else {
            List<Plugin> plugins = response.getPluginList();
            Plugin plugin = null;
            if (plugins != null && plugins.size() > 0) {
                plugin = plugins.get(0);
            }
            if (plugin == null || !TextUtils.equals(packageName, plugin.getPackageName())) {
                if (BaseConfiger.isDebug()) {
                    Log.d("PluginInstallAction",
                            "handleExecuteOnePluginTaskNetResponse: plugin == null or packageName error!");
                }
                synchronized (task.getLock()) {
                    params.checkNetState = 4; // 处理结束
                    reportInstallError(packageName, 102);
                }
            } else {
                if (BaseConfiger.isDebug()) {
                    Log.d("PluginInstallAction", "handleExecuteOnePluginTaskNetResponse: " + plugin.toString());
                }
                // The server record is written to the database before it is judged, so the stored
                // data reflects the server even when the install is refused below.
                PluginDBManager.getInstance(appContext).handleNet(plugin);
                if (plugin.broken || plugin.needRemove) {
                    synchronized (task.getLock()) {
                        params.checkNetState = 4; // 处理结束
                        reportInstallError(packageName, 102);
                    }
                } else if (!plugin.enable) {
                    synchronized (task.getLock()) {
                        params.checkNetState = 4; // 处理结束
                        reportInstallError(packageName, 103);
                    }
                } else if (params.needVersion >= 0 && plugin.version < params.needVersion) {
                    synchronized (task.getLock()) {
                        params.checkNetState = 4; // 处理结束
                        reportInstallError(packageName, 104);
                    }
                } else {
                    // With the server record accepted, the database's plugin group decides what
                    // comes next. Any download or update entry forces a download, even if an
                    // installed copy exists.
                    PluginGroup group = PluginGroupManager.getPluginGroup(appContext, packageName);
                    if (group.downloadPlugin != null || group.updatePlugin != null) {// 只要有download，无论如何就需要下载。
                        synchronized (task.getLock()) {
                            params.checkNetState = 3;
                            handleInstallStart2(packageName);
                        }
                    } else if (group.installPlugin != null && !group.installPlugin.broken) {
                        if (!group.installPlugin.enable) {
                            synchronized (task.getLock()) {
                                params.checkNetState = 4; // 处理结束
                                reportInstallError(packageName, 103);
                            }
                        } else if (MAPackageManager.getInstance(appContext).isPackageInstalled(packageName)) {
                            synchronized (task.getLock()) {
                                task.sendMessage(5, new int[0]);
                            }
                        } else {
                            // The installed entry is in the database but missing from the package
                            // manager. Its flags are cleared and written back before the install
                            // starts, so handleInstallStart2 reads the updated group.
                            group.installPlugin.broken = false;
                            group.installPlugin.needRemove = false;
                            synchronized (task.getLock()) {
                                PluginDatabase.getInstance(appContext).updatePlugin(group.installPlugin, true);
                                PluginDatabase.getInstance(appContext).updatePluginVersion(packageName, 3, 1, true);
                                params.checkNetState = 3;
                                handleInstallStart2(packageName);
                            }
                        }
                    } else {
                        synchronized (task.getLock()) {
                            params.checkNetState = 4; // 处理结束
                            // The group has no usable entry, so an error is reported with no code
                            // and the final extra info is null.
                            reportInstallError(packageName, new int[0]);
                        }
                    }
                }
            }
        }
    }

    private void handleCheckNet(String packageName, PluginInstallParams params) {
        if (BaseConfiger.isDebug()) {
            Log.d("PluginInstallAction", "handleCheckNet: packageName=" + packageName + ", params="
                    + params.toString());
        }

        // State 2 marks the check as in progress before the connectivity test; each outcome below
        // or in handleNetResponse then moves it to 3 or 4.
        params.checkNetState = 2;

        // Without any network the check ends at once with code 101 and no request is sent.
        boolean connected = CommonUtils.isNetworkConnected(appContext);
        if (!connected) {
            if (BaseConfiger.isDebug()) {
                Log.d("PluginInstallAction", "handleCheckNet: network not connected!");
            }
            params.checkNetState = 4;
            reportInstallError(packageName, 101);
        } else {
            PluginInstallCache.getInstance(appContext).onCheckNet(packageName);
            fetchPluginList(packageName, params);
        }
    }

    /**
     * Runs one retry step. Retries need Wi-Fi; without it, message 44 with 101 is posted, the same
     * as reportInstallError(101). Each download type accepts retryTime 0 to 2 and raises it, so at
     * most three retries happen before message 8 with 105.
     */
    private void handleDownloadRetry(String packageName, PluginInstallParams params) {
        PluginInstallTask task = PluginInstallCache.getInstance(appContext).getTask(packageName);
        boolean wifiConnected = CommonUtils.isWifiNetworkConnected(appContext);
        if (!wifiConnected) {
            task.sendMessage(44, 101);
        } else if (params.downloadType == DownloadType.FULL_DOWNLOAD_PLUGIN) {
            if (params.retryTime < 3 && params.retryTime >= 0) {
                params.retryTime++;
                params.downloadType = DownloadType.RETRY_DOWNLOAD_PLUGIN;
                PluginGroup group = PluginGroupManager.getPluginGroup(appContext, packageName);
                if (group.downloadPlugin != null && !TextUtils.isEmpty(group.downloadPlugin.downloadUrl)) {
                    String url = PluginInstallRecordManager.extractHost(group.downloadPlugin.downloadUrl);
                    if (TextUtils.isEmpty(url)) {
                        task.sendMessage(3, new int[0]);
                    } else {
                        INetDataCallback<List<String>> ipListCallback = new INetDataCallback<List<String>>() {
                            @Override
                            public void onResponse(int code, List<NetResponseItem<String>> fails, List<String> response) {
                                if (code == NetErrCode.RESULT_SUCCESS) {
                                    if (BaseConfiger.isDebug()) {
                                        Log.d("PluginInstallAction", "DNS finish : " + response);
                                    }
                                }
                                task.sendMessage(3, new int[0]);
                            }
                        };
                        NetCallbackManager.getInstance(appContext).getNetDataCallback()
                        .getMultiSourceIPList(url, ipListCallback);
                    }
                } else {
                    task.sendMessage(3, new int[0]);
                }
            } else {
                task.sendMessage(8, 105);
            }
        } else if (params.downloadType == DownloadType.PATCH_DOWNLOAD_PLUGIN) {
            if (params.retryTime < 3 && params.retryTime >= 0) {
                params.retryTime++;
                params.downloadType = DownloadType.FULL_DOWNLOAD_PLUGIN;
                PluginGroup group = PluginGroupManager.getPluginGroup(appContext, packageName);
                if (group.downloadPlugin != null && !TextUtils.isEmpty(group.downloadPlugin.downloadUrl)) {
                    task.sendMessage(10, new int[0]);
                } else {
                    task.sendMessage(3, new int[0]);
                }
            } else {
                task.sendMessage(8, 105);
            }
        } else {
            if (params.retryTime < 3 && params.retryTime >= 0) {
                params.retryTime++;
                task.sendMessage(10, new int[0]);
            } else {
                task.sendMessage(8, 105);
            }
        }
    }

    /**
     * Message 44 carries the given codes. An empty array sends none.
     */
    private void reportInstallError(String packageName, int... parsedParams) {
        PluginInstallCache.getInstance(appContext).getTask(packageName).sendMessage(44, parsedParams);

    }

    /**
     * Message 3 carries the given codes. Several handlers use it with no codes.
     */
    private void reportInstallStatus(String packageName, int... parsedParams) {
        PluginInstallCache.getInstance(appContext).getTask(packageName).sendMessage(3, parsedParams);
    }

    private void notifyInstallReady(String packageName) {
        PluginInstallCache.getInstance(appContext).getTask(packageName).sendMessage(6);
    }

    /**
     * Returns the removed record, or null when none existed, so callers can still use its URL and
     * file path after it is gone.
     */
    private PluginInstallRecord removeDownloadInfo(String packageName) {
        PluginInstallRecord info = PluginInstallRecordManager.getInstance(appContext).getDownloadInfo(packageName);
        if (info != null) {
            PluginInstallRecordManager.getInstance(appContext).removeDownloadInfo(info);
        }
        return info;
    }

    /**
     * Resets the database entry, drops the download record and clears the cached per-package
     * state, in that order. The returned record lets cancel paths remove the download files
     * afterwards.
     */
    private PluginInstallRecord resetPlugin(String packageName) {
        PluginDBManager.getInstance(appContext).handleReset(packageName);
        PluginInstallRecord info = removeDownloadInfo(packageName);
        PluginInstallCache.getInstance(appContext).clearPackage(packageName);
        return info;
    }

    /**
     * The saved state (checkNetState 3, needRestart false, hasDownload false) makes a later init
     * skip the network check and come back here. The group is read after handleInstallStart, so it
     * reflects that database update.
     */
    private void handleInstallStart2(String packageName) {
        if (BaseConfiger.isDebug()) {
            Log.d("PluginInstallAction", "handleInstallStart: packageName=" + packageName);
        }

        PluginInstallCache.PluginStateInfo info = new PluginInstallCache.PluginStateInfo();
        info.packageName = packageName;
        info.checkNetState = 3;
        info.needRestart = false;
        info.hasDownload = false;
        info.extraFlag = false;
        PluginInstallCache.getInstance(appContext).saveStateInfo(packageName, info);

        PluginDBManager.getInstance(appContext).handleInstallStart(packageName);

        PluginGroup group = PluginGroupManager.getPluginGroup(appContext, packageName);
        // Without a download entry or URL nothing can be fetched, so an error with no code is
        // reported. Otherwise message 10 moves the task on.
        if (group.downloadPlugin == null) {
            if (BaseConfiger.isDebug()) {
                Log.d("PluginInstallAction", "handleInstallStart: db download plugin == null");
            }
            reportInstallError(packageName, new int[0]);
        } else if (TextUtils.isEmpty(group.downloadPlugin.downloadUrl)) {
            if (BaseConfiger.isDebug()) {
                Log.d("PluginInstallAction", "handleInstallStart: no download url");
            }
            reportInstallError(packageName, new int[0]);
        } else {
            PluginInstallCache.getInstance(appContext).getTask(packageName).sendMessage(10);
        }
    }

    /**
     * Assumes params already exist for the package; only the pause reason changes.
     */
    private void setAutoPause(String packageName) {
        PluginInstallParams params = PluginInstallCache.getInstance(appContext).getParams(packageName);
        params.pauseReason = PauseReason.AUTO_PAUSE_PLUGIN;
    }

    /**
     * A front install retries at once on the calling thread. Any other install type waits for the
     * backoff delay on the UI thread. The delay uses retryTime before handleDownloadRetry raises
     * it, so retryTime 1 waits 60 s.
     */
    private void handleOverRetry(String packageName) {
        PluginInstallParams params = PluginInstallCache.getInstance(appContext).getParams(packageName);
        if (BaseConfiger.isDebug()) {
            Log.d("PluginInstallAction", "handleErrorOverRetry--" + packageName + " download type : "
                    + params.downloadType + "install type : " + params.installType);
        }
        if (params.installType == InstallState.FRONT_INSTALL_PLUGIN) {
            handleDownloadRetry(packageName, params);
        } else {
            Runnable command = new Runnable() {
                @Override
                public void run() {
                    handleDownloadRetry(packageName, params);
                }
            };
            long delayTime = getRetryDelay(params);
            CommonUtils.runOnUiThread(command, delayTime);
        }
    }

    /**
     * Posts a message based on the task's resolved state. Code 1 restarts through an init message,
     * codes 2 and 5 post 7, code 3 posts 11, and any other code posts nothing.
     */
    public void onInstallState(PluginInstallTask task) {
        int statusCode = PluginStateCodeResolver.resolve(task.getState());
        switch (statusCode) {
            case 1:
                if (BaseConfiger.isDebug()) {
                    Log.d("PluginInstallAction", "sendExternalInstallActionWithoutLock: init state!");
                }
                task.sendInitMessage(0, new int[0]);
                break;
            case 2:
                if (BaseConfiger.isDebug()) {
                    Log.d("PluginInstallAction", "sendExternalInstallActionWithoutLock: downloading state!");
                }
                task.sendMessage(7, new int[0]);
                break;
            case 3:
                if (BaseConfiger.isDebug()) {
                    Log.d("PluginInstallAction", "sendExternalInstallActionWithoutLock: download pause state!");
                }
                task.sendMessage(11, new int[0]);
                break;
            case 5:
                if (BaseConfiger.isDebug()) {
                    Log.d("PluginInstallAction", "sendExternalInstallActionWithoutLock: unknown state!");
                }
                task.sendMessage(7, new int[0]);
                break;
            default:
                break;
        }
    }

    /**
     * The result of downloadPlugin is passed straight to handlePluginError, which picks the
     * follow-up message.
     */
    public void startDownload(String packageName) {
        if (BaseConfiger.isDebug()) {
            Log.d("PluginInstallAction", "executeStartDownload: packageName=" + packageName);
        }

        PluginInstallParams params = PluginInstallCache.getInstance(appContext).getParams(packageName);
        int result = PluginInstallRecordManager.getInstance(appContext).downloadPlugin(packageName, params);
        if (BaseConfiger.isDebug()) {
            Log.d("PluginInstallAction", "executeStartDownload: downloadPlugin result is " + result);
        }

        handlePluginError(packageName, result);
    }

    /**
     * Only resolved state 2 acts here, choosing message 20 or 21 from the pause reason stored by
     * handlePause.
     */
    public void onPausedState(String packageName, PluginInstallTask task) {
        int statusCode = PluginStateCodeResolver.resolve(task.getState());
        switch (statusCode) {
            case 2:
                PluginInstallParams params2 = PluginInstallCache.getInstance(appContext).getParams(packageName);
                if (params2.pauseReason == PauseReason.AUTO_PAUSE_PLUGIN) {
                    task.sendMessage(20, new int[0]);
                } else {
                    task.sendMessage(21, new int[0]);
                }
                break;
            default:
                break;
        }
    }

    /**
     * The statistic is recorded only when params exist. Message 3 with the given codes is sent
     * either way.
     */
    public void onInitError(String packageName, int... parsedParams) {
        if (BaseConfiger.isDebug()) {
            Log.d("PluginInstallAction", "executeInitError: packageName=" + packageName + "; parsedParams="
                    + buildExtraInfo(parsedParams));
        }
        PluginInstallParams params = PluginInstallCache.getInstance(appContext).getParams(packageName);
        if (params != null) {
            PluginStatisticManager
            .getInstance(appContext)
            .reportDownload(5, packageName,
                    "Download Fail Finally With Retry: " + params.retryTime + " | Download Type: "
                    + params.downloadType + " | Install Type: " + params.installType + " | Init Error!");
        }
        reportInstallStatus(packageName, parsedParams);
    }

    /**
     * Resolved states 2 and 3 both post message 2; other states are ignored.
     */
    public void onFrontState(PluginInstallTask task) {
        int stateCode = PluginStateCodeResolver.resolve(task.getState());
        switch (stateCode) {
            case 2:
            case 3:
                task.sendMessage(2, new int[0]);
                break;
            default:
                break;
        }
    }

    /**
     * Install result 1 posts nothing; -1 posts message 4, and any other result posts message 43.
     * startInstall maps results the same way.
     */
    public void onDownloadSuccess(String packageName) {
        PluginInstallParams params = PluginInstallCache.getInstance(appContext).getParams(packageName);
        PluginInstallTask task = PluginInstallCache.getInstance(appContext).getTask(packageName);

        int result = PluginInstallProcessor.getInstance(appContext).install(packageName, params);
        if (BaseConfiger.isDebug()) {
            Log.d("PluginInstallAction", "executeDownloadSuccess: install result is " + result);
        }

        switch (result) {
            case 1:
                break;
            case -1:
                task.sendMessage(4, new int[0]);
                break;
            default:
                task.sendMessage(43, new int[0]);
                break;
        }
    }

    /**
     * Clears all package state first, then reports result code 2 with the first parsed code as
     * extra info.
     */
    public void onErrorOver(String packageName, int... parsedParams) {
        if (BaseConfiger.isDebug()) {
            Log.d("PluginInstallAction", "executeErrorOver: packageName=" + packageName + "; parsedParams="
                    + buildExtraInfo(parsedParams));
        }
        resetPlugin(packageName);
        PluginInstallCache.getInstance(appContext).notifyResult(packageName, 2, buildExtraInfo(parsedParams));
    }

    public void startInstall(String packageName) {
        PluginInstallParams params = PluginInstallCache.getInstance(appContext).getParams(packageName);
        PluginInstallTask task = PluginInstallCache.getInstance(appContext).getTask(packageName);

        int result = PluginInstallProcessor.getInstance(appContext).install(packageName, params);
        if (BaseConfiger.isDebug()) {
            Log.d("PluginInstallAction", "executeStartInstall: install result is " + result);
        }

        switch (result) {
            case 1:
                break;
            case -1:
                task.sendMessage(4, new int[0]);
                break;
            default:
                task.sendMessage(43, new int[0]);
                break;
        }
    }

    /**
     * The statistic code depends on the install type: 22 for a silent install and 21 for any
     * other. Cleanup and the result-2 report then match onErrorOver.
     */
    public void onRetryExhausted(String packageName, int... parsedParams) {
        if (BaseConfiger.isDebug()) {
            Log.d("PluginInstallAction", "executeErrorOver: packageName=" + packageName + "; parsedParams="
                    + buildExtraInfo(parsedParams));
        }
        PluginInstallParams params = PluginInstallCache.getInstance(appContext).getParams(packageName);
        if (params != null) {
            PluginStatisticManager
            .getInstance(appContext)
            .reportDownload(params.installType == InstallState.SILENT_INSTALL_PLUGIN ? 22 : 21,
                    packageName,
                    "Download Fail Finally With Retry: " + params.retryTime + " | Download Type: "
                    + params.downloadType + " | Download Fail Reason : Retry Times is Maximum");
        }
        resetPlugin(packageName);
        PluginInstallCache.getInstance(appContext).notifyResult(packageName, 2, buildExtraInfo(parsedParams));
    }

    /**
     * Unlike the error paths, the download record is finished instead of removed. The database
     * entry is marked installed instead of reset.
     */
    public void onInstalled(String packageName) {
        PluginDBManager.getInstance(appContext).handleInstalled(packageName);
        PluginInstallRecord info = PluginInstallRecordManager.getInstance(appContext).getDownloadInfo(packageName);
        if (info != null) {
            PluginInstallRecordManager.getInstance(appContext).finishDownloadInfo(info);
        }
        PluginInstallCache.getInstance(appContext).clearPackage(packageName);
        PluginInstallCache.getInstance(appContext).notifyResult(packageName, 1, null);
    }

    /**
     * onErrorRetry and onRetry both lead to handleOverRetry, with the same backoff rules.
     */
    public void onErrorRetry(String packageName) {
        handleOverRetry(packageName);
    }

    /**
     * onPause stores an automatic pause reason; onManualPause below stores a manual one. That
     * reason later decides between messages 20 and 21.
     */
    public void onPause(String packageName) {
        handlePause(packageName, PauseReason.AUTO_PAUSE_PLUGIN);
    }

    public void onStartDownload(String packageName) {
        startDownload(packageName);
    }

    public void onManualPause(String packageName) {
        handlePause(packageName, PauseReason.MANUAL_PAUSE_PLUGIN);
    }

    public void onRetry(String packageName) {
        handleOverRetry(packageName);
    }

    /**
     * onRetryInstall and onReinstall both post message 3 with no codes.
     */
    public void onRetryInstall(String packageName) {
        reportInstallStatus(packageName);
    }

    public void onReinstall(final String packageName) {
        reportInstallStatus(packageName);
    }

    /**
     * Decides the next step after a failed install. A needed restart posts message 3. Nothing
     * downloaded yet posts message 6. Otherwise the download is retried with backoff.
     */
    public void onInstallFailed(String packageName) {
        PluginInstallParams params = PluginInstallCache.getInstance(appContext).getParams(packageName);
        if (BaseConfiger.isDebug()) {
            Log.d("PluginInstallAction", "executeInstallError: packageParams.needRestart="
                    + params.needRestart + "packageParams.hasDownload=" + params.hasDownload);
        }
        if (params.needRestart) {
            reportInstallStatus(packageName, new int[0]);
        } else if (!params.hasDownload) {
            notifyInstallReady(packageName);
        } else {
            handleOverRetry(packageName);
        }
    }

    /**
     * The type is forced to FULL before downloading, so a later retry of this download follows the
     * full-download branch of handleDownloadRetry.
     */
    public void startFullDownload(final String packageName) {
        PluginInstallParams params = PluginInstallCache.getInstance(appContext).getParams(packageName);
        params.downloadType = DownloadType.FULL_DOWNLOAD_PLUGIN;
        handlePluginError(packageName,
                PluginInstallRecordManager.getInstance(appContext).downloadPlugin(packageName, params));
    }

    public void init(String packageName) {

        // 根据当前下载状态状态 执行相应的操作
        if (BaseConfiger.isDebug()) {
            Log.d("PluginInstallAction", "executeInit: packageName=" + packageName);

        }

        // Does nothing when the package has no params. checkNetState values other than 1 and 3
        // also lead to no action.
        PluginInstallParams params = PluginInstallCache.getInstance(appContext).getParams(packageName);
        if (params != null) {
            // 如果是第一次进来，尝试获得已保存的状态
            if (params.checkNetState == 1) {// 刚开始进来
                PluginInstallCache.PluginStateInfo info =
                        PluginInstallCache.getInstance(appContext).getStateInfo(packageName);
                if (info != null && TextUtils.equals(info.packageName, packageName)) {
                    params.checkNetState = info.checkNetState;
                    params.needRestart = info.needRestart;
                    params.hasDownload = info.hasDownload;
                }
            }

            if (params.checkNetState == 1) {// 刚开始进来
                PluginCache pc = PluginCache.getInstance(packageName);
                long installedVersion = pc.getInstallVersion(appContext);
                boolean broken = pc.isInstallBroken(appContext);

                if (BaseConfiger.isDebug()) {
                    Log.d("PluginInstallAction", "executeInit: needVersion=" + params.needVersion
                            + ", installVersion=" + installedVersion + ", isInstallBroken=" + broken);
                }

                // A network check is needed if the installed copy is broken, no version is
                // required, the required version is newer than the installed one, or the package
                // manager lacks the package. For example, needVersion 3 with installed version 2
                // checks the network, while needVersion 2 with version 3 installed and intact
                // posts message 5.
                if (broken || params.needVersion < 0 || params.needVersion > installedVersion
                        || !MAPackageManager.getInstance(appContext).isPackageInstalled(packageName)) {
                    handleCheckNet(packageName, params);// 检查下网络
                } else {
                    PluginInstallTask task = PluginInstallCache.getInstance(appContext).getTask(packageName);
                    task.sendMessage(5);
                }
            } else if (params.checkNetState == 3) {// 检网结束，继续下一步工作
                if (BaseConfiger.isDebug()) {
                    Log.d("PluginInstallAction", "executeInit CheckNetStateDone: params needRestart="
                            + params.needRestart + ", hasDownload=" + params.hasDownload);
                }
                if (params.needRestart) {
                    PluginInstallTask task = PluginInstallCache.getInstance(appContext).getTask(packageName);
                    task.sendMessage(30);
                } else if (params.hasDownload) {
                    PluginInstallTask task = PluginInstallCache.getInstance(appContext).getTask(packageName);
                    task.sendMessage(31);
                } else {
                    handleInstallStart2(packageName);
                }
            }
        }
    }

    /**
     * Statistics for download and install are sent first. The record that resetPlugin returns then
     * supplies the URL and path, so the download tasks are removed after the record itself is
     * gone.
     */
    public void cancelInstall(String packageName) {
        PluginStatisticManager.getInstance(appContext).reportDownload(4, packageName, "Cancel Install!");
        PluginStatisticManager.getInstance(appContext).reportInstall(4, packageName, "Cancel Install!");
        PluginInstallRecord info = resetPlugin(packageName);
        if (info != null) {
            DownloadManager2.getInstance(appContext).removeTasks(info.downloadUrl, info.filePath);
        }
        PluginInstallCache.getInstance(appContext).notifyResult(packageName, 4, null);
    }

    /**
     * Reports result code 1, the same code onInstalled uses, but with status code 201 in the extra
     * info after a full reset.
     */
    public void onCleanupError(String packageName) {
        resetPlugin(packageName);
        PluginInstallCallback.ExtraInfo extraInfo = new PluginInstallCallback.ExtraInfo();
        extraInfo.statusCode = 201;
        PluginInstallCache.getInstance(appContext).notifyResult(packageName, 1, extraInfo.toString());
    }

    /**
     * The saved state (hasDownload true, needRestart false) makes a later init post message 31
     * instead of checking the network again.
     */
    public void onHasDownload(String packageName) {
        if (BaseConfiger.isDebug()) {
            Log.d("PluginInstallAction", "executeHasDownloadOver: packageName=" + packageName);
        }
        PluginInstallCache.PluginStateInfo info = new PluginInstallCache.PluginStateInfo();
        info.packageName = packageName;
        info.checkNetState = 3;
        info.needRestart = false;
        info.hasDownload = true;
        info.extraFlag = false;
        PluginInstallCache.getInstance(appContext).saveStateInfo(packageName, info);

        PluginInstallCache.getInstance(appContext).handleHasDownload(packageName);
        PluginInstallCache.getInstance(appContext).notifyResult(packageName, 2, null);
    }

    /**
     * The cleanup of an unfinished install runs on a new thread. The init message is sent right
     * after starting that thread, without waiting for it to finish.
     */
    public void onManualInstall(final String packageName) {
        if (BaseConfiger.isDebug()) {
            Log.d("PluginInstallAction", "executeFrontManualInstall: packageName=" + packageName);
        }
        PluginInstallRecord info = resetPlugin(packageName);
        if (info != null) {
            DownloadManager2.getInstance(appContext).removeTasks(info.downloadUrl, info.filePath);
        }
        Runnable cleanupTask = new Runnable() {
            @Override
            public void run() {
                MAPackageManager.getInstance(appContext).cleanupUncompletedInstall(packageName);
            }
        };
        CommonUtils.newThread(cleanupTask, "executeFrontManualInstall").start();
        PluginInstallCache.getInstance(appContext).getTask(packageName).sendInitMessage(0, new int[0]);
    }

    /**
     * The saved state (needRestart true, hasDownload true) makes a later init post message 30
     * instead of starting over.
     */
    public void onNeedRestart(String packageName) {
        if (BaseConfiger.isDebug()) {
            Log.d("PluginInstallAction", "executeNeedRestart: packageName=" + packageName);
        }

        PluginInstallCache.PluginStateInfo info = new PluginInstallCache.PluginStateInfo();
        info.packageName = packageName;
        info.checkNetState = 3;
        info.needRestart = true;
        info.hasDownload = true;
        info.extraFlag = false;
        PluginInstallCache.getInstance(appContext).saveStateInfo(packageName, info);

        PluginStatisticManager.getInstance(appContext).reportInstall(3, packageName, "Plugin Need Restart!");
        PluginInstallCache.getInstance(appContext).notifyResult(packageName, 3, null);
    }
}
