/*
 * Runnable posted with a delay so that the online-count tip removes itself from the star home
 * page.
 */
package com.baidu.searchbox.sociality.star.activity;

class DismissOnlineNumTask implements Runnable {
    final StarHomePageActivity activity;

    DismissOnlineNumTask(StarHomePageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.dismissOnlineNum();
    }
}
