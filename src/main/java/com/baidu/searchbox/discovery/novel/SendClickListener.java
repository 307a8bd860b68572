/*
 * Sends the comment when the view is clicked, by calling the write-comment activity's sendComment.
 */
package com.baidu.searchbox.discovery.novel;

import android.view.View;

class SendClickListener implements View.OnClickListener {

    final DiscoveryNovelWriteCommentActivity activity;

    SendClickListener(DiscoveryNovelWriteCommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.sendComment();
    }

}
