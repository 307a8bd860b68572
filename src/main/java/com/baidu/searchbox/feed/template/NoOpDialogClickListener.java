/*
 * Dialog button listener whose onClick takes no action for any dialog or button it receives.
 */
package com.baidu.searchbox.feed.template;

import android.content.DialogInterface;

class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final FeedAdOperateDownloadViewHolder.DefaultActionHandler callback;

    NoOpDialogClickListener(FeedAdOperateDownloadViewHolder.DefaultActionHandler callback) {
        this.callback = callback;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
    }
}
