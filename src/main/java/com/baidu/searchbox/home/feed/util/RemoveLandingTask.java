/*
 * Runnable that removes a single landing entry through LandingFileCache.removeLanding, and in
 * debug builds logs the id, whether removal succeeded and the elapsed milliseconds.
 */
package com.baidu.searchbox.home.feed.util;

import android.content.Context;
import android.util.Log;

final class RemoveLandingTask implements Runnable {

    final Context context;
    final String landingId;

    RemoveLandingTask(Context context, String str) {
        this.context = context;
        this.landingId = str;
    }

    @Override
    public void run() {
        long startMillis = System.currentTimeMillis();
        boolean result = LandingFileCache.removeLanding(this.context, this.landingId);
        if (LandingFileCache.DEBUG) {
            Log.d(LandingFileCache.TAG, "remove landing async: landingId = " + this.landingId + " ==> remove result: "
                    + result + ", consume time = " + (System.currentTimeMillis() - startMillis));
        }
    }
}
