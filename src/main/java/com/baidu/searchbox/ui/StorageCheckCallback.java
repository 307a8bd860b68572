/*
 * Turns the result of a status check into a parsed state and posts a StorageCheckUpdater to the
 * progress layout, so the follow-up dialog or cleaner launch happens on the UI thread.
 */
package com.baidu.searchbox.ui;

import com.baidu.searchbox.plugin.api.InvokeCallback;
import com.baidu.searchbox.safeurl.InvokeCallbackParser;

class StorageCheckCallback implements InvokeCallback {
    final StorageClearClickListener clickListener;

    StorageCheckCallback(StorageClearClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void onResult(int resultCode, String info) {
        this.clickListener.progressLayout.post(new StorageCheckUpdater(this, InvokeCallbackParser.parseWeishiState(resultCode, info)));
    }
}
