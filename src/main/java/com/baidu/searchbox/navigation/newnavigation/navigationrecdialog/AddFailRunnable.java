/*
 * Shows a long "添加失败" toast, then tells the listener, if there is one, that the add flow ended,
 * passing the manager's current source. showAddFailed posts it to the UI thread, which the toast
 * needs.
 */
package com.baidu.searchbox.navigation.newnavigation.navigationrecdialog;

import android.widget.Toast;

class AddFailRunnable implements Runnable {
    final RecDialogManager manager;
    final RecDialogListener listener;

    AddFailRunnable(RecDialogManager manager, RecDialogListener listener) {

        this.manager = manager;
        this.listener = listener;
    }

    @Override
    public void run() {
        // TODO: i18n
        Toast.makeText(manager.mContext, "添加失败", Toast.LENGTH_LONG).show();
        if(listener!=null) {
            listener.onComplete(manager.mSource);
        }
    }
}
