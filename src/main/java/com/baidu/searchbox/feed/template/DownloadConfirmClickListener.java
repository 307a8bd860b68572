/*
 * Dialog button handler that starts or resumes an ad download when the user confirms. It then
 * sends an ad log for the move from the captured status to its next status, tagged with the
 * download button area.
 */
package com.baidu.searchbox.feed.template;

import android.content.DialogInterface;

import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedItemData;

class DownloadConfirmClickListener implements DialogInterface.OnClickListener {
    final FeedAdOperateDownloadViewHolder.DefaultActionHandler callback;
    final FeedItem feedItem;
    final FeedAdOperateDownloadViewHolder holder;
    final FeedItemData.AdDownload.STATUS status;

    DownloadConfirmClickListener(FeedAdOperateDownloadViewHolder.DefaultActionHandler callback, FeedAdOperateDownloadViewHolder holder, FeedItem feedItem, FeedItemData.AdDownload.STATUS status) {
        this.callback = callback;
        this.holder = holder;
        this.feedItem = feedItem;
        this.status = status;
    }

    public void onClick(DialogInterface dialogInterface, int i) {
        this.callback.startOrResumeDownload(this.holder, this.feedItem);
        // The status is the one captured when this listener was built, so the logged transition
        // uses that state rather than any state reached since.
        FeedTemplateBase.sendAdRequest(FeedAdOperateDownloadViewHolder.getTransitionLog(this.status, FeedAdOperateDownloadViewHolder.getNextStatus(this.status)), FeedAdOperateDownloadViewHolder.DaArea.DOWNLOAD_BUTTON.area, this.feedItem);
    }
}
