/*
 * Records install, pause and cancel requests for each package by moving that package's install
 * task to state 1, 2 or 3. Each request first gets or creates the task and its install parameters
 * in the shared install cache. Then, under the task's own lock, it may copy a manual resume, pause
 * or cancel type from the option into the cached parameters, depending on the task's current state
 * code, registers the callback and sets the new state. Task creation is synchronized on the
 * controller, so concurrent callers for one package share one task and one parameter object.
 */
package com.baidu.searchbox.aps.center.install.core;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.center.install.api.InstallOption;
import com.baidu.searchbox.aps.center.install.api.PluginInstallCallback;
import com.baidu.searchbox.aps.center.install.state.PluginStateCodeResolver;
import com.baidu.searchbox.aps.center.install.type.PauseReason;
import com.baidu.searchbox.aps.center.install.type.PluginCancelType;
import com.baidu.searchbox.aps.center.install.type.PluginResumeType;
import com.baidu.searchbox.aps.center.install.manager.PluginInstallCache;
import com.baidu.searchbox.aps.center.install.manager.PluginInstallParams;
import com.baidu.searchbox.aps.center.install.manager.PluginInstallTask;

public class PluginInstallStateController {

    /**
     * volatile so the double-checked getInstance hands other threads a fully built instance.
     */
    private static volatile PluginInstallStateController instance;

    private Context context;

    private PluginInstallStateController(Context context) {
        this.context = context.getApplicationContext();
    }

    public static PluginInstallStateController getInstance(Context context) {
        if (instance == null) {
            synchronized (PluginInstallStateController.class) {
                if (instance == null) {
                    instance = new PluginInstallStateController(context);
                }
            }
        }
        return instance;
    }

    /**
     * A new task gets fresh parameters copied from option, including install type and minimum
     * version. An existing task keeps its parameters unless isValid returns false; then only the
     * start, cancel, resume, pause and download fields are refreshed, and install type and version
     * stay as they were. A cached task with no cached parameters throws.
     */
    private synchronized PluginInstallTask getOrCreateInstallTask(String packageName, InstallOption option) {
        PluginInstallTask task = PluginInstallCache.getInstance(context).getTask(packageName);

        if (task == null) {
            task = new PluginInstallTask(context, packageName);

            PluginInstallParams installParams = new PluginInstallParams(packageName);
            installParams.startType = option.startType;
            installParams.cancelType = option.cancelType;
            installParams.resumeType = option.resumeType;
            installParams.pauseReason = option.pauseReason;
            installParams.downloadType = option.downloadType;
            installParams.installType = option.installState;
            installParams.needVersion = option.minVersion;
            installParams.prepare();
            // Parameters and task are cached under the same package name; the else branch relies
            // on that pairing and throws if it is broken.
            PluginInstallCache.getInstance(context).putParams(packageName, installParams);

            PluginInstallCache.getInstance(context).putTask(packageName, task);
        } else {
            PluginInstallParams installParams = PluginInstallCache.getInstance(context).getParams(packageName);
            if (installParams == null) {
                throw new RuntimeException("Install parameters in cache can not be empty!");
            }

            if (!installParams.isValid()) {
                installParams.startType = option.startType;
                installParams.cancelType = option.cancelType;
                installParams.resumeType = option.resumeType;
                installParams.pauseReason = option.pauseReason;
                installParams.downloadType = option.downloadType;
                installParams.prepare();
            }
        }

        return task;
    }

    public void startInstall(String packageName, InstallOption option, PluginInstallCallback callback) {
        PluginInstallTask task = getOrCreateInstallTask(packageName, option);

        // Locking on task.getLock() keeps the state read, the option update and the state change
        // from interleaving with other code that takes the same lock.
        synchronized (task.getLock()) {
            markInstalling(task, packageName, option, callback);
        }
    }

