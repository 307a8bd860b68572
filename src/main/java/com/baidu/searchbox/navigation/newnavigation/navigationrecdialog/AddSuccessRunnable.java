/*
 * Runs on the UI thread after a successful add. For the "float" source it only posts panel
 * position -1. Otherwise it posts position 1 and notifies the manager's resultListener, which is
 * set by showDialog.
 */
package com.baidu.searchbox.navigation.newnavigation.navigationrecdialog;

import android.text.TextUtils;

class AddSuccessRunnable implements Runnable {
    final PostResultCallback callback;

    AddSuccessRunnable(PostResultCallback callback) {

        this.callback = callback;
    }

    @Override
    public void run() {
        if(TextUtils.equals("float", callback.manager.mSource)) {
            callback.manager.notifyPanel(-1);
        } else {
            callback.manager.notifyPanel(1);
            if(callback.manager.resultListener!=null) {
                callback.manager.resultListener.onComplete(callback.manager.mSource);
            }
        }
    }
}
