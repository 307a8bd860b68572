/*
 * Adapts SearchBoxPluginInvokActivity to PluginInvokeActivityHelper.InvokeActivityInterface. Each
 * of the four interface methods passes its arguments unchanged to the held activity and returns
 * that activity's result. This lets the helper parse intent extras, handle the action in the host
 * and finish the activity through one object.
 */
package com.baidu.searchbox.plugins;

import android.content.Intent;

import com.baidu.searchbox.aps.invoker.helper.PluginInvokeActivityHelper;

class InvokeActivityDelegate implements PluginInvokeActivityHelper.InvokeActivityInterface {

    final SearchBoxPluginInvokActivity activity;

    InvokeActivityDelegate(SearchBoxPluginInvokActivity activity) {
        this.activity = activity;
    }

    @Override
    public Object[] parseExtraInHost(Intent intent) {
        return activity.parseExtraInHost(intent);
    }

    @Override
    public void parseExtraInHost(Intent intent, PluginInvokeActivityHelper.BaseExtra extra) {
        activity.parseExtraInHost(intent, extra);
    }

    @Override
    public boolean handleActionInHost(Intent intent, PluginInvokeActivityHelper.BaseExtra extra,
            Object[] pullUpArgs) {
        return activity.handleActionInHost(intent, extra, pullUpArgs);
    }

    @Override
    public void finish() {
        activity.finish();
    }
}
