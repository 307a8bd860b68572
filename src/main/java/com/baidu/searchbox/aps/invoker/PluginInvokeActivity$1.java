package com.baidu.searchbox.aps.invoker;

import android.content.Intent;

import com.baidu.searchbox.aps.invoker.helper.PluginInvokeActivityHelper;

class PluginInvokeActivity$1 implements PluginInvokeActivityHelper.InvokeActivityInterface {

    final PluginInvokeActivity activity;

    PluginInvokeActivity$1(PluginInvokeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void finish() {
        this.activity.finish();
    }

    @Override
    public boolean handleActionInHost(Intent intent, PluginInvokeActivityHelper.BaseExtra extra, Object[] hostArgs) {
        return this.activity.handleActionInHost(intent, extra, hostArgs);
    }

    @Override
    public void parseExtraInHost(Intent intent, PluginInvokeActivityHelper.BaseExtra extra) {
        this.activity.parseExtraInHost(intent, extra);
    }

    @Override
    public Object[] parseExtraInHost(Intent intent) {
        return this.activity.parseExtraInHost(intent);
    }
}
