/*
 * Process-wide singleton that asks the update server whether a newer package exists and handles
 * what follows. doCheckUpdate builds a dispatcher of response handlers, and buildAndSendRequest
 * adds version, ignore, storage, random-id and optional MD5 parameters before sending through
 * NetClient. UpdateCheckCallback stores a received UpdateInfo as mUpdateInfo and in updateInfoMap,
 * keyed by receipt time, then either requests the dialog HTML or cancels. checkState ties the
 * calls together: -1 before any check or after a network error, 0 while a request is in flight,
 * and 1 once a reply or an empty reply has arrived. checkUpdate and requestUpdateInfo read it to
 * reuse a result or send a new check.
 */
package com.baidu.searchbox.update;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.StatFs;
import android.text.TextUtils;

import com.baidu.android.common.logging.Log;
import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.common.task.TaskScheduler;
import com.baidu.searchbox.config.SearchBoxConfig;
import com.baidu.searchbox.net.dispatch.ActionResponseDispatcher;
import com.baidu.searchbox.net.request.NetCallbackWrapper;
import com.baidu.searchbox.net.request.NetClient;
import com.baidu.searchbox.net.request.RequestInfo;
import com.baidu.searchbox.net.request.RequestParam;
import com.baidu.searchbox.net.request.ResponseCallback.ResponseHandler2;
import com.baidu.searchbox.net.parser.NetRecordList;
import com.baidu.searchbox.net.parser.UpdateCheckParser;
import com.baidu.searchbox.net.NetData.NetPayload;
import com.baidu.searchbox.net.NetData.NetResponse;
import com.baidu.searchbox.statistics2.StatisticsHelper;
import com.baidu.searchbox.util.UrlProcessor;
import com.baidu.searchbox.util.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

public final class VersionUpdateChecker {
    /**
     * Logging happens only when AppRuntime.DEBUG is set; the "true &" leaves that value unchanged.
     */
    public static final boolean DEBUG = true & AppRuntime.DEBUG;
    /**
     * volatile so that the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile VersionUpdateChecker instance;
    /**
     * -1 means no finished check or a network error, 0 a request in flight, and 1 a finished
     * check; volatile so that callback writes are seen by later readers.
     */
    private volatile int checkState = -1;
    /**
     * Latest UpdateInfo from a server reply; it stays null until one arrives, and each later
     * accepted reply replaces it.
     */
    UpdateInfo mUpdateInfo;
    /**
     * Every accepted UpdateInfo, keyed by the System.currentTimeMillis value at receipt; entries
     * stay until removeUpdateInfo drops them.
     */
    private HashMap<Long, UpdateInfo> updateInfoMap;

    /**
     * When true during an automatic check, a non-forced update skips the dialog-HTML request, and
     * checkUpdate skips a fresh check.
     */
    private boolean isUserDelay = false;

    private Context mAppContext;

    /**
     * Set when the HTML step finished while no listener was registered, so that
     * registerHtmlCompleteListener can deliver it later.
     */
    private volatile boolean htmlCompleteFlag = false;
    private UpdateFinishListener htmlCompleteListener;

    protected int getCheckState() {
        return checkState;
    }

    protected void setCheckState(int checkState) {
        this.checkState = checkState;
    }

    protected void setUserDelay(boolean isUserDelay) {
        this.isUserDelay = isUserDelay;
    }

    public UpdateInfo getUpdateInfo() {
        return mUpdateInfo;
    }

    /**
     * Returns null when nothing was stored under that exact millisecond key.
     */
    public UpdateInfo getUpdateInfoAt(long time) {
        return updateInfoMap.get(time);
    }

    public void removeUpdateInfo(long time) {
        updateInfoMap.remove(time);
    }

    /**
     * Only the first caller's context is used; later calls return the same instance whatever
     * context they pass.
     */
    public static VersionUpdateChecker getInstance(Context context) {
        if (null == instance) {
            synchronized (VersionUpdateChecker.class) {
                if (null == instance) {
                    instance = new VersionUpdateChecker(context);
                }
            }
        }
        return instance;
    }

