package com.baidu.searchbox.launcher;

import android.widget.Toast;

import com.baidu.searchbox.SearchBoxApp;

class ToastMessageRunnable implements Runnable {
    final SubscribeCallback parent;

    ToastMessageRunnable(SubscribeCallback parent) {
        this.parent = parent;
    }

    /**
     * The message is read when this runs, not when it was posted.
     */
    @Override
    public void run() {
        Toast.makeText(SearchBoxApp.getAppContext(), parent.handler.toastMessage, Toast.LENGTH_SHORT).show();
    }
}
