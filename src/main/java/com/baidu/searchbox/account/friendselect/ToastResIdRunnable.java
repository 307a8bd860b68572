/*
 * Shows a short toast with the string resource id given at construction, resolved through the
 * application context.
 */
package com.baidu.searchbox.account.friendselect;

import android.widget.Toast;

import com.baidu.searchbox.AppRuntime;

class ToastResIdRunnable implements Runnable {

    final SelectionManager manager;

    final int id;

    ToastResIdRunnable(SelectionManager manager, int id) {
        this.manager = manager;
        this.id = id;

    }

    @Override
    public void run() {
        // A duration of 0 is Toast.LENGTH_SHORT.
        Toast.makeText(AppRuntime.getAppContext(), AppRuntime.getAppContext().getResources().getString(this.id), 0).show();
    }
}
