/*
 * Wraps one toast call in a Runnable, so that code which accepts Runnables can show the given text
 * later.
 */
package com.baidu.searchbox.sync.business.favor;

import android.content.Context;

import com.baidu.searchbox.util.Utility;

final class ToastRunnable implements Runnable {

    final Context context;
    final String text;

    ToastRunnable(Context context, String text) {

        this.context = context;
        this.text = text;

    }

    @Override
    public void run() {
        // Context and text are captured at construction.
        Utility.showSingleToast(context, text);
    }
}