    private VersionUpdateChecker(Context context) {
        // Keeps the application context rather than the caller's, so the singleton does not hold
        // on to an Activity.
        this.mAppContext = context.getApplicationContext();
        this.updateInfoMap = new HashMap<Long, UpdateInfo>();
        long userDelay = UpdateDelayStore.getInstance(context).getUserDelayTime();
        long now = System.currentTimeMillis();
        // True only when the stored delay time is more than 1 ms after now; for example, userDelay
        // = now + 5000 gives -5000 < -1. A stored time in the past gives false.
        isUserDelay = (now - userDelay) < -1L;
        if (DEBUG) {
            Log.d("UpdateChecker", String.format("new UpdateChecker(userDelay=%d, now=%d, mIsUserDelay=%b)",
                    userDelay, now, isUserDelay));
        }
    }

    /**
     * Builds "2_0" followed by 1 when the auto_update preference is true (its default) or 0
     * otherwise, giving "2_01" or "2_00". Each call also records a statistics event.
     */
    private String getBuParam() {
        StringBuffer param = new StringBuffer();
        param.append("2_");
        StatisticsHelper.onEvent(mAppContext, "011915");
        param.append(0);
        if (UpdatePreferences.getInstance().getBoolean("auto_update", true)) {
            param.append(1);
        } else {
            param.append(0);
        }
        return param.toString();
    }

    /**
     * The HTML check runs on a scheduler thread, and its result returns to the UI thread through
     * NotifyHtmlRunnable.
     */
    final void checkAndShowUpdateDialog() {
        TaskScheduler.execute(new UpdateCheckRunnable(this), "CheckAndShowUpdateDialog");
    }

    final void setHtmlCompleteFlag(boolean completeFlag) {
        this.htmlCompleteFlag = completeFlag;
    }

    /**
     * Returns false when no listener is registered, which makes NotifyHtmlRunnable set the
     * completion flag instead.
     */
    final boolean notifyHtmlCompleteListener() {
        boolean result = false;
        if (this.htmlCompleteListener != null) {
            this.htmlCompleteListener.onFinish();
            result = true;
        }
        return result;
    }

    /**
     * A null listener is ignored and the old one is kept. If the HTML step has already completed,
     * the new listener is told at once and the flag is cleared, so a stored completion is
     * delivered only once.
     */
    public void registerHtmlCompleteListener(UpdateFinishListener listener) {
        if (listener != null) {
            this.htmlCompleteListener = listener;
            if (this.htmlCompleteFlag) {
                if (DEBUG) {
                    Log.d("UpdateChecker", "registeHtmlCompleteListener flag : " + this.htmlCompleteFlag);
                }
                this.htmlCompleteListener.onFinish();
                setHtmlCompleteFlag(false);
            }
        }
    }

    public void unregisterHtmlCompleteListener() {
        this.htmlCompleteListener = null;
    }

    /**
     * Fetches info.getUrl() asynchronously. StreamToStringConverter turns the body into a String,
     * which goes to DialogHtmlCallback together with the caller's callback, the check mode and the
     * time key (checkUpdate passes -1 for cached info).
     */
    private void requestDialogHtml2(Context context, UpdateCallback callback, boolean isAutoUpdateCheck, long time, UpdateInfo info) {
        StatisticsHelper.onEvent(context, "011919");
        StreamToStringConverter converter = new StreamToStringConverter(this);
        DialogHtmlCallback htmlCallback = new DialogHtmlCallback(this, callback, info, isAutoUpdateCheck, context, time);
        RequestInfo request = new RequestInfo(info.getUrl(), (byte) 1);
        NetCallbackWrapper<String> callbackWrapper = new NetCallbackWrapper<String>(request, htmlCallback);
        NetClient<String> client = new NetClient<String>(mAppContext);
        client.enqueue(request, null, converter, callbackWrapper);
    }

    public void showUpdateDialog(Context context) {
        TaskScheduler.execute(new ShowDialogRunnable(this, context), "ShowUpdateDialog");
    }

