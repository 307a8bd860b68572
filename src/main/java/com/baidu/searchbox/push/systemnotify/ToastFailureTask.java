/*
 * Runnable that shows the short command-failure toast through the application context;
 * NotifyHandler.showFailureToast posts it to the UI thread.
 */
package com.baidu.searchbox.push.systemnotify;

import android.widget.Toast;

import com.baidu.searchbox.AppRuntime;
import com.baidu.searchbox.R;

class ToastFailureTask implements Runnable {
    final NotifyHandler notifyHandler;

    ToastFailureTask(NotifyHandler notifyhandle) {
        this.notifyHandler = notifyhandle;
    }

    @Override
    public void run() {
        Toast.makeText(AppRuntime.getAppContext(), R.string.invoke_msg_command_failure, Toast.LENGTH_SHORT).show();
    }
}
