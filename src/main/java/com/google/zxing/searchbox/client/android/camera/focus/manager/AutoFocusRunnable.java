package com.google.zxing.searchbox.client.android.camera.focus.manager;

import android.util.Log;

/**
 * The focus thread of an AutoFocusManager: asks the camera to focus, waits for the answer (or
 * autoFocusDelayMs), pauses AUTO_FOCUS_INTERVAL_MS and starts again, until the manager is stopped
 * or has started a newer thread.
 */
class AutoFocusRunnable implements Runnable {

    final AutoFocusManager manager;

    AutoFocusRunnable(AutoFocusManager manager) {
        this.manager = manager;
    }

    @Override
    public void run() {
        final long threadId = Thread.currentThread().getId();
        while (manager.active && manager.focusThreadId == threadId) {
            synchronized (manager) {
                if (!manager.active) {
                    break;
                }
                try {
                    manager.camera.autoFocus(manager);
                    manager.wait(manager.autoFocusDelayMs);
                } catch (InterruptedException e) {
                    break;
                } catch (RuntimeException re) {
                    // The camera was released or refused to focus; the next round tries again.
                    if (AutoFocusManager.DEBUG) {
                        Log.w(AutoFocusManager.TAG, "Unexpected exception while focusing", re);
                    }
                }
            }
            try {
                Thread.sleep(AutoFocusManager.AUTO_FOCUS_INTERVAL_MS);
            } catch (InterruptedException e) {
                break;
            }
        }
    }
}
