/*
 * Finishes one SDK initialisation attempt started by SdkInitRunnable. On status 0 it marks the
 * manager as inited. On status -2 with weishiEnabled set, it opens the plugin detail screen if an
 * activity resolves. In every branch it clears the in-progress flag, wakes threads waiting on the
 * manager's condition, and then passes the result on to the runnable's callback.
 */
package com.baidu.searchbox.safeurl;

import android.content.ComponentName;
import android.content.Intent;
import android.util.Log;

import com.baidu.searchbox.plugin.api.InvokeCallback;

class SdkInitCallback implements InvokeCallback {

    final SdkInitRunnable initTask;

    SdkInitCallback(SdkInitRunnable init) {

        initTask = init;

    }

    /**
     * Clears initInProgress and weishiEnabled before taking the lock, then wakes all waiters so a
     * blocked SdkInitRunnable can claim the flag.
     */
    private void signal() {

        initTask.manager.initInProgress = false;
        initTask.manager.weishiEnabled = false;
        initTask.manager.lock.lock();
        try {

            initTask.manager.condition.signalAll();

        } finally {

            initTask.manager.lock.unlock();

        }

    }

    @Override
    public void onResult(int statusCode, String message) {
        if (SafeUrlManager.DEBUG) {

            Log.d("SafeUrlManager", "SDK init done, status: " + statusCode);

        }

        if (statusCode == 0) {

            initTask.manager.mInited = true;

            signal();

        } else if (statusCode == -2 && initTask.manager.weishiEnabled) {

            // The branch was chosen from the old weishiEnabled value; signal then resets it to
            // false.
            signal();

            Intent intent = new Intent("com.baidu.searchbox.action.PLUGIN_DETAIL");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("plugin_kernel_name", "com.baidu.search.plugins.safeurl");
            // resolveActivity returns null when no installed activity handles the action, and the
            // launch is then skipped.
            ComponentName componentName = intent.resolveActivity(initTask.manager.mContext.getPackageManager());
            if (componentName != null) {

                initTask.manager.mContext.startActivity(intent);

            }

        } else {

            signal();

        }

        if (initTask.callback != null) {

            initTask.callback.onResult(statusCode, message);

        }

    }

}
