/*
 * Runs on a fetch thread. It renames the thread, and when the fetcher has a listener and a URL and
 * the listener agrees, it runs the blocking request and delivers the result.
 */
package com.baidu.browser.lightapp.zhida;

import com.baidu.android.common.logging.Log;

class FetchTask implements Runnable {
    final ConfigFetcher fetcher;

    FetchTask(ConfigFetcher fetcher) {
        this.fetcher = fetcher;
    }

    @Override
    public void run() {
        Thread thread = Thread.currentThread();
        // Thread id 57 with two workers running gives "XsearchThread#id=57#total:2"; the total is
        // the count after the increment.
        String unionName = "XsearchThread" + "#id=" + thread.getId() + "#total:"
                + ConfigFetcher.threadCount.incrementAndGet();
        thread.setName(unionName);

        if (LightAppConfig.DEBUG) {
            Log.i("XSEARCH", unionName + " has started!");
        }

        try {
            if (fetcher.listener != null && fetcher.mUrl != null && fetcher.listener.shouldFetch(fetcher.mUrl)) {
                fetcher.listener.onResponse(fetcher.mUrl, fetcher.requestJson());
            }
        } finally {
            // This sits in finally so the count drops even if the listener throws.
            ConfigFetcher.threadCount.decrementAndGet();
        }
    }
}
