/*
 * Shows or cancels the app-wide toast kept in AppRuntime.toast, creating it lazily and reusing it
 * so each new message replaces the one on screen.
 */
package com.baidu.searchbox.util;

import android.widget.Toast;

import com.baidu.searchbox.AppRuntime;

final class ToastRunnable implements Runnable {
    final CharSequence text;
    final boolean longDuration;

    ToastRunnable(CharSequence text, boolean longDuration) {
        this.text = text;
        this.longDuration = longDuration;
    }

    @Override
    public void run() {
        // Not created while no app context exists, and then the run does nothing; the empty text
        // and long duration given at creation are overwritten before any show.
        if ((AppRuntime.toast == null) && (AppRuntime.getAppContext() != null)) {
            AppRuntime.toast = Toast.makeText(
                    AppRuntime.getAppContext(), "", Toast.LENGTH_LONG);
        }
        if (AppRuntime.toast != null) {
            if (text == null) {
                AppRuntime.toast.cancel();
            } else {
                AppRuntime.toast.setText(text);
                AppRuntime.toast.setDuration(longDuration ? Toast.LENGTH_LONG
                        : Toast.LENGTH_SHORT);
                AppRuntime.toast.show();
            }
        }
    }
}
