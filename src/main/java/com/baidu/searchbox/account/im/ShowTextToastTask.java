/*
 * Runnable that shows the given text as a short Toast with the application context. It serves
 * callers that already hold the text rather than a resource id.
 */
package com.baidu.searchbox.account.im;

import android.widget.Toast;

import com.baidu.searchbox.SearchBoxApp;

/**
 * Show a toast with the given text.
 */
class ShowTextToastTask implements Runnable {

    final SelectFriendListActivity activity;
    final String text;

    ShowTextToastTask(SelectFriendListActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(SearchBoxApp.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }
}
