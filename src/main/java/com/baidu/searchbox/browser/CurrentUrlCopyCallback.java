/*
 * Receives the short URL made for a share and passes it to the owning JavaScript interface, which
 * shows the copy-link dialog.
 */
package com.baidu.searchbox.browser;

import com.baidu.searchbox.socialshare.ShareCallback;

class CurrentUrlCopyCallback implements ShareCallback {
    final CurrentUrlShareRunnable outerTask;

    CurrentUrlCopyCallback(CurrentUrlShareRunnable task) {
        outerTask = task;
    }

    @Override
    public void onComplete(String url) {
        outerTask.jsInterface.showCopyLinKDialog(url);
    }
}
