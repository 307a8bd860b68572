/*
 * Shows comic toasts from any thread through one lazily created, shared instance. showToast wraps
 * the message in a ToastRunnable and posts it with Utility.runOnUiThread.
 */
package com.baidu.searchbox.comic.utils;

import android.widget.Toast;

import com.baidu.searchbox.util.Utility;

public class ToastManager {
    private static ToastManager instance = null;
    /**
     * One Toast is reused for every message; it is created and updated only inside ToastRunnable.
     */
    Toast    toast;

    public static final ToastManager getInstance() {
        if (instance == null) {
            synchronized (ToastManager.class) {
                if (instance == null) {
                    instance = new ToastManager();
                }
            }
        }
        return instance;
    }

    public void showToast(String msg) {
        Utility.runOnUiThread(new ToastRunnable(this, msg));
    }

}
