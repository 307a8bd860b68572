/*
 * Runnable that clears the whole landing disk cache off the caller's thread through
 * LandingFileCache.removeAllLanding, and in debug builds logs how many milliseconds the clear
 * took.
 */
package com.baidu.searchbox.home.feed.util;

import android.content.Context;
import android.util.Log;

final class RemoveAllLandingTask implements Runnable {

    final Context context;

    RemoveAllLandingTask(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        long startMillis = System.currentTimeMillis();
        LandingFileCache.removeAllLanding(this.context);
        if (LandingFileCache.DEBUG) {
            Log.d(LandingFileCache.TAG, "remove all landing async: consume time = " + (System.currentTimeMillis() - startMillis));
        }
    }
}
