/*
 * Holds a message and duration and shows them as a toast with the app context when run;
 * CommonUtils.showToast posts it to the main handler.
 */
package com.baidu.searchbox.aps.base.utils;

import android.widget.Toast;

import com.baidu.searchbox.aps.base.PluginManager;

/**
 * 在UI线程执行显示Toast的Runnable。
 *
 */
final class ToastRunnable implements Runnable {
    final String message;
    final int duration;

    ToastRunnable(String message, int duration) {
        this.message = message;
        this.duration = duration;
    }

    @Override
    public void run() {
        Toast.makeText(PluginManager.getAppContext(), message, duration).show();
    }
}
