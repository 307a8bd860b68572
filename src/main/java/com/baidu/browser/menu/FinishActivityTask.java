/*
 * Runnable that finishes the activity it was given. The context must be an Activity, or run throws
 * ClassCastException.
 */
package com.baidu.browser.menu;

import android.app.Activity;
import android.content.Context;

class FinishActivityTask implements Runnable {

    final ToolbarMenuItemHandler owner;
    final Context context;

    FinishActivityTask(ToolbarMenuItemHandler owner, Context context) {
        this.owner = owner;
        this.context = context;
    }

    @Override
    public void run() {
        ((Activity) this.context).finish();
    }
}