    private void markInstalling(PluginInstallTask task, String packageName, InstallOption option,
            PluginInstallCallback callback) {
        // The state code is resolved before setState, so the option update sees the state as it
        // was before this request.
        updateStartOption(packageName, option, PluginStateCodeResolver.resolve(task.getState()));

        if (callback != null) {
            PluginInstallCache.getInstance(context).addCallback(packageName, callback);
        }

        // State 1 is set whatever the previous state was.
        task.setState(1);
    }

    /**
     * Only current state code 3 combined with a manual resume overwrites the cached resumeType.
     * For example, a manual resume on a task resolving to 3 records MANUAL_RESUME_PLUGIN; every
     * other combination leaves the parameters unchanged.
     */
    private void updateStartOption(String packageName, InstallOption option, int currentStateCode) {
        if (BaseConfiger.isDebug()) {
            Log.d("PInstallStateC", "updateStartInstallOptionIfNeed: packageName=" + packageName
                    + ", currentStateCode=" + currentStateCode);
        }

        // Not null here, because getOrCreateInstallTask has already ensured parameters are cached
        // for this package.
        PluginInstallParams op = PluginInstallCache.getInstance(context).getParams(packageName);

        switch (currentStateCode) {
            case 3:
                if (option.resumeType == PluginResumeType.MANUAL_RESUME_PLUGIN) {
                    if (BaseConfiger.isDebug()) {
                        Log.d("PInstallStateC",
                                "updateStartInstallOptionIfNeed: option.resumeType == MANUAL_RESUME_PLUGIN");
                    }

                    op.resumeType = option.resumeType;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same flow as startInstall, ending in state 2; the callback is registered for pause requests
     * too.
     */
    public void pauseInstall(String packageName, InstallOption option, PluginInstallCallback callback) {
        PluginInstallTask task = getOrCreateInstallTask(packageName, option);

        synchronized (task.getLock()) {
            markPaused(task, packageName, option, callback);
        }
    }

    private void markPaused(PluginInstallTask task, String packageName, InstallOption option,
            PluginInstallCallback callback) {
        updatePauseOption(packageName, option, PluginStateCodeResolver.resolve(task.getState()));

        if (callback != null) {
            PluginInstallCache.getInstance(context).addCallback(packageName, callback);
        }

        task.setState(2);
    }

    /**
     * Only current code 2 with a manual pause overwrites pauseReason; every other case leaves it
     * unchanged.
     */
    private void updatePauseOption(String packageName, InstallOption option, int currentStateCode) {
        PluginInstallParams op = PluginInstallCache.getInstance(context).getParams(packageName);
        switch (currentStateCode) {
            case 2:
                if (option.pauseReason == PauseReason.MANUAL_PAUSE_PLUGIN) {
                    op.pauseReason = option.pauseReason;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Same flow as startInstall, ending in state 3.
     */
    public void cancelInstall(String packageName, InstallOption option, PluginInstallCallback callback) {
        PluginInstallTask task = getOrCreateInstallTask(packageName, option);
        synchronized (task.getLock()) {
            markCanceled(task, packageName, option, callback);
        }
    }

    private void markCanceled(PluginInstallTask task, String packageName, InstallOption option,
            PluginInstallCallback callback) {
        updateCancelOption(packageName, option, PluginStateCodeResolver.resolve(task.getState()));

        if (callback != null) {
            PluginInstallCache.getInstance(context).addCallback(packageName, callback);
        }

        task.setState(3);
    }

    /**
     * Current codes 2 and 3 with a manual cancel overwrite cancelType; every other case leaves it
     * unchanged.
     */
    private void updateCancelOption(String packageName, InstallOption option, int currentStateCode) {
        PluginInstallParams op = PluginInstallCache.getInstance(context).getParams(packageName);
        switch (currentStateCode) {
            case 2:
            case 3:
                if (option.cancelType == PluginCancelType.MANUAL_CANCEL_PLUGIN) {
                    op.cancelType = option.cancelType;
                }
                break;
            default:
                break;
        }
    }
}
