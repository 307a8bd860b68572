/*
 * When run, passes the stored intent to the activity's dispatchTargetView. The intent is captured
 * when the task is built, not read at run time.
 */
package com.baidu.searchbox;

import android.content.Intent;

class MainFragmentShowTask implements Runnable {
    final MainActivity activity;
    final Intent intent;
    final MainFragment fragment;

    MainFragmentShowTask(MainFragment fragment, MainActivity mainActivity, Intent intent) {
        this.fragment = fragment;
        this.activity = mainActivity;
        this.intent = intent;
    }

    public void run() {
        this.activity.dispatchTargetView(this.intent);
    }
}
