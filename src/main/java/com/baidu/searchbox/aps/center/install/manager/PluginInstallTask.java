package com.baidu.searchbox.aps.center.install.manager;

import android.content.Context;
import android.util.Log;

import com.baidu.searchbox.aps.base.utils.BaseConfiger;

import java.util.Arrays;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The install run of one package as a small state machine. Requests (start, pause, cancel) and
 * the steps that the install machinery reports come in as message numbers; each is handled, in
 * order, on one install thread shared by all packages, by the matching step of
 * {@link PluginInstallAction}:
 * <ul>
 * <li>0 init (check the network, the server list and what is installed), 10 download,
 * 11 resume the download, 3 and 6 download the full file again;</li>
 * <li>20 / 21 pause the download (automatic / by the user), 42 the download is paused;</li>
 * <li>30 / 31 install the file that is there (after a restart / after the download), 43 the
 * install failed, 41 / 45 the download failed and may be retried;</li>
 * <li>1 / 5 installed, 2 cancelled, 4 the plugin is open and needs a restart, 8 out of retries,
 * 12 the patch could not be applied, 44 the run failed; 7 nothing to do.</li>
 * </ul>
 */
public class PluginInstallTask {
    private static final String TAG = "PluginInstallTask";

    public static final int STATE_IDLE = 0;
    public static final int STATE_RUNNING = 1;
    public static final int STATE_PAUSED = 2;

    private static final ExecutorService EXECUTOR = Executors.newSingleThreadExecutor();

    private final Context context;
    private final String packageName;
    private final Object lock = new Object();
    private volatile int state = STATE_IDLE;

    public PluginInstallTask(Context context, String packageName) {
        this.context = context.getApplicationContext();
        this.packageName = packageName;
    }

    /** Held while a request changes the run, so that the requests of one package apply in turn. */
    public Object getLock() {
        return lock;
    }

    public int getState() {
        return state;
    }

    /** Applies a request to the run: 1 start or resume, 2 pause, 3 cancel. */
    public void setState(int request) {
        PluginInstallAction action = PluginInstallAction.getInstance(context);
        switch (request) {
            case 1:
                action.onInstallState(this);
                break;
            case 2:
                action.onPausedState(packageName, this);
                break;
            case 3:
                action.onFrontState(this);
                break;
            default:
                break;
        }
    }

    /** Starts a new run; the same as {@link #sendMessage} with the init step. */
    public void sendInitMessage(int what, int... codes) {
        sendMessage(what, codes);
    }

    /** Queues a step; the run's state changes at once, so that requests see it. */
    public void sendMessage(final int what, final int... codes) {
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "sendMessage: " + packageName + ", what=" + what + ", codes=" + Arrays.toString(codes));
        }
        switch (what) {
            case 0:
            case 3:
            case 6:
            case 10:
            case 11:
            case 30:
            case 31:
                state = STATE_RUNNING;
                break;
            case 42:
                state = STATE_PAUSED;
                break;
            case 1:
            case 2:
            case 4:
            case 5:
            case 8:
            case 12:
            case 44:
                state = STATE_IDLE;
                break;
            default:
                break;
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    handleMessage(what, codes == null ? new int[0] : codes);
                } catch (RuntimeException e) {
                    // A step that fails must not stop the install thread for the other packages.
                    Log.e(TAG, "handleMessage " + what + " for " + packageName, e);
                }
            }
        });
    }

    private void handleMessage(int what, int[] codes) {
        PluginInstallAction action = PluginInstallAction.getInstance(context);
        PluginInstallCache cache = PluginInstallCache.getInstance(context);
        switch (what) {
            case 0:
                action.init(packageName);
                break;
            case 1:
            case 5:
                cache.notifyStateChange(packageName, 1);
                action.onInstalled(packageName);
                break;
            case 2:
                cache.notifyStateChange(packageName, 1);
                action.cancelInstall(packageName);
                break;
            case 3:
            case 6:
                cache.notifyStateChange(packageName, 2);
                action.startFullDownload(packageName);
                break;
            case 4:
                cache.notifyStateChange(packageName, 1);
                action.onNeedRestart(packageName);
                break;
            case 8:
                cache.notifyStateChange(packageName, 1);
                action.onRetryExhausted(packageName, codes);
                break;
            case 10:
                cache.notifyStateChange(packageName, 2);
                action.startDownload(packageName);
                break;
            case 11:
                cache.notifyStateChange(packageName, 2);
                action.onStartDownload(packageName);
                break;
            case 12:
                cache.notifyStateChange(packageName, 1);
                action.onCleanupError(packageName);
                break;
            case 20:
                action.onPause(packageName);
                break;
            case 21:
                action.onManualPause(packageName);
                break;
            case 30:
                cache.notifyStateChange(packageName, 4);
                action.startInstall(packageName);
                break;
            case 31:
                cache.notifyStateChange(packageName, 4);
                action.onDownloadSuccess(packageName);
                break;
            case 41:
                cache.notifyStateChange(packageName, 5);
                action.onRetry(packageName);
                break;
            case 42:
                cache.notifyStateChange(packageName, 3);
                break;
            case 43:
                action.onInstallFailed(packageName);
                break;
            case 44:
                cache.notifyStateChange(packageName, 1);
                action.onErrorOver(packageName, codes);
                break;
            case 45:
                cache.notifyStateChange(packageName, 5);
                action.onErrorRetry(packageName);
                break;
            default:
                break;
        }
    }
}
