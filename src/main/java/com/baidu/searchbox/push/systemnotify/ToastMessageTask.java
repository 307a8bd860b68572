/*
 * Runnable that shows the given text as a short toast through the activity's application context;
 * the dispatcher posts it when the server version is too new.
 */
package com.baidu.searchbox.push.systemnotify;

import android.widget.Toast;

class ToastMessageTask implements Runnable {
    final MessageNotifyDispatcherActivity activity;

    final String text;

    ToastMessageTask(MessageNotifyDispatcherActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(activity.getApplicationContext(), text, Toast.LENGTH_SHORT).show();
    }
}