    /**
     * Returns the MD5 of the installed package file via Utility.toMd5, or null when the package
     * lookup fails.
     */
    final String getApkMd5(Context context) {
        ApplicationInfo applicationInfo = null;
        File sourceApk = null;
        PackageManager pm = context.getPackageManager();
        try {
            applicationInfo = pm.getApplicationInfo(context.getPackageName(), 128);
        } catch (PackageManager.NameNotFoundException e) {
            if (DEBUG) {
                e.printStackTrace();
            }
        }
        if (applicationInfo != null) {
            sourceApk = new File(applicationInfo.sourceDir);
            return Utility.toMd5(sourceApk, false);
        }
        return null;
    }

    public void startUpdateDialogActivity(Context context, long time) {
        Intent intent = new Intent(context, UpdateDialogActivity.class);
        intent.addFlags(268435456);
        // The intent carries only the millisecond time key, not the UpdateInfo itself.
        intent.putExtra("param_info_key", time);
        context.startActivity(intent);
    }

    /** Free and total bytes of the data partition in hex, joined by "_" and reversed. */
    private String getMemStateParam() {
        long freeMem;
        String path = Environment.getDataDirectory().getPath();
        StatFs sf = new StatFs(path);
        long blockSize = (long) sf.getBlockSize();
        // getAvailableBlocks returns an int, but multiplying it by the long blockSize makes the
        // product a long, so large partitions do not overflow.
        freeMem = sf.getAvailableBlocks() * blockSize;
        long totalMem = sf.getBlockCount() * blockSize;
        if (DEBUG) {
            Log.d("UpdateChecker", "getPhoneMemState, mem: " + freeMem + "_" + totalMem);
        }
        // Example: 255 free bytes and 4096 total bytes give "ff_1000", which is reversed to
        // "0001_ff".
        return new StringBuffer(Long.toHexString(freeMem) + "_" + Long.toHexString(totalMem)).reverse().toString();
    }

    public void checkUpdate(Context context, UpdateCallback callback) {
        // The result of the last check, read from checkState, decides whether to reuse it or ask
        // the server again.
        switch (getCheckState()) {
            // A check is already in flight, so this call is cancelled instead of sending a second
            // request.
            case 0:
                if (callback != null) {
                    callback.onCancel();
                    return;
                }
                return;
            case 1:
                // The check finished without an update, so the callback is cancelled and no new
                // request is sent.
                if (this.mUpdateInfo == null) {
                    if (callback != null) {
                        callback.onCancel();
                        return;
                    }
                    return;
                } else if (this.mUpdateInfo.isForceUpgrade()) {
                    if (!TextUtils.isEmpty(this.mUpdateInfo.getHtml())) {
                        checkAndShowUpdateDialog();
                        return;
                    } else {
                        requestDialogHtml2(context, (UpdateCallback) null, true, -1, this.mUpdateInfo);
                        return;
                    }
                } else {
                    if (callback != null) {
                        callback.onUpdateInfo(this.mUpdateInfo);
                    }
                    // After the cached info is reported, a new check runs only when the user has
                    // not delayed and the info has no HTML; the break then falls through to
                    // doCheckUpdate.
                    if (this.isUserDelay || !TextUtils.isEmpty(this.mUpdateInfo.getHtml())) {
                        return;
                    }
                    break;
                }
            default:
                break;
        }
        // Reached for state -1 and for the case-1 break above; it always sends an automatic check.
        doCheckUpdate(context, true, callback);
    }

    /**
     * Reports the known update to the callback without opening the dialog; when no check has
     * finished yet, an automatic check is run for it.
     */
    public void requestUpdateInfo(Context context, UpdateCallback callback) {
        // With a null callback, the cached path is skipped and a new automatic check is sent even
        // after a check has finished.
        if (getCheckState() == 1 && callback != null) {
            if (this.mUpdateInfo != null) {
                callback.onUpdateInfo(this.mUpdateInfo);
            } else {
                callback.onCancel();
            }
            return;
        }
        doCheckUpdate(context, true, callback);
    }

    /** Sends an automatic check again, this time with the package's MD5, which the server asked for. */
    final void resendWithMd5() {
        // The request, including the MD5 computed from the installed package file, is built on a
        // scheduler thread.
        TaskScheduler.execute(new Runnable() {
            @Override
            public void run() {
                String updateUrl = UrlProcessor.getInstance(mAppContext).processUrl(SearchBoxConfig.getUpdateUrl());
                // Unlike doCheckUpdate, this dispatcher has no "sil_version" handler and no caller
                // callback, and checkState is not set to 0 first.
                ActionResponseDispatcher dispatcher = new ActionResponseDispatcher(new RequestInfo(updateUrl, (byte) 1),
                        "version_info", new UpdateCheckCallback(mAppContext, true, null));
                requestUpdateWithMd5(mAppContext, true, null, dispatcher, null);
            }
        }, "UpdateCheckWithMd5");
    }

