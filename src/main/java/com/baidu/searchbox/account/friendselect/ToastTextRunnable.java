/*
 * Shows the given text as a short toast through the application context when run, for example
 * SelectionManager's limit message.
 */
package com.baidu.searchbox.account.friendselect;

import android.widget.Toast;

import com.baidu.searchbox.AppRuntime;

class ToastTextRunnable implements Runnable {

    final SelectionManager manager;

    final String text;

    ToastTextRunnable(SelectionManager manager, String text) {
        this.manager = manager;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(AppRuntime.getAppContext(), text, 0).show();
    }
}
