/*
 * Handles a failed plugin open. It reads id, name, description, auto-update, silent, force,
 * priority and js interface out of the extra argument list into one parameter object, storing the
 * name as appId. The outcome is left to TargetActivatorProxy's default handling with the app
 * context, and this method returns whatever boolean that handler gives.
 */
package com.baidu.searchbox.plugins.aps.callback;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.NoProGuard;
import com.baidu.searchbox.aps.center.callback.TargetActivatorCallback;
import com.baidu.searchbox.plugins.PluginArgsHelper;
import com.baidu.searchbox.plugins.utils.TargetActivatorProxy;

public class TargetActivatorCallbackImpl implements TargetActivatorCallback, NoProGuard {

    @Override
    public boolean onHandleOpenFailed(String requestType, Object[] extList) {
        TargetActivatorProxy.OpenFailedParams params = new TargetActivatorProxy.OpenFailedParams();
        params.id = PluginArgsHelper.getId(extList);
        params.appId = PluginArgsHelper.getName(extList);
        params.description = PluginArgsHelper.getDescription(extList);
        params.autoUpdate = PluginArgsHelper.isAutoUpdate(extList);
        params.silent = PluginArgsHelper.isSilent(extList);
        params.force = PluginArgsHelper.isForce(extList);
        params.priority = PluginArgsHelper.getPriority(extList);
        params.jsInterface = PluginArgsHelper.getJsInterface(extList);
        return TargetActivatorProxy.handleOpenFailedDefault(AppRuntime.getAppContext(), requestType, params);
    }
}