    /**
     * Manual check: it is sent with auto=false, so UpdateCheckCallback requests the dialog HTML
     * even when the user has delayed, and it does not save the info.
     */
    public void checkUpdateNormal(Context context, UpdateCallback callback) {
        doCheckUpdate(context, false, callback);
    }

    private void doCheckUpdate(Context context, boolean isAutoUpdateCheck, UpdateCallback callback) {
        // On special versions nothing is sent, checkState is left unchanged and the callback is
        // not called.
        if (Utility.isSpecialVersion()) {
            if (DEBUG) {
                Log.v("UpdateChecker", "屏蔽 daily 和 weekly 的传统升级逻辑，走自定义升级逻辑");
            }
        } else {
            // Marks a request as in flight before sending, so checkUpdate cancels overlapping
            // calls until a handler sets the state to 1 or -1.
            setCheckState(0);
            UpdateCheckCallback updateCallback = new UpdateCheckCallback(context, isAutoUpdateCheck, callback);
            String updateUrl = UrlProcessor.getInstance(context).processUrl(SearchBoxConfig.getUpdateUrl());
            RequestInfo request = new RequestInfo(updateUrl, (byte) 1);
            // Responses are routed by action: "version_info" goes to UpdateCheckCallback and
            // "sil_version" to the wrapped silent-version handler, and both update checkState.
            ActionResponseDispatcher dispather = new ActionResponseDispatcher(request, "version_info", updateCallback);
            SilentVersionInfo silentVersionInfo = new SilentVersionInfo(mAppContext);
            dispather.addHandler("sil_version", new WrappedResponseCallback(silentVersionInfo.getResponseHandler()));
            requestUpdate(context, isAutoUpdateCheck, callback, dispather, null);
        }
    }

    public void requestUpdate(Context context, boolean isAutoUpdateCheck, UpdateCallback callback, ActionResponseDispatcher callbackWrapper, List<RequestParam<?>> extraParams) {
        buildAndSendRequest(context, isAutoUpdateCheck, callback, callbackWrapper, extraParams, false);
    }

    public void requestUpdateWithMd5(Context context, boolean isAutoUpdateCheck, UpdateCallback callback, ActionResponseDispatcher callbackWrapper, List<RequestParam<?>> extraParams) {
        buildAndSendRequest(context, isAutoUpdateCheck, callback, callbackWrapper, extraParams, true);
    }

