/*
 * Handles a click on an ad download item. It first reports a CLICK ad event when the item passes
 * the AD_IMG3 image check, then passes the holder and the item to the holder's action handler if
 * one is set.
 */
package com.baidu.searchbox.feed.template;

import android.view.View;

import com.baidu.searchbox.feed.FeedLayout;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.net.ADRequester;
import com.baidu.searchbox.feed.parser.FeedItemValidator;

class FeedAdDownloadClickListener implements View.OnClickListener {

    final FeedAdOperateDownloadViewHolder viewHolder;
    final FeedItem feedModel;

    FeedAdDownloadClickListener(FeedAdOperateDownloadViewHolder viewHolder, FeedItem feedModel) {
        this.viewHolder = viewHolder;
        this.feedModel = feedModel;
    }

    @Override
    public void onClick(View view) {
        if(FeedItemValidator.isValidAdImage3(FeedLayout.AD_IMG3, feedModel)) {
            ADRequester.reportAdEvents(feedModel.itemData, ADRequester.ADActionType.CLICK);
        }
        // The click is reported before this check, so it is reported even when no handler is set.
        if (viewHolder.actionHandler != null) {
            viewHolder.actionHandler.dispatchAction(viewHolder, feedModel);
        }
    }
}
