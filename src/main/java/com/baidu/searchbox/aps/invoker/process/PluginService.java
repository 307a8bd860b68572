/*
 * Bound service that exposes PluginInvokerImpl to the other process and links the two processes
 * when it is created. In the main process it binds the plugin-process service, provided that
 * process is enabled and not yet bound. In any other process it binds the host service, starts the
 * callback's exception handling and installs one shared ActivityLifecycleListener on MAActivity.
 */
package com.baidu.searchbox.aps.invoker.process;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.baidu.megapp.ma.MAActivity;
import com.baidu.searchbox.aps.base.callback.ProcessCallback;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.plugin.api.PluginInvoker;

public class PluginService extends Service {
    /**
     * One binder per service instance, built with this service as its owner.
     */
    private final IPluginInvoker.Stub binder = new PluginInvokerImpl(this);
    /**
     * Static, so the listener is installed once per process even if the service is created again.
     */
    private static MAActivity.ActivityLifecycleCallbacks lifecycleCallbacks;

    public PluginService() {
        super();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // The service is not restarted by the system after its process is killed.
        return START_NOT_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (BaseConfiger.isDebug()) {
            Log.d("PluginService", "onCreate: curProcessName=" + ProcessUtils.getCurrentProcessName(this));
        }
        if (PluginInvoker.isMainProcess()) {
            if (ButtonTouchListener.isMegappProcessEnabled() && !PluginProcessManager.getInstance(this).isMegappBound()) {
                PluginProcessManager.getInstance(this).bindMegappService(null);
            }
        } else {
            if (!PluginProcessManager.getInstance(this).isHostBound()) {
                PluginProcessManager.getInstance(this).bindHostService(null);
            }
            final ProcessCallback processCallback = PluginInvoker.getProcessCallback();
            if (processCallback != null) {
                processCallback.onStartHandleExceptionInOtherProcess();
            }
            // Locking on the callback class together with the null check limits registration to a
            // single listener per process.
            synchronized (MAActivity.ActivityLifecycleCallbacks.class) {
                if (lifecycleCallbacks == null) {
                    lifecycleCallbacks = new ActivityLifecycleListener(this);
                    MAActivity.setActivityLifecycleCallbacks(lifecycleCallbacks);
                }
            }
        }
    }
}
