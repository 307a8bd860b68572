package com.baidu.searchbox.update;

import android.widget.Toast;

import com.baidu.searchbox.R;

/**
 * Runs on the UI thread when the data of the page's onExitPatch() call failed its check: the user is told
 * and nothing is downloaded.
 */
class OnExitPatchInvalidRunnable implements Runnable {
    final UpdateJavaScriptInterface jsInterface;

    OnExitPatchInvalidRunnable(UpdateJavaScriptInterface jsInterface) {
        this.jsInterface = jsInterface;
    }

    @Override
    public void run() {
        Toast.makeText(jsInterface.mAppContext, R.string.update_data_invalid, Toast.LENGTH_SHORT).show();
    }
}
