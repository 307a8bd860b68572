/*
 * Runnable that shows a long toast with the stored message. It must run on the UI thread, which
 * the owner's showToast arranges by posting it there.
 */
package com.baidu.browser.menu;

import android.content.Context;
import android.widget.Toast;

class ShowToastTask implements Runnable {

    final ToolbarMenuItemHandler owner;
    final Context context;
    final String message;

    ShowToastTask(ToolbarMenuItemHandler owner, Context context,
            String message) {
        this.owner = owner;
        this.context = context;
        this.message = message;
    }

    @Override
    public void run() {
        Toast.makeText(this.context, this.message, Toast.LENGTH_LONG).show();
    }
}
