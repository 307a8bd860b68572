/*
 * Passes the URL shortened for a ShortUrlRunnable to the JavaScript interface, which shows the
 * copy-link dialog.
 */
package com.baidu.searchbox.browser;

import com.baidu.searchbox.socialshare.ShareCallback;

class ShortUrlCopyCallback implements ShareCallback {
    final ShortUrlRunnable outerTask;

    ShortUrlCopyCallback(ShortUrlRunnable task) {
        outerTask = task;
    }

    @Override
    public void onComplete(String url) {
        outerTask.jsInterface.showCopyLinKDialog(url);
    }
}
