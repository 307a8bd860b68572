/*
 * Runnable that calls the activity's onHistoryLoaded when run.
 */
package com.baidu.searchbox;

class PersonalHomeRefreshRunnable implements Runnable {
    final VideoPersonalHomeActivity activity;

    PersonalHomeRefreshRunnable(VideoPersonalHomeActivity a) {
        activity = a;
    }

    public void run() {
        activity.onHistoryLoaded();
    }
}