    /**
     * When needRequestClient is true, the package MD5 goes in the request; when false, it is left
     * out and Md5RequestCallback is attached to the call instead.
     */
    private void buildAndSendRequest(Context context, boolean isAutoUpdateCheck, UpdateCallback callback, ActionResponseDispatcher callbackWrapper, List<RequestParam<?>> extraParams, boolean needRequestClient) {
        RequestInfo request;
        NetClient<NetRecordList> client;
        UpdateRequestParams params = new UpdateRequestParams();
        int currentVersionCode = 0;
        try {
            // If the package lookup fails, the version code stays 0 and no version name is set on
            // params.
            PackageInfo pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            params.setVersionCode(pinfo.versionCode);
            params.setVersionName(pinfo.versionName);
            currentVersionCode = pinfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The stored ignore version is raised to at least the current version code; for example, a
        // stored 100 with current 120 sends 120. With no stored value, the default is the current
        // code.
        long ignore = (long) UpdatePreferences.getInstance().getInt("ignore", currentVersionCode);
        if (ignore < ((long) currentVersionCode)) {
            ignore = (long) currentVersionCode;
        }
        params.setIgnoreVersion(ignore);
        params.setAutoCheck(isAutoUpdateCheck);
        params.setCallback(callback);

        // The dispatcher's request key is used when present; otherwise a new request for the
        // update URL is built.
        if (callbackWrapper != null) {
            request = callbackWrapper.getRequestKey();
        } else {
            request = null;
        }
        if (null == request) {
            String updateUrl = UrlProcessor.getInstance(context).processUrl(SearchBoxConfig.getUpdateUrl());
            request = new RequestInfo(updateUrl, (byte) 1);
        }

        List<RequestParam<?>> list = new ArrayList<RequestParam<?>>();
        list.add(new RequestParam("auto", Boolean.valueOf(params.isAutoCheck())));
        list.add(new RequestParam("version", Long.valueOf(params.getVersionCode())));
        list.add(new RequestParam("versionname", params.getVersionName()));
        list.add(new RequestParam("ignore", Long.valueOf(params.getIgnoreVersion())));
        list.add(new RequestParam("time", UrlProcessor.getInstance(this.mAppContext).getTimeParam()));
        list.add(new RequestParam("utm", getMemStateParam()));
        list.add(new RequestParam("bu", getBuParam()));
        list.add(new RequestParam("usec", "1"));

        // A fresh random id for each request; the same value becomes every handler's download path
        // and is given to UpdateCheckParser.
        String rn = String.valueOf(UUID.randomUUID());
        list.add(new RequestParam("rn", rn));
        list.add(new RequestParam("ctime", String.valueOf(System.currentTimeMillis())));

        if (callbackWrapper != null) {
            HashMap<String, ResponseHandler2<NetResponse>> handlers = callbackWrapper.getActionHandlers();
            if (handlers != null) {
                // Each handler is cast to SilentUpgradeCallbackBase. A failing cast or call is
                // caught and printed, which ends the loop for the remaining handlers.
                try {
                    Iterator<ResponseHandler2<NetResponse>> itr = handlers.values().iterator();
                    while (itr != null && itr.hasNext()) {
                        ((SilentUpgradeCallbackBase) itr.next()).setDownloadPath(rn);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        Md5RequestCallback md5Callback = null;
        if (needRequestClient) {
            if (DEBUG) {
                Log.d("UpdateChecker", "getMd5 start");
            }
            String localMd5 = getApkMd5(context);
            if (DEBUG) {
                Log.d("UpdateChecker", "getMd5 " + localMd5 + " end");
            }
            if (!TextUtils.isEmpty(localMd5)) {
                list.add(new RequestParam("md5", localMd5));
            }
        } else {
            md5Callback = new Md5RequestCallback(this);
        }

        // Caller-supplied parameters are appended after the built-in ones.
        if (extraParams != null) {
            list.addAll(extraParams);
        }
        // A statistics event is recorded for every request sent.
        StatisticsHelper.onEvent(this.mAppContext, "011906");
        client = new NetClient<NetRecordList>(this.mAppContext);

        if (needRequestClient) {
            client.execute(request, list, new UpdateCheckParser(rn), callbackWrapper);
        } else {
            client.executeWithCallback(request, list, md5Callback, new UpdateCheckParser(rn), callbackWrapper);
        }
    }

    /**
     * Wraps the silent-version handler so that its outcome also sets checkState (-1 on a network
     * error, 1 for a reply or no reply) before it is forwarded to the delegate.
     */
    class WrappedResponseCallback extends SilentUpgradeCallbackBase {
        private ResponseHandler2<NetResponse> delegate;

        @Override
        public void handleResponse(int requestId, List<RequestParam<String>> requestParams, NetResponse response) {
            onResponseReceived(requestId, requestParams, response);
        }

        public WrappedResponseCallback(ResponseHandler2<NetResponse> delegate) {
            this.delegate = delegate;
        }

        @Override
        public void handleNetException(int requestId) {
            setCheckState(-1);
            delegate.handleNetException(requestId);
        }

        @Override
        public void handleNoResponse(int requestId, List<RequestParam<String>> requestParams) {
            setCheckState(1);
            delegate.handleNoResponse(requestId, requestParams);
        }

        public void onResponseReceived(int requestId, List<RequestParam<String>> requestParams, NetResponse response) {
            setCheckState(1);
            delegate.handleResponse(requestId, requestParams, response);
        }
    }

    /**
     * Handles the "version_info" action and tells the caller's UpdateCallback the outcome: onRetry
     * after a network error, and onCancel when nothing usable arrived.
     */
    class UpdateCheckCallback extends SilentUpgradeCallbackBase {
        private Context mContext;
        private boolean isAutoUpdateCheck;
        private UpdateCallback updateCallback;

        @Override
        public void handleResponse(int requestId,List<RequestParam<String>> requestParams,NetResponse response){
            handleUpdateResponse(requestId,requestParams,response);
        }

        public UpdateCheckCallback(Context context, boolean isAutoUpdateCheck, UpdateCallback callback) {
            this.mContext = context;
            this.isAutoUpdateCheck = isAutoUpdateCheck;
            this.updateCallback = callback;
        }

        @Override
        public void handleNetException(int requestId) {
            StatisticsHelper.onEvent(this.mContext, "011917");
            // Returning to -1 lets the next checkUpdate send a new request.
            setCheckState(-1);
            if (this.updateCallback != null) {
                this.updateCallback.onRetry();
            }
        }

        @Override
        public void handleNoResponse(int requestId, List<RequestParam<String>> requestParams) {
            StatisticsHelper.onEvent(this.mContext, "011918");
            // A missing reply counts as a finished check with no update.
            setCheckState(1);
            if (this.updateCallback != null) {
                this.updateCallback.onCancel();
            }
        }

        public void handleUpdateResponse(int requestId, List<RequestParam<String>> requestParams, NetResponse response) {
            StatisticsHelper.onEvent(this.mContext, "011907");
            NetPayload payload = response.getPayload();
            // An empty payload means the check finished with no update.
            if (payload == null || payload.isEmpty()) {
                setCheckState(1);
                if (this.updateCallback != null) {
                    this.updateCallback.onCancel();
                }
            } else if (payload.get(0) != null && payload.get(0) instanceof UpdateInfo) {
                final UpdateInfo info = (UpdateInfo) payload.get(0);
                // On a signature mismatch, the problem is reported on the UI thread and the info
                // is dropped: it is not stored and the caller's callback is not told.
                if (!info.isSigCheckMatched()) {
                    Utility.runOnUiThread(new SignatureMismatchRunnable(this));
                    setCheckState(1);
                    return;
                }
                try {
                    // The payload version must parse as an int; otherwise the exception is printed
                    // and the info is still stored.
                    info.setUpdateVersionCode(Integer.parseInt(payload.getVersion()));
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                VersionUpdateChecker.this.mUpdateInfo = info;
                long now = System.currentTimeMillis();
                // The same receipt time serves as the map key and as the time passed to
                // requestDialogHtml2.
                VersionUpdateChecker.this.updateInfoMap.put(Long.valueOf(now), info);
                // Forced updates always fetch the dialog HTML, whatever the user delay or check
                // mode.
                if (VersionUpdateChecker.this.mUpdateInfo.isForceUpgrade()) {
                    VersionUpdateChecker.this.requestDialogHtml2(this.mContext, this.updateCallback, this.isAutoUpdateCheck, now, info);
                } else {
                    if (this.isAutoUpdateCheck) {
                        // Only automatic checks save the info through UpdateDialogHelper.
                        UpdateDialogHelper.saveUpdateInfo(VersionUpdateChecker.this.mUpdateInfo);
                    }
                    // The HTML is fetched unless this is an automatic check while the user has
                    // delayed; for example, a manual check with a delay still fetches, while an
                    // automatic one cancels below.
                    if (!VersionUpdateChecker.this.isUserDelay || !this.isAutoUpdateCheck) {
                        VersionUpdateChecker.this.requestDialogHtml2(this.mContext, this.updateCallback, this.isAutoUpdateCheck, now, info);
                    } else {
                        if (VersionUpdateChecker.DEBUG) {
                            Log.d("UpdateChecker", String.format("give up requestDialogHtml() because mIsUserDelay=%b and isAutoUpdateCheck=%b", Boolean.valueOf(VersionUpdateChecker.this.isUserDelay), Boolean.valueOf(this.isAutoUpdateCheck)));
                        }
                        setCheckState(1);
                        if (this.updateCallback != null) {
                            this.updateCallback.onCancel();
                        }
                    }
                }
            }
        }
    }
}
