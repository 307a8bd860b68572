/*
 * Handles the detail request for one feed item. The body stream is parsed with FeedResponseParser
 * into a FeedItemHolder, which goes to the listener with the item reference and status code.
 * Success also reports status "3" for the item through FeedTextUtils; failure calls
 * onSubFeedLoaded and reports "2". Both paths cast feedItem to FeedApiItemData, so it must be one.
 */
package com.baidu.searchbox.feed.data;

import com.baidu.searchbox.feed.model.FeedApiItemData;
import com.baidu.searchbox.feed.model.FeedItem;
import com.baidu.searchbox.feed.model.FeedItemData;
import com.baidu.searchbox.feed.model.FeedItemHolder;
import com.baidu.searchbox.feed.parser.FeedResponseParser;
import com.baidu.searchbox.feed.util.FeedTextUtils;
import com.baidu.searchbox.http.callback.ResponseCallback;

import okhttp3.Response;

class ItemDetailCallback extends ResponseCallback<FeedItemHolder> {

    final FeedDataManager manager;
    final FeedDataManager.FeedDetailCallback listener;
    /**
     * Reference handed back to the listener so it can locate the item being updated.
     */
    final FeedItem.FeedItemRef itemEntry;
    final FeedItemData feedItem;
    final FeedItem itemModel;

    ItemDetailCallback(FeedDataManager manager, FeedDataManager.FeedDetailCallback listener, FeedItem.FeedItemRef entry, FeedItemData item, FeedItem itemModel) {
        this.manager = manager;
        this.listener = listener;
        this.itemEntry = entry;
        this.feedItem = item;
        this.itemModel = itemModel;
    }

    @Override
    public FeedItemHolder parseResponse(Response response, int statusCode) {
        return parseDetail(response, statusCode);
    }

    @Override
    public void onSuccess(FeedItemHolder sub, int statusCode) {
        handleDetail(sub, statusCode);
    }

    public FeedItemHolder parseDetail(Response response, int statusCode) {
        FeedResponseParser parser = new FeedResponseParser();
        // Reads the body as a stream without a null check, so the response must carry a body.
        return parser.parse(response.body().byteStream());
    }

    public void handleDetail(FeedItemHolder sub, int statusCode) {
        listener.onSubFeedUpdated(sub, itemEntry, statusCode);
        // The report uses the api context of the FeedApiItemData cast, the item id and its view
        // count as a string.
        FeedTextUtils.reportItemStatus(((FeedApiItemData)feedItem).api.context,
                itemModel.id, "3", String.valueOf(itemModel.viewCount));
    }

    @Override
    public void onFail(Exception e) {
        // The failure path passes only the item reference, so the listener handles the item
        // without new content.
        listener.onSubFeedLoaded(itemEntry);
        FeedTextUtils.reportItemStatus(((FeedApiItemData)feedItem).api.context, itemModel.id, "2", String.valueOf(itemModel.viewCount));
    }
}
