/*
 * Runnable that looks up resId in the activity's resources when it runs, then shows the text as a
 * short toast with the application context. resId must name a string resource.
 */
package com.baidu.searchbox.account.im;

import android.widget.Toast;

import com.baidu.searchbox.SearchBoxApp;

/**
 * Show a toast from a string resource.
 */
class ShowResToastTask implements Runnable {

    final SelectFriendListActivity activity;
    final int resId;

    ShowResToastTask(SelectFriendListActivity activity, int resId) {
        this.activity = activity;
        this.resId = resId;
    }

    @Override
    public void run() {
        Toast.makeText(SearchBoxApp.getAppContext(), activity.getResources().getString(resId),
                Toast.LENGTH_SHORT).show();
    }
}
