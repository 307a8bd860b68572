/*
 * Passes the share response's error code and message back to the linkman activity through
 * sendResult when run.
 */
package com.baidu.searchbox.account.friendselect;

import com.baidu.searchbox.socialshare.bdshare.ShareResponse;

class ShareResultRunnable implements Runnable {

    final ShareDataPreviewDialog presenter;

    final ShareResponse response;

    ShareResultRunnable(ShareDataPreviewDialog presenter, ShareResponse response) {
        this.presenter = presenter;
        this.response = response;
    }

    @Override
    public void run() {
        presenter.linkmanActivity.sendResult(response.errorCode, response.errorMsg);
    }
}
