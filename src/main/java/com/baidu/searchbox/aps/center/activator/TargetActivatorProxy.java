/*
 * Gates megapp TargetActivator loads behind a plugin-state check. The load methods call
 * checkAndHandleBeforeLoad unless isCheckBefore is false or the method is loadTargetNoCheck. That
 * check yields 0 only when checkOpenable reports the plugin openable; otherwise handleOpenFailed
 * routes to the host callback, a disabled or force-update dialog, or a download and install.
 * Installs converge on doInstallImmediatly, which keeps one InstallResultCallback per package and
 * queues callers' callbacks until notifyCallbackResult delivers them. Static sets guarded by the
 * class lock, shared with the listener classes, keep each dialog and toast to one per package at a
 * time.
 */
package com.baidu.searchbox.aps.center.activator;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.baidu.megapp.PluginInstaller;
import com.baidu.megapp.api.INewGetClassLoaderCallback;
import com.baidu.megapp.api.INewGetContextCallBack;
import com.baidu.megapp.api.INewTargetLoadedCallBack;
import com.baidu.megapp.api.TargetActivator;
import com.baidu.megapp.pm.MAPackageManager;
import com.baidu.searchbox.aps.base.PluginManager;
import com.baidu.searchbox.aps.base.db.PluginCache;
import com.baidu.searchbox.aps.base.manager.PluginGroupManager;
import com.baidu.searchbox.aps.base.ui.PluginActivityDialog;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.base.utils.ResourceUtils;
import com.baidu.searchbox.aps.center.callback.CenterCallbackController;
import com.baidu.searchbox.aps.center.callback.TargetActivatorCallback;
import com.baidu.searchbox.aps.center.init.manager.PluginInitManager;
import com.baidu.searchbox.aps.center.init.manager.PluginSilentInstallManager;
import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;
import com.baidu.searchbox.aps.center.install.api.PluginInstallManager;
import com.baidu.searchbox.aps.center.install.dependence.PluginStateManager;
import com.baidu.searchbox.aps.center.invoke.manager.PluginInvokeManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 封装megapp的TargetActivator，加载插件前检查插件状态
 */
public final class TargetActivatorProxy {

    private static final String TAG = "TargetActivatorProxy";

    /**
     * Holds packages whose restart prompt is currently up. doRestart adds them and
     * RestartDialogDismissListener removes them.
     */
    static Set<String> sHasRestartDialogSet = new HashSet<String>();
    /**
     * Holds packages whose install toast has been shown for the install in progress.
     * clearInstallToast removes them once a result arrives.
     */
    private static Set<String> sHasInstallToastSet = new HashSet<String>();
    /**
     * Holds one InstallResultCallback per package, created on the first install. The map is
     * private and nothing here removes entries, so the first isNeedToast value for a package
     * sticks for the life of the process.
     */
    private static Map<String, PluginInstallCallback> sInstallCallbackMap = new HashMap<String, PluginInstallCallback>();
    /**
     * Holds caller callbacks waiting for a package's install result. notifyCallbackResult takes
     * the whole list at once and calls each entry.
     */
    private static Map<String, List<PluginInstallCallback>> sInstallCallbackCache = new HashMap<String, List<PluginInstallCallback>>();

    /**
     * Records how the host fared before an install or update prompt. NO_TRY means the host has not
     * been asked yet, TRY_WITH_SUCCESS that it already handled the open, and TRY_WITH_FAILED that
     * it declined.
     */
    enum HostTryState {
        NO_TRY, TRY_WITH_SUCCESS, TRY_WITH_FAILED
    }

    /**
     * 记录用户已经选择取消或者上一次拉起插件已经成功了的的插件
     */
    static Set<String> sHasCancelDialogSet = new HashSet<String>();
    /**
     * Holds packages whose install prompt is up. doInstallDialog skips a package found here, and
     * InstallDialogDismissListener removes it.
     */
    static Set<String> sHasShowDialogSet = new HashSet<String>();

    /**
     * Maps each package to the time in ms of the last background install offer made after the host
     * handled an open.
     */
    private static Map<String, Long> sHasInstallAfterHostExecuteSuccessTimeMap = new HashMap<String, Long>();
    /**
     * Equals 3,600,000 ms. Within this window after an offer, handleInstallAfterHostExecuteSuccess
     * does nothing more for that package.
     */
    private static long INSTALL_AFTER_HOST_EXECUTE_SUCCESS_DURING = 60 * 60 * 1000;//1小时 安装间隔时间

    private TargetActivatorProxy() {
    }

