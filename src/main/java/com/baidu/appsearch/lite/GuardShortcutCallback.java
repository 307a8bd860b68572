/*
 * Plugin invoke callback. When the parsed state of the status code and result equals 0, it sets up
 * the guard desktop shortcut for function use through the cloud shortcut settings and records a
 * statistics event.
 */
package com.baidu.appsearch.lite;

import android.content.Context;

import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.safeurl.InvokeCallbackParser;
import com.baidu.searchbox.shortcut.CloudShortcutSpUtil;
import com.baidu.searchbox.statistics2.StatisticsHelper;

final class GuardShortcutCallback implements InvokeCallback {
    final Context context;

    GuardShortcutCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onResult(int statusCode, String result) {
        // Any nonzero parsed state leaves the shortcut and the statistics untouched.
        if (InvokeCallbackParser.parseWeishiState(statusCode, result) == 0) {
            CloudShortcutSpUtil.parseDeskIconProtocol(this.context, CloudShortcutSpUtil.ShortCutType.GUARD, CloudShortcutSpUtil.ShortCutStrategy.FUNCTION_USE);
            StatisticsHelper.onEvent(this.context, "010008");
        }
    }
}
