/*
 * Routes plugin-invoke reports: dispatchInvoke forwards them to the host service over
 * IPluginInvoker when ButtonTouchListener is enabled outside the main process, and otherwise
 * reports them in this process through invokeLocal and PluginStatisticManager. handleInvokeResult
 * sends call outcomes to the same reportInvokePlugin entry.
 */
package com.baidu.searchbox.aps.invoker.statistic;

import android.content.Context;
import android.os.RemoteException;
import android.text.TextUtils;

import com.baidu.searchbox.aps.base.manager.PluginStatisticManager;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.invoker.process.ButtonTouchListener;
import com.baidu.searchbox.aps.invoker.process.IPluginInvoker;
import com.baidu.searchbox.aps.invoker.process.PluginProcessManager;
import com.baidu.searchbox.plugin.api.PluginInvoker;

public class PluginDispatcher {
    /**
     * The arguments are final so the bind callback can forward them unchanged to notifyInvoke.
     */
    public static void dispatchInvoke(final Context context,
                                      final int callType,
                                      final String packageName,
                                      final String methodName,
                                      final String from,
                                      final int flag,
                                      final Object[] params,
                                      final boolean thirdInvoke) {
        // Outside the main process the call is forwarded to the host service
        if (ButtonTouchListener.isEnabled() && !PluginInvoker.isMainProcess()) {
            PluginProcessManager.BindCallback callback = new PluginProcessManager.BindCallback() {
                @Override
                public void execute() {
                    try {
                        // The service is looked up when the callback runs, so a null result just
                        // skips the forward.
                        IPluginInvoker iPluginInvoker = PluginProcessManager
                                .getInstance(context)
                                .getHostService();
                        if (iPluginInvoker != null) {
                            iPluginInvoker.notifyInvoke(callType,
                                    packageName,
                                    methodName,
                                    from,
                                    flag,
                                    params,
                                    thirdInvoke);
                        }
                    } catch (RemoteException e) {
                        if (BaseConfiger.isDebug()) {
                            e.printStackTrace();
                        }
                    }
                }
            };
            // The callback runs right away only when bindOrEnqueue returns true; in either case
            // this path makes no local report.
            if (ButtonTouchListener.bindOrEnqueue(callback)) {
                callback.execute();
            }
            return;
        }
        // Main process, or forwarding disabled: the report is made in this process.
        invokeLocal(context,
                callType,
                packageName,
                methodName,
                from,
                flag,
                params,
                thirdInvoke);
    }

    public static void invokeLocal(Context context,
                                   int scheme,
                                   String packageName,
                                   String methodName,
                                   String from,
                                   int flag,
                                   Object[] params,
                                   boolean thirdInvoke) {
        // A report needs both names; an empty package or method name makes the call do nothing,
        // e.g. a package-only invoke with no method.
        if(TextUtils.isEmpty(packageName) || TextUtils.isEmpty(methodName)) {
            return;
        }
        PluginStatisticManager.getInstance(context).reportInvokePlugin(scheme,
                packageName,
                methodName,
                from,
                flag,
                params,
                thirdInvoke);
    }

    /**
     * Reports how a plugin call ended (result 0 when it was made) to the statistics, like the
     * call itself.
     */
    public static void handleInvokeResult(Context context, int result, String packageName, String methodName,
                                          String targetPackage, int requestCode, Object[] args,
                                          boolean async) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        // Reuses the invoke report by position: result goes where the scheme goes, targetPackage
        // in the from slot, requestCode as the flag and async as the third-invoke value; an empty
        // methodName is still reported here.
        PluginStatisticManager.getInstance(context).reportInvokePlugin(result,
                packageName,
                methodName,
                targetPackage,
                requestCode,
                args,
                async);
    }
}
