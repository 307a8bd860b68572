/*
 * Runnable that calls the activity's onFavoriteLoaded when run.
 */
package com.baidu.searchbox;

class PersonalHomeLoadRunnable implements Runnable {
    final VideoPersonalHomeActivity activity;

    PersonalHomeLoadRunnable(VideoPersonalHomeActivity a) {
        activity = a;
    }

    public void run() {
        activity.onFavoriteLoaded();
    }
}