    /**
     * Returns 0 when the plugin can be opened now, and -1000000 for a null context or empty
     * package. Otherwise it returns whatever handleOpenFailed chose, and callers load only on 0.
     * isOpenBefore is passed as true, so a successful check also records the open.
     */
    public static int checkAndHandleBeforeLoad(Context context, String packageName, int checkOpenType, Object[] hostArgs) {
        final int failRetCode = -1000000;
        final int successRetCode = 0;
        int code = failRetCode;

        if (context == null || TextUtils.isEmpty(packageName)) {
            return failRetCode;
        }

        code = checkOpenable(context, packageName, true, checkOpenType, hostArgs);
        if (BaseConfiger.isDebug()) Log.d(TAG, "checkAndHandleBeforeLoad: checkOpenCode=" + code);

        // 1 表示可以直接打开
        if (code != 1) {
            // Code 0 (not openable) and code 2 (install broken) both land here; 2 takes the
            // force-update path.
            code = handleOpenFailed(context, packageName, code, checkOpenType, hostArgs);
        } else {
            code = successRetCode;
        }
        return code;
    }

    /**
     * 检查离上次安装后是否已超过安装间隔时间
     */
    private static boolean checkInstallAfterHostExecuteSuccessTime(String packageName) {
        // -1 stands for no record, which always permits an install.
        long lastTime = -1;
        synchronized (TargetActivatorProxy.class) {
            if (sHasInstallAfterHostExecuteSuccessTimeMap
                    .containsKey(packageName)) {
                Long time = sHasInstallAfterHostExecuteSuccessTimeMap
                        .get(packageName);
                if (time != null) {
                    lastTime = time;
                }
            }
        }
        // For example, with a record at time t, a check at t+30 min gives 1,800,000 ≤ 3,600,000
        // and returns false. A check at t+61 min returns true.
        return lastTime < 0 || System.currentTimeMillis() - lastTime > INSTALL_AFTER_HOST_EXECUTE_SUCCESS_DURING;
    }

