/*
 * Retries the shortcut step while ShortcutHelper.sRetryCount is positive and no shortcut is
 * detected. Each retry uses up one count and posts ShortcutHelper's shared runnable to the UI
 * thread 5000 ms later, so a count of 3 allows at most three posts.
 */
package com.baidu.searchbox;

import com.baidu.searchbox.common.runtime.AppContextHolder;
import com.baidu.searchbox.util.Utility;

final class ShortcutRetryRunnable implements Runnable {
    ShortcutRetryRunnable() {}

    public void run() {
        if (ShortcutHelper.sRetryCount > 0) {
            if (!ShortcutHelper.isShortcutCreated(AppContextHolder.getAppContext(), false)) {
                // The count is only lowered when a retry is posted; when a shortcut is detected,
                // the count stays unchanged.
                ShortcutHelper.sRetryCount--;
                Utility.runOnUiThread(ShortcutHelper.sShortcutRunnable, 5000);
            }
        }
    }
}
