/*
 * Plugin-load callback for AppsearchIconActivity: when the error code is 0 it runs the activity's
 * launchIntent through the plugin loader, and it closes the activity whatever the result, so a
 * failed load only ends the loading screen.
 */
package com.baidu.appsearch.lite;

import com.baidu.megapp.api.INewTargetLoadedCallBack;
import com.baidu.searchbox.aps.center.activator.TargetActivatorProxy;

/**
 * <p>Title: TargetLoadCallback</p>
 * <p>Description: 插件加载的回调，当插件成功加载完成后，启动目标页面</p>
 */
class TargetLoadCallback implements INewTargetLoadedCallBack{

    final AppsearchIconActivity activity;

    TargetLoadCallback(AppsearchIconActivity activity){
        this.activity = activity;
    }

    @Override
    public void onTargetLoaded(int errorCode,String targetInfo) {
        if (errorCode == 0) {
            TargetActivatorProxy.loadTargetAndRun(activity,
                    activity.launchIntent, 286261248, null);
        }
        activity.finish();
    }
}
