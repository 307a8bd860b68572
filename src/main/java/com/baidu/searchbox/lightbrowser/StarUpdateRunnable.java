/*
 * Runnable carrying a star state to the activity's updateMenuStar.
 */
package com.baidu.searchbox.lightbrowser;

class StarUpdateRunnable implements Runnable {

    final BottomToolBarActivity activity;

    /**
     * The value is captured at construction, so a later run applies that state even if the favor
     * has changed since.
     */
    final boolean starred;

    StarUpdateRunnable(BottomToolBarActivity activity, boolean starValue) {
        this.activity = activity;
        this.starred = starValue;
    }

    @Override
    public void run() {
        this.activity.updateMenuStar(this.starred);
    }
}
