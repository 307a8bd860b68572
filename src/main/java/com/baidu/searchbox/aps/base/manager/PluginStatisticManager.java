/*
 * Reports plugin events to the host app through the statistic callback from CallbackController:
 * download start and result, downloaded APK check, invocation, invocation speed, install and
 * uninstall. Each report first reads the package's version from PluginCache and then forwards the
 * event with that version. If the callback returns false, an error is logged and nothing else
 * happens. Download, APK-check and install reports use the download version, while invocation,
 * speed and uninstall reports use the installed version.
 */
package com.baidu.searchbox.aps.base.manager;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.aps.base.callback.CallbackController;
import com.baidu.searchbox.aps.base.db.PluginCache;

public class PluginStatisticManager {

    /**
     * Lazily created single instance; whichever context reaches getInstance first decides the
     * stored context, and later context arguments are ignored.
     */
    private static PluginStatisticManager instance;
    private Context context;

    /**
     * Storing the application context keeps the long-lived singleton from holding on to an
     * Activity passed by the first caller.
     */
    private PluginStatisticManager(final Context context){
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two threads calling for the first time cannot both create an instance.
     */
    public static synchronized PluginStatisticManager getInstance(final Context context){
        if(instance == null){
            instance = new PluginStatisticManager(context);
        }

        return instance;
    }

    public void reportDownloadStart(int source, String packageName){
        // The version of the downloaded package is looked up at report time, so it reflects
        // whatever PluginCache holds for this package at that moment.
        long version = PluginCache.getInstance(packageName).getDownloadVersion(context);
        if (!CallbackController.getInstance(context)
                .getStatisticCallback().addDownloadStartStatisticInHost(context,
                        source, packageName, version)) {
            Log.e("PluginStatisticManager","Host Cannot Handle the " +
                    "addDownloadStartStatistic Callback");
        }
    }

    /**
     * errorType is passed through unchanged to the host, together with the source and the current
     * download version.
     */
    public void reportDownload(int source, String packageName, String errorType) {

        long version = PluginCache.getInstance(packageName).getDownloadVersion(context);
        if (!CallbackController.getInstance(context)
                .getStatisticCallback().addDownloadStatisticInHost(context,
                        source, packageName, version, errorType)) {
            Log.e("PluginStatisticManager","Host Cannot Handle the addDownloadStatistic Callback");
        }

    }

    /**
     * Passes the file path and download time to the host along with the download version, so the
     * host can relate the checked APK file to that version.
     */
    public void reportCheckDownloadApk(int type, String packageName,
                                       String filePath, long downloadTime) {
        long version = PluginCache.getInstance(packageName).getDownloadVersion(context);
        if (!CallbackController.getInstance(context).getStatisticCallback()
                .addCheckDownloadApkStatisticInHost(context, type, packageName,
                        version, filePath, downloadTime)) {
            Log.e("PluginStatisticManager","Host Cannot Handle the " +
                    "addCheckDownloadApkStatistic Callback");
        }
    }

    /**
     * Uses the installed version, since it is the installed plugin that is invoked. The class,
     * method, target API, argument array and connection flag all go to the host unchanged.
     */
    public void reportInvokePlugin(int from, String packageName,
                                         String className, String methodName,
                                         int targetApi, Object[] args, boolean
                                                 isConnect) {

        long version = PluginCache.getInstance(packageName).getInstallVersion(context);

        if (!CallbackController.getInstance(context)
                .getStatisticCallback().addInvokePluginStatisticInHost(context, from, packageName,
                        className, methodName, targetApi, args, isConnect, version)) {
            Log.e("PluginStatisticManager","Host Cannot Handle the addInvokePluginStatistic Callback");
        }
    }

    /**
     * All lookups and the callback use the stored application context held by the singleton.
     */
    public void reportInvokePluginSpeed(Context context,
                                                  long costTime, String packageName,
                                                  String className, String methodName, boolean success,
                                                  int invokeType) {
        long version = PluginCache.getInstance(packageName).getInstallVersion(this.context);

        if (!CallbackController.getInstance(this.context)
                .getStatisticCallback().addInvokePluginSpeedStatisticInHost(this.context,
                        costTime, packageName, className, methodName, success, invokeType,version)) {
            Log.e("PluginStatisticManager", "Host Cannot Handle the addInvokePluginSpeedStatistic Callback");
        }
    }

    /**
     * Reads the installed version before reporting, so it gives the version being removed,
     * provided PluginCache still holds it when this is called.
     */
    public void reportUninstall(int from, String pkgName) {

        long version = PluginCache.getInstance(pkgName).getInstallVersion(context);

        if (!CallbackController.getInstance(context)
                .getStatisticCallback().addUninstallStatisticInHost(context, from, pkgName, version)) {
            Log.e("PluginStatisticManager","Host Cannot Handle the addUninstallStatistic Callback");
        }
    }

    /**
     * Uses the download version, the same lookup as the download reports, and passes the error and
     * install types through unchanged.
     */
    public void reportInstall(int errorType, String pkgName, String installType) {
        long version = PluginCache.getInstance(pkgName).getDownloadVersion(context);

        if (!CallbackController.getInstance(context).getStatisticCallback()
                .addInstallStatisticInHost(context, errorType, pkgName, installType, version)) {
            Log.e("PluginStatisticManager","Host Cannot Handle the addInstallStatistic Callback");
        }
    }
}
