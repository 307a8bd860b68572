/*
 * Shows a short toast confirming that a user was silenced, using the context of the UserLayerView
 * reached through its SilenceResultCallback.
 */
package com.baidu.searchbox.liveshow.view;

import android.widget.Toast;

import com.baidu.searchbox.R;

class SilenceSuccessToast implements Runnable {
    final SilenceResultCallback callback;

    SilenceSuccessToast(SilenceResultCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        Toast.makeText(callback.userLayerView.getContext(), R.string.liveshow_silence_success,
                Toast.LENGTH_SHORT).show();
    }
}
