package com.baidu.searchbox.launcher;

import android.widget.Toast;

import com.baidu.searchbox.SearchBoxApp;

class ToastMessageRunnable implements Runnable {
    final CharSequence message;

    ToastMessageRunnable(CharSequence message) {
        this.message = message;
    }

    /**
     * The message is read when this is created, not when it runs.
     */
    @Override
    public void run() {
        Toast.makeText(SearchBoxApp.getAppContext(), message, Toast.LENGTH_SHORT).show();
    }
}
