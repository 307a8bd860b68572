/*
 * The background half of web kernel setup. It lowers its thread priority, may cap discardable
 * memory on API levels below 21, then calls initSailor and signals waiters by setting mInitDone
 * under mInitLock.
 */
package com.baidu.searchbox;

import android.os.Build;
import android.os.Process;

import com.baidu.searchbox.config.QuickConfig;
import com.baidu.webkit.sdk.BWebKitFactory;

class WebkitInitTask implements Runnable {
    final SearchBoxInitHelper helper;

    WebkitInitTask(final SearchBoxInitHelper helper) {
        this.helper = helper;
    }

    @Override
    public void run() {
        // Background priority keeps this long setup from competing with the UI thread.
        Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);

        if (Build.VERSION.SDK_INT < 21) {
            // 总内存超过阈值时，按阈值设置discardable memory大小
            long mem = helper.readTotalMemoryMb();
            if (mem > 0) {
                // t7_mem_ctl defaults to 1856 MB. Above it, the size is set to one eighth of it:
                // with 4000 MB total and the default, that is 1856 / 8 = 232 MB. A config value of
                // 0 or less skips this, and so does a failed read, which returns -1.
                int memCtl = QuickConfig.getInstance().getInt("t7_mem_ctl", 1856);
                if (memCtl > 0 && mem > memCtl) {
                    BWebKitFactory.setDiscardableMemorySizeMB(memCtl / 8);
                }
            }
        }

        helper.initSailor();
        // Setting the flag and calling notifyAll under the lock pairs with the waiter's
        // check-then-wait, so a synchronous initBWebkit cannot miss the signal.
        synchronized (helper.mInitLock) {
            helper.mInitDone = true;
            helper.mInitLock.notifyAll();
        }
    }
}