    /**
     * 检查插件当前是否可以打开，返回1表示可以打开
     */
    public static int checkOpenable(Context context, String packageName, boolean isOpenBefore, int openType, Object[] hostArgs) {
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "checkOpenable: packageName=" + packageName + ", openImmediately=" + isOpenBefore + ", flag=" + openType);
        }

        // Only 0 (not openable), 1 (openable) and 2 (install broken) are ever returned.
        int retCode = 0;
        if (!TextUtils.isEmpty(packageName)) {
            PluginInitManager manager = PluginInitManager.getInstance(context);
            // The first call for a package runs doInit and opens only if a local apk exists; the
            // state, version and integrity checks below are skipped on that path.
            if (!manager.hasInited(packageName)) {
                if (BaseConfiger.isDebug()) {
                    Log.d(TAG, "checkOpenable: has not inited!");
                }
                manager.doInit(packageName);
                if (manager.containsLocalApk(packageName)) {
                    if (BaseConfiger.isDebug()) {
                        Log.d(TAG, "checkOpenable: contains local apk!");
                    }
                    if (isOpenBefore) {
                        PluginInvokeManager.getInstance(context).recordOpen(packageName);
                    }
                    retCode = 1;
                }
            } else {
                int state = PluginStateManager.getInstance(context).getStateCodeFor(packageName, false);

                // States 11 and 21 leave retCode at 0, which handleOpenFailed treats like any
                // other failure; the debug log calls this installing.
                if (state == 11 || state == 21) {
                    if (BaseConfiger.isDebug()) {
                        Log.d(TAG, "checkOpenable: installing, return deny!");
                    }
                } else if (PluginCache.getInstance(packageName).getInstallVersion(context) < 0) {
                    // A negative install version also leaves 0.
                    if (BaseConfiger.isDebug()) {
                        Log.d(TAG, "checkOpenable: install version < 0");
                    }
                } else if (PluginCache.getInstance(packageName).isInstallBroken(context)) {//checkOpenable 检查安装完整性
                    if (BaseConfiger.isDebug()) {
                        Log.d(TAG, "checkOpenable: install broken");
                    }
                    retCode = 2;
                } else if (MAPackageManager.getInstance(context).isPackageInstalled(packageName)) {//megapp检查当前插件包是否已经安装
                    if (isOpenBefore) {
                        PluginInvokeManager.getInstance(context).recordOpen(packageName);
                    }
                    retCode = 1;
                }else{
                    if (BaseConfiger.isDebug()) {
                        Log.d(TAG, "checkOpenable: megapp not install packageName=" + packageName);
                    }
                }
            }
        }
        return retCode;
    }

    /**
     * InstallResultCallback calls this after every result, so the next install of the package
     * shows its toast again.
     */
    static void clearInstallToast(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            synchronized (TargetActivatorProxy.class) {
                if (sHasInstallToastSet.contains(packageName)) {
                    sHasInstallToastSet.remove(packageName);
                }
            }
        }
    }

    /**
     * 外部调用安装插件包
     */
    public static void doInstall(Context context, final String packageName, final long delayMillis,
                                 final PluginInstallCallback callback) {
        // On Wi-Fi it installs at once with the toast. Otherwise it asks first, and no cancel
        // listener is set, so declining leaves the caller's callback uncalled.
        if (CommonUtils.isWifiNetworkConnected(context)) {
            doInstallImmediatly(context, packageName, delayMillis, callback, true);
        } else {
            doInstallDialog(context, packageName, new InstallConfirmListener(packageName, delayMillis, callback), null);
        }
    }

    /**
     * 用户自己控制是否安装插件包
     */
    public static void doInstallDialog(Context context, final String packageName, DialogInterface.OnClickListener confirmListener,
                                       DialogInterface.OnClickListener cancelListener) {
        // If a prompt is already showing for this package, the new confirm and cancel listeners
        // are dropped without ever being called.
        synchronized (TargetActivatorProxy.class) {
            if (sHasShowDialogSet.contains(packageName)) {
                return;
            }
        }

        // An empty install tip falls back to the default content string.
        String content = PluginCache.getInstance(packageName).getInstallTip(context);

        PluginActivityDialog.DialogBuilder builder = new PluginActivityDialog.DialogBuilder();
        builder.setDialogTitle(ResourceUtils.getHostStringId("aps_center_plugin_install_tip_title"));
        builder.setDialogMessage(TextUtils.isEmpty(content) ? context.getString(
                ResourceUtils.getHostStringId("aps_center_plugin_install_tip_default_content")) : content);
        builder.setPositiveButton(ResourceUtils.getHostStringId("aps_center_plugin_install_tip_confirm"), confirmListener);
        builder.setNegativeButton(ResourceUtils.getHostStringId("aps_center_plugin_install_tip_cancel"), cancelListener);
        builder.setOnDismissListener(new InstallDialogDismissListener(packageName));
        builder.show(getAppContext());

        // The package is marked only after show() returns. The InstallDialogDismissListener
        // removes it again.
        synchronized (TargetActivatorProxy.class) {
            sHasShowDialogSet.add(packageName);
        }
    }

    static void doInstallImmediatly(Context context, String packageName, long delayMillis,
                                    PluginInstallCallback callback, boolean isNeedToast) {
        // The caller's callback is queued and replaced by the package's shared listener, so
        // PluginInstallManager always reports to InstallResultCallback. A repeated request queues
        // another callback and passes the same listener again. An empty package name yields a null
        // listener.
        callback = getInstallCallback(packageName, callback, isNeedToast);
        if (isNeedToast) {
            showInstallToast(context, packageName);
        }

        PluginInstallManager.getInstance(context).startInstall(packageName, callback);
    }

    /**
     * 外部调用安装成功后，重启宿主
     */
    public static void doRestart(Context context, final String packageName) {
        // The check and the add share one synchronized block, so two results arriving together
        // produce one prompt. Without a cancel listener, cancelling only dismisses, which clears
        // the mark.
        if (!TextUtils.isEmpty(packageName)) {
            synchronized (TargetActivatorProxy.class) {
                if (sHasRestartDialogSet.contains(packageName)) {
                    return;
                }
                sHasRestartDialogSet.add(packageName);
            }
            doRestartDialog(context, packageName, new RestartConfirmListener(packageName), null);
        }
    }

    /**
     * 插件安装成功后重启的提示框
     */
    private static void doRestartDialog(Context context, final String packageName,
                                        DialogInterface.OnClickListener confirmListener,
                                        DialogInterface.OnClickListener cancelListener) {

        // A missing name becomes "" in both the title and the formatted message.
        String title = PluginCache.getInstance(packageName).getName(context);

        PluginActivityDialog.DialogBuilder builder = new PluginActivityDialog.DialogBuilder();
        builder.setDialogTitle(TextUtils.isEmpty(title) ? "" : title);
        builder.setDialogMessage(String.format(context.getString(ResourceUtils.getHostStringId("aps_center_plugin_notification_install_need_restart_title")),
                TextUtils.isEmpty(title) ? "" : title));
        builder.setPositiveButton(ResourceUtils.getHostStringId("aps_center_plugin_restart"), confirmListener);
        builder.setNegativeButton(ResourceUtils.getHostStringId("aps_center_plugin_cancel"), cancelListener);
        builder.setOnDismissListener(new RestartDialogDismissListener(packageName));
        builder.show(getAppContext());
    }

    /**
     * Listeners have no caller context, so dialogs, toasts and string lookups use this application
     * context.
     */
    static Context getAppContext() {
        return PluginManager.getAppContext();
    }

    /**
     * Maps an install result to toast text. Result 1 picks the has-installed text for extra code
     * 201 and the success text otherwise. Result 2 picks a specific text for 101–104 and the
     * generic failure text for anything else. Any other result returns null, which
     * InstallResultCallback treats as no toast; for example, (name, 3, -1) gives null.
     */
    static String getFormatTextForInstallCallback(String title, int resultCode, int code) {
        if (BaseConfiger.isDebug())
            Log.d(TAG, "getFormatTextForInstallCallback: name=" + title + "; resultCode=" + resultCode + "; extraCode=" + code);

        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        String retStr = null;
        if (resultCode == 1) {
            if (code == 201) {
                retStr = String.format(getAppContext().getString(ResourceUtils.getHostStringId("aps_center_plugin_notification_install_has_installed_title")), title);
            } else {
                retStr = String.format(getAppContext().getString(ResourceUtils.getHostStringId("aps_center_plugin_notification_install_success_title")), title);
            }
        } else if (resultCode == 2) {
            if (code == 103) {
                retStr = String.format(getAppContext().getString(ResourceUtils.getHostStringId("aps_center_plugin_notification_install_disabled_title")), title);

            } else if (code == 101) {
                retStr = String.format(getAppContext().getString(ResourceUtils.getHostStringId("aps_center_plugin_notification_install_net_exception_title")), title);

            } else if (code == 102) {
                retStr = String.format(getAppContext().getString(ResourceUtils.getHostStringId("aps_center_plugin_notification_install_no_data_title")), title);

            } else if (code == 104) {
                retStr = String.format(getAppContext().getString(ResourceUtils.getHostStringId("aps_center_plugin_notification_install_version_error_title")), title);

            } else {
                retStr = String.format(getAppContext().getString(ResourceUtils.getHostStringId("aps_center_plugin_notification_install_failed_title")), title);
            }
        }
        return retStr;
    }

    /**
     * Under one lock it appends a non-null caller callback to the package's queue and returns the
     * package's shared InstallResultCallback, creating it on first use. For example, two calls for
     * "p" with callbacks A and B queue [A, B] and both return the same listener, which later calls
     * A then B. An empty package name queues nothing and returns null.
     */
    private static PluginInstallCallback getInstallCallback(final String packageName,
                                                            PluginInstallCallback callback, final boolean isNeedToast) {
        if (TextUtils.isEmpty(packageName)) {
            return null;
        }

        synchronized (TargetActivatorProxy.class) {
            if (callback != null) {
                List<PluginInstallCallback> callbackList;
                if (sInstallCallbackCache.containsKey(packageName)) {
                    callbackList = sInstallCallbackCache.get(packageName);
                } else {
                    callbackList = new ArrayList<PluginInstallCallback>();
                    sInstallCallbackCache.put(packageName, callbackList);
                }
                callbackList.add(callback);
            }

            if (sInstallCallbackMap.containsKey(packageName)) {
                return sInstallCallbackMap.get(packageName);
            } else {
                PluginInstallCallback newCallback = new InstallResultCallback(packageName, isNeedToast);
                sInstallCallbackMap.put(packageName, newCallback);
                return newCallback;
            }
        }
    }

    /**
     * Returns the host's callback, which may be null; every caller here treats null as not
     * handled.
     */
    private static TargetActivatorCallback getTargetActivatorCallback() {
        CenterCallbackController controller = CenterCallbackController.getInstance(getAppContext());
        return controller.getActivatorCallback();
    }

    /**
     * Runs after the host has handled a failed open and offers the plugin in the background at
     * most once an hour. With no network at all it returns without recording, so a later open
     * tries again. On Wi-Fi it installs without a toast unless PluginSilentInstallManager reports
     * hasCacheManualUninstall. Off Wi-Fi it prompts only when the plugin group has an enabled
     * record.
     */
    private static void handleInstallAfterHostExecuteSuccess(Context context,
                                                             String packageName, Object[] hostArgs) {
        if (!CommonUtils.isNetworkConnected(getAppContext())) {
            return;
        }

        boolean isNeedInstall = checkInstallAfterHostExecuteSuccessTime(packageName);
        if (isNeedInstall) {
            if (CommonUtils.isWifiNetworkConnected(context)) {// wifi下，直接安装
                if (!PluginSilentInstallManager.getInstance(context).hasCacheManualUninstall(packageName)) {
                    handleOpenFailedInstallImmediatly(context, packageName, false);
                }
            } else {// 非wifi下，按插件分组处理流程弹窗提示安装
                PluginGroupManager.PluginGroup pluginGroup = PluginGroupManager
                        .getPluginGroup(getAppContext(), packageName);
                boolean isExisteRecord = isPluginGroupExistRecord(pluginGroup);
                boolean isEnable = false;
                if (isExisteRecord) {
                    isEnable = isPluginGroupEnable(pluginGroup);
                }
                // TRY_WITH_SUCCESS makes a cancel add the package to sHasCancelDialogSet, so later
                // offers skip the prompt.
                if (isExisteRecord && isEnable) {// 仅存在记录且可用，弹窗安装
                    handleOpenFailedInstallDialog(context, packageName,
                            hostArgs, HostTryState.TRY_WITH_SUCCESS);
                }
            }

            // The time is recorded whether or not an install or prompt actually started.
            recordInstallAfterHostExecuteSuccessTime(packageName);
        }
    }

    /**
     * 加载失败时交给宿主处理
     */
    public static int handleLoadError(Context context, String packageName, Object[] hostArgs) {

        // Returns 11 when the host callback takes over, and -1000000 when the callback is absent
        // or declines.
        int retCode = -1000000;

        TargetActivatorCallback callback = getTargetActivatorCallback();
        boolean handled = callback != null ? callback.onHandleOpenFailed(packageName, hostArgs) : false;

        if (handled) {
            retCode = 11;
        }

        return retCode;
    }

    /**
     * 外部checkOpenable fail
     */
    private static int handleOpenFailed(Context context, String packageName, int retCode, int checkOpenType, Object[] hostArgs) {
        // An empty package name returns -1000000 without asking anyone. A broken install goes to
        // force update with the host not yet asked (NO_TRY). Otherwise the host gets the first
        // chance, and only when it declines does the group-based handling run with
        // TRY_WITH_FAILED.
        int retReturnCode = -1000000;

        if (TextUtils.isEmpty(packageName)) {
            // 保护
        } else if (retCode == 2) {// 安装损坏
            retReturnCode = handleOpenFailedForce(context, packageName, checkOpenType, hostArgs, HostTryState.NO_TRY);

        } else if (handleOpenFailedInHost(context, packageName, hostArgs)) {// 外部处理了
            // Returns 10 whether or not the background install was started.
            handleInstallAfterHostExecuteSuccess(context, packageName, hostArgs);

            retReturnCode = 10;
        } else {// 内部处理
            retReturnCode = handleOpenFailedOutHost(context, packageName, checkOpenType, hostArgs, HostTryState.TRY_WITH_FAILED);

        }
        return retReturnCode;
    }

    private static int handleOpenFailedDisable(Context context, final String packageName, int checkOpenType,
                                               Object[] hostArgs, HostTryState tryState) {
        int retCode = -1000000;
        // Bit 0x1000000 selects the disabled dialog, which returns 22. Without the bit, only a
        // NO_TRY caller asks the host. From handleOpenFailed the state is TRY_WITH_FAILED, so this
        // returns -1000000 at once instead of asking the host a second time.
        if ((checkOpenType & 0x1000000) == 0) {
            if (tryState != HostTryState.NO_TRY) {// 如果不是尝试最初的拉起失败，则return
                return retCode;
            }

            if (handleOpenFailedInHost(context, packageName, hostArgs)) {
                retCode = 10;
            }
        } else {// 直接弹窗提示
            PluginActivityDialog.DialogBuilder builder = new PluginActivityDialog.DialogBuilder();
            builder.setDialogTitle(ResourceUtils.getHostStringId("aps_center_plugin_disable_title"));

            builder.setDialogMessage(ResourceUtils.getHostStringId("aps_center_plugin_disable_default_content"));

            // The single button defers to the host only for NO_TRY with host args, as in
            // DisabledDialogClickListener.
            DialogInterface.OnClickListener listener = new DisabledDialogClickListener(hostArgs, tryState, packageName);

            // 只显示一个按钮
            builder.setNegativeButton(ResourceUtils.getHostStringId("aps_center_plugin_disable_cancel"), listener);

            builder.show(getAppContext());

            retCode = 22;
        }
        return retCode;
    }

    /**
     * 强制更新处理
     */
    private static int handleOpenFailedForce(Context context, final String packageName, int checkOpenType,
                                             Object[] hostArgs, HostTryState tryState) {
        // Bit 0x10000000 selects the force-update dialog, which returns 23 as soon as it is shown.
        // Without the bit, the NO_TRY caller from handleOpenFailed gets 10 if the host handles the
        // open and -1000000 otherwise.
        int retCode = -1000000;
        if ((checkOpenType & 0x10000000) == 0) {
            if (tryState != HostTryState.NO_TRY) {// 如果不是尝试最初的拉起失败，则return
                return retCode;
            }
            if (handleOpenFailedInHost(context, packageName, hostArgs)) {
                retCode = 10;
            }
        } else {// 直接弹窗提示
            String name = PluginCache.getInstance(packageName).getName(context);

            PluginActivityDialog.DialogBuilder builder = new PluginActivityDialog.DialogBuilder();
            builder.setDialogTitle(ResourceUtils.getHostStringId("aps_center_plugin_force_update_title"));
            builder.setDialogMessage(String.format(
                    context.getString(ResourceUtils.getHostStringId("aps_center_plugin_force_update_content_with_name")),
                    TextUtils.isEmpty(name) ? "" : name));

            DialogInterface.OnClickListener confirmListener = new ForceUpdateConfirmListener(packageName);
            builder.setPositiveButton(ResourceUtils.getHostStringId("aps_center_plugin_force_update_confirm"), confirmListener);

            DialogInterface.OnClickListener cancelListener = new ForceUpdateCancelListener(hostArgs, tryState, packageName);
            builder.setNegativeButton(ResourceUtils.getHostStringId("aps_center_plugin_force_update_cancel"), cancelListener);

            builder.show(getAppContext());
            retCode = 23;
        }
        return retCode;
    }

    /**
     * Returns true only when a host callback exists and reports that it handled the open. The
     * dialog listeners also call it to defer to the host after a cancel.
     */
    static boolean handleOpenFailedInHost(Context context, String packageName, Object[] hostArgs) {
        TargetActivatorCallback callback = getTargetActivatorCallback();
        return callback != null ? callback.onHandleOpenFailed(packageName, hostArgs) : false;
    }

    /**
     * Always returns 30, whether or not a callback exists and whatever it returns.
     */
    public static int handleOpenFailedInPlugin(String packageName, Object[] hostArgs) {
        TargetActivatorCallback callback = getTargetActivatorCallback();
        if (callback != null) {
            callback.onHandleOpenFailed(packageName, hostArgs);
        }
        return 30;
    }

    /**
     * 下载安装插件
     */
    private static int handleOpenFailedInstall(Context context, final String packageName,
                                               int checkOpenType, Object[] hostArgs, HostTryState tryState) {
        // Bit 0x100000 selects installing. With it, a missing network shows a toast and returns
        // -1000000, Wi-Fi installs at once (20), and any other network prompts (21). Without it,
        // only a NO_TRY caller asks the host.
        int retCode = -1000000;
        if ((checkOpenType & 0x100000) == 0) {
            if (tryState != HostTryState.NO_TRY) {// 如果不是尝试最初的拉起失败，则return
                return retCode;
            }

            if (handleOpenFailedInHost(context, packageName, hostArgs)) {
                retCode = 10;
            }

        } else {// 直接下载安装
            if (!CommonUtils.isNetworkConnected(getAppContext())) {
                CommonUtils.showToast(getAppContext().getString(ResourceUtils
                        .getHostStringId("aps_center_plugin_install_net_error")), Toast.LENGTH_LONG);
            } else {
                if (CommonUtils.isWifiNetworkConnected(context)) {// wifi下，直接安装
                    retCode = handleOpenFailedInstallImmediatly(context, packageName, true);
                } else {// 非wifi下，按插件分组处理流程弹窗提示安装
                    retCode = handleOpenFailedInstallDialog(context, packageName, hostArgs, tryState);
                }
            }
        }
        return retCode;
    }

    /**
     * 弹窗提示安装插件
     */
    private static int handleOpenFailedInstallDialog(Context context, String packageName, Object[] hostArgs, HostTryState tryState) {
        if (BaseConfiger.isDebug()) Log.d(TAG, "handleOpenFailedInstallDialog(Context, String, Object[] HostTryState)");
        if (BaseConfiger.isDebug()) Log.d(TAG, "packageName:" + packageName);

        DialogInterface.OnClickListener confirmListener = new OpenFailedInstallConfirmListener(packageName);

        DialogInterface.OnClickListener cancelListener = new OpenFailedInstallCancelListener(tryState, hostArgs, packageName);

        // A prompt is suppressed only when the host already succeeded and the user once cancelled
        // this package's prompt.
        boolean showDialog = true;
        synchronized (TargetActivatorProxy.class) {
            // 此处是控制尝试拉起3方插件提示框
            if (tryState == HostTryState.TRY_WITH_SUCCESS
                    && sHasCancelDialogSet.contains(packageName)) {
                showDialog = false;
            }
        }

        if (showDialog) {
            doInstallDialog(context, packageName, confirmListener, cancelListener);
        }
        // Returns 21 even when no prompt appears, whether it was suppressed above or skipped by
        // doInstallDialog because one is already up.
        return 21;
    }

    /**
     * 立即安装插件
     */
    public static int handleOpenFailedInstallImmediatly(Context context, String packageName, boolean isNeedToast) {
        // Starts an install with no caller callback and a delay of -1, so results reach only the
        // shared listener. It returns 20 right away, before the install finishes.
        doInstallImmediatly(context, packageName, -1L, null, isNeedToast);
        return 20;
    }

    /**
     * A group with no records at all, or with at least one enabled record, leads to install. Only
     * a group whose existing records are all disabled takes the disabled path. For example, a
     * disabled installPlugin, a null downloadPlugin and an enabled updatePlugin lead to install.
     */
    private static int handleOpenFailedOutHost(Context context, String packageName, int checkOpenType, Object[] hostArgs, HostTryState tryState) {
        int retCode = -1000000;
        PluginGroupManager.PluginGroup pluginGroup = PluginGroupManager.getPluginGroup(context, packageName);
        if (!isPluginGroupExistRecord(pluginGroup)) {// 没有记录，则安装插件
            retCode = handleOpenFailedInstall(context, packageName, checkOpenType, hostArgs, tryState);
        } else {// 存在记录
            if (isPluginGroupEnable(pluginGroup)) {// 存在可用的记录，则安装
                retCode = handleOpenFailedInstall(context, packageName, checkOpenType, hostArgs, tryState);
            } else {// 都不可用，则弹窗提示disable
                retCode = handleOpenFailedDisable(context, packageName, checkOpenType, hostArgs, tryState);
            }
        }
        return retCode;
    }

    /**
     * 插件中存在一个enable
     *
     * @return 若enable返回true，否则返回false
     */
    private static boolean isPluginGroupEnable(PluginGroupManager.PluginGroup group) {
        return (group.installPlugin != null && group.installPlugin.enable)
                || (group.downloadPlugin != null && group.downloadPlugin.enable)
                || (group.updatePlugin != null && group.updatePlugin.enable);
    }

    /**
     * Returns true when any of the three records exists. The group is dereferenced directly, so
     * callers must pass a non-null group.
     */
    private static boolean isPluginGroupExistRecord(PluginGroupManager.PluginGroup group) {
        return group.installPlugin != null || group.downloadPlugin != null
                || group.updatePlugin != null;
    }

    /**
     * Delegates with isCheckBefore set to true.
     */
    public static int loadAndGetApplicationContext(Context context, String packageName, INewGetContextCallBack listener,
                                                   int checkOpenType, Object[] hostArgs) {
        return loadAndGetApplicationContext(context, packageName, listener, checkOpenType, hostArgs, true);
    }

    /**
     * With isCheckBefore false, the state check and failure handling are skipped and megapp loads
     * directly. It returns 0 once the load is requested, and the context arrives later through the
     * listener.
     */
    public static int loadAndGetApplicationContext(Context context, String packageName, INewGetContextCallBack listener,
                                                   int checkOpenType, Object[] hostArgs, boolean isCheckBefore) {
        if (isCheckBefore) {
            int code = checkAndHandleBeforeLoad(context, packageName, checkOpenType, hostArgs);
            if (code != 0) {
                return code;
            }
        }

        TargetActivator.loadAndApplicationContext(context, packageName, listener);
        return 0;
    }

    public static int loadAndGetClassLoader(final Context context, final String packageName,
                                            final INewGetClassLoaderCallback listener, int checkOpenType,
                                            Object[] hostArgs) {
        return loadAndGetClassLoader(context, packageName, listener, checkOpenType, hostArgs,
                true);
    }

    public static int loadAndGetClassLoader(final Context context, final String packageName,
                                            final INewGetClassLoaderCallback listener, int checkOpenType,
                                            Object[] hostArgs, boolean isCheckBefore) {
        if (isCheckBefore) {
            int code = checkAndHandleBeforeLoad(context, packageName, checkOpenType, hostArgs);
            if (code != 0) {
                return code;
            }
        }

        TargetActivator.loadAndGetClassLoader(context, packageName, listener);
        return 0;
    }

    /**
     * Loads the plugin's class loader and instantiates className through InstanceCreatingCallback,
     * always running the pre-load check. An empty className returns -1000000 before any check, and
     * a reflection failure is never reported back.
     */
    public static int loadAndGetClassLoader(final Context context, final String packageName,
                                            final String className, final InstanceCreatedCallback listener,
                                            final Class<?>[] constructorParamTypes,
                                            final Object[] constructorArgs, int checkOpenType, Object[] hostArgs) {
        if (TextUtils.isEmpty(className)) {
            return -1000000;
        }

        INewGetClassLoaderCallback classLoaderCallback = new InstanceCreatingCallback(className, constructorParamTypes,
                constructorArgs, listener);

        return loadAndGetClassLoader(context, packageName, classLoaderCallback, checkOpenType, hostArgs);
    }

    /**
     * Always runs the pre-load check and returns its nonzero code unchanged.
     */
    public static int loadTarget(Context context, String packageName, INewTargetLoadedCallBack listener, int checkOpenType, Object[] hostArgs) {
        int code = checkAndHandleBeforeLoad(context, packageName, checkOpenType, hostArgs);
        if (code != 0) {
            return code;
        }

        TargetActivator.loadTarget(context, packageName, listener);
        return 0;
    }

    /**
     * Defaults isRunOnLoad to false, so a PluginLoadingView is shown while loading.
     */
    public static int loadTargetAndRun(Context context, Intent intent, int checkOpenType, Object[] hostArgs) {
        return loadTargetAndRun(context, intent, false, checkOpenType, hostArgs);
    }

    public static int loadTargetAndRun(Context context, Intent intent, boolean isRunOnLoad, int checkOpenType, Object[] hostArgs) {
        // The target package comes from the intent's component, so an intent without one is
        // refused with -1000000.
        if (intent == null || intent.getComponent() == null) {
            return -1000000;
        }

        int code = checkAndHandleBeforeLoad(context, intent.getComponent().getPackageName(), checkOpenType, hostArgs);
        if (code != 0) {
            return code;
        }

        // When isRunOnLoad is true, it uses megapp's run-on-load overload, which takes no custom
        // loading view.
        if (isRunOnLoad) {
            TargetActivator.loadTargetAndRun(context, intent, true);
        } else {
            TargetActivator.loadTargetAndRun(context, intent, new IntentLoadingViewCreator());
        }

        return 0;
    }

    /**
     * Defaults isRunOnLoad to false.
     */
    public static int loadTargetAndRun(Context context, String packageName, int checkOpenType, Object[] hostArgs) {
        return loadTargetAndRun(context, packageName, checkOpenType, hostArgs, false);
    }

    public static int loadTargetAndRun(Context context, String packageName, int checkOpenType, Object[] hostArgs, boolean isRunOnLoad) {
        int code = checkAndHandleBeforeLoad(context, packageName, checkOpenType, hostArgs);
        if (code != 0) {
            return code;
        }

        TargetActivator.loadTargetAndRun(context, packageName, isRunOnLoad, new PackageLoadingViewCreator());

        return 0;
    }

    /**
     * Bypasses checkOpenable and all failure handling. It returns false when PluginInstaller
     * reports the package not installed, and otherwise whatever loadTarget returns.
     */
    public static boolean loadTargetNoCheck(Context context, String packageName) {
        boolean result = false;

        if (PluginInstaller.isInstalled(context, packageName)) {
            result = PluginInstaller.loadTarget(context, packageName);
        }
        return result;
    }

    /**
     * 结果回调，通知该包名下所有等待的回调
     *
     * @param packageName 包名
     * @param resultCode  结果
     * @param extraInfo   额外信息
     */
    static void notifyCallbackResult(String packageName, int resultCode, String extraInfo) {
        if (!TextUtils.isEmpty(packageName)) {
            List<PluginInstallCallback> callbacks = null;

            // The list is removed under the lock and called outside it, so callbacks run without
            // the class lock and each queued callback gets exactly one result. A callback queued
            // after the removal waits for the next result.
            synchronized (TargetActivatorProxy.class) {
                if (sInstallCallbackCache.containsKey(packageName)) {
                    callbacks = sInstallCallbackCache.remove(packageName);
                }
            }

            if (callbacks != null) {
                for (PluginInstallCallback callback : callbacks) {
                    if (callback != null) {
                        callback.onResult(packageName, resultCode, extraInfo);
                    }
                }
            }

        }
    }

    /**
     * Overwrites any earlier time for the package, which restarts the one-hour window.
     */
    private static void recordInstallAfterHostExecuteSuccessTime(String packageName) {
        synchronized (TargetActivatorProxy.class) {
            sHasInstallAfterHostExecuteSuccessTimeMap.put(packageName, System.currentTimeMillis());
        }
    }

    /**
     * Shows at most one toast per package until clearInstallToast runs after the result. The check
     * and add share a lock, so concurrent install starts show a single toast.
     */
    private static void showInstallToast(Context context, String packageName) {
        if (!TextUtils.isEmpty(packageName)) {
            synchronized (TargetActivatorProxy.class) {
                if (sHasInstallToastSet.contains(packageName)) {
                    return;
                }
                sHasInstallToastSet.add(packageName);
            }

            String title = PluginCache.getInstance(packageName).getName(getAppContext());
            title = TextUtils.isEmpty(title) ? "" : title;
            String toast = String.format(getAppContext().getString(ResourceUtils.getHostStringId("aps_center_plugin_install_toast")), title);

            CommonUtils.showToast(toast, Toast.LENGTH_LONG);
        }
    }

    /**
     * 加载完成后的反射回调
     */
    public interface InstanceCreatedCallback {
        /**
         * Receives the new instance plus the exact parameter types and arguments used to build it.
         */
        void onInstanceCreated(Object obj, Class<?>[] constructorParamTypes, Object[] constructorArgs);
    }

}
